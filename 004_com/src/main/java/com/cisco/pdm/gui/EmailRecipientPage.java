/*
 * Backs a dialog page for adding or editing one e-mail logging recipient. It works through the
 * address field and severity choice held by the owning EmailRecipientPanel. The caller first calls
 * setRecipient, passing null for a new recipient or an existing one to edit; this fixes the mode
 * and fills the fields. When the dialog is OK'd, pdmValidate checks the input, may ask for
 * confirmation, and on success builds editedRecipient, which the caller reads with
 * getEditedRecipient alongside getMode and isChanged.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.config.LoggingConfig2;
import com.cisco.pdm.pdmdata.config.LoggingRecipientConfig;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

class EmailRecipientPage
	implements Labelled, ItemListener
{
	public static final int MODE_NEW = 0;
	public static final int MODE_EDIT = 1;

	/**
	 * Holds the recipient passed to setRecipient in edit mode; it stays null in new mode, and
	 * isChanged treats that as a change.
	 */
	private LoggingRecipientConfig originalRecipient = null;
	/**
	 * Set only at the end of a successful pdmValidate; setRecipient clears it to null.
	 */
	private LoggingRecipientConfig editedRecipient = null;

	private static final String ERRORS_SEVERITY = "Errors";
	/**
	 * A severity choice index at or above this asks for confirmation; choice index and level
	 * number are used interchangeably throughout this page.
	 */
	private static final int WARNING_INDEX = 4;
	private static final String WARNING_TITLE = "Warning";

	/**
	 * Stays -1 until setRecipient sets MODE_NEW or MODE_EDIT.
	 */
	private int mode = -1;

	EmailRecipientPanel owner = null;

	public EmailRecipientPage(EmailRecipientPanel owner)
	{
		this.owner = owner;
		populateSeverities();
	}

	private void populateSeverities()
	{
		// Adds the first eight level names in order, so choice index i stands for level i when
		// read back in pdmValidate.
		for (int i = 0; i < 8; i++)
		{
			owner.severityChoice.add(LoggingConfig2.LEVEL_NAMES[i]);
		}
	}

	public void setRecipient(LoggingRecipientConfig rec)
	{
		// null input means user is creating a new recipient.
		originalRecipient = null;
		editedRecipient = null;
		if (null == rec)
		{
			// new recipient
			mode = MODE_NEW;
			owner.addressField.setEnabled(true);
			owner.addressField.setText("");
			owner.severityChoice.select(ERRORS_SEVERITY);
		}
		else
		{
			// In edit mode the address field is filled but disabled, so only the severity can
			// change, and pdmValidate skips every address check.
			mode = MODE_EDIT;
			originalRecipient = rec;
			owner.addressField.setText(originalRecipient.getAddress());
			owner.severityChoice.select(LoggingConfig2.LEVEL_NAMES[originalRecipient.getLevel()]);
			owner.addressField.setEnabled(false);
		}
	}

	public boolean isChanged()
	{
		// Always true for a new recipient; for an edit, true unless the rebuilt recipient equals
		// the original under LoggingRecipientConfig.equals. It returns true for an edit until
		// pdmValidate has succeeded once.
		return ((originalRecipient == null)
			|| !(originalRecipient.equals(editedRecipient)));
	}

	public LoggingRecipientConfig getEditedRecipient()
	{
		return editedRecipient;
	}

	public int getMode()
	{
		return mode;
	}

	/*
	 * pdmValidate checks the entered data and builds the edited recipient.
	 * Called when Panel in dialog is OK'd
	 * 
	 * 
	 * @see com.cisco.pdm.gui.widgets.Labelled#pdmValidate()
	 */
	public boolean pdmValidate()
	{
		String addr = owner.addressField.getText().trim();

		if (mode == MODE_NEW)
		{
			// A return of 0 means valid; 1, 2 and 3 get the specific messages below, and any other
			// nonzero code gets the generic one.
			int errorCode = EmailRecipientsPanel.validateEmailAddress(addr);
			boolean showError = false;
			String errorMessage = "";
			if (errorCode != 0)
			{
				showError = true;
				switch (errorCode)
				{
					case 1:
					{
						errorMessage = "E-mail address cannot be empty.";
						break;
					}

					case 2:
					{
						errorMessage = MessageStrings.emailLengthMessage;
						break;
					}
					case 3:
					{
						errorMessage = "The Domain Name is not valid.\n"
								+ "The Domain Name can contain only letters, digits, and the characters '.' or '-'.  "
								+ "It can consist of multiple sections, each separated by a '.'.  "
								+ "Each section must start and end with a letter or digit.";
						break;
					}
					default:
					{
						errorMessage = "Destination E-Mail Address is invalid.";
						break;
					}
				}
			}
			else if (AppContext.getDevice().getReferences().getLoggingConfig().
					getEventClassFilters().containsKey(addr.toLowerCase()))
			{
				// Existing recipients are the keys of the event class filters table, and here the
				// address is looked up lowercased.
				errorMessage = MessageFormat.format("Destination E-Mail Address {0} already exists.", addr);
				showError = true;
			}

			// Show just one error message.
			if (showError)
			{
				// Only the first problem found is shown; the address text is then selected and
				// focused so it can be retyped.
				PromptDialog.displayMessage(this, errorMessage,
						2);
				owner.addressField.getTextField().selectAll();
				owner.addressField.requestFocus();
				return false;
			}

			
			// This second lookup uses the address exactly as typed, so it matches keys that the
			// lowercased lookup above does not.
			if (AppContext.getDevice().getReferences().getLoggingConfig().
					getEventClassFilters().containsKey(addr))
			{
				PromptDialog.displayMessage(this,
						"Specified e-mail address already exists.",
						2);
				owner.addressField.getTextField().selectAll();
				owner.addressField.requestFocus();
				return false;
			}
		}
		
		// Put up a warning message if someone sets the severity below 'Errors'
		int selectedIdex = owner.severityChoice.getSelectedIndex();
		boolean showSeverityLessThanErrorsWarning = false;
		if (mode == MODE_EDIT)
		{
			// In edit mode the warning is asked only when the level really changed. For example,
			// an original level 5 left at 5 passes silently, while a move from 3 to 5 asks.
			if (selectedIdex != originalRecipient.getLevel())
			{
				showSeverityLessThanErrorsWarning = true;
			}
		}
		else
		{
			// mode is NEW i.e add new recipient
			showSeverityLessThanErrorsWarning = true;
		}
		// Choice index 4 and above are the levels this page warns about, as the message text
		// describes.
		if (showSeverityLessThanErrorsWarning && selectedIdex >= WARNING_INDEX)
		{
			int option = FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(), WARNING_TITLE, 
					"Setting the severity to a level below Errors will result in "
							+ "a large number of syslogs being sent to the e-mail queue.  This might overwhelm "
							+ "the e-mail queue, resulting in messages being dropped.\n\n Do you want to continue?", 
							1, "OK", "Cancel", null, null, null);

			// Anything but OK returns false with focus on the severity choice, and editedRecipient
			// is not rebuilt.
			if (option != FrameDialog.RESULT_OK)
			{
				owner.severityChoice.requestFocus();
				return false;
			}
		}

		// if we got this far then everything validated...
		editedRecipient = new LoggingRecipientConfig(addr, selectedIdex);
		return true;
	}

	public void itemStateChanged(ItemEvent arg0)
	{
	}

	/*
	 * pdmCancel
	 * 
	 * @see com.cisco.pdm.gui.widgets.Labelled#pdmCancel()
	 */
	public boolean pdmCancel()
	{
		return true;
	}

	/*
	 * pdmGetHelpURL returns the context sensitive help filename,
	 * 
	 * @see com.cisco.pdm.gui.widgets.Labelled#pdmGetHelpURL()
	 */
	public String pdmGetHelpURL()
	{
		return "ae_email_recipient";
	}

}
