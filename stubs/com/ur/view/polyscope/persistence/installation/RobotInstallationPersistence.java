// Stand-in for the host platform's installation writer: a properties file naming the components.
package com.ur.view.polyscope.persistence.installation;

import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.InstallationStateListener;
import com.ur.polyscope.installation.PersistanceMetaData;
import com.ur.util.event.EventNotificationService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Properties;

public class RobotInstallationPersistence {

    public static void save(Installation installation) {
        File file = installation.getMetaData(PersistanceMetaData.class).file();
        Properties properties = new Properties();
        List<Object> components = installation.getComponents();
        for (int i = 0; i < components.size(); i++) {
            properties.setProperty("component." + i, components.get(i).getClass().getName());
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, "installation");
        } catch (IOException e) {
            throw new RuntimeException("Cannot save " + file, e);
        }
        EventNotificationService.notify(InstallationStateListener.class, listener -> listener.installationSaved());
    }
}
