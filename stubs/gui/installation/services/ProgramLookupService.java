// Stand-in for the host platform's program lookup service (handed to the variable display strategy).
package gui.installation.services;

public class ProgramLookupService {
}
