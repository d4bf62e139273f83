/*
 * A panel showing the session configuration: a toolbar, a titled separator and a tabbed pane
 * holding a network object browser and an ACL manager. The device settings and session table are
 * read in field initializers, before the constructor body runs. The constructor builds the layout
 * and then creates a SessionSelectionListener that receives this panel. Construction errors are
 * printed, not thrown.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.ObjectContainer;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TabPage;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class SessionConfigPanel extends JPanel {

	SessionSelectionListener session;	
	TabPage nodeOwner;
	ManagerApplet frame;
	AddressObjectBrowser objectsPanel;
	AclManagerDialog aclPanel;
	JTabbedPane tabs;
	boolean wideLayout;
	/**
	 * Field initializers run before the constructor, so a current device must exist when the panel
	 * is created.
	 */
	Firewall settings = MainFrameController.currentDevice();
	ObjectContainer objectContainer = settings.getSessionTable();	
	SessionToolBar configLabel;		

	public SessionConfigPanel(TabPage nodeOwner, ManagerApplet frame) {

		try {
			this.nodeOwner = nodeOwner;
			this.frame = frame;
			this.configLabel = new SessionToolBar();
			
			build();
			
			// The listener is created after build, so the panel it receives already holds its
			// tabs.
			session = new SessionSelectionListener(nodeOwner, frame, this);
		} catch (Exception e) {
			e.printStackTrace();
		} 			
	}


	public void build() {

	      tabs = new JTabbedPane() { 					
					@Override
					public void setSelectedIndex(int index) {
						super.setSelectedIndex(index);
					}
		      
	  	};

		// The wide layout is used when the device is in primary state or feature 139 is enabled.
		// It selects 1536 instead of 512 as the size argument for both tab panels.
		wideLayout = (settings.isPrimaryState() || settings.isFeatureEnabled(139));		

		this.objectsPanel = new AddressObjectBrowser((wideLayout ? 1536: 512), 2101488, false, frame, true);
		this.aclPanel = new AclManagerDialog(nodeOwner, frame, (wideLayout ? 1536: 512));
		
		tabs.add("Network Object/Groups", objectsPanel);        
		tabs.add("ACL Manager", aclPanel); 
		
	    //-- Construct Layout
		
	    ExtendedFormBuilder lb = new ExtendedFormBuilder("filler, lgap, pref", this, true);
	    ExtendedFormBuilder catIndentB = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref");
	    
	    lb.appendLine(configLabel);		 	    
	    lb.appendSeparator("Session Configuration");
	    lb.appendLine(tabs);	  
	    	
	}

}
