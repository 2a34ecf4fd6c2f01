// Stand-in for the host platform's action whose interceptors may stop it before it runs.
package com.ur.swing;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractAction;

public abstract class InterceptableAction extends AbstractAction {
    private final List<BooleanSupplier> interceptors = new ArrayList<>();

    /** The interceptor runs before the action; returning false stops it. */
    public void addInterceptor(BooleanSupplier interceptor) {
        interceptors.add(interceptor);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        for (BooleanSupplier each : interceptors) {
            if (!each.getAsBoolean()) {
                return;
            }
        }
        perform(e);
    }

    protected abstract void perform(ActionEvent e);
}
