// Stand-in for the host platform's freedrive availability privilege key.
package com.ur.move.freedrive;

import com.ur.security.RestrictedPoint;

public class FreedriveModeAvailability {
    public static final RestrictedPoint POINT = new RestrictedPoint() {
    };
}
