package app.util;

public class ZoomCalculator {

    // Counts the powers of two, starting at 1, that do not exceed the given value.
    public static int log2Ceil(final float distance) {
        int zoom = 0;
        int e = 1;
        // For 5, i takes 1, 2 and 4, so the result is 3; below 1 it is 0.
        for (int i = 1; !(i > distance); i *= 2) {
            zoom = e;
            e++;
        }
        return zoom;
    }
}
