package com.cisco.pdm.b.ab.f.ipsecgroup;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.crypto.ClientUpdate;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel holding the client software update table.
 */
class ClientSoftwarePanel extends JPanel {
    /**
     * Package-private so ClientSoftwarePage can pass the table to ClientUpdateTab.
     */
    EnhancedTable clientSoftwareTable = new EnhancedTable();

    public ClientSoftwarePanel() {
        super();

        // Layout errors are printed, not rethrown, so the panel may be partly built.
        try {
            initLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Setup the layout of the client software panel
    private void initLayout() throws Exception {
        // Make sure the table is big enough to show all the OS types
        clientSoftwareTable.setVisibleRows(ClientUpdate.getOsTypes().length);

        // Shown as a label below the table.
        String tip = "(Double-click in a cell to start making changes.)";

        ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("pref:grow",
                this, true);

        formBuilder.appendLabelStr("Client Software Update Table");
        formBuilder.appendLine(new JScrollPane(clientSoftwareTable));
        formBuilder.appendLabelStr(tip);
    }
}
