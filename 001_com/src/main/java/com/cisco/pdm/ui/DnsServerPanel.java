/*
 * Edits the device's DNS client settings, either as one DefaultDNS group (a primary server,
 * secondary servers, domain name and DNS guard) or as a table of DNS server groups handled by
 * BaseTablePane, alongside a table of interfaces that have DNS lookup enabled. onOpen copies the
 * stored settings into the form, reading the flat name-server list, timeout and retries instead on
 * FWSM devices, and onUpdate writes them back, replacing the server list only when it differs. The
 * single/multiple group radio buttons swap the visible sub-panel; choosing single mode asks for
 * confirmation, and onUpdate later removes every group except DefaultDNS. When the device reports
 * feature 296, secondary servers are kept as an address-to-source-interface map edited in a
 * reorderable table rather than in a free-text area. Key, item and table-model listeners enable
 * the Apply button after edits.
 */
package com.cisco.pdm.ui;

import com.cisco.timezone.UiUtil;
import com.cisco.ui.widgets.EnterKeyButton;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.config.DnsServerGroup;
import com.cisco.pdm.pdmdata.config.DnsSettings;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.pdmdata.model.BoundedMap;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.LimitedStringMap;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.pdmdata.model.OrderedSet;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableTableSupport;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.MapEditorPanel;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.panel.SelectionHelper;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.vpn.grouppolicy.ui.AddressListField;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnGroup;
import com.jidesoft.grid.TableUtils;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

/**
 * Acts as its own listener for the text fields, the radio buttons, the DNS guard checkbox and the
 * source interface combo.
 */
public final class DnsServerPanel extends BaseTablePane implements ActionListener, ItemListener, KeyListener{
 
	public static final int COLUMN_COUNT = 5;
	private static final int[] COLUMN_WIDTHS = {100,100,50,50,50,50,80}; 
    
    /**
     * The DnsPanel passed to the superclass constructor, cast back from the inherited container so
     * its widgets can be reached directly.
     */
    private final DnsPanel panel;
    private final Firewall firewallConfig;  
    /**
     * Created only when registerActions receives a DnsPanel toolbar; updateActionStates checks for
     * null because of this.
     */
    private Action setActiveAction;
    /**
     * Assigned in createBoundModel; the constructor calls setMarkActive and setMultiAddress on it,
     * so the superclass constructor must already have called createBoundModel.
     */
    private HostTableModel settingsEditor;
    /**
     * Working copy of the DefaultDNS server map with the primary address removed, built by
     * loadMultiServerFields and merged back with the primary in saveServerList.
     */
    private LimitedStringMap secondaryServers;   
    /**
     * Created only in multi-server mode and null otherwise, so only the multi-server paths use it.
     */
    private SecondaryServerEditor secondaryEditor;
    /**
     * Fixed at construction from feature 296; it selects the map-based or text-based server
     * editing path in load, save and column layout.
     */
    private boolean multiServerMode; 
    
    public DnsServerPanel(TabPage page, ManagerApplet applet) { 
        this(page, applet, false);
    }

    public DnsServerPanel(TabPage page, ManagerApplet applet, boolean computG) {
        super(page, applet, new DnsPanel(Firewall.isFwsmType(),computG));        
        firewallConfig = MainFrameController.currentDevice(); 
        // The choice is made once here, so a device whose feature changes needs a new panel.
        multiServerMode = firewallConfig.isFeatureEnabled(296); 
                 
        panel = (DnsPanel)container;
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setFixedWidth(COLUMN_COUNT);
        table.setColumnWidths(COLUMN_WIDTHS);
        
        // Without feature 210 the last two table columns are hidden.
        if (!firewallConfig.isFeatureEnabled(210)) {        	
        	TableColumnChooser.hideColumn(table, 5);
        	TableColumnChooser.hideColumn(table, 6);
        }
        
        settingsEditor.setMarkActive(computG);
        settingsEditor.setMultiAddress(multiServerMode);
        panel.primaryRuleTable.setModel(new InterfaceTableModel(getApplyButton()));
        // A stored configuration with more than one group opens in multiple-group mode; one group
        // or none opens in single mode.
        if(getDnsConfig().getServerGroups().size() > 1) {
        	panel.multiGroupButton.setSelected(true);
        	panel.groupsPanel.setEnabled(true);
        	panel.groupsPanel.setVisible(true);
    		panel.serverPanel.setEnabled(false);
    		panel.serverPanel.setVisible(false);
        }
        else {
        	panel.singleGroupButton.setSelected(true);
        }        
        UiUtil.fitDialog(panel, true);
                        
        panel.dnsGuardCheck.addItemListener(this);
        panel.domainNameField.addKeyListener(this);
        panel.primaryServerField.addKeyListener(this);  
        panel.singleGroupButton.addActionListener(this);
        panel.multiGroupButton.addActionListener(this);
        
        panel.secondaryServerArea.addKeyListener(this); 
        panel.timeoutField.setApplyButton(getApplyButton());
        panel.retriesField.setApplyButton(getApplyButton());        
        
        // Builds the table editor for secondary servers, fills the source interface combo with "--
        // None --" followed by each named interface, and nests columns 1 and 2 of the group table
        // under a "Server" header.
        if(multiServerMode) {
        	 secondaryEditor = new SecondaryServerEditor(panel.secondaryServerTable, panel.addServerButton, panel.editServerButton, panel.deleteServerButton, panel.moveUpButton, panel.moveDownButton, new String[] {"IP Address", "Interface"});
        	
        	 panel.sourceInterfaceCombo.addItem("-- None --");
    		 for(FirewallInterface i : firewallConfig.getNamedInterfaces() ){    		
    	    		panel.sourceInterfaceCombo.addItem(i.getNameIf());
    		 }
    		 panel.sourceInterfaceCombo.addItemListener(this);
    		 
    		 // Sorting is turned off because row order is the server order, which moveUp/moveDown
    		 // and editSelectedServer keep.
    		 panel.secondaryServerTable.setSortingEnabled(false);
    		 
			 TableColumnModel cm = panel.groupTable.getColumnModel();
    		 TableColumnGroup columns = new TableColumnGroup("Server"); 
			 columns.add(cm.getColumn(1));
			 columns.add(cm.getColumn(2));
			 // Reordering is turned off so the two grouped columns stay together under their
			 // shared header.
			 panel.groupTable.setNestedTableHeader(true);
			 NestedTableHeader header = (NestedTableHeader)panel.groupTable.getTableHeader();			 
			 header.addColumnGroup(columns);
			 header.setReorderingAllowed( false );
			
		}
		else {
			// Without multi-server mode, column 2 of the group table is hidden.
			TableColumnChooser.hideColumn(table, 2);
		}
		
    }


	/**
	 * Shows a standalone copy of this panel in a dialog with currentGroup preselected and returns
	 * the group picked on OK; Cancel, or OK with no selection, returns currentGroup unchanged.
	 */
	public static String selectDnsServerGroup(ManagerApplet applet, String currentGroup) {

		// Built with a null TabPage, so getPanel() and with it getApplyButton() may be null, which
		// the apply-button null checks in this class allow for.
		DnsServerPanel panel = new DnsServerPanel(null, applet, false);
		SelectionHelper helper = new SelectionHelper(panel, "dns_client");
		String groupName = currentGroup;
		helper.selectKey(currentGroup);
		int result = FrameDialog.showDialog("Configure DNS Server Groups",helper.getContainer(), helper);
		if (result == FrameDialog.RESULT_OK) {
			helper.prepare();
			String selected = helper.getSelectedKey();
			if (selected != null) {
				groupName = selected;
			}
		}
		return groupName;
	}
    
    @Override
    public void onOpen() {
    	// Reads the config and the DefaultDNS group before super.onOpen(), which reloads the group
    	// table from the model.
    	int sel = -1;
    	DnsSettings cfg = getDnsConfig();
    	DnsServerGroup defaultGroup = getDefaultServerGroup();    	
    	super.onOpen();    	
    	TableUtils.autoResizeAllColumns(table, COLUMN_WIDTHS, true);
        if(panel == null) {
            return;
        }
    	// Matches the visible sub-panel to the radio button, so a panel reopened after a mode
    	// change shows the right form.
    	if(panel.singleGroupButton.isSelected()) {
    		panel.serverPanel.setEnabled(true);
    		panel.serverPanel.setVisible(true);
    		panel.groupsPanel.setEnabled(false);
    		panel.groupsPanel.setVisible(false);
    	}
    	else {
    		panel.groupsPanel.setEnabled(true);
    		panel.groupsPanel.setVisible(true);
    		panel.serverPanel.setEnabled(false);
    		panel.serverPanel.setVisible(false);
    	}
    	UiUtil.fitDialog(panel, true);        
        // The selected row is captured before the rows are replaced so the view can scroll back to
        // the same position; with no selection it scrolls to the top.
        sel = panel.primaryRuleTable.getSelectedRow();
        // Rows are the names of the active units, and each row's checkbox reflects the lookup
        // interface set through InterfaceTableModel.
        FirewallInterface interfaces[] = firewallConfig.getActiveUnits();
        Vector interfaceNames = new Vector();
        for(int i = 0; i < interfaces.length; i++)
            interfaceNames.addElement(interfaces[i].getNameIf());

        panel.primaryRuleTable.getSortableModel().setItems(interfaceNames);
        if(sel >= 0)
            panel.primaryRuleTable.scrollToRow(sel);
        else
        	panel.primaryRuleTable.scrollToRow(0);

        // Non-FWSM devices keep the domain name on the DefaultDNS group, while FWSM devices keep
        // it in the extra settings next to timeout and retries.
        if(!(Firewall.isFwsmType())) {
			panel.domainNameField.setText(defaultGroup.getDomainName());
        }
		else {
            String domainName = firewallConfig.getExtraSettings().getDomainName();
            panel.timeoutField.setText(Integer.toString(cfg.getTimeout()));
            panel.retriesField.setText(Integer.toString(cfg.getRetries()));            
            panel.domainNameField.setText(domainName);
        }
		panel.dnsGuardCheck.setSelected(cfg.isDnsGuardEnabled());
		
		if(multiServerMode) {
			loadMultiServerFields(defaultGroup);    			
		}   	
    	else {
    		loadSingleServerFields(defaultGroup);   	       
        }
    }   
    
    private void loadSingleServerFields(DnsServerGroup defaultGroup) {
    	StringBuffer list = new StringBuffer("");
        String nameServers[];			

		// Relies on the server set's toString() separating entries with single spaces.
		if(!(Firewall.isFwsmType()))
			nameServers = defaultGroup.getServers().toString().split(" ");
        else             
            nameServers =  getDnsConfig().getNameServerArray();
        
        if(nameServers.length > 0)
            panel.primaryServerField.setText(nameServers[0]); 
        
        // A newline is added between entries but not after the last one, so the area has no
        // trailing blank line.
        for(int i = 1; i <= nameServers.length-1; i++) {
            list.append(nameServers[i]);            
            if(i < (nameServers.length-1))
                list.append("\n");
        }                
        panel.secondaryServerArea.setText(list.toString()); 
    }
    
    /**
     * Clones the group's map so edits in the secondary table do not change the stored
     * configuration until saveServerList runs.
     */
    private void loadMultiServerFields(DnsServerGroup defaultGroup) {    	
    	secondaryServers = (LimitedStringMap)defaultGroup.getServerMap().clone();
    	String nameServers[];			
		nameServers = defaultGroup.getServers().toString().split(" ");
            
        // The first listed server is shown as the primary along with its mapped source interface,
        // then removed from the copy so the secondary table shows only the other servers.
        if(secondaryServers.keySet().size() > 0) {
            panel.primaryServerField.setText(nameServers[0]);
            panel.sourceInterfaceCombo.setSelectedItem(getDefaultServerGroup().getServerMap().get(nameServers[0]));
            secondaryServers.remove(nameServers[0]);            
        }
        
        secondaryEditor.setMap(secondaryServers);
    	
    }

    @Override
    public void onUpdate() {    	
    	// The DefaultDNS group and config are read before the null-panel check; the return that
    	// follows skips every write.
    	DnsServerGroup defaultGroup = getDefaultServerGroup();
    	DnsSettings cfg = getDnsConfig();	
    	
    	if(panel == null)
            return;
    	
        if(!Firewall.isFwsmType()) {
        	// In multiple-group mode the superclass writes the table-bound groups; in single mode
        	// the form is written into DefaultDNS, which is made active, and every other group is
        	// removed.
        	if(panel.multiGroupButton.isSelected()) {
        		super.onUpdate();
        	}
        	if(panel.singleGroupButton.isSelected()) {
        		defaultGroup.setDomainName(panel.domainNameField.getText().trim());
        		cfg.setActiveGroupName("DefaultDNS");
        		saveServerList();
        		removeOtherServerGroups();    			
        	}    			
        }
        else {
            cfg.setTimeout(panel.timeoutField.getValue());
            cfg.setRetries(panel.retriesField.getValue());
            firewallConfig.getExtraSettings().setDomainName(panel.domainNameField.getText().trim());
            saveServerList();
        }
        // DNS guard is written in every mode and on every device type.
        cfg.setDnsGuardEnabled(panel.dnsGuardCheck.isSelected());
    }

    /**
     * Builds the new server list from the form and replaces the stored one only when the two
     * differ, so an unchanged form leaves the model untouched.
     */
    private void saveServerList() {    	
    	String list = "";    	
   	
    	if(!(Firewall.isFwsmType())) {
			
    		DnsServerGroup defaultGroup = getDefaultServerGroup();    		
			if(multiServerMode) {
    			BoundedMap oldMap  = defaultGroup.getServerMap();
    			// The clone keeps the map's own type; clearing it yields an empty map of the same
    			// kind to fill with the primary and then the secondaries.
    			BoundedMap serverMap = (BoundedMap)oldMap.clone();
    			serverMap.clear();
    			if(!panel.primaryServerField.getText().trim().equals("")) {
    				// The primary's text goes in without trimming, but a field that is blank after
    				// trimming adds no entry.
    				serverMap.put(panel.primaryServerField.getText(), panel.sourceInterfaceCombo.getSelectedItem());
    			}    			
    			serverMap.putAll(this.secondaryServers);
    			// Setting the map only on a real change avoids marking the group changed when the
    			// user edited nothing.
    			if(!serverMap.equals(oldMap)) {
    				defaultGroup.setServerMap(serverMap);
    			}
    		}    		
    		else {
    			
    			OrderedSet oldServerList = defaultGroup.getServers();    			
    			
    			OrderedSet newServerList = (OrderedSet)oldServerList.clone();
    			newServerList.clear();    			
    		
    			if(!panel.primaryServerField.getText().trim().equals("")) {
        			newServerList.add(panel.primaryServerField.getText().toString());
        		}        		
        		
	    		list = panel.secondaryServerArea.getText().trim();			
	    		StringTokenizer st = new StringTokenizer(list, " ,;\n");
	   			while(st.hasMoreTokens()) {
	   				newServerList.add(st.nextToken());
	   			}    		
	    		  if(!newServerList.equals(oldServerList)) {
	    			  // The stored set is cleared and refilled in place rather than replaced, so
	    			  // other references to that set see the new servers.
	    			  oldServerList.clear();
	    			  oldServerList.addAllFrom(newServerList);
	    		  }
	    	}
		}
        else {

    		// FWSM devices keep name servers as a plain Vector on DnsSettings; the same tokenizing
    		// and compare-before-replace applies.
    		Vector oldList = getDnsConfig().getNameServers();
    		Vector newList = new Vector();        
    		if(!panel.primaryServerField.getText().trim().equals("")) {
    			newList.add(panel.primaryServerField.getText().toString());
    		}
    		
    		list = panel.secondaryServerArea.getText().trim();
    		StringTokenizer st = new StringTokenizer(list, " ,;\n");
   			while(st.hasMoreTokens()) {
   				newList.add(st.nextToken());
   				}    		
    		  if(!newList.equals(oldList)) {
		            	getDnsConfig().clearNameServers();
		            	getDnsConfig().addNameServers(newList);
		      }
    		
    			
    	}       
    }
    
    /**
     * Removes through the iterator so the collection is not changed by any other path during the
     * walk; DefaultDNS is the only name kept.
     */
    public void removeOtherServerGroups() {
    	Iterator it = getDnsConfig().getServerGroups().iterator();
    	while(it.hasNext()) {
    		DnsServerGroup group = (DnsServerGroup)it.next();    		
    		if(!group.getGroupName().equals("DefaultDNS")) {
    			it.remove();    			
    		}
    	}
    	// Apply is enabled only if removal actually left the firewall modified.
    	if(firewallConfig.isModified() && this.getApplyButton() != null) {
			this.getApplyButton().setEnabled(true);
		}
    }

    /**
     * Single-mode checks run only when the single-group button is selected; the FWSM timeout and
     * retries checks run in either mode, and the first failure shows a message and returns false.
     */
    @Override
    public boolean isValid() {        
        if(panel == null)
            return true;
                 
        if(panel.singleGroupButton.isSelected()) {
        	
        	String primarySrvText = panel.primaryServerField.getText().trim();
        	String secondarySrvText = panel.secondaryServerArea.getText().trim();
        	
        	// A primary server cannot be saved while firewallConfig.hasMatchingRule() is false.
        	if(primarySrvText.length() > 0 && !firewallConfig.hasMatchingRule()) 
            {
                StandardDialog2.showMessage(panel, "DNS Lookup is not enabled on any of the interfaces. DNS server can be configured only if DNS Lookup is enabled on at least one interface.", 2);
                return false;
            }
        	
        	if(primarySrvText.length() == 0 && secondarySrvText.length() > 0) {       		
        		 StandardDialog2.showMessage(panel.primaryServerField, "Primary DNS server cannot be empty.", 2);
        		 panel.primaryServerField.requestFocus();
        		 return false;        		
        	}                            
            
        	// Also applied when both fields are empty; the outcome there depends on
        	// AddressListField.isValidIpAddress.
        	if(!(AddressListField.isValidIpAddress(primarySrvText))) {            	
        		StandardDialog2.showMessage(panel.primaryServerField, "IP Address of Primary DNS server is not valid.", 2);
        		panel.primaryServerField.selectAll();
        		panel.primaryServerField.requestFocus();            	
	        	return false;
        	}        
            // Tokens use the same separators as saveServerList, so what is checked here is what
            // gets saved.
            StringTokenizer st = new StringTokenizer(secondarySrvText, " ,;\n");
            int count = 0;
            while(st.hasMoreTokens())
            {            	
            	String tok = st.nextToken();
            	count++;
       	
            	if(!(AddressListField.isValidIpAddress(tok)))
                {
                	// Highlights the first place the token's text occurs in the area, which is
                	// where the user is sent to correct it.
                	int index = secondarySrvText.indexOf(tok);
                    panel.secondaryServerArea.select(index, index + tok.length());                    
                    panel.secondaryServerArea.requestFocus();
                    StandardDialog2.showMessage(panel.secondaryServerArea, "DNS server IP Address not valid.", 2);                
                    return false;
                }
            	if(primarySrvText.equals(tok)) {
            		int index = secondarySrvText.indexOf(tok);
                    panel.secondaryServerArea.select(index, index + tok.length());                    
                    panel.secondaryServerArea.requestFocus();
                    StandardDialog2.showMessage(panel.secondaryServerArea, "DNS server IP Address is already present.", 2);                
                    return false;            		
            	}
            	// count rises before this test, so the error appears only at the sixth token,
            	// after the first five have passed validation; five secondaries are accepted.
            	if(count > 5) {
            		StandardDialog2.showMessage(panel.secondaryServerArea, "A maximum of 5 secondary DNS servers are allowed.", 2);
            		return false;
            	}
            }
            
            if(!SystemSettings.isValidDomainName(panel.domainNameField.getText().trim())) {
				MessageDialogs.showErrorAndFocus(this, panel.domainNameField, "The Domain Name is not valid.\nThe Domain Name can contain only letters, digits, and the characters \'.\' or \'-\'.  It can consist of multiple sections, each separated by a \'.\'.  Each section must start and end with a letter or digit.");
				return false;
			}  
        }
        if(Firewall.isFwsmType()) {            
            int timeout = panel.timeoutField.getValue();
            int retries = panel.retriesField.getValue();
            if(!DnsSettings.isValidTimeout(timeout)) {
            	StandardDialog2.showMessage(panel, "The Timeout must be between 1 and 30", 2);
            	panel.timeoutField.selectAll();
            	panel.timeoutField.requestFocus();
            	return false;
            }        
            if(!DnsSettings.isValidRetries(retries)) {
            	StandardDialog2.showMessage(panel, "The Retries must be between 0 and 10", 2);
            	panel.retriesField.selectAll();
            	panel.retriesField.requestFocus();
            	return false;
            }
       
        }

        return true;
    }

    /**
     * Every read and write of DNS settings goes through the device's extra settings, so onOpen and
     * onUpdate reach the same object.
     */
    public DnsSettings getDnsConfig()
    {	    	
        return firewallConfig.getExtraSettings().getDnsSettings();
    }
    
    public DnsServerGroup getDefaultServerGroup() {    	
    	// The single-group form always works on the group named DefaultDNS.
    	return getDnsConfig().getServerGroups().get("DefaultDNS");    	
    }

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// Each mode handler is followed by a refit because the two sub-panels differ in size.
		if(source == panel.singleGroupButton) {
			onPrimaryModeSelected(e);
    		UiUtil.fitDialog(panel, true);
    	}
    	else if(source == panel.multiGroupButton) {
    		onSecondaryModeSelected(e);
    		UiUtil.fitDialog(panel, true);
    	}
	}
	
	/**
	 * Gives the user two chances to cancel: once for each tunnel group that uses a DNS group other
	 * than DefaultDNS, then once more if extra groups exist. Cancelling restores the
	 * multiple-group radio button. Groups are only removed later, in onUpdate.
	 */
	public void onPrimaryModeSelected(ActionEvent e) {

		for(TunnelGroup group : firewallConfig.getFeatureConfig().getTunnelGroups()) {
			// A confirmation is shown for each tunnel group, so several tunnel groups using the
			// same DNS group ask about it several times.
			if(!group.getWebvpnAttributes().getDnsGroupName().equals("DefaultDNS")) {
				if(!MessageDialogs.confirmRemoval(33, group.getWebvpnAttributes().getDnsGroupName(), "DNS server group "))  {
					
					panel.multiGroupButton.setSelected(true);
					panel.multiGroupButton.setEnabled(true);
					panel.multiGroupButton.setFocusable(true);

					return;
				}
			}
		}
		if(getDnsConfig().getServerGroups().size() > 1) {

			if(FrameDialog.showOptionDialog(null, "Warning", "All the DNS server groups except DefaultDNS group will be removed.\n Do you want to continue?.".toString(), 1, "Yes","No", null, null, null) != FrameDialog.RESULT_OK) {
				panel.multiGroupButton.setSelected(true);
				panel.multiGroupButton.setEnabled(true);
				panel.multiGroupButton.setFocusable(true);
				panel.multiGroupButton.setFocusPainted(true);			
			
				return;
			}
			
			// Apply is enabled so the pending removal of the extra groups can be committed.
			if(this.getApplyButton() != null) {
				this.getApplyButton().setEnabled(true);
			}		
		}
		panel.groupsPanel.setEnabled(false);
		panel.groupsPanel.setVisible(false);
		panel.serverPanel.setEnabled(true);
		panel.serverPanel.setVisible(true);
		panel.multiGroupButton.setFocusPainted(true);
		
	}
	
	/**
	 * Only swaps the visible sub-panel; the stored groups are not changed.
	 */
	public void onSecondaryModeSelected(ActionEvent e) {
    	 
		panel.groupsPanel.setEnabled(true);
		panel.groupsPanel.setVisible(true);    		
		panel.serverPanel.setEnabled(false);
		panel.serverPanel.setVisible(false);
	}
	
	@Override
	public boolean isCancelable() {
    	return true;
    }
    
    @Override
    protected void deleteEntry(){   
        int rows = panel.getTable().getSelectedRow();
        if (!MessageDialogs.confirmRemoval(33, ((DnsServerGroup) panel.getTable().getSortableModel().getValue(rows)).getGroupName(), "DNS server group "))  {
        	return;   
        }
     super.deleteEntry();
   }	

	@Override
	public void keyTyped(KeyEvent e) {
		// Any key typed into the domain, primary server or secondary area enables Apply, even if
		// the text ends up unchanged.
		if(this.getApplyButton() != null) {
			this.getApplyButton().setEnabled(true);
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Separators typed into the secondary server list are replaced by a line break
		if(e.getSource() == panel.secondaryServerArea && (e.getKeyChar() == KeyEvent.VK_SPACE || e.getKeyChar() == ',' || e.getKeyChar() == ';')){
			// The separator just before the caret is replaced by a line break, giving one address
			// per line.
			String text = panel.secondaryServerArea.getText();			
			int pos = panel.secondaryServerArea.getCaretPosition();
			if(pos > 0 && pos <= text.length() && text.charAt(pos - 1) == e.getKeyChar()) {
				panel.secondaryServerArea.setText(text.substring(0, pos - 1) + "\n" + text.substring(pos));
				panel.secondaryServerArea.setCaretPosition(pos);
			}
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Both the DNS guard checkbox and the source interface combo send item events here, and
		// either one enables Apply.
		if((e.getSource() == this.panel.dnsGuardCheck || e.getSource() == this.panel.sourceInterfaceCombo)) {
            if(this.getApplyButton() != null) {
            	this.getApplyButton().setEnabled(true);
            }
        }
	}
	
	@Override
	public Container createContent() {
		return panel;
	}

    @Override
    public EnterKeyButton getApplyButton() {
        // Returns null when there is no enclosing panel, which is why every caller checks it
        // before use.
        return getPanel() == null ? null : getPanel().getApplyButton();
    }

    @Override
    protected BoundTableModel createBoundModel() {
        settingsEditor = new HostTableModel();
        return settingsEditor;
    }

    @Override
    protected KeyedCollection<DnsServerGroup> getModelData() {
        return getDnsConfig().getServerGroups();
    }

    @Override
    protected EditableItem createEntryController() {
        return new DnsServerGroupPanel(getModelData());
    }

    @Override
    public EnhancedTable getTable() {
        return panel.getTable();
    }

    @Override
    protected void registerActions(ToolbarButtons toolbar) {
        // The context menu is installed for every toolbar; the Set Active action is wired only
        // when the toolbar is the DnsPanel, which owns setActiveButton.
        super.registerActions(toolbar);
        installPopupMenu(new TableContextMenu(this));
        
        if(!(toolbar instanceof DnsPanel)) {
        	return;
        }       
        
        setActiveAction = new AbstractAction("Set Active") {
			@Override
			public void actionPerformed(ActionEvent e) {
	            KeyedCollection<DnsServerGroup> items = getModelData();
	            // The collection's owner is the DnsSettings object that records which group is
	            // active.
	            DnsSettings cfg = (DnsSettings)items.getOwner();	          
	            int selRow = table.getSelectedRow();
	            if(selRow != -1) {
	                DnsServerGroup select = (DnsServerGroup) table.getSortableModel().getValue(selRow);
	                cfg.setActiveGroupName(select.getGroupName());
	                // Fires a full data change so every row redraws and not only the selected one,
	                // then scrolls back to the chosen row.
	                table.getSortableModel().fireTableDataChanged();
	                table.scrollToRow(selRow);
	                if(getApplyButton() != null)
	                    getApplyButton().setEnabled(true);
	            }
	        }
		}; 
		((DnsPanel)toolbar).setActiveButton.setAction(setActiveAction);
    }
   
    @Override
    protected void updateActionStates() {
    	super.updateActionStates();
    	int currentSelectRow = table.getSelectedRow();
    	if (currentSelectRow != -1) {
    		DnsServerGroup dnsServerGroup = (DnsServerGroup) table.getSortableModel().getValue(currentSelectRow);
    		Action deleteAction = getAction("Delete");
    		String groupName = dnsServerGroup.getGroupName();
    		// Two owner steps lead from the group to its collection and then to the DnsSettings
    		// that holds the active group name.
    		DnsSettings dnsSettings = ((DnsSettings)dnsServerGroup.getOwner().getOwner());
			boolean isActiveGroup =  dnsSettings.isActiveGroup(groupName);
    		deleteAction.setEnabled(!("DefaultDNS".equals(groupName)) && !isActiveGroup);
    		if (setActiveAction != null) {
    			setActiveAction.setEnabled(!isActiveGroup);
    		}   	
    	}else {
			if (setActiveAction != null)
				setActiveAction.setEnabled(false);
		}
    }    
    
    
    /**
     * Rows are interface names, and the DNS Enabled column reflects membership in the config's
     * lookup interface set rather than a stored value.
     */
    private final class InterfaceTableModel extends VectorTableModel<Object> {
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return columnIndex == COLUMN_ENABLED;
		}

	   @Override
	   public void setRow(int row, Object value) {
	        String interfaceName = (String)getRowAt(row);
	        LimitedStringSet lookupInterfaces = getDnsConfig().getLookupInterfaces();
	        boolean enabled = ((Boolean)value).booleanValue();
	        if(enabled)
	            lookupInterfaces.add(interfaceName);
	        else
	            lookupInterfaces.remove(interfaceName);
	    }

	    @Override
	    public void setValueAt(Object value, int row, int col) {
	        // Ignores the incoming value and flips the current membership; an interface already in
	        // the lookup set is removed, and one that is not is added.
	        boolean enabled = !getDnsConfig().getLookupInterfaces().contains(getRowAt(row));
	        setRow(row, new Boolean(enabled));
	        if(_applyButton != null)
	            _applyButton.setEnabled(true);
	    }

	    @Override
	    public Object getValueAt(int row, int col) {
	        String interfaceName = (String)getRowAt(row);
	        // Columns other than the two named ones show an empty string.
	        switch(col) {
	        default:
	            return "";

	        case COLUMN_INTERFACE:
	            return interfaceName;

	        case COLUMN_ENABLED:
	            return getDnsConfig().getLookupInterfaces().contains(interfaceName) ? new Boolean(true) : new Boolean(false);
	        }
	    }

	    InterfaceTableModel(JComponent applyButton) {
	        super();
	        setColumnNames(new String[] {
	            "Interface", "DNS Enabled"
	        });
	        _applyButton = applyButton;
	    }

	    private static final int COLUMN_INTERFACE = 0;
	    private static final int COLUMN_ENABLED = 1;
	    
	    private JComponent _applyButton;
	}
    
    /**
     * Drives the secondary-server table with add, edit, delete and move buttons; the edit button
     * is wired here through one shared action that also serves the table's popup.
     */
    private class SecondaryServerEditor extends ReorderableTableSupport {
    	
    	EnhancedTable serverTable;
    	Action editAction;
    	JButton editButton;
    	
    	public SecondaryServerEditor(EnhancedTable table, JButton addButton, JButton editButton, JButton deleteButton, JButton moveUpButton, JButton moveDownButton, String[] columnNames) {
    		
    		super(table, addButton, deleteButton, moveUpButton, moveDownButton, columnNames);
    		serverTable = table;
    		this.editButton = editButton;
    		
    		// Any change to the table model, whether add, delete, move or edit, enables Apply.
    		table.getModel().addTableModelListener(new TableModelListener() { //to set apply button		
				@Override
				public void tableChanged(TableModelEvent e) {
					if(getApplyButton() != null) {
		            	getApplyButton().setEnabled(true);
		            }
					
				}
			});
    		
    		this.editAction = new AbstractAction(editButton.getText(), editButton.getIcon()) {				
				@Override
				public void actionPerformed(ActionEvent e) {
					editSelectedServer();
				}
			};
			editButton.setAction(this.editAction);
			table.setPopupAction(this.editAction);
			addButton.setEnabled(true);
			// Edit starts disabled and valueChanged enables it once a row is selected.
			this.editButton.setEnabled(false);
			
    	}
    		
    	@Override
		protected MapEditorPanel.MapEntry createEntryEditor() {
			
			// A table that already holds five rows allows no more additions.
			if(serverTable.getRowCount() > 4) {
				StandardDialog2.showMessageNoOwner("A maximum of 5 secondary DNS servers are allowed.", 2);    	    		
				return null;
			}
			// The copy adds the current primary and its interface to the secondary map without
			// changing secondaryServers, and is handed to the add handler.
			LimitedStringMap currentServerMap = (LimitedStringMap)secondaryServers.clone();
			// This reads the outer DnsPanel's fields; the local variable named panel is declared
			// only on the next line and shadows the field from there on.
			currentServerMap.put(panel.primaryServerField.getText(), panel.sourceInterfaceCombo.getSelectedItem());			
			
			final ServerInterfacePanel panel = new ServerInterfacePanel();
			int result = FrameDialog.showResultNoParent("Add Secondary Server", true, panel, "OK", "Cancel", null,
	                new NtpServerAddHandler(panel, currentServerMap, 0),null);
	        // On OK the new address and its interface become the entry to add; on Cancel nothing
	        // is added.
	        if(result == FrameDialog.RESULT_OK)
	            return new MapEditorPanel.MapEntry(panel.serverAddressField.getText(), panel.sourceInterfaceCombo.getSelectedItem());
	        else
	            return null;
			
		}
    	
    	@Override
    	protected void setEntry(MapEditorPanel.MapEntry entry) {
    	}
    	
    	/**
    	 * Replaces the selected row with the edited entry while keeping its position: rows A, B, C
    	 * with B edited to B' become A, C, then the loop removes C, and B' and C are appended to
    	 * give A, B', C.
    	 */
    	public void editSelectedServer() {
    		
    		int selectRow =  serverTable.getSelectedRow();
            if(selectRow != -1 && selectRow <= serverTable.getRowCount()) {
            
            
        	LimitedStringMap currentServerMap = (LimitedStringMap)secondaryServers.clone();
        	// Built from the outer DnsPanel's primary field before the local ServerInterfacePanel
        	// below shadows the name panel.
        	currentServerMap.put(panel.primaryServerField.getText(), panel.sourceInterfaceCombo.getSelectedItem());
        	
            Map.Entry entry = (Map.Entry)serverTable.getSortableModel().getValue(selectRow);
            			        
            ServerInterfacePanel panel = new ServerInterfacePanel();
	 		// The handler is created with mode 1 and, through fillFields, prefills the dialog with
	 		// the selected entry's address and interface.
	 		NtpServerAddHandler validator = new NtpServerAddHandler(panel, currentServerMap, 1);
	 		validator.fillFields(entry.getKey().toString(), entry.getValue().toString());	 		
	 		int result = FrameDialog.showResultNoParent("Edit Secondary Server", true, panel, "OK", "Cancel", null, validator, null);
	 			 		
	 		if(result == FrameDialog.RESULT_OK)
	        	{
	 			
	 			MapEditorPanel.MapEntry editedEntry = new MapEditorPanel.MapEntry(panel.serverAddressField.getText(), panel.sourceInterfaceCombo.getSelectedItem());
	 			int curRowCount = selectRow;
	 			Vector lowerEntries = new Vector();
	 			
	 			serverTable.getSortableModel().removeRowAt(curRowCount);
   	            lowerEntries.add(editedEntry);
   	            
	 			// Every row after the edited one is removed and collected in order, so appending
	 			// the collected list puts the edited entry back in its original place.
	 			while(curRowCount < serverTable.getSortableModel().getRowCount()) {   	                        		
	 				lowerEntries.add(serverTable.getSortableModel().getValue(curRowCount));
   	              	serverTable.getSortableModel().removeRowAt(curRowCount);
   	            } 	   	            
	 			
   	            Iterator i = lowerEntries.iterator();
   	            while(i.hasNext()) {
   	            	serverTable.getSortableModel().insertRow(serverTable.getRowCount(), i.next());
   	            }
   	            
   	            //For scrolling to edit row
   	            serverTable.scrollToRow(selectRow);
	 			
           	}
            
           }
    		
    	}
    	
    	@Override
	    public void valueChanged(ListSelectionEvent e) {
	        super.valueChanged(e);
	        int row = serverTable.getSelectedRow();	        	        
	        // Edit stays enabled only while a row is selected.
	        this.editButton.setEnabled(row != -1);
	    }
	    
    	
    }

}
