/*
 * Edits a working copy of one logging destination's filter settings and reports whether it differs
 * from the copy it started from. initialize clones the managed LoggingSettings and fills the event
 * list combo from the current device's logging configuration. It then sets the radio buttons and
 * combos from the value type, loads the per-class table and attaches listeners once. Item and
 * action events write radio and combo choices into the copy and add, replace or remove event-class
 * rows. isActive checks the choices before they are accepted, and reset pushes the copy's
 * per-class severities to the device's logging configuration.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.config.LoggingConfig;
import com.cisco.pdm.pdmdata.config.LoggingListConfig;
import com.cisco.pdm.pdmdata.config.LoggingSettings;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A filter item editor allows the user to construct filter settings for a syslog 
 * logging destination. 
 */
public class LoggingFilterEditor implements EditableItem, ItemListener, ActionListener, ListSelectionListener
{
	/** A view component for the editor */
	private LoggingFilterPanel form = new LoggingFilterPanel();
	/**
	 * Working copy that the listeners change; null until initialize runs, which itemStateChanged
	 * checks so that events arriving earlier are ignored.
	 */
	private LoggingSettings filter = null;
	/**
	 * The managed object as passed to initialize; isModified3 compares against it and reset uses
	 * its options to find classes that were removed.
	 */
	private LoggingSettings originalFilter = null;
	private ManagerApplet context;
	/**
	 * Set once attachListeners has run, so a second initialize does not register this editor again
	 * and have each event handled twice.
	 */
	private boolean listenersAttached;
	
	/**
	 * Constructor. 
	 */
	public LoggingFilterEditor(ManagerApplet context)
	{
		this.context = context;
		// Runs once per editor and reads the current device's logging configuration, so a device
		// must already be selected when the editor is built.
		populateChoices();
	}
	
	private void attachListeners()
	{
		// initialize calls this on every use, so the flag makes later calls do nothing.
		if (listenersAttached)
		{
			return;
		}
		// On the first initialize this runs after the form has been set up, so the selections made
		// there do not reach itemStateChanged.
		form.disableAllRadio.addItemListener(this);
		form.filterOnSeverityRadio.addItemListener(this);
		form.useEventListRadio.addItemListener(this);
		form.severityFilterCombo.addItemListener(this);
		form.eventListCombo.addItemListener(this);
		form.eventClassCombo.addItemListener(this);
		form.addButton.addActionListener(this);
		form.deleteButton.addActionListener(this);
		form.newButton.addActionListener(this);
		form.table.getSelectionModel().addListSelectionListener(this);
		listenersAttached = true;
	}
	
	private void populateChoices()
	{
		// Fills indexes 0 to 7 in order, so a combo's selected index equals the level number,
		// which itemStateChanged and saveFilterRow pass on directly.
		for (int i = 0; i < 8; i++)
		{
			form.severityFilterCombo.addItem(LoggingConfig.LEVEL_NAMES[i]);
			form.severityCombo.addItem(LoggingConfig.LEVEL_NAMES[i]);
		}
		LoggingConfig lc = 
			MainFrameController.currentDevice().getSystemSettings()
				.getLoggingConfig();
		// Event classes are loaded from the device only when the configuration does not hold them
		// yet.
		if (!lc.isShowLoggingLoaded())
		{
			lc.loadEventClasses();
		}
		// Each class row holds the class name at index 0 and its description at index 1.
		for (int i = 0; i < lc.getShowLoggingClasses().length; i++)
		{
			form.eventClassCombo.addItem(lc.getShowLoggingClasses()[i][0]);
		}
		// Shows the description of whichever class the combo holds as selected after filling.
		form.descriptionArea.setText(lc.getShowLoggingClasses()
				[form.eventClassCombo.getSelectedIndex()][1]);
	}

	/* (non-Javadoc)
	 * @see com.cisco.pdm.config.widgets.table.EditableItem#getComponent2()
	 */
	public Component getComponent2()
	{
		return form;
	}

	/* (non-Javadoc)
	 * @see com.cisco.pdm.config.widgets.table.EditableItem#getEditedValue()
	 */
	public Object getEditedValue()
	{
		return filter;
	}

	/* (non-Javadoc)
	 * @see com.cisco.pdm.config.widgets.table.EditableItem#isModified3()
	 */
	public boolean isModified3()
	{
		// Relies on LoggingSettings.equals; originalFilter is set only by initialize, so this must
		// not be called before it.
		return !originalFilter.equals(filter);
	}

	/* (non-Javadoc)
	 * @see com.cisco.pdm.config.widgets.table.EditableItem#getTitle()
	 */
	public String getTitle()
	{
		return "Edit Logging Filters";
	}

	/* (non-Javadoc)
	 * @see com.cisco.pdm.config.widgets.table.EditableItem#reset()
	 */
	public void reset()
	{
		LoggingConfig lc = MainFrameController.currentDevice().getSystemSettings()
        .getLoggingConfig();
		// Example: original options {a=3, b=5} and edited options {a=4, c=2} send a at 4 and c at
		// 2 to the device, then remove b.
		Hashtable originalOptions = originalFilter.getOptions();
		Hashtable filterOptions = filter.getOptions();
		for (Enumeration e = filterOptions.keys(); e.hasMoreElements(); )
		{
			Object key = e.nextElement();
			int severity = ((Integer)filterOptions.get(key)).intValue();
			// Keys are cast to String and values to Integer, so the options table must map class
			// names to Integer severities.
			lc.setSyslogHost((String)key, filter.getFacility(), severity);
		}
		for (Enumeration e = originalOptions.keys(); e.hasMoreElements(); )
		{
			Object key = e.nextElement();
			if (!filterOptions.containsKey(key))
			{
				lc.removeSyslogHost((String)key, filter.getFacility());
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.cisco.pdm.config.widgets.table.EditableItem#initialize(int, java.lang.Object, java.lang.Object)
	 */
	public void initialize(int modalities, Object managed, Object args)
	{
		// only editing (mode 2) is supported
		if (modalities != 2)
		{
			throw new IllegalArgumentException("Edit only!");
		}
		LoggingSettings lc = (LoggingSettings) managed;
		// Kept by reference; all edits go to the clone below, so this stays the baseline for
		// isModified3 and reset.
		originalFilter = lc;
        KeyedCollection kc =		
        	MainFrameController.currentDevice().getSystemSettings()
			.getLoggingConfig()
			.getLogFiles();
		filter = (LoggingSettings) lc.clone();			
		form.destinationLabel.setText(SyslogSetupTableModel.getDestinationLabel(filter.getFacility()));
		// Cleared first so that reopening the editor does not list each event list name twice.
		form.eventListCombo.removeAllItems();
		for (Enumeration e = kc.getValueEnumeration(); e.hasMoreElements(); )
		{
			LoggingListConfig llc = (LoggingListConfig) e.nextElement();
			form.eventListCombo.addItem(llc.getName());
		}
		// Value type 0 disables the filter, 1 filters on a severity level, 2 uses a named event
		// list; itemStateChanged keeps the same mapping.
		switch (filter.getValueType())
		{
			case 0:
				form.disableAllRadio.setSelected(true);
				form.eventListCombo.setEnabled(false);
				form.severityFilterCombo.setEnabled(false);
				form.newButton.setEnabled(false);
				// Put back to the first level so a level left over from an earlier edit is not
				// shown.
				form.severityFilterCombo.setSelectedIndex(0);
				break;
			case 1:
				form.filterOnSeverityRadio.setSelected(true);
				form.eventListCombo.setEnabled(false);
				form.severityFilterCombo.setEnabled(true);
				form.newButton.setEnabled(false);
				form.severityFilterCombo.setSelectedItem(LoggingConfig.
						LEVEL_NAMES[filter.getLevel()]);
				break;
			case 2:
				form.useEventListRadio.setSelected(true);
				form.eventListCombo.setEnabled(true);
				form.severityFilterCombo.setEnabled(false);
				form.newButton.setEnabled(true);
				form.severityFilterCombo.setSelectedIndex(0);
				form.eventListCombo.setSelectedItem(filter.getStringValue());
				break;
			default:
				break;
		}
		EventClassTableModel3 model3 = new EventClassTableModel3();
		form.table.setModel(model3);
		model3.setData(filter);
		// Delete starts enabled only when there are rows to remove.
		if (form.table.getRowCount() > 0)
		{
			form.table.scrollToRow(0);
			form.deleteButton.setEnabled(true);
		}
		else
		{
			form.deleteButton.setEnabled(false);
		}
		form.eventClassCombo.setSelectedIndex(0);
		form.severityCombo.setSelectedIndex(0);
		form.addButton.requestFocus();
		attachListeners();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent e)
	{
		// Switching radio buttons fires a deselect on the old button and a select on the new one;
		// handling only selections runs each branch once.
		if (e.getItem() == null || filter == null ||
				e.getStateChange() == ItemEvent.DESELECTED)
		{
			return;
		}	
		Object source = e.getSource();
		if (source == form.disableAllRadio)
		{
			form.eventListCombo.setEnabled(false);
			form.severityFilterCombo.setEnabled(false);
			form.newButton.setEnabled(false);
			filter.clearValue();
		}
		else if (source == form.filterOnSeverityRadio)
		{
			form.eventListCombo.setEnabled(false);
			form.severityFilterCombo.setEnabled(true);
			form.newButton.setEnabled(false);
			// Switching to severity mode takes the combo's current level into the copy straight
			// away, without waiting for a combo change.
			filter.setLevel(form.severityFilterCombo.getSelectedIndex());				
		}
		else if (source == form.useEventListRadio)
		{
			form.eventListCombo.setEnabled(true);
			form.severityFilterCombo.setEnabled(false);
			form.newButton.setEnabled(true);
			filter.setStringValue((String)form.eventListCombo.getSelectedItem());
		}
		else if (source == form.severityFilterCombo)
		{
			filter.setLevel(form.severityFilterCombo.getSelectedIndex());
		}
		else if (source == form.eventListCombo)
		{
			filter.setStringValue((String)form.eventListCombo.getSelectedItem());
		}
		else if (source == form.eventClassCombo)
		{
			// Only refreshes the description text; the filter copy is not changed by choosing a
			// class.
			LoggingConfig lc = MainFrameController.currentDevice().getSystemSettings()
				.getLoggingConfig();
			form.descriptionArea.setText(lc.getShowLoggingClasses()
					[form.eventClassCombo.getSelectedIndex()][1]);
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == form.addButton)
		{
			saveFilterRow(e);
		}
		else if (source == form.deleteButton)
		{
			deleteFilterRow(e);
		}
		else if (source == form.newButton)
		{
			addEventList(e);
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		// A selected row of -1 means nothing is selected.
		form.deleteButton.setEnabled(form.table.getSelectedRow() != -1);		
	}

	/**
	 * Linear search of column 0 of the sortable model for an exact class name match; returns -1
	 * when none matches.
	 */
	private int findRowIndex(String event)
	{
		int idx = -1;
		for (int i = 0; i < form.table.getRowCount(); i++)
		{
			String entry = 
				(String) form.table.getSortableModel().getValueAt(i, 0);
			if (event.equals(entry))
			{
				idx = i;
				break;
			}
		}
		return idx;
	}
	
	/**
	 * Replaces the row of a class that is already listed and appends otherwise, so this path never
	 * adds a class twice; e.g. a class at row 2 with level 3, saved again at level 5, overwrites
	 * row 2.
	 */
	private void saveFilterRow(ActionEvent e)
	{
		int idx = -1;
		String className = (String)form.eventClassCombo.getSelectedItem();
		int severity = form.severityCombo.getSelectedIndex();
		idx = findRowIndex(className);
		if (idx != -1)
		{
			form.table.getSortableModel().setEntry(idx, 
					new SyslogEntry(className, severity)); 
		}
		else
		{
			idx = form.table.getRowCount();
			form.table.getSortableModel().insertEntry(
					idx, new SyslogEntry(className, severity));
		}
		form.table.scrollToRow(idx);
	}
	
	private void deleteFilterRow(ActionEvent e)
	{
		int idx = form.table.getSelectedRow();
		form.table.getSortableModel().removeEntry(idx);
		if (form.table.getRowCount() != 0)
		{
			// Example: with three rows, deleting row 2 leaves two, idx equals the count, and the
			// view scrolls to row 1, the new last row.
			if (idx == form.table.getRowCount())
			{
				form.table.scrollToRow(idx-1);
			}
			else
			{
				form.table.scrollToRow(idx);
			}
		}
		else
		{
			// No rows are left to select, so Delete is turned off.
			form.deleteButton.setEnabled(false);
		}
	}
	
	/**
	 * Opens an event list editor in mode 0 with the device's log file collection as its arguments,
	 * shown in a modal OK/Cancel dialog.
	 */
	private void addEventList(ActionEvent e)
	{
		EventListEditor editor = new EventListEditor(context);
		editor.initialize(0, null, 
				MainFrameController.currentDevice()
					.getSystemSettings()
					.getLoggingConfig()
					.getLogFiles());
		int result = 
			FrameDialog.showOkCancel(form, editor.getTitle(), 
					editor.getComponent2(), editor);
		if (result == FrameDialog.RESULT_OK)
		{
			editor.reset();
			if (editor.isModified3())
			{
				editor.reset();
				// The new list is registered only when OK was pressed and the editor reports a
				// change.
				registerEventList((LoggingListConfig)editor.getEditedValue());
			}
		}
	}
	
	/**
	 * Stores the list under its name in the device's log file collection, adds it to the combo and
	 * selects it.
	 */
	private void registerEventList(LoggingListConfig entry)
	{
		MainFrameController.currentDevice().getSystemSettings().getLoggingConfig()
			.getLogFiles().put2(entry.getName(), entry);
		form.eventListCombo.addItem(entry.getName());
		form.eventListCombo.setSelectedItem(entry.getName());
		// The name is written into the copy only while event-list mode is on; in the other modes
		// the copy keeps its own value.
		if (form.useEventListRadio.isSelected())
		{
			filter.setStringValue((String)form.eventListCombo.getSelectedItem());
		}
	}

    /* (non-Javadoc)
     * @see com.cisco.pdm.config.widgets.table.EditableItem#isActive
     */
    public boolean isActive()
    {
    	// For the history destination, a filter counts as set when its value type is not 0 or it
    	// has per-class options. A set filter with SNMP syslog sending disabled gets a level 1
    	// warning that does not stop the check.
    	if ("history".equals(filter.getFacility()))
    	{
    		Hashtable options = filter.getOptions();
    		if (filter.getValueType() != 0 || !options.isEmpty())
    		{
    			if (!MainFrameController.currentDevice().getSystemSettings()
    					.getSnmpConfig().isSyslogEnabled())
    			{
					StandardDialog2.showLevelOwned(this, "You have set the " +
							"filter for syslogs to be sent as SNMP " +
							"traps, but sending syslogs as SNMP " + 
							"traps has not been enabled. To enable " +
							"it, go to Configuration > Device " +
							"Management > Management Access > " +
							"SNMP.", 1);
    			}
    		}
    	}
        // Event-list mode with no list name is rejected, and focus moves to New so a list can be
        // created.
        if (filter.getValueType() == 2 && 
        		filter.getStringValue() == null)
        {
        	StandardDialog2.showLevelOwned(this, "An event list must be " +
        			"selected. A new event list can be added by clicking " +
        			"on the New button.", 2);
        	form.newButton.requestFocus();
        	return false;
        }
       return true;
    }
    
    /* (non-Javadoc)
     * @see com.cisco.pdm.config.widgets.table.EditableItem#isCancelAllowed
     */
    public boolean isCancelAllowed()
    {
    	// Cancel is always allowed; nothing reaches the device until reset runs.
    	return true;
    }
    
	/* (non-Javadoc)
	 * @see com.cisco.pdm.config.widgets.table.EditableItem#getHelpTopic()
	 */
	public String getCaption()
	{
		return "edit_logging_filters";
	}
}
