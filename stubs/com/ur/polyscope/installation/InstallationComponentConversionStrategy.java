// Stand-in for the host platform's converter of an installation component to and from its stored form.
package com.ur.polyscope.installation;

public interface InstallationComponentConversionStrategy {
}
