// Stand-in for the host platform's fonts, derived from the look and feel's label font.
package com.ur.swing;

import java.awt.Font;

import javax.swing.UIManager;

public class URFontFactory {

    public enum Typeface {
        MONOSPACED
    }

    public enum Style {
        BOLD
    }

    public enum Size {
        VERY_LARGE(1.5f), MAIN_HEADING_SIZE(2f);

        private final float factor;

        Size(float factor) {
            this.factor = factor;
        }
    }

    public Font getDefaultFont() {
        Font font = UIManager.getFont("Label.font");
        return font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 12);
    }

    public Font getFont(Typeface typeface) {
        return new Font(Font.MONOSPACED, Font.PLAIN, getDefaultFont().getSize());
    }

    public Font getRelativeFont(Style style) {
        return getDefaultFont().deriveFont(Font.BOLD);
    }

    public Font getRelativeFont(Size size) {
        return getDefaultFont().deriveFont(getDefaultFont().getSize2D() * size.factor);
    }

    public Font getRelativeFont(Style style, Size size) {
        return getRelativeFont(size).deriveFont(Font.BOLD);
    }
}
