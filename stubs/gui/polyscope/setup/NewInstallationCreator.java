// Stand-in for the host platform's New Installation command; the plug-in supplies the two ways.
package gui.polyscope.setup;

import com.ur.i18n.TextResource;
import com.ur.polyscope.installation.loading.InstallationLoadingContext;
import com.ur.polyscope.security.GoToEnterPassword;
import com.ur.polyscope.security.PasswordManager;
import com.ur.swing.dialog.ConfirmationDialogCreator;
import com.ur.swing.taskprogress.TaskMonitor;

public abstract class NewInstallationCreator {

    protected NewInstallationCreator(PasswordManager passwordManager, GoToEnterPassword enterPassword,
            ConfirmationDialogCreator dialogCreator, TextResource textResource, TaskMonitor taskMonitor,
            InstallationLoadingContext installationLoadingContext) {
    }

    public void newInstallation(boolean keepCurrentSafety) {
        if (keepCurrentSafety) {
            createNewInstallationWithCurrentSafety();
        } else {
            createNewInstallation();
        }
    }

    protected abstract void createNewInstallation();

    protected abstract void createNewInstallationWithCurrentSafety();
}
