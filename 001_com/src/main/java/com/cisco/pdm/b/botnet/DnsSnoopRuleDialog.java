/*
 * Dialog content for adding or editing a DNS snooping rule shown as a FilterStatusRow. The
 * constructor fills the interface selector with the device's interfaces plus a leading "Global
 * (All Interfaces)" entry. initialize in mode 2 loads the rule's policy parts, addresses, DNS map
 * choice and snooping flag into the form. The radio listeners switch the DNS map combo on or off
 * and reload its names. reset writes the form back: it finds or creates the service policy for the
 * chosen interface, updates the rule's DnsSnoop, and builds the new row that getEditedValue
 * returns. reset uses dnsSettings and ruleSet, which only a mode-2 initialize assigns.
 */
package com.cisco.pdm.b.botnet;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.classmatch.ActionBucketList;
import com.cisco.pdm.pdmdata.dynamicfilter.FilterStatusRow;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.DnsSnoop;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicy;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

/**
 * Editor for a DNS snooping rule.
 */
public final class DnsSnoopRuleDialog
    implements EditableItem, ItemListener, ActionListener
{

    /** The content page for the entry. */
    DnsSnoopingPanel form;

    boolean modified;

    /** The policy map of the edited rule. */
    PolicyMap policy;

    /**
     * The rule being edited, taken from the row's status; reset puts it into the new row.
     */
    ServicePolicyRule ruleSet;
    /**
     * The rule's class map; its first match ACL is kept in mapRef.
     */
    ClassMap interfaceInfo;
    /**
     * The service policy holding the rule; reset replaces it with the policy of the chosen
     * interface.
     */
    ServicePolicy accessRule;

    /**
     * Holds the incoming row after initialize and the rebuilt row after reset.
     */
    FilterStatusRow selectedRule;
    ExtendedAccessRule mapRef;

    /**
     * The rule's DNS inspect action; reset sets its snooping flag and map name.
     */
    DnsSnoop dnsSettings;

    /**
     * The editing mode; 2 when an existing rule is edited.
     */
    int mode = -1;


    /** Construtor. */
    public DnsSnoopRuleDialog(ManagerApplet applet)
    {
        form = new DnsSnoopingPanel(applet);
        form.interfaceSelector.loadInterfaces(MainFrameController.currentDevice());
        // The global entry goes in at index 0 after the interfaces load, so it is always first.
        // Its exact text is matched in getSelectedAccessRule, initialize and reset, so all of
        // those must change together.
        form.interfaceSelector.insertItemAt("Global (All Interfaces)", 0);
        form.defaultMapRadio.addItemListener(this);
        form.specifyMapRadio.addItemListener(this);
        form.manageButton.addActionListener(this);
        // The Manage button stays disabled and hidden, and the map combo stays off until the
        // specify-map radio is chosen.
        form.manageButton.setEnabled(false); 
        form.manageButton.setVisible(false);
        form.dnsMapCombo.setEnabled(false);
    }
    
    public ServicePolicy getSelectedAccessRule()
    {
        // The global entry maps to the device's global policy, which may be null; any other entry
        // maps to that interface's own policy.
        if (form.interfaceSelector.getSelectedName().equals("Global (All Interfaces)")) {
            return MainFrameController.currentDevice().getGlobalPolicy();
        }
        else {
            return form.interfaceSelector.getSelectedInterface().getServicePolicy();
        }
    }

    /**
     * Always active.
     */
    public boolean isActive()
    {
        return true;
    }
    
    public boolean isCancelAllowed()
    {
        return true;
    }


    /** Returns the help topic id. */
    public String getCaption()
    {
        return "specify_traffic_for_btf_dns_snoop";
    }

    public String getTitle()
    {
        // The title follows the mode given to initialize; any value other than 2 gives the add
        // title.
        return mode == 2 
                    ? "Edit DNS Snooping rule" : "Add DNS Snooping rule";
    }

    public Component getComponent2()
    {
        return form;
    }

    /**
     * Only mode 2 loads the rule into the form. In any other mode the fields keep their
     * previous values.
     */
    public void initialize(int mode, Object item, Object oSessionObj)
    {
        // The item is cast to FilterStatusRow in every mode, so callers must pass one or null.
        selectedRule = (FilterStatusRow) item;
        this.mode = mode;
        if (mode == 2)
        {
            this.mode = 2;

            // In mode 2, status gives the rule, its owner gives the policy map, session gives the
            // service policy and definition gives the class map.
            ruleSet = selectedRule.getStatus();
            policy = ruleSet.getPolicyOwner();
            accessRule = selectedRule.getSession();
            interfaceInfo = ruleSet.getDefinition();

            // The rule must carry a "DNS" inspect action of type DnsSnoop, or this cast fails.
            dnsSettings = (DnsSnoop)ruleSet.getInspectAction("DNS");

            // Any label containing "global" (case-sensitive) selects the Global entry. For
            // example, "global" selects "Global (All Interfaces)" while "inside" selects "inside".
            // The selector is then disabled so the interface cannot change while editing.
            String sInterface =  (selectedRule.getLabel().indexOf("global") != -1) 
                                        ? "Global (All Interfaces)" 
                                        : selectedRule.getLabel();
            form.interfaceSelector.selectByName(sInterface);
            form.interfaceSelector.setEnabled(false);

            form.sourceField.setAddress((AbstractNetworkObject) selectedRule.getResponse());
            form.destinationField.setAddress((AbstractNetworkObject) selectedRule.getResponseCode());

            form.dnsMapPanel.setLinesList(selectedRule.getMessages());

            // mapRef is the first match ACL, or null when the class map has none.
            if (interfaceInfo.getMatchAcl() != null) { 
                mapRef = interfaceInfo.getMatchAcl().get(0);
            } else {
                mapRef = null;
            }

            // Selecting the specify radio first makes itemStateChanged enable and fill the combo,
            // so the stored map name can then be picked. A null or empty name falls back to the
            // default radio.
            if (dnsSettings.getInspectMapName() != null && !dnsSettings.getInspectMapName().equals("")) {
                form.specifyMapRadio.setSelected(true);
                form.dnsMapCombo.setSelectedItem(dnsSettings.getInspectMapName());
            }
            else
            {
                form.defaultMapRadio.setSelected(true);
            } 

            form.snoopingCheckBox.setSelected(dnsSettings.isDynamicFilterSnoop());

        }
    }
    
    public void loadDnsMapNames()
    {
        ActionBucketList oBucketList;
        // The combo is cleared and then filled with every key of the device's "dns" policy
        // entries, in enumeration order.
        oBucketList = MainFrameController.currentDevice().getPolicyEntries("dns");

        String curItem   = "";
        
        Enumeration keys = oBucketList.getKeyEnumeration();
        
        form.dnsMapCombo.removeAllItems();
        while (keys.hasMoreElements())
        {
            curItem = (String) keys.nextElement();
            form.dnsMapCombo.addItem(curItem);
        } 
     
    }   
    
    public void reset()
    {
        String name      = "";
        String ifaceName = ""; 

        // ifaceName becomes "global" for the global entry and the selected interface name
        // otherwise; findPolicy uses it for naming and the new row uses it as its label.
        if (form.interfaceSelector.getSelectedName().equalsIgnoreCase("Global (All Interfaces)"))
        {
            ifaceName = "global";
        }
        else
        {
            ifaceName = form.interfaceSelector.getSelectedName();
        }
        if (form.interfaceSelector.getSelectedName().equalsIgnoreCase("Global (All Interfaces)"))
        {
            accessRule = MainFrameController.currentDevice().getGlobalPolicy();
            // With no global policy yet, a new one is built around the "global_policy" map and
            // registered on the device. policy is then always taken from accessRule.
            if (accessRule == null)
            {
                policy = findPolicy(ifaceName);
                accessRule = new ServicePolicy(findPolicy(ifaceName));
                MainFrameController.currentDevice().setGlobalExtension(accessRule);
            }
            policy = accessRule.getPolicyMap();
            
        }
        else
        {
            accessRule = form.interfaceSelector.getSelectedInterface().getServicePolicy();
            // An interface without a policy gets a new one around "<name>-policy", and the policy
            // is stored back on the interface in both cases.
            if (accessRule == null)
            {
                accessRule = new ServicePolicy(findPolicy(ifaceName));
            }
            policy = accessRule.getPolicyMap();
            form.interfaceSelector.getSelectedInterface().setServicePolicy(accessRule);
        }
        // The snooping flag is copied straight from the checkbox.
        if (!form.snoopingCheckBox.isSelected())
        {
            dnsSettings.setDynamicFilterSnoop(false);
        }
        else
        {
            dnsSettings.setDynamicFilterSnoop(true);
        }
        
        // The map name is set only when the specify radio is on; otherwise it becomes null, which
        // DnsSnoopTableModel shows as "--DEFAULT MAP--".
        if (form.specifyMapRadio.isSelected())
        {
            dnsSettings.setInspectMapName((String)form.dnsMapCombo.getSelectedItem());
        }
        else
        {
            dnsSettings.setInspectMapName(null);
        }

        // The returned row pairs the chosen service policy and policy map with the original
        // ruleSet and the interface label.
        selectedRule = new FilterStatusRow(accessRule, ruleSet, policy, ifaceName);
    }


    public Object getEditedValue()
    {
        return selectedRule;
    }


    public boolean isModified3()
    {
        // The dialog always reports its content as modified.
        return true;
    }


    private PolicyMap findPolicy(String name)
    {   
        PolicyMap policyMap = null;
            
        String suffix = "";
        
        // The suffix depends on the name: "global" (any case) becomes "global_policy", and
        // "outside" becomes "outside-policy".
        if (name.equalsIgnoreCase("global"))
        {   
            suffix = "_policy";
        }
            
        else
        {
            suffix = "-policy";
        }
            
        // An existing map with that name is reused; a new one is created only when none is found.
        policyMap = MainFrameController.currentDevice().findNatRule(name + suffix);
        
        if (policyMap == null)
        {
            policyMap = MainFrameController.currentDevice().createPolicyMap(name + suffix);
        }            
        
        return policyMap;
    }   

    public void itemStateChanged(ItemEvent ie)
    {
        // Deselect events fail the isSelected checks and are ignored, so each radio switch is
        // handled once, by the radio that became selected. Choosing default disables and empties
        // the combo; choosing specify enables it and reloads the names.
        if (ie.getSource() == form.defaultMapRadio && form.defaultMapRadio.isSelected()) {
            form.manageButton.setEnabled(false);
            form.dnsMapCombo.setEnabled(false);
            form.dnsMapCombo.removeAllItems();
        }
        else if (ie.getSource() == form.specifyMapRadio && form.specifyMapRadio.isSelected()) {
            form.manageButton.setEnabled(true);
            form.dnsMapCombo.setEnabled(true);
            loadDnsMapNames();
        }
    }
    

    public void actionPerformed(ActionEvent e)
    {   
        if (e.getSource() == form.manageButton)
        {          
        }
    }
}
