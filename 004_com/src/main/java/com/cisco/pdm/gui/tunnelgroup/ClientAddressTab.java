/*
 * Client address assignment tab with two sections, one for DHCP servers and one for client
 * software. When the tunnel group's type is 3, refresh disables the whole panel and loads nothing.
 * For any other type it re-enables the panel if needed and then delegates to the base refresh.
 * setPanelEnabled walks nested JPanels recursively.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

class ClientAddressTab extends AaaServerGroupTab.ServerGroupTabBase
{
    ClientAddressTab(TabbedPageController page)
    {
        super(page, new ClientAddressPanel());
        // The superclass stored the new ClientAddressPanel as component, so this cast always
        // succeeds.
        ClientAddressPanel panel = (ClientAddressPanel)component;
        validators = new AaaServerGroupTab.GroupConfigSection[]{
            new DhcpServerListener(panel), new ClientSoftwareListener(panel)};
    }

    public String getHelpURL()
    {
        return "ae_tunnel_group_general_tab_client_address_assignment_tab";
    }

    public void refresh()
    {
        ClientAddressPanel updatePanel = (ClientAddressPanel)component;
        if (((TunnelGroup)page.getAttributes()).getType() == 3)
            setPanelEnabled(updatePanel, false);
        else
        {
            // setPanelEnabled sets the container's own flag last, so a disabled panel means a
            // disable pass is still in effect and has to be undone before loading.
            if (!updatePanel.isEnabled())
                setPanelEnabled(updatePanel, true);
            super.refresh();
        }
    }

    static void setPanelEnabled(Container container, boolean enabled)
    {
        Component[] components = container.getComponents();
        for (int i = 0; i < components.length; i++)
        {
            Component component = components[i];
            component.setEnabled(enabled);
            if (component instanceof JTextField)
                ((JTextField)component).setEditable(enabled);
            else if (component instanceof JComboBox)
            {
                // On disable, a blank item is added and selected so the combo shows nothing; on
                // enable, that blank is removed again and any exception from the removal is
                // ignored.
                if (!enabled)
                {
                    ((JComboBox)component).addItem("");
                    ((JComboBox)component).setSelectedItem("");
                }
                else try
                {
                    ((JComboBox)component).removeItem("");
                }
                catch (Exception e)
                {}
            }
            else if (component instanceof JCheckBox)
            {
                // Disabling also clears check boxes, and enabling does not restore their previous
                // state.
                if (!enabled)
                    ((JCheckBox)component).setSelected(false);
            }
            else if (component instanceof JPanel)
                setPanelEnabled((Container)component, enabled);
        }
        container.setEnabled(enabled);
    }
}
