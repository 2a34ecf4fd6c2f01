// Stand-in for the host platform's listener told which card a tabbed panel selected.
package com.ur.swing;

public interface CardChangedListener {
    void cardSelected(Class<? extends CardPanel> panel);
}
