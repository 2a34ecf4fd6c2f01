// Stand-in for the host platform's 3D robot view panel (the renderer is not rebuilt).
package gui.polyscope.setup.safety;

import com.ur.i18n.TextResource;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.polyscope.visualizer.RobotCanvas3DFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class RobotView3DPanel extends JPanel {
    private final RobotCanvas3D canvas;

    public RobotView3DPanel(RobotCanvas3DFactory factory, ControllerInterface controllerInterface, TextResource textResource, String name) {
        super(new BorderLayout());
        canvas = factory.create(name);
        add(canvas, BorderLayout.CENTER);
    }

    public RobotCanvas3D getRobotCanvas3D() {
        return canvas;
    }

    public void setActive(boolean active) {
        canvas.setActive(active);
    }
}
