// Stand-in for the host platform's icon of the Load/Save node while the installation has unsaved changes.
package gui.polyscope;

import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.InstallationStateListener;
import com.ur.swing.IconProvider;
import com.ur.util.event.EventNotificationService;

import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

public class UnsavedChangesIconProvider implements IconProvider {
    private static final Icon UNSAVED = new ImageIcon(new BufferedImage(24, 24, BufferedImage.TYPE_INT_ARGB), "unsavedChanges");
    private volatile boolean unsaved;

    public UnsavedChangesIconProvider(final Component view) {
        EventNotificationService.register(this, InstallationStateListener.class, new InstallationStateListener.Template() {
            @Override
            public void installationModified() {
                changed(true);
            }

            @Override
            public void installationSaved() {
                changed(false);
            }

            @Override
            public void installationLoaded(Installation installation) {
                changed(false);
            }

            private void changed(boolean now) {
                unsaved = now;
                view.repaint();
            }
        });
    }

    @Override
    public Icon getIcon(DefaultMutableTreeNode node) {
        return unsaved ? UNSAVED : null;
    }
}
