// Stand-in for the host platform's variable filter: drops the names getFilteredNames lists, sorted by name.
package com.ur.view.variables;

import gui.installation.services.ProgramLookupService;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class VariableDisplayStrategyBase implements VariableDisplayStrategy {

    protected VariableDisplayStrategyBase(ProgramLookupService programLookupService) {
    }

    protected abstract List<String> getFilteredNames(boolean showWaypoints);

    @Override
    public Map<String, String> filterVariables(Map<String, String> variables, boolean showWaypoints) {
        Map<String, String> shown = new TreeMap<>(variables);
        shown.keySet().removeAll(getFilteredNames(showWaypoints));
        return shown;
    }
}
