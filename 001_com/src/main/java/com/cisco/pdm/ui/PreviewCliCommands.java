package com.cisco.pdm.ui;

import com.cisco.ui.widgets.StatusDialog;
import com.cisco.applet.support.FileSaver;
import com.cisco.pdm.auth.BatchMessenger;
import com.cisco.pdm.auth.ProgressListener;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.CliError;
import com.cisco.pdm.pdmdata.CliException;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.db.DbCallback;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.restore.RestoreConfigAction;

import java.awt.Frame;
import java.io.IOException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A wrapper class for creating and using a CommandPreviewPanel object within a
 * FrameDialog.
 */
public class PreviewCliCommands implements ReorderableItems, DbCallback {

	// //////////////////////////////////////////////////////
	// instance variables ...

	private CommandPreviewPanel previewPanel = null;

	private Vector<String> previousLines = null;

	private StringBuffer commandText = null;

	private Firewall device = null;

	private ManagerApplet context = null;

	private Vector<ConfigSetting> commands = null;

	private CliError[] responses = null;

	private ConfigSetting currentCommand;

	private String prefix, suffix;

	private boolean rebootRequired;

	/**
	 * If true, group lines are left out of the preview and the commands are
	 * not checked before sending.
	 */
	private boolean skipDetails = false;

	private boolean asyncRunning = false;

	private boolean hasError = false;

	private boolean hasWarning = false;

	private boolean hasInfo = false;

	private boolean sendFailed = false;

	public static final String PREVIEW_TITLE = "Preview CLI Commands";

	/** Title of the dialog shown when sending fails */
	private static final String SEND_ERROR_MESSAGE = "Error in sending command";

	private Date createdDate = new Date();

	private Format dateFormat = new SimpleDateFormat("dd-MMM-yy");

	private String dateStamp = dateFormat.format(createdDate);

	private Format timeFormat = new SimpleDateFormat("HH.mm.ss");

	private String timeStamp = timeFormat.format(createdDate);

	private java.awt.Frame owner;

	private String hostName;

	/** Constant for the appearance of the word resend in the resend button */
	private static final String RESEND_LABEL = "Resend";

	private final static String INDENT_SPACES = "      ";

	private final static String INDENT_SPACES_LONG = "        ";

	public final static String USER_CANCEL = "USER_CANCEL";

	static final String PASSWORD_COMMAND = "key config-key password-encryption";

	static final String REBOOT_NOTICE = "\n\nAfter sending the commands, please reboot the IPS for the settings to take effect.";

	static final String TIME_ZONE_COMMAND = "setup host time-zone";

	// ////////////////////////////////////////////////////////////////////////
	// public methods ...

	/**
	 * Construction needs all data with which to establish a preview instance.
	 * 
	 * @param context
	 *            the application context.
	 */
	public PreviewCliCommands(ManagerApplet context, Firewall device,
			Vector<ConfigSetting> commands) {
		this(context, device, commands, null, false);
	}

	public PreviewCliCommands(ManagerApplet context, Firewall device,
			Vector<ConfigSetting> commands, String hostName) {
		this(context, device, commands, hostName, false);
	}

	/**
	 * Construction needs all data with which to establish a preview instance.
	 * 
	 * @param context
	 *            the application context.
	 */
	public PreviewCliCommands(final ManagerApplet context,
			final Firewall device, final Vector<ConfigSetting> commands,
			final String hostName, final boolean skipDetails) {
		// The arguments provided to the constructor.

		this.previewPanel = new CommandPreviewPanel();
		this.context = context;
		this.device = device;
		this.commands = commands;

		// The host from which this command came from.
		this.hostName = hostName;

		this.skipDetails = skipDetails;
		// The vector of previous lines to be compared to the current lines.
		previousLines = new Vector<String>();

		// Initialize and reset some class members.
		asyncRunning = false;
		hasError = false;
		sendFailed = false;
		// commandText is assigned only inside buildPreviewText, so this call must come before the
		// setText below.
		buildPreviewText(null);
		previewPanel.setText(commandText.toString());

		this.owner = null;

		// A time-zone change needs a reboot of the IPS.
		if (hasTimeZoneCommand()) {
			// Appends to the current header text, so each call adds the notice again.
			appendRebootNotice();
		}
	}

	private void appendRebootNotice() {
		String rawText = previewPanel.header.getRawText();
		String newHeader = rawText + " " + REBOOT_NOTICE;
		previewPanel.header.setText(newHeader);
	}

	private boolean hasTimeZoneCommand() {
		boolean result = false;
		for (ConfigSetting command : commands) {
			// Matches by substring, so any command containing the text counts, including a negated
			// one.
			if (command.getPlainValue().contains(TIME_ZONE_COMMAND)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Construction needs all data with which to establish a preview instance.
	 * 
	 * @param context
	 *            the application context.
	 */
	public PreviewCliCommands(final ManagerApplet context,
			final Firewall device, final Vector<ConfigSetting> commands,
			final String hostName, final java.awt.Frame owner) {
		this(context, device, commands, hostName, false);
		this.owner = owner;
	}

	/**
	 * Answer the CommandPreviewPanel held internally, so its GUI can be used
	 * directly.
	 * 
	 * @return a CommandPreviewPanel.
	 * 
	 * @precondition none.
	 */
	public CommandPreviewPanel getPreviewPanel() {
		return this.previewPanel;
	}

	/**
	 * Saves the previewed commands to a file.
	 */
	@Override
	public void onUpdate() {
		//
		// Create a default file name.
		//
		String defaultFilename = device.getExtraSettings().getHostname() + "_"
				+ dateStamp + ".conf";
		//
		// Subsitute the windows-required newlines into the commandText object.
		//
		String text = commandText.toString();
		// Newlines are converted before indents are removed. Every run of six spaces is removed,
		// not just leading ones, so an eight-space indent keeps two spaces.
		text = text.replaceAll("\n", "\r\n");
		//
		// Hack off the spaces if present.
		//
		text = text.replaceAll(INDENT_SPACES, "");
		//
		// Add a header containing device information and implicit config
		// information.
		//
		text = "!" + AsdmDeviceUtils.getFirewallType()
				+ "\r\n"
				+ "!"
				+ (device.isPhaseOne() ? "Single " : "Multiple ")
				+ (device.isSecondaryState() ? "Transparent" : "Routed")
				+ "\r\n" + "!" + dateStamp + "_" + timeStamp + "\r\n"
				+ "!Preview CLI Commands  \r\n \r\n" + text;
		//
		// Activate the save to file routine with header.
		//
		FileSaver.saveWithChooser(text.getBytes(), this.previewPanel,
				defaultFilename, ".conf", "Config Files", true);
	}

	/**
	 * A public method for creating and showing the command preview dialog.
	 * 
	 * @precondition a member method that assumes the commandPreviewPanel member
	 *               has been initialized.
	 */
	public boolean showPreviewDialog(boolean sendEnable) {

		this.previewPanel.prepare(null);

		// Show the preview dialog.
		//
		int result = FrameDialog.showDialogWithResultAndFlag(
				owner == null ? DeviceContext.getParentFrame() : owner,
				"Preview CLI Commands", true, previewPanel, "Send", "Cancel",
				null, this, "", "Save To File...", this, sendEnable);

		// 1 is the Send button.
		return (result == FrameDialog.RESULT_OK);
	}

	/**
	 * A public method for creating and showing the command preview dialog.
	 * 
	 * @precondition a member method that assumes the commandPreviewPanel member
	 *               has been initialized.
	 */
	public boolean showPreview() {
		return showPreviewDialog(false);
	}

	/**
	 * Returns the responses gotten from the device after a send.
	 */
	public CliError[] getResponses() {
		return responses;
	}

	public Thread startSendThread(StatusDialog dlg, boolean showPrompts,
			boolean hasSchedule, boolean hasReload, int scheduleType,
			int reloadInterval, boolean hasPreview) {
		// Set before the thread starts, so sendCommands on that thread leaves dialogs to
		// getResultCode.
		this.asyncRunning = true;
		CommandDeliveryThread th = new CommandDeliveryThread(dlg, showPrompts,
				hasSchedule, hasReload, scheduleType, reloadInterval, this,
				hasPreview, this.context);
		th.start();
		return th;
	}

	public int getResultCode() {
		// 4 means no choice is pending. Errors in the synchronous case were already shown by
		// sendCommands.
		int ret = 4;
		if (((hasError) && asyncRunning) || hasWarning || hasInfo) {
			ret = handleResult();
		}
		return ret;
	}

	public void updateStatusIcon() {
		// Replacing the header text drops any reboot notice. The icon is left unchanged when no
		// flag is set.
		previewPanel.header.setText(ValidationMessages.cliMessagesHeader);
		if (hasError)
			previewPanel.header.setIcon(ImageResources.fatalErrorIcon);
		else if (hasWarning)
			previewPanel.header.setIcon(ImageResources.warningLargeIcon);
		else if (hasInfo)
			previewPanel.header.setIcon(ImageResources.informationalLargeIcon);

	}

	/**
	 * With null responses this builds the plain preview. Otherwise each command gets an [OK],
	 * [WARNING], [INFO] or [ERROR] label and its message. responses is indexed by command
	 * position, so it needs an entry for every command.
	 */
	private void buildPreviewText(CliError[] responses) {

		String commandLine = "";
		String commandLineMessage = "";
		Vector lines = new Vector();
		int maxCharacters = 0;

		// Compute the total group and command length.
		// Walk through the command vector and get the items which are
		// ConfigCommandSetting objects.
		for (int i = 0; i < commands.size(); i++) {

			currentCommand = commands.elementAt(i);
			commandLine = currentCommand.getGroup();

			// Guard against an application with no access group names supported
			// or defined.
			if (commandLine != null)
				maxCharacters += commandLine.length();

			commandLine = currentCommand.getMaskedValue();
			maxCharacters += commandLine.length();
		}

		if (responses != null) {

			// Add the message lengths to the required characters
			for (int i = 0; i < responses.length; i++) {

				if (responses[i] != null)
					if (responses[i].getErrMsg() != null)
						maxCharacters += responses[i].getErrMsg().length();
			}
		}

		// Clear the previous lines.
		previousLines.removeAllElements();

		// Provide margin for additional indentation and increase size.
		maxCharacters += (2000 + commands.size() * 9);

		// Detect if there is insufficient memory for a displayable string.
		try {

			// Allocate the base text string.
			this.commandText = new StringBuffer(maxCharacters);

		} catch (OutOfMemoryError e) {

			// Report the issue.
			commandText = null;
			// commandText stays null here, and getCommandText then returns "".
			previewPanel.textArea.append(ValidationMessages.cliNoMemory);
			return;
		}

		// Reset the lines vector.
		lines.removeAllElements();

		// Walk through the command vector and get the items which are
		// ConfigCommandSetting objects.
		for (int i = 0; i < commands.size(); i++) {

			currentCommand = commands.elementAt(i);

			// Make some alterations for the context help display.
			if (this.hostName != null)
				this.suffix = "  (On " + AsdmDeviceUtils.getFirewallType()
						+ " " + this.hostName + ")\n";
			else {
				if (currentCommand.description == null)
					this.suffix = "\n";
				else
					this.suffix = "  (On "
							+ AsdmDeviceUtils.getFirewallType() + " "
							+ currentCommand.description + ")\n";
			}

			this.prefix = INDENT_SPACES;
			commandLine = currentCommand.getGroup();

			// Treat a missing group as empty.
			if (commandLine == null)
				commandLine = "";

			Vector localLines = diffLines(commandLine);

			// Ensure the lines are compared and the grid is diffed.
			if (localLines.size() > 0) {

				String line = "";

				// Indent below the group lines that are kept.
				if (previousLines.size() > localLines.size()) {

					for (int e = 0; e < previousLines.size()
							- localLines.size(); e++)
						this.prefix += "  ";
				}

				for (int c = 0; c < localLines.size(); c++) {

					// The prefix still deepens when group lines are skipped, so the command keeps
					// its indentation.
					if (!this.skipDetails) {
						line = (String) localLines.elementAt(c);

						this.commandText.append(this.prefix);
						this.commandText.append(line);
						this.commandText.append(this.suffix);
					} // if ( !this.skipDetails )

					// Each group line is indented one level deeper.
					this.prefix += "  ";
				}

				if (prefix.length() < INDENT_SPACES_LONG.length())
					prefix = INDENT_SPACES_LONG;

			} else
				for (int x = 0; x < previousLines.size(); x++)
					prefix += "  ";

			// A response label replaces the prefix, so labelled lines lose their indentation.
			if (responses != null) {

				if (responses[i] != null && responses[i].getErrMsg() != null) {

					// The message goes after a tab on the line following the command.
					suffix += "\t" + responses[i].getErrMsg() + "\n";

					if (responses[i].getErrMsg().startsWith("WARNING")) {

						// Make a label.
						this.prefix = "[WARNING] ";

						// Make some alterations for the suffix.

						suffix = suffix.replaceFirst("WARNING:", "");

					} else if (responses[i].getErrMsg().startsWith("INFO")) {

						this.prefix = "[INFO] ";

						// Make some alterations for the suffix.
						suffix = suffix.replaceFirst("INFO:", "");
					} else if (responses[i].getErrMsg().startsWith("Enter the")) {

						// Make a label.
						this.prefix = "[INFO] ";

					} else {

						// Make a label.
						this.prefix = "[ERROR] ";

						if (responses[i].getErrMsg().startsWith("ERROR")) {

							// Make some alterations for the suffix.
							if ( this.currentCommand.isUngrouped() )
								suffix = suffix.replaceAll("ERROR:", "");
							else
								suffix = suffix.replaceFirst("ERROR:", "");

						}
					}
				} // if ( responses[i] != null && responses[i].getErrMsg() !=
				else {

					// Make a label.
					this.prefix = "[OK] ";
				}
			} // if ( responses != null )

			this.commandText.append(this.prefix);
			final int passwordIndex = currentCommand.getMaskedValue().indexOf(
					PASSWORD_COMMAND);
			if (passwordIndex >= 0) {
				this.commandText.append(maskPassword(currentCommand
						.getMaskedValue(), passwordIndex));
			} else {
				this.commandText.append(currentCommand.getMaskedValue());
			}
			this.commandText.append(this.suffix);

		} // for i
	}

	/**
	 * Replaces the key identifier and the plain key with asterisks of the same length. Quotes and
	 * spaces split the tokens, and anything after the second token is dropped. For example, key
	 * config-key password-encryption "ab" "xyz" becomes key config-key password-encryption ** ***.
	 * On any exception the command is returned unchanged.
	 */
	private String maskPassword(final String command, final int passwordIndex) {
		String result;
		try {
			StringTokenizer tokens = new StringTokenizer(command
					.substring(passwordIndex + PASSWORD_COMMAND.length()), "\" ");
			String keyident = "";
			String keyPlain = "";
			StringBuffer buffer = new StringBuffer();
			if (tokens.hasMoreTokens()) {
				keyident = tokens.nextToken();
				for (int i = 0; i < keyident.length(); ++i) {
					buffer.append('*');
				}
			}
			StringBuffer plainBuffer = new StringBuffer();
			if (tokens.hasMoreTokens()) {
				keyPlain = tokens.nextToken();
				for (int i = 0; i < keyPlain.length(); ++i) {
					plainBuffer.append('*');
				}
			}
			// Any match after position 0 is written as the negated form, such as "no key
			// config-key ..." found at index 3.
			String negated = (passwordIndex == 0) ? "" : "no ";
			result = ((negated + PASSWORD_COMMAND) + ' ') + buffer.toString()
					+ ' ' + plainBuffer.toString();
		} catch (final Exception e) {
			result = command;
		}
		return result;
	}

	/**
	 * Splits the group path into levels and compares them with previousLines from the first level
	 * on. It returns the levels from the first mismatch onward and leaves previousLines holding
	 * this command's levels. For example, previous [A, B] and group A/C return [C] and leave [A,
	 * C]. An empty group clears previousLines and returns nothing.
	 */
	private Vector<String> diffLines(String commandLine) {

		Vector<String> addedLines = new Vector<String>();
		addedLines.removeAllElements();

		if (commandLine != null) {

			String commandElement = new String("");
			String tempLine = "";
			String addedLine = "";
			boolean line = true;
			int lineIndex = 0;

			// Determine whether this is the first line.
			if (previousLines.size() <= 0)
				line = false;

			// The group levels are separated by a special character.
			commandElement += (char) 0x12C;
			StringTokenizer tokenizer = new StringTokenizer(commandLine,
					commandElement);

			// Parse through the preview lines.
			while (tokenizer.hasMoreTokens()) {

				tempLine = tokenizer.nextToken();

				// Account for the end of individual lines versus the end of
				// the overall parsing length.
				if (lineIndex == previousLines.size())
					line = false;

				// Logic for trivial lines that cannot possibly be part of the
				// search.
				if (!line) {

					addedLines.add(tempLine);
					previousLines.add(tempLine);

				} else {

					// Go through the existing lines and discern whether it is a
					// current line.
					while (lineIndex < previousLines.size()) {

						// The line matches a previous line.
						if (tempLine.equals(previousLines
								.elementAt(lineIndex))) {

							lineIndex++;
							break;

						} else {

							// We didn't find the current line among the added
							// lines so we must remove them and recover.
							line = false;

							// Remove all existing lines from that point
							while (lineIndex < previousLines.size())
								previousLines.removeElementAt(lineIndex);

							// Add the new line.
							addedLines.add(tempLine);
							previousLines.add(tempLine);
						}
					}
				}
			}

			// Drop the previous lines that were not matched.
			if (line) {

				// Reached only when every given level matched but fewer were given. previousLines
				// is cut to the matched levels and all of them are returned. For example, previous
				// [A, B] and group A return [A].
				if (lineIndex < previousLines.size()) {

					// Remove all existing lines from that point
					while (lineIndex < previousLines.size())
						previousLines.removeElementAt(lineIndex);

					// Add all the remaining lines.
					for (int c = 0; c < previousLines.size(); c++)
						addedLines.add(previousLines.elementAt(c));
				}
			}
		}

		return addedLines;
	}

	/**
	 * Sends the commands to the device and shows the results when there are
	 * errors, warnings or info messages.
	 * 
	 * @param type
	 *            selects the database the commands are sent to.
	 * @return false if an error occurred.
	 */
	public boolean sendCommands(int type) {
		// Type 3 sends to the context settings, type 4 depends on the mode, and any other type
		// uses the device database.
		ProgressListener progress;
		BatchMessenger batch = null;
		//
		// Set up the database appropriate for the type of send.
		//
		Session database = device.getDatabase();
		switch (type) {
		//
		// Send to the context settings.
		//
		case 3:
			database = MainFrameController.getInstance2()
					.getContextSettings();
			break;
		//
		// In multiple mode send to the device database, otherwise to the
		// context settings.
		//
		case 4:
			if (MainFrameController.isSingleContextMode()) {
				database = device.getDatabase();
			} else {
				database = MainFrameController.getInstance2()
						.getContextSettings();
			}
			break;
		default:
			break;
		}
		//
		// Send to the given host if one is set.
		//
		if (this.hostName != null && this.hostName.length() > 0) {
			// The host target is applied after the type is chosen, so it holds for every type.
			database = database.withTarget(this.hostName);
		}

		//
		// Check the commands before sending.
		//
		if (!this.skipDetails) {
			// With skipDetails set, rebootRequired keeps its earlier value.
			this.rebootRequired = BatchMessenger.expandAndCheckPrompts(
					commands, device);
		}
		//
		// Define a progress listener for the upcoming executeBatch.
		//
		progress = new ProgressListener() {
			@Override
			public void onProgress(int step, int count, String message) {
			}
		};

		//
		// Initialize the response and error flag.
		//
		hasError = false;
		sendFailed = false;

		try {
			//
			// Send the commands.
			//
			MainFrameController.currentDevice().getDapSettings()
					.writeTo(database);
			// The persisted configuration is written to the session before the batch runs.
			batch = database.uploadFiles(commands, progress);
			responses = batch.buildResults();
			if (responses != null) {
				System.out.println("ASA Response : " + responses[0]);
			}
		} catch (IOException e) {
			// Any exception marks the send as failed and skips the commit; others are also printed.
			sendFailed = true;
			hasError = true;
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			sendFailed = true;
			hasError = true;
			return false;
		} finally {
			// Runs on every path, including the early return; batch is still null if executeBatch
			// did not return.
			Session.closeQuietly(batch);
		}
		//
		// Save the changes to other objects that may be affected.
		//
		device.commitChanges();

		// Applied after the commit.
		device.setIgnoreErrors(rebootRequired);

		//
		// Only keep going through responses if there are some.
		//
		if (responses == null) {
			return true;
		}

		//
		// Determine if there are any errors.
		//
		hasWarning = false;
		hasInfo = false;
		for (int i = 0; i < responses.length; i++) {
			// Messages containing this prompt text count as neither error, warning nor info.
			String resourcePrompt = "Enter the";
			if ( (responses[i] != null) ) { 
				// Exception responses set no flags; they show dialogs unless the context is
				// silent.
				if (responses[i].hasException()) {
					// Add prompt handling via CliExceptions.
					Exception exception;
					exception = responses[i].getException();
					if ( exception instanceof CliException ){
						CliException cliException = (CliException)exception;
						// handle interactive prompts
						if ( cliException.isFlagged() ) {
							MainFrameController.getInstance2().setContextSwitchRequired(true);
						} else if ( cliException.hasNoCommand() ) {
							if ( !DeviceContext.isSilent() )
								StandardDialog2.showMessage(
										cliException.getCommand(),
										cliException.getMessage(),
										cliException.getKind());
						}
						// All others, such as unrecoverable conditions
						else {
							if ( !DeviceContext.isSilent() )
								StandardDialog2.showLevel(cliException.getMessage(), cliException.getKind());
						}
					}
				}
				else if (responses[i].getErrMsg() != null
						&& responses[i].getErrMsg().indexOf(resourcePrompt) == -1) { 
					//
					// Classify the message by its prefix.
					//
					if (responses[i].getErrMsg().startsWith("WARNING"))
						hasWarning = true;
					else if (responses[i].getErrMsg().startsWith("INFO"))
						hasInfo = true;
					else
						hasError = true;
				}
			}
		}

		// No errors, warnings or info messages.
		if (!hasError && !hasInfo && !hasWarning) {
			return true;
		}

		// If we are just handling the preview as a normal dialog, let the
		// caller handle that.
		if (!asyncRunning) {
			// Result 0 is Resend and repeats the whole send by recursion. Results other than 0 and
			// 1 fall through to the final return.
			int result = handleResult();
			if (result == 1)
				return !hasError;
			else if (result == 0)
				return sendCommands(type); // resend
		}
		return !hasError;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	@Override
	public String getCaption() {
		return null;
	}

	public String getCommandText() {
		if (commandText != null)
			return commandText.toString();
		return "";
	}

	/**
	 * Rebuilds the preview with the response labels. It returns 0 for Resend, 3 for Close after a
	 * failed send, and 4 when a warning or info panel was shown or during a restore; otherwise it
	 * returns the error dialog's own result.
	 */
	private int handleResult() {
		updateStatusIcon();
		if (responses != null)
			buildPreviewText(responses);
		previewPanel.setText(commandText.toString());
		if (sendFailed) {
			if (FrameDialog.showResultNoParent(SEND_ERROR_MESSAGE, true,
					previewPanel, RESEND_LABEL, "Close", null, null, null) == FrameDialog.RESULT_OK) {

				// If the user clicks the resend button, let it resend
				return 0;
			} else {
				// Otherwise close the dialog.
				return 3;
			}
		} else if (!RestoreConfigAction.isRestoring()) {
			if (hasWarning && !hasError) {
				// If we only have warnings show a warning pannel.
				FrameDialog.showResultNoParent("Warning", true, previewPanel,
						"Close", null, null, null, null);
				return 4;
			}
			// For information messages...
			// Show an Information panel if no Errors.
			else if (hasInfo && !hasError) {
				FrameDialog.showResultNoParent("Information", true,
						previewPanel, "Close", null, null, null, null);
				return 4;

			}
			// Otherwise just the regular error.
			else
				return FrameDialog.showResultNoParent(SEND_ERROR_MESSAGE,
						true, previewPanel, "Close", null, null, null, null);
		} // else if ( !RestoreConfigAction.isRestoring() )
		else {
			return 4;
		}
	}

}
