package app.dialog;

/**
 * The host of CoordinateInputDialog when it serves all three of its callbacks: the entered point,
 * the cancel and the map button.
 */
public interface CoordinatesRegisterListener extends RouteWorker, ResultListener, MapHost {
}
