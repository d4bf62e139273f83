/*
 * Panel that shows a single table in a scroll pane under a section header, with no toolbar
 * buttons. All three button getters return null, so ToolbarButtons callers get only the table.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ClientCertificatePanel extends JPanel implements ToolbarButtons {
    EnhancedTable table = new EnhancedTable();
    JScrollPane scrollPane = new JScrollPane(table);

    public ClientCertificatePanel() {
        // Build errors are printed and swallowed, which leaves the panel partly built.
        try {
            buildUi();
        } catch (Exception e) {
			e.printStackTrace();
        }
    }

    void buildUi() throws Exception {
        // The empty button array gives the scroll pane no buttons beside it.
        ScrollPaneFormBuilder panelBuilder = new ScrollPaneFormBuilder(scrollPane, new JButton[]{}, this);
        panelBuilder.setGrowRow();
        panelBuilder.setSectionHeader("Configure an interface to require an user certificate.");
    }

    @Override
    public AbstractButton getAddButton() {
        return null;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return null;
    }

    @Override
    public AbstractButton getEditButton() {
        return null;
    }

    @Override
    public EnhancedTable getTable() {
        return table;
    }
}
