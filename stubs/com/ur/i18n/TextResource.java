// Stand-in for the host platform's English user-interface texts.
package com.ur.i18n;

public class TextResource {

    public String programLargeLabel() {
        return "Program";
    }

    public String programName(String name) {
        return "Program: " + name;
    }

    public String programStatusStopped() {
        return "Status: Stopped";
    }

    public String programStatusRunning() {
        return "Status: Running";
    }

    public String programStatusPaused() {
        return "Status: Paused";
    }

    public String AutoProgramStart(String state) {
        return "Auto-start program: " + state;
    }

    public String Enabled() {
        return "Enabled";
    }

    public String Disabled() {
        return "Disabled";
    }

    public String Variables() {
        return "Variables";
    }

    public String tabRun() {
        return "Run";
    }

    public String tabProgram() {
        return "Program";
    }

    public String tabInstallation() {
        return "Installation";
    }

    public String tabCalibration() {
        return "Calibration";
    }

    public String tabMove() {
        return "Move";
    }

    public String tabIo() {
        return "I/O";
    }

    public String tabLog() {
        return "Log";
    }

    public String File() {
        return "File";
    }

    public String New() {
        return "New";
    }

    public String loadProgram() {
        return "Load Program";
    }

    public String Save() {
        return "Save";
    }

    public String saveAs() {
        return "Save As";
    }

    public String Initialize() {
        return "Initialize";
    }

    public String About() {
        return "About";
    }

    public String Exit() {
        return "Exit";
    }

    public String Cancel() {
        return "Cancel";
    }

    public String BACK() {
        return "Back";
    }

    public String welcomepanelRunprogram() {
        return "Run Program";
    }

    public String programRobot() {
        return "Program Robot";
    }

    public String setupRobot() {
        return "Setup Robot";
    }

    public String calibrateRobot() {
        return "Calibrate Robot";
    }

    public String initializeRobot() {
        return "Initialize Robot";
    }

    public String installationFile() {
        return "Installation file";
    }

    public String loadInstallation() {
        return "Load Installation";
    }

    public String jumpToMountingTab() {
        return "Configure Mounting";
    }

    public String Speed() {
        return "Speed";
    }
}
