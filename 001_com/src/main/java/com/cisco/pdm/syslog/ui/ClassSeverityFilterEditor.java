/*
 * Edits one class-and-severity entry of a logging list through an EventClassPanel form. The
 * constructor fills the severity combo with the level names, and the class combo with an
 * all-classes item followed by the device's event classes. initialize loads a clone of the given
 * entry, or starts a new one, and sets both combos. isActive checks the choice against the list's
 * existing entries and, when it is accepted, writes the combos into the working entry that
 * getEditedValue returns. Changing the class combo refreshes the description field from the same
 * class table.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.pdmdata.config.LoggingConfig;
import com.cisco.pdm.pdmdata.config.LoggingListConfig;
import com.cisco.pdm.pdmdata.config.LoggingListEntry;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ClassSeverityFilterEditor implements EditableItem, ItemListener {
	
    /**
     * Title of the option dialog that isActive shows when the chosen class already has an entry.
     */
    public static final String warningTitle = "Warning"; 
    
	/**
	 * Built once for each editor and reused by every initialize call, so the combo items added in
	 * initForm stay for the editor's life.
	 */
	private EventClassPanel form = new EventClassPanel();
	
	/**
	 * The entry passed to initialize, or null when a new entry is being added; isModified3
	 * compares against it.
	 */
	private LoggingListEntry originalFilter = null;
	/**
	 * A clone of originalFilter, or a fresh entry; isActive writes into it, so the original is not
	 * touched while the form is edited.
	 */
	private LoggingListEntry workingFilter = null;
	
    private LoggingListConfig filterManager;
	/**
	 * Set by initialize and compared only with 2, which locks the class combo and skips the
	 * duplicate check in isActive.
	 */
	private int mode;
	
	public ClassSeverityFilterEditor(LoggingListConfig config) {
        filterManager = config;
        initForm();
	}

	@Override
	public Component getComponent2() {
		return form;
	}

	@Override
	public String getTitle() {
		// 2: edit mode
		return mode != 2 ? "Add Class and Severity Filter" : "Edit Class and Severity Filter";
	}
	
	private void initForm() {
	    // The listener goes on before any items are added; adding "-- All --" as the first item
	    // selects it, and updateClassLabel then takes its all-classes branch.
	    form.eventClassCombo.addItemListener(this);	    
	    // the eight syslog severity levels
	    for (int i = 0; i < 8; i++) {
	        form.severityCombo.addItem(LoggingConfig.LEVEL_NAMES[i]);
	    }
	    // "-- All --" must stay at index 0, because updateClassLabel maps combo index i above 0 to
	    // row i - 1 of the class table; for example, index 3 reads row 2.
	    form.eventClassCombo.addItem("-- All --");
	    LoggingConfig config = MainFrameController.currentDevice().getSystemSettings().getLoggingConfig();
	    // The class table is loaded on demand the first time any editor needs it.
	    if(!config.isShowLoggingLoaded()) {
	        config.loadEventClasses();
        }
	    for (int i = 0; i < config.getShowLoggingClasses().length; i++) {
	        // Column 0 of each row is the name shown in the combo; column 1 is the description
	        // that updateClassLabel shows.
	        form.eventClassCombo.addItem(config.getShowLoggingClasses()[i][0]);
	    }
	    selectClass("-- All --");
	}
	
	@Override
	public void initialize(int mode, Object value, Object extra) {
	    this.mode = mode;
	    originalFilter = (LoggingListEntry)value;
	    if (value == null) {
	      // A new entry carries the list's name.
	      workingFilter = new LoggingListEntry(this.filterManager.getName());
	      selectClass("-- All --");
	      form.eventClassCombo.setEnabled(true);
	      form.severityCombo.setSelectedIndex(0);
        } else {
          workingFilter = (LoggingListEntry)originalFilter.clone();
          selectClass(workingFilter.getClassName());
          form.eventClassCombo.setEnabled(mode != 2);
          // The stored level is used directly as a combo index, so levels 0 to 7 line up with the
          // names added in initForm.
          form.severityCombo.setSelectedIndex(workingFilter.getLevel());
        }
	  }

	@Override
	public boolean isModified3() {
		// A new entry always counts as modified; an existing one counts as modified only when
		// equals finds a difference.
		return originalFilter == null ? true : !originalFilter.equals(workingFilter);
	}

	@Override
	public Object getEditedValue() {
		return workingFilter;
	}

	@Override
	public void reset() {
	}

	@Override
	public boolean isActive() {
	    String classNam = (String)form.eventClassCombo.getSelectedItem();
	    int severity = form.severityCombo.getSelectedIndex();
	    if (mode != 2) {
            // Entries are keyed by class name. Outside mode 2, this finds an entry for the same
            // class.
            LoggingListEntry e = (LoggingListEntry)this.filterManager.
                getEntries().get(classNam);    
            if (e != null) {
                // The same class and the same level is rejected outright.
                if (e.getLevel() == severity) {
                    StandardDialog2.showMessage(this, 
                      "Event list filter with the selected event class and severity already exists.", 
                      2);
                    form.eventClassCombo.requestFocus();
                    return false;
                }
                // The same class with another level asks first. A result of 0 rejects the input,
                // and any other result falls through and overwrites the working entry.
                if (0 == FrameDialog.showOptionDialog(form, warningTitle,
                  "Event list filter with the selected event class already exists."
                  + "  Do you want to replace the severity level of that filter?",
                  1, "Yes", "No", null, null, null)) {
                    form.eventClassCombo.requestFocus();
                    return false;
                }
            }
        }
	    // This is reached only when the input is accepted.
	    workingFilter.setClassName(classNam);
	    workingFilter.setLevel(severity);
        return true;		
	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	@Override
	public String getCaption() {
		return "ae_class_and_severity_filter";
	}
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		// Only the class combo registers this listener, so severity changes never reach here.
		if (e.getSource() == form.eventClassCombo) {
			updateClassLabel();
		}
	}

	private void selectClass(String clazz) {
		form.eventClassCombo.setSelectedItem(clazz);
		updateClassLabel();
	}
	
	private void updateClassLabel() {
		if (form.eventClassCombo.getSelectedItem().equals("-- All --")) {
			setClassLabel("All Event Classes");
		} else {
			setClassLabel(MainFrameController.currentDevice().getSystemSettings().
				getLoggingConfig().getShowLoggingClasses()[form.eventClassCombo.getSelectedIndex() - 1][1]);
		}
	}
	
	private void setClassLabel(String label) {
		form.descriptionField.setText(label);
	}	

}

