/*
 * Builds a text preview of a list of CLI commands, shows it in a dialog that offers Send, Cancel
 * and Save To File, and sends the commands through a device session. buildOutput lays out each
 * command under its group header lines. It uses diffLines to print only the header lines that
 * differ from the previous command's, and indents by nesting depth. After a send, the same layout
 * is rebuilt with a result tag on each command. sendCommands turns the responses into error,
 * warning and info flags, which getResultCode and showResultDialog use to pick the result dialog
 * and its return code. Once startSending has run, sendCommands leaves that dialog to
 * getResultCode.
 */
package com.cisco.pdm.ui;

import com.cisco.common.io.FileSaver;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.app.AppEnvironment;
import com.cisco.common.task.CommandRunner;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.cli.ResponseListener;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.CliError;
import com.cisco.pdm.pdmdata.CliException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.ui.state.UiState;
import com.cisco.pdm.widgets.ConfigSaver;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.Frame;
import java.io.IOException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

public class CliPreview
  implements OrderableListListener, ConfigSaver
{
  private static final String ERROR_SENDING_TITLE = "Error in sending command";
  private static final String INDENT_SHORT = "      ";
  private static final String INDENT_LONG = "        ";
  private static final String RESEND_LABEL = "Resend";
  public static final String USER_CANCEL = "USER_CANCEL";
  private PreviewDialog dialog = null;
  /**
   * Group header path printed for the previous command; diffLines compares each new group against
   * it and rewrites it to the new group.
   */
  private Vector<String> previousLines = null;
  /**
   * Preview text built by buildOutput; it is left null only when the buffer could not be
   * allocated.
   */
  private StringBuffer output = null;
  private Firewall device = null;
  private ManagerApplet context = null;
  private Vector<CliCommand> commands = null;
  private CliError[] responses = null;
  /**
   * Scratch state that buildOutput overwrites for each command in turn.
   */
  private CliCommand currentCommand;
  private String linePrefix;
  private String lineSuffix;
  /**
   * Result of CommandRunner.lockConfig, later handed to device.setMultiContext after a successful
   * send.
   */
  private boolean configLocked;
  /**
   * When true, group header lines are not written to the preview and sendCommands does not lock
   * the config.
   */
  private boolean skipOutput = false;

  /**
   * Set by startSending; it stops sendCommands from showing the result dialog itself and lets
   * getResultCode show it for errors.
   */
  private boolean threadStarted = false;
  private boolean hasError = false;
  private boolean hasWarning = false;
  private boolean hasInfo = false;
  /**
   * Set when the send itself threw; showResultDialog then offers Resend instead of Close.
   */
  private boolean sendFailed = false;
  public static final String PREVIEW_TITLE = "Preview CLI Commands";
  
  /**
   * Captured once at construction, so the file name and the saved header carry the time the
   * preview was built, not the time of saving.
   */
  private Date timestamp = new Date();
  private Format dateFormat = new SimpleDateFormat("dd-MMM-yy");
  private String datePart = dateFormat.format(timestamp);
  private Format timeFormat = new SimpleDateFormat("HH.mm.ss");
  private String timePart = timeFormat.format(timestamp);
  private Frame parentFrame;
  private String contextName;
  static final String PASSWORD_COMMAND = "key config-key password-encryption";
  
  static final String REBOOT_NOTICE = 
	      "\n\nAfter sending the commands, please reboot the IPS for the settings to take effect.";
  static final String TIME_ZONE_COMMAND = "setup host time-zone";

  public CliPreview(ManagerApplet context, Firewall device, Vector<CliCommand> commands)
  {
    this(context, device, commands, null, false);
  }

  public CliPreview(ManagerApplet context, Firewall device, Vector<CliCommand> commands, String context2)
  {
    this(context, device, commands, context2, false);
  }

  /**
   * Builds the preview once with no responses. The reboot notice is added only to the dialog's
   * text area, so the output buffer, saved files and getOutputText never contain it.
   */
  public CliPreview(ManagerApplet context, Firewall device, Vector<CliCommand> commands, String context2, boolean skipOutput)
  {
    this.dialog = new PreviewDialog();
    this.context = context;
    this.device = device;
    this.commands = commands;
    this.contextName = context2;
    this.skipOutput = skipOutput;

    this.previousLines = new Vector();
    this.threadStarted = false;
    this.hasError = false;
    this.sendFailed = false;
    buildOutput(null);
    this.dialog.setContent(this.output.toString());
    this.parentFrame = null;
    
    if (hasTimeZoneCommand()) {
      appendRebootNotice();
    }
  }
  
  /**
   * Reads the text area's current text and appends the notice; the output buffer is not changed.
   */
  private void appendRebootNotice() {
	    String existingText = this.dialog.textArea.getMessageText();
	    String newText = existingText + " " + "\n\nAfter sending the commands, please reboot the IPS for the settings to take effect.";

	    this.dialog.textArea.setText(newText);
	  }
  
  /**
   * Plain substring match on the visible command text, so a command that merely contains the
   * time-zone command, such as its "no" form, also counts.
   */
  private boolean hasTimeZoneCommand() {
	    for (CliCommand cmd : this.commands) {
	    	String cmdString = cmd.getVisibleCommand();
			  if (cmdString.contains("setup host time-zone")) {
				return true;
			}
	          
	    }
	    return false;
	  }

  /**
   * Same as the four-argument form with skipOutput false; the frame is then used by showDialog as
   * the dialog's parent.
   */
  public CliPreview(ManagerApplet context, Firewall device, Vector<CliCommand> commands, String context2, Frame parentFrame)
  {
    this(context, device, commands, context2, false);
    this.parentFrame = parentFrame;
  }

  public PreviewDialog getDialog()
  {
    return this.dialog;
  }

  @Override
  public void saveToFile()
  {
    String deviceName = this.device.getAttributes().getName();
    String fname = deviceName + "_" + this.datePart + ".conf";
    // Converts line ends to CRLF and removes every run of six spaces, which strips the base
    // indentation: an eight-space prefix becomes two spaces, and a twelve-space prefix becomes
    // none.
    String body = this.output.toString().replaceAll("\n", "\r\n").replaceAll("      ", "");
    String head;
    // isModePrimary picks Single or Multiple and isFailoverState picks Transparent or Routed,
    // giving four possible labels.
    if (this.device.isModePrimary())
    {
      head = "Single ";
      if (this.device.isFailoverState()) head = head + "Transparent";
      else
        head = head + "Routed";
    }
    else {
      head = "Multiple ";
      if (this.device.isFailoverState()) head = head + "Transparent";
      else {
        head = head + "Routed";
      }
    }
    // Header lines are prefixed with "!" ahead of the converted body.
    String configText = "!" + AsdmDeviceUtils.getProductName() + "\r\n" + 
      "!" + head + "\r\n" + 
      "!" + this.datePart + "_" + this.timePart + "\r\n" + 
      "!" + "Preview CLI Commands" + "  " + "\r\n" + " " + "\r\n" + body;

    FileSaver.save(configText.getBytes(), this.dialog, fname, ".conf", "Config Files", true);
  }

  public boolean showDialog(boolean twoButtons)
  {
    int answer = 0;
    this.dialog.setSource(null);
    // Falls back to the application's main frame when no parent frame was given; only an answer of
    // 1 makes this method return true.
    answer = DialogHelper.showOptions(this.parentFrame == null ? AppEnvironment.getMainFrame() : this.parentFrame, "Preview CLI Commands", true, this.dialog, "Send", "Cancel", null, this, "", "Save To File...", this, twoButtons);

    return answer == 1;
  }

  public boolean show()
  {
    return showDialog(false);
  }

  public CliError[] getResponses()
  {
    return this.responses;
  }

  public Thread startSending(ProgressDialog progDialog, boolean isApplyConfig, boolean sleep, boolean isLearnedRule, int retryCount, int retryTime, boolean showProgress)
  {
    // Set before the thread starts so that sendCommands, if run from that thread, already sees it.
    this.threadStarted = true;
    Thread thread = new CommandDeliveryThread(progDialog, isApplyConfig, sleep, isLearnedRule, retryCount, retryTime, this, showProgress, this.context);

    thread.start();
    return thread;
  }

  public int getResultCode()
  {
    // 4 means nothing was shown. An error alone produces no dialog unless a background thread was
    // started, because without one sendCommands has already shown it.
    int answer = 4;
    if (((this.hasError) && (this.threadStarted)) || (this.hasWarning) || (this.hasInfo))
    {
      answer = showResultDialog();
    }
    return answer;
  }

  /**
   * Replaces the text with the results message and picks an icon; error beats warning and warning
   * beats info, and with no flag set the icon is left as it was.
   */
  public void updateIcon() {
    this.dialog.textArea.setText(ValidationMessages.cliResultsMessage);
    if (this.hasError)
    {
      this.dialog.textArea.setIcon(IconResources.errorIcon);
    }
    else if (this.hasWarning)
    {
      this.dialog.textArea.setIcon(IconResources.warningIcon);
    }
    else if (this.hasInfo)
    {
      this.dialog.textArea.setIcon(IconResources.infoIcon);
    }
  }

  private void buildOutput(CliError[] res)
  {
    // First pass only estimates buffer capacity from group, command and message lengths. For
    // example, ten commands totalling 300 characters with no groups or messages give 300 + 10*9 +
    // 2000 = 2390.
    int estSize = 0;
    String prevGroup = "";
    String group = "";
    Vector currentLines = new Vector();

    for (int i = 0; i < this.commands.size(); i++)
    {
      this.currentCommand = ((CliCommand)this.commands.elementAt(i));
      group = this.currentCommand.getGroup();
      if (group != null) estSize += group.length();
      String s = this.currentCommand.getMaskedCommand();
      estSize += s.length();
    }

    if (res != null) {
      for (int i = 0; i < res.length; i++)
      {
        if ((res[i] == null) || (res[i].getErrMsg() == null))
          continue;
        String error = res[i].getErrMsg();
        estSize += error.length();
      }
    }
    // Cleared so that the first command always prints its full group path.
    this.previousLines.removeAllElements();
    estSize += this.commands.size() * 9 + 2000;

    try
    {
      this.output = new StringBuffer(estSize);
    }
    catch (OutOfMemoryError memError)
    {
      this.output = null;
      this.dialog.messageLog.append(ValidationMessages.outOfMemoryMessage);
      return;
    }

    currentLines.removeAllElements();
    for (int i = 0; i < this.commands.size(); i++)
    {
      this.currentCommand = ((CliCommand)this.commands.elementAt(i));
      // A context name, when set, labels every line; otherwise the command's own text is used, or
      // a bare newline when that text is null.
      if (this.contextName != null) {
        this.lineSuffix = ("  (On " + AsdmDeviceUtils.getProductName() + " " + this.contextName + ")\n");
      }
      else
      {
        if (this.currentCommand.text == null)
          this.lineSuffix = "\n";
        else
          this.lineSuffix = ("  (On " + AsdmDeviceUtils.getProductName() + " " + this.currentCommand.text + ")\n");
      }
      this.linePrefix = "      ";
      group = this.currentCommand.getGroup();
      if (group == null) group = "";
      currentLines = diffLines(group);

      if (currentLines.size() > 0)
      {
        String currLine = "";
        // previousLines now holds the full new path, so the size difference is the number of
        // levels shared with the last command. Each shared level adds two spaces. Example: after
        // "a|x", group "a|b|c" gives new lines [b,c] and one shared level, so b sits at 8 spaces,
        // c at 10 and the command at 12.
        if (this.previousLines.size() > currentLines.size())
        {
          for (int j = 0; j < this.previousLines.size() - currentLines.size(); j++)
          {
            this.linePrefix += "  ";
          }
        }
        for (int j = 0; j < currentLines.size(); j++)
        {
          // With skipOutput the header lines are not written, but the indent still grows as if
          // they were.
          if (!this.skipOutput)
          {
            currLine = (String)currentLines.elementAt(j);
            this.output.append(this.linePrefix);
            this.output.append(currLine);
            this.output.append(this.lineSuffix);
          }
          this.linePrefix += "  ";
        }

        if (this.linePrefix.length() < "        ".length()) this.linePrefix = "        ";
      }
      else
      {
        // Same group as before, so nothing is printed and the command is indented by the full
        // depth: a two-level group gives 6 + 4 = 10 spaces, which matches the depth reached in the
        // branch above.
        for (int j = 0; j < this.previousLines.size(); j++)
        {
          this.linePrefix += "  ";
        }
      }
      // res[i] is paired with commands.elementAt(i), so res must have an entry for every command.
      // A result tag replaces the indentation, and any message goes on the next line after a tab.
      if (res != null)
      {
        if ((res[i] != null) && (res[i].getErrMsg() != null))
        {
          this.lineSuffix = (this.lineSuffix + "\t" + res[i].getErrMsg() + "\n");
          if (res[i].getErrMsg().startsWith("WARNING"))
          {
            this.linePrefix = "[WARNING] ";
            // Only the first "WARNING:" is removed, and likewise "INFO:" below. A prompt starting
            // "Enter the" is tagged as info with its text kept.
            this.lineSuffix = this.lineSuffix.replaceFirst("WARNING:", "");
          }
          else if (res[i].getErrMsg().startsWith("INFO"))
          {
            this.linePrefix = "[INFO] ";
            this.lineSuffix = this.lineSuffix.replaceFirst("INFO:", "");
          }
          else if (res[i].getErrMsg().startsWith("Enter the"))
          {
            this.linePrefix = "[INFO] ";
          }
          else if ((res[i].getErrMsg().startsWith("Operation complete. Running version")) || 
            (res[i].getErrMsg().contains("The system is")) || (res[i].getErrMsg().contains("Reverting to current Running")) || 
            (res[i].getErrMsg().contains("max-in-negotiation-sa limit")))
          {
            this.linePrefix = "[OK] ";
          }
          else if (res[i].getErrMsg().startsWith("% OSPF: Throttle timers corrected to"))
          {
            Log.showMessage("Information: OSPF: Throttle timers Configuration", res[i].getErrMsg(), 0);

            this.linePrefix = "[OK] ";
          }
          else {
            // Any message that matches none of the known texts is an error. A command with no
            // group loses every "ERROR:", while others lose only the first.
            this.linePrefix = "[ERROR] ";
            if (res[i].getErrMsg().startsWith("ERROR"))
            {
              if (this.currentCommand.hasNoGroup())
                this.lineSuffix = this.lineSuffix.replaceAll("ERROR:", "");
              else {
                this.lineSuffix = this.lineSuffix.replaceFirst("ERROR:", "");
              }
            }        
          }
        }
        else this.linePrefix = "[OK] ";

      }

      this.output.append(this.linePrefix);
      // The search runs on the already masked command, and only this one command form has its
      // arguments starred out.
      int indexPassword = this.currentCommand.getMaskedCommand().indexOf(PASSWORD_COMMAND);
      if (indexPassword >= 0) {
        this.output.append(maskPasswords(this.currentCommand.getMaskedCommand(), indexPassword));
      }
      else {
        this.output.append(this.currentCommand.getMaskedCommand());
      }
      this.output.append(this.lineSuffix);
    }
  }

  /**
   * Splits the text after the command on quotes and spaces and replaces the first two tokens with
   * the same number of asterisks, dropping any later tokens. Example: key config-key
   * password-encryption "abc" "xy" becomes key config-key password-encryption *** **. Any text
   * before the command is rendered as "no ", and on any exception the command is returned
   * unchanged.
   */
  private String maskPasswords(String command, int index)
  {
    try
    {
      StringTokenizer st = new StringTokenizer(command.substring(index + PASSWORD_COMMAND.length()), "\" ");
      String fileName = "";
      String password = "";
      StringBuffer passwordMask = new StringBuffer();
      if (st.hasMoreTokens())
      {
        fileName = st.nextToken();
        for (int i = 0; i < fileName.length(); i++) passwordMask.append('*');
      }
      StringBuffer encryptionMask = new StringBuffer();
      if (st.hasMoreTokens())
      {
        password = st.nextToken();
        for (int i = 0; i < password.length(); i++) encryptionMask.append('*');
      }
      String prefix = index == 0 ? "" : "no ";
      return prefix + PASSWORD_COMMAND + ' ' + passwordMask.toString() + ' ' + encryptionMask.toString();
    }
    catch (Exception e)
    {
      return command;
    }
  }

  // Returns the group lines not already printed and updates previousLines to the given group.
  private Vector<String> diffLines(String group)
  {
    Vector newLines = new Vector();
    newLines.removeAllElements();
    if (group != null)
    {
      String tempGroup = new String("");
      String line1 = "";
      String line2 = "";
      boolean keepChecking = true;
      int index = 0;
      // With no previous path, every line of the group is new.
      if (this.previousLines.size() <= 0) keepChecking = false;
      // Group lines are separated by a single separator character, and StringTokenizer skips empty
      // segments between separators.
      tempGroup = tempGroup + '\u012c';
      StringTokenizer stGroup = new StringTokenizer(group, tempGroup);

      while (stGroup.hasMoreTokens())
      {
        String currentLine = stGroup.nextToken();
        // Once the walk passes the end of the previous path, every remaining line is new.
        if (index == this.previousLines.size()) keepChecking = false;
        if (!keepChecking)
        {
          newLines.add(currentLine);
          this.previousLines.add(currentLine);
        }
        else {
          // On the first mismatch the previous path is cut at that depth and the line is added.
          // The loop then compares the added line with itself, advances index and exits, so the
          // remaining lines go through the branch above.
          while (index < this.previousLines.size())
          {
            if (currentLine.equals((String)this.previousLines.elementAt(index)))
            {
              index++;
              break;
            }
            keepChecking = false;
            while (index < this.previousLines.size()) {
              this.previousLines.removeElementAt(index);
            }
            newLines.add(currentLine);
            this.previousLines.add(currentLine);
          }
        }
      }

      // Every line matched but the new group is shorter, for example [a,b] followed by "a". The
      // path is cut to [a] and the whole of it is returned, so it is printed again.
      if ((keepChecking) && (index < this.previousLines.size()))
      {
        while (index < this.previousLines.size())
        {
          this.previousLines.removeElementAt(index);
        }
        for (int i = 0; i < this.previousLines.size(); i++)
        {
          newLines.add((String)this.previousLines.elementAt(i));
        }
      }
    }
    return newLines;
  }

  public boolean sendCommands(int sendMode1)
  {
    Session db = this.device.getDatabase();
    // Mode 2, and any value not listed, keeps the device's own database. Mode 3 uses the main
    // window's context device, and mode 4 uses the device database only when usesDeviceDatabase is
    // true.
    switch (sendMode1)
    {
    case 2:
      break;
    case 3:
      db = AsdmMainWindow.getMainWindow().getContextDevice();
      break;
    case 4:
      if (AsdmMainWindow.usesDeviceDatabase()) {
        db = this.device.getDatabase(); break;
      }
      db = AsdmMainWindow.getMainWindow().getContextDevice();
    }

    // An empty context name is treated like null and leaves the session unscoped.
    if ((this.contextName != null) && (this.contextName.length() > 0))
      db = db.forContext(this.contextName);
    if (!this.skipOutput)
      this.configLocked = CommandRunner.lockConfig(this.commands, this.device);
    // Per-command progress callbacks are ignored here.
    ResponseListener l = new ResponseListener()
    {
      @Override
      public void onResponse(int number, int total, String value)
      {
      }
    };
    this.hasError = false;
    this.sendFailed = false;
    CommandRunner runner = null;
    try
    {
      // The session is attached to the hardware connection before sending. The finally block
      // closes the runner on every path, including when send threw and runner is still null.
      AsdmMainWindow.getFirePowerDevice().getHardwareConfig().getConnection().attach(db);

      runner = db.send(this.commands, l);
      this.responses = runner.getResponses();
      if (this.responses != null) {
        System.out.println("ASA Response : " + this.responses[0]);
      }
    }
    catch (IOException ioErr)
    {
      // A failed send returns false at once, without reloading the device's items or classifying
      // responses.
      this.sendFailed = true;
      this.hasError = true;
      return false;
    }
    catch (Exception e) {
      e.printStackTrace();
      this.sendFailed = true;
      this.hasError = true;
      return false;
    } finally {
      Session.close(runner);
    }

    this.device.reloadItems();
    this.device.setMultiContext(this.configLocked);

    // No responses counts as success with no result dialog.
    if (this.responses == null) {
      return true;
    }

    this.hasWarning = false;
    this.hasInfo = false;
    boolean isOperationComplete = false;
    boolean isSystem = false;
    boolean isRevertingToCurrent = false;
    boolean isMaxInNegotiation = false;

    // Completion texts are only noted here and applied after the loop; a message containing "Enter
    // the" sets no flag.
    for (int i = 0; i < this.responses.length; i++) {
      String promptPart = "Enter the";

      if ((this.responses[i] != null) && (this.responses[i].getErrMsg() != null) && 
        (this.responses[i].getErrMsg().contains("Operation complete"))) {
        isOperationComplete = true;
      }
      if ((this.responses[i] != null) && (this.responses[i].getErrMsg() != null) && 
        (this.responses[i].getErrMsg().contains("The system is"))) {
        isSystem = true;
      }
      if ((this.responses[i] != null) && (this.responses[i].getErrMsg() != null) && 
        (this.responses[i].getErrMsg().contains("Reverting to current Running"))) {
        isRevertingToCurrent = true;
      }
      if ((this.responses[i] != null) && (this.responses[i].getErrMsg() != null) && 
        (this.responses[i].getErrMsg().contains("max-in-negotiation-sa limit is"))) {
        isMaxInNegotiation = true;
      }
      // Responses that carry a cause raise dialogs or flags but never set hasError.
      if (this.responses[i] == null) continue; if (this.responses[i].hasCause())
      {
        Exception e = this.responses[i].getCause();
        if ((e instanceof CliException))
        {
          CliException ce = (CliException)e;

          // A general error shows its message and stops at once with false, skipping the remaining
          // responses and the completion override below.
          if (ce.isGeneralError())
          {
            MessageDialogs.show(ce.getMessage(), 1);

            return false;
          }if (ce.isFlagged())
          {
            AsdmMainWindow.getMainWindow().setFlagged(true);

          }
          else if (ce.hasNoCommand()) {
            // In batch mode these per-command dialogs are suppressed.
            if (!AppEnvironment.isBatchMode())
              MessageDialogs.showForCommand(ce.getCommand(), ce.getMessage(), ce.getKind());
          }
          else {
            if (AppEnvironment.isBatchMode()) {
              continue;
            }
            MessageDialogs.show(ce.getMessage(), ce.getKind());
          }
        }

      }
      else if ((this.responses[i].getErrMsg() != null) && (this.responses[i].getErrMsg().indexOf(promptPart) == -1))
      {
        if (this.responses[i].getErrMsg().startsWith("WARNING")) {
          this.hasWarning = true;
        }
        else if ((this.responses[i].getErrMsg().startsWith("INFO")) || 
          (this.responses[i].getErrMsg().contains("% OSPF: Throttle timers corrected to")))
        {
          this.hasInfo = true;
        }
        else this.hasError = true;
      }
    }

    // Any completion text overrides everything else: the result becomes info only, even if other
    // responses were errors.
    if ((isOperationComplete) || (isSystem) || (isRevertingToCurrent) || (isMaxInNegotiation)) {
      this.hasInfo = true;
      this.hasError = false;
      this.hasWarning = false;
    }

    if ((this.hasError) || (this.hasInfo) || (this.hasWarning)) {
      // Without a background thread the dialog is shown here. An answer of 1 returns the success
      // state, and 0 resends the same commands in the same mode by recursion.
      if (!this.threadStarted)
      {
        int result = showResultDialog();
        if (result == 1) return !this.hasError;
        if (result == 0) return sendCommands(sendMode1);
      }

    }

    return !this.hasError;
  }

  @Override
  public boolean isSaveEnabled()
  {
    return true;
  }

  @Override
  public boolean isCancelEnabled()
  {
    return true;
  }

  @Override
  public String getHelpId()
  {
    return null;
  }

  public String getOutputText()
  {
    // Returns an empty string when the buffer could not be allocated.
    return this.output != null ? this.output.toString() : "";
  }

  private int showResultDialog()
  {
    // Return codes: after a send failure, Resend gives 0 and Close gives 3. A warning or info
    // result with no error gives 4 after Close. An error returns the dialog's own answer, and
    // quiet mode returns 4 with no dialog unless the send failed.
    int answer = 4;
    updateIcon();
    if (this.responses != null)
    {
      // Rebuilds the preview with result tags before showing it; without responses the original
      // preview is shown.
      buildOutput(this.responses);
    }
    this.dialog.setContent(this.output.toString());
    if (this.sendFailed)
    {
      answer = DialogHelper.showMessage("Error in sending command", true, this.dialog, "Resend", "Close", null, null, null);

      if (answer == 1) return 0;
      return 3;
    }
    if (!UiState.isQuietMode()) {
      if ((this.hasWarning) && (!this.hasError))
      {
        answer = DialogHelper.showMessage("Warning", true, this.dialog, "Close", null, null, null, null);

        return 4;
      }
      if ((this.hasInfo) && (!this.hasError))
      {
        answer = DialogHelper.showMessage("Information", true, this.dialog, "Close", null, null, null, null);

        return 4;
      }
      answer = DialogHelper.showMessage("Error in sending command", true, this.dialog, "Close", null, null, null, null);

      return answer;
    }
    return answer;
  }
}
