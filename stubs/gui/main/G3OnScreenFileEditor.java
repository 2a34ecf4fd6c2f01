// Stand-in for the host platform's on-screen file editor: shows its context and lists that context's files.
package gui.main;

import com.ur.swing.CardPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class G3OnScreenFileEditor extends CardPanel {
    private final JLabel title = new JLabel();
    private final DefaultListModel<String> files = new DefaultListModel<>();

    public G3OnScreenFileEditor() {
        add(title, BorderLayout.NORTH);
        add(new JScrollPane(new JList<>(files)), BorderLayout.CENTER);
        add(new JButton(new AbstractAction("Back") {
            @Override
            public void actionPerformed(ActionEvent e) {
                navigateBack();
            }
        }), BorderLayout.SOUTH);
    }

    @Override
    public void enter(Object context) {
        SelectFileContext fileContext = (SelectFileContext) context;
        title.setText("Edit file: " + fileContext);
        files.clear();
        File[] list = fileContext.folder().listFiles();
        for (File each : list == null ? new File[0] : list) {
            files.addElement(each.getName());
        }
    }
}
