/*
 * Static helpers for a SplitTablePane that edits a message map. createMessageTable wraps the table
 * in a collapsible "Message Table" section with a hint and a restore button. setupMessageTable
 * installs a model over a LimitedStringMap. validateMessages and getMessages commit any open cell
 * edit before reading. setupMessageTable must run before either of those two, because they cast
 * the table model to MapTableModel.
 */
package com.cisco.pdm.aaa.ui2;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.CollapsibleSection2;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.pdmdata.aaa.SdiPromptMessages;
import com.cisco.pdm.pdmdata.model.LimitedStringMap;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.MapTableModel;
import com.cisco.pdm.config.widgets.table.SplitTablePane;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.table.TableCellEditor;

class MessageTableHelper {

    /**
     * Shared by every section this class creates: collapsing or expanding one section sets the
     * starting state of the next one.
     */
    private static boolean collapsed = true;

    static boolean hasAdAgentSupport() {
        return AaaServerHost.isFeatureSupported(MainFrameController.currentDevice(),
                1);
    }

    static CollapsibleSection2 createMessageTable(final SplitTablePane table) {
        // The override records every change in the static flag, including the initial call below.
        CollapsibleSection2 section = new CollapsibleSection2("Message Table") {
            @Override
            public void setCollapsed(boolean collapsed) throws PropertyVetoException {
                super.setCollapsed(collapsed);
                MessageTableHelper.collapsed = collapsed;
            }
        };
        // An exception from the initial collapse is ignored, so the section is still built and
        // returned.
        try {
            section.setCollapsed(collapsed);
        } catch (Exception e) { }
        JPanel contentsPanel = new JPanel();
        section.setContentPane(contentsPanel);

        AbstractAction restoreAction = new AbstractAction("Restore default message texts")
        {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Installs a new model over a fresh SdiPromptMessages. The caller's earlier map is
                // left unchanged, and getMessages afterwards returns the new map.
                setupMessageTable(new SdiPromptMessages(), table);
            }
        };

        ExtendedFormBuilder builder1 = new ExtendedFormBuilder("pref:grow", contentsPanel);
        String hint1 = "(Double-click in a text cell to make changes.)";
        builder1.appendLine(table);
        builder1.appendLabelLine(hint1);
        builder1.appendLine(new JButton(restoreAction));
        return section;
    }

    static void setupMessageTable(LimitedStringMap messageProperties, SplitTablePane table) {
        // Set up the table
        MessageTableModel messageTableModel = new MessageTableModel(messageProperties);
        table.setModel(messageTableModel);
        table.setColumnWidths(new int[] {140, 100});
        table.setPreferredSize(new Dimension(10, 160));
    }


    static boolean validateMessages(SplitTablePane table)
    {
        // Stopping the editor first writes any text still being typed into the model; without it
        // the check would read the old value.
        TableCellEditor editor = table.getMainTable().getCellEditor();
        if(editor != null)
            editor.stopCellEditing();
        MapTableModel model = (MapTableModel)table.getModel();
        for(int i = 0; i < model.getRowCount(); i++)
        {
            Object value = model.getValueAt(i, 1);
            // Values must not be null. The first empty text scrolls to its row, shows the message
            // and returns, so only one row is reported per call.
            if(value.toString().length() == 0)
            {
                table.getMainTable().scrollToRow(i);
                table.requestFocus();
                StandardDialog2.showMessage(table, "Message text cannot be empty.", 2);
                return false;
            }
        }

        return true;
    }

    static LimitedStringMap getMessages(SplitTablePane table) {
        TableCellEditor editor = table.getMainTable().getCellEditor();
        if(editor != null)
            editor.stopCellEditing();
        return ((MapTableModel)table.getModel()).getMap();
    }

    private static class MessageTableModel extends MapTableModel
    {

        MessageTableModel(LimitedStringMap map)
        {
            setColumnNames("Message Name", "Message Text");
            setMap(map);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Only the text column is editable; the message names serve as fixed keys.
            return column == 1;
        }

        @Override
        public void setValueAt(Object aValue, int row, int column) {
            // Writes straight into the backing map under the row's name, so edits change the
            // LimitedStringMap itself.
            String name = getValueAt(row, 0).toString();
            map.put(name, aValue);
        }

    }

}
