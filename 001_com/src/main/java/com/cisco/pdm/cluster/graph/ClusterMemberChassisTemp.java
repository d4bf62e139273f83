/*
 * Reports one cluster member's chassis temperature sensors. The constructor builds the display
 * name from the member name. parseResponse cuts the raw response so it starts at its CHASSISTEMP
 * section, then the inherited parser fills values. getChassisSensors reads those values back as
 * temperature and status pairs for the JSON output.
 */
package com.cisco.pdm.cluster.graph;

import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.monitor2.ChassisTemperatureMetric;
import com.cisco.pdm.monitor2.EnvironmentMonitor;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class ClusterMemberChassisTemp extends ChassisTemperatureMetric
{
	public static final String CLUSTER_MEMBER_PREFIX = "Cluster Member ";

	public static final String CHASSIS_TEMP_SUFFIX = " Chassis Temperature";


	private String memberName = null;

	public ClusterMemberChassisTemp(String memberName, int size, String[] labels, String[] abbrevs, ServiceContext host)
	{
		super(CLUSTER_MEMBER_PREFIX + memberName + CHASSIS_TEMP_SUFFIX, size, labels, abbrevs, host);
		this.memberName = memberName;
	}

	/**
	 * One sensor's entry in the chassisSensors JSON list; its fields are set only by
	 * getChassisSensors.
	 */
	class SensorReading
	{
		@JsonProperty("sensorNumber")
		int sensorNumber;
		@JsonProperty("temperatureInCelcius")
		int temperatureInCelcius;
		@JsonProperty("status")
		String status;
	}

	@Override
	public ObjectType getKind()
	{
		return ObjectType.CLUSTER_MEMBER_CHASSISTEMP;
	}
	
	@Override
	@JsonProperty("selfLink")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getSelfLink()
	{
		return buildSelfLink("chassistemp", memberName);
	}

	@JsonProperty("memberName")
	public String getMemberName()
	{
		return memberName;
	}
	
	@JsonProperty("chassisSensors")
	public List<SensorReading>getChassisSensors()
	{
		List<SensorReading> sensors = new ArrayList<SensorReading>();
		// Values hold pairs of temperature then status code, so each odd index ends a pair. With
		// four values, index 1 gives sensor 1 from values[0] and values[1], and index 3 gives
		// sensor 2 from values[2] and values[3]; a trailing unpaired value is skipped.
		for(int iSensor = 1; iSensor < values.length; iSensor += 2)
		{
			SensorReading t = new SensorReading();
			t.sensorNumber = (iSensor + 1) / 2;
			t.temperatureInCelcius = (int)values[iSensor - 1];
			t.status =  EnvironmentMonitor.statusName(values[iSensor]);
			sensors.add(t);
		}
		return sensors;
	}
	
	@Override
	public void parseResponse(String response)
	{
		// The response must contain CHASSISTEMP, or indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		response = response.substring(response.indexOf("CHASSISTEMP"));

		super.parseResponse(response);
	}

	@Override
	public String buildKey(String src, int dst)
	{
		return null;
	}
}
