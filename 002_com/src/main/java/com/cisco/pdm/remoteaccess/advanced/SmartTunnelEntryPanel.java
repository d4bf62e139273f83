/*
 * Edits one smart tunnel entry of a parent object group. setData loads an entry, or blanks the
 * form for add, and records the parent. validate checks the application ID, process and hash
 * fields and builds a new GroupList named after the parent, which getResult returns. The OS combo
 * box shows display names through osNames and relabels the process field when the selection
 * changes; clearState forgets the original, current and parent objects.
 */
package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.pdm.pdmdata.webvpn.GroupList;
import com.cisco.pdm.pdmdata.webvpn.ObjectGroup;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.widgets.MappedCellRenderer;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

public class SmartTunnelEntryPanel implements ConfigPage  {
	
	public static final String ADD_TITLE = "Add Smart Tunnel Entry";
	public static final String EDIT_TITLE = "Edit Smart Tunnel Entry";
		
	private GroupList originalEntry;
	private GroupList currentEntry;
	private ObjectGroup parentList;
	private SmartTunnelEntryForm form;
	private int mode;
	
	public static final String EMPTY_SUFFIX = " cannot be empty.";
	public static final String SPACES_SUFFIX = " cannot contain spaces.";
	public static final String HASH_LENGTH_MESSAGE = 
			"Hash value should be precisely 40 characters long.";

	/**
	 * Maps the OS keys held by the combo box to the labels its renderer shows, so "mac" is
	 * displayed as "Mac".
	 */
	static Map osNames = new HashMap();
	static {		
		osNames.put("windows", "Windows");
		osNames.put("mac", "Mac");
		osNames.put("linux", "Linux");
	}
	
	public SmartTunnelEntryPanel() {
		form = new SmartTunnelEntryForm();
		originalEntry = null;
		currentEntry = null;
		form.osComboBox.setRenderer(new MappedCellRenderer(form.osComboBox.getRenderer(), osNames));
		
        form.osComboBox.addItemListener(new ItemListener() {
        	@Override
        	public void  	itemStateChanged(ItemEvent e){
        		// Only the selection side of an item change is handled; "windows" gets a process
        		// name prompt and every other OS a file path prompt.
        		if (e.getStateChange() != ItemEvent.DESELECTED) {
        			String label = "Process Name:";
        			String tip = "(e.g. word.exe)";
        			if (!"windows".equals(e.getItem())) {
        				label = "Process File Path:";
        				tip = "(e.g., /usr/bin/officestar or ~/bin/vnc)";
        			}
        			
            		form.processLabel.setText(label);
            		form.exampleLabel.setText(tip);
            	}
        	}
        });
	}
	
	@Override
	public String getTitle() {
		// mode 2 is edit
		return (mode != 2) ? ADD_TITLE : EDIT_TITLE;
	}
	
	@Override
	public Component getComponent() {
		return form;
	}
	
	@Override
	public boolean validate() {
		String message = null;
		JComponent fieldWithError = null;
		String appID = form.appIdField.getValue().trim();
		String process = form.processField.getText().trim();
        String hash = form.hashField.getText().trim();
    	String system = form.osComboBox.getSelectedItem().toString();
        
		// validate values here
		if (appID.length() == 0) {
			message = "Application ID" + EMPTY_SUFFIX;
			fieldWithError = form.appIdField;
		}
		else if (appID.indexOf(' ') != -1) {
			message = "Application ID" + SPACES_SUFFIX;
			fieldWithError = form.appIdField;
		}
		
		// The checks do not stop at the first failure: each later failure overwrites message and
		// fieldWithError, so when several fail only the last is shown, e.g. a wrong-length hash
		// wins over an empty process name.
		if (process.length() == 0) {
			message = "Process Name" + EMPTY_SUFFIX;
			fieldWithError = form.processField;
		}
		
		// An empty hash is allowed; a non-empty one must be exactly 40 characters.
		if (hash.length() > 0 && hash.length() != 40) {
			message = HASH_LENGTH_MESSAGE;
			fieldWithError = form.hashField;
		}
		
		if (message != null) {
			InputValidator.showErrorAndFocus(form, fieldWithError, message);
			return false;
		}
		
        currentEntry = new GroupList(appID, process, hash);
        // parentList comes from setData's extraData, so setData must have been called with a
        // non-null group before validate.
        currentEntry.setListName(parentList.getName());
        currentEntry.setOs(system);
        return true;
	}
	
	@Override
	public void onShow() {
		// nothing to do
	}
	
	@Override
	public boolean clearState() {
		originalEntry = null;
		currentEntry = null;
		parentList = null;
		return true;
	}
	
	@Override
	public String getHelpId() {
		return "ae_smart_tunnel_entry";
	}
	
	@Override
	public Object getResult() {
		return currentEntry;
	}

	@Override
	public void setData(int mode, Object data, Object extraData) {
		this.mode = mode;
		GroupList entry = (GroupList) data;
		parentList = (ObjectGroup) extraData;
		// mode 0 is add
		if (mode != 0 && entry != null) {
			form.appIdField.setValue(entry.getAppId());
			form.appIdField.setEnabled(false);
			form.processField.setText(entry.getProcessName());
			form.hashField.setText(entry.getHash());
			form.osComboBox.setSelectedItem(entry.getOs());
		} else {
			form.appIdField.setValue("");
			form.appIdField.setEnabled(true);
			form.processField.setText("");
			form.hashField.setText("");
			form.osComboBox.setSelectedIndex(0);
		}
		originalEntry = entry;
	}
	
	@Override
	public boolean isModified() {
		return originalEntry == null || !originalEntry.equals(currentEntry);
	}
}
