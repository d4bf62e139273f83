/*
 * Edits the HTTPS and DTLS ports of the device's WebVPN configuration, and the IKEv2
 * client-services port of each interface where IKEv2 is enabled with a nonzero port. loadSettings
 * fills PortPanel from the current device, isActive validates the fields and saveSettings writes
 * them back. All three follow the same stages: a read-only page handles only the HTTPS port, and
 * the client-services stage runs only when PortPanel placed the client port field into a layout.
 * With several interfaces, a checkbox switches between one shared port and a per-interface table
 * backed by PortTableModel. Table edits reach the device only on save.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.DelegatingSortableTableModel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.crypto.CryptoIkeEnable;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

/**
 * Port settings page
 */

public class PortSettingsPage implements ReorderableItems{

    /**
     * Built once in the constructor. Its layout depends on readOnly and on the interfaces selected
     * at that moment.
     */
    private PortPanel panel;
    private boolean readOnly;
    /**
     * Passed only to VpnAccessPanel.validatePort when the HTTPS port is checked.
     */
    private DelegatingSortableTableModel device;

    public PortSettingsPage(DelegatingSortableTableModel device, boolean readOnly) {
        this.device = device;
        this.readOnly = readOnly;
        // The panel decides here which rows exist, so later changes to the device's interface set
        // are not reflected in its layout.
        panel = new PortPanel(readOnly);
    }

    public String getTitle() {
        return "Configure Port Settings";
    }

    public Component getComponent() {
        return panel;
    }

    public void loadSettings() {
        WebvpnConfig cfg = MainFrameController.currentDevice().getWebvpnConfig();
        // Ports are shown as plain decimal text, for example 443 becomes "443".
        panel.httpsPortField.setText(cfg.getPort() + "");

        // A read-only page has only the HTTPS field, so the remaining fields are not filled.
        if (readOnly) return;

        panel.dtlsPortField.setText(cfg.getDeviceSettings().getPort() + "");

        // The client port field gets a parent only when createInterfacePortsPanel found at least
        // one interface. Without a parent there is no client-services section to load.
        if (panel.clientPortField.getParent() == null) return;

        CryptoIkeEnable ikev2config =  MainFrameController.currentDevice().getFeatureConfig().getCryptoIkeEnable();
        // This list is not empty here, because the field would have no parent otherwise, so get(0)
        // below has an element.
        Vector interfaces = getSelectedInterfaces();

        // Initialize the shared field from the first interface.
        panel.clientPortField.setText(
               ikev2config.getIkev2Port(
                       ((FirewallInterface)interfaces.get(0)).getNameIf()) + "");
        // With one interface only the shared field exists; the table and checkbox are used only
        // for two or more.
        if (interfaces.size() > 1) {
            panel.clientPortTable.setModel(new PortTableModel(interfaces));
            // Ports 443, 443, 443 check the box. Ports 443, 8443 uncheck it, which through the
            // checkbox listener shows the table and hides the shared field.
            panel.sameForAllCheckBox.setSelected(allPortsEqual());
            // When all ports already match, the checkbox is hidden and the shared field stays in
            // use. The box is offered only when the ports differ.
            panel.sameForAllCheckBox.setVisible(!panel.sameForAllCheckBox.isSelected());
        }
    }

    /**
     * Call isActive first: Integer.parseInt throws on text that is not a number, and isActive is
     * where these fields are range-checked.
     */
    public void saveSettings() {
        WebvpnConfig cfg = MainFrameController.currentDevice().getWebvpnConfig();
        int https = Integer.parseInt(panel.httpsPortField.getText());
        cfg.setPort(https);
        // The DTLS and client ports are never written from a read-only page.
        if (readOnly) return;

        cfg.getDeviceSettings().setPort(
            Integer.parseInt(panel.dtlsPortField.getText()));

        // No client-services section was built, so no interface port is written.
        if (panel.clientPortField.getParent() == null) return;

        CryptoIkeEnable ikev2config =  MainFrameController.currentDevice().getFeatureConfig().getCryptoIkeEnable();
        // One shared value is written to every selected interface, and each interface is also
        // marked IKEv2-enabled.
        if (getSelectedInterfaces().size() == 1 ||
                panel.sameForAllCheckBox.isSelected()) {
            int value = Integer.parseInt(panel.clientPortField.getText());
            for (Iterator iterator = getSelectedInterfaces().iterator(); iterator.hasNext();) {
                FirewallInterface interf = (FirewallInterface)iterator.next();
                ikev2config.setIkev2InterfaceConfig(interf.getNameIf(), true, value);
            }
        } else {
            // Each interface gets the port held for it in the table model, including values the
            // user edited and did not change back.
            Map<FirewallInterface, Integer> portmap =  ((PortTableModel)panel.clientPortTable.getModel()).getPortMap();
            for (Iterator iterator = getSelectedInterfaces().iterator(); iterator.hasNext();) {
                FirewallInterface interf = (FirewallInterface)iterator.next();
                ikev2config.setIkev2InterfaceConfig(interf.getNameIf(), true, portmap.get(interf));
            }
        }
    }

    public boolean isCancelAllowed() {
        return true;
    }

    public String getCaption() {
        return "remote_access_ports";
    }

    /**
     * Returns false after the first invalid field, whose dialog is shown by the validators. The
     * checks follow the same stages as loadSettings and saveSettings.
     */
    public boolean isActive() {
        if (!VpnAccessPanel.validatePort(panel.httpsPortField, device)) return false;

        if (readOnly) return true;

        // The DTLS port must lie in 1..65535, for example 0 and 65536 are rejected.
        if (!MessageDialogs.validateIntegerRange(panel, panel.dtlsPortField, 1, 65535)) return false;

        if (panel.clientPortField.getParent() == null) return true;

        //On multi interfaces if "Same for all intereface" is not checked "client service port" field is invisible,
        //so we should validate each client service port.
        if (getSelectedInterfaces().size() == 1 ||
                panel.sameForAllCheckBox.isSelected()) {
            return MessageDialogs.validateIntegerRange(panel, panel.clientPortField, 1, 65535);
        } else {
            // Commits a cell still being edited, so the value typed last is checked rather than
            // the previous one.
            if (panel.clientPortTable.getCellEditor() != null) {
                panel.clientPortTable.getCellEditor().stopCellEditing();
            }
            TableModel model = panel.clientPortTable.getModel();
            for (int row = 0; row < model.getRowCount(); row++) {
                // Each per-interface port must lie in 1..65535. The first failing row shows the
                // message and focuses the table.
                int port = (Integer)model.getValueAt(row, 1);
                if (port < 1 || port > 65535) {
                    MessageDialogs.showErrorAndFocus(panel, panel.clientPortTable, "IPsec client-services port must be a number between 1 and 65535.");
                    return false;
                }
            }
            return true;
        }
    }



    /////////////////////////////////////////////////////////////////////////////////////

    private static Vector<FirewallInterface> getSelectedInterfaces() {
        // Read fresh from the device on every call. Only interfaces with IKEv2 enabled and a
        // nonzero IKEv2 port are kept, in the device's interface order.
        CryptoIkeEnable ikev2config =  MainFrameController.currentDevice().getFeatureConfig().getCryptoIkeEnable();
        Vector<FirewallInterface> selected = new Vector<FirewallInterface>();
        for (FirewallInterface interf : MainFrameController.currentDevice().getFirewallInterfaces()) {
            if (ikev2config.isIkev2EnabledOn(interf.getNameIf())) {
                int port = ikev2config.getIkev2Port(interf.getNameIf());
                if (port != 0) {
                    selected.add(interf);
                }
            }
        }
        return selected;
    }

    /**
     * True for zero or one interface. Otherwise true only when every selected interface shares the
     * first interface's port.
     */
    private static boolean allPortsEqual() {
        // -100 marks "no port seen yet". The first interface stores its port, and any later port
        // that differs returns false at once, for example 443, 443, 8443 stops at the third.
        int last = -100;
        CryptoIkeEnable ikev2config =  MainFrameController.currentDevice().getFeatureConfig().getCryptoIkeEnable();
        for (Iterator iterator = getSelectedInterfaces().iterator(); iterator.hasNext();) {
            FirewallInterface interf = (FirewallInterface)iterator.next();
            if (last == -100) {
                last = (ikev2config.getIkev2Port(interf.getNameIf()));
            }
            else if (last != ikev2config.getIkev2Port(interf.getNameIf())) {
                return false;
            }
        }
        return true;
    }


    //////////////////////////////////////////////////////////////////////////////////
    private static class PortTableModel extends VectorTableModel<FirewallInterface> {
        /**
         * Working copy of the ports, keyed by interface. Edits change only this map until
         * saveSettings reads it through getPortMap.
         */
        private transient Map<FirewallInterface, Integer> portsByInterface = new HashMap<FirewallInterface, Integer>();

        /**
         * Seeds the map from the device's current IKEv2 port of each listed interface.
         */
        PortTableModel(Vector<FirewallInterface> interfaces) {
            super(interfaces);
            setColumnNames("Interface", "Port number");
            CryptoIkeEnable ikev2config =  MainFrameController.currentDevice().getFeatureConfig().getCryptoIkeEnable();
            for (FirewallInterface interf : interfaces) {
                Integer port = ikev2config.getIkev2Port(interf.getNameIf());
                portsByInterface.put(interf, port);
            }
        }

        Map<FirewallInterface, Integer> getPortMap() {
            return portsByInterface;
        }

        /**
         * Column 0 returns the interface object itself, column 1 its port from the map, and any
         * other column null.
         */
        public Object getValueAt(int row, int col) {
            FirewallInterface interf = getRowAt(row);
            switch (col) {
                case 0: return interf;
                case 1: return portsByInterface.get(interf);
            }
            return null;
        }

        /**
         * Stores the value as the row's port whatever the column. Only column 1 is editable, so
         * table edits arrive only there.
         */
        public void setValueAt(Object value, int row, int col) {
            FirewallInterface interf = getRowAt(row);
            portsByInterface.put(interf, (Integer)value);
        }

        public boolean isCellEditable(int row, int col) {
            return col == 1;
        }
    }



    //////////////////////////////////////////////////////////////////////////////////
    private static class PortPanel extends JPanel {
        /**
         * Package-visible so the outer page can read and fill these controls directly.
         */
        JTextField httpsPortField = new JTextField(5);
        JTextField dtlsPortField = new JTextField(5);
        JTextField clientPortField = new JTextField(5);
        EnhancedTable clientPortTable = new EnhancedTable();
        JCheckBox sameForAllCheckBox = new JCheckBox("Use the same port number for all interfaces");
        private static final String SERVICES_NOTE_TEXT =
            "IPsec client-services port is used by the AnyConnect client to " +
            "download profiles, software updates, perform SCEP enrollments and " +
            "for other similar things for IPsec connection.";
        private WrappingLabel servicesNoteArea = new WrappingLabel(SERVICES_NOTE_TEXT);

        PortPanel(boolean readOnly) {
            ExtendedFormBuilder b = new ExtendedFormBuilder("pref, lgap, pref, filler", this);
            // A read-only panel has just the HTTPS line and no alignment changes.
            if (readOnly) {
                b.appendLabelledLine("HTTPS Port:", httpsPortField);
            } else {
                b.appendSeparator("SSL Ports");
                b.appendLabelledLine("HTTPS Port:", httpsPortField);
                b.appendLabelledLine("DTLS Port:", dtlsPortField);

    		    // Null when no interface qualifies, in which case the client port field is never
    		    // added and keeps no parent.
    		    JPanel ifcPortPanel = createInterfacePortsPanel();
                if (ifcPortPanel != null) {
                    b.appendLineWithSpan(ifcPortPanel, 4);
                }

                httpsPortField.setHorizontalAlignment(JTextField.TRAILING);
                dtlsPortField.setHorizontalAlignment(JTextField.TRAILING);
                clientPortField.setHorizontalAlignment(JTextField.TRAILING);
            }
        }


        private JPanel createInterfacePortsPanel() {
            Vector selected = getSelectedInterfaces();
            if (selected.size() == 0) return null;
            ExtendedFormBuilder portsPanelBuilder = new ExtendedFormBuilder("pref, lgap, pref, filler");
            // One interface needs only the shared field; several also get the same-for-all
            // checkbox and the per-interface table.
            if (selected.size() == 1) {
                portsPanelBuilder.appendSeparator("IPsec Client Services Port");
                portsPanelBuilder.appendLineWithSpan(servicesNoteArea, 4);
                portsPanelBuilder.appendLabelledLine("IPsec Client Services Port:", clientPortField);
            } else {
                final JScrollPane scrollPane = new JScrollPane(clientPortTable);
                clientPortTable.setVisibleRows(3);
                clientPortTable.setHeaderReorderable(false);
                clientPortTable.setSortable(false);

                portsPanelBuilder.appendSeparator("IPsec Client Services Port");
                portsPanelBuilder.appendLineWithSpan(servicesNoteArea, 4);
                portsPanelBuilder.appendLineWithSpan(sameForAllCheckBox, 4);
                portsPanelBuilder.appendLabelledLine("Client Services Port:", clientPortField);
                portsPanelBuilder.appendLineWithSpan(scrollPane, 4);
                // The checkbox switches between the two inputs: checked shows the shared field and
                // hides the table, unchecked does the reverse.
                sameForAllCheckBox.addItemListener(new ItemListener(){
                    public void itemStateChanged(ItemEvent itemEvent) {
                        boolean selected = itemEvent.getStateChange() == ItemEvent.SELECTED;
                        scrollPane.setVisible(!selected);
                        ExtendedFormBuilder.setRowVisible(clientPortField, selected);
                    }
                });
                // Set after the listener is registered, so the switch from unchecked raises the
                // event and the initial layout hides the table.
                sameForAllCheckBox.setSelected(true);
                portsPanelBuilder.getPanel().setPreferredSize(new Dimension(100, 200));
            }
            return portsPanelBuilder.getPanel();
        }
    }
}
