// Stand-in for the host platform's view context handing screens their widget maker and texts.
package com.ur.swing;

public class ViewContext {

    public WidgetFactory createWidgetFactory() {
        return new WidgetFactory();
    }

    /** A new instance of the given text resource type (it needs a public no-argument constructor). */
    public <T> T getTextResource(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create text resource " + type.getName(), e);
        }
    }
}
