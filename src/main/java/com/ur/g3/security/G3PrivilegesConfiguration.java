/*
 * Registers the access rule for each restricted point of the robot's user interface in the shared
 * Privileges registry as a side effect of construction. Most entries pair a point with a password
 * lock (or none) and the user roles listed for it; the last two instead register a PrivilegeImpl
 * built from a mode class. Nothing is returned or kept, so the rules exist only once the injector
 * has constructed this class.
 */
package com.ur.g3.security;

import com.ur.move.freedrive.FreedriveModeAvailability;
import com.ur.move.speedslider.SpeedSliderMode;
import com.ur.polyscope.security.LockablePrivilege;
import com.ur.polyscope.security.LockableRestrictedPoint;
import com.ur.polyscope.security.PasswordManager;
import com.ur.polyscope.security.Privileges;
import com.ur.polyscope.security.UserRoleManager;
import com.ur.security.PrivilegeImpl;

import javax.inject.Inject;

public class G3PrivilegesConfiguration {
    @Inject
    private G3PrivilegesConfiguration(Privileges privileges) {
        // A null lock here, as for SETUP and SHUTDOWN, differs from the entries that name a
        // PasswordManager lock; these three points also list all three roles.
        privileges.setPrivilege(LockableRestrictedPoint.RUN_PROGRAM, new LockablePrivilege(null, new UserRoleManager.UserRole[]{UserRoleManager.UserRole.MANUAL, UserRoleManager.UserRole.AUTOMATIC, UserRoleManager.UserRole.RESTRICTED}));
        privileges.setPrivilege(LockableRestrictedPoint.EDIT_PROGRAM, new LockablePrivilege(PasswordManager.Lock.GENERAL, new UserRoleManager.UserRole[]{UserRoleManager.UserRole.MANUAL}));
        privileges.setPrivilege(LockableRestrictedPoint.INSTALLATION, new LockablePrivilege(PasswordManager.Lock.GENERAL, new UserRoleManager.UserRole[]{UserRoleManager.UserRole.MANUAL}));
        privileges.setPrivilege(LockableRestrictedPoint.MOVE, new LockablePrivilege(PasswordManager.Lock.GENERAL, new UserRoleManager.UserRole[]{UserRoleManager.UserRole.MANUAL, UserRoleManager.UserRole.AUTOMATIC}));
        privileges.setPrivilege(LockableRestrictedPoint.SETUP, new LockablePrivilege(null, new UserRoleManager.UserRole[]{UserRoleManager.UserRole.MANUAL, UserRoleManager.UserRole.AUTOMATIC, UserRoleManager.UserRole.RESTRICTED}));
        // EXPERT alone uses the HARDCODED lock rather than GENERAL, and lists only the MANUAL
        // role.
        privileges.setPrivilege(LockableRestrictedPoint.EXPERT, new LockablePrivilege(PasswordManager.Lock.HARDCODED, new UserRoleManager.UserRole[]{UserRoleManager.UserRole.MANUAL}));
        privileges.setPrivilege(LockableRestrictedPoint.SHUTDOWN, new LockablePrivilege(null, new UserRoleManager.UserRole[]{UserRoleManager.UserRole.MANUAL, UserRoleManager.UserRole.AUTOMATIC, UserRoleManager.UserRole.RESTRICTED}));
        privileges.setPrivilege(LockableRestrictedPoint.REPORT_EXPORT, new LockablePrivilege(PasswordManager.Lock.GENERAL, new UserRoleManager.UserRole[]{UserRoleManager.UserRole.MANUAL}));
        // This point and the four after it pass an empty role array, so no role is listed for
        // them; this one also uses the lock tied to entering the set-password panel rather than
        // GENERAL.
        privileges.setPrivilege(LockableRestrictedPoint.PASSWORD, new LockablePrivilege(PasswordManager.Lock.GENERAL_WHEN_ENTERING_SET_PASSWORD_PANEL, new UserRoleManager.UserRole[0]));
        privileges.setPrivilege(LockableRestrictedPoint.SOFTWARE_UPDATE, new LockablePrivilege(PasswordManager.Lock.GENERAL, new UserRoleManager.UserRole[0]));
        privileges.setPrivilege(LockableRestrictedPoint.NETWORK, new LockablePrivilege(PasswordManager.Lock.GENERAL, new UserRoleManager.UserRole[0]));
        privileges.setPrivilege(LockableRestrictedPoint.TIME, new LockablePrivilege(PasswordManager.Lock.GENERAL, new UserRoleManager.UserRole[0]));
        privileges.setPrivilege(LockableRestrictedPoint.SETTINGS_EXTENSIONS, new LockablePrivilege(PasswordManager.Lock.GENERAL, new UserRoleManager.UserRole[0]));
        // These two points take a PrivilegeImpl keyed by a mode class instead of a lock and role
        // list.
        privileges.setPrivilege(FreedriveModeAvailability.POINT, new PrivilegeImpl(FreedriveModeAvailability.class));
        privileges.setPrivilege(SpeedSliderMode.POINT, new PrivilegeImpl(SpeedSliderMode.class));
    }
}
