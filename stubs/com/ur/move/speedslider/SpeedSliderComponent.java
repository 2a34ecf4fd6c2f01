// Stand-in for the host platform's installation setting that shows the speed slider in read-only mode.
package com.ur.move.speedslider;

public class SpeedSliderComponent {

    public boolean isShowSpeedSlider() {
        return true;
    }
}
