// Stand-in for the host platform's joint mode texts.
package com.ur.view.polyscope;

import com.ur.view.constants.dev.JointMode;

public class JointModes {
    /** E.g. "Power off"; "Unknown (42)" for an id no mode has. */
    public static String getString(int id) {
        JointMode mode = JointMode.byId(id);
        return mode == null ? "Unknown (" + id + ")" : getString(mode);
    }

    public static String getString(JointMode mode) {
        String words = mode.name().replace('_', ' ').toLowerCase();
        return Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }
}
