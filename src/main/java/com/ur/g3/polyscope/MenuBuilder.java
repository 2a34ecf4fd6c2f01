/*
 * Builds the top menu bar from left to right: a clickable robot state indicator, the file menu, a
 * fixed spacer (in development mode a narrower one followed by a GUI health monitor), horizontal
 * glue, then the "postfix" menu extensions in category order, and a closing strut. Extensions are
 * fetched once from the builder and reduced for the "MenuBar" extension point before any component
 * is added. If fetching fails, the error is logged and the bar is still built, just without
 * postfix entries.
 */
package com.ur.g3.polyscope;

import com.ur.injection.Builder;
import com.ur.polyscope.oldinitializerobot.RobotInitializationPanel;
import com.ur.polyscope.oldinitializerobot.RobotStateIndicatorMenuContribution;
import com.ur.swing.FlipManager;
import com.ur.swing.extensible.ExtensionPoint;
import com.ur.swing.extensible.Menu;
import com.ur.swing.extensible.MenuExtension;
import com.ur.util.logging.Log;
import com.ur.view.Settings;
import com.ur.view.gui.ExtensionPointUtil;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

@ExtensionPoint("MenuBar")
public class MenuBuilder implements Menu{
  
    /**
     * The injectable constructor adds nothing; only the four-argument constructor fills a menu
     * bar.
     */
    @Inject
    public MenuBuilder(){
    }
    
    /**
     * Fills the top menu bar with the robot state indicator, the file menu
     * and the "postfix" menu extensions.
     */
    public MenuBuilder(JMenuBar topMenu, JMenu fileMenu, Builder builder, FlipManager flipManager) {
        final Set<MenuExtension> extensions = getExtensions(builder);
        topMenu.add(setClickable(builder.get(RobotStateIndicatorMenuContribution.class), flipManager));
        topMenu.add(fileMenu);
        if (Settings.isRunningInDevelopmentMode()) {
            topMenu.add(Box.createHorizontalStrut(80));
            topMenu.add(builder.get(MonitorGuiHealth.class));
        } else {
            topMenu.add(Box.createHorizontalStrut(220));
        }
        // The glue absorbs spare width, pushing the postfix extensions and the final strut to the
        // right edge.
        topMenu.add(Box.createHorizontalGlue());
        for (MenuExtension each : sortedWithCategory("postfix", extensions)) {
            // Each extension creates a contribution, and that contribution builds its own
            // component from its contribution value.
            MenuExtension.MenuContribution contribution = each.create();
            topMenu.add(contribution.createComponent(contribution.contribution));
        }
        topMenu.add(Box.createHorizontalStrut(42));
    }
   
    private Iterable<? extends MenuExtension> sortedWithCategory(String category, final Set<MenuExtension> extensions) {
        return ExtensionPointUtil.fetchCategorySorted(category, extensions);
    }

    /**
     * A click pushes the current card onto the flip manager's stack and switches to the robot
     * initialization panel, passing null as the second argument.
     */
    private JComponent setClickable(RobotStateIndicatorMenuContribution menuContribution, final FlipManager flipManager) {
        menuContribution.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                flipManager.stackCurrentCardAndSwitchTo(RobotInitializationPanel.class, null);
            }
        });
        return menuContribution;
    }
        private Set<MenuExtension> getExtensions(Builder builder) {
        try {
            return ExtensionPointUtil.reduce("MenuBar", builder.getExtensions(MenuExtension.class));
        } catch(Exception e){
            Log.error("", e);
            return new HashSet<>();
        }
    }
    @Override
    public void addMenuItem(MenuExtension.MenuContribution menuContribution) {
        
        
    }
}
