// Stand-in for the host platform's blocking wait helpers.
package com.ur.util;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

public class Waiting {
    public static void pause(long duration, TimeUnit unit) {
        try {
            unit.sleep(duration);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Polls the condition every 100 ms; false when the time ran out first. */
    public static boolean until(BooleanSupplier condition, long timeout, TimeUnit unit) {
        long end = System.currentTimeMillis() + unit.toMillis(timeout);
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() >= end || Thread.currentThread().isInterrupted()) {
                return false;
            }
            pause(100, TimeUnit.MILLISECONDS);
        }
        return true;
    }
}
