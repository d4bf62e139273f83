/*
 * Renders a list of configuration commands as an indented text preview, sends them to the device,
 * and then renders the preview again with a status tag and message for each command. The
 * constructor builds the plain preview at once. runCommands picks a session from the operation
 * code and device name, executes the commands, stores the per-command results and rebuilds the
 * text from them, while startInBackground hands this runner to a delivery thread. Rendering keeps
 * state across commands in previousLines, so group headers shared with the preceding command print
 * once and each deeper level is indented two more spaces.
 */
package com.cisco.pdm.headless.startup;

import com.cisco.common.task.CommandRunner;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.auth.HttpMessenger;
import com.cisco.pdm.command.ResponseListener;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.CliError;
import com.cisco.pdm.pdmdata.CliException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Sends a list of CLI commands to the device and builds a textual preview
 * of the commands together with the device responses.
 */
public class CliCommandRunner {
    private static final String INDENT_SHORT = "      ";

    /**
     * Minimum indent for a command that follows newly printed group headers; buildOutput raises
     * any shorter prefix to this width.
     */
    private static final String INDENT_LONG = "        ";

    public static final String CANCEL_TOKEN = "USER_CANCEL";

    /**
     * Group path levels of the most recently rendered command, outermost first; computeNewLines
     * compares against it and rewrites it, and buildOutput clears it at the start of each
     * rendering pass.
     */
    private Vector<String> previousLines = null;

    /**
     * Rendered text; it stays null when the buffer could not be allocated, and getOutput then
     * returns an empty string.
     */
    private StringBuffer output = null;

    private Firewall platform = null;

    private ManagerApplet connection = null;

    private Vector<ConfigSetting> commands = null;

    /**
     * Per-command results from the last execution, indexed in the same order as commands; null
     * before runCommands succeeds or when the runner returned none.
     */
    private CliError[] results = null;

    /**
     * Scratch state for buildOutput: the command being rendered, its leading indent or status tag,
     * and its trailing device note plus any message.
     */
    private ConfigSetting currentCommand;

    private String prefix;

    private String lineSuffix;

    /**
     * Set from CommandRunner.requiresConfirmation only when output is not suppressed, and passed
     * to platform.setMultiContext after execution.
     */
    private boolean needsConfirmation;

    /**
     * When true, group header lines are left out of the rendered text; command lines are still
     * written.
     */
    private boolean suppressOutput = false;

    private boolean failed = false;

    private boolean hasWarnings = false;

    private boolean hasInfos = false;

    public static final String PREVIEW_TITLE = "Preview CLI Commands";

    private String deviceName;

    static final String PASSWORD_COMMAND = "key config-key password-encryption";

    static final String REBOOT_NOTICE = "\n\nAfter sending the commands, please reboot the IPS for the settings to take effect.";

    static final String TIME_ZONE_COMMAND = "setup host time-zone";

    /**
     * Renders the preview without results straight away, so getOutput has text before any
     * execution; commands must be non-null because rendering iterates over it.
     */
    public CliCommandRunner(ManagerApplet conn, Firewall platform, Vector<ConfigSetting> commands, String deviceName, boolean suppressOutput) {
        this.connection = conn;
        this.platform = platform;
        this.commands = commands;
        this.deviceName = deviceName;
        this.suppressOutput = suppressOutput;
        this.previousLines = new Vector<>();
        this.failed = false;
        buildOutput(null);
    }

    public CliError[] getResults() {
        return this.results;
    }

    /**
     * Starts a CommandDeliveryThread that is given this runner and the connection, and returns it
     * so the caller can wait on it; the flags are passed through unchanged.
     */
    public Thread startInBackground(boolean isReconfig, boolean isPreview, boolean isFromServer, int operation, int deviceGroup, boolean owner) {
        Thread thread = new CommandDeliveryThread(isReconfig, isPreview, isFromServer, operation, deviceGroup, this, owner, this.connection);
        thread.start();
        return thread;
    }

    /**
     * Rewrites output from scratch for every command in order; a non-null result must have at
     * least as many entries as commands, because it is indexed by command position.
     */
    private void buildOutput(CliError[] result) {
        int totalSize = 0;
        String groupName = "";
        Vector processedGroups = new Vector();
        for (int i = 0; i < this.commands.size(); i++) {
            this.currentCommand = this.commands.elementAt(i);
            String groupKey = this.currentCommand.getGroup();
            if (groupKey != null)
                totalSize += groupKey.length();
            totalSize += this.currentCommand.getMaskedValue().length();
        }
        if (result != null)
            for (int i = 0; i < result.length; i++) {
                if (result[i] != null && result[i].getErrMsg() != null)
                    totalSize += result[i].getErrMsg().length();
            }
        this.previousLines.removeAllElements();
        // Capacity is the group and masked-command lengths plus message lengths, 9 characters per
        // command and a 2000-character margin; for example, two 20-character commands with no
        // groups or results give 40 + 18 + 2000 = 2058.
        totalSize += this.commands.size() * 9 + 2000;
        try {
            this.output = new StringBuffer(totalSize);
        } catch (OutOfMemoryError ooe) {
            this.output = null;
            return;
        }
        processedGroups.removeAllElements();
        for (int cmdIndex = 0; cmdIndex < this.commands.size(); cmdIndex++) {
            this.currentCommand = this.commands.elementAt(cmdIndex);
            // The trailing note names deviceName when it is set and otherwise the command's own
            // text, and is a bare newline when both are absent; it is appended to header lines as
            // well as to the command line.
            if (this.deviceName != null) {
                this.lineSuffix = "  (On " + AsdmDeviceUtils.getFirewallType() + " " + this.deviceName + ")\n";
            } else if (this.currentCommand.text == null) {
                this.lineSuffix = "\n";
            } else {
                this.lineSuffix = "  (On " + AsdmDeviceUtils.getFirewallType() + " " + this.currentCommand.text + ")\n";
            }
            this.prefix = "      ";
            groupName = this.currentCommand.getGroup();
            if (groupName == null)
                groupName = "";
            // Only the levels that differ from the previous command come back; an ungrouped
            // command empties previousLines and returns nothing.
            Vector<String> groupCache = computeNewLines(groupName);
            if (groupCache.size() > 0) {
                String indent = "";
                // Headers start indented past the ancestor levels already printed. With
                // previousLines [a, c] and groupCache [c], one shared level gives 6 + 2 = 8
                // spaces, and each printed header adds two more.
                for (int j = 0; this.previousLines.size() > groupCache.size() && j < this.previousLines.size() - groupCache.size(); j++)
                    prefix += "  ";
                for (int j = 0; j < groupCache.size(); j++) {
                    if (!this.suppressOutput) {
                        String line = groupCache.elementAt(j);
                        this.output.append(prefix);
                        this.output.append(line);
                        this.output.append(this.lineSuffix);
                    }
                    prefix += "  ";
                }
                if (prefix.length() < INDENT_LONG.length())
                    prefix = INDENT_LONG;
            } else {
                // With no new headers, the command sits two spaces deeper for each current group
                // level.
                for (int j = 0; j < this.previousLines.size(); j++)
                    prefix += "  ";
            }
            // With results, the indent is replaced by a status tag chosen from the start of the
            // message. WARNING and INFO drop their first label, an "Enter the" prompt counts as
            // INFO, any other message is ERROR, and a missing message is OK.
            if (result != null)
                if (result[cmdIndex] != null && result[cmdIndex].getErrMsg() != null) {
                    this.lineSuffix += "\t";
                    this.lineSuffix += result[cmdIndex].getErrMsg();
                    this.lineSuffix += "\n";
                    if (result[cmdIndex].getErrMsg().startsWith("WARNING")) {
                        prefix = "[WARNING] ";
                        this.lineSuffix = this.lineSuffix.replaceFirst("WARNING:", "");
                    } else if (result[cmdIndex].getErrMsg().startsWith("INFO")) {
                        prefix = "[INFO] ";
                        this.lineSuffix = this.lineSuffix.replaceFirst("INFO:", "");
                    } else if (result[cmdIndex].getErrMsg().startsWith("Enter the")) {
                        prefix = "[INFO] ";
                    } else {
                        prefix = "[ERROR] ";
                        // The ERROR label is stripped everywhere in the suffix for ungrouped
                        // commands, but only once for grouped ones.
                        if (result[cmdIndex].getErrMsg().startsWith("ERROR"))
                            if (this.currentCommand.isUngrouped()) {
                                this.lineSuffix = this.lineSuffix.replaceAll("ERROR:", "");
                            } else {
                                this.lineSuffix = this.lineSuffix.replaceFirst("ERROR:", "");
                            }
                    }
                } else {
                    prefix = "[OK] ";
                }
            this.output.append(prefix);
            // Commands containing the password-encryption phrase have their arguments replaced
            // with asterisks before being written.
            int pwdIndex = this.currentCommand.getMaskedValue().indexOf(PASSWORD_COMMAND);
            if (pwdIndex >= 0) {
                this.output.append(maskPassword(this.currentCommand.getMaskedValue(), pwdIndex));
            } else {
                this.output.append(this.currentCommand.getMaskedValue());
            }
            this.output.append(this.lineSuffix);
        }
    }

    /**
     * Tokenizes the text after the phrase on quotes and spaces and replaces the first two tokens
     * with the same number of asterisks, so 'key config-key password-encryption "abc" "abc"'
     * becomes 'key config-key password-encryption *** ***'. Any text before the phrase is rendered
     * as "no ", and missing tokens leave empty masks.
     */
    private String maskPassword(String command, int indexOfPassword) {
        try {
            StringTokenizer st = new StringTokenizer(command.substring(indexOfPassword + PASSWORD_COMMAND.length()), "\" ");
            String pwdString = "";
            String confirmString = "";
            StringBuffer pwdBuffer = new StringBuffer();
            if (st.hasMoreTokens()) {
                pwdString = st.nextToken();
                for (int i = 0; i < pwdString.length(); i++)
                    pwdBuffer.append('*');
            }
            StringBuffer confirmBuffer = new StringBuffer();
            if (st.hasMoreTokens()) {
                confirmString = st.nextToken();
                for (int i = 0; i < confirmString.length(); i++)
                    confirmBuffer.append('*');
            }
            String prefix = (indexOfPassword == 0) ? "" : "no ";
            return new StringBuilder()
                    .append(prefix).append(PASSWORD_COMMAND).append(' ')
                    .append(pwdBuffer.toString()).append(' ')
                    .append(confirmBuffer.toString())
                    .toString();
        } catch (Exception ex) {
            return command;
        }
    }

    /**
     * Splits the group string into levels, keeps the leading levels that match previousLines,
     * replaces previousLines from the first difference onward and returns the levels to print.
     * With previous [a, b], "a c" returns [c] and leaves [a, c], "a b" returns nothing, and "a"
     * truncates the history to [a] and returns [a], so the parent header prints again.
     */
    private Vector<String> computeNewLines(String lines) {
        Vector<String> newLines = new Vector();
        boolean needsMoreLines = true;
        newLines.removeAllElements();
        if (lines != null) {
            String delim = new String("");
            String line = "";
            String nextLine = "";
            int index = 0;
            // An empty history means every level is new.
            if (this.previousLines.size() <= 0)
                needsMoreLines = false;
            // group levels are separated by the character U+012C
            String newDelim = delim + Character.toChars(300)[0];
            StringTokenizer st = new StringTokenizer(lines, newDelim);
            while (st.hasMoreTokens()) {
                line = st.nextToken();
                if (index == this.previousLines.size())
                    needsMoreLines = false;
                if (!needsMoreLines) {
                    newLines.add(line);
                    this.previousLines.add(line);
                } else {
                    // On a mismatch the stale tail is dropped and the new level appended; the loop
                    // then compares that level with itself, so index moves past it before
                    // breaking.
                    while (index < this.previousLines.size()) {
                        if (line.equals(this.previousLines.elementAt(index))) {
                            index++;
                            break;
                        }
                        needsMoreLines = false;
                        while (index < this.previousLines.size())
                            this.previousLines.removeElementAt(index);
                        newLines.add(line);
                        this.previousLines.add(line);
                    }
                }
            }
            // Reached only when every level matched but the history is longer, meaning the new
            // path is an ancestor of the previous one; the whole shortened path is returned.
            if (needsMoreLines && index < this.previousLines.size()) {
                while (index < this.previousLines.size())
                    this.previousLines.removeElementAt(index);
                for (int i = 0; i < this.previousLines.size(); i++)
                    newLines.add(this.previousLines.elementAt(i));
            }
        }
        return newLines;
    }

    /**
     * Returns false when execution throws, or when any result carries a message that is not a
     * warning, info or "Enter the" prompt; otherwise it returns true, including when the runner
     * returns no results.
     */
    public boolean runCommands(int operation) {
        Session server = this.platform.getDatabase();
        // The mode of the platform's HttpMessenger session is copied onto the session chosen
        // below, whether it is switched or scoped to a device.
        int mode = 0;
        if (server instanceof HttpMessenger)
            mode = ((HttpMessenger)server).getMode();
        Session master = ApiStartup.getInstance().getCurrentContext().getDefaultCommandSet();
        // Operation 3 uses the active context's database, and operation 4 uses the platform
        // session in standalone mode or the context device otherwise; any other value keeps the
        // default command set.
        switch (operation) {
            case 3:
                master = ApiStartup.getInstance().getContextManager().getActiveContext().getDatabase();
                if (master instanceof HttpMessenger)
                    ((HttpMessenger)master).setMode(mode);
                break;
            case 4:
                master = MainFrameController.isStandaloneMode() ? this.platform
                        .getDatabase() : MainFrameController.getInstance().getContextDevice();
                break;
        }
        // A non-empty device name scopes the chosen session to that device.
        if (this.deviceName != null && this.deviceName.length() > 0) {
            master = master.withContext(this.deviceName);
            if (master instanceof HttpMessenger)
                ((HttpMessenger)master).setMode(mode);
        }
        if (!this.suppressOutput)
            this.needsConfirmation = CommandRunner.requiresConfirmation(this.commands, this.platform);
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onProgress(int index, int max, String msg) {}
        };
        // Reset so that an earlier run's outcome does not carry into this one.
        this.failed = false;
        CommandRunner runner = null;
        try {
            // The session is installed as the current device's command set before executing;
            // Session.release in finally receives null when execute threw.
            MainFrameController.currentDevice().getHardwareConfig().getCommandRunner().setCommandSet(master);
            runner = master.execute(this.commands, listener);
            this.results = runner.getResults();
            if (this.results != null)
                System.out.println("ASA Response : " + this.results[0]);
        } catch (IOException e) {
            // On failure output keeps its previous rendering, without results.
            this.failed = true;
            return false;
        } catch (Exception exception) {
            exception.printStackTrace();
            this.failed = true;
            return false;
        } finally {
            Session.release(runner);
        }
        this.platform.setMultiContext(this.needsConfirmation);
        // Rendered again with results so that each command line gets a status tag.
        buildOutput(this.results);
        if (this.results == null)
            return true;
        this.hasWarnings = false;
        this.hasInfos = false;
        for (int i = 0; i < this.results.length; i++) {
            String match = "Enter the";
            if (this.results[i] != null) {
                // A result with a cause never marks failure; a flagged CliException only asks the
                // main frame to refresh.
                if (this.results[i].hasCause()) {
                    Exception cause = this.results[i].getCause();
                    if (cause instanceof CliException && ((CliException)cause).isFlag())
                        MainFrameController.getInstance().setNeedsRefresh(true);
                } else if (this.results[i].getErrMsg() != null &&
                        this.results[i].getErrMsg().indexOf(match) == -1) {
                    if (this.results[i].getErrMsg().startsWith("WARNING")) {
                        this.hasWarnings = true;
                    } else if (this.results[i].getErrMsg().startsWith("INFO")) {
                        this.hasInfos = true;
                    } else {
                        this.failed = true;
                    }
                }
            }
        }
        if (this.failed || this.hasInfos || this.hasWarnings)
            return !this.failed;
        return true;
    }

    public String getOutput() {
        return (this.output != null) ? this.output.toString() : "";
    }
}
