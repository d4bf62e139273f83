/*
 * Lets the user switch a maximum DNS packet length on or off and enter its value, keeping the
 * result in one static instance that every call shares. showDialog creates that instance on first
 * use, copies the caller's value into it, fills the controls through loadFromValue and then shows
 * the form through FrameDialog. The validation method writes the accepted value back, and
 * getMaxLength reads it afterwards. A stored value of -1 means the limit is off.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/*
 * This dialog allows the user to specify a maximum dns packet length
 */
public class DnsMaxLengthPanel implements ReorderableItems, ItemListener {
	
	private DnsLengthPanel form;
    private int maxLength; // this stores the last maximum length used
    
    private static DnsMaxLengthPanel instance;
    
    static {
    	instance = null;
    }
	
	public DnsMaxLengthPanel() {
		form = new DnsLengthPanel();
		// Starts as -1 (off). loadFromValue clears and locks the controls for it, and validation
		// stores it again whenever the check box is cleared.
		maxLength = -1;
		
		// Ticking or clearing the check box toggles the field and label through itemStateChanged.
		addListeners();
	}
	
	// Loads the dialog controls from the current maximum length
	public void loadFromValue() {
		
		if (maxLength == -1) {
			form.maxLengthField.setText("");
			form.enableCheck.setSelected(false);
			form.maxLengthField.setEditable(false);
			form.maxLengthLabel.setEnabled(false);
		}
		else {
			form.enableCheck.setSelected(true);
			form.maxLengthField.setEditable(true);
			form.maxLengthLabel.setEnabled(true);
			form.maxLengthField.setText(String.valueOf(maxLength));
		}
	}
	
	// validates the input and stores the resulting maximum length
	@Override
	public boolean isActive() {
		
		String length;
		boolean rc;
		
		length = form.maxLengthField.getText();
		rc = true;
		if (form.enableCheck.isSelected()==false) {
            maxLength = -1;
		}
		else {
			// A ticked box with empty text is rejected with a message rather than defaulted. Text
			// such as "700" passes the 512..65535 check and is stored as 700. A failed check
			// returns false and keeps the earlier maxLength.
			if (length != null && length.length() != 0) {
				if (FormValidator.validateIntegerFieldWithDefault(form, 
			                form.maxLengthField, 512, 65535) == true) {
					rc = true;
                    maxLength = Integer.parseInt(length);
				}
				else {
					rc = false;
				}
			}
			else {
				StandardDialog2.showStandaloneMessage("Configure Maximum DNS packet length between 512 and 65535.", 2);
				rc = false;
			}
		}
		
		return(rc);
	}

	@Override
	public boolean isCancelAllowed() {
		return (true);
	}	
	
	@Override
	public String getCaption() {
		return("config_dns");
	}
	
	public static boolean showDialog(Container parent, int value) {
		
		boolean rc = true;
		
		if (instance == null) {
			instance = new DnsMaxLengthPanel();
		}
		// The caller's value replaces whatever an earlier dialog stored before the form is shown,
		// so a dialog that is not confirmed still leaves this value in place.
		instance.maxLength = value;
		instance.loadFromValue();
		
		rc = FrameDialog.showDialog(parent, "Configure DNS" , instance.form,
                                  instance) == FrameDialog.RESULT_OK;
		
		return(rc);
	}
	
	public static int getMaxLength() {
		// Before any dialog has run, 512 is reported rather than -1.
		return(instance != null ? instance.maxLength : 512);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == form.enableCheck) {
			setFieldsEnabled(form.enableCheck.isSelected());
		}
	}
	
	private void setFieldsEnabled(boolean enable) {
		form.maxLengthField.setEditable(enable);
		form.maxLengthLabel.setEnabled(enable);
	}
	
	private void addListeners() {
		form.enableCheck.addItemListener(this);
	}
	
}
