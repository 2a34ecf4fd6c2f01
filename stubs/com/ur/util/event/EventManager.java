// Stand-in for the host platform's injectable event manager; it shares the EventNotificationService registry.
package com.ur.util.event;

import javax.inject.Singleton;

@Singleton
public class EventManager {
    public <T> Subscription addStrongListener(Class<T> type, T listener) {
        final Object owner = new Object();
        EventNotificationService.register(owner, type, listener);
        return new Subscription() {
            @Override
            public void dispose() {
                EventNotificationService.unregister(owner);
            }
        };
    }
}
