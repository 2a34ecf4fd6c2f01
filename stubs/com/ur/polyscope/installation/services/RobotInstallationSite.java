// Stand-in for the host platform's site where the loaded installation is applied to the robot.
package com.ur.polyscope.installation.services;

public class RobotInstallationSite {
}
