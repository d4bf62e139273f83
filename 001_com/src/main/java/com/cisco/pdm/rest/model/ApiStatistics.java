/*
 * Exposes REST API request metrics as a JSON map under "Statistics", copied from the counters kept
 * in BaseResource; the inherited kind and objectId are left out of the JSON.
 */
package com.cisco.pdm.rest.model;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

@JsonIgnoreProperties({"kind", "objectId"})
public class ApiStatistics 
 extends ConfigObject
{

	@JsonProperty(value = "Statistics", required=true)
	private Map<String, String> statistics = new HashMap<String, String>();
	
	@Override
	public void generateDelete(Vector<ConfigSetting> settings)
	{
	}

	@Override
	public void generateDelta(ConfigObject other, Vector<ConfigSetting> settings)
	{
	}
	
	public void fillStatistics()
	{
		// The map stays empty until this runs, so call it before serializing; each number is
		// turned into a string by concatenation.
		statistics.put("numberOfSuccessfulApiRequests", "" + BaseResource.getSuccessCount());
		statistics.put("numberOfFailedApiRequests", "" + BaseResource.getErrorCount());
		statistics.put("lastResponseTimeInMillis", "" + BaseResource.getLastRequestTime());
		statistics.put("avgResponseTimeInMillis", "" + BaseResource.getAverageTime());
	}
	
	public void resetCounters()
	{
		// Resets the shared metrics in BaseResource, which later fillStatistics calls read.
		BaseResource.resetMetrics();
	}
}
