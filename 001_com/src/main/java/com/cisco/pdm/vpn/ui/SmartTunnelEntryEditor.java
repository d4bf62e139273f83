/*
 * Dialog controller for one smart tunnel entry. initialize fills ProcessRulePanel from an existing
 * SmartTunnelList and keeps the owning NamedObject. isActive validates the application ID, process
 * name and hash, then builds the entry that getEditedValue returns. The OS combo box shows display
 * names from OS_NAMES and relabels the process field when the selection changes. isCancelAllowed
 * clears all three entry references.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.webvpn.NamedObject;
import com.cisco.pdm.pdmdata.webvpn.SmartTunnelList;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.MappedListCellRenderer;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

public class SmartTunnelEntryEditor implements EditableItem {
	public static final String ADD_TITLE = "Add Smart Tunnel Entry";
	public static final String EDIT_TITLE = "Edit Smart Tunnel Entry";
	public static final String EMPTY_SUFFIX = " cannot be empty.";
	public static final String SPACE_SUFFIX = " cannot contain spaces.";
	public static final String HASH_LENGTH_MESSAGE = "Hash value should be precisely 40 characters long.";

	private SmartTunnelList originalEntry = null;
	private SmartTunnelList entry = null;
	private NamedObject entryList;
	private ProcessRulePanel panel = new ProcessRulePanel();
	private int mode;
	/**
	 * Maps platform keys to display names for the renderer. The combo items stay the keys, which
	 * is what isActive passes to setPlatform.
	 */
	static Map OS_NAMES = new HashMap();
	static {
		OS_NAMES.put("windows", "Windows");
		OS_NAMES.put("mac", "Mac");
		OS_NAMES.put("linux", "Linux");
	}
	public SmartTunnelEntryEditor() {
		panel.osComboBox.setRenderer(new
        	MappedListCellRenderer(panel.osComboBox.getRenderer(), OS_NAMES));
		panel.osComboBox.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events act, so the paired DESELECTED event cannot undo the labels.
				// Every key other than "windows" gets the file path wording.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					String labelName = "Process Name:";
					String exampleText = "(e.g. word.exe)";
					Object selectedItem = e.getItem();
					if (!"windows".equals(selectedItem)) {
						labelName = "Process File Path:";
						exampleText = "(e.g., /usr/bin/officestar or ~/bin/vnc)";
					}
					panel.processNameLabel.setText(labelName);
					panel.exampleLabel.setText(exampleText);
				}
			}

		});

	}

	@Override
	public String getTitle() {
		// mode 2 is edit, every other mode adds
		return mode != 2 ?  ADD_TITLE : EDIT_TITLE;
	}
	@Override
	public Component getComponent2() {
		return panel;
	}

	@Override
	public boolean isActive() {
		// Later failures overwrite prompt, so only the last failing check is shown. For example,
		// an empty application ID together with a 30-character hash reports the hash message and
		// focuses the hash field.
		String prompt = null;
		JComponent component = null;
		String appid = panel.appIdField.getTrimmedText().trim();
		String processName = panel.processNameField.getText().trim();
		String hash = panel.hashField.getText().trim();
		String os = panel.osComboBox.getSelectedItem().toString();

		if (appid.length() == 0) {
			prompt = "Application ID" + EMPTY_SUFFIX;
			component = panel.appIdField;
		} else if (appid.indexOf(' ') != -1) {
			prompt = "Application ID" + SPACE_SUFFIX;
			component = panel.appIdField;
		}

		if (processName.length() == 0) {
			prompt = "Process Name" + EMPTY_SUFFIX;
			component = panel.processNameField;
		}
		// allow hash to be empty
		if (hash.length() > 0 && hash.length() != 40) {
			prompt = HASH_LENGTH_MESSAGE;
			component = panel.hashField;
		}

		if (prompt != null) {
		    MessageDialogs.showErrorAndFocus(panel, component, prompt);
			return false;
		}



		entry = new SmartTunnelList(appid, processName, hash);
		// entryList comes from initialize, so the entry takes the list name of the object passed
		// there.
		entry.setListName(entryList.getName());
		entry.setPlatform(os);
		return true;
	}

	@Override
	public boolean isCancelAllowed() {
		originalEntry = null;
		entry = null;
		entryList = null;
		return true;
	}

	@Override
	public void reset() {

	}

	@Override
	public String getCaption() {
		return "ae_smart_tunnel_entry";
	}

	@Override
	public Object getEditedValue() {
		return entry;
	}

	@Override
	public void initialize(int mode, Object object, Object object1) {
		this.mode = mode;
		SmartTunnelList obj = (SmartTunnelList)object;
		entryList = (NamedObject)object1;
		// Fields are filled, and the application ID locked, only when mode is non-zero and an
		// entry was given. In mode 0 nothing is cleared, so the panel keeps whatever it held
		// before.
		if (mode != 0 && obj != null) {
			panel.appIdField.setTextValue(obj.getApplicationName());
			panel.appIdField.setEnabled(false);
			panel.processNameField.setText(obj.getExecutablePath());
			panel.hashField.setText(obj.getHash());
			panel.osComboBox.setSelectedItem(obj.getPlatform());
		}
		originalEntry = obj;
	}

	@Override
	public boolean isModified3() {
		// Without an original entry the result always counts as modified.
		return ( originalEntry == null ? true : ! originalEntry.equals(entry));
	}

}
