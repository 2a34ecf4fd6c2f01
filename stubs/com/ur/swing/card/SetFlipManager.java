// Stand-in for the host platform's hook that hands a FlipManager to a screen part.
package com.ur.swing.card;

import com.ur.swing.FlipManager;

public interface SetFlipManager {
    void setFlipManager(FlipManager flipManager);
}
