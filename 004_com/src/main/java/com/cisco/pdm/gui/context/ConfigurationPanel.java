package com.cisco.pdm.gui.context;

import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.dmcommon.gui.SearchEngine;
import com.cisco.pdm.gui.BootConfigTabs;
import com.cisco.pdm.gui.BrowserPanel;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.PdmCtxHelp;
import com.cisco.pdm.gui.MessageStrings;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.ValueChangeListener;
import com.cisco.pdm.gui.tabs.ApplicablePanel;
import com.cisco.pdm.gui.tabs.CardPanel;
import com.cisco.pdm.images.PDMImages;

import java.awt.Panel;

/**
 * Panel for managing System Configuration.
 */
public class ConfigurationPanel extends CardPanel implements ValueChangeListener {
	/**
	 * Guards ensureInitialized so the tree items are added only once.
	 */
	private boolean configBuilt = false;
	
	public static final String 	interfacesName = 		"Interfaces",
								securityContextsName = 	"Security Contexts",
								failoverName = 			"Failover",
                                propertiesName =		"Properties";
	public BootConfigTabs  propertiesPanel;
	/**
	 * Kept separate from configBuilt; it tracks the first-time work in refreshAndShow.
	 */
	boolean initialized = false;
	public FailoverPanel failoverPanel;
	public SecurityContextsPanel securityContextsPanel;
	public InterfacesPanel interfacesPanel;
	
	public static final String systemName = "System";
	public static final String pathSeparator = DMBrowser.PATH_SEPARATOR;

	public static final String configurationName = "Configuration";

	/**
	 *  Creates new panel for System Configuration management.
	 */
	public ConfigurationPanel(){
		// The child panels are created here but are added to the card panel only by addTreeItems.
		super(configurationName);
		propertiesPanel = new BootConfigTabs();
		failoverPanel = new FailoverPanel();
		securityContextsPanel = new SecurityContextsPanel();
		interfacesPanel = new InterfacesPanel();
	}
	
	/**
	 *  Adds additional panels to this card panel.
	 *  @param pdmType -- this PDM session's type
	 *  @see CardPanel
	 */
	public void addTreeItems(int pdmType) {
        addPanelWithoutFont(interfacesName, PDMImages.c_interface24b, 
            PDMImages.c_interface24b, PDMImages.c_interface24b, interfacesPanel);
		addPanelWithoutFont(securityContextsName, PDMImages.security_context24b,
            PDMImages.security_context24b, PDMImages.security_context24b, securityContextsPanel); 
        addPanelWithoutFont(failoverName, PDMImages.failover_config24, 
            PDMImages.failover_config24, PDMImages.failover_config24, failoverPanel);
		addPanelWithoutFont(propertiesName, PDMImages.c_device_admin24b, 
            PDMImages.c_device_admin24b, PDMImages.c_device_admin24b, propertiesPanel);
		      
		validate();
	}
	
	public void addSearchEntries(){
        // ds and sa are built the same way, so both paths of each search entry are equal, e.g.
        // "System", separator, "Configuration", separator, "Interfaces".
        String ds = systemName + pathSeparator + configurationName + pathSeparator;
        String sa = systemName + pathSeparator + configurationName + pathSeparator;
		propertiesPanel.addSearchEntries(sa + propertiesName, ds + propertiesName);
		SearchEngine.addItem(sa + interfacesName, ds + interfacesName, true);
		SearchEngine.addItem(sa + securityContextsName, ds + securityContextsName, true);
		SearchEngine.addItem(sa + failoverName, ds + failoverName, true);
	}
	
    /**
     * Rebuilds the view each time it is shown.
     * Components that are loaded a single time (like Properties)
     * are initialized here too.
     */
    public void refreshAndShow() {
        // Do what has to be done each time we show this.
        this.interfacesPanel.ensureBrowser();
        // Interfaces, contexts and failover are refreshed on every show. Properties is loaded from
        // the device, and search entries are registered, only on the first call. Later calls only
        // notify Properties when it is the current panel.
        this.securityContextsPanel.initPanel();
        this.failoverPanel.ensurePanel();
		if (!this.initialized) {
			propertiesPanel.updateFor(AppContext.getDevice());
			addSearchEntries();
			this.initialized = true;
		} else {
			if (this.getCurrentPanel() == this.propertiesPanel) {
				this.propertiesPanel.showing();
			}
		}
    }

	public void ensureInitialized(int pdmType) {
		if (!this.configBuilt) {
			addTreeItems(pdmType);
            this.navigateTo(ConfigurationPanel.interfacesName,false);
			this.configBuilt = true;
		}
	}
	
	/**
	 * Called for navigation. We're a CardPanel, so we've got to see if
	 * we have any outstanding changes or not, make sure that, if we have them
	 * that the appropriate thing gets done, and then allow the change to occur.
	 */
	public void onValueChanged(String parm1, Object source){
		// With unapplied changes, a result of 1 applies and 0 discards. Any other result restores
		// the navigator and keeps the current panel. An IllegalArgumentException from applying
		// also keeps the current panel.
		super.onValueChanged(parm1,source);
		Panel current = this.getCurrentPanel();
		Panel selected = this.getSelectedPanel();
        if (current == null) {
            // Got to have someplace to start.
            return;
        }
		if (this.hasUnappliedChanges()) {
			int retval = FrameDialog.showLevelMessageWithButtons(this,
				"Unapplied Changes",
				MessageStrings.unappliedChangesMessage,
				1,
				"Apply Changes",
				"Discard Changes",
				"Cancel",
				null,
				null);
			if (retval == FrameDialog.RESULT_OK) {
				try {
					this.applyCurrentPanel(); 
				} catch( IllegalArgumentException iex ) {
					// we better not change the panel.
					return;
				}
			} else if (retval == FrameDialog.RESULT_CANCEL) {
				this.discardPanelChanges();
			} else {
				// On a negative, restore us to where we were so everyone's happy.
				this.refreshNavigator();
				return;
			}
		}
        // Leaving a BrowserPanel clears its content.
        if ((current != null) && (current != selected)) {
            if (current instanceof BrowserPanel) {
                ((BrowserPanel)current).clearContent();
            }
        }
		((ApplicablePanel)selected).showing();
		// The selected panel must be an ApplicablePanel. Help then follows the panel that is now
		// current.
		this.showCurrent();
		// Now change the help, too.
		PdmCtxHelp.setHelpModule(((ApplicablePanel)this.getCurrentPanel()).getHelpModule());
	}
    
    /**
     * Exceptions from applyChanges propagate, and onValueChanged relies on this to cancel
     * navigation.
     */
    private void applyCurrentPanel() {
        ApplicablePanel ap = (ApplicablePanel)this.getCurrentPanel();
        if (ap != null) {
            ap.applyChanges();
        }
    }

    public void selectCurrentPanel() {
        this.navigateTo(this.getLastName(),true);
        
    }
    
	/**
	 * Returns false when there is no current panel.
	 */
	public boolean hasUnappliedChanges() {
		boolean retval = false;
		ApplicablePanel ap = (ApplicablePanel)this.getCurrentPanel();
		if (ap != null) {
			retval = ap.panelNeedsToBeApplied();
		}
		return retval;
	}
	
	public void applyPanelChanges() {
		ApplicablePanel ap = (ApplicablePanel)this.getCurrentPanel();
		if (ap != null) {
			ap.applyChanges();
		}
	}
	
	public void discardPanelChanges() {
		ApplicablePanel ap = (ApplicablePanel)this.getCurrentPanel();
		if (ap != null) {
			ap.discardChanges();
		}
	}
}
