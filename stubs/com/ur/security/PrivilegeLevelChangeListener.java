// Stand-in for the host platform's listener told when a privilege's level changes.
package com.ur.security;

public interface PrivilegeLevelChangeListener<L> {
    void levelChanged(L oldLevel, L newLevel);
}
