// Stand-in for the host platform's maker of 3D robot canvases.
package com.ur.polyscope.visualizer;

public class RobotCanvas3DFactory {
    public RobotCanvas3D create(String name) {
        return new RobotCanvas3D(name);
    }
}
