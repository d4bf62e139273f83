/*
 * Table model with one row per named firewall interface, showing the interface name and its attack
 * and info audit policies. loadBindings builds the rows from an IpAuditConfig. getValueAt shows a
 * missing policy as the text -- None --, and setValueAt turns that text back into null. Every edit
 * enables the Apply button passed to the constructor.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.config.IpAuditConfig;
import com.jidesoft.grid.EditorContext;

import java.util.Vector;

import javax.swing.JButton;

class IpAuditBindingTableModel extends EntryTableModel
{
    /**
     * Column indexes used by every switch and check below.
     */
    final static int INTERFACE_COLUMN = 0;
    final static int ATTACK_POLICY_COLUMN = 1;
    final static int INFO_POLICY_COLUMN = 2;
    private EditorContext editorContext = new EditorContext("IPAuditBindingTableModel");
    private JButton applyButton;

    IpAuditBindingTableModel(JButton anApplyButton)
    {
        setColumnNames("Interface", "Attack Policy", "Info Policy");
        applyButton = anApplyButton;
    }

    void loadBindings(IpAuditConfig audit)
    {
        IpAuditConfig.AuditInterfaceTable table = audit.getInterfaces();
        FirewallInterface[] fes = audit.getFirewall().getNamedInterfaces();
        Vector data = new Vector();

        // Rows follow the order of getNamedInterfaces. An interface with no audit entry gets one
        // from createInterface, so every row has a non-null entry for getValueAt.
        for(int i = 0; i < fes.length; i++)
        {
            String name = fes[i].getNameIf();
            IpAuditConfig.AuditInterface ai = (IpAuditConfig.AuditInterface) table.get(name);
            if(ai == null)
            {
                ai = table.createInterface(name);
            }
            data.addElement(ai);
        }
        setEntries(data);
    }

    @Override
    public boolean isCellEditable(int i1, int i2)
    {
        // Only the two policy columns can be edited; the interface name is read-only.
        return i2 != INTERFACE_COLUMN;
    }

    @Override
    public Object getValueAt(int i1, int i2)
    {
        IpAuditConfig.AuditInterface ai = (IpAuditConfig.AuditInterface) getEntryAt(i1);

        switch(i2)
        {
            case INTERFACE_COLUMN:
                return ai.getInterfaceName();
            case ATTACK_POLICY_COLUMN:
                // The Attack column maps to the outbound policy and the Info column to the inbound
                // one; a null policy is shown as -- None --.
                return policyName(ai.getOutboundPolicy());
            case INFO_POLICY_COLUMN:
                return policyName(ai.getInboundPolicy());
        }

        return "";
    }

    private static String policyName(IpAuditConfig.AuditName policy)
    {
        return policy == null ? "-- None --" : policy.getName();
    }

    @Override
    public void setValueAt(Object val, int i1, int i2)
    {
        IpAuditConfig.AuditInterface ai = (IpAuditConfig.AuditInterface) getEntryAt(i1);
        // val must be a non-null String. Choosing -- None -- stores null, the reverse of
        // policyName.
        String policyName = (String) val;

        if(policyName.equals("-- None --"))
        {
            policyName = null;
        }

        switch(i2)
        {
            case ATTACK_POLICY_COLUMN:
                ai.setOutboundPolicy(policyName);
                break;
            case INFO_POLICY_COLUMN:
                ai.setInboundPolicy(policyName);
                break;
        }

        // Apply is enabled after every call, including for a column the switch leaves unchanged.
        applyButton.setEnabled(true);
    }

    @Override
    public EditorContext getEditorContextAt(int i1, int i2)
    {
        // Only the policy columns (index 1 and 2) get the shared editor context; the interface
        // column gets null.
        return i2 > INTERFACE_COLUMN ? editorContext : null;
    }
}
