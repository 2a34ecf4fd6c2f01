// Stand-in for the host platform's converter of a GeomPoseNode to and from its stored form.
package com.ur.view.polyscope.persistence.installation.geom;

public interface GeomPoseNodeConversionStrategy {
}
