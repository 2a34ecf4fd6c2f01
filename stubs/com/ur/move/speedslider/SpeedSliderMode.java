// Stand-in for the host platform's speed slider privilege key.
package com.ur.move.speedslider;

import com.ur.security.RestrictedPoint;

public class SpeedSliderMode {
    public static final RestrictedPoint POINT = new RestrictedPoint() {
    };
}
