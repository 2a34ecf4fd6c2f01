// Stand-in for the host platform's installation component holding the safety settings.
package com.ur.safety;

import com.ur.polyscope.installation.InstallationComponent;

public class SafetySetup implements InstallationComponent {
}
