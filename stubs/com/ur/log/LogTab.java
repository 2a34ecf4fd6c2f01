// Stand-in for the host platform's log tab contract (served by LogTabDummy).
package com.ur.log;

public interface LogTab {
}
