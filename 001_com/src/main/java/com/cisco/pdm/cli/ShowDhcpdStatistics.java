package com.cisco.pdm.cli;

import com.cisco.pdm.devicedata.DhcpStatistics;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Show dhcpd statistics output is:
 * <p>
 * Counter = value
 * <p>
 * ...
 * <p>
 * MessageType    Received
 * DHCPDISCOVER      xxx
 * DHCPREQUEST       xxx
 * DHCPRELEASE       xxx
 * DHCPINFORM        xxx
 * <p>
 * MessageType    Sent
 * DHCPOFFER         xxx
 * DHCPACK           xxx
 * DHCPNAK           xxx
 * <p>
 * Note: a response to "show dhcpd statistics" can contain information on just
 * received or just sent messages.
 */
public class ShowDhcpdStatistics implements ShowCommand {
    static final String DHCPD_STATISTICS_COMMAND = "show dhcpd statistics";
    private Vector results = new Vector();

    @Override
    public String getCommand() {
        return DHCPD_STATISTICS_COMMAND;
    }

    @Override
    public void execute(Object anObject) throws Exception {
        String cliOutput = MainFrameController.getConfigHelper().handle(getCommand());
        // Null output keeps the earlier results. Empty output still clears them and adds one
        // statistics object with no counters or messages.
        if (cliOutput == null)
            return;

        // Each call to this method results in a full data set.  As a
        //  consequence we must overwrite the results vector each time.
        //
        results.removeAllElements();

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new StringReader(cliOutput));
            String sCurrentLine;
            String sMessageType = "";
            DhcpStatistics current = new DhcpStatistics();
            current.counters = new ArrayList<>();
            current.messages = new ArrayList<>();
            current.totalSentMessages = 0;
            current.totalReceivedMessages = 0;

            // strip off the leading header info
            sCurrentLine = reader.readLine();
            // Every non-blank line before the first "Message" line is read as a counter line.
            while (sCurrentLine != null && !sCurrentLine.startsWith("Message")) {
                if (sCurrentLine.length() > 0) {
                    DhcpStatistics.DhcpCounter next = new DhcpStatistics.DhcpCounter();
                    // Digits act as delimiters here, so the first token is the text before the
                    // first digit. For example, "Address pools 1" gives the counter "Address
                    // pools".
                    StringTokenizer stT = new StringTokenizer(sCurrentLine, "0123456789");
                    next.counter = stT.nextToken().trim();
                    // Switching the delimiters to space returns the run that starts at the first
                    // digit, for example "1". A line with no digit throws, and the catch below
                    // leaves the results empty.
                    next.value = stT.nextToken(" ");
                    current.counters.add(next);
                }
                sCurrentLine = reader.readLine();
            }
            // check to see if we have now read all lines
            while (sCurrentLine != null) {
                if (sCurrentLine.length() > 0) {
                    // determine if this is a message label line, or message value line.
                    if (sCurrentLine.startsWith("Message"))
                        // this is a message label line
                    {
                        // The last word of the label line becomes the direction for the value
                        // lines that follow, for example "Sent".
                        StringTokenizer stT = new StringTokenizer(sCurrentLine, " ");
                        while (stT.hasMoreElements()) {
                            sMessageType = stT.nextToken();
                        }
                    } else
                    // this is a message value line
                    {
                        DhcpStatistics.DhcpMessage next = new DhcpStatistics.DhcpMessage();
                        int nCount = 0;
                        StringTokenizer stT = new StringTokenizer(sCurrentLine, " ");
                        while (stT.hasMoreElements()) {
                            String sTemp = stT.nextToken();
                            // Token 0 is the message type and token 1 is the count. Any further
                            // tokens are ignored.
                            if (nCount == 0)
                                next.messageType = sTemp;
                            else if (nCount == 1) {
                                next.count = sTemp;
                                // update our total message counts, based on direction
                                if (sMessageType.equalsIgnoreCase("Sent"))
                                    current.totalSentMessages += Integer.parseInt(sTemp);
                                else
                                    current.totalReceivedMessages += Integer.parseInt(sTemp);
                            }

                            nCount++;
                        }

                        next.direction = sMessageType;
                        current.messages.add(next);
                    }
                }
                sCurrentLine = reader.readLine();
            }

            // The object is added only if every line parsed without an exception.
            results.add(current);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            reader.close();
        }
    }

    @Override
    public List<ConfigObject> getResults() {
        return results;
    }
}
