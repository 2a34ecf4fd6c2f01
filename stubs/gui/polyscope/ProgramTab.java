// Stand-in for the host platform's program tab: a titled card whose text area edits the current program's text.
package gui.polyscope;

import com.ur.polyscope.viewfacade.program.ProgramEventListener;
import com.ur.swing.CardPanel;
import com.ur.util.event.EventNotificationService;

import gui.program.ProgramRootNode;

import java.awt.BorderLayout;

import javax.inject.Inject;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ProgramTab extends CardPanel {
    private final JTextArea text = new JTextArea();
    private boolean showing;

    @Inject
    public ProgramTab(final SaveProgramService saveProgramService) {
        add(new JLabel("Program", SwingConstants.CENTER), BorderLayout.NORTH);
        add(new JScrollPane(text), BorderLayout.CENTER);
        // An edit of the shown program is an unsaved change.
        text.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                edited();
            }

            public void removeUpdate(DocumentEvent e) {
                edited();
            }

            public void changedUpdate(DocumentEvent e) {
            }

            private void edited() {
                ProgramRootNode program = DashBoard.getProgram();
                if (!showing && program != null) {
                    program.setText(text.getText());
                    saveProgramService.setChanged(true);
                }
            }
        });
    }

    @Override
    public void enter(Object arg) {
        display(DashBoard.getProgram());
        EventNotificationService.register(this, ProgramEventListener.class, new ProgramEventListener.Template() {
            @Override
            public void onPostNewProgram() {
                display(DashBoard.getProgram());
            }
        });
    }

    @Override
    public Object exit() {
        EventNotificationService.unregister(this, ProgramEventListener.class);
        return null;
    }

    private void display(ProgramRootNode program) {
        showing = true;
        text.setText(program == null ? "" : program.getText());
        text.setEditable(program != null);
        showing = false;
    }
}
