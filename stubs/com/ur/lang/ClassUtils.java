// Stand-in for the host platform's class helpers.
package com.ur.lang;

public class ClassUtils {
    public static boolean isAssignableFromAny(Class<?> type, Class<?>... supertypes) {
        for (Class<?> each : supertypes) {
            if (type != null && each.isAssignableFrom(type)) {
                return true;
            }
        }
        return false;
    }
}
