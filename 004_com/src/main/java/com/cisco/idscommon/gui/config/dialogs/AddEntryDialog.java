package com.cisco.idscommon.gui.config.dialogs;

import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.dmcommon.gui.widgets.ModalDialog;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.sigConfig.BaseSimpleParam;
import com.cisco.idscommon.data.sigConfig.RuledParam;
import com.cisco.idscommon.gui.components.ConfigurableBean;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import tea.set.ScrollPane2;

/**
 * signatures to be added to signature(s) entry list
 */
public class AddEntryDialog extends ModalDialog implements ActionListener {
	/**
	 * dialog panel components
	 */
	ScrollPane2 contentPanel = new ScrollPane2();
	ParamGrid entryTable = null;
	
	DialogButton okButton = new DialogButton("OK");
	DialogButton cancelButton = new DialogButton("Cancel");
	
	/**
	 * the entry list dialog this dialog is called from
	 */
	private EntryListDialog parent;
	
	/**
	 * the table param this entry dialog is editing
	 */
	private RuledParam param = null;
	
    /**
     * Constructs the entry edit dialog
     */
    public AddEntryDialog(EntryListDialog r) {
        // parent supplies the error handler and receives the new row through appendEntry.
        super(r);

		parent = r;
		
        buildLayout();
        registerListeners();
    }
    
    /**
     * Sets the RuledParam object to be edited
     * @param prm - The RuledParam object to be edited
     */
    public void setParam(RuledParam prm) {
    	// check
    	if (prm == null) {
    		// A null param is rejected before any field changes.
    		throw new IllegalArgumentException();
    	}
    	
    	// local
		int row = 0;
		// Rows start at 0 because no header row is added. Each param advances row by the count
		// addParamRow returns.
		int adds = 0;
		
		// keep the ruled param
		param = prm;
		
		// setup the entry table
		if (entryTable != null) {
			// The dialog is reused, so the previous grid releases its references and leaves the
			// panel before a new one is built.
			entryTable.cleanupReferences();
			
			contentPanel.remove(entryTable);
		}
		
		// wrap the a parameter grid around the table
		entryTable = new ParamGrid(parent.getErrorHandler(), null, false);
		// Four columns are inserted up front. Values and labels are later read from column 3.
		entryTable.insertCol(0, 4);
    	
		// loop through the items
		for (Enumeration e = param.getSubGroup().elements(); e.hasMoreElements(); row += adds) {
			// create the item
			IDSObject item = (IDSObject)e.nextElement();
				
			// add a row
			adds = entryTable.addParamRow(item, row, false);
		}
		
		// add the component
		contentPanel.add(entryTable);
    	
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
    	}
    	
    	return;
    }
    
    /**
     * Action when the user hits the add entry Ok button
     * 
     * @param event an ActionEvent
     */
    public void onOk(ActionEvent event) {
    	// local
		String value = "";
		String label = "";
    	StringBuffer buffer = new StringBuffer();
    	
		// Order: collect undefined values, commit the grid, build the value and label strings,
		// then validate with appendTo. Only after that is the item added to param and shown in the
		// parent. param is whatever EntryListDialog passed in, which is its working copy.
		try {
			// commit any changes in the entry table
    		entryTable.collectUndefined(entryTable, buffer);
    		            	
    		// any error finding?
	    	if (buffer.length() != 0) {
	    		parent.getErrorHandler().showError(buffer.toString());
	    		return;
	    	}
    		
    		// commit the changes
    		entryTable.commitValues(entryTable);
    		
    		// get all the single value fields
    		value = buildEntryValues();
    		
    		// get the label values
    		label = buildEntryLabels();
    		
    		// invoke commit
	    	param.appendTo(value, buffer);
	    	
	    	// any error?
	    	if (buffer.length() != 0) {
	    		parent.getErrorHandler().showError(buffer.toString());
	    		return;
	    	}
			
	    	// set the value in the parameter
	    	param.addItem(value);
	    	
	    	// append to the parent
	    	parent.appendEntry(label, value);
	    	
	    	// close the dialog
	    	onWindowClosing();
		} catch (Exception ex) {
			// Exceptions are shown and the dialog stays open.
			parent.getErrorHandler().showError(ex);
		}
    	    	
		return;
    }
    
    /**
     * Action when the user hits the add entry cancel button
     * 
     * @param event an ActionEvent
     */
    public void onCancel(ActionEvent event) {
    	onWindowClosing();
    }

	/**
	 * performs last minute clean up when the window is closing
	 */
	public void onWindowClosing() {
	    // After this, entryTable and param are null, and setParam must run before reuse.
	    clearState();
	    
		// dispose itself
		dispose();
	}
	
	/**
	 * clears out all states from previous editing
	 */
	private void clearState() {
		if (entryTable != null) {
		    entryTable.cleanupReferences();
		    contentPanel.remove(entryTable);
		    
		    entryTable = null;
	    }
        
        param = null;

        return;
	}
	
    /**
     * Gets all the single param values from the parameter table
     * and returns as delimited strings
     * @return the param values requested by the dialog from 
     *         the user and delimited by "^"
     */
    public String buildEntryValues() {
    	// local
		int adds = 0;
		String values = "";
		// Rows whose user object is not a BaseSimpleParam are skipped, so there is one
		// '^'-separated token per param row. For example, values 10 and abc give "10^abc".
		int rowCount = entryTable.getRowCount();
		
		// loop through the rows
		for (int row = 0; row < rowCount; row ++) {
			// get the user object of the row
			Object value = entryTable.getRowUserObject(row);

			// null?
			if (value == null) {
				continue;
			}
			
			// is it a parameter
			if (value instanceof BaseSimpleParam) {
				BaseSimpleParam param = (BaseSimpleParam)value;
				
				// append the delimiter
				if (adds > 0) {
					values = values + "^";
				}
				
				// add the value
				values = values + entryTable.readParamValue(param, row, 3);
				
				// increment the adds
				++ adds;
			}
    	}
    	
    	return values;
    }

    /**
     * Gets all the displayed values from the parameter table
     * and returns as delimited strings
     * @return the displayed values of the dialog's parameters
     *         delimited by "^"
     */
    public String buildEntryLabels() {
    	// local
		int adds = 0;
		String labels = "";
		// Rows are chosen by the same test as buildEntryValues, so labels line up with values
		// token for token. Each label is the displayed content of column 3.
		int rowCount = entryTable.getRowCount();
		
		// loop through the rows
		for (int row = 0; row < rowCount; row ++) {
			// get the user object of the row
			Object value = entryTable.getRowUserObject(row);

			// null?
			if (value == null) {
				continue;
			}
			
			// is it a parameter
			if (value instanceof BaseSimpleParam) {
				// append the delimiter
				if (adds > 0) {
					labels = labels + "^";
				}
				
				// add the value
				labels = labels + entryTable.getCellValue(row, 3);
				
				// increment the adds
				++ adds;
			}
    	}
		
		return labels;
    }
    
    /**
     * sets up the layout of the add entry dialog
     */
    private void buildLayout() {
        setLayout(new GridBagLayout());
        setSize(new Dimension(500, 500));
        setTitle("Add an Entry");

        // panel for the entry table
        contentPanel.setLayout(new BorderLayout(0, 0));
        
        // scroller for the table
        ConfigurableBean scroller = new ConfigurableBean();
        scroller.add(contentPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
                        0, 0, 0, 0), 0, 0));
        
        // add the scroller
        add(scroller, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
                        10, 15, 5, 15), 0, 0));
        
        // button panel
        Panel buttonPanel = new Panel(new FlowLayout(FlowLayout.CENTER, 10, 10));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        
        // add the button panel
        add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
                        5, 15, 10, 15), 0, 0));
    }
    
    /**
     * registers every event lister to the corresponding component
     */
    private void registerListeners() {
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        
        return;
    }
}
