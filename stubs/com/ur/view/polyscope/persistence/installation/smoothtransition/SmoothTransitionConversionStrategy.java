// Stand-in for the host platform's converter of the smooth transition settings to and from their stored form.
package com.ur.view.polyscope.persistence.installation.smoothtransition;

import com.ur.polyscope.installation.InstallationComponentConversionStrategy;

public class SmoothTransitionConversionStrategy implements InstallationComponentConversionStrategy {
}
