package com.cisco.pdm.perfmon.cluster;

import com.cisco.pdm.dashboard.GeneralInfoPanel;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.metrics.DataSource;
import com.cisco.pdm.metrics.PerfmonBase;
import com.cisco.pdm.pdmdata.DeviceContext;
import com.cisco.pdm.rest.docs.RestUtils;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * ClusterMember represents the device info data for a single cluster member.
 * It provides REST support for the cluster member resources.
 */
public class ClusterMember extends PerfmonBase {

    /** The prefix used to identity all cluster member data names */
    public static final String  CLUSTER_MEMBER_PREFIX = "Cluster Member ";

	/** Text used for interface status summary health */
	public static final String	ALL_UP = "All Up" ;
	
	/** Text used for interface status summary health */
	public static final String	SOME_DOWN = "Some Down" ;
	
	/** The name used to identify the members in the cluster */
	@JsonProperty("memberName")
    private String memberName ;

	/** The IP address of the cluster member */
	@JsonProperty("ipAddress")
    private String ipAddress ;
    
	/** The IPv6 addresses of the cluster member */
	private ArrayList<String> ipv6Addresses = new ArrayList<String>() ;

	/** The role of cluster member (MASTER|SLAVE) */
	@JsonProperty("role")
    private String role ;

	/** The version of the cluster member */
	@JsonProperty("version")
    private String version ;

    /** The uptime of the cluster member */
    private long uptime ;

    /** The environment status of the cluster member */
    private String environmentStatus ;
    
    /** The interface status of the cluster member */
    private String interfaceStatus ;
	
    /** 
     * Construct a default ClusterMember object with the given name
     * @param memberName The cluster member name for the cluster member being represented
     */
    public ClusterMember(String memberName, DeviceContext d) {
        // The data name becomes "Cluster Member " + memberName.
        this(memberName, CLUSTER_MEMBER_PREFIX, d);
    }

    /**
     * Subclasses supply their own name prefix here. memberName is kept without the prefix for
     * links and lookups.
     */
    protected ClusterMember(String memberName, String prefix, DeviceContext d) {
        super(prefix + memberName, d);
        this.memberName = memberName;
    }

    @Override
    public ObjectType getType() { return ObjectType.CLUSTER_MEMBER; }

    @Override
    @JsonProperty("selfLink")
	@JsonInclude(JsonInclude.Include.NON_NULL)
    public String getSelfLink() { return "/api/monitoring/cluster/members/" + RestUtils.encodeName(memberName, deviceId); }

	@JsonProperty("ipv6Address")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public ArrayList<String> getIpv6Address() {
        // Returns null, so the JSON field is dropped, when there are no addresses or only the ""
        // placeholder that parseSample stores for "None".
        if (ipv6Addresses != null &&
                (ipv6Addresses.size() == 0 || (ipv6Addresses.size() == 1 && "".equals(ipv6Addresses.get(0))))) {
            return null;
        }

		return ipv6Addresses ;
	}
    
	/**
	 * Parse the cluster member data string into its components
	 * @param data The String of cluster member data to parse
	 */
    @Override
    public void parseSample(String data) {
        StringTokenizer st;
        String token = "";
        String value = "";
		
        // Cleared on every sample so that addresses do not pile up across samples.
        ipv6Addresses.clear();
        
        st = new StringTokenizer(data, "|");

        // The data is read as key/value tokens. A token that is not a known key is passed over by
        // itself.
        while(st.hasMoreTokens()) {
            token = st.nextToken();
            if(token.equals("CLUSTER_MEMBER"))
                st.nextToken(); // Skip the value
            else if(token.equals("IP")) {
                value = st.nextToken();
                // "None" is stored as an empty string, not null.
                if(value.equals("None"))
                    ipAddress = "";
                else
                    ipAddress = value;
            }
            else if(token.equals("IPV6")) {
				value = st.nextToken();
				if(value.equals("None"))
					ipv6Addresses.add("");
				else
				{
					// Every token up to "ROLE" is an IPv6 address, and the role value is read here
					// because ROLE is used up by this loop. For example, "IPV6|a|b|ROLE|MASTER"
					// gives addresses [a, b] and role MASTER. If "ROLE" never follows,
					// NoSuchElementException is thrown.
					while(!value.equals("ROLE"))
					{
						ipv6Addresses.add(value);
						value = st.nextToken();
					}
					role = st.nextToken();
				}
            }
			else if (token.equals("ROLE"))
				role = st.nextToken();
            else if(token.equals("VERSION"))
                version = st.nextToken();
            else if(token.equals("UPTIME")) {
                // A non-numeric value throws NumberFormatException.
                uptime = Long.parseLong(st.nextToken());
            }
            else if (token.equals("HEALTH_STATUS")) {
                // Any value other than "OK" is reported as SOME_DOWN.
                value = st.nextToken();
				// Set the interface status of the member
				interfaceStatus = "OK".equals(value) ? ALL_UP : SOME_DOWN ;
			}
        }
    }

    /**
     * Framework for allowing a cluster member instance to cache the last active
     * master node and provide logging on changes.
     * @param memberName
     * @param role
     */
    protected void updateMasterRole(String memberName, String role) {
        // Nothing is stored or logged while FeatureFlags2 has no master name yet. When a member
        // leaves MASTER it is only logged, and the stored name is left as it was.
        if (role != null && role.equalsIgnoreCase("MASTER")) {
            // Check if we have seen this role change yet
            if (AppState.getConfigFile() != null && !AppState.getConfigFile().equals(memberName))
            {
                // If we get here the master role changed, log it so we know when it happens
                Log.info("GraphableClusterMember role changed, new master is now " + memberName);
                AppState.setMasterName(memberName);
            }
        } else if (AppState.getConfigFile() != null && AppState.getConfigFile().equals(memberName))
        {
            Log.info("GraphableClusterMember role changed, old master " + memberName + " becomes slave");
        }
    }

    /**
     * A cluster member has no graph sources, sample source or label, so these all return null.
     */
    @Override
    public DataSource newSample(String data) { return null ; }

    @Override
    public String getLabel(String cp, int n) { return null ; }

    @Override
    public Vector getSources() { return null ; }

    public String getMemberName() { return memberName ; }

    public String getIpAddress() { return ipAddress ; }

    public ArrayList<String> getIpv6Addresses() { return ipv6Addresses ; }

    public String getRole() { return role ; }

    public void setRole(String role) { this.role = role ; }

    public String getVersion() { return version ; }

    public long getUptime() { return uptime ; }

    /**
     * Serialized as "uptime" in formatted text rather than as the raw count.
     */
    @JsonProperty("uptime")
    public String getUptimeText() {
    	return GeneralInfoPanel.formatUptime(uptime) ;
    }

	@JsonProperty("environmentStatus")
    public String getEnvironmentStatus() { return environmentStatus ; }

    public void setEnvironmentStatus(String environmentStatus)
    { this.environmentStatus = environmentStatus ; }

	@JsonProperty("interfaceStatus")
    public String getInterfaceStatus() { return interfaceStatus ; }
    
	/**
	 * When this cluster member last joined the cluster
	 */
	@JsonProperty("lastJoinCluster")
	@JsonInclude(JsonInclude.Include.NON_NULL)
    public String getLastJoinCluster() {
    	// Read from FeatureFlags2 by member name on every call, not held on this object.
    	return AppState.getLastJoinCluster(memberName);
    }

	/**
	 * Return the state of the ClusterMember object
	 * @return String containing the state of the ClusterMember object
	 */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("ClusterMember [");

        sb.append(" memberName=" + memberName);
        sb.append(" ipAddress=" + ipAddress) ;
        sb.append(" ipv6Address=" + ipv6Addresses) ;
        sb.append(" role=" + role) ;
        sb.append(" version=" + version);
        sb.append(" uptime=" + uptime) ;
		sb.append(" envStatus=" + environmentStatus) ;
		sb.append(" healthStatus=" + interfaceStatus) ;
        sb.append(" ]");

        return sb.toString() ;
    }
}
