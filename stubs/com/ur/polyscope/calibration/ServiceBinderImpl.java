// Stand-in for the host platform's calibration service bindings.
package com.ur.polyscope.calibration;

import com.ur.injection.Binder;

public class ServiceBinderImpl {

    /** The stand-in calibration cards are concrete classes built just-in-time; nothing to bind. */
    public static void bindG3(Binder binder) {
    }
}
