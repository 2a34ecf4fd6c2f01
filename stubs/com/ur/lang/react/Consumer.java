// Stand-in for the host platform's reactive consumer.
package com.ur.lang.react;

public interface Consumer<T> {
    void accept(T value);
}
