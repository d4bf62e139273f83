/*
 * Shows a device's management access list as an editable host list and syncs it with the app's
 * device configuration. prepare copies the ACL entries from deviceConfig into the panel's
 * hostList, and reset writes the list's items back. isBusy accepts only 1 to 8 entries. The add
 * and delete buttons change the list, and when the page has a context they also enable the primary
 * button. A null context gets a visible header; a non-null one shifts the panel up instead.
 */
package com.cisco.csc.setup;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class AccessListConfigPanel extends ChangeApplier 
    implements ActionListener, ItemListener {
	/**
	 * The hostList inside this panel holds the entries while the page is open; prepare and reset
	 * move them to and from deviceConfig.
	 */
	private ManagementAccessPanel	panel = null;
 
	/**
	 * Listeners are registered before the header choice, so the buttons work in both layouts.
	 */
	public AccessListConfigPanel(BasePanel2 context) {
		super(context);
		
		panel = new ManagementAccessPanel();
		setupListeners(context);
		if( context != null ){ 
			panel.shiftUpForHeader();
		}
		
		setMode(4);
	}
	
	public Panel getView() {
		return panel;
	}
	
    /**
     * Clears the list before refilling it, so repeated calls never duplicate entries; the order
     * from deviceConfig is kept.
     */
    public void prepare() {
        String[] e = AppContext.getMainInstance().deviceConfig.getAclEntries();
        panel.hostList.removeAll();
        for( int i=0; i < e.length; i++ )
            panel.hostList.add(e[i]);
    }
    
    /**
     * Copies from the panel into deviceConfig, the reverse of prepare.
     */
    public void reset() {
        AppContext.getMainInstance().deviceConfig.setAclEntries(panel.hostList.getItems());
    }
    
    public boolean isBusy() {
		int count = panel.hostList.getItemCount(); 
		// For example, 0 or 9 entries show the error, focus the list and return false; 1 through 8
		// return true.
		if( count < 1 || count > 8 ) {
			FeatureFlags.showErrorAndFocus(panel, panel.hostList,
					"You must enter at least one and no more than 8 management access lists.");
			return false;
		}
		return true;
	}
	public void actionPerformed(ActionEvent e) {
		Object sourceObject = e.getSource();
		if ( panel.isAddButton(sourceObject)){
			panel.addHost();
			// With a null context there is no primary button to enable.
			if (getContext() != null) {
				getPrimaryButton().setEnabled(true);
			}
		
		}else if( panel.isDeleteButton( sourceObject)){
            panel.deleteSelectedHost();
			if (getContext() != null) {
	            getPrimaryButton().setEnabled(true);
			}
		}
	}
     public boolean canApply() {
        return true;
     }
     
     /**
      * Any selection change re-evaluates whether delete can be used.
      */
     public void itemStateChanged(ItemEvent ie) {
        Object sourceObject = ie.getSource();
        
        panel.updateDeleteButton();
     }
     
     private void setupListeners(BasePanel2 context) {
        if( context == null )
            panel.setHeaderVisible(true);
        panel.addActionListener((ActionListener)this);
        panel.addItemListener((ItemListener)this);
     }
}
