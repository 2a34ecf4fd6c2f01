// Stand-in for the host platform's logger: every level goes to stderr.
package com.ur.util.logging;

public class Log {

    public static void trace(String message, Throwable... cause) {
        print("TRACE", message, cause);
    }

    public static void debug(String message, Throwable... cause) {
        print("DEBUG", message, cause);
    }

    public static void info(String message, Throwable... cause) {
        print("INFO", message, cause);
    }

    public static void warning(String message, Throwable... cause) {
        print("WARNING", message, cause);
    }

    public static void error(String message, Throwable... cause) {
        print("ERROR", message, cause);
    }

    private static void print(String level, String message, Throwable[] cause) {
        System.err.println(level + " [" + Thread.currentThread().getName() + "] " + message);
        for (Throwable each : cause) {
            each.printStackTrace();
        }
    }
}
