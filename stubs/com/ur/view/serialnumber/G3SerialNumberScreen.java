// Stand-in for the host platform's serial-number screen: a titled card with a way back.
package com.ur.view.serialnumber;

import com.ur.swing.CardPanel;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class G3SerialNumberScreen extends CardPanel {

    public G3SerialNumberScreen() {
        add(new JLabel("Robot identification is not specified", SwingConstants.CENTER), BorderLayout.CENTER);
        JButton back = new JButton("Continue");
        back.addActionListener(e -> navigateBack());
        add(back, BorderLayout.SOUTH);
    }
}
