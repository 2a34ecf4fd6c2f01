// Stand-in for the host platform's settings: one folder (system property "g3.settings", default ~/.g3-pendant)
// holding settings.properties, programs/, urcontrol/ and splash.properties.
package com.ur.view;

import com.ur.swing.LanguageConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Settings {

    public static File folder() {
        return new File(System.getProperty("g3.settings", System.getProperty("user.home") + File.separator + ".g3-pendant"));
    }

    /** Reads one key of settings.properties in the settings folder; the file is read on each call. */
    public static String get(String key, String defaultValue) {
        Properties properties = new Properties();
        File file = new File(folder(), "settings.properties");
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return properties.getProperty(key, defaultValue).trim();
    }

    public static boolean isRunningInDevelopmentMode() {
        return Boolean.parseBoolean(get("development.mode", "false"));
    }

    public static LanguageConfiguration.SupportedLanguage getLanguage() {
        return LanguageConfiguration.SupportedLanguage.valueOf(get("language", "en"));
    }
}
