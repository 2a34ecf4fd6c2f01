// Stand-in for the host platform's MODBUS client setup card: a title only.
package com.ur.view.modbus;

import com.ur.swing.CardPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;

public class ModbusSetupTab extends CardPanel {
    public ModbusSetupTab() {
        add(new JLabel("MODBUS"), BorderLayout.NORTH);
    }
}
