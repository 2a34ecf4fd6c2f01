// Stand-in for the host platform's listener told when a new program is set or the program is saved.
package com.ur.polyscope.viewfacade.program;

public interface ProgramEventListener {
    void onPostNewProgram();

    void onPostProgramSave();

    /** Does nothing; subclasses override what they need. */
    class Template implements ProgramEventListener {
        public void onPostNewProgram() {
        }

        public void onPostProgramSave() {
        }
    }
}
