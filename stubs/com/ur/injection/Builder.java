// Stand-in for the host platform's object builder, on a Guice injector.
package com.ur.injection;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Module;
import com.google.inject.util.Types;

import java.util.Set;

public class Builder {
    private Injector injector;

    /** Binds the host module and the plug-in, builds the injector, then runs the plug-in's load. */
    public static Builder create(final Module host, final ServicesBinder plugin) {
        final Builder builder = new Builder();
        builder.injector = Guice.createInjector(host, new AbstractModule() {
            @Override
            protected void configure() {
                bind(Builder.class).toInstance(builder);
                plugin.bind(new Binder(binder()));
            }
        });
        plugin.load(builder);
        return builder;
    }

    public <T> T get(Class<T> type) {
        return injector.getInstance(type);
    }

    public <T> T get(Key<T> key) {
        return injector.getInstance(key);
    }

    @SuppressWarnings("unchecked")
    public <T> Set<T> getExtensions(Class<T> type) {
        return (Set<T>) injector.getInstance(Key.get(Types.setOf(type)));
    }
}
