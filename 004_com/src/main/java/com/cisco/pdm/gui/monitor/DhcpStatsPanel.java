package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.SelectionPreservingCommand;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.gui.AppContext;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This panel displays all the DHCP statistics for the device.
 */
public class DhcpStatsPanel
    extends SelectionPreservingCommand
{
    static final String DHCP_STATS_COMMAND = "show dhcpd statistics";
    private Vector messages = new Vector();
    private Vector messageTypes = new Vector();
    /**
     * Set from super.view in the constructor, so counterTable and the labels are reachable.
     */
    private DhcpStatisticsPanel panel; // context dependent cast of view
    /**
     * Reset at each onResult and summed from the message rows. They are shown by onStateChanged.
     */
    int totalSent = 0, totalReceived = 0;

    /**
     * Constructs the panel with the content for the general table.
     */
    public DhcpStatsPanel()
    {
        super(new DhcpStatisticsPanel());
        panel = (DhcpStatisticsPanel)super.view;
    }

    /**
     * @overrides SelectionPreservingCommand.runCommand()
     */
    public void runCommand()
    {
        //clear the message type table before we load it
        panel.counterTable.clear();
        // execute command once data has been cleared out.
        super.runCommand();
    }


    /**
     * Load the data set from the structured data object.  In order to avoid
     * putting a lock on the device object, we construct a local data set for
     * the table.
     */
    public void onResult(Object command)
        throws Exception
    {
        String dhcpStatsCommand = null;
        dhcpStatsCommand = DHCP_STATS_COMMAND;

        String data = AppContext.getDevice().executeCommand(dhcpStatsCommand);
        // If the check fails or the output is null, the previous messages, types and totals are
        // kept.
        if (!checkAuthorization((String)command, data))
            return;
        if (data == null)
            return;
        StatusBar.advanceProgress(3);

        messages.removeAllElements();
        messageTypes.removeAllElements();
        BufferedReader in = new BufferedReader(new StringReader(data));
        String line = "";
        String messageHeader = "";
        int propertyIndex = 0;
        totalSent = 0;
        totalReceived = 0;

        // The output has two sections. Lines before the first "Message" line are counters; from
        // that line on come per-direction message rows.
        line = in.readLine();

        //while we haven't retrieved the data yet
        while (!isCancelled() && line != null &&
               !line.startsWith("Message"))
        {
            if (line.length() > 0)
            {
                MessageType messageType = new MessageType();
                //tokenize the values
                StringTokenizer values = new StringTokenizer(line, "0123456789");
                
                messageType.name = values.nextToken().trim();
                messageType.count = values.nextToken(" ");

                messageTypes.addElement(messageType);

            }//end length > 0
            line = in.readLine();

        }// end total while

        //while we haven't retrieved the data yet
        while (!isCancelled() && line != null)
        {
            if (line.length() > 0)
            {

                // The last word of a "Message" line becomes the header for the rows beneath it.
                if (line.startsWith("Message"))
                {
                    // store message type
                    // find message
                    StringTokenizer items = new StringTokenizer(line, " ");
                    //parse data
                    while (!isCancelled() && items.hasMoreElements())
                    {
                        messageHeader = items.nextToken();

                    }

                }
                else
                {
                    MessageStat messageObject = new MessageStat();

                    propertyIndex = 0;
                    StringTokenizer items = new StringTokenizer(line, " ");
                    //parse data
                    while (!isCancelled() && items.hasMoreElements())
                    {
                        String value = items.nextToken();
                        // The first token is the direction and the second is the count; further
                        // tokens are ignored. A count that is not an integer throws
                        // NumberFormatException out of onResult.
                        if (propertyIndex == 0)
                        {
                            messageObject.direction = value;
                        }
                        else if (propertyIndex == 1)
                        {
                            messageObject.count = value;
                            // Only a header equal to "Sent" (any case) adds to totalSent; every
                            // other header adds to totalReceived.
                            if (messageHeader.equalsIgnoreCase("Sent"))
                            {
                                totalSent += Integer.parseInt(value);
                            }
                            else
                            {
                                totalReceived += Integer.parseInt(value);
                            }
                        }

                        propertyIndex++;
                    }
                    // Each row is tagged with the most recent header, or "" if none was seen.
                    messageObject.messageName = messageHeader;
                    messages.addElement(messageObject);

                } // end not message tag
            }//end length > 0
            line = in.readLine();


        }// end total while
    }


    /**
     * Fill the table with values.
     */
    public void doAction()
    {

        //Populate the tables with the values from the Vector
        int length = messages.size();

        for (int i = 0; i < length; i++)
        {
            //get current message
            MessageStat currentMessage = (MessageStat)messages.elementAt(i);
            panel.setCellValue(i, 0, currentMessage.direction);
            panel.setCellValue(i, 1, currentMessage.count);
            panel.setCellValue(i, 2, currentMessage.messageName);
        }

        // now do the message types table
        int typesLength = messageTypes.size();
        // Cleared again here because doAction may run without runCommand.
        panel.counterTable.clear();
        for (int j = 0; j < typesLength; j++)
        {

            //get current message
            MessageType currentTypeMessage = (MessageType)messageTypes.elementAt(j);
            panel.counterTable.setCell(j, 0, currentTypeMessage.name);
            panel.counterTable.setCell(j, 1, currentTypeMessage.count);
        }

    }

    public void onStateChanged(boolean loading, boolean loaded)
    {
        super.onStateChanged(loading, loaded);
        // The totals and counter table are pushed to the view only when loaded is false.
        if(!loaded) {
            panel.leftLabel.setText("Total Messages Received: " + totalReceived);
            panel.rightLabel.setText("Total Messages Sent: " + totalSent);
            panel.counterTable.repaint();
        } 
    }

   
    /**
     * Gets the command used with this table panel. 
     */  
    public Object buildRequest()
    {
        return DHCP_STATS_COMMAND;
    }

    /**
     * Inner class that defines a general message statistic (i.e. Dhcp Offer, etc)
     */

    class MessageType
    {
        /**
         * One row of the counter table: name and count, both kept as text.
         */
        String name = "";
        String count = "";
    }

    /**
     * One row of the message table; the message name is the header in effect when the row was
     * read.
     */
    class MessageStat
    {
        String messageName = "";
        String count = "";
        String direction = "";
    }


}
