package com.cisco.pdm.ipsec;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.cert.ui.SubjectDnController;
import com.cisco.pdm.pdmdata.crypto2.DistinguishedName;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;

/**
 * Shows a user's one-time password and regenerates it by running CLI commands on a worker task.
 * onComplete parses the text result.
 */
public class OtpViewController implements ActionListener, ItemListener,
		ReorderableItems, WorkerCallback
{
	private OtpPanel view;
	String showOtpCommand = "";
	String replaceOtpCommand = "";
	/*
	 * show-otp command prefix; switched to the older form when the device
	 * reports an error
	 */
	static String SHOW_OTP_PREFIX = "crypto ca server user-db show-otp user ";
	String otp;
	String otpOutput = "";
	SubjectDnController cliConnection;
	DistinguishedName deviceSession;
	String username;

	public OtpViewController()
	{
		view = new OtpPanel();
		view.regenerateButton.addActionListener(this);
	}

	public OtpPanel getView()
	{
		return view;
	}

	/**
	 * Retrieves the OTP for the given user per CLI command and stores the
	 * username inside the controller.
	 */
	public void showOtp(String username)
	{
		// The username field is locked so that Regenerate, which reads this field, acts on the
		// same user whose OTP was shown.
		view.usernameField.setText(username);
		view.usernameField.setEnabled(false);
		view.regenerateButton.setEnabled(true);
		this.username = username;
		showOtpCommand = SHOW_OTP_PREFIX + username;
		WorkerTask.start(this, "show otp");
	}

	@Override
	public void doWork(Object param) throws Exception
	{
		if (WorkerTask.isInterrupted2())
			return;

		// Replace runs before the show command, so the displayed OTP is the newly generated one.
		if (((String) param).equals("replace otp"))
			MainFrameController.getConfigHelper().handle(replaceOtpCommand);

		otpOutput = MainFrameController.getConfigHelper().handle(
				showOtpCommand).trim();

		// One retry with the older command form. The prefix is static, so after a single error
		// every instance uses the older form from then on. If the retry also errors, its output is
		// used as is.
		if (otpOutput.indexOf("ERROR:") != -1)
		{
			// then switch the command to old one,then retry one more time
			SHOW_OTP_PREFIX = "crypto ca server user-db show-otp ";
			showOtpCommand = SHOW_OTP_PREFIX + username;
			otpOutput = MainFrameController.getConfigHelper().handle(
					showOtpCommand).trim();
		}
	}

	@Override
	public void onComplete(boolean result, boolean cancelled)
	{
		if (otpOutput == null)
		{
			return;
		}
		BufferedReader reader = new BufferedReader(new StringReader(
				otpOutput));
		try
		{
			// If the output has no OTP line, readLine returns null and otpField is left empty.
			otp = "";
			view.otpField.setText(otp);
			String line = reader.readLine();
			while (line != null && line.trim().length() <= 0)
			{
				line = reader.readLine();
			}
			// find the OTP line
			while (line != null && !line.startsWith("OTP"))
			{
				line = reader.readLine();
			}
			if (line == null)
			{
				return;
			}
			// Only the second colon-separated token is taken, e.g. "OTP: ABCD1234" gives
			// "ABCD1234"; anything after a further colon is dropped.
			StringTokenizer tk = new StringTokenizer(line, ":");
			tk.nextToken();
			if (tk.hasMoreElements())
			{
				otp = tk.nextToken().trim();
				view.otpField.setText(otp);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				reader.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	} // onComplete

	@Override
	public void itemStateChanged(ItemEvent event)
	{
	}

	// ActionListener, regenerate button
	@Override
	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();

		if (source == view.regenerateButton)
		{
			// Regenerate uses the "allow ... replace-otp" and "allow ... display-otp" forms. If
			// display-otp reports an error, doWork falls back to the show-otp prefix with the
			// stored username.
			String username = view.usernameField.getText().trim();
			// first turn on replace otp command
			replaceOtpCommand = "crypto ca server user-db allow "
					+ username + " replace-otp";
			// store the show otp command
			showOtpCommand = "crypto ca server user-db allow "
					+ username + " display-otp";
			// start the work, get the number back
			WorkerTask.start(this, "replace otp");
		}

	}

	@Override
	public boolean isActive()
	{
		return true;
	}

	@Override
	public boolean isCancelAllowed()
	{

		return true;
	}

	@Override
	public String getCaption()
	{
		return "view_regen_otp";
	}
}
