// Stand-in for the host platform's reactive recipe: a source of values that consumers subscribe to.
package com.ur.lang.react;

import javax.swing.SwingUtilities;

public class Recipe<T> {
    /** Subscribes one consumer to the source; the source hands it the current value and each change. */
    private final Consumer<Consumer<T>> subscribe;

    public Recipe(Consumer<Consumer<T>> subscribe) {
        this.subscribe = subscribe;
    }

    public Recipe<T> executeOnUIThread() {
        return new Recipe<T>(consumer -> subscribe.accept(value -> SwingUtilities.invokeLater(() -> consumer.accept(value))));
    }

    public void forEach(Consumer<T> consumer) {
        subscribe.accept(consumer);
    }
}
