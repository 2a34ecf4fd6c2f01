// Stand-in for the host platform's Load/Save installation card: the current file, Save, and the two
// New Installation commands of the bound NewInstallationCreator.
package gui.polyscope.setup;

import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.InstallationStateListener;
import com.ur.polyscope.installation.PersistanceMetaData;
import com.ur.safety.SafetyTab;
import com.ur.swing.CardPanel;
import com.ur.util.event.EventNotificationService;
import com.ur.view.polyscope.persistence.installation.RobotInstallationPersistence;

import gui.installation.RobotInstallationLookupService;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LoadSaveInstallationTab extends CardPanel {
    private final RobotInstallationLookupService lookupService;
    private final JLabel fileLabel = new JLabel();

    @Inject
    public LoadSaveInstallationTab(final Provider<NewInstallationCreator> creator, RobotInstallationLookupService lookupService) {
        this.lookupService = lookupService;
        add(new JLabel("Load/Save"), BorderLayout.NORTH);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton save = new JButton("Save");
        save.addActionListener(e -> RobotInstallationPersistence.save(lookupService.getInstallation()));
        JButton createNew = new JButton("New Installation");
        createNew.addActionListener(e -> creator.get().newInstallation(false));
        JButton keepSafety = new JButton("New, keep Safety");
        keepSafety.addActionListener(e -> creator.get().newInstallation(true));
        buttons.add(fileLabel);
        buttons.add(save);
        buttons.add(createNew);
        buttons.add(keepSafety);
        add(buttons, BorderLayout.CENTER);
        showFile();
        EventNotificationService.register(this, InstallationStateListener.class, new InstallationStateListener.Template() {
            @Override
            public void installationLoaded(Installation installation) {
                showFile();
            }
        });
    }

    @Override
    public void enter(Object arg) {
        showFile();
    }

    private void showFile() {
        fileLabel.setText(lookupService.getInstallation().getMetaData(PersistanceMetaData.class).fileName());
    }

    /** The stand-in loads no installation with errors, so it has nothing to report to the safety card. */
    public void setInstallationErrorable(SafetyTab errorable) {
    }

    public void informVetoCancelled() {
    }
}
