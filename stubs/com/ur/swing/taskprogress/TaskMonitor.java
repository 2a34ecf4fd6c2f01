// Stand-in for the host platform's progress display of long tasks.
package com.ur.swing.taskprogress;

public class TaskMonitor {
}
