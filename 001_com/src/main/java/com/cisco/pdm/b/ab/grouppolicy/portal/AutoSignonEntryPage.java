/*
 * Drives a dialog that adds or edits one auto sign-on entry. initialize fills the shared form from
 * an existing entry or from defaults. isActive validates the form and builds a new entry from it,
 * which getEditedValue returns. An entry matches either by URI or by address/mask, chosen with two
 * radio buttons. It carries an authentication type coded 1 to 4 and may carry its own username and
 * password. initialize must run before isActive, which reads the mode and parent list stored
 * there.
 */
package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.pdm.pdmdata.webvpn.AutoSignonEntry;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;

public class AutoSignonEntryPage implements EditableItem
{
	/**
	 * Set by initialize. 0 loads defaults and gives the Add title, 2 loads the entry being edited,
	 * and any non-zero value gives the Edit title.
	 */
	private int mode;

	private AutoSignonFormPanel formPanel = new AutoSignonFormPanel();

	private AutoSignonEntry currentEntry = null;

	/**
	 * Built by the last isActive call that got past the condition checks; null before that and
	 * after a cancel.
	 */
	private AutoSignonEntry resultEntry = null;

	/**
	 * Sibling entries, used by isActive to reject a result already in the list.
	 */
	private ChildList<AutoSignonEntry> existingEntries;

	public AutoSignonEntryPage()
	{
		// The URI field is usable only while its radio is selected. Choosing the address radio
		// deselects it through their shared button group, which disables the field again.
		formPanel.uriRadio.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				boolean enabled = (e.getStateChange() == ItemEvent.SELECTED);
				formPanel.uriField.setEnabled(enabled);
				formPanel.uriField.setEditable(enabled);
			}
		});

		// Starts disabled because no condition radio is selected yet; initialize picks one.
		formPanel.uriField.setEnabled(false);
		formPanel.uriField.setEditable(false);
	}

	@Override
	public void reset()
	{
	}

	@Override
	public String getTitle()
	{
		return mode == 0 ? "Add Auto Signon Entry" : "Edit Auto Signon Entry";
	}

	@Override
	public void initialize(int mode, Object entryToView, Object entryParentList)
	{
		currentEntry = (AutoSignonEntry) entryToView;
		existingEntries = (ChildList<AutoSignonEntry>) entryParentList;
		this.mode = mode;

		if (mode == 0)
		{
			// New entries default to address matching with Basic authentication. The URI field is
			// pre-filled with * so it already has a value if the user switches to URI.
			formPanel.uriField.setText("*");
			formPanel.conditionPanel.getIpRadio().setSelected(true);
			formPanel.basicRadio.setSelected(true);
		}
		else if (mode == 2)
		{
			// A stored address means the entry matches by address; otherwise it matches by URI.
			// The address panel expects address and mask joined as address/mask.
			String ip = currentEntry.getIpAddress();
			if (ip != null)
			{
				formPanel.conditionPanel.getIpRadio().setSelected(true);
				formPanel.conditionPanel.setAddressAndMask(ip + "/" + currentEntry.getIpMask());
			}
			else
			{
				formPanel.uriRadio.setSelected(true);
				String uri = currentEntry.getUri();
				formPanel.uriField.setText(uri);
			}

			// 1 = Basic, NTLM and FTP; 2 = Basic; 3 = NTLM; 4 = FTP
			int authType = currentEntry.getAuthType();

			if (authType == 1)
			{
				formPanel.basicNtlmFtpRadio.setSelected(true);
			}
			else if (authType == 2)
			{
				formPanel.basicRadio.setSelected(true);
			}
			else if (authType == 3)
			{
				formPanel.ntlmRadio.setSelected(true);
			}
			else if (authType == 4)
			{
				formPanel.ftpRadio.setSelected(true);
			}
			// A stored username means the entry has its own credentials. Clearing the
			// session-credentials box makes the form's listener show the credential fields. The
			// stored password type sets how the password is displayed.
			String username = currentEntry.getUsername();
			if (username != null)
			{
				formPanel.useSslVpnCredentialsCheck.setSelected(false);
				formPanel.usernameField.setText(username);
				formPanel.passwordField.setText(currentEntry.getPassword());
				formPanel.passwordField.setRevealMode(currentEntry.getPasswordType());
			}
		}
	}

	@Override
	public Component getComponent2()
	{
		return formPanel;
	}

	@Override
	public Object getEditedValue()
	{
		return resultEntry;
	}

	@Override
	public boolean isModified3()
	{
		// True for a new entry, or when the built result differs from the entry being edited.
		return (currentEntry == null || currentEntry.equals(resultEntry) == false);
	}

	@Override
	public boolean isActive()
	{
		// Each call rebuilds the result from the chosen condition, the auth type and the
		// credentials. It returns false at the first field that fails validation.
		if (formPanel.uriRadio.isSelected())
		{
			boolean valid = FormValidator.validateInputField(formPanel, formPanel.uriField, 0, 6);
			if (!valid)
			{
				return false;
			}
			resultEntry = new AutoSignonEntry(formPanel.uriField.getText().trim(), getAuthTypeIndex());
		}
		else
		{
			if (!formPanel.conditionPanel.validateAddress(false))
			{
				return false;
			}
			String[] fields = formPanel.conditionPanel.getAddressAndMask().split("/");
			String ip = fields[0];
			String mask = fields[1];
			resultEntry = new AutoSignonEntry(ip, mask, getAuthTypeIndex());
		}
		// With session credentials, the entry stores no username or password and type 0.
		if (formPanel.useSslVpnCredentialsCheck.isSelected())
		{
			resultEntry.setCredentials(null, null, 0);
		}
		else
		{
			boolean valid = FormValidator.validateInputField(formPanel, formPanel.usernameField, 0, 6);
			if (!valid)
			{
				return false;
			}
			String username = formPanel.usernameField.getText().trim();
			String password = new String(formPanel.passwordField.getPassword()).trim();
			int passwordType = formPanel.passwordField.getRevealMode();
			// Only password type 0 goes through input validation; other reveal modes are stored as
			// typed, after trimming.
			if (passwordType == 0
					&& !FormValidator.validateInputField(formPanel, formPanel.passwordField, 0, 6))
			{
				return false;
			}
			resultEntry.setCredentials(username, password, passwordType);
		}
		// Unchanged edits skip the duplicate check, so re-saving an entry does not collide with
		// itself in the list.
		if (isModified3() && (mode == 0 || mode == 2) && existingEntries.contains(resultEntry))
		{
			JOptionPane.showMessageDialog(formPanel, "This auto signon entry already exists.", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Reverses the coding read in initialize: 1 is all three, 2 Basic, 3 NTLM, 4 FTP, and 0 means
	 * no radio is selected.
	 */
	private int getAuthTypeIndex()
	{
		int authType = 0;

		if (formPanel.basicNtlmFtpRadio.isSelected())
		{
			authType = 1;
		}
		else if (formPanel.basicRadio.isSelected())
		{
			authType = 2;
		}
		else if (formPanel.ntlmRadio.isSelected())
		{
			authType = 3;
		}
		else if (formPanel.ftpRadio.isSelected())
		{
			authType = 4;
		}
		return authType;
	}

	@Override
	public boolean isCancelAllowed()
	{
		// Clearing the result makes getEditedValue return null after a cancel.
		resultEntry = null;
		return true;
	}

	@Override
	public String getCaption()
	{
		return "ae_auto_signon";
	}
}
