package com.cisco.idscommon.gui.config.dialogs;

import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.dmcommon.gui.widgets.ModalDialog;
import com.cisco.idscommon.data.sigConfig.BaseSimpleParam;
import com.cisco.idscommon.data.sigConfig.MapParam;
import com.cisco.idscommon.data.sigConfig.ParamGroup;
import com.cisco.idscommon.data.sigConfig.RuledParam;
import com.cisco.idscommon.data.sigConfig.SignatureRef;
import com.cisco.idscommon.gui.components.ConfigurableBean;
import com.cisco.idscommon.gui.components.HeaderGrid;
import com.cisco.idscommon.gui.components.MinSizeButton;
import com.cisco.idscommon.gui.components.VerticalButtonPanel;
import com.cisco.idscommon.strings.TextUtils;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import tea.set.ScrollPane2;

/**
 * Edit panel for RuledParam objects
 * 
 * Prohibits adding or deleting entries beyond the param's item limits
 * and reports such errors to the user.
 */
public class EntryListDialog extends ModalDialog implements ActionListener {
	/**
	 * a table used to hold all entry values
	 */
	HeaderGrid entryTable = new HeaderGrid();
	
	/**
	 * button to add new entry
	 */
	MinSizeButton addButton = new MinSizeButton("Add");
	
	/**
	 * button to delete current entry
	 */
	MinSizeButton deleteButton = new MinSizeButton("Delete");
	
	/**
	 * button group for the entry list edit dialog
	 */
	MinSizeButton actionButtons[] = { addButton, deleteButton };
	
	/**
	 * dialog buttons
	 */
	DialogButton okButton = new DialogButton("OK");
	DialogButton cancelButton = new DialogButton("Cancel");
	
	/**
	 * The original Param RuledParam being edited
	 */
	protected RuledParam param = null;
	
	/**
	 * the working copy of the param being edited
	 */
	protected RuledParam workingParam = null;
	
	/**
	 * a dialog panel errorHandler that the dialog parent has for logging necessary error
	 */
	private DialogHost errorHandler;
	
	/**
	 * The AddEntryDialog for the dialog
	 */
	private AddEntryDialog addEntryDialog = null;
	
	/**
	 * Construct a dialog with errorHandler set
	 */
	public EntryListDialog(Dialog s, DialogHost h) {
		// Both constructors differ only in the owner window. h handles error display and the
		// access check.
		super(s);
		
		// initialize the values
		initialize(h);
	}
	
	/**
	 * Construct a dialog with errorHandler set
	 */
	public EntryListDialog(Frame f, DialogHost h) {
		super(f);
		
		// initialize the values
		initialize(h);
	}
	
	/**
	 * initializes the EntryListDialog frame and its components
	 */
	private void initialize(DialogHost h) {
		// keep the errorHandler reference
		errorHandler = h;
		
		// build the widget layout of the dialog
		buildLayout();
		
		// register listeners
		registerListeners();
		
		// The same message is attached to Add and Delete. updateTooltips decides through hasAccess
		// whether their actions are enabled.
		addButton.setMessage("You do not have sufficient rights to make changes on this panel.");
		deleteButton.setMessage("You do not have sufficient rights to make changes on this panel.");

		return;
	}
	
	/**
	 * Returns the dialog errorHandler
	 * @return the dialog errorHandler
	 */
	public DialogHost getErrorHandler() {
		
		return errorHandler;
	}
	
	/**
	 * Sets the data for the list type of entry
	 *
	 * @param pm the param being edited
	 */
	public void setParam(RuledParam pm) {
		// column count
		int col = 0;
		
		// keep the reference
		param = pm;
		
		// make a working copy
		workingParam = (RuledParam)pm.clone();
		
		// reset the row/column counts
		entryTable.setRowCount(0);
		// One column is added per value-map key, in the map's iteration order. Cells are filled by
		// token position from buildParamValue, which follows sub-group order, so the two orders
		// must agree for headers to match their cells.
		entryTable.setColCount(0);
		
		// get the map
		Iterator iter = pm.getValueMap().keySet().iterator();
		
		// loop through the map
		while (iter.hasNext()) {
			// add a column
			entryTable.addCol(1);
			
			// set the header for the column
			entryTable.setColHeader(col, iter.next().toString());
			
			// set the column size
			entryTable.setColWidth(col, 100);
			
			// increment
			col ++;
		}
		
		// turn off autorepaint for performance
		entryTable.setAutoRepaint(false);
		
		// get the items
		Vector v = pm.getItems();
		
		// loop through the rows
		for (int i = 0; i < v.size(); i ++) {
			// add a row
			entryTable.addRow(1);
			
			// set the values
			String str = ((SignatureRef)v.get(i)).getSignatureName();
			
			// fill the row
			fillRow(i, buildParamValue(str), str);
		}
		
		// select the first row
		if (entryTable.getRowCount() > 0) {
			// select the first row
			entryTable.selectRow(0);
		}
	
		// restore repaint
		entryTable.setAutoRepaint(true);
		
		// repaint the entry table
		entryTable.repaint();
		
		// set the title
		setTitle(pm.getGuiName());
		
		// set enable flags
		if (pm.isProtected() || 
			(pm.getDefaultValue() != null 
			&& pm.getCurrentValue() == null)) {
			// disable the buttons
			addButton.setEnabled(false); 
			// Editing is blocked for protected params and for params that have a default but no
			// current value.
			deleteButton.setEnabled(false);
		} else {
			// enable the buttons
			addButton.setEnabled(true); 
			deleteButton.setEnabled(true);
		}
		
		// update tooltips
		updateTooltips();
		
		return;
	}
	
	/**
	 * Add new entry to the display value list 
	 * 
	 * @param showName - the name to be displayed in the list
	 * @param valueName - the name to be added to the value list
	 */
	public void appendEntry(String showName, String valueName) {
		// get the current row size
		int row = entryTable.getRowCount();
		
		// add to the table
		entryTable.addRow(1);
		
		// unselect the rows
		entryTable.deselect();
		
		// fill the row
		fillRow(row, showName, valueName);
		
		// select the new the last inserted row
		entryTable.selectRow(row);
		
		// The new row is appended last and is the only one selected. The caller adds the matching
		// item to the working param.
		return;
	}
	 
	/**
	 * dispatches an action event fired from a registered component to a corresponding method
	 */
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
	
		if (source == okButton) {
			onOk(event);
		} else if (source == cancelButton) {
			onCancel(event);
		} else if (source == addButton) {
			onAdd(event);
		} else if (source == deleteButton) {
			onDelete(event);
		}
		
		return;
	}
	
	/**
	 * Action when the user hits the "OK" button
	 */
	public void onOk(ActionEvent event) {
		// any change made?
		if (!param.equals(workingParam)) {
			// clear everything
			param.clearItems();
			
			// get the working items
			Vector v = workingParam.getItems();
			
			// loop and append
			for (int i = 0; i < v.size(); i ++) {
				// cast
				SignatureRef ref = (SignatureRef)v.get(i);
				
				// append to the parameter
				param.addItem(ref.getSignatureName());
			}
		}
		
		// The original param is rewritten above only when the working copy differs: items are
		// cleared, then re-added by signature name in working order.
		onWindowClosing();
		
		return;
	}
	
	/**
	 * Action when the user hits the "Cancel" button
	 */
	public void onCancel(ActionEvent event) {
		// Cancel discards workingParam and leaves param as it was given.
		onWindowClosing();
	}
	
	/**
	 * performs last minute clean up when the window is closing
	 */
	public void onWindowClosing() {
		clearState();
		
		// dispose itself
		dispose();
	}
	
	/**
	 * clears out all states from previous editing
	 */
	private void clearState() {
		// After this, setParam must run again before Add, Delete or OK are used.
		param = null;
		workingParam = null;
		
		// let the table go for the gc
		entryTable.setRowCount(0);
		
		return;
	}
	
	/**
	 * Action when the user hits the "Add" button to add a signature
	 */
	public void onAdd(ActionEvent event) {
		// local
		int max = workingParam.getMaxItems();
		
		// too much?
		if (workingParam.getItems().size() >= max) {
			// Adding is refused once the count reaches getMaxItems. With max 5 and 5 items, the
			// add dialog is not shown.
			errorHandler.showError (
				"It has reached maximum number of " + max + " entries.");
				
				return;
		}
		else {
			// display the add entry dialog
			showAddEntryDialog();
		}
		
		return;
	}
	
	/**
	 * Action when the user hits the "Delete" button to delete selected signatures
	 */
	public void onDelete(ActionEvent event) {
		// local
		Vector v = new Vector();
		int min = workingParam.getMinItems();
		
		// too few?
		if (workingParam.getItems().size() < min) {
			
			// Deletion is refused when the list already holds fewer than getMinItems entries. With
			// min 2 and 1 item, nothing is removed.
			errorHandler.showError (
				"It should contain at least " + min + " number of entries.");
				
				return;
		}
		else
		{
			// get the rows
			int rows[] = entryTable.getSelectedRows();
			
			// any rows?
			if (rows != null && rows.length > 0) {
				// turn off auto repaint/revalidate for performance
				entryTable.setAutoRepaint(false);
				
				// loop and remove them
				for (int i = rows.length - 1; i >= 0; i --) {
					// get the signature value
					String s = entryTable.getRowUserObject(rows[i]).toString();
					
					// it is a default value item that the user cannot remove
					if (workingParam.isItemEnabled(s)) {
						// Selected rows are walked from last to first so that removing a row does
						// not shift indices still pending. Items for which isItemEnabled is true
						// are kept and gathered here for the error below.
						v.addElement(s);
					} else {
						// remove from the working set list
						workingParam.removeItem(s);
						
						// delete the row
						entryTable.removeRow(rows[i], 1);
					}
				}
				
				// display error?
				if (v.size() > 0) {
					// One message covers all kept rows. The other selected rows were already
					// removed.
					errorHandler.showError (
							"Some of the selected entries are default entries and cannot be deleted.");
				}
				
				// turn on auto repaint/revalidate.
				entryTable.setAutoRepaint(true);
				
				// repaint the entry table
				entryTable.repaint();
			}
		}
		
		return;
	}
	
	/**
	 * shows the add entry dialog for the current entry list param
	 */
	public void showAddEntryDialog() {
		// first time?
		if (addEntryDialog == null) {
			// The add dialog is built once and reused. Its setParam rebuilds the grid on every
			// showing.
			addEntryDialog = new AddEntryDialog(this);
		}
		
		// set up the entry param
		addEntryDialog.setParam(workingParam);
		
		// display it
		addEntryDialog.setVisible(true);
		
		return;
	}
	
	/**
	 * builds a display value from a key string delimited by '^'.
	 * MapParam values are translated through the param's map, using '|' as separator.
	 * 
	 * @param key the key consisting of '^'-delimited param values
	 * @return the display value built from the key string
	 */
	private String buildParamValue(String key) {
		// local
		String value = "";
		// Token i of the key is shown through sub-group param i, and tokens beyond the shorter
		// list are dropped. For example, "a^b" with two plain params comes back as "a^b". A
		// MapParam's token is passed through its map with '|' as the separator.
		Vector keys = new Vector();
		
		// delimited by '^'
		TextUtils.tokenizeInto(key, keys, "^");
		
		// get the sub group
		ParamGroup g = param.getSubGroup();
		
		// loop through the sub group
		for (int i = 0; i < keys.size() && i < g.size(); i ++) {
			// '^' goes before every token but the first, so fillRow splits the result back into
			// the same positions.
			if (i > 0) {
				value = value + "^";
			}
			
			// cast to the simple param
			BaseSimpleParam bsp = (BaseSimpleParam)g.elementAt(i);
			
			// is a mapped param?
			if (bsp instanceof MapParam) {
				// cast
				MapParam mp = (MapParam)bsp;
				
				// append the values from the selected keys
				value = value + TextUtils.selectedKeys(
						keys.get(i).toString(), mp.getParamMap(), "|");
			}
			// default is the value, not the key
			else {
				// append the key
				value = value + keys.get(i).toString();
			}
		}
		
		return value;
	}
	
	/**
	 * Fills in the table row with the specified signature name
	 * 
	 * @param row - row number to fill in
	 * @param value - the delimited value of the signature entry
	 * @param userObject - The real name of the signature
	 */
	private void fillRow(int row, String value, String userObject) {
		// none entry?
		if (value.length() == 0) {
			// An empty value shows "--None--" in column 0 only. The user object is still stored so
			// Delete can find the signature name.
			entryTable.setObject(row, 0, "--None--");
			
			// keep the user object
			entryTable.setRowUserObject(row, userObject);
			
			return;
		}
		
		// local
		Vector v = new Vector();
		
		// parse the signature value
		TextUtils.tokenizeInto(value, v, "^");
		
		// get the size
		int max = v.size();
		
		// get the column count
		int col = entryTable.getColCount();
		
		// loop and fill the columns
		for (int i = 0; i < max && i < col; i ++) {
			// get the string
			String str = v.get(i).toString();
			
			// none entry?
			if (str.length() == 0) {
				// Empty tokens show "--None--". Tokens beyond the column count are not shown.
				str = "--None--";
			}
			
			// set the table object
			entryTable.setObject(row, i, str);
		}
		
		// keep the user object
		entryTable.setRowUserObject(row, userObject);
		
		return;
	}
	
	/**
	 * builds the layout of the EntryListDialog dialog
	 */
	private void buildLayout() {
		setLayout(new GridBagLayout());
		setSize(new Dimension(600, 500));
		
		// setup the table panel
		ConfigurableBean panel = new ConfigurableBean();
		try {
			panel.setMode(6);
			panel.setLayout(new BorderLayout(0, 0));
		} catch (Exception e) {
			// panel styling failures are ignored
		}
		
		// add a scroll pane to the panel
		ScrollPane2 scroller = new ScrollPane2();
		scroller.add(entryTable);
		
		// add the scroller to the table panel
		panel.add(scroller);
		
		// add the panel into the dialog
		add(panel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, 
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
							new Insets(15, 15, 5, 5), 0, 0));
		
		// button group
		add(new VerticalButtonPanel(actionButtons), new GridBagConstraints(
				1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.NONE, new Insets(15, 5, 5, 15), 0, 0));
		
		// button panel
		Panel buttonPanel = new Panel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		
		// add the button panel
		add(buttonPanel, new GridBagConstraints(
				0, 2, 2, 1, 1.0, 0.0, 
					GridBagConstraints.CENTER,
						GridBagConstraints.NONE, 
							new Insets(10, 15, 10, 15), 0, 0));
		
		return;
	}
	
	/**
	 * registers every event lister to the corresponding component
	 */
	private void registerListeners() {
		// button listeners
		addButton.addActionListener(this);
		deleteButton.addActionListener(this);
		
		// dialog buttons
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		
		return;
	}
	
	/**
	 * Set appropriate tooltips for buttons if necessary
	 */
	private void updateTooltips() {
		// Checked on every setParam, so a change in access is picked up the next time a param is
		// loaded.
		addButton.setActionEnabled(errorHandler.hasAccess());
		deleteButton.setActionEnabled(errorHandler.hasAccess());
		
		return;
	}
}
