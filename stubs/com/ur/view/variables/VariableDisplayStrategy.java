// Stand-in for the host platform's choice of the program variables shown on the run tab.
package com.ur.view.variables;

import java.util.Map;

public interface VariableDisplayStrategy {
    Map<String, String> filterVariables(Map<String, String> variables, boolean showWaypoints);
}
