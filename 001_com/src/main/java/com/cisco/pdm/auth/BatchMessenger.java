package com.cisco.pdm.auth;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.CliError;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.CliException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.xml.XmlParser;
import com.cisco.pdm.xml.error_info;

import java.io.IOException;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Base for senders of a command batch. The static helpers lay out results as text, expand group
 * lines into commands and parse per-command errors.
 */
public abstract class BatchMessenger implements Controllable {
    /**
     * Indent for the top level of command response output.
     */
    public static final String INDENT = "      ";

    /**
     * Indent for the second level of command response output.
     */
    public static final String DEEP_INDENT = INDENT + "  ";

    /**
     * XML tag of the error-info elements in a response.
     */
    public static final String ERROR_INFO_TAG = "error-info";

    /**
     * Build the per-command results of the submitted commands.
     *
     * @throws IOException
     *             on I/O errors.
     */
    public abstract CliError[] buildResults() throws IOException;

    /**
     * Allocate a buffer large enough for the filtered response text.
     *
     * @param results the vector of ConfigSetting objects
     * @param errorInfo the per-command errors, may be null
     * @return a buffer object sized for the filtered response text
     */
    public static StringBuffer estimateBufferSize(Vector<ConfigSetting> results, CliError[] errorInfo) {
        // Only an initial capacity; StringBuffer grows when it is exceeded. For 10 commands with
        // 300 characters of groups and values and no errors: 300 + 10 * 9 + 2000 = 2390.
        // getPlainValue must not return null.
        int estimatedLen = 0;
        ConfigSetting setting;

        for (int x = 0; x < results.size(); ++x) {
            setting = results.elementAt(x);
            String group = setting.getGroup();
            if (group != null)
                estimatedLen += group.length();
            estimatedLen += setting.getPlainValue().length();
        }

        if (errorInfo != null) {
            // Estimate the length of the error messages.
            for (int n = 0; n < errorInfo.length; n++) {
                if (errorInfo[n] != null && errorInfo[n].getErrMsg() != null) {
                    estimatedLen += errorInfo[n].getErrMsg().length();
                }
            }
        }
        estimatedLen += results.size() * 9 + 2000;

        return new StringBuffer(estimatedLen);
    }

    /**
     * Append the commands with their group lines, device note and error
     * status to the buffer.
     *
     * @param results the vector of commands
     * @param deviceName the name of the current device, used to annotate the command output
     * @param buffer the buffer to which the text is appended
     * @param errorInfo the per-command errors, may be null
     */
    public static void appendResults(Vector<ConfigSetting> results, String deviceName,
                                        StringBuffer buffer, CliError[] errorInfo) {
        // Each command's group lines are printed only where they differ from the previous
        // command's. Each line is nested two spaces deeper, and the command goes under its deepest
        // group line.
        ConfigSetting setting;
        String subNote = "";
        String indent = "";
        String line;

        Vector<String> lastCmdLines = new Vector<String>();
        Vector<String> commonLines = new Vector<String>();

        commonLines.removeAllElements();
        lastCmdLines.removeAllElements();

        for (int x = 0; x < results.size(); ++x) {
            setting = results.elementAt(x);
            // A non-empty device name takes precedence over the setting's own description.
            if (deviceName != null && deviceName.length() > 0) {
                subNote = "  (On " + AsdmDeviceUtils.getFirewallType() + " " + deviceName + ")\n";
            } else if (setting.description != null && setting.description.length() > 0) {
                subNote = "  (On " + AsdmDeviceUtils.getFirewallType() + " " + setting.description + ")\n";
            } else {
                subNote = "\n";
            }
            indent = INDENT;
            String currCmdLines = setting.getGroup();
            if (currCmdLines == null)
                currCmdLines = "";

            // diffLines also replaces lastCmdLines with this command's group, so it must run
            // exactly once per command, in order.
            commonLines = diffLines(currCmdLines, lastCmdLines);
            if (commonLines.size() > 0) {
                String tmp = "";
                // lastCmdLines already holds the current group, so the difference is the number of
                // leading lines shared with the previous group. After [A, B], group [A, C] returns
                // [C]. That gives one extra level: C at INDENT plus two spaces, and the command
                // two deeper.
                for (int i = 0; (lastCmdLines.size() > commonLines.size()) && (i < (lastCmdLines.size() - commonLines.size())); i++) {
                    indent += "  ";
                }
                for (int i = 0; i < commonLines.size(); i++) {
                    line = commonLines.elementAt(i);
                    buffer.append(indent);
                    buffer.append(line);
                    buffer.append(subNote);
                    indent = indent + "  ";
                }
                if (indent.length() < DEEP_INDENT.length()) {
                    indent = DEEP_INDENT;
                }

            } else {
                // Same group as the previous command: the command is nested under all its group
                // lines.
                for (int i = 0; i < lastCmdLines.size(); i++) {
                    indent = indent + "  ";
                }
            }

            // A status tag replaces the nesting indent. The error text follows on its own
            // tab-indented line, with its first "WARNING:", "INFO:" or "ERROR:" removed. errorInfo
            // must have an entry for every command, and any text not starting with WARNING or INFO
            // is tagged as an error.
            if (errorInfo != null) {
                if (errorInfo[x] != null && errorInfo[x].getErrMsg() != null) {
                    subNote = subNote + "\t" + errorInfo[x].getErrMsg() + "\n";
                    if (errorInfo[x].getErrMsg().startsWith("WARNING")) {
                        indent = "[WARNING] ";
                        subNote = subNote.replaceFirst("WARNING:", "");
                    } else if (errorInfo[x].getErrMsg().startsWith("INFO")) {
                        indent = "[INFO] ";
                        subNote = subNote.replaceFirst("INFO:", "");
                    } else {
                        indent = "[ERROR] ";
                        if (errorInfo[x].getErrMsg().startsWith("ERROR"))
                            ;
                        subNote = subNote.replaceFirst("ERROR:", "");
                    }
                } else {
                    indent = "[OK] ";
                }
            }

            buffer.append(indent);
            buffer.append(setting.getPlainValue());

            buffer.append(subNote);
        }
    }

    /**
     * Separator between the lines of a command group.
     */
    public static final String SEPARATOR = new String(new char[] { (char) 300 });

    /**
     * Remove lines that have already been processed.
     *
     * @param commonCmd
     *            the current group lines joined by the separator
     * @param lastCmdLine
     *            the previous group lines, updated to the current ones
     * @return the lines of commonCmd that are not shared with lastCmdLine
     */
    private static Vector<String> diffLines(String commonCmd, Vector<String> lastCmdLine) {
        // Examples: after [A, B], group A,C returns [C] and an identical group returns nothing. A
        // strict prefix such as A returns all of it, [A]. With an empty previous group, every line
        // is returned.
        Vector<String> commonCmdLines = new Vector<String>();
        if (commonCmd != null) {
            StringTokenizer stringTower = null;
            boolean common = false;
            int lastCmdIndexPtr = 0;

            if (lastCmdLine.size() > 0) {
                common = true;
            }
            stringTower = new StringTokenizer(commonCmd, SEPARATOR);

            while (stringTower.hasMoreTokens()) {
                String currCmdLine = stringTower.nextToken();
                if (lastCmdIndexPtr == lastCmdLine.size()) {
                    common = false;
                }
                if (common == false) {
                    commonCmdLines.add(currCmdLine);
                    lastCmdLine.add(currCmdLine);
                    continue;
                }

                while (lastCmdIndexPtr < lastCmdLine.size()) {
                    String testLine = lastCmdLine.elementAt(lastCmdIndexPtr);
                    if (currCmdLine.equals(testLine)) {
                        ++lastCmdIndexPtr;
                        break;

                    }
                    common = false;
                    while (lastCmdIndexPtr < lastCmdLine.size()) {
                        lastCmdLine.removeElementAt(lastCmdIndexPtr);
                    }
                    commonCmdLines.add(currCmdLine);
                    lastCmdLine.add(currCmdLine);
                }
            }

            if (common && lastCmdIndexPtr < lastCmdLine.size()) {
                while (lastCmdIndexPtr < lastCmdLine.size()) {
                    lastCmdLine.removeElementAt(lastCmdIndexPtr);
                }

                for (int idx = 0; idx < lastCmdLine.size(); idx++) {
                    commonCmdLines.add(lastCmdLine.elementAt(idx));
                }

            }
        }

        return commonCmdLines;
    }

    /**
     * Process lines which end in question marks and insert the group lines
     * as separate commands.
     *
     * @return the blocked-command check of the last command, false when the
     *         last command starts with "write mem".
     */
    public static boolean expandAndCheckPrompts(Vector<ConfigSetting> results, Firewall config) {
        boolean blocked = false;
        ConfigSetting setting = null;
        String promptCommand = "";

        Vector<String> commonCmdLines = new Vector<String>();

        String currCmdLines;
        Vector<String> lastCmdLine = new Vector<String>();

        for (int x = 0; x < results.size(); ++x) {
            setting = results.elementAt(x);
            currCmdLines = setting.getGroup();
            if (currCmdLines == null)
                currCmdLines = "";
            
            promptCommand = setting.getPlainValue();
            if (promptCommand != null) {
                // Reassigned for every command, so only the last command's check is returned; an
                // empty vector returns false.
                blocked = config.isNotBlockedCommand(promptCommand);
                if (promptCommand.endsWith("?")) {
                    promptCommand += "\n";

                    setting.setValue(promptCommand);
                }
            }

            // Group lines new to this command are inserted before it as their own settings. x is
            // advanced past each insert so the command keeps its place and the loop's ++x moves
            // beyond it. Inserted lines are not passed to isNotBlockedCommand.
            commonCmdLines = diffLines(currCmdLines, lastCmdLine);
            if (commonCmdLines.size() > 0) {
                String line;
                String tmp = "";

                for (int i = 0; i < commonCmdLines.size(); i++) {
                    line = commonCmdLines.elementAt(i);
                    if (line.endsWith("?")) {
                        line += "\n";

                    }
                    results.insertElementAt(
                            new ConfigSetting(line, setting.getInputFilter(), null),
                            x);
                    x++;
                }
            }
        }

        // This is overridden no matter what.
        if (promptCommand != null && promptCommand.startsWith("write mem")) {
            blocked = false;

        }
        return blocked;
    }

    /**
     * Parse the error-info tags of a response into per-command errors.
     * <p>
     * Errors without an id are assigned to the first ungrouped command.
     * Messages of ungrouped commands are accumulated. When there is nothing
     * to parse, the filters of all commands are reset.
     * </p>
     *
     * @param results
     *            the commands of the current request
     * @param errorInfo
     *            the unfiltered error-info tags from the response
     * @return the per-command errors, or null if there is nothing to parse
     */
    public static CliError[] parseErrors(Vector<ConfigSetting> results, String errorInfo) {
        CliError[] filteredErrorInfo;
        ConfigSetting setting = null;
        
        // No usable input still clears the filters of every command.
        if (results == null || results.size() <= 0 || errorInfo == null || errorInfo.trim().length() == 0) {
            resetResults(results);
            return null;
        }

        // One slot per command position; commands without an error stay null.
        filteredErrorInfo = new CliError[results.size()];
        error_info error_info = new error_info();
        try {
            new XmlParser(errorInfo, ERROR_INFO_TAG, error_info);
            Vector errorInfosV = error_info.getElements(ERROR_INFO_TAG);
            if (errorInfosV == null) {
                resetResults(results);
                return null;
            }

            for (int n = 0; n < errorInfosV.size(); n++) {

                error_info info = (error_info) errorInfosV.elementAt(n);
                int cmdIndex = info.getID();
                // An error without an id goes to the first ungrouped command. If none is
                // ungrouped, cmdIndex stays -1, and the exception from elementAt is caught below.
                // The errors parsed so far are then returned; an id outside the list ends the same
                // way.
                if (cmdIndex == -1) {
                    for (int i = 0; cmdIndex == -1 && i < results.size(); i++) {
                        if (results.get(i).isUngrouped()) {
                            cmdIndex = i;
                        }
                    }
                }
                setting = results.elementAt(cmdIndex);
                String command = setting.getPlainValue();
                String info_data = info.getData();
                // Type 1 is logged, and an empty message becomes "Command failed" so it is still
                // recorded.
                if (info.getType() == 1) {
                    DeviceContext.logMessage("BatchCLI", AsdmDeviceUtils.getFirewallType() + " returned an error." );
                    if (info_data == null || info_data.length() == 0) {
                        info_data = "Command failed";
                    }

                }
               
                if (info_data != null && info_data.length() > 0) {
                    String errMsg = null;
                    CliException exception = null;
                    try {
                        errMsg = setting.applyFilters(info_data);
                    } catch (CliException fiee) {
                        exception = fiee;
                    }

                    boolean createNewCliError = false;
                    // For ungrouped commands, messages add up one per line. For others, a later
                    // error replaces an earlier one.
                    if (setting.isUngrouped()) {
                        if (filteredErrorInfo[cmdIndex] != null) {
                            CliError previous = filteredErrorInfo[cmdIndex];
                            String s = previous.getErrMsg();
                            if (s == null)
                                s = errMsg;
                            else if (errMsg != null)
                                s = s + "\n" + errMsg;
                            filteredErrorInfo[cmdIndex] = new CliError(command, info.getType(), s);
                            if (previous.getException() != null)
                                filteredErrorInfo[cmdIndex].setException(previous.getException());
                            else if (exception != null)
                                filteredErrorInfo[cmdIndex].setException(exception);
                        } else {
                            createNewCliError = true;
                        }
                    } else {
                        createNewCliError = true;
                    }
                    
                    if (createNewCliError) {
                        filteredErrorInfo[cmdIndex] = new CliError(command, info.getType(), errMsg);
                        filteredErrorInfo[cmdIndex].setException(exception);
                    }
                }

            }
        } catch (Exception e) {
            // Parse and lookup failures are only printed; the partly filled array is still
            // returned.
            e.printStackTrace();
        }

        return filteredErrorInfo;
    }

    /**
     * Clear all filtered data.
     *
     * @param results the vector of ConfigSetting objects, may be null
     */
    private static void resetResults(Vector<ConfigSetting> results) {
        if (results == null) {
            return;
        }

        for (Iterator i = results.iterator(); i.hasNext();) {
            ConfigSetting setting = (ConfigSetting) i.next();
            try {
                // A failing setting is printed and the rest are still reset.
                setting.applyFilters(null);
            } catch (CliException fiee) {
                fiee.printStackTrace();
            }
        }
    }
}
