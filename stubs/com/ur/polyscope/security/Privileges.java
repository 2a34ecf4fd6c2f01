// Stand-in for the host platform's privilege table; lockable levels follow the user role and the locks.
package com.ur.polyscope.security;

import com.ur.security.PrivilegeImpl;
import com.ur.security.RestrictedPoint;
import com.ur.util.event.EventNotificationService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class Privileges {
    private final Map<RestrictedPoint, PrivilegeImpl<?>> privileges = new ConcurrentHashMap<>();
    private final UserRoleManager userRoleManager;
    private final PasswordManager passwordManager;

    @Inject
    public Privileges(UserRoleManager userRoleManager, PasswordManager passwordManager) {
        this.userRoleManager = userRoleManager;
        this.passwordManager = passwordManager;
        EventNotificationService.register(this, UserRoleManager.RoleChangeListener.class, role -> refreshLevels());
    }

    public void setPrivilege(RestrictedPoint point, PrivilegeImpl<?> privilege) {
        privileges.put(point, privilege);
        refreshLevels();
    }

    public LockablePrivilege getPrivilege(LockableRestrictedPoint point) {
        return (LockablePrivilege) privileges.get(point);
    }

    /** Recomputes every lockable level; a changed level is told to its listeners. */
    void refreshLevels() {
        for (PrivilegeImpl<?> each : privileges.values()) {
            if (each instanceof LockablePrivilege) {
                ((LockablePrivilege) each).update(userRoleManager.getUserRole(), passwordManager);
            }
        }
    }
}
