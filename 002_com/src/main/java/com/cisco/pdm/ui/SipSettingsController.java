/*
 * Edits the SIP server addresses, SIP domain names and their two import flags of a DHCP pool
 * inside the dialog that hosts it. load copies the values from the dialog's edited DhcpPool into
 * two list models shown by the form. The add and delete buttons change those models, and save
 * writes the models and import flags back to the same DhcpPool. Every button event ends by
 * recomputing which server and domain controls are enabled, so selecting an import button disables
 * manual entry for that list. save must follow load, since it does nothing until load has stored
 * the pool.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.pages.BaseDialog;
import com.cisco.pdm.ui.pages.ChildPage;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.pdmdata.ConfigItemList;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.pdmdata.settings.DhcpPool;
import com.jgoodies.forms.factories.Borders;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**	
 * SIP server and SIP domain settings page.
 */

public class SipSettingsController 
implements ConfigPage, ActionListener, ListSelectionListener, KeyListener {
	
	/**
	 * Form that holds every control; built in the constructor and returned by both getPanel and
	 * getComponent.
	 */
	private final SipAddressPanel form;
    /**
     * Host dialog, cast from the constructor argument, which therefore must be a DhcpPoolDialog or
     * the constructor throws ClassCastException.
     */
    private final DhcpPoolDialog parent;
    
    // UI
    DefaultListModel sipServers = new DefaultListModel();
    /**
     * Both list models back the form's lists directly, so adding or removing here changes the
     * lists on screen; isDuplicate searches both.
     */
    DefaultListModel sipDomains = new DefaultListModel();
 
    // Data
    private DhcpPool config;
    /**
     * The pool being edited and the dialog's pool list, both set by loadFromConfig; config stays
     * null until then.
     */
    private ConfigItemList settings;

	/**
	 * Creates the SIP settings page.
	 *
	 * @param   dialog  the dialog that hosts this page
	 */
    public SipSettingsController(BaseDialog dialog) {
    	
    	this.form = new SipAddressPanel();
        this.form.setName("SIP");
        this.form.setBorder(Borders.DIALOG_BORDER);
        parent = (DhcpPoolDialog) dialog;  
    	
        // Add listeners.
    	this.form.sipAddressAddButton.addActionListener(this);
    	this.form.sipAddressDeleteButton.addActionListener(this);
    	this.form.sipDomainAddButton.addActionListener(this);
    	this.form.sipDomainDeleteButton.addActionListener(this);

    	// Set up for server list.
    	this.form.sipAddressList.setModel(sipServers);
    	this.form.sipAddressList.getSelectionModel().addListSelectionListener(this);
    	this.form.sipAddressList.addKeyListener(this);
    	// The import buttons share actionPerformed; none of its branches match them, but its
    	// closing calls still refresh the enabled state.
    	this.form.sipAddressImport.addActionListener(this);
    	this.form.sipDomainImport.addActionListener(this);
    	// Set up for domains list.
    	this.form.sipDomainList.setModel(sipDomains);
    	this.form.sipDomainList.getSelectionModel().addListSelectionListener(this);
    	this.form.sipDomainField.addKeyListener(this);

    	// Enabled state is set once here from the initial import selections, before any load.
    	updateServerButtons();
    	updateDomainButtons();
    }
    
    /**
	 * Return our content panel.
	 * @return      the content panel 
	 */
	public Container getPanel() {
		return this.form;
	}

   /**
	 * Handles the add and delete buttons.
	 * @param      event: UI interactions 
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();  
		if (source == this.form.sipAddressAddButton) {
			addSipServer(event);
		} else if (source == this.form.sipAddressDeleteButton) {
			removeSipServer(event);
		} else if (source == this.form.sipDomainDeleteButton) {
			removeSipDomain(event);
		} else if (source == this.form.sipDomainAddButton) {
			addSipDomain(event);
		}
		// Runs after every event, including the import buttons' events, so the enabled state
		// follows the import selections.
		updateServerButtons();
    	updateDomainButtons();
    }
    
	/**
	 * Method load, implement abstract load method in ConfigPage.
	 */	
    @Override
	public void load() {
    	loadFromConfig();
	}
    
    /**
	 * Method save, implement abstract save method in ConfigPage.
	 */	
	@Override
	public void save() {
		saveToConfig();
	}
	   
    /**
	 * Method isValid, implement abstract isValid method in ConfigPage.
	 */	
	@Override
	public boolean isValid() {
		// checkValid accepts every state, so this page never reports itself invalid.
		return this.checkValid();
	}
	
	@Override
	public boolean isApplicable() {
		return true;
	}
	
	/**
	 * Method getHelpId, implement abstract getHelpId method in ConfigPage.
	 */	
	@Override
	public String getHelpId() {
		return null;
	}
	
	/**
	 * Method getComponent, implement abstract getComponent method in ConfigPage.
	 */	
	@Override
	public Component getComponent() {
		return this.form;
	}
	
	/**
	 * Method getSubPanels, implement abstract getSubPanels method in ConfigPage.
	 */	
	@Override
	public ChildPage[] getSubPanels() {
		return null;
	}
	
	@Override
	public ManagerApplet getPanelNode() {
		return null;
	}
	

	// --- public methods -----------------------------------------------------

	/**
	 * Returns true if new item already exists in the SIP Servers or Domains List. 
	 * @param item
	 * @return boolean
	 */
	public boolean isDuplicate(String item) {
		// A value is a duplicate if either list holds an equal string, so a server cannot be added
		// if the same text is already a domain, and the reverse.
		Enumeration serverEnum = this.sipServers.elements();
		while (serverEnum.hasMoreElements()) {
			if (item.equals(serverEnum.nextElement())) {
				return true;
			}
		}	
		
		Enumeration domainEnum = this.sipDomains.elements();
		while (domainEnum.hasMoreElements()) {
			if (item.equals(domainEnum.nextElement())) {
				return true;
			}
		}		
		return false;
	}
	
	// --- private methods ---------------------------------------------------
		
	private void addSipServer(ActionEvent event) {
		// Get the new server from the text field, trimming it
		String sipServer = this.form.sipAddressField.getText().trim();
		// The trimmed text must pass IPv6Utils.isIPv6Address; failing it shows a warning and
		// returns focus to the field without changing the list.
		if (!IPv6Utils.isIPv6Address(sipServer) || sipServer.length() == 0) {
			MessageDialogs.showMessage(this, "Enter a valid IP network address.", JOptionPane.WARNING_MESSAGE);
			this.form.sipAddressField.requestFocus();
			return;
		}
		else if (this.isDuplicate(sipServer)) {
			// A value already in either list is refused with a warning.
			MessageDialogs.showMessage(this, sipServer + " already exists in the list.", JOptionPane.WARNING_MESSAGE);
			this.form.sipAddressField.requestFocus();
			return;
		}
        // Check for blank/null. 
		if (sipServer == "" || sipServer.isEmpty() || sipServer == null) {
			MessageDialogs.showMessage(this, sipServer+"SIP address cannot be empty.", JOptionPane.WARNING_MESSAGE);
			this.form.sipAddressField.requestFocus();
			return;
		}
		else { 
			// Add the SIP server to the list, insert at beginning of list and
			// also clear the text field
			this.sipServers.add(0, sipServer);
			// The field is cleared and the new top entry at index 0 is selected; inserting at 0
			// means the newest entries come first in the list and in what saveToConfig writes.
			this.form.sipAddressField.setText("");
			this.form.sipAddressList.setSelectedIndex(0);
		}	
	}

	private void removeSipServer(ActionEvent event) {
		// Remove the selected sipServer from the list and
		// adjust the selected index accordingly
		int selectedSipServerIndex = this.form.sipAddressList.getSelectedIndex();
		// Nothing is removed without a selection.
		if (selectedSipServerIndex < 0) { return; }
		this.sipServers.removeElementAt(selectedSipServerIndex);
		if (this.sipServers.getSize() > 0) {
			// Keeps a selection at the same position, or one before it when the last entry was
			// removed. For example, with 3 entries, removing index 2 selects 1, and removing index
			// 0 selects the entry that moved into index 0; an emptied list gets no selection.
			if ((selectedSipServerIndex + 1) > this.sipServers.getSize()) {
				this.form.sipAddressList.setSelectedIndex(selectedSipServerIndex - 1);
			} else {
				this.form.sipAddressList.setSelectedIndex(selectedSipServerIndex);
			}
		}
	}

	private void addSipDomain(ActionEvent event) {
		// Get the new domain from the text field, trimming it
		String sipDomain = this.form.sipDomainField.getText().trim();	
		// Domains are checked for duplicates first, then for emptiness, then for length.
		if (this.isDuplicate(sipDomain)) {
			MessageDialogs.showMessage(this, sipDomain + " already exists in the list.", JOptionPane.WARNING_MESSAGE);
			this.form.sipDomainField.requestFocus();
			return;
		}
        // Check for blank/null. 
		if (sipDomain == "" || sipDomain.isEmpty() || sipDomain == null) {
			MessageDialogs.showMessage(this, sipDomain+"SIP domain name cannot be empty.", JOptionPane.WARNING_MESSAGE);
			this.form.sipDomainField.requestFocus();
			return;
		}	
		// Names longer than 232 characters are refused; exactly 232 is accepted.
		if (sipDomain.length() > 232) {
			MessageDialogs.showMessage(this, "SIP domain name cannot contain more than 232 characters.", JOptionPane.WARNING_MESSAGE);
			this.form.sipDomainField.requestFocus();
			return;
		} else {
			// Add the SIP domain to the list, insert at beginning of list and
			// also clear the text field
			this.sipDomains.insertElementAt(sipDomain, 0);
			// As with servers, the new domain is inserted at index 0 and selected.
			this.form.sipDomainField.setText("");
			this.form.sipDomainList.setSelectedIndex(0);
		}	
	}
	
	private void removeSipDomain(ActionEvent event) {
		// Remove the selected sipDomain from the list and
		// adjust the selected index accordingly
		int selectedSipDomainIndex = this.form.sipDomainList.getSelectedIndex();
		if (selectedSipDomainIndex < 0) { return; }
		this.sipDomains.removeElementAt(selectedSipDomainIndex);
		if (this.sipDomains.getSize() > 0) {
			// Same selection rule as removeSipServer, applied to the domain list.
			if ((selectedSipDomainIndex + 1) > this.sipDomains.getSize()) {
				this.form.sipDomainList.setSelectedIndex(selectedSipDomainIndex - 1);
			} else {
				this.form.sipDomainList.setSelectedIndex(selectedSipDomainIndex);
			}
		}
	}
	
	private boolean checkValid() {
		// TODO Validate the server and domain list
		return true;
	}
	
	private DhcpPool getConfig() {
		// The dialog's edited object must be a DhcpPool.
		return (DhcpPool)this.parent.getEditedObject();
	}
	
	public void loadFromConfig() {
    	
    	// Reads the pool on every load, so the page reflects the dialog's current edited object.
    	this.config = getConfig();
    	this.settings = this.parent.getPoolList();
    	
    	// Lists are emptied before copying so a reload does not duplicate entries; entries keep
    	// the pool's order.
    	sipServers.removeAllElements();
    	for (int i = 0; i < this.config.getSipAddresses().size(); i++) {
    		sipServers.addElement(this.config.getSipAddresses().elementAt(i));
    	}
    	// The first entry is selected when one exists.
    	if (sipServers.size() > 0) {
    		this.form.sipAddressList.setSelectedIndex(0);
    	}
    	
    	sipDomains.removeAllElements();
    	for (int i = 0; i < this.config.getSipDomainNames().size(); i++) {
    		sipDomains.addElement(this.config.getSipDomainNames().elementAt(i));
    	}
    	if (sipDomains.size() > 0) {
    		this.form.sipDomainList.setSelectedIndex(0);
    	}
    	
    	this.form.sipAddressImport.setSelected(this.config.getImportSipAddress());
    	this.form.sipDomainImport.setSelected(this.config.getImportSipDomainName());
    	
    	// Setting the import selections here does not pass through actionPerformed, so the enabled
    	// state is refreshed explicitly.
    	updateServerButtons();
    	updateDomainButtons();
    }

    public void saveToConfig() {
    	// Without a prior load there is no pool to write to, so nothing is saved.
    	if (this.config == null) {
    		return;
    	}
    	Vector sipAddresses = new Vector();
        
    	Enumeration serverEnum = sipServers.elements();
        while (serverEnum.hasMoreElements()) {
        	String s = (String) serverEnum.nextElement();
            sipAddresses.add(s);
        }
        // New Vectors are built from the list models in list order and handed to the pool.
        this.config.setSipAddresses(sipAddresses);
        
        Vector sipDomainNames = new Vector();
    	Enumeration domainEnum = sipDomains.elements();
        while (domainEnum.hasMoreElements()) {
        	String s = (String) domainEnum.nextElement();
        	sipDomainNames.add(s);
        }
        this.config.setSipDomainNames(sipDomainNames);
        
        // Import flags come from the buttons' current selection.
        this.config.setImportSipAddress(this.form.sipAddressImport.isSelected());
        this.config.setImportSipDomainName(this.form.sipDomainImport.isSelected());
    }
     
	public void updateServerButtons() {
		// All six server controls are disabled first and re-enabled only when the server import
		// button is not selected.
		this.form.sipAddressList.setEnabled(false);
		this.form.sipAddressAddButton.setEnabled(false);
		this.form.sipAddressLabel.setEnabled(false);
		this.form.sipAddressDeleteButton.setEnabled(false);
		this.form.sipAddressScroll.setEnabled(false);
		this.form.sipAddressField.setEnabled(false);
		
		if (!this.form.sipAddressImport.isSelected()) {
			this.form.sipAddressList.setEnabled(true);
			this.form.sipAddressAddButton.setEnabled(true);
			this.form.sipAddressLabel.setEnabled(true);
			this.form.sipAddressDeleteButton.setEnabled(true);
			this.form.sipAddressScroll.setEnabled(true);
			this.form.sipAddressField.setEnabled(true);
		} else {
			this.form.sipAddressList.setEnabled(false);
			this.form.sipAddressAddButton.setEnabled(false);
			this.form.sipAddressLabel.setEnabled(false);
			this.form.sipAddressDeleteButton.setEnabled(false);
			this.form.sipAddressScroll.setEnabled(false);
			this.form.sipAddressField.setEnabled(false);
		}
	}
	
	public void updateDomainButtons() {
		// Same rule for the six domain controls, driven by the domain import button.
		this.form.sipDomainList.setEnabled(false);
		this.form.sipDomainAddButton.setEnabled(false);
		this.form.sipDomainLabel.setEnabled(false);
		this.form.sipDomainDeleteButton.setEnabled(false);
		this.form.sipDomainField.setEnabled(false);
		this.form.sipDomainScroll.setEnabled(false);
		
		if (!this.form.sipDomainImport.isSelected()) {
			this.form.sipDomainList.setEnabled(true);
			this.form.sipDomainAddButton.setEnabled(true);
			this.form.sipDomainLabel.setEnabled(true);
			this.form.sipDomainDeleteButton.setEnabled(true);
			this.form.sipDomainField.setEnabled(true);
			this.form.sipDomainScroll.setEnabled(true);
		} else {
			this.form.sipDomainList.setEnabled(false);
			this.form.sipDomainAddButton.setEnabled(false);
			this.form.sipDomainLabel.setEnabled(false);
			this.form.sipDomainDeleteButton.setEnabled(false);
			this.form.sipDomainField.setEnabled(false);
			this.form.sipDomainScroll.setEnabled(false);
		}
	}
	
	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}
	
	/**
	 * Selection changes need no handling, because the enabled state depends only on the import
	 * buttons.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {	
	}
}
