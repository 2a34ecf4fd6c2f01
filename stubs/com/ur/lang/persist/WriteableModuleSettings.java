// Stand-in for the host platform's module settings: one properties file in the settings folder.
package com.ur.lang.persist;

import com.ur.view.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class WriteableModuleSettings {
    private final String fileName;
    private ModuleProperties properties;

    public WriteableModuleSettings(String fileName) {
        this.fileName = fileName;
    }

    public synchronized ModuleProperties properties() {
        if (properties == null) {
            properties = new ModuleProperties();
            if (file().isFile()) {
                try (InputStream in = new FileInputStream(file())) {
                    properties.load(in);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return properties;
    }

    public synchronized void write() throws IOException {
        file().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file())) {
            properties().store(out, null);
        }
    }

    private File file() {
        return new File(Settings.folder(), fileName);
    }

    public static class ModuleProperties extends Properties {
        public long getLong(String key, long defaultValue) {
            String value = getProperty(key);
            return value == null ? defaultValue : Long.parseLong(value.trim());
        }
    }
}
