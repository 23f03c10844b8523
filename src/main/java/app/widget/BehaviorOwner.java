package app.widget;

/**
 * Implemented by views that supply their own behavior object.
 */
public interface BehaviorOwner
{
    public androidx.coordinatorlayout.widget.b_2 getBehavior();
}
