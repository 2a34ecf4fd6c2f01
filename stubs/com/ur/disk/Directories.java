// Stand-in for the host platform's well-known folders, all under the settings folder.
package com.ur.disk;

import com.ur.view.Settings;

import java.io.File;

public class Directories {

    public static File programs() {
        return folder("programs");
    }

    public static File urcontrol() {
        return folder("urcontrol");
    }

    public static File firmware() {
        return folder("firmware");
    }

    private static File folder(String name) {
        File folder = new File(Settings.folder(), name);
        folder.mkdirs();
        return folder;
    }
}
