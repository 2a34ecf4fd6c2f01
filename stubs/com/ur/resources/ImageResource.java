// Stand-in for the host platform's icons: blank placeholders of the usual size, described by their name.
package com.ur.resources;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class ImageResource {

    static ImageIcon blank(String name, int width, int height) {
        return new ImageIcon(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), name);
    }

    public static ImageIcon URLogo24x24() {
        return blank("URLogo24x24", 24, 24);
    }

    public static ImageIcon gtkNew() {
        return blank("gtkNew", 24, 24);
    }

    public static ImageIcon gtkOpen() {
        return blank("gtkOpen", 24, 24);
    }

    public static ImageIcon gtkSave() {
        return blank("gtkSave", 24, 24);
    }

    public static ImageIcon gtkSaveAs() {
        return blank("gtkSaveAs", 24, 24);
    }

    public static ImageIcon applicationExit() {
        return blank("applicationExit", 24, 24);
    }

    public static ImageIcon pause() {
        return blank("pause", 48, 48);
    }

    public static ImageIcon programnodeGeomPointOk() {
        return blank("programnodeGeomPointOk", 16, 16);
    }

    public static ImageIcon programnodeGeomPointUndefined() {
        return blank("programnodeGeomPointUndefined", 16, 16);
    }

    public static ImageIcon programnodeGeomLineOk() {
        return blank("programnodeGeomLineOk", 16, 16);
    }

    public static ImageIcon programnodeGeomLineUndefined() {
        return blank("programnodeGeomLineUndefined", 16, 16);
    }

    public static ImageIcon programnodeGeomPlaneOk() {
        return blank("programnodeGeomPlaneOk", 16, 16);
    }

    public static ImageIcon programnodeGeomPlaneUndefined() {
        return blank("programnodeGeomPlaneUndefined", 16, 16);
    }

    public static ImageIcon urcapProgramnodeGeomPointOk() {
        return blank("urcapProgramnodeGeomPointOk", 16, 16);
    }

    public static ImageIcon urcapProgramnodeGeomPointUndefined() {
        return blank("urcapProgramnodeGeomPointUndefined", 16, 16);
    }
}
