/*
 * Renders a list of configuration commands as indented preview text and sends them to a device.
 * The constructor stores the commands and calls buildOutput. buildOutput runs each command's group
 * path through diffLines, so shared parent lines are written once and commands sit indented
 * beneath them, and it masks key passwords through maskPasswordCommand. execute picks a messenger
 * session by mode, uploads the commands, keeps the per-command responses and sorts them into
 * failure, warning and info flags. runInBackground hands the same object to a delivery thread.
 */
package com.cisco.pdm.headless.startup;

import com.cisco.pdm.auth.BatchMessenger;
import com.cisco.pdm.auth.HttpMessenger;
import com.cisco.pdm.auth.ProgressListener;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.CliError;
import com.cisco.pdm.pdmdata.CliException;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

public class CliPreview
{
	/**
	 * Base indentation for a command or a top group line; each group level above adds two spaces.
	 */
	private static final String INDENT_ONE = "      ";    //6
	private static final String INDENT_TWO = "        ";  //8
	public static final String CANCEL_CODE = "USER_CANCEL";

	/**
	 * Group lines of the previously processed command, one per nesting level; diffLines compares
	 * each new group path against it and rewrites it in place.
	 */
	private Vector<String> outputLines = null;
	private StringBuffer outputBuffer = null;
	private Firewall context = null;
	private ManagerApplet session = null;
	private Vector<ConfigSetting> commands = null;
	/**
	 * Per-command results of the last execute, index-aligned with commands; null until execute
	 * obtains results.
	 */
	private CliError[] responses = null;
	private ConfigSetting currentCommand;
	/**
	 * Working values for the line being built: indent is written before the command text and
	 * lineTail after it.
	 */
	private String indent;
	private String lineTail;
	/**
	 * Set by the prompt check only when previewOnly is false, and copied to the firewall context
	 * after a successful upload.
	 */
	private boolean ignoreErrors;
	/**
	 * When true, buildOutput omits group lines and execute skips the prompt check.
	 */
	private boolean previewOnly = false;
	private boolean failed = false;
	private boolean hasWarnings = false;
	private boolean hasInfo = false;

	public static final String  PREVIEW_TITLE = "Preview CLI Commands";

	private String deviceName;

	public CliPreview (ManagerApplet session,
					   Firewall context,
					   Vector<ConfigSetting> commands,
					   String deviceName,
					   boolean previewOnly)
	{
		this.session = session;
		this.context = context;
		this.commands = commands;
		this.deviceName = deviceName;
		this.previewOnly = previewOnly;


		outputLines = new Vector<String>();
		failed = false;
		// Building here makes getOutput usable at once; null leaves out the status tags.
		buildOutput(null);
	}

	public CliError[] getResponses ()
	{
		return responses;
	}


	/**
	 * Commands containing this text get their two key arguments replaced by asterisks in the
	 * preview.
	 */
	static final String KEY_PREFIX = "key config-key password-encryption";

	public Thread runInBackground (final boolean sendCmds,
								   final boolean checkReload,
								   final boolean noAck,
								   final int remote,
								   final int delay,
								   final boolean isProfile)
	{
		// The thread receives this preview and the session, so it works on the same commands and
		// response fields.
		Thread t = new CommandDeliveryThread(sendCmds, checkReload,
             noAck, remote, delay, this, isProfile, session);
		t.start();
		return t;
	}

	static final String REBOOT_NOTE =
		"\n\nAfter sending the commands, please reboot the IPS " +
		"for the settings to take effect.";

	static final String TIMEZONE_CMD = "setup host time-zone";

	private void buildOutput (CliError[] responses)
	{
		int bufLen = 0;
		String prevGroup = "";
		Vector<String> currentGroup = new Vector<String>();

		for (int i = 0; i < commands.size(); i++)
		{
			currentCommand = commands.elementAt(i);

			String group = currentCommand.getGroup();
			if (group != null) {
				bufLen += group.length();
			}
			bufLen += currentCommand.getMaskedValue().length();
		}

		if (responses != null)
		{
			for (int i = 0 ; i < responses.length; i++)
			{
				if (responses[i] != null
					&& responses[i].getErrMsg() != null)
				{
					bufLen += responses[i].getErrMsg().length();
				}
			}
		}

		// Cleared so the first command has no previous group to match and its full group path is
		// written.
		outputLines.removeAllElements();

		// the multiplier has to be big enough to handle the indentations.
		bufLen += (2000 + commands.size() * 9);
		// Example: ten 20-character commands with no groups or messages give 200 + 2000 + 90 =
		// 2290; if allocation fails, outputBuffer stays null and getOutput returns an empty
		// string.
		try
		{
			outputBuffer = new StringBuffer(bufLen);
		}
		catch (OutOfMemoryError e)
		{
			outputBuffer = null;
			return;
		}
		currentGroup.removeAllElements();

		for (int i = 0; i < commands.size(); i++)
		{
			currentCommand = commands.elementAt(i);

			// A device name gives every line the same suffix; otherwise each command's own
			// description, if any, names the target.
			if (deviceName != null)
			{
				lineTail = "  (On " + AsdmDeviceUtils.getFirewallType()
					+ " " + deviceName + ")" + "\n";
			}
			else if (currentCommand.description == null)
			{
				lineTail = "\n";
			}
			else
			{
				lineTail = "  (On " + AsdmDeviceUtils.getFirewallType()
					+ " " + currentCommand.description + ")" + "\n";
			}

			indent = INDENT_ONE;
			String group = currentCommand.getGroup();
			if (group == null)
			{
				group = "";
		    }
			Vector<String> newLines = diffLines(group);
			// Example: previous path A,B and new path A,C give newLines C. One level is added for
			// the kept line A, so C is written at 8 spaces and the command at 10.
			if (newLines.size() > 0)
			{
				// indent based on our outputLines since we
				// only add on new commands
				for (int ii = 0; ((outputLines.size() > newLines.size())
					&& ii < outputLines.size() - newLines.size());
					 ii++)
				{
					indent = indent + "  ";
				}
				for (int ii = 0; ii < newLines.size(); ii++)
				{
					if ( ! previewOnly )
					{
						String scratch = newLines.elementAt(ii);
						outputBuffer.append(indent);
						outputBuffer.append(scratch);
						outputBuffer.append(lineTail);
					}
					indent = indent + "  ";
				}
				if (indent.length() < INDENT_TWO.length())
				{
					indent = INDENT_TWO;
				}
			}
			else
			{
				// Same group path as before: nothing new is written and the command is indented
				// one level past each cached group line, e.g. 10 spaces under two lines.
				for (int ii = 0; ii < outputLines.size(); ii++)
				{
					indent = indent + "  ";
				}
			}

			// With responses, the indentation is replaced by a status tag and the device message
			// is appended to the tail. A WARNING:, INFO: or ERROR: prefix is stripped, since the
			// tag already shows it.
			if (responses != null)
			{
				if (responses[i] != null
					&& responses[i].getErrMsg() != null)
				{
					lineTail = lineTail + "\t"
						+ responses[i].getErrMsg() + "\n";

		  			String errMsg = responses[i].getErrMsg();
					if (errMsg.startsWith("WARNING"))
					{
						indent = "[WARNING] ";
						lineTail = lineTail.replaceFirst("WARNING:", "");
					}
					else if (responses[i].getErrMsg().startsWith("INFO"))
					{
						indent = "[INFO] ";
						lineTail = lineTail.replaceFirst("INFO:", "");
					}
					else if (responses[i].getErrMsg().startsWith("Enter the"))
					{
						indent = "[INFO] ";
					}
					else
					{
						indent = "[ERROR] ";
						if (responses[i].getErrMsg().startsWith("ERROR"))
						{
							// Ungrouped commands strip every ERROR: in the tail, grouped ones only
							// the first.
							if (currentCommand.isUngrouped())
							{
								lineTail = lineTail.replaceAll("ERROR:", "");
							}
							else
							{
								lineTail = lineTail.replaceFirst("ERROR:", "");
							}
						}
					}
				}
				else  indent = "[OK] ";
			}
			outputBuffer.append(indent);
			int offset = currentCommand.getMaskedValue().indexOf(KEY_PREFIX);
			if (offset >= 0)
			{
				outputBuffer.append(maskPasswordCommand(
					currentCommand.getMaskedValue(), offset));
			}
			else
			{
				outputBuffer.append(currentCommand.getMaskedValue());
			}
			outputBuffer.append(lineTail);
		}
	}

	/**
	 * Tokenizes the text after the prefix on quotes and spaces and replaces the first two tokens
	 * with asterisks of equal length. For example, "abc" "abcd" becomes *** ****. Any text before
	 * the prefix is rendered as "no ". If tokenizing throws, the command comes back unmasked.
	 */
	private String maskPasswordCommand(String cmd, int offset) {
		try {
			StringTokenizer st = new StringTokenizer(cmd.substring(KEY_PREFIX.length()+offset),"\" ");
			String key1=""; //1st passwd
			String key2=""; //2nd passwd
			StringBuffer encKey1=new StringBuffer(); //masked 1st passwd
			StringBuffer encKey2=new StringBuffer(); //masked 2nd passwd
			if(st.hasMoreTokens()){
				key1 = st.nextToken();
				for( int i =0 ; i < key1.length() ; i++ ) {
					encKey1.append('*');
				}
			}
			if(st.hasMoreTokens()){
				key2 = st.nextToken();
				for( int i =0 ; i < key2.length() ; i++ ) {
					encKey2.append('*');
				}
			}
			String prefixStr = (offset == 0) ? "" : "no ";
			return prefixStr + KEY_PREFIX+' '+encKey1.toString()+' '+encKey2.toString();
		} catch( Exception ex ) {
			return cmd;
		}
	}



	/**
	 * Splits newBuf into group lines and reconciles them with outputLines. Lines matching the
	 * cached prefix are skipped. At the first mismatch the cache is cut there, and the rest are
	 * appended to both the cache and the result. An identical path returns an empty vector, and an
	 * empty path clears the cache.
	 */
	private Vector<String> diffLines (String newBuf)
	{
		Vector<String> newLines = new Vector<String>();
		newLines.removeAllElements();

		if (newBuf != null)
		{
			String line = new String("");
			String scratch = "";

			boolean matching = true;  // pattern is matching so far
			int losingAt = 0;         // lost the match here

			if (outputLines.size() <= 0) matching = false;

			// Group levels are separated by this single character, so each token is one level.
			line +=  (char)300; // delimiter between group lines
			String delimiters = line;
			StringTokenizer st = new StringTokenizer(new String(newBuf), delimiters);

			while (st.hasMoreTokens())
			{
				scratch = st.nextToken();
				// Once every cached line is matched, the remaining tokens are new.
				if (losingAt == outputLines.size())
				{
					matching = false;
				}
				if ( ! matching )
				{
					// just add the lines
					newLines.add(scratch);
					outputLines.add(scratch);
				}
				else
				{
					while (losingAt < outputLines.size())
					{
						if (scratch.equals(outputLines.elementAt(losingAt)))
						{
							// skipping lines
							losingAt++;
							break;
						}
						else
						{
							// keeping scratch
							matching = false;
						}
						// The cache is cut at losingAt and the token appended. The outer loop then
						// meets that token at losingAt, steps past it and exits, so later tokens
						// take the append path.
						while (losingAt < outputLines.size())
						{
							outputLines.removeElementAt(losingAt);
						}
						newLines.add(scratch);
						outputLines.add(scratch);
					}
				}
			}
			// Every token matched but the cache is longer. For cache A,B and path A, the cache
			// becomes A and A is returned, so the shorter path is written again.
			if (matching && losingAt < outputLines.size())
			{
				// prune outputlines to the point the command stream diverged
				while (losingAt < outputLines.size())
				{
					outputLines.removeElementAt(losingAt);
				}
				for(int i=0;i<outputLines.size();i++)
				{
					newLines.add(outputLines.elementAt(i));
				}
			}
		}

		return newLines;
	}

	/**
	 * vmt 3 uses the context manager's database session. vmt 4 uses the firewall database in
	 * single-context mode, or the controller's context settings otherwise. Other values keep the
	 * current device session, whose timeout is copied onto any replacement. Returns false when the
	 * upload throws or any response holds an unrecognized message.
	 */
	public boolean execute(int vmt)
	{
		Session msgr = ApiStartup.getInstance().getCurrentContext().getDevice();
		int timeout = 0;
		if(msgr instanceof HttpMessenger) {
			timeout = ((HttpMessenger)msgr).getTimeout();
		}
		switch (vmt)
		{
			case 3:
				msgr = ApiStartup.getInstance().getContextManager().getSession().getDatabase();

				if (msgr instanceof HttpMessenger)
				{
					((HttpMessenger)msgr).setTimeoutSeconds(timeout);
				}
				break;

			case 4:
				if (MainFrameController.isSingleContextMode())
				{
					msgr = context.getDatabase();
				}
				else
				{
					msgr = MainFrameController.getInstance2().getContextSettings();
				}
				break;

			default:
				break;
		}

		if (deviceName != null && deviceName.length() > 0)
		{
			msgr = msgr.withTarget(deviceName);
			if (msgr instanceof HttpMessenger) {
				((HttpMessenger)msgr).setTimeoutSeconds(timeout);
			}
		}

		if( !previewOnly ) {
			ignoreErrors = BatchMessenger.expandAndCheckPrompts(commands, context);
		}

		// Progress callbacks are accepted and ignored.
		ProgressListener pl = new ProgressListener() {
			@Override
			public void onProgress(final int cmdIndex, final int total, final String cmd) {
			}
		};

		failed = false;
		BatchMessenger worker=null;
		try
		{
			MainFrameController.currentDevice().setStore(msgr);
			worker = msgr.uploadFiles(commands,pl);
			responses = worker.buildResults();
			if(responses!=null)
				System.out.println("ASA Response : "+responses[0]);
		}
		catch (IOException ie)
		{
			// An IOException returns false here. Other exceptions are printed and return false too.
			failed = true;
			return false;
		}
		catch(Exception ie) {
			ie.printStackTrace();
			failed = true;
			return false;
		}
		finally
		{
			// The worker is closed whether the upload succeeded or threw.
			Session.closeQuietly(worker);
		}

		context.setIgnoreErrors(ignoreErrors);

		if (responses == null) {
			return true;
		} else {
			hasWarnings = false;
			hasInfo = false;
			for (int i = 0 ; i < responses.length; i++)
			{
				// Messages containing this text anywhere count as prompts, not as warnings, info
				// or failures.
				String errMessage="Enter the";
				if (responses[i] != null)
				{
					// A fatal CLI exception flags the controller but does not mark this run as
					// failed.
					if (responses[i].hasException())
					{
						Exception ex = responses[i].getException();
						if (ex instanceof CliException
							&& ((CliException)ex).isFatalKind())
						{
							MainFrameController.getInstance2().setFatalError(true);
						}
					}
					else if (responses[i].getErrMsg() != null)
					{
						if(responses[i].getErrMsg().indexOf(errMessage)==-1)
						{
							String ermsg = responses[i].getErrMsg();
							if (ermsg.startsWith("WARNING"))
							{
								hasWarnings = true;
							}
							else if (responses[i].getErrMsg().startsWith("INFO"))
							{
								hasInfo = true;
							}
							else
							{
								failed = true;
							}
						}
					}
				}
			}
		}

		// Only a failure changes the result; warnings and info still return true.
		if (( ! failed )
			&& ( ! hasInfo )
			&& ( ! hasWarnings ))
		{
			// OK
		}
		else
		{
			if ( failed )
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns the contents of the preview pane
	 * @return String containing the text shown in the Preview pane
	 **/
	public String getOutput()
	{
		if (outputBuffer != null)
		{
			return outputBuffer.toString();
		}
		return "";
	}
}
