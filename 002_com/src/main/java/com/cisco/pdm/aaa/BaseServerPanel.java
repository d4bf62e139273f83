/*
 * Builds the common part of an AAA server editing form: a server group label, an interface combo,
 * a server address field and a timeout field followed by a "seconds" label, then a titled
 * separator and an empty content panel for subclasses to fill. The constructor calls the
 * overridable buildUi, so a subclass adds its own rows to getContentPanel after calling
 * super.buildUi, and supplies the separator text through getTitle. Any exception thrown while
 * building is printed and does not escape the constructor.
 */
package com.cisco.pdm.aaa;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class BaseServerPanel extends JPanel {
	private static final String timeoutName = "Timeout";
	
	public final JLabel serverGroupLabel  = new JLabel("<Server Group Name>");
	public final JTextField serverAddressField  = new JTextField();
	public final JComboBox interfaceCombo  = new JComboBox();
	public final NumericField timeoutField;
	
	/**
	 * Read only inside buildUi, which runs during the base constructor, so a subclass constructor
	 * that changes it afterwards has no effect on the built form.
	 */
	protected boolean showServerGroup=true;
	
	protected BaseServerPanel() {
		// Assigned before buildUi because buildUi sets its alignment and name and places it in the
		// timeout row.
		timeoutField = new NumericField(InputValidator.intDigitLength(300));

		try {
			buildUi();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private JPanel contentPanel = new JPanel();
	protected JPanel getContentPanel() {
		return contentPanel;
	}
	
	protected abstract String getTitle();
	
	protected void buildUi() throws Exception {
		serverAddressField.setColumns(27);
		timeoutField.setHorizontalAlignment(JTextField.RIGHT);
		timeoutField.setName(timeoutName);
		
		FormBuilder timeoutForm = new FormBuilder("default, lgap, default");
		timeoutForm.appendPair(timeoutField, new JLabel("seconds"));
		
		FormBuilder mainForm = new FormBuilder("default, lgap, default:grow", this, false);
		if (showServerGroup) {
    		mainForm.appendLabeled("Server Group:", serverGroupLabel);
	    }
		mainForm.appendLabeled("Interface Name:", InputValidator.wrapInPanel(interfaceCombo));
		mainForm.appendLabeled("Server Name or IP Address:", serverAddressField);
		mainForm.appendLabeled("Timeout:", timeoutForm.getPanel());
		mainForm.appendSeparator(getTitle());
		
    	// The span of 3 covers every column of the three-column layout, so subclass rows get the
    	// full form width.
    	mainForm.appendSpanning(contentPanel, 3);
	}
	
	/**
	 * Every colon becomes a space before trimming, so "Timeout:" yields "Timeout".
	 */
	protected static String trimLabel(JLabel label) {
		return label.getText().replace(':', ' ').trim();
	}
}
