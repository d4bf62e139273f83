/*
 * Edits the device's tunnel-group mapping settings: four checkboxes for the matching methods and
 * an optional default connection profile. onOpen loads the profile names and current settings into
 * the panel, and any item change enables Apply. onUpdate writes the checkbox states and the chosen
 * profile back to the same settings object. An empty default group name stands for no default
 * profile.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.crypto.TunnelGroupMapSettings;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

public class ConnectionOptionsPage extends PanelController implements ItemListener
{
    private CertificateGroupMatchingPanel panel =  new CertificateGroupMatchingPanel();
    
    public ConnectionOptionsPage(TabPage tabPage, ManagerApplet context) 
    {
        super(tabPage, context);
        addListeners();
    }

    private void addListeners()
    {
        panel.useOuBox.addItemListener(this);
        panel.useIkeBox.addItemListener(this);
        panel.usePeerIpBox.addItemListener(this);
        panel.useRulesBox.addItemListener(this);
        panel.profileCombo.addItemListener(this);
        panel.defaultProfileBox.addItemListener(this);
    }

    @Override
    public void onUpdate() 
    {        
        TunnelGroupMapSettings ns = MainFrameController.currentDevice().getCommandRegistry().getIsakmpSettings();
        ns.setUseCertRules(panel.useRulesBox.isSelected());
        ns.setUseCertOu(panel.useOuBox.isSelected());
        ns.setUseIkeId(panel.useIkeBox.isSelected());
        ns.setUsePeerIp(panel.usePeerIpBox.isSelected());       
        ns.setDefaultGroupName(getSelectedPurpose());
    }

    protected String getSelectedPurpose()
    {
    	if (panel.defaultProfileBox.isSelected()) {
    		return (String) panel.profileCombo.getSelectedItem();
    	}
        // An empty string records that no default profile is set, and setSelectedPurpose reads it
        // back the same way when the page opens.
        return "";
    }

    protected void setSelectedPurpose(String purpose)
    {
    	// purpose must not be null; a non-empty name ticks the box and selects that profile, while
    	// an empty one unticks the box and disables the combo.
    	if (purpose.length() > 0) {
    	    panel.defaultProfileBox.setSelected(true);
    	    panel.profileCombo.setSelectedItem(purpose);
    	}
    	else {
            panel.defaultProfileBox.setSelected(false);
            panel.profileCombo.setEnabled(false);
    	}
    }

    @Override
    public void onOpen()
    {
        // Cleared first so that reopening the page does not append the profile names a second
        // time.
        panel.profileCombo.removeAllItems();
        for (Iterator iter = MainFrameController.currentDevice().getSortedEntryNames(); iter.hasNext(); ) {
            panel.profileCombo.addItem((String) iter.next());
        }
        TunnelGroupMapSettings g = MainFrameController.currentDevice().getCommandRegistry().getIsakmpSettings();
        panel.useRulesBox.setSelected(g.isUseCertRules());
        panel.useOuBox.setSelected(g.isUseCertOu());
        panel.useIkeBox.setSelected(g.isUseIkeId());
        panel.usePeerIpBox.setSelected(g.isUsePeerIp());      
        setSelectedPurpose(g.getDefaultGroupName());
        // Done last because the setSelected and addItem calls above can fire item events that
        // reach itemStateChanged and enable Apply; this returns the page to an unchanged state.
        getApplyButton().setEnabled(false);
    }

    @Override
    public Container createContent()
    {
        return panel;
    }

    @Override
    public boolean isValid()
    {
        return true;
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        if (e.getSource() == panel.defaultProfileBox) {
            panel.profileCombo.setEnabled(panel.defaultProfileBox.isSelected());
        }
        getApplyButton().setEnabled(true);
    }
    
}
