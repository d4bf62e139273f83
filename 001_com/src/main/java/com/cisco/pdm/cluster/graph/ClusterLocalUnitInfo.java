/*
 * Holds the local cluster unit's name, role, uptime, IPv4 system address and any IPv6 addresses,
 * parsed from a pipe-delimited response and exposed through Jackson properties. parseResponse does
 * not fill the object it is called on. It fetches the monitor registered under
 * CLUSTER_LOCAL_UNIT_NAME from MetricRegistry and writes through that instance's setters, so the
 * registered instance is the one whose state changes. The query, key and group hooks return null,
 * so this monitor supplies parsed fields rather than graph series.
 */
package com.cisco.pdm.cluster.graph;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.Measure;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.home.DeviceInfoPanel;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Parse and store the local unit information in an  ASA Cluster.
 * 
 *
 */
public class ClusterLocalUnitInfo extends HistoryMonitor
{	
	
	public static final String CLUSTER_LOCAL_UNIT_NAME = "Cluster Local Unit Info";
	@JsonProperty("unitName")
	private String	unitName;
	@JsonProperty("role")
	private String	role;
	
	/**
	 * getUptime publishes this value under "uptime" as formatted text, while getUptimeSeconds
	 * returns the raw seconds.
	 */
	private long	uptimeSeconds;
	@JsonProperty("systemIP")
	private String	systemIp;
	/**
	 * Starts empty and is cleared at the start of each parse, so addresses from earlier responses
	 * do not accumulate.
	 */
	private ArrayList<String>	systemIpv6Values = new ArrayList<String>();

	/**
	 * Create a ClusterLocalUnitInfo Monitor.
	 * 
	 * @param context
	 */
	public ClusterLocalUnitInfo(ServiceContext context)
	{
		super(CLUSTER_LOCAL_UNIT_NAME, context);
	}
	
	

	@Override
	public ObjectType getKind() {
		return ObjectType.CLUSTER_LOCAL_UNIT;
	}
	
	@Override
	@JsonProperty("selfLink")
	@JsonInclude(value=JsonInclude.Include.NON_NULL)
	public String getSelfLink()
		{
		return "/api/monitoring/cluster/localunit";
		}
	
	/**
	 * @return the ipv6 array list, or null if it holds no address
	 */
	@JsonProperty("systemIPv6")
	@JsonInclude(value=JsonInclude.Include.NON_NULL)
	public ArrayList<String> getSystemIpv6(){
		// An empty list, or a list whose only entry is an empty string, counts as no address.
		// Returning null then lets NON_NULL leave the systemIPv6 property out.
		if ((systemIpv6Values !=null) && ((systemIpv6Values.size() == 0)||((systemIpv6Values.size() == 1) && ("".equals(systemIpv6Values.get(0)))))){
			return null;
		}
		
		return systemIpv6Values;
	}

	/**
	 * Parse the unit info from the given String
	 * 
	 * @param s
	 */
	@Override
	public void parseResponse(String s)
	{
		ClusterLocalUnitInfo localUnitInfo = (ClusterLocalUnitInfo) MetricRegistry.findMetric(CLUSTER_LOCAL_UNIT_NAME);
		localUnitInfo.clearSystemIpv6();
		// Fields are read by position: 3 is the unit name, 5 the role, 7 the uptime, 10 the system
		// IP, and 12 the first IPv6 address or "None". Tokens 1, 2, 4, 6, 8, 9 and 11 are skipped.
		// StringTokenizer drops empty fields, so an empty column shifts every later field. Fewer
		// than twelve tokens makes nextToken throw NoSuchElementException.
		StringTokenizer st = new StringTokenizer(s,"|");
		st.nextToken();
		st.nextToken();
		
		localUnitInfo.setUnitName(st.nextToken());
		
		st.nextToken();
		String token = st.nextToken();
		// Only the upper-case MASTER and SLAVE values are recased. Any other role token is stored
		// exactly as received.
		if ("MASTER".equals(token))
		{
			token = "Master";
		}
		else if ("SLAVE".equals(token))
		{
			token = "Slave";
		}
		localUnitInfo.setRole(token);
		
		st.nextToken();
		token = st.nextToken();
		// A non-numeric uptime is logged and skipped, which keeps the previous uptime value, and
		// parsing continues with the next fields.
		try
		{
			long uptime = Long.parseLong(token);
			localUnitInfo.setUptimeSeconds(uptime);
		}
		catch (NumberFormatException nfe)
		{
			DeviceContext.logInfo("Something wrong with the CLUSTER_INFO format: UPTIME found: " + token);
		}
		st.nextToken();
		st.nextToken();
		
		localUnitInfo.setSystemIp(st.nextToken());
		st.nextToken();
		token = st.nextToken();
		// "None" means there is no IPv6 address. The list then stays empty and getSystemIpv6
		// returns null.
		if (!"None".equals(token))
		{
			localUnitInfo.addSystemIpv6(token);
			
			// every remaining token is a further IPv6 address
			if (st.hasMoreTokens())
				{
				token = st.nextToken();
				while (token != null)
					{
					localUnitInfo.addSystemIpv6(token);
					
					if(!st.hasMoreTokens())
						{
						break;
						}
					else
						{
						token = st.nextToken();
						}
					}
				}
		}
		
	}
	
	@Override
	public Measure createQuery(String name)
	{
		return null;
	}

	@Override
	public String buildKey(String text, int size)
	{
		return null;
	}

	@Override
	public Vector getGroups()
	{
		return null;
	}
	
	/**
	 * @return unitName
	 */
	public String getUnitName()
	{
		return unitName;
	}

	/**
	 * @param unitName FW unit
	 */
	public void setUnitName(String unitName)
	{
		this.unitName = unitName;
	}

	/**
	 * @return role
	 */
	public String getRole()
	{
		return role;
	}

	/**
	 * @param role role of this FW
	 */
	public void setRole(String role)
	{
		this.role = role;
	}

	/**
	 * @return uptimeSeconds
	 */
	public long getUptimeSeconds()
	{
		return uptimeSeconds;
	}
	
	/**
	 * @return uptime
	 */
	@JsonProperty("uptime")
	public String getUptime()
	{
		return DeviceInfoPanel.formatUptime(uptimeSeconds);
	}

	/**
	 * @param uptimeSeconds Up Time in seconds
	 */
	public void setUptimeSeconds(long uptimeSeconds)
	{
		this.uptimeSeconds = uptimeSeconds;
	}

	/**
	 * @return systemIp
	 */
	public String getSystemIp()
	{
		return systemIp;
	}

	/**
	 * @param systemIp System IP
	 */
	public void setSystemIp(String systemIp)
	{
		this.systemIp = systemIp;
	}

	/**
	 * @return systemIpv6Values
	 */
	public ArrayList<String> getSystemIpv6Values()
	{
		return systemIpv6Values;
	}

	/**
	 * @param systemIpv6Value System IP V6 address
	 */
	public void addSystemIpv6(String systemIpv6Value)
	{
		systemIpv6Values.add(systemIpv6Value);
	}
	
	/**
	 * Clears the system IPv6 addresses
	 */
	public void clearSystemIpv6()
	{
		systemIpv6Values.clear();
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("ClusterLocalUnitInfo [");
		sb.append(" unitName=");
		sb.append(unitName);
		sb.append(" role=");
		sb.append(role);
		sb.append(" uptime=");
		// Shows the formatted uptime, not the raw seconds, and prints the IPv6 list even when it
		// is empty.
		sb.append(DeviceInfoPanel.formatUptime(uptimeSeconds));
		sb.append(" systemIP=");
		sb.append(systemIp);
		sb.append(" systemIPv6=");
		sb.append(systemIpv6Values.toString());
		sb.append(" ]");
		
		return sb.toString();
	}

	

}
