// Stand-in for the host platform's program service bindings.
package gui.program.services;

import com.ur.injection.Binder;

public class ProgramServiceBinding {

    /** The stand-in program services are concrete classes built just-in-time; nothing to bind. */
    public static void bindG3(Binder binder) {
    }
}
