/*
 * Static helpers that run activation-key commands on the current device. refreshActivationKeys
 * runs the show command and turns escaped angle brackets back into literal ones. On third- or
 * fourth-family firewalls it then parses the text into the device's command builder.
 * matchesActivationKey calls that refresh before comparing keys. runActivationCommandAsync starts
 * a CommandThread, so its errors are written to the ErrorResponse from that thread after the
 * caller has returned.
 */
package com.cisco.pdm.rest.license;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.LicenseInfo;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Vector;

public class LicenseCommands
{

	public static void refreshActivationKeys(ErrorResponse errs)
	{
		String cmd = "show activation-key";
		// Adds the detail keyword only when LicenseInfo reports that the current device supports
		// it.
		if (LicenseInfo.supportsActivationKeyDetail(MainFrameController.currentDevice()))
		{
			cmd += " detail";
		}
		String activationKeys = "";
		try
		{
			Vector<ConfigSetting> cmds = new Vector();
			cmds.addElement(new ConfigSetting(null, cmd, ResponseParser.DEFAULT, null));
			String a = MainFrameController.getConfigHelper().handleWithTimeout(cmd);
			// Unescape HTML entities in the output.
			if (a != null)
			{
				activationKeys = a;
				// Turns &lt; and &gt; back into < and >. These patterns contain no regex
				// metacharacters, so replaceAll matches them literally.
				activationKeys = activationKeys.replaceAll("&lt;", "<");
				activationKeys = activationKeys.replaceAll("&gt;", ">");
			}
		}
		catch (InterruptedException e)
		{
			// On any failure activationKeys stays empty, so the parse below is skipped and the
			// command builder keeps its previous keys.
			errs.setModified(false);
			errs.addError("ACTIVATION-LICENSE-DEVICE-ERROR");
		}
		catch (Exception ex)
		{
			errs.setModified(false);
			errs.addError("ACTIVATION-LICENSE-DEVICE-ERROR");

		}
		if (activationKeys != null && activationKeys.length() > 0)
		{
			// Devices outside these two families get no parse here.
			if (Firewall.isThirdFamilyCached() || Firewall.isFourthFamilyCached())
				MainFrameController.currentDevice().getCommandBuilder().parse(activationKeys);
		}
	}

	public static boolean matchesActivationKey(String pendingKey, ErrorResponse errs)
	{
		refreshActivationKeys(errs);
		// Collapses runs of spaces to one and trims the ends, so "AB  CD " becomes "AB CD". Known
		// keys have every "0x" removed before the case-insensitive comparison, so "0xAB 0xCD"
		// matches "ab cd".
		String pkey = pendingKey.replaceAll(" +"," ").trim();
		if (pkey
				.equalsIgnoreCase(MainFrameController.currentDevice().getCommandBuilder().getRunningKey().replaceAll("0x", "").trim()))
			return true;

		for (String k : MainFrameController.currentDevice().getCommandBuilder().getEnabledKeys())
		{
			if (pkey.equalsIgnoreCase(k.replaceAll("0x", "")))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns as soon as the thread starts, and the caller gets no result or output.
	 */
	public static void runActivationCommandAsync(final String cmd, final ErrorResponse errs)
	{
		Vector<ConfigSetting> cmds = new Vector();
		cmds.addElement(new ConfigSetting(cmd, null, null));
		CommandThread ct = new CommandThread(cmd, errs);
		ct.start();
	}

	/**
	 * Runs one command on its own thread. It keeps the unescaped output in out and reports
	 * failures to listener.
	 */
	public static class CommandThread extends Thread
	{

		String command = null;
		boolean finished = false;
		String out = null;
		ErrorResponse listener = null;

		public CommandThread(String cmd, ErrorResponse errs)
		{
			command = cmd;
			listener = errs;
		}

		@Override
		public void run()
		{
			String cmd = command;
			out = "";
			try
			{
				Vector<ConfigSetting> cmds = new Vector();
				cmds.addElement(new ConfigSetting(null, cmd, ResponseParser.DEFAULT, null));
				String a = MainFrameController.getConfigHelper().handleWithTimeout(cmd);
				// Unescape HTML entities in the output.
				if (a != null)
				{
					out = a;
					out = out.replaceAll("&lt;", "<");
					out = out.replaceAll("&gt;", ">");
				}
			}
			catch (InterruptedException e)
			{
				listener.setModified(false);
				listener.addError("ACTIVATION-LICENSE-DEVICE-ERROR");
			}
			catch (Exception ex)
			{
				listener.setModified(false);
				listener.addError("ACTIVATION-LICENSE-DEVICE-ERROR");
			}

		}
	}
}
