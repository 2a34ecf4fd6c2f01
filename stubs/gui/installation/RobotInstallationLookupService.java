// Stand-in for the host platform's holder of the current installation; loads and new installations
// are announced to InstallationStateListeners.
package gui.installation;

import com.ur.disk.Directories;
import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.InstallationComponent;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.installation.InstallationStateListener;
import com.ur.util.event.EventNotificationService;
import com.ur.view.polyscope.persistence.installation.RobotInstallationPersistence;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

@Singleton
public class RobotInstallationLookupService implements InstallationComponentLookup {
    private final Provider<Set<InstallationComponent>> defaultComponents;
    private volatile Installation installation;

    /** Starts with programs/default.installation; the file is written by the first save. */
    @Inject
    public RobotInstallationLookupService(Provider<Set<InstallationComponent>> defaultComponents) {
        this.defaultComponents = defaultComponents;
        installation = new Installation(new File(Directories.programs(), "default.installation"), defaultComponents.get());
    }

    public Installation getInstallation() {
        return installation;
    }

    @Override
    public <T> T getComponent(Class<T> type) {
        return installation.getComponent(type);
    }

    public void createDefaultInstallation(File file) {
        createDefaultInstallation(file, Collections.<InstallationComponent>emptySet());
    }

    /** A default installation in the given file that keeps the given components; it is saved at once. */
    public void createDefaultInstallation(File file, Set<InstallationComponent> keep) {
        List<Object> components = new ArrayList<Object>(keep);
        for (InstallationComponent each : defaultComponents.get()) {
            boolean kept = false;
            for (Object other : keep) {
                kept |= other.getClass() == each.getClass();
            }
            if (!kept) {
                components.add(each);
            }
        }
        Installation created = new Installation(file, components);
        RobotInstallationPersistence.save(created);
        loaded(created);
    }

    public void load(File file) {
        if (!file.isFile()) {
            EventNotificationService.notify(InstallationStateListener.class, listener -> listener.installationLoadFailed());
            return;
        }
        loaded(new Installation(file, defaultComponents.get()));
    }

    private void loaded(final Installation loaded) {
        installation = loaded;
        EventNotificationService.notify(InstallationStateListener.class, listener -> listener.installationLoaded(loaded));
    }
}
