// Stand-in for the host platform's contract of a part that is entered and exited with its card.
package com.ur.swing.card;

public interface EnterExitCard {
    void enter(Object arg);

    Object exit();
}
