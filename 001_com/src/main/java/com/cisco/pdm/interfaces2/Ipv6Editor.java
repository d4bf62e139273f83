/*
 * Wraps an Ipv6AddressEditor2 as a wizard Panel that edits the IPv6 settings of a firewall
 * interface. loadFrom fills the helper and the checkboxes from an interface, and the user then
 * works in the inner Ipv6Panel. applyChanges saves the helper's entry and, when the add-address
 * box was clicked on, writes the enable flag to the active configuration's default interface.
 * copyFromStandby replaces the active interface's IPv6 settings with a copy of the standby
 * interface's settings.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.cluster.ClusterManager;
import com.cisco.pdm.ipv6.Ipv6AddressEditor2;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.Ipv6InterfaceAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.wizard.WizardConfig;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class Ipv6Editor implements Panel {
    // ipv6Helper provides the methods used for loading and saving the
    // address data.

    private final WizardConfig activeDevice;
    private final WizardConfig standbyDevice;

    private final Ipv6AddressEditor2 ipv6Helper;

    private final String title;
    private final ManagerApplet parent;

    private final Ipv6Panel panel;
    private String selection;

    public Ipv6Editor(WizardPage page, String title, ManagerApplet parent) {
    	this.title = title;
    	this.parent = parent;

    	activeDevice = WizardPage.services;

    	standbyDevice = WizardPage.cacheServices;

    	// The helper must be assigned before the panel is built, because Ipv6Panel's field
    	// initializer calls ipv6Helper.getPanel(); swapping the two steps would give it a null
    	// helper.
    	ipv6Helper = new Ipv6AddressEditor2(activeDevice.getFirewall());

        panel = new Ipv6Panel();
    }

    // normal data access methods to the data added by this panel
    public List<Ipv6InterfaceAddress> getAddresses() {
        return (ipv6Helper.getAddressList());
    }

    public void loadFrom(FirewallInterface iface) {
    	Ipv6InterfaceInfo ipv6 = iface.ipv6Config;
        // The addresses are copied into a fresh list, so the helper edits its own list rather than
        // the interface's collection.
        List<Ipv6InterfaceAddress> list = new ArrayList<Ipv6InterfaceAddress>();
        for (Ipv6InterfaceAddress address: ipv6.getAddresses()) {
        	list.add(address);
        }
        // the editor is loaded with the interface's current address list
        Ipv6InterfaceAddress addr = new Ipv6InterfaceAddress();
        // The standby flag is set only in this mode; otherwise it keeps its previous value.
        if (AppState.isAnyMode()) {
        	ipv6Helper.setStandbyEnabled(ClusterManager.isInterfaceShown(iface)
        			&& ClusterManager.isInterfaceEnabled(iface));
        } 
       
        ipv6Helper.load(addr, false, list, ipv6);
        // A programmatic setSelected fires no ActionEvent, so addressChecked keeps the user's last
        // click and the box is restored to that choice.
        panel.setAddAddressChecked(panel.addressChecked);
        
        // IPv6 shows as enabled only if the interface has it enabled and ClusterManager reports
        // the interface as shown.
        panel.enableCheck.setSelected(ipv6.enabled &&
        		ClusterManager.isInterfaceShown(iface));
        panel.enableCheck.setEnabled(panel.addAddressCheck.isSelected());
        panel.addressPanel.setEnabled(panel.addAddressCheck.isSelected());
    }

    void applyChanges() {
        ipv6Helper.saveEntry();
        // Without the add-address choice the enabled flag is left unchanged. The flag is written
        // to the active configuration's default interface, which need not be the interface passed
        // to loadFrom.
        if (panel.addressChecked)
        	activeDevice.getDefaultInterface().ipv6Config.enabled = panel.enableCheck.isSelected();
    }

    void copyFromStandby() {
        FirewallInterface active = activeDevice.getDefaultInterface();
        FirewallInterface standby = standbyDevice.getDefaultInterface();
        // With no standby default interface the active settings are kept. Otherwise they are
        // replaced by a clone whose owner is set to the standby interface.
        if (standby != null) {
            Ipv6InterfaceInfo copy = standby.ipv6Config.clone();
            copy.setOwner(standby);
            active.ipv6Config = copy;
        }
    }
    
    void storeAddresses(FirewallInterface iface) {
    	Ipv6InterfaceInfo ipv6 = iface.ipv6Config;
        ArrayList<Ipv6InterfaceAddress> addresses = new ArrayList<Ipv6InterfaceAddress>();
        for (Ipv6InterfaceAddress addr: ipv6.getAddresses())
            addresses.add(addr);
        ipv6Helper.attach(addresses, ipv6);
    }

    @Override
    public ManagerApplet getContext() {
        return parent;
    }

    @Override
    public String getHelpTopic() {
        return title;
    }

    @Override
    public Searchable2[] getSubItems() {
        return null;
    }

    @Override
    public Component getComponent() {
        return panel;
    }

    @Override
    public boolean canActivate() {
        return true;
    }

    @Override
    public boolean canDeactivate() {
        // The page can be left only while the helper reports itself active.
        return ipv6Helper.isActive();
    }

    @Override
    public void activate2() {
    }

    @Override
    public void deactivate() {
    }

    public class Ipv6Panel extends JPanel implements ActionListener {
        JCheckBox addAddressCheck = new JCheckBox("Add an IPv6 Address");
        JCheckBox enableCheck = new JCheckBox("Enable IPv6 for the Interface");
        /**
         * This is the helper's own editor component; it is placed below the enable checkbox and is
         * enabled or disabled together with it.
         */
        JPanel addressPanel = (JPanel) ipv6Helper.getPanel();
        /**
         * Changes only when the user clicks the add-address box, and loadFrom uses it to restore
         * that box.
         */
        boolean addressChecked = false;
        boolean enableChecked = false;

        public Ipv6Panel() {
            ExtendedFormBuilder builder = new ExtendedFormBuilder("pref",this,false);
            builder.append(addAddressCheck);
            
            ExtendedFormBuilder builder2 = new ExtendedFormBuilder("pref",true);
            builder2.append(enableCheck);

            builder2.append(addressPanel);
            
            builder.append(builder2.getPanel());
            
            addAddressCheck.addActionListener(this);
            enableCheck.addActionListener(this);
            
            // The overridden setEnabled disables only the enable checkbox and the address panel
            // and does not call super, so the add-address box stays usable as the way to switch
            // them back on.
            this.setEnabled(false);
            builder.appendGlueRow();
            builder.appendLine(Box.createVerticalGlue());
        }

        void setAddAddressChecked(boolean cond)  {
            addAddressCheck.setSelected(cond);
        }
        
        public void setIpv6Enabled(boolean cond) {
        	enableCheck.setSelected(cond);
        }
        
        @Override
        public void setEnabled(boolean enabled) {
			enableCheck.setEnabled(enabled);
			addressPanel.setEnabled(enabled);
		}

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            if (actionEvent.getSource() == addAddressCheck) {
                addressChecked = addAddressCheck.isSelected();
                enableCheck.setEnabled(addressChecked);
                addressPanel.setEnabled(addressChecked);
                // The fields are refreshed from the helper whenever the address section is
                // switched on.
                if (addressChecked) ipv6Helper.updateFields();
                
            } else if (actionEvent.getSource() == enableCheck) {
                enableChecked = enableCheck.isSelected();
            }
        }
        
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public String getSelection() {
        return selection;
    }
}
