package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.config.DhcpRelaySettings;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.settings.DhcpRelayServer3;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Set;
import java.util.Vector;

/**
 * The DHCP Relay page on the DhcpRelayPanel3 form: the relay agent table (one row per interface),
 * the global relay servers (Add/Edit/Delete through DhcpRelayAddDialog), the timeouts and the
 * trust setting, and the interface servers of DhcpRelayServerPanel below them. It also counts the
 * DHCP relay servers configured on the device, for the limit of 10 IPv4 relay servers that the
 * server editors (DhcpRelayAddDialog, DhcpRelayServerPanel2) check.
 */
public class DhcpRelayPanel2 extends BaseTablePane implements ItemListener {

    private final DhcpRelayPanel3 form;
    private final DhcpRelayInterfaceModel agentModel;
    private final DhcpRelayServerPanel interfaceServers;

    public DhcpRelayPanel2(TabPage page, ManagerApplet context) {
        super(page, context, new DhcpRelayPanel3());
        form = (DhcpRelayPanel3) container;
        agentModel = new DhcpRelayInterfaceModel(getApplyButton());
        form.agentTable.setModel(agentModel);
        interfaceServers = new DhcpRelayServerPanel(page, context, form);
        form.addInterfaceServers(interfaceServers.createContent());
        form.ipv4TimeoutField.bindButton(getApplyButton());
        form.ipv6TimeoutField.bindButton(getApplyButton());
        form.trustedBox.addItemListener(this);
    }

    private static DhcpRelaySettings settings() {
        return MainFrameController.currentDevice().getExtraSettings().getDhcpRelaySettings();
    }

    @Override
    protected KeyedCollection getModelData() {
        return settings().getEntries();
    }

    @Override
    protected BoundTableModel createBoundModel() {
        return new GlobalServerTableModel();
    }

    @Override
    protected EditableItem createEntryController() {
        return new DhcpRelayAddDialog(MainFrameController.currentDevice(), settings(), getContext());
    }

    @Override
    public void onOpen() {
        agentModel.setRows(new Vector<FirewallInterface>(
                java.util.Arrays.asList(MainFrameController.currentDevice().getActiveUnits())));
        form.ipv4TimeoutField.setIntValue(settings().getIpv4Timeout());
        form.ipv6TimeoutField.setIntValue(settings().getIpv6Timeout());
        form.trustedBox.setSelected(settings().isTrustedOnAllInterfaces());
        interfaceServers.onOpen();
        super.onOpen();
    }

    @Override
    public boolean isValid() {
        if (!validTimeout(form.ipv4TimeoutField) || !validTimeout(form.ipv6TimeoutField)) {
            MessageDialogs.showErrorAndFocus(container,
                    validTimeout(form.ipv4TimeoutField) ? form.ipv6TimeoutField : form.ipv4TimeoutField,
                    "The DHCP Relay timeout must be between " + DhcpRelaySettings.MIN_TIMEOUT
                    + " and " + DhcpRelaySettings.MAX_TIMEOUT + ".");
            return false;
        }
        return true;
    }

    private static boolean validTimeout(com.cisco.swing.field.NumberField field) {
        int timeout = field.getIntValue();
        return timeout >= DhcpRelaySettings.MIN_TIMEOUT && timeout <= DhcpRelaySettings.MAX_TIMEOUT;
    }

    @Override
    public void onUpdate() {
        settings().setAll(form.ipv4TimeoutField.getIntValue(), form.ipv6TimeoutField.getIntValue(),
                form.trustedBox.isSelected());
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        getApplyButton().setEnabled(true);
    }

    /** The global relay servers: the server's address and the interface it is reached through. */
    private static final class GlobalServerTableModel extends BoundTableModel {
        GlobalServerTableModel() {
            super("Server", "Interface");
        }

        @Override
        public Object getValueAt(int row, int col) {
            DhcpRelayServer3 server = (DhcpRelayServer3) getRowAt(row);
            return col == 0 ? server.getAddress().toString() : server.getInterfaceName();
        }
    }

    /**
     * Adds the IPv4 addresses of the global relay servers and the servers of every interface to
     * servers.
     */
    static void addConfiguredServers(Set<String> servers) {
        for (DhcpRelayServer3 server : MainFrameController.currentDevice().getExtraSettings()
                .getDhcpRelaySettings().getEntries()) {
            if (!server.isIpv6())
                servers.add(server.getAddress().toString());
        }
        for (FirewallInterface unit : MainFrameController.currentDevice().getActiveUnits()) {
            servers.addAll(unit.getQosConfig().getServers());
        }
    }
}
