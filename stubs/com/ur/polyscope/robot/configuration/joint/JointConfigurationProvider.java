// Stand-in for the host platform's joint configuration: the joint sizes and their firmware files.
package com.ur.polyscope.robot.configuration.joint;

import java.io.File;

public class JointConfigurationProvider {
    private static final String[] JOINT_IDS = {"3", "3", "3", "1", "1", "1"};

    public String[] getJointIds() {
        return JOINT_IDS.clone();
    }

    /** The folder's file "size<id>.fw" for the joint's size, or null when it is missing. */
    public File getFirmwareFilePath(File firmwareDir, int joint) {
        File file = new File(firmwareDir, "size" + JOINT_IDS[joint] + ".fw");
        return file.isFile() ? file : null;
    }
}
