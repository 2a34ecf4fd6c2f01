// Stand-in for the host platform's binding API, on Guice.
package com.ur.injection;

import com.google.inject.multibindings.Multibinder;
import com.google.inject.multibindings.OptionalBinder;

public class Binder {
    private final com.google.inject.Binder binder;

    public Binder(com.google.inject.Binder binder) {
        this.binder = binder;
    }

    public com.google.inject.Binder guice() {
        return binder;
    }

    public <T> void bindClass(Class<T> type, Class<? extends T> implementation) {
        binder.bind(type).to(implementation);
    }

    /** A default that any other binding of the type replaces. */
    public <T> void bindClassIfAbsent(Class<T> type, Class<? extends T> implementation) {
        OptionalBinder.newOptionalBinder(binder, type).setDefault().to(implementation);
    }

    public <T> void bindToExtensionPoint(Class<T> type, Class<? extends T> implementation) {
        Multibinder.newSetBinder(binder, type).addBinding().to(implementation);
    }

    public <T> void bindInstance(Class<T> type, T instance) {
        binder.bind(type).toInstance(instance);
    }
}
