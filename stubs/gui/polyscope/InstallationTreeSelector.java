// Stand-in for the host platform's contract of the part that selects a node of the installation tree.
package gui.polyscope;

public interface InstallationTreeSelector {
    void selectTreeNode(Class<?> cardTypeToSelect);
}
