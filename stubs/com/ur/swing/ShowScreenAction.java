// Stand-in for the host platform's action that shows a screen.
package com.ur.swing;

import javax.swing.Action;

public interface ShowScreenAction extends Action {
}
