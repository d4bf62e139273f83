/*
 * Configures a DDNS update method from parsed command lines. The constructor builds a token graph
 * for the "ddns", "interval" and "web" keywords and registers this instance under each keyword.
 * execute later reads the choice number and token values recorded by the parse. Each execute call
 * changes the object the registry reports as current, which must be a DdnsUpdateMethod.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.config.DdnsUpdateMethod;

public class DdnsCommand

    extends StateMachine
{
    //--------------------------------------------------------------------
    // Tokens
    //--------------------------------------------------------------------
    static int tokenCounter = 0;

    /**
     * Each token takes the next counter value in declaration order, so DDNS_TOKEN is 0 and
     * ROOT_TOKEN is 15; reordering or inserting a declaration renumbers every later token, and
     * execute also uses these numbers as argument indexes.
     */
    static int DDNS_TOKEN = tokenCounter++;
    static int BOTH_TOKEN = tokenCounter++;
    static int INTERVAL_TOKEN = tokenCounter++;
    static int MAXIMUM_TOKEN = tokenCounter++;
    static int DAYS_TOKEN = tokenCounter++;
    static int HOURS_TOKEN = tokenCounter++;
    static int MINUTES_TOKEN = tokenCounter++;
    static int SECONDS_TOKEN = tokenCounter++;
    static int WEB_TOKEN = tokenCounter++;
    static int UPDATE_TYPE_TOKEN = tokenCounter++;
    static int URI_VALUE_TOKEN = tokenCounter++;
    static int RESERVED_TOKEN = tokenCounter++;
    static int ALL_TOKEN = tokenCounter++;
    static int UPDATE_URL_TOKEN = tokenCounter++;
    static int URL_VALUE_TOKEN = tokenCounter++;
    static int ROOT_TOKEN = tokenCounter++;

    //--------------------------------------------------------------------
    // Parse tree choice numbers
    //--------------------------------------------------------------------
    private static final int ZERO = 0;
    /**
     * The switch in execute compares these against the value stored at index 1. The last number
     * passed to each literal-range call in defineSyntax (2, 3, 4 or 7) matches a case label here.
     */
    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int THREE = 3;
    private static final int FOUR = 4;
    private static final int FIVE = 5;
    private static final int SEVEN = 7;
    
    //--------------------------------------------------------------------
    // Reference to the handler registry
    //--------------------------------------------------------------------
    private HandlerRegistry registry;

    public DdnsCommand(HandlerRegistry registry)
    {
        this.registry = registry;
        // Defining the syntax before registering means the node graph already exists once the
        // registry can dispatch to this instance.
        defineSyntax();
        registerHandlers();
    }

    private void registerHandlers()
    {
        registry.registerHandler("ddns", this);
        registry.registerHandler("interval", this);
        registry.registerHandler("web", this);
    }

    @Override
    public Object execute(CommandArgs args)
        throws CodedException
    {
        // The cast throws ClassCastException if the registry's current object is not a
        // DdnsUpdateMethod.
        DdnsUpdateMethod ddnsMethod = (DdnsUpdateMethod)registry.getCurrent();

        // A choice with no matching case, such as 1 or 5, reaches the default and changes nothing.
        switch (args.getInt(ONE))
        {
            case ZERO:
            {
                ddnsMethod.setRecordType(1);

                break;
            }
            case TWO:
            {
                ddnsMethod.setRecordType(0);

                break;
            }
            case THREE:
            {
                // The interval object is updated in place with the four values read from the range
                // nodes.
                DdnsUpdateMethod.DdnsInterval interval = ddnsMethod.getInterval();

                interval.setHours(args.getInt(HOURS_TOKEN));
                interval.setDays(args.getInt(DAYS_TOKEN));
                interval.setMinutes(args.getInt(MINUTES_TOKEN));
                interval.setSeconds(args.getInt(SECONDS_TOKEN));

                break;
            }
            case FOUR:
            {
                // Both web cases set record type 3; they differ only in whether the parsed value
                // becomes the update type or the update URL.
                ddnsMethod.setRecordType(3);
                ddnsMethod.setWebUpdateType(
                    ddnsMethod.parseWebUpdateType(
                        args.getString(URI_VALUE_TOKEN)));

                break;
            }
            case SEVEN:
            {
                ddnsMethod.setRecordType(3);
                ddnsMethod.setWebUpdateUrl(args.getString(URL_VALUE_TOKEN));

                break;
            }
            default:
                break;
        }

        // Every choice returns null; the only effect is the change to the current update method.
        return null;
    }

    public void defineSyntax()
    {
        addEndNode(ROOT_TOKEN);
        addNot(ALL_TOKEN, ROOT_TOKEN, ROOT_TOKEN, URI_VALUE_TOKEN, "all");
        addNot(URI_VALUE_TOKEN, ALL_TOKEN, ROOT_TOKEN, URI_VALUE_TOKEN, "uri value");
        addLiteralRange(UPDATE_TYPE_TOKEN, URI_VALUE_TOKEN, ROOT_TOKEN, 1, 4, "update-type", "update-type");
        addNot(URL_VALUE_TOKEN, ROOT_TOKEN, ROOT_TOKEN, URL_VALUE_TOKEN, "uri value");
        addLiteralRange(UPDATE_URL_TOKEN, URL_VALUE_TOKEN, UPDATE_TYPE_TOKEN, 1, 7, "update-url", "update-url");
        addLiteral(WEB_TOKEN, UPDATE_URL_TOKEN, -1, "web", "web");
        addRange(SECONDS_TOKEN, ROOT_TOKEN, -1, SECONDS_TOKEN, 0, 59, "Seconds");
        addRange(MINUTES_TOKEN, SECONDS_TOKEN, -1, MINUTES_TOKEN, 0, 59, "Minutes");
        addRange(HOURS_TOKEN, MINUTES_TOKEN, -1, HOURS_TOKEN, 0, 23, "Hour");
        // The bounds passed to these range nodes allow 0 to 364 days, 0 to 23 hours and 0 to 59
        // minutes and seconds, the values execute copies into the interval for choice 3.
        addRange(DAYS_TOKEN, HOURS_TOKEN, -1, DAYS_TOKEN, 0, 364, "Maximum days");
        addLiteralRange(MAXIMUM_TOKEN, DAYS_TOKEN, -1, 1, 3, "maximum", "time specifier");
        addLiteral(INTERVAL_TOKEN, MAXIMUM_TOKEN, WEB_TOKEN, "interval", "Interval specification");
        addLiteralRange(BOTH_TOKEN, ROOT_TOKEN, ROOT_TOKEN, 1, 2, "both", "Indicate both as supported");
        // "ddns" is the entry keyword, added last, after both nodes it refers to.
        addLiteral(DDNS_TOKEN, BOTH_TOKEN, INTERVAL_TOKEN, "ddns", "IETF type");
    }
}
