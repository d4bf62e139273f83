/*
 * Turns the status tokens of a pipe-separated power-input response into two values through
 * statusCode, records them and passes any remaining tokens on as metric history. Both constructors
 * use the same two labels; one uses a fixed group name and the other a name from the caller.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.pdmdata.ServiceContext;

import java.util.StringTokenizer;

/**
 * PowerInputStats monitor class
 */
public class  PowerInputStats extends EnvironmentMonitor {
    public static String POWER_INPUT_GROUP =  "Power Input";

    public PowerInputStats(ServiceContext serviceContext) {
        super(POWER_INPUT_GROUP, 2, new String[]{"Primary", "Reduntant"}, serviceContext);
    }
    public PowerInputStats (String groupName, ServiceContext serviceContext) {
        super(groupName, 2, new String[]{"Primary", "Reduntant"}, serviceContext);
    }

    @Override
    public  void parseResponse(String response) {
        StringTokenizer t = new StringTokenizer(response, "|");
        t.nextToken();//skip the leading field
        for (int i = 0; i < metricNames.length; i++) {
            if ((t.hasMoreTokens())) {
                String s = t.nextToken();
                // If the response has fewer tokens, the missing slots are neither read nor reset
                // and keep their earlier values.
                values[i] = statusCode(s);
            }
        }
        recordAll();
        parseMetricTokens(t);
    }
}
