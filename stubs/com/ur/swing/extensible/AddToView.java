// Stand-in for the host platform's contribution type for views added by a plug-in.
package com.ur.swing.extensible;

public interface AddToView {
}
