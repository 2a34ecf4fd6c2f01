// Stand-in for the host platform's G3 converter of a BaseView to and from its stored form.
package com.ur.view.polyscope.persistence.installation.geom;

public class G3BaseViewConversionStrategy implements BaseViewConversionStrategy {
}
