// Stand-in for the host platform's event service: strong listeners registered per owner and type.
package com.ur.util.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventNotificationService {
    private static final Map<Object, Map<Class<?>, Object>> LISTENERS = new LinkedHashMap<>();

    public static synchronized <T> void register(Object owner, Class<T> type, T listener) {
        LISTENERS.computeIfAbsent(owner, o -> new LinkedHashMap<>()).put(type, listener);
    }

    public static synchronized void unregister(Object owner, Class<?> type) {
        Map<Class<?>, Object> byType = LISTENERS.get(owner);
        if (byType != null) {
            byType.remove(type);
        }
    }

    public static synchronized void unregister(Object owner) {
        LISTENERS.remove(owner);
    }

    public static <T> void notify(Class<T> type, NotificationStrategy<T> strategy) {
        List<T> targets = new ArrayList<>();
        synchronized (EventNotificationService.class) {
            for (Map<Class<?>, Object> byType : LISTENERS.values()) {
                Object listener = byType.get(type);
                if (listener != null) {
                    targets.add(type.cast(listener));
                }
            }
        }
        for (T each : targets) {
            strategy.notify(each);
        }
    }
}
