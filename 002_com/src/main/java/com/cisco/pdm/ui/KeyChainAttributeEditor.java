/*
 * Drives the add/edit dialog for one key of a key chain: it fills a KeyChainPanel from a
 * KeyChainKey, reacts to the lifetime controls, checks the input and writes it back. The caller
 * first calls initialize, which sets the mode, the collection used for duplicate checks and either
 * a clone of the original key or a fresh key, then validate, save and getResult. Accept and send
 * lifetimes follow the same pattern: with no start date there is no lifetime, and once a start
 * date is set the user picks a duration, an end date/time or never expires. hasChanges compares
 * the edited key with the original.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.settings.KeyChainKey;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Enumeration;

import javax.swing.JScrollPane;

public class KeyChainAttributeEditor implements ConfigPage, ActionListener {

	private KeyChainPanel form;
	/**
	 * 0 means add (duplicate check, always counted as changed); 2 means edit (the original is
	 * loaded and the dialog is titled Edit Key).
	 */
	private int mode;
	/**
	 * Working copy filled by save and returned by getResult; in edit mode it starts as a clone of
	 * originalKey.
	 */
	private KeyChainKey editedKey;
	private KeyChainKey originalKey;
	/**
	 * Collection searched by keyExists; any value that is not a KeyedCollection, null included,
	 * lets the duplicate check pass.
	 */
	private Object keyChains;

	public KeyChainAttributeEditor() {
		form = new KeyChainPanel();
		// Listeners are attached before the reset, and the reset leaves both lifetimes locked
		// until a start date is chosen.
		addListeners();
		disableFields();
	}
	private void disableFields() {
		// Puts both lifetimes in their empty state: end choices deselected and disabled, end date
		// and time fields disabled, start time and duration texts emptied and read-only;
		// actionPerformed unlocks them again once a start date is set.
		form.acceptStartDateField.setEditable(false);
		form.acceptEndDateField.setEditable(false);
		form.sendStartDateField.setEditable(false);
		form.sendEndDateField.setEditable(false);
		form.acceptEndDateField.setEnabled(false);
		form.acceptEndTimeField.setEnabled(false);
		form.sendEndDateField.setEnabled(false);
		form.sendEndTimeField.setEnabled(false);
		form.durationButton.setSelected(false);
		form.neverExpiresButton.setSelected(false);
		form.dateTimeButton.setSelected(false);
		form.durationButton.setEnabled(false);
		form.neverExpiresButton.setEnabled(false);
		form.dateTimeButton.setEnabled(false);
		form.durationSecondsField.setText("");
		form.acceptStartTimeField.setText("");
		form.acceptEndTimeField.setText("");
		form.acceptStartTimeField.setEditable(false);
		form.durationSecondsField.setEditable(false);
		form.sendDurationButton.setSelected(false);
		form.sendNeverExpiresButton.setSelected(false);
		form.sendDateTimeButton.setSelected(false);
		form.sendDurationButton.setEnabled(false);
		form.sendNeverExpiresButton.setEnabled(false);
		form.sendDateTimeButton.setEnabled(false);
		form.sendStartTimeField.setText("");
		form.sendEndTimeField.setText("");
		form.sendDurationSecondsField.setText("");
		form.sendDurationSecondsField.setEditable(false);
		form.sendStartTimeField.setEditable(false);
	}
	private void addListeners() {
		form.dateTimeButton.addActionListener(this);

		form.durationButton.addActionListener(this);
		form.neverExpiresButton.addActionListener(this);

		form.sendDateTimeButton.addActionListener(this);

		form.sendDurationButton.addActionListener(this);
		form.sendNeverExpiresButton.addActionListener(this);

		form.plainTextButton.addActionListener(this);
		form.encryptedButton.addActionListener(this);
		
		// The start date fields are listened to as well, because choosing or clearing a start date
		// is what unlocks or locks the matching lifetime controls.
		form.acceptStartDateField.addActionListener(this);
		form.sendStartDateField.addActionListener(this);
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// Each end choice enables only its own input: duration enables the seconds field,
		// date/time enables the end date and time, and never expires enables neither.
		if (source == form.durationButton) {
			form.acceptEndDateField.setEnabled(false);
			form.acceptEndTimeField.setEnabled(false);
			form.durationSecondsField.setEnabled(true);
		} else if (source == form.dateTimeButton) {
			form.acceptEndDateField.setEnabled(true);
			form.acceptEndTimeField.setEnabled(true);
			form.durationSecondsField.setEnabled(false);
		} else if (source == form.neverExpiresButton) {
			form.acceptEndDateField.setEnabled(false);
			form.acceptEndTimeField.setEnabled(false);
			form.durationSecondsField.setEnabled(false);
		} else if (source == form.sendDurationButton) {
			form.sendEndDateField.setEnabled(false);
			form.sendEndTimeField.setEnabled(false);
			form.sendDurationSecondsField.setEnabled(true);
		} else if (source == form.sendDateTimeButton) {
			form.sendEndDateField.setEnabled(true);
			form.sendEndTimeField.setEnabled(true);
			form.sendDurationSecondsField.setEnabled(false);
		} else if (source == form.sendNeverExpiresButton) {
			form.sendEndDateField.setEnabled(false);
			form.sendEndTimeField.setEnabled(false);
			form.sendDurationSecondsField.setEnabled(false);
		} else if (source == form.plainTextButton || source == form.encryptedButton) {
			// Switching between plain text and encrypted empties the key string; validate applies
			// different length limits to each form.
			form.keyStringField.setText("");
		}
		else if (source == form.acceptStartDateField) {
			// A chosen start date unlocks the three end choices plus start time and duration
			// entry; clearing it locks them again and empties the accept start time, end time and
			// duration texts.
			if(form.acceptStartDateField.getDate() != null){
				form.durationButton.setEnabled(true);
				form.neverExpiresButton.setEnabled(true);
				form.dateTimeButton.setEnabled(true);
				form.durationSecondsField.setEditable(true);
				form.acceptStartTimeField.setEditable(true);
			}else{
				form.durationButton.setEnabled(false);
				form.neverExpiresButton.setEnabled(false);
				form.dateTimeButton.setEnabled(false);
				form.durationSecondsField.setText("");
				form.acceptStartTimeField.setText("");
				form.acceptEndTimeField.setText("");
				form.durationSecondsField.setEditable(false);
				form.acceptStartTimeField.setEditable(false);
			}
		}
		else if (source == form.sendStartDateField) {
			// Same as the accept branch, except that clearing the send start date leaves the send
			// time and duration texts as they are.
			if(form.sendStartDateField.getDate() != null){
				form.sendDurationButton.setEnabled(true);
				form.sendNeverExpiresButton.setEnabled(true);
				form.sendDateTimeButton.setEnabled(true);
				form.sendDurationSecondsField.setEditable(true);
				form.sendStartTimeField.setEditable(true);
			}else{
				form.sendDurationButton.setEnabled(false);
				form.sendNeverExpiresButton.setEnabled(false);
				form.sendDateTimeButton.setEnabled(false);
				form.sendDurationSecondsField.setEditable(false);
				form.sendStartTimeField.setEditable(false);
			}
		}
	}
	@Override
	public boolean validate() {
		// Checks run in a fixed order and stop at the first failure, which shows a message and,
		// for the ID, key string and duration fields, puts focus back on that field.
		String tempKeyId =  form.keyIdField.getText();
		if(tempKeyId == null || tempKeyId.isEmpty()){
			MessageDialogs.showMessage(this, "Key ID should not be empty", 2);
			form.keyIdField.requestFocus();
			return false;
		}
		// The ID is checked against the range 0 to 255 by validateIntFieldDefault, so e.g. 256
		// fails.
		if (!InputValidator.validateIntFieldDefault(form, form.keyIdField, 0, 255)) {
			form.keyIdField.requestFocus();
            return false;
		}
		// Duplicates are checked only in add mode; in edit mode the ID field is disabled, so the
		// key keeps its name.
		if(mode == 0  && keyExists(tempKeyId)){
			MessageDialogs.showMessage(this, "Key ID '" + tempKeyId + "' already exists.", 2);
			form.keyIdField.requestFocus();
            return false;
		}
		if(form.keyStringField.getText() == null || form.keyStringField.getText().trim().isEmpty()){
			MessageDialogs.showMessage(this, "Key String should not be empty", 2);
			form.keyStringField.requestFocus();
	        return false;
		}else if(!form.keyStringField.getText().trim().equals("")){
			// The length counts the untrimmed text: plain text allows at most 80 characters and
			// encrypted needs 17 to 134, so an encrypted string of 16 characters fails.
			int keyStringSize = form.keyStringField.getText().length();
			if(form.plainTextButton.isSelected()){
				if(keyStringSize > 80 ){
					MessageDialogs.showMessage(this, "Key String should not exceed 80 characters", 2);
					form.keyStringField.requestFocus();
					return false;
				}
			}
			if(form.encryptedButton.isSelected()){
				if(keyStringSize < 17 || keyStringSize > 134){
					MessageDialogs.showMessage(this, "Key String should be between 17 and 134 characters", 2);
					form.keyStringField.requestFocus();
					return false;
				}
			}
		}
		// The accept lifetime is checked only when a start date is set; with no start date it is
		// skipped, and save then clears it.
		if(form.acceptStartDateField != null && form.acceptStartDateField.getDate() != null){
			Calendar acceptStartCalendar = Calendar.getInstance();
			acceptStartCalendar.setTime(form.acceptStartDateField.getDate());
			if(acceptStartCalendar.get(Calendar.YEAR) < 1993){
				MessageDialogs.showMessage(this, "Accept Lifetime Start Year should be from 1993", 2);
				return false;
			}
			else if(!InputValidator.validateTimeField(this.form, this.form.acceptStartTimeField)){
				return false;
			}
			else if(!form.durationButton.isSelected() && !form.dateTimeButton.isSelected() && !form.neverExpiresButton.isSelected()){
				MessageDialogs.showMessage(this, "Accept Lifetime End Date/Duration should not be empty", 2);
				return false;
			}
			else if(form.durationButton.isSelected() && (!InputValidator.validateIntFieldDefault(this.form, this.form.durationSecondsField,1, 2147483646))){
				form.durationSecondsField.requestFocus();
				return false;
			}
			else if(form.dateTimeButton.isSelected()){
				if(form.acceptEndDateField == null || form.acceptEndDateField.getDate()==null){
					MessageDialogs.showMessage(this, "Accept Lifetime End Date should not be empty", 2);
					return false;
				}else{
					Calendar acceptEndCalendar = Calendar.getInstance();
					acceptEndCalendar.setTime(form.acceptEndDateField.getDate());
					if(acceptEndCalendar.get(Calendar.YEAR) < 1993 || acceptEndCalendar.get(Calendar.YEAR) > 2035){
						MessageDialogs.showMessage(this, "Accept Lifetime End Year should be between 1993 and 2035", 2);
						return false;
					}
					if (!InputValidator.validateTimeField(this.form, this.form.acceptEndTimeField)) {
						return false;
					}
					// Splitting on ":" and reading three parts as hour, minute and second relies
					// on validateTimeField having accepted both the start and end times above.
					String acceptStartTime[] = this.form.acceptStartTimeField.getText().split(":");
					String acceptEndTime[] = this.form.acceptEndTimeField.getText().split(":");
					acceptStartCalendar.set(acceptStartCalendar.get(Calendar.YEAR), acceptStartCalendar.get(Calendar.MONTH), acceptStartCalendar.get(Calendar.DATE), Integer.parseInt(acceptStartTime[0]), Integer.parseInt(acceptStartTime[1]), Integer.parseInt(acceptStartTime[2]));
					acceptEndCalendar.set(acceptEndCalendar.get(Calendar.YEAR), acceptEndCalendar.get(Calendar.MONTH), acceptEndCalendar.get(Calendar.DATE), Integer.parseInt(acceptEndTime[0]), Integer.parseInt(acceptEndTime[1]), Integer.parseInt(acceptEndTime[2]));
					// A later start date is rejected outright; on equal dates the full date-times
					// decide, e.g. start 10:00:00 and end 10:00:00 on the same day give compareTo
					// 0 and fail, while an end of 10:00:01 passes.
					if(this.form.acceptStartDateField.getDate().compareTo(this.form.acceptEndDateField.getDate()) > 0){
						MessageDialogs.showMessage(this, "Accept Lifetime End Date should be greater than Start Date", 2);
						return false;
					}
					else if(this.form.acceptStartDateField.getDate().compareTo(this.form.acceptEndDateField.getDate()) == 0){
						if(acceptStartCalendar.compareTo(acceptEndCalendar) >= 0){
							MessageDialogs.showMessage(this, "Accept Lifetime End Time should be greater than Start Time", 2);
							return false;
						}
					}
				}
			}
		}
		// The send lifetime goes through the same checks and limits as the accept lifetime, using
		// the send fields.
		if(form.sendStartDateField != null && form.sendStartDateField.getDate() != null){
			Calendar sendStartCalendar = Calendar.getInstance();
			sendStartCalendar.setTime(form.sendStartDateField.getDate());
			if(sendStartCalendar.get(Calendar.YEAR) < 1993){
				MessageDialogs.showMessage(this, "Send Lifetime Start Year should be from 1993", 2);
				return false;
			}
			else if(!InputValidator.validateTimeField(this.form, this.form.sendStartTimeField)){
				return false;
			}
			else if(!form.sendDurationButton.isSelected() && !form.sendDateTimeButton.isSelected() && !form.sendNeverExpiresButton.isSelected()){
				MessageDialogs.showMessage(this, "Send Lifetime End Date/Duration should not be empty", 2);
				return false;
			}
			else if(form.sendDurationButton.isSelected() && (!InputValidator.validateIntFieldDefault(this.form, this.form.sendDurationSecondsField,1, 2147483646))){
				form.sendDurationSecondsField.requestFocus();
				return false;
			}
			else if(form.sendDateTimeButton.isSelected()){
				if(form.sendEndDateField == null || form.sendEndDateField.getDate()==null){
					MessageDialogs.showMessage(this, "Send Lifetime End Date should not be empty", 2);
					return false;
				}else{
					Calendar sendEndCalendar = Calendar.getInstance();
					sendEndCalendar.setTime(form.sendEndDateField.getDate());
					if(sendEndCalendar.get(Calendar.YEAR) < 1993 || sendEndCalendar.get(Calendar.YEAR) > 2035){
						MessageDialogs.showMessage(this, "Send Lifetime End Year should be between 1993 and 2035", 2);
						return false;
					}
					if (!InputValidator.validateTimeField(this.form, this.form.sendEndTimeField)) {
						return false;
					}
					String sendStartTime[] = this.form.sendStartTimeField.getText().split(":");
					String sendEndTime[] = this.form.sendEndTimeField.getText().split(":");
					sendStartCalendar.set(sendStartCalendar.get(Calendar.YEAR), sendStartCalendar.get(Calendar.MONTH), sendStartCalendar.get(Calendar.DATE), Integer.parseInt(sendStartTime[0]), Integer.parseInt(sendStartTime[1]), Integer.parseInt(sendStartTime[2]));
					sendEndCalendar.set(sendEndCalendar.get(Calendar.YEAR), sendEndCalendar.get(Calendar.MONTH), sendEndCalendar.get(Calendar.DATE), Integer.parseInt(sendEndTime[0]), Integer.parseInt(sendEndTime[1]), Integer.parseInt(sendEndTime[2]));
					if(this.form.sendStartDateField.getDate().compareTo(this.form.sendEndDateField.getDate()) > 0){
						MessageDialogs.showMessage(this, "Send Lifetime End Date should be greater than Start Date", 2);
						return false;
					}
					else if(this.form.sendStartDateField.getDate().compareTo(this.form.sendEndDateField.getDate()) == 0){
						if(sendStartCalendar.compareTo(sendEndCalendar) >= 0){
							MessageDialogs.showMessage(this, "Send Lifetime End Time should be greater than Start Time", 2);
							return false;
						}
					}
				}
			}
		}
		return true;
	}
	// Checks whether a key with this name already exists in the key chain container.
	private boolean keyExists(String keyName){
		try {
			if(keyChains instanceof KeyedCollection){
				KeyedCollection modelContainer=(KeyedCollection) keyChains;
				if(modelContainer != null){
					Enumeration keys =modelContainer.getValueEnumeration();
					while (keys.hasMoreElements()) {
						KeyChainKey key = (KeyChainKey) keys.nextElement();
						// Names are compared ignoring case, so "Key1" and "key1" count as the same
						// key.
						if(keyName.equalsIgnoreCase(key.getKeyName())){
							return true;
						}
					}
				}
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	@Override
	public boolean isResizable() {
		return true;
	}
	@Override
	public String getHelpTopic() {
		return "ae_key_chain_attribute";
	}
	@Override
	public String getTitle() {
		// Any mode other than 2 shows Add Key.
		return (mode == 2) ? "Edit Key" : "Add Key";
	}

	@Override
	public Component getPanel() {
		// A new scroll pane is made on each call, each one wrapping the same form.
		JScrollPane editorScroller = new JScrollPane(form);
		return editorScroller;
	}
	@Override
	public void initialize(int mode, Object orig, Object keyChains) {
		// Must run before validate or save, since both use mode and editedKey; in edit mode the
		// form is filled before cloning, and only the clone is changed by save, so originalKey
		// stays as the baseline for hasChanges.
		this.mode = mode;
		this.keyChains = keyChains;
		if (mode == 2) {
			originalKey = (KeyChainKey) orig;
			loadKey(originalKey);
			editedKey = (KeyChainKey) originalKey.clone();
		} else {
			editedKey = new KeyChainKey();
			// New keys default to plain text.
			form.plainTextButton.setSelected(true);
		}
	}
	private void loadKey(KeyChainKey keyChainKey){
		// Stored months go straight into Calendar.set, so they are zero-based, the same as save
		// stores them from Calendar.MONTH; a stored start year of 0 means that lifetime is unset
		// and leaves its fields in the reset state.
		form.keyIdField.setText(keyChainKey.getKeyName());
		// The key ID cannot be changed once the key exists.
		form.keyIdField.setEnabled(false);
		if(keyChainKey.getCryptoAlgorithm().equalsIgnoreCase("md5")){
			form.md5CheckBox.setSelected(true);
		}else{
			form.md5CheckBox.setSelected(false);
		}
		if(keyChainKey.isKeyEncrypted()){
			form.encryptedButton.setSelected(true);
		}else{
			form.plainTextButton.setSelected(true);
		}
		  form.keyStringField.setText(keyChainKey.getKeyString());
	        Calendar cal = Calendar.getInstance();
	        if (keyChainKey.getAcceptYear() != 0) {
	            cal.set(keyChainKey.getAcceptYear(), keyChainKey.getAcceptMonth(), keyChainKey.getAcceptDay());
	            form.acceptStartDateField.setDate(cal.getTime());
	            form.acceptStartTimeField.setText(keyChainKey.getAcceptStartTime());
	            // The stored time zone is upper-cased before it is selected in the combo box.
	            form.timeZoneCombo.setSelectedItem(keyChainKey.getAcceptTimeZone().toUpperCase());
	            // The end choice comes from the flags in this order: has-duration, then the
	            // reserved flag for an end date/time, otherwise never expires; save sets the same
	            // flags for each choice.
	            if(keyChainKey.isAcceptHasDuration()){
	            	form.durationButton.setSelected(true);
	            	form.durationSecondsField.setText(keyChainKey.getAcceptDuration());
	            	form.durationSecondsField.setEnabled(true);
	            	form.acceptEndDateField.setEnabled(false);
	    			form.acceptEndTimeField.setEnabled(false);
	            }else if(keyChainKey.isReservedFlag()){
	            	form.dateTimeButton.setSelected(true);
	            	form.durationSecondsField.setEnabled(false);
	    			form.acceptEndDateField.setEnabled(true);
	    			form.acceptEndTimeField.setEnabled(true);
	    			if(keyChainKey.getAcceptEndYear() != 0){
	    				cal.set(keyChainKey.getAcceptEndYear(), keyChainKey.getAcceptEndMonth(), keyChainKey.getAcceptEndDay());
	    				form.acceptEndDateField.setDate(cal.getTime());
	    				form.acceptEndTimeField.setText(keyChainKey.getAcceptEndTime());
	    			}
	            }else{
	            	form.neverExpiresButton.setSelected(true);
	            	form.acceptEndDateField.setEnabled(false);
	    			form.acceptEndTimeField.setEnabled(false);
	    			form.durationSecondsField.setEnabled(false);
	            }
	        }
	        if (keyChainKey.getSendYear() != 0) {
	            cal.set(keyChainKey.getSendYear(), keyChainKey.getSendMonth(), keyChainKey.getSendDay());
	            form.sendStartDateField.setDate(cal.getTime());
	            form.sendStartTimeField.setText(keyChainKey.getSendStartTime());
	            // The send time zone goes into acceptTimeZoneCombo, the same combo save reads it
	            // from, so a loaded value comes back unchanged.
	            form.acceptTimeZoneCombo.setSelectedItem(keyChainKey.getSendTimeZone().toUpperCase());
	            if(keyChainKey.isSendHasDuration()){
	            	form.sendDurationButton.setSelected(true);
	            	form.sendDurationSecondsField.setText(keyChainKey.getSendDuration());
	            	form.sendDurationSecondsField.setEnabled(true);
	            	form.sendEndDateField.setEnabled(false);
	    			form.sendEndTimeField.setEnabled(false);
	            }else if(keyChainKey.isSendReservedFlag()){
	            	form.sendDateTimeButton.setSelected(true);
	    			// End date, end time and their enabled state are set only when a stored send
	    			// end year is present.
	    			if(keyChainKey.getSendEndYear() != 0){
	    				cal.set(keyChainKey.getSendEndYear(), keyChainKey.getSendEndMonth(), keyChainKey.getSendEndDay());
	    				form.sendEndDateField.setDate(cal.getTime());
	    				form.sendEndTimeField.setText(keyChainKey.getSendEndTime());
	    				form.sendDurationSecondsField.setEnabled(false);
		            	form.sendEndDateField.setEnabled(true);
		    			form.sendEndTimeField.setEnabled(true);
	    			}
	            }else{
	            	form.sendNeverExpiresButton.setSelected(true);
	            	form.sendEndDateField.setEnabled(false);
	    			form.sendEndTimeField.setEnabled(false);
	    			form.sendDurationSecondsField.setEnabled(false);
	            }
	        }
	}
	@Override
	public void save() {
		// Reads the form into editedKey without checking it, so validate should pass first; e.g.
		// the date/time branch reads the end date, which validate requires.
		editedKey.setKeyName(form.keyIdField.getText());
		editedKey.setKeyEncrypted(form.encryptedButton.isSelected());
		editedKey.setKeyString(form.keyStringField.getText());
		// The md5 checkbox maps to the algorithm name "md5" or to an empty string.
		editedKey.setCryptoAlgorithm(form.md5CheckBox.isSelected() ? "md5" : "");
		if(form.acceptStartDateField != null && form.acceptStartDateField.getDate() != null){
			editedKey.setAcceptTimeZone((String)form.timeZoneCombo.getSelectedItem());
			editedKey.setAcceptStartTime(form.acceptStartTimeField.getText());
			 Calendar cal = Calendar.getInstance();
			 cal.setTime(form.acceptStartDateField.getDate());
			 editedKey.setAcceptYear(cal.get(Calendar.YEAR));
			 editedKey.setAcceptMonth(cal.get(Calendar.MONTH));
			 // The day comes from DAY_OF_MONTH and the month from Calendar.MONTH (zero-based),
			 // matching how loadKey rebuilds the date.
			 editedKey.setAcceptDay(cal.get(Calendar.DAY_OF_MONTH));
			// Each end choice sets the three flags so that exactly one of has-duration, reserved
			// (end date/time) and infinite is true.
			if(form.durationButton.isSelected()){
				editedKey.setAcceptHasDuration(true);
				editedKey.setReservedFlag(false);
				editedKey.setAcceptInfinite(false);
				editedKey.setAcceptDuration(form.durationSecondsField.getText());
			}
			if(form.dateTimeButton.isSelected()){
				editedKey.setAcceptHasDuration(false);
				editedKey.setReservedFlag(true);	
				editedKey.setAcceptInfinite(false);
				editedKey.setAcceptEndTime(form.acceptEndTimeField.getText());
				cal.setTime(form.acceptEndDateField.getDate());
				editedKey.setAcceptEndYear(cal.get(Calendar.YEAR));
				editedKey.setAcceptEndMonth(cal.get(Calendar.MONTH));
				editedKey.setAcceptEndDay(cal.get(Calendar.DAY_OF_MONTH));
			}
			if(form.neverExpiresButton.isSelected()){
				editedKey.setAcceptHasDuration(false);
				editedKey.setReservedFlag(false);	
				editedKey.setAcceptInfinite(true);
			}
		}else{
			// With no accept start date the start, duration, end time and flags are reset, so
			// loadKey later sees year 0 and shows no lifetime.
			editedKey.setAcceptYear(0);
			editedKey.setAcceptMonth(0);
			editedKey.setAcceptDay(0);
			editedKey.setAcceptStartTime("");
			editedKey.setAcceptInfinite(false);
			editedKey.setAcceptDuration("");
			editedKey.setAcceptEndTime("");
			editedKey.setAcceptHasDuration(false);
			editedKey.setReservedFlag(false);	
		}
		if(form.sendStartDateField != null && form.sendStartDateField.getDate() != null){
			editedKey.setSendTimeZone((String)form.acceptTimeZoneCombo.getSelectedItem());
			editedKey.setSendStartTime(form.sendStartTimeField.getText());
			 Calendar cal = Calendar.getInstance();
			 cal.setTime(form.sendStartDateField.getDate());
			 editedKey.setSendYear(cal.get(Calendar.YEAR));
			 editedKey.setSendMonth(cal.get(Calendar.MONTH));
			 editedKey.setSendDay(cal.get(Calendar.DAY_OF_MONTH));
			if(form.sendDurationButton.isSelected()){
				editedKey.setSendHasDuration(true);
				editedKey.setSendReservedFlag(false);
				editedKey.setSendInfinite(false);
				editedKey.setSendDuration(form.sendDurationSecondsField.getText());
			}
			if(form.sendDateTimeButton.isSelected()){
				editedKey.setSendHasDuration(false);
				editedKey.setSendReservedFlag(true);	
				editedKey.setSendInfinite(false);
				editedKey.setSendEndTime(form.sendEndTimeField.getText());
				cal.setTime(form.sendEndDateField.getDate());
				editedKey.setSendEndYear(cal.get(Calendar.YEAR));
				editedKey.setSendEndMonth(cal.get(Calendar.MONTH));
				editedKey.setSendEndDay(cal.get(Calendar.DAY_OF_MONTH));
			}
			if(form.sendNeverExpiresButton.isSelected()){
				editedKey.setSendHasDuration(false);
				editedKey.setSendReservedFlag(false);	
				editedKey.setSendInfinite(true);
			}
		}else{
			// Clearing the send lifetime resets its start, end and duration values and flags.
			editedKey.setSendYear(0);
			editedKey.setSendMonth(0);
			editedKey.setSendDay(0);
			editedKey.setSendStartTime("");
			editedKey.setSendInfinite(false);
			editedKey.setSendDuration("");
			editedKey.setSendEndTime("");
			editedKey.setSendEndYear(0);
			editedKey.setSendEndMonth(0);
			editedKey.setSendEndDay(0);
			editedKey.setSendHasDuration(false);
			editedKey.setSendReservedFlag(false);
		}
	}
	@Override
	public Object getResult() {
		// Returns the working key with whatever save wrote into it; before initialize it is null.
		return editedKey;
	}
	@Override
	public boolean hasChanges() {
		// Add mode always counts as changed; edit mode counts only when the key reports a
		// modification and no longer equals the original.
		return (mode == 0)
				|| (editedKey.isModified() && !editedKey.equals(originalKey));
	}
}
