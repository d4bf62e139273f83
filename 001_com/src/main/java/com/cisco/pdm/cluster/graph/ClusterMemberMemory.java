/*
 * Memory monitor for one cluster member, named prefix + id + " Memory". The constructor checks the
 * context's firewall once. When isPhaseTwo is true it sets legacyMemory, and parseResponse then
 * sends responses to parseMemory, which works out used memory from a free figure and a total held
 * in AppState's size map. Otherwise MemoryMetric parses them. In both paths the text before the
 * inherited separator is cut off first.
 */
package com.cisco.pdm.cluster.graph;

import com.cisco.pdm.support.AppState;
import com.cisco.pdm.monitor2.MemoryMetric;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.StringTokenizer;

/**
 * Handles memory information for the device within a cluster.
 *
 */
public class ClusterMemberMemory extends MemoryMetric {
	
		public static final String clusterMemberPrefix = "Cluster Member ";
		public static final String chassisBladePrefix = "Chasis Blade ";
		public static final String memorySuffix = " Memory";
		
		private boolean legacyMemory = false;
		private String memberId = null;
	

	public ClusterMemberMemory(String id, ServiceContext context) {
		this(id, clusterMemberPrefix, context);
		
	}
	
	protected ClusterMemberMemory(String id, String prefix, ServiceContext context) {
		super(prefix + id + memorySuffix, context);
		
		memberId = id;
		Firewall fwconfig = context.getFirewall();
		// A null firewall leaves legacyMemory false, so the MemoryMetric parser is used.
		if ((fwconfig != null) && (fwconfig.isPhaseTwo())) {
			legacyMemory = true;
		}
		
	}
	
	@Override
	public ObjectType getKind() {
		return ObjectType.CLUSTER_MEMBER_MEMORY;
	}

	@Override
	@JsonProperty("selfLink")
	@JsonInclude(value=JsonInclude.Include.NON_NULL)
	public String getSelfLink()
		{
		return buildSelfLink(MetricKeys.memory, memberId);
		}
		
	@Override
	public void parseResponse(String resultString) {
		if (legacyMemory) {
			parseMemory(resultString.substring(resultString.indexOf(separator)));
		} else {
			super.parseResponse(resultString.substring(resultString.indexOf(separator)));
		}
	}
	
	@Override
	public String buildKey(String name, int key) {
		return null;
	}
	
	/**
	 * @param resultString
	 */
	public void parseMemory(String resultString) {
		// The first token is the device key used to look up total memory. Tokens two to four are
		// skipped and the fifth is free memory. For example, a total of 2048 and a free value of
		// 512 store 512 in values[1] and 1536 in values[0].
		StringTokenizer stk = new StringTokenizer(resultString, "|");
		String key = stk.nextToken().toString();
		stk.nextToken();
		stk.nextToken();
		stk.nextToken();
		values[1] = Long.parseLong(stk.nextToken()); //freemem
		values[0] = getMemoryValue(key) - values[1]; //usedmem
		// Values are recorded before parseMetricTokens reads the remaining tokens.
		recordAll();
		parseMetricTokens(stk);
}
	
	@JsonProperty("memberName")
	public String getMemberName() {
		return memberId;
	}
	
	/**
	 * Fetches the total memory for given FW.
	 * @param key	the DeviceKey for the FW
	 * @return	total memory for FW	of type long
	 */
	protected long getMemoryValue(String key) {
		// When the key is missing, cluster memory is requested from the device session. Only that
		// call is governed by the if, so the second lookup runs on every call. A key still missing
		// after that logs a console message and gives 0.
		if(AppState.getSizeMap().get(key) == null)
			MainFrameController.getInstance2().getDeviceSession().readClusterMemory(0);
			if(AppState.getSizeMap().get(key) == null) {
				System.out.println("Information: ASDM observing inappropriate cluster memery details from "+AsdmDeviceUtils.getFirewallType()+". You may see inappropriate details at cluster memery dashboard.");
				return 0;
			}else{
				return AppState.getSizeMap().get(key);
			}
		
	}
	
}
