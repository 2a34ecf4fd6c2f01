// Stand-in for the host platform's card that shows another card, extra components and a Back button.
package com.ur.swing.card;

import com.ur.swing.CardPanel;
import com.ur.swing.FlipManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class NavigateBackWrapper extends CardPanel {
    private final CardPanel wrapped;

    protected NavigateBackWrapper(CardPanel wrapped, JComponent[] components) {
        this.wrapped = wrapped;
        add(wrapped, BorderLayout.CENTER);
        JPanel footer = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (JComponent each : components) {
            footer.add(each);
        }
        footer.add(new JButton(new AbstractAction("Back") {
            @Override
            public void actionPerformed(ActionEvent e) {
                navigateBack();
            }
        }));
        add(footer, BorderLayout.SOUTH);
    }

    @Override
    public void setFlipManager(FlipManager flipManager) {
        super.setFlipManager(flipManager);
        wrapped.setFlipManager(flipManager);
    }

    @Override
    public void enter(Object arg) {
        wrapped.enter(arg);
    }

    @Override
    public Object exit() {
        return wrapped.exit();
    }
}
