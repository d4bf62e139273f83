/*
 * Turns a pipe-delimited fan report into six slots, where even slots hold a fan's RPM and odd
 * slots its state code. It then exposes the fans as JSON entries. parseResponse first marks every
 * state slot as not present, then reads header, RPM and status triples, matching each header
 * against the even keys. getChassisFans reads the same slots back.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ChassisFan extends EnvironmentMonitor {
    public class FanEntry {
        @JsonProperty("fanNumber")
        int fanNumber;

        @JsonProperty("status")
        String status;

        @JsonProperty("revolutionsPerMinute")
        long revolutionsPerMinute;
    }

    @JsonProperty("chassisFans")
    public List<FanEntry> getChassisFans() {
        List<FanEntry> fans = new ArrayList<>();

        // Odd slots hold the fan states, the slot before each holds its RPM
        for (int v = 1; v < values.length; v += 2) {
            if ((values[v] != 0) && (values[v] != 3)) { // Skip state codes 0 and 3
                FanEntry fan = new FanEntry();
                // Maps a state slot to a 1-based fan number, so v=1 gives fan 1 and v=5 gives fan
                // 3. The state code is then used directly as an index into STATUS_LABELS.
                fan.fanNumber = (v + 1) / 2;
                fan.status = EnvironmentMonitor.STATUS_LABELS[(int) values[v]];
                fan.revolutionsPerMinute = values[v - 1];

                fans.add(fan);
            }
        }

        return fans;
    }

	public static final String rpmUnit ="RPM";
	
	public ChassisFan(ServiceContext dataSource) {
        super(defaultName, 6, new String[]{"FAN 1", "FAN 1 State", "FAN 2", "FAN 2 State", "FAN 3", "FAN 3 State"},
                new String[]{"FAN1", "FAN1S", "FAN2", "FAN2S", "FAN3", "FAN3S"}, dataSource);
	}
	
	public ChassisFan(String displayName, ServiceContext dataSource) {
        super(displayName, 6, new String[]{"FAN 1", "FAN 1 State", "FAN 2", "FAN 2 State", "FAN 3", "FAN 3 State"},
                new String[]{"FAN1", "FAN1S", "FAN2", "FAN2S", "FAN3", "FAN3S"}, dataSource);
	}

	@Override
	public void parseResponse(String response) {
		if ((response == null)||("".equals(response))) {
			return;
		}
		
		StringTokenizer tokens = new StringTokenizer(response, "|");
		tokens.nextToken(); // skip header token
		tokens.nextToken(); // skip header token
		String fanHeader = null;
		boolean parseError = false;
		// Only the state slots are reset, so a fan missing from this response shows
		// NOT_PRESENT_STATUS while its RPM slot keeps the last value.
		for (int x = 0; x < values.length; x+=2) {
			values[x+1] = NOT_PRESENT_STATUS;
		}
                
		// Example: after the two headers, "FAN2|900 RPM|OK" matches index 2, stores 900 in slot 2,
		// then stores statusCode("OK") in slot 3.
		while (tokens.hasMoreTokens()) {
			if (!parseError) {
				fanHeader = tokens.nextToken();	
			}
			int keyThatMatches;
			try {
				keyThatMatches = findFanIndex(fanHeader);
				parseError = false;
				fanHeader = tokens.nextToken();
				long rpmValue = parseRpm(fanHeader);
				// A header with no matching key still has its RPM parsed and its status token
				// consumed, which keeps the following triples aligned.
				if (keyThatMatches >= 0) {
					values[keyThatMatches] = rpmValue;
				}
			} catch (NumberFormatException nfe) {
				// the rejected token is tried as the next fan header
				parseError = true;
				continue;
			}
			String status = tokens.nextToken();
			if (keyThatMatches < 0) {
				continue;
			}
			values[keyThatMatches+1]	= statusCode(status);
			values2.add(new Long(values[keyThatMatches+1]));
		}
		
		recordAll();
		parseMetricTokens(tokens);	
	}

	/**
	 * Returns the even RPM slot for a key, so "FAN2" gives 2. A null or unknown name gives -1,
	 * which matches no slot.
	 */
	private int findFanIndex(String nextName) {
		for (int f = 0; f < metricKeys.length; f+=2) {
			if (nextName==null) {
				continue;
			}
			if (nextName.equals(metricKeys[f])) {
				return f;
			}
		}
		return -1;
	}

	/**
	 * Removes the first "RPM" and surrounding spaces, so " 1200 RPM" gives 1200. Any other text
	 * throws NumberFormatException, which parseResponse handles.
	 */
	private long parseRpm(String rpm) throws NumberFormatException {
		String val = rpm.replaceFirst(rpmUnit, "");
		val = val.trim();
		return Long.parseLong(val);
	}

	public static String defaultName  = "Chassis Fan";
	@Override
    public ObjectType getKind() {
        return ObjectType.CHASSIS_FAN;
    }

}
