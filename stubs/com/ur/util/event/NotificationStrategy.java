// Stand-in for the host platform's event delivery callback.
package com.ur.util.event;

public interface NotificationStrategy<T> {
    void notify(T listener);
}
