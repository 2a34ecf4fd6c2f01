// Stand-in for the host platform's listener to changes of contributed installation parts.
package gui.installation;

public interface ContributionStateListener {
    void preContributionModified();

    void contributionModified();

    void postContributionModified();
}
