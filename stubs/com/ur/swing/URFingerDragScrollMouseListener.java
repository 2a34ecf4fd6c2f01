// Stand-in for the host platform's touch scrolling: dragging a component scrolls the viewport that holds it.
package com.ur.swing;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class URFingerDragScrollMouseListener extends MouseAdapter {
    private final JComponent component;
    private Point last;

    public URFingerDragScrollMouseListener(JComponent component) {
        this.component = component;
        component.addMouseListener(this);
        component.addMouseMotionListener(this);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        last = SwingUtilities.convertPoint(component, e.getPoint(), null);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, component);
        if (viewport == null || last == null) {
            return;
        }
        // Window coordinates, so the moving view does not feed back into the drag distance.
        Point now = SwingUtilities.convertPoint(component, e.getPoint(), null);
        Point position = viewport.getViewPosition();
        int maxX = Math.max(0, viewport.getView().getWidth() - viewport.getWidth());
        int maxY = Math.max(0, viewport.getView().getHeight() - viewport.getHeight());
        position.translate(last.x - now.x, last.y - now.y);
        viewport.setViewPosition(new Point(Math.min(maxX, Math.max(0, position.x)), Math.min(maxY, Math.max(0, position.y))));
        last = now;
    }
}
