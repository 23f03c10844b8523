package timing;

/**
 * Frame timing of the compass render loop.
 */
public final class FrameTiming {
    private FrameTiming() {
    }

    /**
     * The length of one frame in milliseconds, given the frame budget 1000 / frame rate in
     * milliseconds; the loops sleep for what is left of it.
     */
    public static long frameMillis(long pFrameBudgetMillis) {
        // Returned as given, since the budget already is one frame's length.
        return pFrameBudgetMillis;
    }
}
