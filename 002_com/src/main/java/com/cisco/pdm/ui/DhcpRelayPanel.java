/*
 * Builds the Swing form for DHCP relay settings and hands its server table and its Add, Edit and
 * Delete buttons to other code through the ButtonTablePanel getters. The constructor reads the
 * device from AsdmMainWindow and lays out everything except the interface-server section, which a
 * caller supplies later through addInterfaceServers. Device feature checks decide whether the form
 * shows one timeout field or separate IPv4 and IPv6 timeout fields, and whether the trust check
 * box is added. layoutBuilder is shared between the two build steps, so addInterfaceServers only
 * works after buildLayout has completed.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.ui.swing.form.FormPanelBuilder;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.cisco.pdm.ui.widgets.fields.NumericField;
import com.cisco.pdm.pdmdata.Firewall;

import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class DhcpRelayPanel extends JPanel implements ButtonTablePanel {
    /**
     * Read once in the constructor; every feature check in the layout code uses it, so it must be
     * non-null before buildLayout runs.
     */
    private Firewall firewall;

    ListTable globalServerTable = new ListTable();
    JScrollPane globalServerScroll = new JScrollPane(globalServerTable);
    private ListTable interfaceServerTable = new ListTable();
    private JScrollPane interfaceServerScroll = new JScrollPane(interfaceServerTable);
    private JButton addButton = new JButton("Add");
    private JButton editButton = new JButton("Edit");
    private JButton deleteButton = new JButton("Delete");
    NumericField timeoutField = new NumericField(4);
    NumericField ipv6TimeoutField = new NumericField(4);
    JCheckBox trustCheckBox = new JCheckBox("Set dhcp relay information as trusted on all interfaces.");
    private FormPanelBuilder layoutBuilder;

    /**
     * Any exception from buildLayout is printed and swallowed, leaving a partly built panel; if it
     * fails before layoutBuilder is assigned, a later addInterfaceServers call throws
     * NullPointerException.
     */
    public DhcpRelayPanel() {
        firewall = AsdmMainWindow.getFirePowerDevice();
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Edit and Delete start disabled and nothing in this class enables them; both timeout fields
     * default to 60 seconds.
     */
    void buildLayout() throws Exception {
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);
        timeoutField.setText(Integer.toString(60));
        ipv6TimeoutField.setText(Integer.toString(60));
        interfaceServerTable.setVisibleRows(4);

        FormPanelBuilder globalServerBuilder = new FormPanelBuilder("pref:grow", true);
        globalServerBuilder.append(globalServerScroll);
        globalServerBuilder.setAlignment(FormAlignment.FILL);

        // The table wrapped with the three buttons is interfaceServerTable, and this bar is later
        // placed under the "Global DHCP Relay Servers" separator; its description follows the same
        // feature check as the timeout fields.
        ButtonBar2 serverButtons = new ButtonBar2(interfaceServerScroll, 
                new JButton[] { addButton, editButton, deleteButton }, true);
        if (firewall.isFeatureEnabled(129)) {
            serverButtons.setDescription("Specify up to 10 IPv4 servers and 10 IPv6 servers to which DHCP requests would be relayed.");
        } else {
            serverButtons.setDescription("Specify up to 10 servers to which DHCP requests would be relayed.");
        }

        // Eleven columns leave room for the label, field and unit of two timeouts side by side;
        // with a single timeout only the first columns are filled.
        FormPanelBuilder timeoutBuilder = new FormPanelBuilder("pref, lgap, pref, lgap, pref, urgap, pref, lgap, pref, lgap, pref", true);
        if (firewall.isFeatureEnabled(129)) {
            timeoutBuilder.append("IPv4 Timeout:", timeoutField);
            timeoutBuilder.append("seconds");
            timeoutBuilder.append("IPv6 Timeout:", ipv6TimeoutField);
            timeoutBuilder.appendUnit("seconds");
        } else {
            timeoutBuilder.append("Timeout:", timeoutField);
            timeoutBuilder.appendUnit("seconds");
        }

        // Passing this makes the panel itself the builder's target, so every later append,
        // including those in addInterfaceServers, adds rows to this panel.
        layoutBuilder = new FormPanelBuilder("pref:grow", this);
        layoutBuilder.appendSeparator("DHCP Relay Agent");
        layoutBuilder.append(globalServerBuilder.getPanel());
        layoutBuilder.setAlignment(FormAlignment.FILL);
        layoutBuilder.appendSeparator("Global DHCP Relay Servers");
        layoutBuilder.appendPanel(serverButtons.getPanel());
        layoutBuilder.nextRow();
        layoutBuilder.append(timeoutBuilder.getPanel());
    }

    /**
     * Appends after the timeout row, so it must be called once the constructor has finished, and
     * each call adds another separator and section.
     */
    public void addInterfaceServers(Container c) {
        layoutBuilder.appendSeparator("DHCP Relay Interface Servers");
        layoutBuilder.append(c);
        layoutBuilder.setAlignment(FormAlignment.FILL);
        if (firewall.isFeatureEnabled(121)) {
            layoutBuilder.append("");
            layoutBuilder.append(trustCheckBox);
        }
    }

    @Override
    public ListTable getInterfaceServerTable() {
        return interfaceServerTable;
    }

    @Override
    public AbstractButton getAddButton() {
        return addButton;
    }

    @Override
    public AbstractButton getEditButton() {
        return editButton;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return deleteButton;
    }
}
