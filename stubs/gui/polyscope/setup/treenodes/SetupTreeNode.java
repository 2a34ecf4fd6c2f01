// Stand-in for the host platform's installation tree node that leads to its card.
package gui.polyscope.setup.treenodes;

import com.ur.polyscope.installation.InstallationNode;
import com.ur.polyscope.installation.InstallationNodeInfo;
import com.ur.swing.CardPanel;
import com.ur.swing.card.GetCardClass;
import com.ur.view.polyscope.module.UIInstallationNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class SetupTreeNode extends DefaultMutableTreeNode implements GetCardClass, InstallationNodeInfo, UIInstallationNode {
    private final Class<? extends CardPanel> cardClass;
    private final InstallationNode installationNode = new InstallationNode();

    public SetupTreeNode(String text, Class<? extends CardPanel> cardClass) {
        super(text);
        this.cardClass = cardClass;
    }

    @Override
    public Class<? extends CardPanel> getCardClass() {
        return cardClass;
    }

    @Override
    public InstallationNode getInstallationNode() {
        return installationNode;
    }

    @Override
    public boolean hasWarning() {
        return false;
    }
}
