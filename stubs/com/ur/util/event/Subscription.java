// Stand-in for the host platform's listener subscription handle.
package com.ur.util.event;

public interface Subscription {
    Subscription NULL = new Subscription() {
        @Override
        public void dispose() {
        }
    };

    void dispose();
}
