// Stand-in for the host platform's route to the password screen (handed on, never called here).
package com.ur.polyscope.security;

public class GoToEnterPassword {
}
