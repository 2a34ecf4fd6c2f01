// Stand-in for the host platform's safety operational mode and what drives it (the UI or an I/O input).
package com.ur.safety;

import com.ur.safety.threepositionenabling.SafetyOperationalMode;
import com.ur.util.event.EventNotificationService;

import javax.inject.Singleton;

@Singleton
public class SafetyOperationalModeService {

    public interface OperationalModeListener {
        void modeChanged(SafetyOperationalMode oldValue, SafetyOperationalMode newValue);
    }

    private volatile SafetyOperationalMode mode = SafetyOperationalMode.MANUAL;
    private volatile boolean uiDriven;
    private volatile boolean ioDriven;

    public boolean isUIDriven() {
        return uiDriven;
    }

    public boolean isIODriven() {
        return ioDriven;
    }

    public void setDrivenBy(boolean uiDriven, boolean ioDriven) {
        this.uiDriven = uiDriven;
        this.ioDriven = ioDriven;
    }

    public SafetyOperationalMode getMode() {
        return mode;
    }

    /** Tells every OperationalModeListener each mode report, also one that repeats the current mode. */
    public void setMode(final SafetyOperationalMode newMode) {
        final SafetyOperationalMode oldMode = mode;
        mode = newMode;
        EventNotificationService.notify(OperationalModeListener.class, listener -> listener.modeChanged(oldMode, newMode));
    }
}
