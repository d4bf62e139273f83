/*
 * Drives the event action override list screen. It builds an EventActionOverridesPanel and listens
 * to that panel's buttons, table selection and status checkbox, turning each event into a change
 * on the sensor's GlobalOverrides model and on the table rows. prepare() rebuilds the table from
 * the model on each call and stores every OverrideItem as its row's user object, so later actions
 * can map a selected row back to its item through getOverrideAt. Adding and editing both go
 * through one reused EventActionOverridesDialog, which calls saveFromDialog to write its result
 * into the table. Changes enable the inherited primary button: for enable, disable and delete this
 * happens only when the model reports itself modified. Which buttons are usable depends on the
 * current selection and on the user's access privilege.
 */
package com.cisco.idscommon.gui.eventaction;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.eventaction.EventActionConfig;
import com.cisco.idscommon.data.eventaction.GlobalOverrides;
import com.cisco.idscommon.data.eventaction.OverrideItem;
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

/**
 * Controller for the event action override list.
 *
 */
public class EventActionOverrideController extends ConfigDeliveryTask 
    implements ActionListener, ItemListener 
{

    /**
     * Constants
     */
    public static final String OVERRIDES_SETUP_KEY 
	= "sigEventActionOverrides";
    /**
     * setupListeners attaches each of these five messages to the matching button.
     */
    public static final String NO_RIGHTS_ADD_MESSAGE 
	= "You do not have sufficient rights to add Event Action Override.";
    public static final String NO_RIGHTS_EDIT_MESSAGE 
	= "You do not have sufficient rights to edit Event Action Override.";
    public static final String NO_RIGHTS_DELETE_MESSAGE 
	= "You do not have sufficient rights to delete Event Action Override.";
    public static final String NO_RIGHTS_ENABLE_MESSAGE 
	= "You do not have sufficient rights to enable Event Action Override.";
    public static final String NO_RIGHTS_DISABLE_MESSAGE 
	= "You do not have sufficient rights to disable Event Action Override.";

    /**
     * Created on the first openEditor call and reused for every later add or edit; saveFromDialog
     * dereferences it, so it relies on openEditor having run first.
     */
    private EventActionOverridesDialog editDialog = null;
    private EventActionOverridesPanel view = null;
    /**
     * Owner frame for the editor dialog and for the error message dialogs.
     */
    private Frame parentFrame;

    /**
     * Constructor
     */
    public EventActionOverrideController(GuiContext context, Frame parent){
	super(context);
	parentFrame = parent;
	// The panel must exist before setupListeners runs, because that method wires this controller
	// to the panel's buttons, table and checkbox and sets the initial button states.
	view = new EventActionOverridesPanel();
	setupListeners();
    }

    /**
     * It returns the view or panel
     */
    public Panel getView(){
	return view;
    }

    /**
     * Prepare the view for display
     */
    public void prepare(){
	// get sensor data model
	Sensor sensor = IDSHost.getSensor();
	// The model is fetched again from IDSHost on every call, so the table is rebuilt from the
	// sensor's current override list rather than from earlier rows.
	EventActionConfig config = sensor.getEventActionTypes();
	GlobalOverrides overrideList = sensor.getEventOverrideList();

	// set the status
	if(overrideList.getStatus().equals(config.getGlobalOverridesStatus().getYesValue())){
	    // The checkbox is ticked only when the list status equals the config's yes value; any
	    // other status leaves it cleared.
	    view.overridesCheckbox.setState(true);
	}else{
	    view.overridesCheckbox.setState(false);  
	}

	// add items to table
	int rowCount = 0;
	// The table is cleared first and repaint is suspended, so a refill rebuilds every row in one
	// pass and paints once at the end instead of after each addRow.
	view.table.setRowCount(0); // clear table
	view.table.setAutoRepaint(false);

	// Rows are appended in the enumeration order of the list's keys; rowCount is both the number
	// of rows added so far and the index of the row being filled, so the third key fills row 2.
	Enumeration e = overrideList.keys();
	while(e.hasMoreElements()){
	    OverrideItem item = (OverrideItem) overrideList.get2(
		e.nextElement().toString());
	    
	    view.table.addRow(1);
	    populateRow(rowCount,config,item);

	    rowCount++;
	}

	// select first row
	if(rowCount>0){
	    // Row 0 is selected before updateButtonStates runs below, so Edit, Delete, Enable and
	    // Disable come up enabled whenever the list is not empty.
	    view.table.selectRow(0);
	}

	// align columns
	alignAllRows();

	view.table.setAutoRepaint(true);
	view.table.repaint();

	// applyAccessRights runs last and sets each button's action flag from the user's privilege;
	// this is separate from the selection-based enabled state set here.
	updateButtonStates();
	
	applyAccessRights();
    }

    /**
     * Nothing to reset.
     */
    public void reset(){
    }

    public boolean isBusy(){
	return true;
    }

    /**
     * This method handles button pressed events.
     */
    public void actionPerformed(ActionEvent evt){
	// The source is compared against the panel's button references; events from any other source
	// are ignored.
	Object source = evt.getSource();
	if(source == view.addButton){
	    onAdd(evt);
	}else if(source == view.editButton){
	    onEdit(evt);
	}else if(source == view.deleteButton){
	    onDelete(evt);
	}else if(source == view.selectAllButton){
	    selectAll(evt);
	}else if(source == view.enableButton){
	    enableSelected(evt);
	}else if(source == view.disableButton){
	    disableSelected(evt);
	}
    }

    /**
     * This method handles checkbox clicks.
     */
    public void itemStateChanged(ItemEvent evt){
	// For the table, only SELECTED changes refresh the buttons, so a deselection alone does not
	// disable them; the status checkbox is handled on any change.
	if(evt.getSource() == view.table){
	    if(evt.getStateChange() == ItemEvent.SELECTED){
		updateButtonStates();
	    }
	}else if(evt.getSource() == view.overridesCheckbox){
	    toggleUseFilters();
	}
    }

    /**
     * This method is called by the dialog.
     */
    public void saveFromDialog(){
	// get sensor data model
	Sensor sensor = IDSHost.getSensor();
	EventActionConfig config = sensor.getEventActionTypes();
	// When the dialog returns null, neither the table nor the primary button changes.
	OverrideItem function = editDialog.getValue();
	if(function!=null){
	    int rowCount = view.table.getRowCount();

	    // 1 = edit mode
	    if(editDialog.getResult() == 1){
		int rowToEdit = view.table.getSelectedRow();
		// If no row is selected, the edited value is not shown, but the primary button below is
		// still enabled.
		if(rowToEdit >=0){
		    populateRow(rowToEdit,config,function);
		}
	    }else{
		// The new row goes after the last one (index 4 in a four-row table), then becomes the
		// selection and gets the same column alignment that prepare applied to all rows.
		view.table.insertRow(rowCount,1);
		populateRow(rowCount,config,function);

		view.table.deselect();
		view.table.selectRow(rowCount);
		alignRow(rowCount);
	    }
	
	    getPrimaryButton().setEnabled(true);
	}
    }

    /**
     * Select all rows.
     */
    public void selectAll(ActionEvent evt){
	// Selects each index from 0 upward; with an empty table nothing happens, not even a button
	// refresh.
	int rowCount = view.table.getRowCount();
	if(rowCount>0){
	    for(int i=0;i<rowCount;i++){
		view.table.selectRow(i);
	    }
	    updateButtonStates();
	}
    }

    /**
     * Enable all selected rows.
     */
    public void enableSelected(ActionEvent evt){
	// get sensor data model
	Sensor sensor = IDSHost.getSensor();
	GlobalOverrides overrideList = sensor.getEventOverrideList();

	// Each selected row's item is passed to resetOverrideStatus, and the row's column 1 is shown
	// as Yes.
	int[] selectedRows = view.table.getSelectedRows();
	if(selectedRows!=null && selectedRows.length>0){
	    view.table.setAutoRepaint(false);
	    // An exception stops the loop at the failing row: earlier rows keep their change, later
	    // rows are untouched, and the exception's message is shown in a dialog.
	    try{
		for(int i=0;i<selectedRows.length;i++){
		    OverrideItem item = getOverrideAt(selectedRows[i]);
		
		    // update data model
		    overrideList.resetOverrideStatus(item);

		    // update view
		    view.table.setObject(selectedRows[i],1,"Yes");
		}
	    }catch(Exception e){
		MessageDialog.displayMessage(parentFrame,e.getMessage(),2);
	    }
		
	    // The primary button is enabled only when the model reports a modification, so an action
	    // that changed nothing leaves the button as it was.
	    if(overrideList.isModified()){
		getPrimaryButton().setEnabled(true);
	    }
	    
	    // Repaint is restored after the try block, so the table is redrawn even if an exception
	    // interrupted the loop.
	    view.table.setAutoRepaint(true);
	    view.table.repaint();
	}
    }
	
    /**
     * Disable all selected rows.
     */
    public void disableSelected(ActionEvent evt){
	// get sensor data model
	Sensor sensor = IDSHost.getSensor();
	GlobalOverrides overrideList = sensor.getEventOverrideList();

	int[] selectedRows = view.table.getSelectedRows();
	if(selectedRows!=null && selectedRows.length>0){
	    view.table.setAutoRepaint(false);
	    try{
		// Mirrors enableSelected, using applyOverrideStatus and the value No in column 1, with the
		// same behaviour when a row fails partway.
		for(int i=0;i<selectedRows.length;i++){
		    OverrideItem item = getOverrideAt(selectedRows[i]);
		
		    // update data model
		    overrideList.applyOverrideStatus(item);

		    // update view
		    view.table.setObject(selectedRows[i],1,"No");
		}
	    }catch(Exception e){
		MessageDialog.displayMessage(parentFrame,e.getMessage(),2);
	    }
		
	    if(overrideList.isModified()){
		getPrimaryButton().setEnabled(true);
	    }
	    
	    view.table.setAutoRepaint(true);
	    view.table.repaint();
	}
    }

    /**
     * Add an override function.
     */
    public void onAdd(ActionEvent evt){
	openEditor(0);
    }

    /**
     * Edit an override function.
     */
    public void onEdit(ActionEvent evt){
	// Edit with no row selected does nothing.
	if(view.table.getSelectedRow()>=0){
	    openEditor(1);
	}
    }

    /**
     * Delete all selected rows.
     */
    public void onDelete(ActionEvent evt){
	// get sensor data model
	Sensor sensor = IDSHost.getSensor();
	GlobalOverrides overrideList = sensor.getEventOverrideList();

	int[] selectedRows = view.table.getSelectedRows();
	if(selectedRows!=null && selectedRows.length>0){
	    view.table.setAutoRepaint(false);
	    try{
		// Rows are removed starting from the last selected entry. If the indexes arrive in
		// ascending order, for example {1,3}, row 3 goes first and row 1 keeps its index; going
		// forward would remove row 1 and leave the old row 3 at index 2.
		for(int i=selectedRows.length-1;i>=0;i--){
		    OverrideItem item = getOverrideAt(selectedRows[i]);
		
		    // update data model
		    overrideList.removeOverride(item);
		    overrideList.removeObject(item);
		    
		    // update view
		    view.table.removeRow(selectedRows[i],1);
		}
	    }catch(Exception e){
		MessageDialog.displayMessage(parentFrame,e.getMessage(),2);
	    }
		
	    if(overrideList.isModified()){
		getPrimaryButton().setEnabled(true);
	    }
	    
	    // The buttons are refreshed because the deleted rows made up the selection.
	    updateButtonStates();

	    view.table.setAutoRepaint(true);
	    view.table.repaint();
	}
    }

    /**
     * Open the editor (mode 0 = add, otherwise edit).
     */
    private void openEditor(int mode){
	String title = "";
	OverrideItem editItem = null;
	
	// get sensor data model
	Sensor sensor = IDSHost.getSensor();
	EventActionConfig types = sensor.getEventActionTypes();
	GlobalOverrides overrideList = sensor.getEventOverrideList();

	if(mode==0){
	    title = "Add Event Action Override";
	}else{
	    title = "Edit Event Action Override";    
	    // In edit mode the item comes from the selected row's user object; in add mode editItem
	    // stays null, and the dialog receives that null through load.
	    editItem = getOverrideAt(view.table.getSelectedRow());
	}

	if(editDialog==null){
	    editDialog = new EventActionOverridesDialog(parentFrame,this);
	}

	// The mode is stored on the dialog before it is shown, so saveFromDialog can later tell add
	// (0) from edit (1) through getResult.
	editDialog.setResult(mode);
	editDialog.setDialogTitle(title);
	editDialog.load(types,overrideList,editItem);
	editDialog.setVisible(true);
    }

    /**
     * Toggle use filters.
     */
    private void toggleUseFilters(){
	// get sensor data model
	Sensor sensor = IDSHost.getSensor();
	EventActionConfig config = sensor.getEventActionTypes();	
	GlobalOverrides overrideList = sensor.getEventOverrideList();

	try{
	    // The model status follows the checkbox state, using the config's yes or no value; the
	    // primary button is enabled only if setStatus does not throw.
	    if(view.overridesCheckbox.getState()){
		overrideList.setStatus(
		    config.getGlobalOverridesStatus().getYesValue());
	    }else{
		overrideList.setStatus(
		    config.getGlobalOverridesStatus().getNoValue());
	    }
	    getPrimaryButton().setEnabled(true);
	}catch(Exception e){
	    MessageDialog.displayMessage(parentFrame,e.getMessage(),2);
	}
    }

    /**
     * Get the override item stored in the given row.
     */
    private OverrideItem getOverrideAt(int row){
	// Returns null when the row has no user object or holds something other than an OverrideItem.
	Object obj = view.table.getRowUserObject(row);
	if(obj!=null && obj instanceof OverrideItem){
	    return (OverrideItem) obj;
	}
	return null;
    }

    /**
     * Fill a table row from the given override item.
     */
    private void populateRow(int rowCount, EventActionConfig types, OverrideItem item){

	// format event actions to add
	TreeMap replaceMap = types.getActionToAdd().getEntries();
	// Column 0 lists the event actions for the item's key, looked up in the config's action-to-add
	// entries and formatted one per line by TextUtils.selectedKeysLines. Here rowCount is the
	// target row index, not a count.
	String eventActionsStr = TextUtils.selectedKeysLines(
	    item.getKeyOrEmpty(),
	    replaceMap);

	view.table.setObject(rowCount,0,eventActionsStr);
	// Column 1 shows Yes only when the item's status equals the config's yes value; any other
	// status shows No.
	if(item.getStatus().equals(types.getOverrideItemStatus().getYesValue())){
	    view.table.setObject(rowCount,1,"Yes");
	}else{
	    view.table.setObject(rowCount,1,"No");
	}
	// The user object set just after the cells is what lets getOverrideAt map a selected row back
	// to its model item.
	view.table.setObject(rowCount,2,item.getRiskRating());

	// put user objects
	view.table.setRowUserObject(rowCount,item);
    }

    /**
     * Align a row.
     */
    private void alignRow(int row){
	// Columns 0 and 2 get the same alignment and a 10-pixel left gap; column 1 keeps the table's
	// default.
	view.table.setAlignment(row,0,1);
	view.table.setGap(row,0,new Insets(0,10,0,0));
	view.table.setAlignment(row,2,1);
	view.table.setGap(row,2,new Insets(0,10,0,0));
    }

    /**
     * Align all rows (row index -99).
     */
    private void alignAllRows(){
	// Uses the same settings as alignRow, applied once through the -99 index; saveFromDialog calls
	// alignRow for rows added later.
	view.table.setAlignment(-99,0,1);
	view.table.setGap(-99,0,new Insets(0,10,0,0));
	view.table.setAlignment(-99,2,1);
	view.table.setGap(-99,2,new Insets(0,10,0,0));
    }

    /**
     * Update the state of the buttons based on selection.
     */
    private void updateButtonStates(){

	int[] selectedRows = view.table.getSelectedRows();
	// Edit needs exactly one selected row, while Delete, Enable and Disable need at least one;
	// with three rows selected, Edit is off and the other three are on.
	if(selectedRows!=null && selectedRows.length==1){
	    view.editButton.setEnabled(true);
	}else{
	    view.editButton.setEnabled(false);
	}

	if(selectedRows!=null && selectedRows.length>0){
	    view.deleteButton.setEnabled(true);
 	    view.enableButton.setEnabled(true);
 	    view.disableButton.setEnabled(true);
	}else{
	    view.deleteButton.setEnabled(false);
 	    view.enableButton.setEnabled(false);
 	    view.disableButton.setEnabled(false);
	}
    }

    /**
     * Setup the listeners.
     */
    private void setupListeners(){
	// listen to button clicks
	for(int i=0;i<view.buttons.length;i++){
	    // At start, only Select All and Add are enabled; the other buttons wait for a selection
	    // through updateButtonStates.
	    if(view.buttons[i]==view.selectAllButton||
	       view.buttons[i]==view.addButton){
		view.buttons[i].setEnabled(true);
	    }else{
		view.buttons[i].setEnabled(false);
	    }	
	    // Every button in the panel's array reports to actionPerformed, including ones it does not
	    // dispatch.
	    view.buttons[i].addActionListener(this);
	}
	
	// listen to selection events
	view.table.addItemListener(this);

	// listen to checkbox clicks
	view.overridesCheckbox.addItemListener(this);

	// link the table to the edit button
	view.table.relayActionFrom(view.editButton);

	// insufficient rights messages
	view.addButton.setMessage(NO_RIGHTS_ADD_MESSAGE);
	view.editButton.setMessage(NO_RIGHTS_EDIT_MESSAGE);
	view.deleteButton.setMessage(NO_RIGHTS_DELETE_MESSAGE);
	view.enableButton.setMessage(NO_RIGHTS_ENABLE_MESSAGE);
	view.disableButton.setMessage(NO_RIGHTS_DISABLE_MESSAGE);
    }

    /**
     * Enable/disable buttons based on configured access rights
     */
    private void applyAccessRights(){
	// One privilege lookup under OVERRIDES_SETUP_KEY for the current role decides all five editing
	// buttons; Select All is not affected.
	IDMSetup setup = IDSHost.getScreenSetup();
	String role = IDSHost.getUserRole();
	
	boolean enabled = setup.userHasAccessPrivilege(
	    setup.getControlAccessRole(0,OVERRIDES_SETUP_KEY,null),role);
	view.addButton.setActionEnabled(enabled);
	view.editButton.setActionEnabled(enabled);
	view.deleteButton.setActionEnabled(enabled);
	view.enableButton.setActionEnabled(enabled);
	view.disableButton.setActionEnabled(enabled);
    }
}
