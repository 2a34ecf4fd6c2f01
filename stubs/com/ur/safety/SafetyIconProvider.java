// Stand-in for the host platform's lock icon of the Safety node; the tree is repainted on lock changes.
package com.ur.safety;

import com.ur.safety.security.SafetyLock;
import com.ur.swing.IconProvider;

import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

public class SafetyIconProvider implements IconProvider {
    private static final Icon LOCKED = new ImageIcon(new BufferedImage(24, 24, BufferedImage.TYPE_INT_ARGB), "safetyLocked");
    private static final Icon UNLOCKED = new ImageIcon(new BufferedImage(24, 24, BufferedImage.TYPE_INT_ARGB), "safetyUnlocked");
    private final SafetyLock safetyLock;

    public SafetyIconProvider(final Component view, SafetySettingsLookupService safetyProvider, SafetyLock safetyLock, SafetyTab safetyTab) {
        this.safetyLock = safetyLock;
        safetyLock.addSafetyLockListener(new SafetyLock.SafetyLockListener() {
            public void doLock() {
                view.repaint();
            }

            public void doUnlock() {
                view.repaint();
            }
        });
    }

    @Override
    public Icon getIcon(DefaultMutableTreeNode node) {
        return safetyLock.isLocked() ? LOCKED : UNLOCKED;
    }
}
