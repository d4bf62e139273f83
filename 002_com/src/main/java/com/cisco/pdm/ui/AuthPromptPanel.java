/*
 * Form panel that collects the prompt shown during AAA authentication and four result messages:
 * user accepted, user rejected, invalid credentials and expired password. The constructor lays out
 * every field through a FormBuilder bound to this panel, printing and then swallowing any layout
 * exception, so a failed layout still yields a panel. The fields have package access so other
 * classes can read and fill them, and disableCredentialFields greys out the invalid-credentials
 * and expired-password fields.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Panel used to get the values of authentication prompt and messages.
 */
public class AuthPromptPanel extends JPanel {
	JTextArea promptArea = new JTextArea();
	JScrollPane promptScroll = new JScrollPane(promptArea);
	JTextField acceptedField = new JTextField();
	JTextField rejectedField = new JTextField();
	JTextField expiredField = new JTextField();
	JTextField invalidField = new JTextField();
	/**
	 * Three columns: a preferred-width label column, a label gap, and a field column that takes
	 * any extra width.
	 */
	FormBuilder layout = new FormBuilder("pref, lgap, pref:grow", this, true);
	
	public AuthPromptPanel() {
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}        
	}
	
	void buildLayout() throws Exception {
		layout.appendSeparator("Prompt");
		layout.appendNote("Specify the prompt that appear when users are authenticated by an AAA server.", 4);
		layout.nextLine();
		promptArea.setLineWrap(true);
		promptArea.setName("Prompt");
		// The 300 by 40 pixel preferred size goes on the scroll pane, not the text area, so long
		// wrapped prompts scroll inside that box instead of enlarging the form.
		promptScroll.setPreferredSize(new Dimension(300, 40));
		layout.appendLine("Prompt:", promptScroll);
		
		layout.appendSeparator("Messages");
		layout.appendNote("Specify the messages that appear when users are authenticated by an AAA server.", 4);
		layout.nextLine();
		layout.appendLine("User Accepted:", acceptedField);
		layout.append("User Rejected:", rejectedField);
		layout.appendLine("Invalid Credentials:", invalidField);
		layout.append("Expired Password:", expiredField);		
	}

	/**
	 * Turns off the invalid credentials and expired password fields.
	 */
	public void disableCredentialFields() {
		FormBuilder.setComponentEnabled(invalidField, false);
        FormBuilder.setComponentEnabled(expiredField, false);
		
	}

}
