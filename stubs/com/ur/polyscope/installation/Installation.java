// Stand-in for the host platform's robot installation: its components and where it is stored.
package com.ur.polyscope.installation;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Installation {
    private final List<Object> components = new ArrayList<>();
    private final PersistanceMetaData metaData;

    public Installation(File file, Collection<?> components) {
        this.metaData = new PersistanceMetaData(file);
        this.components.addAll(components);
    }

    public <T> T getMetaData(Class<T> type) {
        return type.cast(metaData);
    }

    /** The component of the given type; one the installation lacks is made with its no-argument constructor. */
    public synchronized <T> T getComponent(Class<T> type) {
        for (Object each : components) {
            if (type.isInstance(each)) {
                return type.cast(each);
            }
        }
        try {
            T component = type.getDeclaredConstructor().newInstance();
            components.add(component);
            return component;
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
            throw new IllegalArgumentException("No component " + type.getName(), e);
        }
    }

    public synchronized List<Object> getComponents() {
        return new ArrayList<>(components);
    }
}
