/*
 * Supplies the variable display with an always-empty list of filtered names, leaving everything
 * else to the base class built with the program lookup service.
 */
package com.ur.g3.polyscope;

import com.google.common.collect.Lists;
import com.ur.view.variables.VariableDisplayStrategyBase;

import gui.installation.services.ProgramLookupService;

import java.util.List;

import javax.inject.Inject;

public class G3VariableDisplayStrategy extends VariableDisplayStrategyBase {

    @Inject
    public G3VariableDisplayStrategy(ProgramLookupService programLookupService) {
        super(programLookupService);
    }

    @Override
    protected List<String> getFilteredNames(boolean showWaypoints) {

        // The waypoint flag is ignored; callers get a fresh mutable list.
        return Lists.newArrayList();
    }

}
