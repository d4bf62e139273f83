package com.cisco.pdm.pdmdata.rip;

import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

/**
 * Represents a single redistribution configuration under router rip.
 */
public class Redistribution extends AbstractDMObject implements MessageCodes {

	/**
	 * The type codes index the names array in getProtocolName: 0 ospf, 1 eigrp, 2 static, 3
	 * connected, 4 bgp, 5 ISIS. Reordering them changes the emitted keyword.
	 */
	public static final int TYPE_OSPF = 0;
	public static final int TYPE_EIGRP = 1;
	public static final int TYPE_STATIC = 2;
	public static final int TYPE_CONNECTED = 3;
	public static final int TYPE_BGP = 4;
	public static final int TYPE_ISIS  = 5;		
	public static final int METRIC_TYPE_1 = 1;
	public static final int METRIC_TYPE_2 = 2;
	public static final int METRIC_TYPE_2_ALT = 2;
	public static final int NO_TAG = 0;
	/**
	 * Also serves as the upper metric bound in validateMetric, which allows -2..16.
	 */
	public static final int MAX_FLAG_BIT = 16;

	/**
	 * NO_METRIC omits the metric clause. METRIC_TRANSPARENT emits "metric transparent".
	 */
	public static final int NO_METRIC = -1;
	public static final int METRIC_TRANSPARENT = -2;

	/**
	 * Process ID.
	 */
	private int processId = -1;

	/**
	 * DM name: 'route-map'
	 */
	private String routeMap;

	/**
	 * DM name: 'metric'
	 */
	private int metric = -1;

	private int type = TYPE_OSPF;
	/**
	 * Bitmask of the FLAG_* values; only the OSPF command emits it.
	 */
	private byte flags = NO_FLAGS;

	private String isisArgument = "";

	private static final String OSPF_KEYWORD = "ospf";
	private static final String EIGRP_KEYWORD = "eigrp";
	private static final String STATIC_KEYWORD = "static";
	private static final String CONNECTED_KEYWORD = "connected";
	private static final String BGP_KEYWORD = "bgp";
    private static final String ISIS_KEYWORD  = "ISIS";
	
	/**
	 * Bits 1, 2, 4, 8 and 16 follow the order of flagNames in getMatchFlags, which walks them by
	 * shifting from 1.
	 */
	private static final byte FLAG_INTERNAL = 1;
	private static final byte FLAG_EXTERNAL1 = 2;
	private static final byte FLAG_EXTERNAL2 = 4;
	private static final byte FLAG_NSSA_EXTERNAL1 = 8;
	private static final byte FLAG_NSSA_EXTERNAL2 = 16;
	private static final byte NO_FLAGS = 0;

	/**
	 * Only OSPF, EIGRP, BGP and ISIS keep processId. STATIC and CONNECTED keep -1, giving keys
	 * such as "2 -1".
	 */
	public Redistribution(int type, int processId) {
		this.type = type;
		if (type == TYPE_OSPF) {
			this.processId = processId;
		} else if (type == TYPE_EIGRP) {
			this.processId = processId;
		} else if (type == TYPE_BGP) {
			this.processId = processId;
		} else if (type == TYPE_ISIS) {
			this.processId = processId;
		} else {
			// not applicable
		}
		// Delete and delta lines are issued under "router rip".
		setModeCommand("router rip");
	}

	/**
	 * Generates command to remove this configuration object.
	 * @param cmds commands are added to this vector, expected to be initialized.
	 */
	public void generateDelete(Vector<CliCommand> cmds) {
		addLine(cmds, "no " + buildCommand());
	}

	/**
	 * A null target is accepted. An equal target produces no command.
	 */
	public void generateDelta(AbstractDMObject target, Vector<CliCommand> cmdcol) {
		if (target != null && !(target instanceof Redistribution)) {
			throw new IllegalArgumentException();
		}

		Redistribution dst = (Redistribution)target;

		if (equals(dst)) {
			return;
		}

		// OSPF is detected by the "ospf N" protocol name. Its line goes through addStringDelta
		// with a redistribute response parser, which is reset afterwards so later commands use the
		// default parser.
		if (getProtocolName().indexOf(OSPF_KEYWORD) >= 0) {
			String dstLine = dst == null ? null : dst.buildCommand();
			String srcLine = buildCommand();
			setResponseParser(LineFilter.REDISTRIBUTE_RESPONSE);
			String line = dstLine == null ? getProtocolName() : dst.getProtocolName();
			addStringDelta(cmdcol, dstLine, srcLine, "{0}", null, true);
			setDefaultResponseParser();
		} else {
			addLineDelta(cmdcol, buildCommand());
		}
	}

	/**
	 * Builds redistribution command line.
	 *
	 * @return value similar to 1:"redistribute static" or 2:"redistribute ospf 2 metric 45"
	 */
	private String buildCommand() {
		// Example: OSPF process 2, metric 45, route map "rm", internal and external 1 builds
		// "redistribute ospf 2 metric 45 route-map rm match internal external 1". Non-OSPF types
		// return before the trim.
		String cmd = "redistribute " + getProtocolName();
		if (metric != NO_METRIC) {
			if (metric == METRIC_TRANSPARENT) {
				cmd += " metric transparent";
			} else {
				cmd += " metric " + metric;
			}
		}
		if (routeMap != null) {
			cmd += " route-map " + routeMap;
		}
		if(isisArgument != null && getProtocolName().equals(ISIS_KEYWORD)) {
			cmd += " " + isisArgument;	
		}

		switch (type) {
		case TYPE_OSPF: {
			String flagsLine = getMatchFlags();
			if (flagsLine != null) {
				cmd += " match " + flagsLine;
			}
			break;
		}
		default:
			return cmd;
		}

		return cmd.trim();
	}

	public boolean isExternal1() {
		return hasFlag(FLAG_EXTERNAL1);
	}

	public boolean isExternal2() {
		return hasFlag(FLAG_EXTERNAL2);
	}

	public boolean isInternal() {
		return hasFlag(FLAG_INTERNAL);
	}

	public boolean isNssaExternal1() {
		return hasFlag(FLAG_NSSA_EXTERNAL1);
	}

	public boolean isNssaExternal2() {
		return hasFlag(FLAG_NSSA_EXTERNAL2);
	}

	/**
	 * Returns the OSPF/EIGRP/BGP/ISIS process ID if applicable to this redistribution type. Returns -1 for other types.
	 *
	 * @return OSPF/EIGRP/BGP/ISIS process ID or -1 if this redistribution type does not support process ID.
	 */
	public int getProcessId() {
		return processId;
	}

	/**
	 * Returns the protocol keyword, followed by the process ID for OSPF, EIGRP and BGP.
	 *
	 * @return e.g. "ospf 1", "static" or "ISIS"
	 */
	public String getProtocolName() {
		// Indexed by type; a code outside 0..5 throws ArrayIndexOutOfBoundsException.
		String[] names = { OSPF_KEYWORD + " " + processId,
						   EIGRP_KEYWORD + " " + processId,
						   STATIC_KEYWORD,
						   CONNECTED_KEYWORD,
						   BGP_KEYWORD + " " + processId,
						   ISIS_KEYWORD
						 };
		return names[type];
	}



	/**
	 * Returns value of metric.
	 */
	public int getMetric() {
		return metric;
	}

	/**
	 * Returns type of redistribution.
	 */
	public int getType() {
		return type;
	}

	public String getRouteMap() {
		return routeMap;
	}

	public void setExternal1(boolean flag) {
		setFlag(FLAG_EXTERNAL1, flag);
	}

	public void setExternal2(boolean flag) {
		if (isExternal2() != flag) {
			setFlag(FLAG_EXTERNAL2, flag);
			setModified();
		}
	}

	public void setInternal(boolean flag) {
		setFlag(FLAG_INTERNAL, flag);
	}

	public void setNssaExternal1(boolean flag) {
		setFlag(FLAG_NSSA_EXTERNAL1, flag);
	}

	public void setNssaExternal2(boolean flag) {
		setFlag(FLAG_NSSA_EXTERNAL2, flag);
	}

	/**
	 * Sets metric.
	 *
	 * @param metric must be between {@link #METRIC_TRANSPARENT} and {@link #getMaxFlagBit()}.
	 */
	public void setMetric(int metric) {
		// Accepts -2..16; anything else throws IllegalArgumentException.
		if (Redistribution.validateMetric(metric) != 0) {
			throw new IllegalArgumentException();
		}
		if (this.metric != metric) {
			this.metric = metric;
			setModified();
		}
	}

	/**
	 * Sets the type of redistribution.
	 *
	 * @param type redistribution type code. {@link #TYPE_OSPF} ... {@link #TYPE_BGP}.
	 */
	public void setType(int type) {
		// Accepts only TYPE_OSPF through TYPE_BGP (0..4).
		if (Redistribution.validateType(type) != 0) {
			throw new IllegalArgumentException();
		}
		this.type = type;
	}

	/**
	 * Sets the route map to which entry is redistributed. An empty name clears the route map.
	 */
	public void setRouteMap(String routeMap) {
		// An empty name is stored as null so buildCommand omits the route-map clause. A null
		// argument throws NullPointerException.
		if (routeMap.length() == 0) {
			routeMap = null;
		}
		if (!equalsNullable(routeMap, this.routeMap)) {
			this.routeMap = routeMap;
			setModified();
		}
	}

	/**
	 * Sets route map name with validation. Checks if inserted
	 * value has length 1..58 and does not contain spaces or question marks(?).
	 */
	public void setRouteMapValidated(String routeMap) {
		// A null or empty name clears the route map. Otherwise the name must be 1..58 characters,
		// with no space or '?'.
		if (routeMap != null && routeMap.length() != 0) {
			if (routeMap.indexOf(' ') != -1 || routeMap.indexOf('?') != -1) {
				throw new IllegalArgumentException();
			}
			if (RipConfig.validateTagLength(routeMap) != 0) {
				throw new IllegalArgumentException();
			}
		}
		if (routeMap != null && routeMap.length() == 0) {
			routeMap = null;
		}
		if (!equalsNullable(routeMap, this.routeMap)) {
			this.routeMap = routeMap;
			setModified();
		}
	}
	
	public String getIsisArgument() {
		return isisArgument;
	}	
	
	public void setIsisArgument(String isisArgument) {
		if (!equalsNullable(this.isisArgument, isisArgument)) {
			this.isisArgument = isisArgument;
			setModified();
		}		
	}
  			
	/**
	 * Composes string sequence containing all flags that are currently selected and enabled.
	 *
	 * @return string sequence containing flags that are enabled or null if no flags are enabled or
	 * 	protocol type is not OSPF. Resulting string may look like e.g. "internal nssa-external 1".
	 */
	public String getMatchFlags() {
		if (type != TYPE_OSPF) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		String[] flagNames = {" internal", " external 1", " external 2",
			" nssa-external 1", " nssa-external 2" };
		// For example, flags 9 (1 + 8) yields "internal nssa-external 1".
		byte bit = 1;
		for (int i = 0; i < flagNames.length; i++) {
			if (((bit & flags) == bit)) {
				sb.append(flagNames[i]);
			}
			bit <<= 1;
		}
		return sb.length() == 0 ? null : sb.toString().trim();
	}

	/**
	* Similar to getMatchFlags but with a line break after each flag.
	* @return match flags.
	*/
	public String getMatchFlagsMultiline() {
		if (type != TYPE_OSPF) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		String[] flagNames = {" internal", " external 1", " external 2",
			" nssa-external 1", " nssa-external 2" };
		byte bit = 1;
		for (int i = 0; i < flagNames.length; i++) {
			if (((bit & flags) == bit)) {
				sb.append(flagNames[i]);
				sb.append("\n");
			}
			bit <<= 1;
		}
		return sb.length() == 0 ? null : sb.toString().trim();
	}

	/**
	 * Type and process ID, for example "0 1" for OSPF process 1. RedistributionSet uses it to
	 * detect duplicates.
	 */
	public String getObjectKey() {
		return type + " " + processId;
	}

	/**
	 * Compares every configured field, so generateDelta skips only fully unchanged entries.
	 */
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof Redistribution)) {
			return false;
		}
		Redistribution ri = (Redistribution)obj;
		if (ri.type != type) {
			return false;
		}
		if (ri.processId != processId) {
			return false;
		}
		if (metric != ri.metric) {
			return false;
		}
		if (flags != ri.flags) {
			return false;
		}
		if (!equalsNullable(ri.routeMap, routeMap)) {
			return false;
		}

		if (!equalsNullable(ri.isisArgument, isisArgument)) {
			return false;
		}	
		return true;
	}

	private void setFlag(byte flag, boolean flagValue) {
		if (!isValidFlag(flag)) {
			throw new IllegalArgumentException();
		}
		// XOR flips the bit only when the stored state differs from flagValue.
		if (((flags & flag) == flag) != flagValue) {
			flags ^= flag;
			setModified();
		}
	}

	private boolean hasFlag(byte flag) {
		if (!isValidFlag(flag)) {
			throw new IllegalArgumentException();
		}
		return (flags & flag) == flag;
	}

	private boolean isValidFlag(byte flag) {
		switch (flag) {
		case FLAG_EXTERNAL1:
		case FLAG_EXTERNAL2:
		case FLAG_INTERNAL:
		case FLAG_NSSA_EXTERNAL1:
		case FLAG_NSSA_EXTERNAL2:
			return true;
		}
		return false;
	}

	public void collectUsages(int mask, String text, Vector<Assignment> ret) {
		// Reported only when the route-map name equals text, labelled for example "RIP OSPF
		// Redistribution".
		if (mask == 35 &&
		   equalsNullable(text, routeMap)) {
			StringBuilder sb = new StringBuilder("RIP ");
			switch (type) {
			case TYPE_OSPF:
				sb.append("OSPF");
				break;
			case TYPE_EIGRP:
				sb.append("EIGRP");
				break;
			case TYPE_ISIS:
				sb.append("ISIS");
				break;
			case TYPE_BGP:
				sb.append("BGP");
				break;
			case TYPE_CONNECTED:
				sb.append("Connected");
				break;
			case TYPE_STATIC:
				sb.append("Static");
				break;
			default:
				break;
			}
			sb.append(" Redistribution");
			ret.add(new Assignment(this, sb.toString()));
		}
	}

	/**
	 * Returns maximum possible flag bit.
	 * @return maximum flag set
	 */
	public static final int getMaxFlagBit() {
		return MAX_FLAG_BIT;
	}

	/**
	 * Validates metric.
	 */
	public static final int validateMetric(int value) {
		return value >= METRIC_TRANSPARENT && value <= getMaxFlagBit() ? 0 : 1;
	}

	/**
	 * Checks if metric type value is correct. Only values METRIC_TYPE_1 and METRIC_TYPE_2
	 * (same as METRIC_TYPE_2_ALT) are valid values.
	 * @param value to be checked
	 * @return 0 valid, 1 invalid value
	 */
	public static final int validateMetricType(int value) {
		return (value == METRIC_TYPE_1 || value == METRIC_TYPE_2) ? 0 : 1;
	}

	/**
	 * Validates redistribution type.
	 */
	public static final int validateType(int value) {
		if (value < TYPE_OSPF || value > TYPE_BGP) {		
			return 1;
		}
		return 0;
	}
}
