/*
 * Lets the user enter a required base activation code and an optional plus code, and shows license
 * status. A null context means wizard mode: only the header shows, and typing calls back into the
 * SetupWizardPage given by setListener. Otherwise the panel shows node count, status and renew
 * parts, and it binds the primary button. prepare loads key entries from deviceConfig and locks
 * any field that already has a code. isBusy checks the format, reset writes both codes back, and
 * setMode3 reloads license status on connection changes while the license screen is current.
 */
package com.cisco.csc.setup;

import com.cisco.monitor.common.DeviceConfig;
import com.cisco.monitor.events.ComponentStatus;
import com.cisco.monitor.events.ConnectionMonitor;
import com.cisco.monitor.events.LicenseInfo;
import com.cisco.monitor.events.LicenseNodeInfo;
import com.cisco.monitor.events.NamedRegistry;
import com.cisco.pdm.graph.Labeled;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.SsmSupport;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;

import java.awt.Panel;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.net.URL;

public class ActivationCodesPanel extends ChangeApplier implements KeyListener, TextListener,  Labeled{
	private ActivationPanel panel = null;
	/**
	 * Set only through setListener and used only when the context is null, so a wizard must call
	 * setListener before the user types.
	 */
	private SetupWizardPage listener = null;
	
	public ActivationCodesPanel (BasePanel2 context) {
		super (context);
		panel = new ActivationPanel();
		panel.addCodeKeyListener((KeyListener)this);
		panel.addCodeTextListener((TextListener)this);
		boolean isWizard = (context == null);
		if( !isWizard ) { 
			bindButtons();
		}else{
			panel.shiftBelowHeader();
		}
		// Each part below is shown only outside the wizard, except the header, which is shown only
		// inside it.
		panel.setNodesVisible( isWizard == false);
		panel.setBaseStatusVisible(isWizard == false);
		panel.setActive(isWizard == false);
		panel.setPlusStatusVisible(isWizard == false);
		panel.setHeaderVisible(isWizard);
		panel.setRenewVisible(isWizard == false);
		panel.renewLink.setText("www.cisco.com/go/license");
		// If the URL can't be built, the trace is printed and the renew link has no target.
		try{
			panel.renewLink.setUrl(new URL("http://www.cisco.com/go/license"));
		}catch( Exception e) {
			e.printStackTrace();
		}
		setMode(4);
		// Hands this page to the default ConnectionMonitor; setMode3 compares the codes it
		// receives with EVENT_CHANGED.
		ConnectionMonitor.getDefault().matches(this);
	}
	
	public Panel getView() {
		return panel;
	}
	
	public void prepare() {
	    // keys[0] is treated as the base entry and must exist; keys[1], when present, is the plus
	    // entry.
	    DeviceConfig.KeyEntry[] keys = AppContext.getMainInstance().deviceConfig.getKeys();
	    panel.setBaseProduct(keys[0].getRest() + " " + "(Anti-Virus, Anti-Spyware, File-Blocking)");
	    // A field stays editable and focusable only while its stored value is blank after
	    // trimming, so an already stored code can't be retyped.
	    panel.baseCodeField.setEditable(keys[0].getValue().trim().length() <= 0);
	    panel.baseCodeField.setFocusable(keys[0].getValue().trim().length() <= 0);
	    if (keys.length > 1) {
	        panel.plusCodeField.setEditable(keys[1].getValue().trim().length() <= 0);
	        panel.plusCodeField.setFocusable(keys[1].getValue().trim().length() <= 0);
	    }
	    panel.setBaseCode(keys[0].getValue());
	    if (keys.length > 1) {
	    	
	    	// An empty name falls back to the default plus product label.
	    	if (keys[1].getRest().length() == 0) {
	    		panel.setPlusProduct("Plus License (Anti-Spam,  Anti-Phishing, Content Filtering, URL Blocking & Filtering)");
	    	}
	    	else {
	    		panel.setPlusProduct(keys[1].getRest() + " " + "(Anti-Spam,  Anti-Phishing, Content Filtering, URL Blocking & Filtering)");
	    	}
	    	
	        panel.setPlusCode(keys[1].getValue());
	    }
	    // When both codes are locked there is nothing to submit, so the embedded page hides both
	    // buttons.
	    if( panel.baseCodeField.isEditable() == false && 
	    		panel.plusCodeField.isEditable() == false &&
	    		getContext() != null ) { 	
	    	getPrimaryButton().setVisible(false);
	    	getSecondaryButton().setVisible(false);
	    }
	    // load up the license info
	    loadLicenseInfo();
	}

	/**
	 * Writes both codes, including an empty plus code.
	 */
	public void reset() {
        DeviceConfig cfg = AppContext.getMainInstance().deviceConfig;
        cfg.setBaseKey(panel.getBaseCode());
        cfg.setPlusKey(panel.getPlusCode());
    }

    public boolean isBusy() {
	    String base = panel.getBaseCode();
	    if (base.length() == 0) {
            FeatureFlags.showErrorAndFocus(panel, panel.baseCodeField,
                        "You must enter a base activation code in order " +
                        "to set up the SSM.  Please a base activation " +
                        "code.");
	        return false;
	    }
	    // The pattern takes 31 letters or digits grouped 2, 4, 5, 5, 5, 5, 5, and a hyphen is
	    // optional between groups, so the code is accepted with or without hyphens.
	    if (base.matches("^[A-Za-z0-9]{2}\\-?[A-Za-z0-9]{4}\\-?([A-Za-z0-9]{5}\\-?){4}[A-Za-z0-9]{5}$") == false) {
            FeatureFlags.showErrorAndFocus(panel, panel.baseCodeField, 
            "This not a valid activation code.  Please enter a "
                + "valid activation code.");
	        return false;
	    }

	    String plus = panel.getPlusCode();
	    // An empty plus code passes; a non-empty one must match the same pattern as the base code.
	    if ( plus.length() == 0 ) {
		    return true;
	    }else if (plus.matches("^[A-Za-z0-9]{2}\\-?[A-Za-z0-9]{4}\\-?([A-Za-z0-9]{5}\\-?){4}[A-Za-z0-9]{5}$") == false) {
            FeatureFlags.showErrorAndFocus(panel, panel.plusCodeField, 
            "This not a valid activation code.  Please enter a "
                    + "valid activation code.");
		    return false;
	    }
	    
	    return true;
    }
	
	/**
	 * Reports true while the base code field is empty.
	 */
	public boolean isDirty2() {
		return panel.isBaseCodeEmpty();
	}
	
	public void textValueChanged(TextEvent e) {
		if( getContext() == null)
			listener.setBackEnabled(true);
	}
	public void keyTyped(KeyEvent e) {
	}
	public void keyReleased(KeyEvent e) {
		Object sourceObject = e.getSource();
		if( getContext() == null)
			listener.setBackEnabled(true);
	}
	public void keyPressed(KeyEvent e) {
	}
	
	public void setListener( SetupWizardPage caller) {
		listener = caller;
	}
	
	private void bindButtons() { 
		panel.addCodeButton(getPrimaryButton());
	}
	/**
	 * Reloads only for EVENT_CHANGED and only while the current path contains
	 * "Activation/License", so changes on other screens leave the labels alone.
	 */
	public void setMode3(int code) {
		if( code == ConnectionMonitor.EVENT_CHANGED ){

			String currPath = SsmSupport.getInstance().getSettings().getCurrentPath();
			if (currPath.indexOf("Activation/License") != -1 && code == ConnectionMonitor.EVENT_CHANGED) {
			    loadLicenseInfo();
			}
		}
	}
    public String getClientName() {
        return "Activation codes screen";
     }

    /**
     * Each status label is built from the text after "Date:", prefixed "Expired" if the status
     * contains that word and "Expires" otherwise. If "Date:" is missing, indexOf gives -1 and the
     * text from index 4 is used. A license that isn't found leaves its label unchanged.
     */
    private void loadLicenseInfo() {
        LicenseInfo lic = (LicenseInfo)NamedRegistry.findByName("LicenseInfo");
        
        ComponentStatus base = lic.findLicense("Base License");
        
        if (base != null) {
            String label = base.getStatus();
            String label2 = label.substring(label.indexOf("Date:") + "Date:".length(), 
                label.length()).trim();
                
            panel.baseStatusValue.setText(label.indexOf("Expired") != -1 ? 
                "Expired " + label2 : "Expires " + label2);   
        }
        
        ComponentStatus plus = lic.findLicense("Plus License");
        if (plus != null) {
            String label = plus.getStatus();
            String label2 = label.substring(label.indexOf("Date:") + "Date:".length(), 
                label.length()).trim();
                
            panel.plusStatusValue.setText(label.indexOf("Expired") != -1 ? 
                "Expired " + label2 : "Expires " + label2);
        }
        
        LicenseNodeInfo nodes = (LicenseNodeInfo)NamedRegistry.findByName("LicenseNodeInfo");
        

        
        panel.nodesValue.setText(nodes.getLicenseNodeCount());
    }
}
