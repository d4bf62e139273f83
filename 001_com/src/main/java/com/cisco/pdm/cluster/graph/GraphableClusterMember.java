/*
 * Holds the status of one cluster member, filled in by parseResponse from a pipe-separated reply
 * and exposed to JSON through the annotated fields and getters. parseResponse walks the reply as
 * label and value pairs. It stores the addresses, role, version, uptime and interface status, then
 * hands the reported name and role to handleRoleChange, which keeps the config file setting in
 * AppState pointed at the master. The environment status is never parsed here and changes only
 * through its setter. No query, key or graph groups are built, so those overrides return null.
 */
package com.cisco.pdm.cluster.graph;

import com.cisco.pdm.home.DeviceInfoPanel;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.Measure;
import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.support.DeviceContext;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

public class GraphableClusterMember extends HistoryMonitor {
	public final static String memberPrefix = "Cluster Member ";
	public final static String allUpStatus = "All Up";
	public final static String someDownStatus = "Some Down";

	@JsonProperty("memberName")
	private String memberName;

	@JsonProperty("ipAddress")
	private String ipAddress;

	/**
	 * Rebuilt on every parse; when the reply says None it holds a single "" entry.
	 */
	private ArrayList<String> ipv6Addresses = new ArrayList<String>();

	@JsonProperty("role")
	private String role;

	@JsonProperty("version")
	private String version;

	private long uptime;

	private String environmentStatus;

	private String interfaceStatus;

	public GraphableClusterMember(final String memberName, final ServiceContext serviceContext) {
		// The object name becomes "Cluster Member " followed by the member name.
		this(memberName, memberPrefix, serviceContext);
	}

	/**
	 * Lets subclasses choose the prefix placed before the member name in the object name.
	 */
	protected GraphableClusterMember(final String memberName, final String memberPrefix, final ServiceContext serviceContext) {
		super(memberPrefix + memberName, serviceContext);
		this.memberName = memberName;
	}

	@Override
	public ObjectType getKind() {
		return ObjectType.CLUSTER_MEMBER;
	}

	@Override
	@JsonProperty("selfLink")
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	public String getSelfLink() {
		return "/api/monitoring/cluster/members/" + RestUtils.encodeForUrl(memberName, logger);
	}

	@JsonProperty("ipv6Address")
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	public ArrayList<String> getIpv6Addresses() {
		// Returns null when the list is empty or holds only the "" placeholder from a None reply,
		// so the NON_NULL rule drops the field from the JSON; a list such as ["fe80::1"] is
		// returned unchanged.
		if ((ipv6Addresses != null) && ((ipv6Addresses.size() == 0) || ((ipv6Addresses.size() == 1) && ("".equals(ipv6Addresses.get(0)))))) {
			return null;
		}

		return ipv6Addresses;
	}

	@Override
	public void parseResponse(final String response) {
		// Cleared first so addresses from the previous reply do not pile up.
		ipv6Addresses.clear();

		StringTokenizer tokenizer = new StringTokenizer(response, "|");
		String token = tokenizer.nextToken();
		// handleRoleChange compares against this name taken from the reply, not against the stored
		// memberName.
		String name = tokenizer.nextToken();

		token = tokenizer.nextToken();

		this.ipAddress = tokenizer.nextToken();

		if (ipAddress.equals("None")) {
			ipAddress = "";
		}

		token = tokenizer.nextToken();

		// Reads IPv6 values until the ROLE label; a None value ends the list with one "" entry,
		// and the token after it is then read as the label.
		while (true) {
			token = tokenizer.nextToken();
			if (token.equals("None")) {
				ipv6Addresses.add("");
				token = tokenizer.nextToken(); // ROLE
				break;
			} else if (token.equals("ROLE")) {
				break;
			}
			ipv6Addresses.add(token);
		}

		if (token.equals("ROLE")) {
			token = tokenizer.nextToken();
			this.role = token;
		} else {
			// When ROLE is not found, role keeps its value from the previous parse.
			System.out.println("Something wrong with the asdm_handler output in the CLUSTER_MEMBER tag.");
		}

		handleRoleChange(name, this.role);

		token = tokenizer.nextToken();

		this.version = tokenizer.nextToken();

		token = tokenizer.nextToken();

		// A bad uptime is logged and the previous uptime is kept, while the rest of the parse
		// continues.
		try {
			String up_time = tokenizer.nextToken();
			this.uptime = Long.parseLong(up_time);
		} catch (Exception ex) {
			DeviceContext.logError("GraphableClusterMember.parse_metrics(): UPTIME:" + response);
		}

		token = tokenizer.nextToken();

		String s = tokenizer.nextToken();

		// Any status other than exactly OK is reported as Some Down.
		if (s.equals("OK")) {
			interfaceStatus = allUpStatus;
		} else {
			interfaceStatus = someDownStatus;
		}
	}

	/**
	 * A member reporting MASTER under a name that differs from the stored config file switches the
	 * setting to that name. A member reporting any other role that was the stored master only gets
	 * a log entry. Nothing changes while no config file is set.
	 */
	protected void handleRoleChange(final String name, final String role) {
		if (role.equalsIgnoreCase("MASTER")) {
			if (AppState.getConfigFile() != null && !AppState.getConfigFile().equals(name)) {
				DeviceContext.logInfo("GraphableClusterMember role changed, new master is now " + name);
				AppState.setConfigFile(name);
			}
		} else {
			if (AppState.getConfigFile() != null && AppState.getConfigFile().equals(name)) {
				DeviceContext.logInfo("GraphableClusterMember role changed, old master " + name + " becomes slave");
			}
		}
	}

	/**
	 * Create a query to send to asdm_handler.
	 * 
	 * @param query The query to send to asdm_handler.
	 */
	@Override
	public Measure createQuery(final String query) {
		// Builds no query of its own; values arrive only through parseResponse.
		return null;
	}

	/**
	 * Not used for this object.
	 * 
	 * @param baseName The base name of the data source. It is not used here.
	 * @param index The index number of the data source. It is not used here.
	 * @return Always null.
	 */
	@Override
	public String buildKey(final String baseName, final int index) {
		return null;
	}

	/**
	 * @return Always null. There are no metrics.
	 */
	@Override
	public Vector getGroups() {
		return null;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public ArrayList<String> getIpv6AddressList() {
		return ipv6Addresses;
	}

	public String getRole() {
		return role;
	}

	public void setRole(final String role) {
		this.role = role;
	}

	public String getVersion() {
		return version;
	}

	public long getUptime() {
		return uptime;
	}

	@JsonProperty("uptime")
	public String getUptimeText() {
		return DeviceInfoPanel.formatUptime(uptime);
	}

	@JsonProperty("environmentStatus")
	public String getEnvironmentStatus() {
		return environmentStatus;
	}

	public void setEnvironmentStatus(final String environmentStatus) {
		this.environmentStatus = environmentStatus;
	}

	@JsonProperty("interfaceStatus")
	public String getInterfaceStatus() {
		return interfaceStatus;
	}

	@JsonProperty("lastJoinCluster")
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	public String getLastJoinTime() {
		// Looks up the setting stored under the member name; a null result is left out of the JSON
		// by the NON_NULL rule.
		return AppState.getSetting(memberName);
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer("ClusterMember [");

		buf.append(" memberName=" + this.memberName);
		buf.append(" ipAddress=" + this.ipAddress);
		buf.append(" ipv6Address=" + this.ipv6Addresses);
		buf.append(" role=" + this.role);
		buf.append(" version=" + this.version);
		buf.append(" uptime=" + this.uptime);
		buf.append(" envStatus=" + this.environmentStatus);
		buf.append(" healthStatus=" + this.interfaceStatus);
		buf.append(" ]");

		return buf.toString();
	}
}
