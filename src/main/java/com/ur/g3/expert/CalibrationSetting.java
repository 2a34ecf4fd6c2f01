/*
 * One injector-managed instance holds a calibration-enabled flag that starts false until it is
 * set.
 */
package com.ur.g3.expert;

import javax.inject.Singleton;

@Singleton
public class CalibrationSetting {
    private boolean calibrationEnabled;

    public boolean isCalibrationEnabled() {
        return calibrationEnabled;
    }

    public void setCalibrationEnabled(boolean calibrationEnabled) {
        this.calibrationEnabled = calibrationEnabled;
    }
}
