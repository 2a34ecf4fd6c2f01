// Stand-in for the host platform's contract of a view that a screen places.
package com.ur.polyscope.application;

import javax.swing.JComponent;

public interface ViewComponent {
    JComponent asComponent();
}
