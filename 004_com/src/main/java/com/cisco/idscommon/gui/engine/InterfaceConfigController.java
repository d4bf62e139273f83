package com.cisco.idscommon.gui.engine;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.interfaces.InterfaceSettings;
import com.cisco.idscommon.data.interfaces.PhysicalInterfaceConfig;
import com.cisco.idscommon.data.interfaces.PhysicalInterfaceConfig2;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;
import com.cisco.idscommon.strings.TextUtils;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Controls the config view of the Interface Configurations panel.
 * 
 * @see ConfigDeliveryTask
 * 
 */

public class InterfaceConfigController extends ConfigDeliveryTask implements ActionListener, ItemListener {
	/**
	 * Key under which the access roles for this panel are looked up in applyAccessRights; the
	 * three messages below are set on the matching buttons for when access is denied.
	 */
	public static final String ENGINE_INTERFACES_KEY = "engineInterfaces";
	public static final String EDIT_RIGHTS_MESSAGE = "You do not have sufficient rights to edit Interface.";
	public static final String ENABLE_RIGHTS_MESSAGE = "You do not have sufficient rights to enable Interface.";
	public static final String DISABLE_RIGHTS_MESSAGE = "You do not have sufficient rights to disable Interface.";
			
	/*
	 * @see InterfacesPanel
	 */
	private InterfacesPanel configPanel = null;

	/*
	 * @see InterfaceSettingsDialog
	 */
	private InterfaceSettingsDialog configDialog = null;
	/*
	 * this class keep reference to parent frame to display message dialog.
	 */
	private Frame parentFrame;
	
	/**
	 * The names of the skipped entries are appended after this text, formatted by Vector.toString,
	 * e.g. "[a, b]".
	 */
	public static final String PROTECTED_WARNING_MESSAGE="The admin state of the following entries cannot be changed since they are protected in the configuration file.\n";
	
	
	/**
	 * The constructor.
	 * 
	 * @param c -
	 *            GuiContext holds current application context values.
	 * @param parent -
	 *            parent frame.
	 */
	public InterfaceConfigController(GuiContext c,Frame parent) {
		super(c);
		this.parentFrame=parent;
		// The panel must exist before registerListeners runs, since that method wires the panel's
		// buttons and table.
		configPanel = new InterfacesPanel();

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
		//Get the interface config list and proxy classes
		Sensor sensor = IDSHost.getSensor();
		InterfaceSettings configProxy = sensor.getInterfaceConfigTypes();
		PhysicalInterfaceConfig masterList = sensor.getInterfaceConfigList();

		//Clear the table model
		configPanel.interfaceTable.setRowCount(0);
		// Repaint stays off while rows are added and is turned back on, with one repaint, once
		// every row and column is set.
		configPanel.interfaceTable.setAutoRepaint(false);

		//Collect each row & set the rows up
		Enumeration keys = masterList.keys();
		PhysicalInterfaceConfig2 configEntry = null;
		int row = 0;
		// After the loop, row equals the number of entries added, so row > 0 means the table is
		// not empty.
		for (; keys.hasMoreElements(); row++) {
			String entryKey = keys.nextElement().toString();
			// The cast assumes every entry from get2 is a PhysicalInterfaceConfig2; any other type
			// throws ClassCastException here.
			configEntry = (PhysicalInterfaceConfig2) masterList.get2(entryKey);
			// The table was cleared above, so the row appended here has index row, the index
			// fillRow writes to.
			configPanel.interfaceTable.addRow(1);
			fillRow(row, configProxy, configEntry);
		}

		//After initialization make sure you select the first row
		if (row > 0)
			configPanel.interfaceTable.selectRow(0);
		
		// Runs after the rows exist, so the name and description column settings cover every row.
		configureColumns();
	
	
		configPanel.interfaceTable.setAutoRepaint(true);
		configPanel.interfaceTable.repaint();
		// Button states are computed after the first row is selected, so a non-empty table starts
		// with enable, disable and edit on; access rights are applied last, on top of that.
		updateButtonStates();
		applyAccessRights();
	}
	/**
	 * resets this controller.
	 */
	public void reset(){
		
	}


	/**
	 * Always reports busy, whatever the panel state.
	 */
	public boolean isBusy() {
		return true;
	}

	/**
	 *  This function catches all action events and passes control to the 
	 * appropriate handler.
	 */
	public void actionPerformed(ActionEvent action) {
		// Dispatch compares the source by identity with the panel's buttons; events from any other
		// source are ignored.
		Object source = action.getSource();

		//Selects the correct action routine and runs it
		if (source == configPanel.enableButton)
			enableSelected(action);
		else if (source == configPanel.disableButton)
			disableSelected(action);
		else if (source == configPanel.selectAllButton)
			selectAll(action);
		else if (source == configPanel.editButton)
			openEditDialog();
	}

	/**
	 * It catches all item events and passes control to the appropriate handler.
	 */
	public void itemStateChanged(ItemEvent event) {
		// Only SELECTED events from the table refresh the buttons; DESELECTED events leave them as
		// they are.
		if (event.getStateChange() == ItemEvent.SELECTED 
		&& event.getSource() == configPanel.interfaceTable)
			updateButtonStates();
	}

	/**
	 * Enables all selected interfaces in the stored hash map.
	 */
	public void enableSelected(ActionEvent e) {
		Sensor sensor = IDSHost.getSensor();
		PhysicalInterfaceConfig configList = sensor.getInterfaceConfigList();
		int[] selections = configPanel.interfaceTable.getSelectedRows();
		PhysicalInterfaceConfig2 proxy;
		Vector nonModifiableEntires=new Vector();
		int current = 0;


		//Perform the enable iff > 0 rows are selected
		if (selections != null && selections.length > 0) {

			//Turn off repaint for efficiency
			configPanel.interfaceTable.setAutoRepaint(false);

			// An exception ends the loop early; rows already changed stay changed, and the
			// modified check and repaint below still run.
			try {
				for (int i = 0; i < selections.length; i++) {
					current = selections[i];
					proxy = getConfigAtRow(current);
					// Rows whose admin state flag is set are not changed; their names are
					// collected and reported together after the loop.
					if(!proxy.isAdminStateFlag()){
						configList.disablePhysicalInterface(proxy);
						// Column 1 is the admin state column that fillRow fills with "Yes" or
						// "No".
						configPanel.interfaceTable.setObject(selections[i], 1, "Yes");		
					}else{
						//This will occur when this attrib is protected
					nonModifiableEntires.addElement(proxy.getName());
					
					}
				}
				// One message lists every skipped entry, rather than one dialog per row.
				if(nonModifiableEntires.size()>0){
					MessageDialog.displayMessage(parentFrame, PROTECTED_WARNING_MESSAGE+nonModifiableEntires.toString(), 0);
				}
			}catch (Exception ex) {
				MessageDialog.displayMessage(parentFrame, ex.getMessage(), 2);
			}

			//enable primary button if the list was modified
			if (configList.isModified())
				getPrimaryButton().setEnabled(true);
			
			//Turn on repaint and paint
			configPanel.interfaceTable.setAutoRepaint(true);
			// A single repaint after all selected rows are updated.
			configPanel.interfaceTable.repaint();
		}
	}

	/**
	 * Disables all selected interfaces in the stored hash map.
	 */
	public void disableSelected(ActionEvent e) {
		Sensor sensor = IDSHost.getSensor();
		PhysicalInterfaceConfig configList = sensor.getInterfaceConfigList();
		int[] selections = configPanel.interfaceTable.getSelectedRows();
		PhysicalInterfaceConfig2 proxy;
		int current = 0;
		Vector nonModifiableEntires=new Vector();

		//Perform the disable iff > 0 rows are selected
		if (selections != null && selections.length > 0) {

			//Turn off repaint for efficiency
			configPanel.interfaceTable.setAutoRepaint(false);

			try {
				for (int i = 0; i < selections.length; i++) {
					current = selections[i];
					proxy = getConfigAtRow(current);
					// Same protected-entry rule as enableSelected: rows with the admin state flag
					// set are skipped and listed afterwards.
					if(!proxy.isAdminStateFlag()){
						configList.enablePhysicalInterface(proxy);
						configPanel.interfaceTable.setObject(selections[i], 1, "No");
					}else{
						//This will occur when this attrib is protected
					nonModifiableEntires.addElement(proxy.getName());
					
					}
				}
				if(nonModifiableEntires.size()>0){
					MessageDialog.displayMessage(parentFrame, PROTECTED_WARNING_MESSAGE+nonModifiableEntires.toString(), 0);
				}
			}catch (Exception ex) {
				MessageDialog.displayMessage(parentFrame, ex.getMessage(), 2);
			}

			//enable primary button if the list was modified
			if (configList.isModified())
				getPrimaryButton().setEnabled(true);
			
			//Turn on repaint and paint
			configPanel.interfaceTable.setAutoRepaint(true);
			configPanel.interfaceTable.repaint();
		}
	}

	/**
	 * Selects all objects in the interface table.
	 */
	private void selectAll(ActionEvent e) {
		// Buttons are updated once, after every row is selected; with more than one row this turns
		// edit off.
		int rows = configPanel.interfaceTable.getRowCount();
		if (rows > 0) {
			for (int i = 0; i < rows; i++)
				configPanel.interfaceTable.selectRow(i);
			updateButtonStates();
		}
	}

	/**
	 *  Call back routine for the edit dialog. Refreshes the selected row
	 * with the edited interface and turns the primary button on to allow
	 * committing of this change into the pending state.
	 * 
	 * @see fillRow(int, InterfaceSettings, PhysicalInterfaceConfig2)
	 */
	public void onEditApplied() {
		// Nothing changes when the dialog returns no entry or no row is selected (-1). The row is
		// redrawn only in the edit state, 1, which openEditDialog sets; any non-null result
		// enables the primary button.
		InterfaceSettings interfaceConfigTypes = IDSHost.getSensor().getInterfaceConfigTypes();
		int row = configPanel.interfaceTable.getSelectedRow();
		PhysicalInterfaceConfig2 configEntry = configDialog.getResult4();
		if(configEntry!=null && row>=0){
			//Update the modified proxy
			if (configDialog.getResult() == 1) {
				fillRow(row, interfaceConfigTypes, configEntry);
			}
			//A change has been made
			getPrimaryButton().setEnabled(true);
		}
	}

	/**
	 * Opens a dialog box to edit the interface in the selected row.
	 */
	private void openEditDialog() {
		String title = "Edit Interface";

		Sensor currentSensor = IDSHost.getSensor();

		//Open data objects
		InterfaceSettings interfaceConfigProxy = currentSensor.getInterfaceConfigTypes();
		PhysicalInterfaceConfig interfaceConfigList = currentSensor.getInterfaceConfigList();
		// With no selection or no usable user object this is null, and null is what the dialog
		// receives.
		PhysicalInterfaceConfig2 interfaceConfig = getConfigAtRow(configPanel.interfaceTable.getSelectedRow());
		
		
		// The dialog is created once and reused; its state and title are set again on every open.
		if (configDialog == null)
			configDialog = new InterfaceSettingsDialog(parentFrame, this);


		//set the dialog state to Edit.
		configDialog.setResult(1);

		//Set the title and open the dialog
		configDialog.setDialogTitle(title);
		configDialog.load(interfaceConfigProxy,interfaceConfigList,interfaceConfig);
		configDialog.setVisible(true);
	}

	/**
	 * Returns null instead of throwing when the row has no user object or holds another type.
	 */
	private PhysicalInterfaceConfig2 getConfigAtRow(int row) {
		Object encapsulated = configPanel.interfaceTable.getRowUserObject(row);
		if (encapsulated == null
			|| encapsulated instanceof PhysicalInterfaceConfig2 == false) {
			return null;
		} else {
			return (PhysicalInterfaceConfig2) encapsulated;
		}
	}
	/**
	 * Column layout: 0 name, 1 admin state, 2 media type, 3 duplex, 4 speed, 5 alternate TCP reset
	 * interface, 6 description. The config is stored as the row's user object last, and
	 * getConfigAtRow reads it back.
	 */
	private void fillRow(int row, InterfaceSettings attributeDefinitions,
		PhysicalInterfaceConfig2 config) {

		configPanel.interfaceTable.setObject(row,0,config.getName());
		// Any admin state other than the defined enabled value is shown as "No".
		if(config.getAdminState().equals(attributeDefinitions.getAdminState().getYesValue()))
			configPanel.interfaceTable.setObject(row,1,"Yes");
		else
			configPanel.interfaceTable.setObject(row,1,"No");
		
		TreeMap speedSelections = attributeDefinitions.getSpeed().getEntries();
		String selectedSpeed = TextUtils.selectedKeysLines(config.getSpeed(), speedSelections);
		configPanel.interfaceTable.setObject(row,4,selectedSpeed);
		
		TreeMap duplexSelections = attributeDefinitions.getDuplex().getEntries();
		String selectedDuplex = TextUtils.selectedKeysLines(config.getDuplex(), duplexSelections);
		configPanel.interfaceTable.setObject(row,3,selectedDuplex);
		
		TreeMap mediaSelections = attributeDefinitions.getMediaType().getEntries();
		String selectedMedia = TextUtils.selectedKeysLines(config.getMediaType(), mediaSelections);
		configPanel.interfaceTable.setObject(row,2,selectedMedia);
		
		String altTcpResetInterface=config.getAltTcpResetInterface();
		// A null or empty alternate interface is shown as "--None--".
		if(altTcpResetInterface==null||altTcpResetInterface.length()==0)
			altTcpResetInterface="--None--";
		configPanel.interfaceTable.setObject(row,5,altTcpResetInterface);
		
		configPanel.interfaceTable.setObject(row,6,config.getDescription());		
		configPanel.interfaceTable.setRowUserObject(row, config);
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
			// Only Select All starts enabled; the other buttons wait for a selection.
			if (configPanel.buttons[i] == configPanel.selectAllButton) {
				configPanel.buttons[i].setEnabled(true);
			} else {
				configPanel.buttons[i].setEnabled(false);
			}
			configPanel.buttons[i].addActionListener(this);
		}
		configPanel.interfaceTable.addItemListener(this);
		configPanel.interfaceTable.setDefaultButton(configPanel.editButton);
		configPanel.editButton.setMessage(EDIT_RIGHTS_MESSAGE);
		configPanel.enableButton.setMessage(ENABLE_RIGHTS_MESSAGE);
		configPanel.disableButton.setMessage(DISABLE_RIGHTS_MESSAGE);
	}

	/**
	 *         This method configures each column in the table.
	 */
	private void configureColumns() {

		//Align and pad the name column in all rows
		configPanel.interfaceTable.setAlignment(-99, 0, 17);
		// 10-pixel left inset so the text is not flush with the cell edge.
		configPanel.interfaceTable.setGap(-99, 0, new Insets(0, 10, 0, 0));
	
		//Align and pad the description column in all rows
		configPanel.interfaceTable.setAlignment(-99, 6, 17);
		configPanel.interfaceTable.setGap(-99, 6, new Insets(0, 10, 0, 0));
	}

	/**
	 * This method uses the scroll table indicies to update the button states.
	 */
	private void updateButtonStates() {
		int[] selections = null;
		selections = configPanel.interfaceTable.getSelectedRows();

		//Based on the selections choose the button availablity
		if (selections != null && selections.length == 1) {
			configPanel.enableButton.setEnabled(true);
			configPanel.disableButton.setEnabled(true);
			configPanel.editButton.setEnabled(true);
		}else if(selections!=null&&selections.length>1){
			configPanel.editButton.setEnabled(false);
			configPanel.enableButton.setEnabled(true);
			configPanel.disableButton.setEnabled(true);
		} else {
			configPanel.editButton.setEnabled(false);
			configPanel.enableButton.setEnabled(false);
			configPanel.disableButton.setEnabled(false);
		}
	}
	
	/**
	 * Edit, enable and disable share one privilege check for the user's role against the levels
	 * stored under ENGINE_INTERFACES_KEY.
	 */
	private void applyAccessRights(){
		IDMSetup setup=IDSHost.getScreenSetup();
		String role=IDSHost.getUserRole();
		String levels;
		levels = setup.getControlAccessRole(0, ENGINE_INTERFACES_KEY, null);
		boolean isPrivilegedUser=setup.userHasAccessPrivilege(levels, role);
		configPanel.editButton.setActionEnabled(isPrivilegedUser);
		configPanel.enableButton.setActionEnabled(isPrivilegedUser);
		configPanel.disableButton.setActionEnabled(isPrivilegedUser);
	}
}
