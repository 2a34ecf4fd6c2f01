// Stand-in for the host platform's listener to vetoes a screen raises against robot changes.
package com.ur.polyscope.viewfacade.monitor.veto;

public interface VetoListener {
    enum VetoType {
        ROBOTMODE_CHANGE_MESSAGES
    }

    void veto(Class<?> key, VetoType type);

    void cancelVeto(Class<?> key, VetoType type);

    void clearState(VetoType type);
}
