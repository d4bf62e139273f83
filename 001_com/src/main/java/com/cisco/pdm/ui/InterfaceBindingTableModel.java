/*
 * Shows one row per named firewall interface with its attack and info audit policies. load builds
 * the rows from an IpAuditConfig, adding an audit entry to the config for each interface that
 * lacks one. The attack column reads and writes the outbound policy and the info column the
 * inbound policy, with "-- None --" standing for no policy both ways. Each edit enables the given
 * Apply button.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.config.IpAuditConfig;
import com.jidesoft.grid.EditorContext;

import java.util.Vector;

import javax.swing.JButton;

class InterfaceBindingTableModel extends VectorTableModel
{
    static final int COL_INTERFACE = 0;
    static final int COL_ATTACK_POLICY = 1;
    static final int COL_INFO_POLICY = 2;

    /**
     * Shared by both policy columns through getEditorContextAt.
     */
    private EditorContext editorContext =
        new EditorContext("IPAuditBindingTableModel");
    private JButton applyButton = null;

    InterfaceBindingTableModel(JButton button)
    {
        setColumnNames("Interface", "Attack Policy", "Info Policy");
        applyButton = button;
    }

    /**
     * Rows follow the order of getNamedInterfaces; loading can change the config by adding missing
     * interface entries.
     */
    void load(IpAuditConfig config)
    {
        IpAuditConfig.InterfaceTable interfaces = config.getInterfaces();
        FirewallInterface[] firewallInterfaces = config.getFirewall().getNamedInterfaces();
        Vector data = new Vector();

        for (int i = 0; i < firewallInterfaces.length; i++) {
            String ifName = firewallInterfaces[i].getNameIf();
            IpAuditConfig.InterfaceAudit binding = (IpAuditConfig.InterfaceAudit)interfaces.lookup(ifName);
            if (binding == null) {
                binding = interfaces.addInterface(ifName);
            }
            data.addElement(binding);
        }
        setRows(data);
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        // The interface name is read-only; both policy columns are editable.
        return column != COL_INTERFACE;
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        IpAuditConfig.InterfaceAudit binding = (IpAuditConfig.InterfaceAudit)getRowAt(row);
        switch (column) {
        case COL_INTERFACE:
            return binding.getInterfaceName();
        case COL_ATTACK_POLICY:
            return policyName(binding.getOutboundPolicy());
        case COL_INFO_POLICY:
            return policyName(binding.getInboundPolicy());
        default:
            return "";
        }
    }
    
    /**
     * A null policy is shown as "-- None --", the same text setValueAt turns back into null.
     */
    private static String policyName(IpAuditConfig.AuditPolicy policy)
    {
        return (policy == null ? "-- None --" : policy.getName());
    }

    /**
     * The value must be a String; "-- None --" clears the policy. Any edit enables Apply, even one
     * to an unknown column.
     */
    @Override
    public void setValueAt(Object object, int row, int column)
    {
        IpAuditConfig.InterfaceAudit binding = (IpAuditConfig.InterfaceAudit)getRowAt(row);
        String name  = (String)object;
        if (name.equals("-- None --")) {
            name = null;
        }
        switch (column) {
        case COL_ATTACK_POLICY:
            binding.setOutboundPolicy(name);
            break;
        case COL_INFO_POLICY:
            binding.setInboundPolicy(name);
            break;
        }
        applyButton.setEnabled(true);
    }

    @Override
    public EditorContext getEditorContextAt(int row, int column)
    {
        // Column 0 gets no editor context, matching its read-only state.
        return column > 0 ? editorContext : null;
    }
}
