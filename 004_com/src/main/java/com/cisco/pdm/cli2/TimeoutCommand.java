/*
 * Parses the 'timeout' command and writes the times it names into the ConnectionTimeouts store.
 * The tree leads through skip nodes into one of three forms: an xlate time, a uauth absolute time
 * with an optional inactivity time, or a list of protocol names, each followed by a time. execute
 * checks int slots 9 and 1 to tell these forms apart. Times arrive as separate hour, minute and
 * second integers, which ConnectionTimeouts.formatTime joins into one setting value.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.config.ConnectionTimeouts;
import java.util.Vector;

/**
 * Provides the command recognizer for the timeout command.
 * 
 * @see ConnectionTimeouts - the refrenced data store.
 */
public class TimeoutCommand extends CommandTree {
    private HandlerChain registry;

    public static final String DEFAULT_TIME = new String("00:00:00");

    /**
     * Static fields initialize in textual order, numbering the nodes 0 to 18 and leaving
     * TOKEN_COUNT at 19. TOKEN_COUNT serves as the root, so no node shares its number.
     */
    public static int TOKEN_COUNTER = 0;
    public static int TIMEOUT_KEYWORD = TOKEN_COUNTER++;
    public static int IDLE_TIMEOUT_GROUP = TOKEN_COUNTER++;
    public static int IDLE_TIMEOUT_VALUE = TOKEN_COUNTER++;
    public static int UAUTH_IDLE_VALUE = TOKEN_COUNTER++;
    public static int UAUTH_ABSOLUTE_KEYWORD = TOKEN_COUNTER++;
    public static int ABSOLUTE_TIME_VALUE = TOKEN_COUNTER++;

    public static int ABSOLUTE_KEYWORD = TOKEN_COUNTER++;

    public static int UAUTH_INACTIVITY_KEYWORD = TOKEN_COUNTER++;
    public static int INACTIVITY_TIME_VALUE = TOKEN_COUNTER++;

    public static int XLATE_TIME_VALUE = TOKEN_COUNTER++;

    public static int XLATE_KEYWORD = TOKEN_COUNTER++;

    public static int INACTIVITY_KEYWORD = TOKEN_COUNTER++;

    public static int TIME_FORMAT_ANY = TOKEN_COUNTER++;
    public static int TIME_FORMAT = TOKEN_COUNTER++;

    public static int FRACTION_RANGE = TOKEN_COUNTER++;
    public static int SECOND_RANGE = TOKEN_COUNTER++;
    public static int MINUTE_RANGE = TOKEN_COUNTER++;
    public static int HOUR_RANGE = TOKEN_COUNTER++;

    public static int TIME_GROUP = TOKEN_COUNTER++;

    public static int TOKEN_COUNT = TOKEN_COUNTER;


    public TimeoutCommand(HandlerChain registry) {
        this.registry = registry;
        defineCommands();
         registerCommand();
    }
    /** Registers the 'timeout' command. 
      */
    private void registerCommand()
    {
        registry.addHandler("timeout",this);
    }

    /** Updates the Connection Timeout Data Store.
     * @param args - the current token buffer
     */

    public Object execute(TokenReader args) {
        FirewallConfig fwc = args.getConfig();
	String time = "";
        // Fetch the config data to update.
        ConnectionTimeouts config = fwc.getReferences().getConnectionTimeouts();

        // Is this an xlate command
        if (args.getInt(9) != -1) {
            // The xlate form takes precedence: slot 9 holds 11 only after the xlate keyword, and
            // the early return skips the uauth and list handling.
            config.setXlateTimeout(ConnectionTimeouts.formatTime(
                args.getInt(2),
                args.getInt(3),
                args.getInt(4)));
            return null;
        }

        // check for uauth
        if (args.getInt(1) != -1) {

            // Set the uauth value
            config.setUauthAbsoluteTimeout(ConnectionTimeouts.formatTime(
                args.getInt(2),
                args.getInt(3),
                args.getInt(4)));

            // A -1 in slot 5 means no inactivity keyword was given, so only the absolute timeout
            // changes.
            if (args.getInt(5) != -1) {

                // Set the uauth inactivity value
                config.setUauthInactivityTimeout(ConnectionTimeouts.formatTime(
                    args.getInt(6),
                    args.getInt(7),
                    args.getInt(8)));
            }

        }
        else {
            // Iterate the parameters for multiple settings
            Vector parms = (Vector) args.getObject(0);
            // Object slot 0 holds a flat list of Integers in groups of four: protocol kind, hours,
            // minutes and seconds. A size that is not a multiple of four makes elementAt throw.
            int i = 0;
            while (i < parms.size()) {
                int kind = ((Integer)parms.elementAt(i++)).intValue();
                // For example, the group 2, 0, 2, 0 yields formatTime(0, 2, 0) and, through case
                // 2, sets the UDP timeout.
                time = ConnectionTimeouts.formatTime(
                    ((Integer)parms.elementAt(i++)).intValue(),
                    ((Integer)parms.elementAt(i++)).intValue(),
                    ((Integer)parms.elementAt(i++)).intValue());

                // Kinds outside 0 to 10 match no case and are skipped. A later group of the same
                // kind overwrites the earlier one.
                switch (kind) {
                    case 0:
                        config.setConnTimeout(time);
                        break;
                    case 1:
                        config.setHalfClosedTimeout(time);
                        break;
                    case 2:
                        config.setUdpTimeout(time);
                        break;
                    case 3:
                        config.setIcmpTimeout(time);
                        break;
                    case 4:
                        config.setSunrpcTimeout(time);
                        break;
                    case 5:
                        config.setH323Timeout(time);
                        break;
                    case 6:
                        config.setH225Timeout(time);
                        break;
                    case 7:
                        config.setMgcpTimeout(time);
                        break;
                    case 8:
                        config.setMgcpPatTimeout(time);
                        break;
                    case 9:
                        config.setSipTimeout(time);
                        break;
                    case 10:
                        config.setSipMediaTimeout(time);
                        break;
                }
            }
        }
        return null;
    }

    /** Defines the command tree. */
    private void defineCommands()
    {
        int i = TOKEN_COUNT;
        initRootNode(i);

        // The branch for timed entries is built first: TIME_GROUP under the root, with the hour,
        // minute, second and fraction count nodes chained below it.
        addNullNode(
            TIME_GROUP, i,
              TIME_FORMAT_ANY  );

        addCountNode(
            HOUR_RANGE, TIME_GROUP,
            0, 23, 0  );
        addCountNode(
            MINUTE_RANGE, HOUR_RANGE,
            0, 22, 0  );
        addCountNode(
            SECOND_RANGE, MINUTE_RANGE,
            0, 21, 0 );
        addCountNode(
            FRACTION_RANGE, SECOND_RANGE,
            0, 20, 0 );

        addStringNode(
            TIME_FORMAT, FRACTION_RANGE,
            -1, 21, "hh:mm:ss");

        // All possible parameters that can be added to 'other'
        addStringNode(
            TIME_FORMAT_ANY, TIME_FORMAT,
            -1, 20, ConnectionTimeouts.PROTOCOL_NAMES, "" );

        // Time value for xlate
        addStringNode(
            XLATE_TIME_VALUE, i,
            -1, 2, "hh:mm:ss");
        // The xlate keyword writes 11 into slot 9 and links to TIME_FORMAT_ANY as its alternative.
        // Its time text fills slot 2.
        addRangeHelpNode(
            XLATE_KEYWORD, XLATE_TIME_VALUE,
            TIME_FORMAT_ANY, 9, 11, "xlate", "" );

        // Inactivity for uauth
        addHelpNode(
            INACTIVITY_KEYWORD, i,
            -1, "inactivity", "" );
        addStringNode(
            INACTIVITY_TIME_VALUE, INACTIVITY_KEYWORD,
            -1, 6,
            "hh:mm:ss");
        // Both uauth keywords write 11. The absolute one writes slot 1, with its time starting at
        // slot 2; the inactivity one writes slot 5, with its time at slot 6.
        addRangeHelpNode(
            UAUTH_INACTIVITY_KEYWORD, INACTIVITY_TIME_VALUE,
            i, 5, 11, "uauth", "" );

        // Absolute for uauth
        addHelpNode(
            ABSOLUTE_KEYWORD, UAUTH_INACTIVITY_KEYWORD,
            -1, "absolute", "" );
        addStringNode(
            ABSOLUTE_TIME_VALUE, ABSOLUTE_KEYWORD,
            -1, 2, "hh:mm:ss");
        addRangeHelpNode(
            UAUTH_ABSOLUTE_KEYWORD, ABSOLUTE_TIME_VALUE,
            XLATE_KEYWORD, 1, 11, "uauth", "" );

        // Common paths for uauth and other parameters.
        addSkipNode(
            UAUTH_IDLE_VALUE, UAUTH_ABSOLUTE_KEYWORD,
            9, -1  );
        // The three skip nodes set slots 1, 5 and 9 to -1 on the way from the timeout keyword.
        // This is the 'absent' value execute tests, left in place unless a keyword overwrites it.
        addSkipNode(
            IDLE_TIMEOUT_VALUE, UAUTH_IDLE_VALUE,
            5, -1 );


        addSkipNode(
            IDLE_TIMEOUT_GROUP, IDLE_TIMEOUT_VALUE,
            1, -1 );

        // The timeout keyword starts the chain, so every form passes through the three skip nodes
        // first.
        addHelpNode(
            TIMEOUT_KEYWORD, IDLE_TIMEOUT_GROUP,
            -1, "timeout",
            "set the idle timeout values"  );
    }
}
