// Stand-in for the host platform's primitive helpers.
package com.ur.lang;

import java.util.Arrays;

public class PrimitiveUtils {
    public static int between(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static void initArray(double[] array, double value) {
        Arrays.fill(array, value);
    }
}
