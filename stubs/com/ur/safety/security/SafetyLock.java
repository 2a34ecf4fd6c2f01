// Stand-in for the host platform's lock of the safety settings; its listeners hear each lock and unlock.
package com.ur.safety.security;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Singleton;

@Singleton
public class SafetyLock {
    private final List<SafetyLockListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean locked = true;

    public interface SafetyLockListener {
        void doLock();

        void doUnlock();
    }

    public void addSafetyLockListener(SafetyLockListener listener) {
        listeners.add(listener);
    }

    public boolean isLocked() {
        return locked;
    }

    public void lock() {
        locked = true;
        for (SafetyLockListener each : listeners) {
            each.doLock();
        }
    }

    public void unlock() {
        locked = false;
        for (SafetyLockListener each : listeners) {
            each.doUnlock();
        }
    }
}
