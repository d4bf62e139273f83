/*
 * Drives a form that imports a PAC file. A browse button fills the file name, onOk validates the
 * password, reads the file and turns its bytes into uppercase hex. It then sends a CLI command
 * sequence to the device: the import command, the hex in 256-character pieces, and "quit". The
 * commands run in the background through CommandRunner, and a modal indeterminate progress dialog
 * stays up until they finish. A message then shows either the device's last response or a success
 * or failure text. Each validation failure shows an error on the relevant field and makes onOk
 * return false.
 */
package com.cisco.pdm.ui;

import com.cisco.common.task.Activatable;
import com.cisco.common.task.CommandRunner;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.CliError;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.swing.JFileChooser;

public class PacImportPanel implements ActionListener, OrderableListListener
{
	private final KeytabFilePanel form = new KeytabFilePanel();

	public PacImportPanel()
	{
		// Registers this object for browse clicks. attachListener adds the same listener once more
		// each time it is called.
		form.browseButton.addActionListener(this);
	}

	public KeytabFilePanel getForm()
	{
		return form;
	}

	public void attachListener()
	{
		form.browseButton.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();

		if (source == form.browseButton)
		{
			JFileChooser fileChooser = InputValidator.getFileChooser();

			if (fileChooser.showDialog(form, "Import") == JFileChooser.APPROVE_OPTION)
			{
				File file = fileChooser.getSelectedFile();

				form.filenameField.setText(file.getPath());
				form.filenameField.setCaretPosition(0);
			}
		}
	}

	static final String HEX_DIGITS = "0123456789ABCDEF";

	/**
	 * Returns hex string of specified byte array.
	 */
	public static String toHex(byte[] b)
	{
		if (b == null)
			return null;

		// Each byte yields exactly two hex characters, so the final length is known up front.
		StringBuilder s = new StringBuilder(2 * b.length);

		for (byte i : b)
			s.append(HEX_DIGITS.charAt((i & 0xf0) >> 4)).append(HEX_DIGITS.charAt(i & 0x0f));

		return s.toString();
	}

	public String readImportFile(String filename)
	{
		StringBuffer tmp = new StringBuffer();
		File file = new File(filename);
		String hex = "";
		InputStream in = null;

		try
		{
			in = new FileInputStream(file);
			// The buffer is sized from available() and then filled by a single read call.
			byte[] b = new byte[in.available()];

			if (in.read(b) != -1)
			{
				tmp.append(toHex(b));
			}

			hex = tmp.toString().trim();

			// An empty file, or one whose hex is empty after trimming, is reported and yields "".
			if (hex.length() == 0)
			{
				InputValidator.showErrorAndFocus(this, form.filenameField,
						"Import file cannot be empty.");
				hex = "";
			}
		}
		catch (java.io.FileNotFoundException e)
		{
			InputValidator.showErrorAndFocus(
					this,
					form.filenameField,
					"Unable to find the file " + form.filenameField.getText().trim());
			hex = "";
		}
		catch (Exception e)
		{
			e.printStackTrace();
			InputValidator.showErrorAndFocus(
					this,
					form.filenameField,
					"Unable to read the file " + form.filenameField.getText().trim());
			hex = "";
		}
		finally
		{
			try
			{
				if (in != null)
					in.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		// Returns "" after any reported failure. onOk checks for an empty string to stop the
		// import.
		return hex;
	}

	/**
	 * 
	 * @return true if user entered a non-empty password of valid length
	 *         without spaces and the same password in the confirm field
	 */
	public boolean validatePasswords()
	{
		String p1, p2;

		// The password is trimmed first. Its trimmed length must then fall between 8 and 32
		// characters inclusive and contain no spaces.
		p1 = new String(form.passwordField.getPassword()).trim();

		if (p1.length() == 0)
		{
			InputValidator.showErrorAndFocus(this, form.passwordField,
					"Password cannot be empty.");
			return false;
		}

		if (p1.length() < 8)
		{
			InputValidator.showErrorAndFocus(this, form.passwordField,
					"Password cannot be less than 8 characters.");
			return false;
		}

		if (p1.length() > 32)
		{
			InputValidator.showErrorAndFocus(this, form.passwordField,
					"Password cannot exceed 32 characters.");
			return false;
		}

		if (p1.indexOf(' ') >= 0)
		{
			InputValidator.showErrorAndFocus(this, form.passwordField,
					"Password cannot have space character.");
			return false;
		}

		// The confirmation is trimmed the same way, so it must equal the trimmed password.
		p2 = new String(form.confirmPasswordField.getPassword()).trim();

		if ((p2.length() == 0) && (p1.length() > 0))
		{
			InputValidator.showErrorAndFocus(this, form.confirmPasswordField,
					"Confirm Password cannot be empty.");
			return false;
		}

		if ((p2.length() > 0) && (p1.length() == 0))
		{
			InputValidator.showErrorAndFocus(this, form.passwordField,
					"Password cannot be empty.");
			return false;
		}

		if ((p2.length() > 0) && (p1.length() > 0) && (p2.equals(p1) == false))
		{
			InputValidator.showErrorAndFocus(this, form.confirmPasswordField,
					"Confirm Password is not the same as Password.");
			return false;
		}
		return true;
	}

	@Override
	public boolean onOk()
	{
		if (validatePasswords() == false)
			return false;

		// The password is read again after validation and embedded in the import command text.
		String p1 = new String(form.passwordField.getPassword()).trim();
		String cmd = "cts import-pac terminal password " + p1;
		final Vector cmdVec = new Vector();
		final ProgressDialog dlg;

		// The first command carries only the import command line. The later commands send input
		// lines under the same command.
		cmdVec.add(new CliCommand(cmd, LineFilter.DEFAULT, null));

		String hex = readImportFile(form.filenameField.getText().trim());

		if (hex.length() == 0)
			return false;

		// Send the hex data in chunks of 256 characters
		while (hex.length() >= 256)
		{
			String hexpart = hex.substring(0, 256);
			hex = hex.substring(256);

			cmdVec.addElement(new CliCommand(cmd, hexpart, LineFilter.DEFAULT, null));
		}

		if (hex.length() > 0)
			cmdVec.addElement(new CliCommand(cmd, hex, LineFilter.DEFAULT, null));
		// "quit" is always sent last, after the final data line.
		cmdVec.addElement(new CliCommand(cmd, "quit", LineFilter.DEFAULT, null));

		// The progress dialog is indeterminate and has no cancel handler, so the user waits for
		// the commands to finish.
		dlg = ProgressDialog.create(form);
		dlg.getProgressPanel().setIndeterminate(true);
		dlg.setCancelHandler(null);
		dlg.setMessage("Please wait while " + AsdmDeviceUtils.getProductName()
				+ " is refreshing the TrustSec environment data.");

		CommandRunner.run(new Activatable()
		{
			private CliError[] responses;

			@Override
			public void onFinished(boolean canceled, boolean success)
			{
				dlg.setVisible(false);

				// The import counts as answered only if it was not canceled and at least one
				// response came back. Otherwise the failure message is shown.
				if (!canceled && (responses != null) && (responses.length > 0))
				{
					StringBuilder message = new StringBuilder();

					message.append("PAC file is imported successfully.");
					message.append("\n\n");

					// The last response's error message is shown when it has one. A null message
					// falls back to the success text.
					String errmsg = responses[responses.length - 1].getErrMsg();

					if (errmsg == null)
						errmsg = message.toString();

					MessageDialogs.show(form, errmsg, 0);
				}
				else
				{
					MessageDialogs.show(form,
							"Failed to get response.", 1);
				}
			}

			@Override
			public void execute(Object commandRunner) throws Exception
			{
				// Runs through CommandRunner and stores the device responses in the field that
				// onFinished reads afterwards.
				responses = AsdmMainWindow.getFirePowerDevice().getDatabase().sendCommands(cmdVec, null)
						.getResponses();
			}
		});

		// The dialog is shown after the run has been started, and onFinished hides it.
		dlg.setVisible(true);

		return true;
	}

	@Override
	public boolean onCancel()
	{
		return true;
	}

	@Override
	public String getHelpId()
	{
		return "import_pac";
	}
}
