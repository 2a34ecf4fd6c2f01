// Stand-in for the host platform's extension point that takes placement contributions.
package com.ur.swing.extensible;

public interface VerticalPlacement {
    void addComponent(VerticalPlacementExtension.PlacementContribution placementContribution);
}
