// Stand-in for the host platform's zoom buttons laid over a 3D view.
package gui.polyscope.setup.safety;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

public class G3ZoomPanel extends JPanel implements Runnable {
    public G3ZoomPanel() {
        super(new FlowLayout(FlowLayout.RIGHT));
        add(new JButton("+"));
        add(new JButton("-"));
    }

    public void addZoomPanel(RobotView3DPanel view) {
        view.add(this, BorderLayout.SOUTH);
    }

    /** Run by the canvas with each frame it draws. */
    @Override
    public void run() {
        repaint();
    }
}
