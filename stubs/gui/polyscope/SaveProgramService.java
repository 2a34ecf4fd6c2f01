// Stand-in for the host platform's unsaved-changes tracker of the current program.
package gui.polyscope;

import com.ur.polyscope.viewfacade.program.ProgramEventListener;
import com.ur.util.event.EventNotificationService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Singleton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@Singleton
public class SaveProgramService {
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean changes;

    public SaveProgramService() {
        // A new or just saved program has no unsaved changes.
        EventNotificationService.register(this, ProgramEventListener.class, new ProgramEventListener() {
            public void onPostNewProgram() {
                setChanged(false);
            }

            public void onPostProgramSave() {
                setChanged(false);
            }
        });
    }

    public boolean hasChanges() {
        return changes;
    }

    public void setChanged(boolean changed) {
        if (changed != changes) {
            changes = changed;
            for (ChangeListener each : listeners) {
                each.stateChanged(new ChangeEvent(this));
            }
        }
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }
}
