// Stand-in for the host platform's maker of screen actions: the mounting screen and the installation load screen.
package com.ur.view;

import com.ur.disk.Directories;
import com.ur.swing.ArgumentProvider;
import com.ur.swing.FlipManager;
import com.ur.view.installation.PerformLoadInstallation;

import gui.polyscope.setup.RobotMountingTab;
import gui.tools.LanguagePack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ActionFactory {

    public Action createShowMountingScreen(final FlipManager flipManager) {
        return new AbstractAction(LanguagePack.getTextResource().jumpToMountingTab()) {
            @Override
            public void actionPerformed(ActionEvent e) {
                flipManager.stackCurrentCardAndSwitchTo(RobotMountingTab.class);
            }
        };
    }

    /** The load screen starts on the file the provider's PerformLoadInstallation holds and loads the chosen one. */
    public Action createShowLoadInstallationScreen(final FlipManager flipManager, final ArgumentProvider argumentProvider) {
        return new AbstractAction(LanguagePack.getTextResource().loadInstallation()) {
            @Override
            public void actionPerformed(ActionEvent e) {
                PerformLoadInstallation load = (PerformLoadInstallation) argumentProvider.argument();
                JFileChooser chooser = new JFileChooser(Directories.programs());
                chooser.setDialogTitle(LanguagePack.getTextResource().loadInstallation());
                chooser.setFileFilter(new FileNameExtensionFilter("Installations", "installation"));
                if (load.getFile() != null) {
                    chooser.setSelectedFile(load.getFile());
                }
                if (chooser.showOpenDialog(flipManager.getCurrentCard()) == JFileChooser.APPROVE_OPTION) {
                    load.setFile(chooser.getSelectedFile());
                    load.perform();
                }
            }
        };
    }
}
