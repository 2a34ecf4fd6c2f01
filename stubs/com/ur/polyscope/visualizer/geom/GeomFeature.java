// Stand-in for the host platform's geometry feature (point, line or plane).
package com.ur.polyscope.visualizer.geom;

public interface GeomFeature {
}
