/*
 * Tracks the fans of two power supplies. parseResponse stores speed and state as values[0..1] for
 * slot 1 and values[2..3] for slot 2, marking an absent supply with NOT_PRESENT_STATUS. getFans
 * turns these pairs into JSON readings.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Fan RPM values of two power supplies, kept as pairs of speed and state.
 */
public class PowerSupplyFan extends EnvironmentMonitor
{
	public static final String rpmUnit = "RPM";

	public static String defaultName = "Power Supply Fan";

	public class FanReading
	{
		@JsonProperty("fanNumber")
		int fanNumber;
		@JsonProperty("status")
		String status;
		@JsonProperty("revolutionsPerMinute")
		long revolutionsPerMinute;

	}

	@JsonProperty("powerSupplyFans")
	public List<FanReading> getFans()
	{
		List<FanReading> fans = new ArrayList<FanReading>();
		for(int iFan = 1; iFan < values.length; iFan += 2)
		{
			// State codes 0 and 3 yield no reading, so fan numbers can have gaps. Any other code
			// must be a valid index into STATUS_LABELS.
			if(values[iFan] == 0 || values[iFan] == 3)
				continue;
			FanReading f = new FanReading();
			f.fanNumber = (iFan + 1) / 2;
			f.status = STATUS_LABELS[(int)values[iFan]];
			f.revolutionsPerMinute = values[iFan - 1];
			fans.add(f);
		}
		return fans;
	}

	public PowerSupplyFan(ServiceContext host)
	{
		super(defaultName, 4, new String[] { "Slot 1", "Slot 1 State", "Slot 2", "Slot 2 State" },
				new String[] { "PS1", "PS1S", "PS2", "PS2S" }, host);
	}

	/**
	 * Creates the monitor under the given display name.
	 */
	public PowerSupplyFan(String name, ServiceContext host)
	{
		super(name, 4, new String[] { "Slot 1", "Slot 1 State", "Slot 2", "Slot 2 State" },
				new String[] { "PS1", "PS1S", "PS2", "PS2S" }, host);
	}

	@Override
	public void parseResponse(String response)
	{
		boolean reported = false;
		StringTokenizer tokens = new StringTokenizer(response, "|");
		tokens.nextToken();
		tokens.nextToken();
		String label = tokens.nextToken();
		if(label.equals(metricKeys[0]))
		{
			String s = tokens.nextToken();
			// After the first key, meeting the second key at once means slot 1 sent no data.
			// Setting reported lets slot 2 be parsed without reading another key.
			if(s.equals(metricKeys[2]))
			{
				// first supply not present; the token read already names the second one
				values[1] = NOT_PRESENT_STATUS;
				values2.add(new Long(values[1]));
				reported = true;
			}
			else
			{
				values[0] = parseRpm(s);
				values[1] = statusCode(tokens.nextToken());
				values2.add(new Long(values[1]));
			}
		}
		else if(label.equals(metricKeys[2]))
			reported = true;
		// The short-circuit keeps nextToken from running when reported is set, so the second key
		// is not consumed twice. With "h|h|metricKeys[0]|3500 RPM|s|metricKeys[2]|3400 RPM|s", the
		// values become 3500, state, 3400, state.
		if(reported || tokens.nextToken().equals(metricKeys[2]))
		{
			if(tokens.hasMoreTokens())
			{
				values[2] = parseRpm(tokens.nextToken());
				values[3] = statusCode(tokens.nextToken());
			}
			else
			{
				values[3] = NOT_PRESENT_STATUS;
			}
		}
		recordAll();
		parseMetricTokens(tokens);
	}

	private long parseRpm(String s)
	{
		// Removes the first RPM and trims spaces, so "3500 RPM" gives 3500; text that is not a
		// number makes parseLong throw NumberFormatException.
		String number = s.replaceFirst(rpmUnit, "").trim();
		return Long.parseLong(number);
	}

	@Override
	public ObjectType getKind()
	{
		return ObjectType.PS_FAN;
	}
}
