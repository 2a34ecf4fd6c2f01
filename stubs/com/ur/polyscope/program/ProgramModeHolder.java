// Stand-in for the host platform's program mode holder; mode changes are told to every ProgramModeListener.
package com.ur.polyscope.program;

import com.ur.util.event.EventNotificationService;

import javax.inject.Singleton;

@Singleton
public class ProgramModeHolder {
    public enum ProgramMode {
        Editable, ReadOnly, Calibration, Unknown
    }

    public interface ProgramModeListener {
        void changedMode(ProgramMode newMode);
    }

    private volatile ProgramMode mode = ProgramMode.Unknown;

    public ProgramMode getMode() {
        return mode;
    }

    /** Tells the listeners only when the mode changes. */
    public void setMode(ProgramMode newMode) {
        if (newMode != mode) {
            setModeAndNotify(newMode);
        }
    }

    /** Tells the listeners even when the mode stays the same. */
    public void setModeAndNotify(final ProgramMode newMode) {
        mode = newMode;
        EventNotificationService.notify(ProgramModeListener.class, listener -> listener.changedMode(newMode));
    }
}
