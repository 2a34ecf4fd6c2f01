// Stand-in for the host platform's levels of a lockable privilege.
package com.ur.polyscope.security;

public enum LockablePrivilegeLevel {
    DENIED, LOCKED, ALLOWED
}
