// Stand-in for the host platform's dashboard server command contribution.
package com.ur.dashboardserver;

public interface DashBoardAction {
    /** The command word this action takes, e.g. "robotmode". */
    String getCommand();

    /** The answer to one received line that starts with the command. */
    String execute(String line);
}
