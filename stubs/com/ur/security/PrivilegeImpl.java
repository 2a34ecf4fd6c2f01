// Stand-in for the host platform's privilege: a level and the listeners told when it changes.
package com.ur.security;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class PrivilegeImpl<L> {
    private final List<PrivilegeLevelChangeListener<L>> listeners = new CopyOnWriteArrayList<>();
    private L level;

    /** levelType names the kind of level; the stand-in keeps no level until one is set. */
    public PrivilegeImpl(Class<?> levelType) {
    }

    public L getLevel() {
        return level;
    }

    public void setLevel(L newLevel) {
        L oldLevel = level;
        level = newLevel;
        if (!Objects.equals(oldLevel, newLevel)) {
            for (PrivilegeLevelChangeListener<L> each : listeners) {
                each.levelChanged(oldLevel, newLevel);
            }
        }
    }

    public void addLevelChangeListener(PrivilegeLevelChangeListener<L> listener) {
        listeners.add(listener);
    }
}
