package com.cisco.idscommon.gui.engine;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.interfaces.InlineInterfaceConfig;
import com.cisco.idscommon.data.interfaces.InlineInterfacePair;
import com.cisco.idscommon.data.interfaces.InlineVlanPair;
import com.cisco.idscommon.data.interfaces.InterfaceManager;
import com.cisco.idscommon.data.interfaces.PhysicalInterfaceConfig;
import com.cisco.idscommon.data.interfaces.PhysicalInterfaceConfig2;
import com.cisco.idscommon.data.interfaces.VirtualSensorConfig;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 *  Controls the config view of the Interface Pair Configurations panel.
 * 
 * 
 *  @see ConfigDeliveryTask
 *
 */

public class InterfacePairController extends ConfigDeliveryTask implements ActionListener, ItemListener {
	/**
	 * Key under which the access roles for this panel are looked up in applyAccessRights; the
	 * three messages below are set on the matching buttons for when access is denied.
	 */
	public static final String ENGINE_INTERFACE_PAIRS_KEY = "engineInterfacePairs";
	public static final String ADD_RIGHTS_MESSAGE = "You do not have sufficient rights to add Interface Pair.";
	public static final String EDIT_RIGHTS_MESSAGE = "You do not have sufficient rights to edit Interface Pair.";
	public static final String DELETE_RIGHTS_MESSAGE = "You do not have sufficient rights to delete Interface Pair.";

	
	/**
	 * @see InterfacePairsPanel
	 */
	private InterfacePairsPanel configPanel = null;

	/*
	 * @see InterfacePairDialog
	 */
	private InterfacePairDialog configDialog = null;
	/*
	 * holding reference to parent frame.
	 */
	private Frame parentFrame;

	/**
	 * Constructs the view and hooks action listeners to the ui components.
	 * 
	 * @param owner - the look context informaiton
	 * @param parent - reference to parent frame.
	 */
	public InterfacePairController(GuiContext owner, Frame parent) {
		super(owner);
		this.parentFrame=parent;
		// The panel must exist before registerListeners runs, since that method wires the panel's
		// buttons and table.
		configPanel = new InterfacePairsPanel();

		//Hookup listeners
		registerListeners();
	}

	/**
	 * Returns the reference to the config view. The panel that contains all the ui component for this controller.
	 * 
	 * @return Panel - config view.
	 */
	public Panel getView() {
		return configPanel;
	}

	/**
	 *  Prepares the view before displaying.  Operations
	 * include initializing the table, configuring the columns,
	 * and updating the button states.
	 */
	public void prepare() {
		//Get the interface pair list
		InlineInterfaceConfig configList = IDSHost.getSensor().getInterfacePairList();

		//Clear the table model
		configPanel.pairTable.setRowCount(0);
		// Repaint stays off while rows are added and is turned back on, with one repaint, at the
		// end of prepare.
		configPanel.pairTable.setAutoRepaint(false);

		//Collect each row & set the rows up
		Enumeration keys = configList.keys();
		InlineInterfacePair configEntry = null;
		int row = 0;
		// After the loop, row equals the number of pairs added, so row > 0 means the table is not
		// empty.
		for (; keys.hasMoreElements(); row++) {
			String entryKey = keys.nextElement().toString();
			// The cast assumes every entry from get2 is an InlineInterfacePair.
			configEntry = (InlineInterfacePair) configList.get2(entryKey);
			configPanel.pairTable.addRow(1);
			fillRow(row, configEntry);

		}

		//After initialization make sure you select the first row
		if (row > 0)
			configPanel.pairTable.selectRow(0);

		//Configure the columns and repaint
		configureColumns();

		configPanel.pairTable.setAutoRepaint(true);
		configPanel.pairTable.repaint();
		// Button states are computed after the first row is selected, then access rights are
		// applied on top.
		updateButtonStates();
		applyAccessRights();
	}
	/**
	 * resets this controller.
	 */
	public void reset(){
		
	}


	/**
	 * This function catches all action events and passes control to the 
	 * appropriate handler.
	 * 
	 * @see addPair(ActionEvent)
	 * @see editPair(ActionEvent)
	 * @see deletePair(ActionEvent)
	 */
	public void actionPerformed(ActionEvent action) {
		// Dispatch compares the source by identity with the panel's buttons; events from any other
		// source are ignored.
		Object source = action.getSource();

		//Selects the correct action routine and runs it
		if (source == configPanel.selectAllButton)
			selectAll(action);
		else if (source == configPanel.addButton)
			addPair(action);
		else if (source == configPanel.editButton)
			editPair(action);
		else if (source == configPanel.deleteButton)
			deletePair(action);
	}

	/**
	 * Called when a user invokes the add button.
	 * Builds the vector of available interfaces, constructs the add dialog, and opens the dialog.
	 * The dialog is given the list of available interfaces, the current phyiscal interface config
	 * and interface pair config list, pair to edit, and and a call back.
	 * 
	 * @see InterfacePairDialog
	 */
	public void addPair(ActionEvent action) {
		// State 0 is add: there is no pair to edit, and an empty list of available interfaces is
		// reported as an error.
		openPairDialog(0);
	}

	/**
	 * Opens a dialog box with the currently selected pair loaded for editing.
	 */
	public void editPair(ActionEvent action) {
		// State 1 is edit: the selected row's pair is loaded, and an empty list of available
		// interfaces is allowed.
		openPairDialog(1);
	}

	/**
	 * Deletes all view pairs currently selected in the table.
	 */
	public void deletePair(ActionEvent action) {
		//Retrieve the user config
		InlineInterfaceConfig configList = IDSHost.getSensor().getInterfacePairList();
		Vector assignedPairNameList = new Vector();
		int[] selections = configPanel.pairTable.getSelectedRows();
		InlineInterfacePair pairToRemove;
		int current;
		String msg;

		//Perform the removal iff > 0 rows are selected
		if (selections != null && selections.length > 0) {

			//Turn off repaint for efficiency
			configPanel.pairTable.setAutoRepaint(false);

			//Rows are removed in reverse order.  This saves having to offset
			//the index for the rows removed.
			try {
				// Going from the last selection down keeps the lower indices valid. With
				// selections {1, 3}, row 3 goes first and row 1 still means the same pair; in
				// forward order the pair at 3 would have shifted to 2.
				for (int i = selections.length - 1; i >= 0; i--) {
					current = selections[i];
					pairToRemove = getPairAtRow(current);

					// A pair assigned to any virtual sensor is kept. Its name is inserted at the
					// front, so the reverse loop still lists names in table order.
					if(!isPairAssignedToSensor(pairToRemove)){
						configList.removeInlineInterface(pairToRemove);
						configList.removeObject(pairToRemove);
						configPanel.pairTable.removeRow(selections[i], 1);
					}else{
						//The pair is assigned to a virtual sensor and is kept
						assignedPairNameList.insertElementAt(pairToRemove.getObjectKey(), 0);
					}
				}
			}
			catch (Exception ex) {
				// An exception ends the loop early; pairs already removed stay removed, and the
				// assigned-pair message and button updates below still run.
				MessageDialog.displayMessage(parentFrame, ex.getMessage(), 2);
			}
			//Display a message if any assigned interface pair was not removed.
			if(assignedPairNameList.size()>0){
				msg="The following interface pair(s) cannot be deleted since they are currently assigned in the virtual sensor.  Remove them from the virtual sensor first and try again.\n";
				String assignedPairListStr=assignedPairNameList.toString();
				msg+=assignedPairListStr;
				MessageDialog.displayMessage(parentFrame, msg, 2);
			}
			
			//enable primary button if the list was modified
			if (configList.isModified())
				getPrimaryButton().setEnabled(true);

			//Guarantee the state
			updateButtonStates();

			//Turn on repaint and paint
			configPanel.pairTable.setAutoRepaint(true);
			configPanel.pairTable.repaint();
		}
	}

	/**
	 *  It catches all item events and passes control to the 
	 * appropriate handler.
	 * 
	 * @see updateButtonStates()
	 */
	public void itemStateChanged(ItemEvent event) {

		//Mouse updates
		if (event.getStateChange() == ItemEvent.SELECTED && event.getSource() == configPanel.pairTable)
			updateButtonStates();
	}

	/**
	 * Selects all rows in the table and updates the buttons.
	 * 
	 * @param e - ActionEvent used to send button event.
	 * @see itemStateChanged(ItemEvent)
	 */
	public void selectAll(ActionEvent e) {
		int rows = configPanel.pairTable.getRowCount();

		if (rows > 0) {
			//Select every row
			for (int i = 0; i < rows; i++)
				configPanel.pairTable.selectRow(i);

			//Update the buttons
			updateButtonStates();
		}
	}

	/**
	 *  Call back routine for the pair dialog, used after
	 * <a>addPair(ActionEvent)</a> and <a>editPair(ActionEvent)</a>.
	 * When editing it refreshes the selected row, when adding it appends
	 * a new row for the pair, using <a>fillRow( int, InlineInterfacePair)</a>.
	 * <p>
	 * It also turns the primary button on to allow commiting of this change
	 * into the pending state.
	 * 
	 * @see fillRow( int, InlineInterfacePair)
	 * @see InterfacePairDialog
	 */
	public void onEditApplied() {
		// A null result means the dialog applied nothing, so the table and the primary button stay
		// as they are.
		InlineInterfacePair pair = configDialog.getInterfacePair();
		if(pair!=null){
			//Sizes
			int rows = configPanel.pairTable.getRowCount();

			//Update the modified proxy
			if (configDialog.getResult() == 1) {

				//We were editing not adding a new interface
				int rowM = configPanel.pairTable.getSelectedRow();
				// In edit mode with no selected row (-1), the result is not shown, but the primary
				// button is still enabled.
				if (rowM >= 0) {
					fillRow(rowM, pair);
				}
			} else {

				//We were adding a new pair so append one to the table
				configPanel.pairTable.insertRow(rows, 1);
				// The row count is read before the insert, so the new row's index is the old
				// count; with 3 rows, the new pair lands at index 3.
				fillRow(rows, pair);
				configPanel.pairTable.deselect();
				configPanel.pairTable.selectRow(rows);
				// prepare ran configureColumns before this row existed, so the appended row gets
				// the same alignment here.
				configureRow(rows);
			}
	
			//A change has been made
			getPrimaryButton().setEnabled(true);
		}
	}

	/**
	 * Build a list of available interfaces for creating InlineInterfacePairs. An interface is available
	 *  if it meets all of the following conditions:
	 * 1.Not used in another InlineInterfacePair
	 * 2.Not used in an inline VLAN pair
	 * 3.Not in the subinterface list of the first virtual sensor
	 * 
	 * @param state - used to determine if we validate the vector returned.
	 * @return Vector containing all the available interfaces for InlineInterfacePairs.
	 */
	private Vector buildAvailableInterfaces(int state) throws Exception {
		// An interface is offered only if it is in no interface pair, no inline VLAN pair, and is
		// not a subinterface of the first virtual sensor; other virtual sensors are not checked.
		Vector availList = new Vector();
		//Get the user settings
		Sensor currentSensor = IDSHost.getSensor();
		PhysicalInterfaceConfig ifaceList = currentSensor.getInterfaceConfigList();
		InlineInterfaceConfig pairList = currentSensor.getInterfacePairList();
		InterfaceManager vlanPairList = currentSensor.getInlineVlanPairList();
		VirtualSensorConfig vs = null;
		PhysicalInterfaceConfig2 currInterface = null;

		Enumeration vsList = currentSensor.getVirtualSensorList().elements();
		if(vsList.hasMoreElements()){
			vs = (VirtualSensorConfig) vsList.nextElement();
		}

		//Run through the list of interfaces
		Enumeration keys = ifaceList.keys();
		String currName = null;
		for (; keys.hasMoreElements();) {
			currName = keys.nextElement().toString();
			currInterface = (PhysicalInterfaceConfig2) ifaceList.get2(currName);
			// From here on the key is replaced by the interface's own name, and that name is what
			// the checks and the result use.
			currName=currInterface.getName();	
		
			if (!pairList.containsInlineInterface(currName)
				&& !isInterfaceInInlinePair(vlanPairList, currName)
				&& !vs.containsSubinterface(currName)) {
				availList.addElement(currName);
			}
		}
		
		//Throw an exception if no interfaces are available
		if (state == 0 && availList.size() == 0) {
			throw new Exception(
				"No interface is available for creating inline interface pair(s).  All the interfaces might have been paired or the interface(s) are in promiscuous mode and currently assigned in the virtual sensor.");
		}
	
		return availList;
	}

	/**
	 * Scans every inline VLAN pair; the first pair whose interface name equals interfaceName
	 * returns true.
	 */
	private boolean isInterfaceInInlinePair(InterfaceManager vlanPairList, String interfaceName){
		InlineVlanPair pair=null;
		Enumeration e=vlanPairList.elements();
		while(e.hasMoreElements()){
			pair=(InlineVlanPair)e.nextElement();
			if(interfaceName.equals(pair.getInterfaceName())){
				return true;
			}
		}
		return false;
	}

	/**
	 * Controls which dialog is used driven on the adding or editing state.
	 * 
	 * @param state - the state either add or edit.
	 * @see InterfacePairDialog
	 */
	private void openPairDialog(int state) {
		// Any exception, including the no-interface one, is shown as a message and the dialog is
		// not opened.
		try {
			Sensor currentSensor = IDSHost.getSensor();
			String title;
	
			//Open data objects
			PhysicalInterfaceConfig ifaceList = currentSensor.getInterfaceConfigList();
			InlineInterfaceConfig pairList = currentSensor.getInterfacePairList();
	
			//These objects could be null depending on the dialog state
			InlineInterfacePair pairToEdit = null;
			
			//Set the dialog title
			if (state == 1) {
				pairToEdit = getPairAtRow(configPanel.pairTable.getSelectedRow());
				title = "Edit Interface Pair";
			} else {
				title = "Add Interface Pair";
			}
					
			// The dialog is created once and reused; its state and title are set on every open.
			if (configDialog == null)
				configDialog =
					new InterfacePairDialog(parentFrame, this);

	
			//set the dialog state
			configDialog.setResult(state);
	
			//Create the available devices vector
			Vector availList = buildAvailableInterfaces(state);
	
			//Set the title and open the dialog
			configDialog.setDialogTitle(title);
			configDialog.open(availList, ifaceList, pairList, pairToEdit);
			configDialog.setVisible(true);
		}
		catch (Exception msg) {
			MessageDialog.displayMessage(parentFrame, msg.getMessage(), 2);
		}
	}

	/**
	 * A pair counts as assigned when any virtual sensor holds a logical interface with the pair's
	 * name.
	 */
	private boolean isPairAssignedToSensor(InlineInterfacePair pair) {
		Sensor currentSensor = IDSHost.getSensor();
		VirtualSensorConfig vsProxy = null;
		Enumeration vsList = currentSensor.getVirtualSensorList().elements();
		while (vsList.hasMoreElements()) {
			vsProxy = (VirtualSensorConfig) vsList.nextElement();
			if (vsProxy.containsLogicalInterface(pair.getPairName()))
				return true;
		}

		return false;
	}

	/**
	 * Returns null instead of throwing when the row has no user object or holds another type.
	 */
	private InlineInterfacePair getPairAtRow(int row) {
		Object encapsulated = configPanel.pairTable.getRowUserObject(row);
		if (encapsulated == null
			|| encapsulated instanceof InlineInterfacePair == false) {
			return null;
		}
		else {
			return (InlineInterfacePair) encapsulated;
		}
	}

	private void fillRow(int row, InlineInterfacePair config) {
		//First column

		configPanel.pairTable.setObject(row, 0, config.getPairName());
		// Shown as the two member interfaces joined by "<->", e.g. "a<->b".
		String pair = new StringBuffer().append(config.getInterface1()).append("<->").append(config.getInterface2()).toString();
		configPanel.pairTable.setObject(row, 1, pair);
		configPanel.pairTable.setObject(row, 2, config.getDescription());
		// The pair is stored as the row's user object, and getPairAtRow reads it back.
		configPanel.pairTable.setRowUserObject(row, config);
	}
	
	/**
	 *  Registers action listeners with the "GUI" elements so that 
	 * events such as button click will have this class function called.
	 * 
	 * @see actionPerformed(ActionEvent)
	 * @see itemStateChanged(ItemEvent)
	 */
	private void registerListeners() {

		//Add the Listeners to the widgets
		for (int i = 0; i < configPanel.buttons.length; i++) {
			// Add and Select All start enabled; edit and delete wait for a selection.
			if (configPanel.buttons[i] == configPanel.addButton
				|| configPanel.buttons[i] == configPanel.selectAllButton) {
				configPanel.buttons[i].setEnabled(true);
			} else {
				configPanel.buttons[i].setEnabled(false);
			}
			configPanel.buttons[i].addActionListener(this);
		}
		configPanel.pairTable.addItemListener(this);
		configPanel.pairTable.setDefaultButton(configPanel.editButton);
		configPanel.addButton.setMessage(ADD_RIGHTS_MESSAGE);
		configPanel.editButton.setMessage(EDIT_RIGHTS_MESSAGE);
		configPanel.deleteButton.setMessage(DELETE_RIGHTS_MESSAGE);
	}

	/**
	 *         This method configures a single row's specific properties.
	 * @param row the row to be configured.
	 * @see configureColumns()
	 */
	private void configureRow(int row) {

		//Align and pad all columns of the row
		configPanel.pairTable.setAlignment(row, -99, 17);
		// Same alignment and 10-pixel left inset as configureColumns, for a row added after
		// prepare.
		configPanel.pairTable.setGap(row, -99, new Insets(0, 10, 0, 0));
	}

	/**
	 *         This method configures each column in the table.
	 */
	private void configureColumns() {

		//Align and pad all cells
		configPanel.pairTable.setAlignment(-99, -99, 17);
		configPanel.pairTable.setGap(-99, -99, new Insets(0, 10, 0, 0));
	}

	/**
	 * This method uses the scroll table indicies to update the button states.
	 */
	private void updateButtonStates() {

		int[] selections = null;
		//Get the row selections from the table
		selections = configPanel.pairTable.getSelectedRows();

		//Based on the selections choose the button availablity
		if (selections != null && selections.length == 1) {
			configPanel.editButton.setEnabled(true);
		} else {
			configPanel.editButton.setEnabled(false);
		}
		// Edit needs exactly one selected row, delete needs at least one; add is never changed
		// here.
		if (selections != null && selections.length >= 1) {
			configPanel.deleteButton.setEnabled(true);
		}
		else {
			configPanel.deleteButton.setEnabled(false);
		}
	}
	
	private void applyAccessRights(){
		IDMSetup setup=IDSHost.getScreenSetup();
		String role=IDSHost.getUserRole();
		String levels;
		// Add, edit and delete share one privilege check for the user's role against the levels
		// stored under ENGINE_INTERFACE_PAIRS_KEY.
		levels = setup.getControlAccessRole(0, ENGINE_INTERFACE_PAIRS_KEY, null);
		boolean isPrivilegedUser=setup.userHasAccessPrivilege(levels, role);
		configPanel.addButton.setActionEnabled(isPrivilegedUser);
		configPanel.editButton.setActionEnabled(isPrivilegedUser);
		configPanel.deleteButton.setActionEnabled(isPrivilegedUser);
	}

	/* (non-Javadoc)
	 * @see com.cisco.idscommon.gui.panels.ConfigDeliveryTask#isBusy()
	 */
	public boolean isBusy() {
		// Always reports busy, whatever the panel state.
		return true;
	}
}
