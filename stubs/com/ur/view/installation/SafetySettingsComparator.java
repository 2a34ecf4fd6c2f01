// Stand-in for the host platform's comparison of a loaded installation's safety with the current one.
package com.ur.view.installation;

public class SafetySettingsComparator {
}
