// Stand-in for the host platform's null-safe equality helpers.
package com.ur.lang;

import java.util.Objects;

public class EqualsUtil {
    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equals(double a, double b, double tolerance) {
        return Math.abs(a - b) <= tolerance;
    }

    @SafeVarargs
    public static <T> boolean equalsOneOf(T value, T... candidates) {
        for (T each : candidates) {
            if (Objects.equals(value, each)) {
                return true;
            }
        }
        return false;
    }
}
