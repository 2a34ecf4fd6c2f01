// Stand-in for the host platform's variables feed: the controller stand-in's variables, told to display listeners.
package com.ur.view.variables;

import com.ur.i18n.TextResource;
import com.ur.monitor.RobotStateListener;
import com.ur.util.event.EventNotificationService;
import com.ur.view.hmc.ControllerSimulation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Singleton;
import javax.swing.table.AbstractTableModel;

@Singleton
public class VariablesServer {
    private Map<String, String> lastSeen = Collections.emptyMap();

    /** Tells the listeners the controller's variables whenever a published state finds them changed. */
    public VariablesServer() {
        EventNotificationService.register(this, RobotStateListener.class, state -> {
            Map<String, String> now = new TreeMap<>(ControllerSimulation.variables());
            if (!now.equals(lastSeen)) {
                lastSeen = now;
                tell(now);
            }
        });
    }

    public interface VariablesDisplayEventListener {
        void variablesDisplayChanged(Map<String, String> variables);
    }

    /** Two columns, name and value, one row per variable. */
    public static class DefaultVariablesTableModel extends AbstractTableModel {
        private List<Map.Entry<String, String>> rows = new ArrayList<>();

        public DefaultVariablesTableModel(TextResource textResource) {
        }

        public void setVariables(Map<String, String> variables) {
            rows = new ArrayList<>(variables.entrySet());
            fireTableDataChanged();
        }

        public int getRowCount() {
            return rows.size();
        }

        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int column) {
            return column == 0 ? "Name" : "Value";
        }

        public Object getValueAt(int row, int column) {
            Map.Entry<String, String> entry = rows.get(row);
            return column == 0 ? entry.getKey() : entry.getValue();
        }
    }

    /** Tells the listeners the variables the controller holds now. */
    public void updateModels() {
        tell(new TreeMap<>(ControllerSimulation.variables()));
    }

    /** Tells the listeners that no variables are shown. */
    public void clear() {
        tell(Collections.emptyMap());
    }

    private void tell(final Map<String, String> variables) {
        EventNotificationService.notify(VariablesDisplayEventListener.class, listener -> listener.variablesDisplayChanged(variables));
    }
}
