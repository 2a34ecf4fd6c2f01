// Stand-in for the host platform's current user role; a change is told to every RoleChangeListener.
package com.ur.polyscope.security;

import com.ur.util.event.EventNotificationService;

import javax.inject.Singleton;

@Singleton
public class UserRoleManager {
    public enum UserRole {
        MANUAL, AUTOMATIC, RESTRICTED
    }

    public interface RoleChangeListener {
        void roleChanged(UserRole userRole);
    }

    private volatile UserRole userRole = UserRole.MANUAL;

    public UserRole getUserRole() {
        return userRole;
    }

    public void setUserRole(final UserRole newRole) {
        if (newRole != userRole) {
            userRole = newRole;
            EventNotificationService.notify(RoleChangeListener.class, listener -> listener.roleChanged(newRole));
        }
    }
}
