// Stand-in for the host platform's privilege guarded by the user role and a password lock.
package com.ur.polyscope.security;

import com.ur.security.PrivilegeImpl;

import java.util.Arrays;
import java.util.List;

public class LockablePrivilege extends PrivilegeImpl<LockablePrivilegeLevel> {
    private final PasswordManager.Lock lock;
    private final List<UserRoleManager.UserRole> roles;

    /** A null lock means no password guards the point. */
    public LockablePrivilege(PasswordManager.Lock lock, UserRoleManager.UserRole[] roles) {
        super(LockablePrivilegeLevel.class);
        this.lock = lock;
        this.roles = Arrays.asList(roles);
    }

    public PasswordManager.Lock getLock() {
        return lock;
    }

    /** A role the privilege does not list is DENIED; a lock not yet opened is LOCKED; else ALLOWED. */
    void update(UserRoleManager.UserRole role, PasswordManager passwordManager) {
        if (!roles.contains(role)) {
            setLevel(LockablePrivilegeLevel.DENIED);
        } else if (lock != null && passwordManager.isLocked(lock)) {
            setLevel(LockablePrivilegeLevel.LOCKED);
        } else {
            setLevel(LockablePrivilegeLevel.ALLOWED);
        }
    }
}
