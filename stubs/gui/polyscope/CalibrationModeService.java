// Stand-in for the host platform's calibration mode of the program screen.
package gui.polyscope;

import javax.inject.Singleton;

@Singleton
public class CalibrationModeService {
    public enum CalibrationMode {
        CALIBRATION_MODE, NO_CALIBRATION_MODE
    }

    private volatile CalibrationMode mode = CalibrationMode.NO_CALIBRATION_MODE;

    public CalibrationMode getMode() {
        return mode;
    }

    public void setMode(CalibrationMode mode) {
        this.mode = mode;
    }
}
