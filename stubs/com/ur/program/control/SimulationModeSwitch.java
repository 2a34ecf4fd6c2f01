// Stand-in for the host platform's footer switch between the simulated and the real robot.
package com.ur.program.control;

import com.ur.view.hmc.ControllerSimulation;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SimulationModeSwitch extends JPanel {

    public SimulationModeSwitch() {
        super(new FlowLayout(FlowLayout.LEFT, 2, 0));
        putClientProperty("footer-side", "left");
        ButtonGroup group = new ButtonGroup();
        add(option("Simulation", false, group));
        add(option("Real Robot", true, group));
    }

    private static JRadioButton option(String text, boolean realRobot, ButtonGroup group) {
        JRadioButton button = new JRadioButton(text, realRobot);
        button.setName(text.replace(" ", "").toLowerCase() + ".SimulationModeSwitch");
        button.addActionListener(e -> ControllerSimulation.change(realRobot ? "set real robot" : "set simulation", s -> s.realRobot = realRobot));
        group.add(button);
        return button;
    }
}
