/*
 * Runs the connection-table show command and parses each output line that matches a connection
 * pattern into a ConnectionDetail, collected in a Vector that getResults returns. A device feature
 * flag decides whether the extended pattern is used instead of the basic one; the extended pattern
 * also captures the interface fields between protocol and addresses. After parsing, the endpoints
 * are swapped unless the flags contain B, and the byte count is turned into a KB or MB label.
 * Lines that match neither pattern are skipped silently.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.devicedata.ConnectionDetail;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;

import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConnectionCommand implements Command {
    private String command;
    private Vector connections = new Vector();

    public ConnectionCommand() {
        command = "show conn all";
    }

    @Override
    public String getCommand() {

        return command;
    }

    /**
     * Both patterns accept the same text. The extended one only adds capture groups around the two
     * free-text fields, which moves bytes to group 9 and flags to group 10, against groups 7 and 8
     * in the basic pattern.
     */
    private static final Pattern connectionPattern = Pattern.compile("(TCP|UDP|ICMP)\\s+.*\\s+(\\S+):(\\d+)\\s+.*\\s+(\\S+):(\\d+),\\s+idle\\s+(.*),\\s+bytes\\s+(\\d+),\\s+flags\\s*(.*)", Pattern.CASE_INSENSITIVE);
    private static final Pattern extendedConnectionPattern = Pattern.compile("(TCP|UDP|ICMP)\\s+(.*)\\s+(\\S+):(\\d+)\\s+(.*)\\s+(\\S+):(\\d+),\\s+idle\\s+(.*),\\s+bytes\\s+(\\d+),\\s+flags\\s*(.*)", Pattern.CASE_INSENSITIVE);
    /**
     * Interface fields ending in whitespace and a bracketed number match here. A bracketed number
     * followed by a colon and text falls through to parenIdPattern, which splits the two parts.
     */
    private static final Pattern parenCountPattern = Pattern.compile(".*\\s+\\((\\d+)\\)", Pattern.CASE_INSENSITIVE);
    private static final Pattern parenIdPattern = Pattern.compile(".*\\s+\\((\\d+):(.*)\\)", Pattern.CASE_INSENSITIVE);

    @Override
    public void execute(Object data) throws Exception {

        ConnectionDetail detail;
        String output = MainFrameController.getConfigHelper().handle(command);
        // Cleared before parsing, so every call rebuilds the list from this output only.
        connections.clear();

        // feature 223 selects the extended connection format
        boolean extended = MainFrameController.currentDevice().isFeatureEnabled(223);

        String[] lines = output.split("\n");
        for (String currentConnection : lines) {

            Matcher extendedMatcher = extendedConnectionPattern.matcher(currentConnection);
            Matcher basicMatcher = connectionPattern.matcher(currentConnection);

            if (basicMatcher.matches() || extendedMatcher.matches()) {

                detail = new ConnectionDetail();
                if (extended && extendedMatcher.matches()) {
                    detail.protocol = extendedMatcher.group(1);

                    // Example: a field ending in " (3)" sets the interface to 3 with an empty tag,
                    // and one ending in " (3:abc)" sets 3 and tag abc; anything else leaves both
                    // empty.
                    Matcher sitCount = parenCountPattern.matcher(extendedMatcher.group(2));
                    Matcher sitId = parenIdPattern.matcher(extendedMatcher.group(2));

                    if (sitCount.matches()) {
                        detail.sourceInterface = sitCount.group(1);
                        detail.sourceSecurityTag = "";
                    } else if (sitId.matches()) {
                        detail.sourceInterface = sitId.group(1);
                        detail.sourceSecurityTag = sitId.group(2);
                    } else {
                        detail.sourceInterface = "";
                        detail.sourceSecurityTag = "";
                    }

                    detail.sourceIp = extendedMatcher.group(3);
                    detail.sourcePort = extendedMatcher.group(4);

                    Matcher ditCount = parenCountPattern.matcher(extendedMatcher.group(5));
                    Matcher ditId = parenIdPattern.matcher(extendedMatcher.group(5));

                    if (ditCount.matches()) {
                        detail.destinationInterface = ditCount.group(1);
                        detail.destinationSecurityTag = "";
                    } else if (ditId.matches()) {
                        detail.destinationInterface = ditId.group(1);
                        detail.destinationSecurityTag = ditId.group(2);
                    } else {
                        detail.destinationInterface = "";
                        detail.destinationSecurityTag = "";
                    }

                    detail.destinationIp = extendedMatcher.group(6);
                    detail.destinationPort = extendedMatcher.group(7);

                    detail.duration = extendedMatcher.group(8);
                    detail.connectionFlags = extendedMatcher.group(10);

                } else {
                    detail.protocol = basicMatcher.group(1);
                    detail.sourceIp = basicMatcher.group(2);
                    detail.sourcePort = basicMatcher.group(3);
                    detail.destinationIp = basicMatcher.group(4);
                    detail.destinationPort = basicMatcher.group(5);

                    detail.duration = basicMatcher.group(6);
                    detail.connectionFlags = basicMatcher.group(8);
                }

                // Source and destination address and port are exchanged for every connection whose
                // flags lack an uppercase B; with B present they stay in capture order.
                if (!detail.connectionFlags.contains("B")) {
                    String swp = detail.sourceIp;
                    detail.sourceIp = detail.destinationIp;
                    detail.destinationIp = swp;
                    swp = detail.sourcePort;
                    detail.sourcePort = detail.destinationPort;
                    detail.destinationPort = swp;
                }

                String temp = extended && extendedMatcher.matches() ? extendedMatcher.group(9) : basicMatcher.group(7);
                // Integer division gives whole KB, and above 1024 KB the value is rounded to MB.
                // Example: 3145728 bytes is 3072 KB, shown as 3 MB; 500000 bytes is 488 KB.
                long bytesSent = Long.parseLong(temp) / 1024;
                if (bytesSent > 1024.00) {
                    bytesSent = Math.round(bytesSent / 1024.00);
                    detail.bytesSent = bytesSent + " MB";
                } else {
                    detail.bytesSent = Math.round(bytesSent) + " KB";
                }

                connections.add(detail);
            }

        }
    }

    @Override
    public List<ConfigObject> getResults() {

        return connections;
    }
}
