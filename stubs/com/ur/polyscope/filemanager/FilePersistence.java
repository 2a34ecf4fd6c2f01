// Stand-in for the host platform's file access of the load screens.
package com.ur.polyscope.filemanager;

public class FilePersistence {
}
