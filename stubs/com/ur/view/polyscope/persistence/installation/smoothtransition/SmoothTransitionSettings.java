// Stand-in for the host platform's installation component holding the smooth transition settings.
package com.ur.view.polyscope.persistence.installation.smoothtransition;

import com.ur.polyscope.installation.InstallationComponent;

public class SmoothTransitionSettings implements InstallationComponent {
}
