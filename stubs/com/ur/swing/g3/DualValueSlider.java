// Stand-in for the host platform's speed slider: a JSlider that also marks an indicator value and an upper limit.
package com.ur.swing.g3;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JSlider;

public class DualValueSlider extends JSlider {
    private static final int INSET = 8;
    private int indicatorValue;
    private boolean indicatorVisible;
    private int upperLimit;

    public int getIndicatorValue() {
        return indicatorValue;
    }

    public void setIndicatorValue(int indicatorValue) {
        this.indicatorValue = indicatorValue;
    }

    public void setIndicatorVisible(boolean indicatorVisible) {
        this.indicatorVisible = indicatorVisible;
    }

    public int getUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(int upperLimit) {
        this.upperLimit = upperLimit;
    }

    /** Draws the indicator as a mark under the track and a limit below the maximum as a red line. */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (indicatorVisible) {
            int x = xFor(indicatorValue);
            g.setColor(Color.DARK_GRAY);
            g.fillPolygon(new int[] {x - 4, x + 4, x}, new int[] {getHeight(), getHeight(), getHeight() - 6}, 3);
        }
        if (upperLimit > getMinimum() && upperLimit < getMaximum()) {
            g.setColor(Color.RED);
            g.drawLine(xFor(upperLimit), 0, xFor(upperLimit), getHeight());
        }
    }

    private int xFor(int value) {
        int range = Math.max(1, getMaximum() - getMinimum());
        return INSET + (getWidth() - 2 * INSET) * (value - getMinimum()) / range;
    }
}
