/*
 * Editor for the environment status cell. It shows the status text with an OK, critical or unknown
 * icon next to a details button. getTableCellEditorComponent records the edited row's member name.
 * The button later uses that name to fetch the member's ClusterHardwarePanel from the shared map,
 * refresh it from the current device, show it in a dialog and then end editing. One panel, label
 * and button are reused for every cell.
 */
package com.cisco.pdm.cluster.monitor;

import com.cisco.dnd.DelegatingSortableTableModel;
import com.cisco.pdm.core.MainFrame;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.gui.swing.dialog.DialogFactory;
import com.cisco.pdm.icon.ImageResources;
import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.AbstractCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

class MemberStatusEditor extends AbstractCellEditor implements TableCellEditor {

    private final static Icon OK_ICON = ImageResources.permitIcon;
    private final static Icon CRITICAL_ICON = ImageResources.blockedLinkIcon;
    private final static Icon UNKNOWN_ICON = new ImageIcon(ImageResources.statusUnknownImage);
    private final static Icon DETAILS_ICON = new ImageIcon(ImageResources.expandEnvStatusImage);

    /**
     * Keyed by member name. It must hold an entry for every member the table shows, because the
     * button uses the looked-up panel directly.
     */
    private HashMap<String, ClusterHardwarePanel> environmentPanels;
    private JPanel panel;
    private JLabel label;
    private JideButton detailsButton;

    /**
     * Set on each edit and read later by the button listener, so it always names the member of the
     * last edited row.
     */
    String memberName;
    String statusText;

    public MemberStatusEditor(HashMap<String, ClusterHardwarePanel> environmentPanels) {
        this.environmentPanels = environmentPanels;

        panel = new JPanel();
        label = new JLabel();
        detailsButton = new JideButton(DETAILS_ICON);
        detailsButton.setContentAreaFilled(false);
        detailsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionevent) {
                ClusterHardwarePanel dialog = MemberStatusEditor.this.environmentPanels.get(memberName);
                dialog.updateData(MainFrameController.currentDevice());
                DialogFactory.showDialog(MainFrame.getFrame(), "Cluster Member Environment Status - " + memberName,
                        true, dialog, "Close", null, null, null, null);
                // Ends editing after the dialog so the table drops the editor and paints the cell
                // normally again.
                fireEditingStopped();
            }
        });

        panel.add(label, "Center");
        panel.add(detailsButton);
    }

    /**
     * Exact, case-sensitive match on "Critical" and "OK"; any other text gets the unknown icon. s
     * must not be null, and the only caller passes a non-null string.
     */
    protected Icon getStatusIcon(String s) {
        Icon thisIcon = null;
        if (s.equals("Critical")) {
            thisIcon = CRITICAL_ICON;
        } else if (s.equals("OK")) {
            thisIcon = OK_ICON;
        } else {
            thisIcon = UNKNOWN_ICON;
        }
        return thisIcon;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // An edited cell always uses the table's selection colors, whatever isSelected says.
        panel.setForeground(table.getSelectionForeground());
        panel.setBackground(table.getSelectionBackground());
        label.setForeground(table.getSelectionForeground());
        label.setBackground(table.getSelectionBackground());

        // row goes to the sorting model's getValue; the table's model must be a
        // DelegatingSortableTableModel or the cast throws.
        ClusterMemberInfo device = (ClusterMemberInfo) ((DelegatingSortableTableModel) table.getModel()).getValue(row);
        memberName = device.getName();

        // A null value shows empty text and no icon, as EnvironmentStatusRenderer does.
        if (value != null) {
            statusText = value.toString();
            label.setText(statusText);
            label.setIcon(getStatusIcon(statusText));
        } else {
            statusText = "";
            label.setText(statusText);
            label.setIcon(null);
        }
        return panel;
    }

    @Override
    public Object getCellEditorValue() {
        // The editor value is the panel itself, not the status text.
        return panel;
    }

}
