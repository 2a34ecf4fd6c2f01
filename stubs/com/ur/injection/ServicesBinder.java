// Stand-in for the host platform's plug-in entry: binds services, then loads with the built injector.
package com.ur.injection;

public interface ServicesBinder {
    void bind(Binder binder);

    void load(Builder builder);
}
