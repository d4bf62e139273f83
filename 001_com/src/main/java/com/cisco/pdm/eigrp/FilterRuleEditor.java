/*
 * Edits one EIGRP distribute-list filter rule together with the standard access list it points to.
 * initialize fills the interface and process combos from the current device, and for an existing
 * rule it works on cloned copies of the rule and its access list. The rule table shows the edited
 * list through an AddressTableModel. Add, Edit, Copy and Delete on that table go through a reused
 * RipNetworkRuleEditor dialog and change only the table model. isActive later validates the form,
 * builds or reuses the rule, and stores the access list in the device's manager if it was
 * modified. Every action ends in updateButtons, which ties the buttons to the table selection.
 */
package com.cisco.pdm.eigrp;

import com.cisco.pdm.rip.AddressTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.accesslist.AccessList;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.accesslist.StandardAce;
import com.cisco.pdm.pdmdata.eigrp.EigrpDistributeList;
import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;
import com.cisco.pdm.pdmdata.routing.EigrpManager;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Component;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FilterRuleEditor implements EditableItem, ActionListener, ItemListener, ListSelectionListener {
	
	/**
	 * Set by initialize to MODE_ADD, MODE_EDIT4 or MODE_COPY; copy mode locks the source fields,
	 * builds no protocol text and skips the duplicate check.
	 */
	private int mode;

	/**
	 * The rule passed to initialize, or null when a new rule is being added; isModified3 and
	 * isActive branch on that null.
	 */
	private EigrpDistributeList originalRule = null;
	private EigrpDistributeList editedRule = null;
	/**
	 * The list the rule names, found by name in the device's access list manager; editedAccessList
	 * is its clone, or a fresh standard list from setupAccessList when the rule names none.
	 */
	private AccessList originalAccessList = null;
	private AccessList editedAccessList = null;
	private EigrpRedistributionPanel2 view = new EigrpRedistributionPanel2();

	private Vector pendingEntries = new Vector();

	/**
	 * Created together with its panel on the first openDialog call and reused for later ones.
	 */
	private RipNetworkRuleEditor dialogController;
	private AddressEntryPanel dialogPanel;

	private AddressTableModel ruleTableModel;

	/** add a new rule to the list
	 */
	public static final int MODE_ADD = 0;

	/** modify an existing rule in the list
	 */
	public static final int MODE_EDIT4 = 1;

	/** create a duplicate of another rule
	 */
	public static final int MODE_COPY = 2;

	/**
	 * openDialog and deleteSelected pass view row indexes straight to the model, so rows must stay
	 * in model order.
	 */
	public FilterRuleEditor() {

		this.view.table.setColumnWidths(105, 170, 140);
		this.view.table.setSortingEnabled(false);
		this.ruleTableModel = new AddressTableModel();
		this.view.table.setModel(this.ruleTableModel);
		bindListeners();
		
	}
	
	private void bindListeners() {

		this.view.addButton.addActionListener(this);
		this.view.editButton.addActionListener(this);
		this.view.deleteButton.addActionListener(this);
		this.view.spareButton.addActionListener(this);
		this.view.table.addActionListener(this);
		this.view.table.getSelectionModel().addListSelectionListener(this);

		this.view.interfaceButton.addActionListener(this);
		this.view.routingProcessButton.addActionListener(this);
		this.view.directionCombo.addActionListener(this);
		this.view.protocolCombo.addActionListener(this);
		
	}

	public void setProcessFieldsEnabled(boolean enabled) {
		this.view.protocolCombo.setEnabled(enabled);
		this.view.idField.setEditable(enabled);
		this.view.idField.setEnabled(enabled);
	}

	public void setNetworkFieldsEnabled(boolean enabled) {
		this.view.interfaceCombo.setEditable(enabled);
		this.view.interfaceCombo.setEnabled(enabled);
	}
	
	public String getTitle() {
		// Only MODE_COPY gets "Edit Filter Rules"; MODE_ADD and MODE_EDIT4 both get "Add Filter
		// Rules".
		return mode != FilterRuleEditor.MODE_COPY ? "Add Filter Rules" : "Edit Filter Rules";
	}

	public Component getComponent2() {
		return this.view;
	}

	/**
	 * Re-clones the rule, and reloads the table from a fresh clone only when the rule names an
	 * access list; with no original rule nothing changes.
	 */
	public void reset() {
		if (originalRule != null) {
			editedRule = (EigrpDistributeList) originalRule.clone();
		
			String aclListName=originalRule.getAccessList();
			if (!aclListName.equals("")){
				originalAccessList = (AccessList) MainFrameController.currentDevice().getAccessListManager().findObject(aclListName);
				editedAccessList = (AccessList) originalAccessList.clone();
				editedAccessList.resetModified();
				setupAccessList();
			}	
		}
	}

	/**
	 * Clears the previous session's rule and lists first, so setupAccessList does not pick up a
	 * stale access list.
	 */
	public void initialize(int mode, Object objInput, Object objOutput) {
		this.mode = mode;
		editedRule = null;
		originalAccessList = null;
		editedAccessList = null;
		this.originalRule = (EigrpDistributeList) objInput;
		
		this.pendingEntries.removeAllElements();
		if (this.originalRule != null) {
			if (this.originalRule.getDirection().equals(EigrpDistributeList.DIRECTION_IN))
				this.view.directionCombo.setSelectedItem(EigrpDistributeList.DIRECTION_IN);
			else
				this.view.directionCombo.setSelectedItem(EigrpDistributeList.DIRECTION_OUT);
		}
		
		//I. populate the combo boxes with all the interfaces and intialize the selected item 
		this.view.interfaceCombo.removeAllItems();
		FirewallInterface[] interfaces = MainFrameController.currentDevice().getActiveUnits();
		for (int i=0;i<interfaces.length;i++){
			this.view.interfaceCombo.addItem(interfaces[i].getNameIf());
		}
		// The all-interfaces entry comes last, so index 0 selects the first device interface, or
		// that label when the device has none.
		this.view.interfaceCombo.addItem(EigrpDistributeList.allInterfacesLabel);
		this.view.interfaceCombo.setSelectedIndex(0);
		
		//II. populate the process combo with the process ids and initialize it
		view.processCombo.removeAllItems();
		EigrpProcess[] eigrpProcesses=MainFrameController.currentDevice().getEigrpManager().getAll();
		for (int i=0;i<eigrpProcesses.length;i++){
			view.processCombo.addItem(""+eigrpProcesses[i].getProcessId());
		}
		// JComboBox rejects setSelectedIndex(0) on an empty list with IllegalArgumentException,
		// hence the guard.
		if (eigrpProcesses.length>0){
			view.processCombo.setSelectedIndex(0);
		}
		
		// For a new rule the editor starts on the interface radio with the process fields off; the
		// routing process radio stays disabled until the direction is switched to out.
		if (null == objInput) {
			this.view.interfaceCombo.setEnabled(true);
			this.view.interfaceCombo.setVisible(true);
			this.view.idField.setVisible(true);
			this.view.directionCombo.setVisible(true);
			this.view.directionCombo.setEnabled(true);
			this.view.interfaceButton.setVisible(true);
			this.view.routingProcessButton.setVisible(true);
			this.view.idLabel.setVisible(true);
			this.view.protocolCombo.setVisible(true);
			this.view.valueField.setVisible(true);
			this.view.messageLabel.setVisible(false);
			setNetworkFieldsEnabled(true);
			setProcessFieldsEnabled(false);
			this.view.interfaceButton.setSelected(true);
			this.view.routingProcessButton.setEnabled(false);
		} else {
			
			//the interface to which this rule is applied
			String iface = this.originalRule.getInterfaceName();
			// In copy mode the rule's process, interface, id and direction cannot be changed.
			view.processCombo.setEnabled(mode != FilterRuleEditor.MODE_COPY);
			view.interfaceCombo.setEnabled(mode != FilterRuleEditor.MODE_COPY);
			view.idField.setEnabled(mode != FilterRuleEditor.MODE_COPY);

			//hide the selection controls and show the rule's source as a label instead
			this.view.interfaceCombo.setVisible(false);
			this.view.idField.setVisible(false);
			this.view.interfaceButton.setVisible(false);
			this.view.routingProcessButton.setVisible(false);
			this.view.idLabel.setVisible(false);
			this.view.messageLabel.setVisible(true);

			//get the source protocol corresponing to this data	
			String srcProtocol = this.originalRule.getSourceProtocol();
			// Example: a source protocol of "" on interface "inside" makes the label read
			// "inside".
			if ( srcProtocol.length() == 0 )	//the rule is applied to an iface
				srcProtocol = iface;			//set the interface field to start with
			this.view.messageLabel.setText(srcProtocol);
			this.view.interfaceCombo.setSelectedItem(iface);
			this.view.directionCombo.setEnabled(mode != FilterRuleEditor.MODE_COPY);
			this.view.protocolCombo.setVisible(false);
			this.view.valueField.setVisible(false);
			this.view.protocolCombo.setSelectedItem(this.originalRule.getSourceProtocol());
			editedRule = (EigrpDistributeList) originalRule.clone();
			
			String aclListName=originalRule.getAccessList();
			if (!aclListName.equals("")){
				originalAccessList = (AccessList) MainFrameController.currentDevice().getAccessListManager().findObject(aclListName);
				editedAccessList = (AccessList) originalAccessList.clone();
				editedAccessList.resetModified();
			}	
		}

		setupAccessList();
		updateButtons();
	}

	/**
	 * Uses the edited list, or a new standard list named by the manager's
	 * uniqueName("eigrpACL_FR") when there is none. It then reloads the table from that list and
	 * scrolls to the first row.
	 */
	private void setupAccessList() {
		
		if (null == editedAccessList) {
			String aclListName = MainFrameController.currentDevice().getAccessListManager().uniqueName("eigrpACL_FR");
			editedAccessList = new AccessList(AccessListManager.TYPE_STANDARD, aclListName);
		}

		//now add the elements from the access list into the <code>ruleTableModel</code>
		this.ruleTableModel.loadRows(editedAccessList);
		this.ruleTableModel.fireTableDataChanged();

		if (this.view.table.getRowCount() > 0)
			this.view.table.scrollToRow(0);
	}

	/** returns the eigrp distribute entry
	 * @return EigrpDistributeList
	 */
	public EigrpDistributeList getEditedRule() {
		return editedRule;
	}

	/**
	 * A new rule (originalRule null) always counts as modified.
	 */
	public boolean isModified3() {
		return originalRule == null || !originalRule.equals(editedRule);
	}

	public Object getEditedValue() {
		return editedRule;
	}

	/**
	 * Validates the form and commits it: each failure shows a message and returns false, and true
	 * means editedRule is set. The steps run in this order: read and normalise direction,
	 * interface and protocol; check the process id; reject duplicates; require at least one rule
	 * row; build the rule; store a modified access list.
	 */
	public boolean isActive() {
		Firewall config = MainFrameController.currentDevice();
		AccessListManager accessListManager = config.getAccessListManager();
		
		String wildcard = "", 
				direction = EigrpDistributeList.DIRECTION_OUT, 
				interfaceName = "", 
				srcProtocol = "";

		boolean isProcess = this.view.routingProcessButton.isSelected();
		
		//the dlg is not in copy mode
		if (mode != FilterRuleEditor.MODE_COPY) {
			direction = (String) this.view.directionCombo.getSelectedItem();
			interfaceName = (String) this.view.interfaceCombo.getSelectedItem();
			srcProtocol = (String) this.view.protocolCombo.getSelectedItem();
	
			// The protocol text carries its process number, e.g. "eigrp" with id 10 becomes "eigrp
			// 10"; bgp uses the device's ASN instead and is refused when the device has none.
			if (srcProtocol.equals("ospf") || srcProtocol.equals("eigrp")) {
				srcProtocol += " " + this.view.idField.getText().trim();
			} else if (srcProtocol.equals("bgp")) {
				//make sure that there is a bgp process
				boolean enabledGroups = MainFrameController.currentDevice().getObjectGroups().hasAsn();
				if (!enabledGroups){
					StandardDialog2.showMessage(this.view, "You need a BGP process running in" +
							" the device for this protocol." + 
							"  Please enable a BGP process.\n", 2);
					return false;
				}
				srcProtocol += " " + MainFrameController.currentDevice().getObjectGroups().getAsn();
			}
		} else {
			
			//mode = copy
			direction = (String) this.view.directionCombo.getSelectedItem();
			// Copy mode reads no protocol, so srcProtocol stays "".
			interfaceName = (String) this.view.interfaceCombo.getSelectedItem();
		}

		//replace the direction from user-friendly label to star command switch
		if (direction.indexOf(EigrpDistributeList.DIRECTION_IN) != -1)
			direction = EigrpDistributeList.DIRECTION_IN; 

		//set the interface name to empty string if the label is "all interfaces" 
		if (EigrpDistributeList.allInterfacesLabel.equals(interfaceName))	
			interfaceName = ""; //set to empty string for startCmd switch calculations
		
		// By this point a direction containing DIRECTION_IN has become exactly DIRECTION_IN, and
		// the all-interfaces label has become "". From here only one source survives: a routing
		// process clears the interface, and an interface clears the protocol.
		if (isProcess) {
			//a routing process is selected
			interfaceName = "";
		} else {
			//an interface is selected
			srcProtocol = "";	//this it to output the startup cmd accordingly
		}

		// For ospf or eigrp the id must be a whole number from 1 to 65535: "0" or "70000" is
		// rejected, and "abc" fails in the parse. ospf also needs that process to exist in the
		// device's extra settings.
		if (isProcess) {
			String protocol = (String) this.view.protocolCombo.getSelectedItem();
			if (protocol.equals("ospf") || protocol.equals("eigrp")) {
	
				String proc_id = this.view.idField.getText().trim();
				if (proc_id == null || proc_id.equals("")) {
					MessageDialogs.showErrorAndFocus(this, this.view.idField, "Specify ID.");
					return false;
				}
	
				int as = 0;
				try {
					as = new Integer(proc_id).intValue();
					if ((as < 1) || (as > 65535)) {
						MessageDialogs.showErrorAndFocus(this, this.view.idField, "Valid EIGRP AS value must be from 1 to 65535.");
						return false;
					} else {
						proc_id = as + "";
					}
				} catch (Exception e) {
					MessageDialogs.showErrorAndFocus(this, this.view.idField, "Incorrect EIGRP AS. Valid EIGRP AS value can be from 1 to 65535.");
					return false;
				}
	
				if (protocol.equals("ospf")) {
					
					// Ensure that the ospf process exists.
					if (config.getExtraSettings().getOspfProcesses().getProcess(as) == null) {
						MessageDialogs.showErrorAndFocus(this, this.view.idField, "This OSPF process does not exist.");
						return false;
					}
				}
			}
		}

		//get the process id that has been selected
		String procId = (String)this.view.processCombo.getSelectedItem();
		// A missing or unparsable selection, e.g. a null item when there are no EIGRP processes,
		// prints the stack trace and leaves process_id at 0.
		int process_id = 0;
		try{
			process_id = Integer.parseInt(procId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		//check for duplicate entry
		boolean isDuplicate = false;
		// Outside copy mode, the save is blocked by a filter with the same process id, direction,
		// interface and protocol in any EIGRP process's passive set; the scan stops at the first
		// match.
		EigrpManager procManager = config.getEigrpManager();
		if (mode != FilterRuleEditor.MODE_COPY)
		{
			Enumeration eigrpVector = procManager.getValueEnumeration();
			while (eigrpVector.hasMoreElements())
			{
				EigrpProcess eigrpProcess = (EigrpProcess) eigrpVector.nextElement();
				if (eigrpProcess.getPassiveSet().containsRouteFilter(process_id, direction, interfaceName, srcProtocol))
				{
					isDuplicate = true;
					break;
				}
			}
			if (isDuplicate)
			{
				StandardDialog2.showMessage(this, "This filter entry already exists.", 2);
				return false;
			}
		}
		
		
		
		if (this.view.table.getRowCount() == 0) {
			StandardDialog2.showMessage(this, "At least one rule has to be defined.", 2);
			return false;
		}

		//end of dupe check
		if (originalRule == null) {	
			// Only a new rule is built from the gathered values; an existing rule is reused as the
			// same instance, so for it those values served only the duplicate check.
			editedRule = new EigrpDistributeList(process_id, interfaceName, direction, srcProtocol);
		} else {
			editedRule = originalRule;
		}

		// Only a modified list is stored and registered under its own name, with the rule pointed
		// at it; otherwise the rule's access list name is left as it is.
		if (editedAccessList.isModified()) {
			//store the edited access list in the acl manager
			accessListManager.put2(editedAccessList.getName(), editedAccessList);
			accessListManager.addName(editedAccessList.getName());
			editedRule.setAccessList(editedAccessList.getName());
			
		}

		return true;
	}
	
	public boolean isCancelAllowed(){
		return true;
	}
	
	public String getCaption() {
		return "rtg_eigrp_filter_rules_ae";
	}

	/**
	 * A table action counts as Edit only while the Edit button is enabled, that is, while a row is
	 * selected.
	 */
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if ( src == this.view.addButton)
			openDialog(FilterRuleEditor.MODE_ADD);
		else if ( src == this.view.editButton || (src == this.view.table && this.view.editButton.isEnabled()))
			openDialog(FilterRuleEditor.MODE_EDIT4);
		else if ( src == this.view.spareButton)
			openDialog(FilterRuleEditor.MODE_COPY);
		else if ( src == this.view.deleteButton )
			deleteSelected();
		else if ( src == this.view.directionCombo) {
			String direction = (String) this.view.directionCombo.getSelectedItem();
			// Only an out filter may take a routing process as its source; in forces the interface
			// radio and locks the process choice.
			if (direction.equals(EigrpDistributeList.DIRECTION_OUT)) {
				setProcessFieldsEnabled(true);
				this.view.routingProcessButton.setEnabled(true);
				setProcessFieldsEnabled(false);	//set to false as the interface radio button in chosen
			}
			else {
				setProcessFieldsEnabled(false);
				this.view.routingProcessButton.setEnabled(false);
				this.view.interfaceButton.setSelected(true);
				setNetworkFieldsEnabled(true);
			}
		}
		else if ( src == this.view.protocolCombo) {
			updateIdFieldState();
		} else if ( src == this.view.routingProcessButton ) {
			if (this.view.routingProcessButton.isSelected()) {
				setProcessFieldsEnabled(true);
				this.view.interfaceCombo.setEnabled(false);
    			updateIdFieldState();
			} else {
				setProcessFieldsEnabled(false);
    			this.view.interfaceCombo.setEnabled(true);
			}
		} else if ( src == this.view.interfaceButton ) {
			if (this.view.interfaceButton.isSelected()) {
				setProcessFieldsEnabled(false);
				setNetworkFieldsEnabled(true);
			} else {
				setProcessFieldsEnabled(true);
				setNetworkFieldsEnabled(false);
			    updateIdFieldState();
			}
		}
		
		updateButtons();
	}
	
	/**
	 * update the idField whether enabled or not
	 */
	private void updateIdFieldState() {
		// Only ospf and eigrp take a typed id; bgp takes its number from the device in isActive.
		String protocol = (String) this.view.protocolCombo.getSelectedItem();
		boolean enable = (protocol.equals("ospf") || protocol.equals("eigrp"));
		this.view.idField.setEnabled(enable);
		this.view.idField.setEditable(enable);
	}

	public void itemStateChanged(ItemEvent e) {
		updateButtons();
	}

	public void valueChanged(ListSelectionEvent e) {
		updateButtons();
	}

	/**
	 * Changes only the table model. loadRule gets the edited list and, for Edit only, the selected
	 * entry, so Copy starts blank like Add.
	 */
	private void openDialog(int editMode) {
		String StringDlgTitle = "Network Rule";
		StandardAce oldRule = null;
		StandardAce newRule = null;
		int row = this.view.table.getSelectedRow();
		if (editMode != FilterRuleEditor.MODE_ADD) {
			oldRule = (StandardAce) this.ruleTableModel.getRow2(row);
		}
		if (null == this.dialogController) {
			this.dialogPanel = new AddressEntryPanel();
			this.dialogController = new RipNetworkRuleEditor(this.dialogPanel);
		}
		if (editMode == FilterRuleEditor.MODE_EDIT4) {
			this.dialogController.loadRule(this.editedAccessList, oldRule);
		} else {
			this.dialogController.loadRule(this.editedAccessList, null);
		}
		// Cancelling the sub-dialog leaves the table untouched.
		if (FrameDialog.showDialog(StringDlgTitle, this.dialogPanel, this.dialogController) != FrameDialog.RESULT_OK) {
			return;
		}
		newRule = this.dialogController.getNewRule();
		// Edit is reachable only with a selected row, so oldRule is set here; an unchanged entry
		// is not written back.
		if (editMode == FilterRuleEditor.MODE_EDIT4 && oldRule.equals(newRule)) {
			return;
		}

		switch (editMode) {
			case FilterRuleEditor.MODE_ADD :
				// Add appends after the last row, while Copy inserts at the selected row and
				// pushes that row down.
				row = this.view.table.getRowCount();
				this.ruleTableModel.insertRow(row, newRule);
				break;
			case FilterRuleEditor.MODE_EDIT4 :
				//set the modified ace entry at the specified row
				this.ruleTableModel.setRow(row, newRule);
				break;
			case FilterRuleEditor.MODE_COPY :
				this.ruleTableModel.insertRow(row, newRule);
				break;
			default :
				break;
		}
		this.view.table.scrollToRow(row);
	}

	private void deleteSelected() {

		int idx = this.view.table.getSelectedRow();
		if (idx >= 0) {
			this.ruleTableModel.removeRow(idx);

			if (this.view.table.getRowCount() > 0) {
				// Keeps the view near the deleted row: deleting row 2 of three leaves a count of
				// 2, so row 1 is shown.
				this.view.table.scrollToRow(idx == this.view.table.getRowCount() ? idx - 1 : idx);
			}
		}
	}

	/**
	 * Add is always enabled; Edit, Copy (spareButton) and Delete need a selected row.
	 */
	private void updateButtons() {

		boolean b = (this.view.table.getSelectedRow() >= 0);
		if (!b) {
			this.view.deleteButton.setEnabled(false);
			this.view.spareButton.setEnabled(false);
			this.view.editButton.setEnabled(false);
			this.view.addButton.setEnabled(true);
		} else {
			this.view.deleteButton.setEnabled(true);
			this.view.spareButton.setEnabled(true);
			this.view.editButton.setEnabled(true);
			this.view.addButton.setEnabled(true);
		}

		this.view.table.setEnabled(true);
		this.view.table.setForeground(SystemColor.textText);
		this.view.table.setRowSelectionAllowed(true);
	}
}
