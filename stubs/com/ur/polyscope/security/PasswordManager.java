// Stand-in for the host platform's password locks; passwords come only from the settings (password.<LOCK>).
package com.ur.polyscope.security;

import com.ur.view.Settings;

import java.util.EnumSet;
import java.util.Set;

import javax.inject.Singleton;

@Singleton
public class PasswordManager {
    public enum Lock {
        GENERAL, HARDCODED, GENERAL_WHEN_ENTERING_SET_PASSWORD_PANEL
    }

    private final Set<Lock> opened = EnumSet.noneOf(Lock.class);
    private Lock lastEntered;

    private static String password(Lock lock) {
        return Settings.get("password." + lock.name(), "");
    }

    /** A lock is closed while its password is set and not yet entered; HARDCODED has no built-in password, so it stays closed until the set one is entered. */
    public synchronized boolean isLocked(Lock lock) {
        if (opened.contains(lock)) {
            return false;
        }
        return lock == Lock.HARDCODED || !password(lock).isEmpty();
    }

    /** Opens the lock when the password matches the set one; an unset password is never matched. */
    public synchronized boolean enterPassword(Lock lock, String entered) {
        String expected = password(lock);
        if (expected.isEmpty() || !expected.equals(entered)) {
            return false;
        }
        opened.add(lock);
        lastEntered = lock;
        return true;
    }

    public synchronized boolean expertHardcodedPasswordWasLastEntered() {
        return lastEntered == Lock.HARDCODED;
    }
}
