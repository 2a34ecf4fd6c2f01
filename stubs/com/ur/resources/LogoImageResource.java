// Stand-in for the host platform's logo images: blank placeholders of the usual size.
package com.ur.resources;

import javax.swing.ImageIcon;

public class LogoImageResource {

    public static ImageIcon unirobotsLogoSmall() {
        return ImageResource.blank("unirobotsLogoSmall", 400, 100);
    }

    public static ImageIcon splash() {
        return ImageResource.blank("splash", 600, 350);
    }
}
