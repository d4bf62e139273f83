/*
 * Parses default-information originate [always] [metric <n>] [metric-type <n>] [route-map <name>]
 * and writes the result into the default-information settings of the registry's distance
 * configuration. Each optional keyword writes 1 into its own int slot, and its value goes into the
 * slot after it. Execute reads the same slots through arithmetic on the slot constants below, so
 * the grammar and execute must change together.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.distance.DistanceSettings;

/*
 * constructs and maintains default-information command grammar
 * and registers itself with an instance of DistanceRegistry
 */

public class DefaultInformationCommand extends CliCommand {

    /**
     * Default information keyword
     */
    public static final int DEFAULT_INFORMATION_TOKEN;


    /**
     * originate keyword argument
     */

    public static final int ORIGINATE_TOKEN;
    /**
     * always keyword argument
     */
    public static final int ALWAYS_TOKEN;
    /**
     * metric keyword  argument
     */
    public static final int METRIC_TOKEN;
    /**
     * metric value argument
     */
    public static final int METRIC_VALUE_TOKEN;
    /**
     * metric-type keyword argument
     */
    public static final int METRIC_TYPE_TOKEN;

    /**
     * metric-type value argument
     */
    public static final int METRIC_TYPE_VALUE_TOKEN;
    /**
     * route_map keyword argument
     */
    public static final int ROUTE_MAP_KEYWORD_TOKEN;

    /**
     * rout map name argument
     */
    public static final int ROUTE_MAP_NAME_TOKEN;

    /**
     * Reference to the root node of the grammar
     */
    public static final int ROOT_TOKEN;

    // internal token counter
    static int counter=0;

    static {
        DEFAULT_INFORMATION_TOKEN = counter++;
        ORIGINATE_TOKEN           = counter++;
        ALWAYS_TOKEN              = counter++;
        METRIC_TOKEN              = counter++;
        METRIC_VALUE_TOKEN        = counter++;
        METRIC_TYPE_TOKEN         = counter++;
        METRIC_TYPE_VALUE_TOKEN   = counter++;
        ROUTE_MAP_KEYWORD_TOKEN   = counter++;
        ROUTE_MAP_NAME_TOKEN    = counter++;

        // ROOT_TOKEN reuses the final counter value, 9, so it comes right after
        // ROUTE_MAP_NAME_TOKEN at 8 with no gap.
        ROOT_TOKEN                = counter;
    }

    final int mandatoryArgs = 1;
    final int optionalArgs  = 1;
    final int keywordArgs   = 1;
    final int valueArgs     = 1;

    /**
     * Slots start at 1 and every keyword and every value takes one slot. This gives always 1,
     * metric 2, metric value 3, metric-type 4, metric-type value 5 and route-map 6.
     */
    final int argIndexBase  = 1;

    private DistanceRegistry context;


    public DefaultInformationCommand(DistanceRegistry context) {
        this.context = context;
        defineGrammar();
        registerWithContext();
    }

    private void registerWithContext() {
        context.registerCommand("default-information", this);
    }

    /*
     * parses the default-information command
     */

    @Override
    public Object execute(CommandArgs args) {
        // Only the options named on the line are written. Metric, metric type and route map keep
        // whatever values the settings already held when their keyword is absent, while always is
        // set true or false on every call.
        DistanceSettings settings = context.getDistanceConfig().getDefaultInformationSettings();

        settings.setEnabled(true);

        settings.setAlways(args.getInt(argIndexBase) == 1);

        if (args.getInt(argIndexBase + keywordArgs) == 1) {
            settings.setMetric(args.getInt(argIndexBase + keywordArgs + valueArgs));
        }
        if (args.getInt(argIndexBase + keywordArgs * 2 + valueArgs) == 1) {
            settings.setMetricType(args.getInt(argIndexBase + (keywordArgs + valueArgs) * 2));
        }

        if (args.getInt(argIndexBase + keywordArgs * 3 + valueArgs * 2) == 1) {
            // The route-map name is read through getString at slot 1, separately from the always
            // flag, which getInt reads at slot 1.
            settings.setRouteMap(args.getString(argIndexBase));
        }

        return null;
    }

    /*
     * constructs grammar for default-information command
     */

    public void defineGrammar() {

        defineRoot(ROOT_TOKEN);
        defineString(ROUTE_MAP_NAME_TOKEN, ROOT_TOKEN, -1, argIndexBase,
            "Route map name");
        // 1 + keywordArgs * 3 + valueArgs * 2 works out to 6, the slot execute tests before it
        // reads the route-map name.
        defineKeyword(ROUTE_MAP_KEYWORD_TOKEN, ROUTE_MAP_NAME_TOKEN, ROOT_TOKEN,
            1 + keywordArgs * 3 + valueArgs * 2, argIndexBase,
            "route-map", "route-map keyword");
        // The metric-type value is stored at 1 + (1 + 1) * 2 = 5 and accepts values from 0 up to
        // Integer.MAX_VALUE.
        defineInt(METRIC_TYPE_VALUE_TOKEN, ROUTE_MAP_KEYWORD_TOKEN, -1,
            1+(keywordArgs + valueArgs)*2,
            0, Integer.MAX_VALUE, "metric-type value");
        defineKeyword(METRIC_TYPE_TOKEN, METRIC_TYPE_VALUE_TOKEN,
            ROUTE_MAP_KEYWORD_TOKEN,
            1+keywordArgs*2+valueArgs, argIndexBase,
            "metric-type", "metric-type keyword");
        defineInt(METRIC_VALUE_TOKEN, METRIC_TYPE_TOKEN, -1,
            1+(keywordArgs + valueArgs), 0,
            Integer.MAX_VALUE, "metric value");
        defineKeyword(METRIC_TOKEN, METRIC_VALUE_TOKEN, METRIC_TYPE_TOKEN,1+keywordArgs, argIndexBase,
            "metric", "metric keyword");

        defineKeyword(ALWAYS_TOKEN, METRIC_TOKEN, METRIC_TOKEN, 1, 1,
            "always", "always keyword");
        defineLiteral(ORIGINATE_TOKEN, ALWAYS_TOKEN, -1,
            "originate", "originate keyword ");
        defineLiteral(DEFAULT_INFORMATION_TOKEN, ORIGINATE_TOKEN,
            -1, "default-information", "default-information keyword ");
    }
}
