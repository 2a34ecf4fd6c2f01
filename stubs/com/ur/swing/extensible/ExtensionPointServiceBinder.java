// Stand-in for the host platform's extension point registry: delivers the contributions bound for a point's name.
package com.ur.swing.extensible;

import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Names;
import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.view.gui.ExtensionPointUtil;

import java.util.Set;

public class ExtensionPointServiceBinder {
    private static final TypeLiteral<Class<?>> POINT = new TypeLiteral<Class<?>>() {
    };
    private static final Key<Set<Class<?>>> POINTS = Key.get(new TypeLiteral<Set<Class<?>>>() {
    }, Names.named("extensionPoints"));

    public static void registerExtensionPoints(Binder binder, Class<?> extensionPoint) {
        registry(binder.guice()).addBinding().toInstance(extensionPoint);
    }

    /** Binds the registry, so a build without points still delivers. */
    public static void bindRegistry(com.google.inject.Binder binder) {
        registry(binder);
    }

    /** Run by the host once loading is done: each point gets the contributions named for it. */
    public static void deliver(Builder builder) {
        for (Class<?> each : builder.get(POINTS)) {
            String name = each.getAnnotation(ExtensionPoint.class).value();
            Object point = builder.get(each);
            if (point instanceof Menu) {
                for (MenuExtension extension : ExtensionPointUtil.reduce(name, builder.getExtensions(MenuExtension.class))) {
                    ((Menu) point).addMenuItem(extension.create());
                }
            }
            if (point instanceof VerticalPlacement) {
                for (VerticalPlacementExtension extension : ExtensionPointUtil.reduce(name, builder.getExtensions(VerticalPlacementExtension.class))) {
                    ((VerticalPlacement) point).addComponent(extension.create());
                }
            }
        }
    }

    private static Multibinder<Class<?>> registry(com.google.inject.Binder binder) {
        return Multibinder.newSetBinder(binder, POINT, Names.named("extensionPoints"));
    }
}
