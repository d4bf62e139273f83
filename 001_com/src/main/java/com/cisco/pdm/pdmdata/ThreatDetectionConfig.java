/*
 * Holds the threat-detection settings of one context: basic and scanning threat, shunning with an
 * except list and a duration, per-kind statistics with rates, TCP intercept rate settings and
 * topN. Each setter marks the object modified only when the value changes. generateDelta compares
 * this object with a before-state copy and appends CLI lines in a fixed order. generateShunDelta
 * and its helpers write the except list as one line per member. dispatch reports where a network
 * object name is used by the except list.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.pdmdata.acl.ServiceObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class ThreatDetectionConfig extends ConfigObject implements MessageCodes {
	private boolean basicThreat;
	private boolean scanningThreat;
	private boolean shun;
	private boolean statsEnabled;
	/**
	 * Either a single network object or a group; null means no exceptions. A group held here
	 * carries EXCEPT_LIST_NAME, because setExceptList and addExcept give it that name.
	 */
	private AbstractNetworkObject exceptList;
	
	private boolean portStats;
	private boolean protocolStats;
	private boolean hostStats;
	private boolean accessListStats;
	private boolean tcpInterceptStats;
	
	/**
	 * Rates used by the number-of-rate form of the statistics commands when generateDelta picks
	 * that form.
	 */
	private int     hostRate          = 1;
	private int     portRate          = 1;
	private int     protocolRate      = 1;
	
	/**
	 * Name given to each group held as the except list.
	 */
	private static String EXCEPT_LIST_NAME = "DM_INLINE__TD_EXCEPT_LIST";
	/**
	 * Set only when the parent passed to the constructor is a ServiceContext. appendShunCommand
	 * uses it to resolve interface addresses.
	 */
	private ServiceContext parent;
    
    /**
     * For these three, 0 means unset: generateDelta emits no line for a value of 0.
     */
    private long rateInterval;
    private long burstRate;
    private long averageRate;
    /**
     * Shun duration in the units of the duration command. 0 means none, and generateShunDelta then
     * passes no new value for the duration line.
     */
    private long duration;
    
    private boolean topN;
    
    /**
     * Limits and defaults offered to callers; none of the setters here check values against them.
     */
    public static final int DEFAULT_TOP_N           = 10;
    public static final int MAX_DURATION            = 2592000;
    public static final int MINUTES_PER_DAY         = 60 * 24;
    public static final int MIN_COUNT               = 1;
    public static final int MAX_COUNT               = 2147483647;
    public static final int DEFAULT_HOST_RATE       = 25;
    public static final int MAX_RATE                = 2147483647;
    public static final int DEFAULT_PROTOCOL_RATE   = 25;
    public static final String DEFAULT_RATE_INTERVAL_SECONDS = "30";
    public static final String DEFAULT_BURST_RATE   = "400";
    public static final String DEFAULT_AVERAGE_RATE = "200";
    
    public static final String DEFAULT_RATE_INTERVAL= "3600";
    
    public static final int MIN_HOST_RATE           = 1;
    public static final int MIN_PROTOCOL_RATE       = 1;
    public static final int MIN_PORT_RATE           = 1;
	public ThreatDetectionConfig(ConfigObject parent) {
		super(parent);
		
		if(parent instanceof ServiceContext) {
			this.parent = (ServiceContext) parent;
		}
	}
	
	public boolean isBasicThreat() {
		return(basicThreat);
	}
	public boolean isScanningThreat() {
		return(scanningThreat);
	}
	public boolean isShun() {
		return(shun);
	}
	public boolean isStatsEnabled() {
		return(statsEnabled);
	}
	
	public boolean isPortStats() {
		return(portStats);
	}
	public boolean isProtocolStats() {
		return(protocolStats);
	}
	public boolean isHostStats() {
		return(hostStats);
	}
	
	public int getHostRate() {
	    return(hostRate);
	}
	
	public int getProtocolRate() {
	    return(protocolRate);
	}
	
	public int getPortRate() {
	    return(portRate);
	}
	
	public boolean isAccessListStats() {
		return(accessListStats);
	}
	public boolean isTcpInterceptStats() {
		return(tcpInterceptStats);
	}
	
	public long getDuration() {
		return(duration);
	}
	public AbstractNetworkObject getExceptList() {
		return(exceptList);
	}

	public long getRateInterval() {
	    return(rateInterval);
	}
	
	public long getBurstRate() {
	    return(burstRate);
	}
	
	public long getAverageRate() {
	    return(averageRate);
	}
	
	/**
	 * Each setter below compares first and calls setModified only on a real change, so setting the
	 * same value leaves the object unmodified.
	 */
	public void setBasicThreat(boolean basicThreat) {
		if(this.basicThreat != basicThreat) {
			this.basicThreat = basicThreat;
			setModified();
		}
	}
	public void setScanningThreat(boolean scanningThreat) {
		if(this.scanningThreat != scanningThreat) {
			this.scanningThreat = scanningThreat;
			setModified();
		}
	}
	public void setShun(boolean shun) {
		if(this.shun != shun) {
			this.shun = shun;
			setModified();
		}
	}
	public void setStatsEnabled(boolean statsEnabled) {
		if(this.statsEnabled != statsEnabled) {
			this.statsEnabled = statsEnabled;
			setModified();
		}
	}
	
	public void setDuration(long duration) {
		if(this.duration != duration) {
			this.duration = duration;
			setModified();
		}
	}

	/** A shun duration is given when it is not 0 (0 sends no duration). */
	public boolean isShunDurationEnabled() {
		return duration != 0;
	}

	/** Turning the duration off clears it; turning it on keeps the value set next. */
	public void setShunDurationEnabled(boolean enabled) {
		if (!enabled)
			setDuration(0);
	}
	
	public void setExceptList(AbstractNetworkObject exceptList) {
		if(!bothEqual(this.exceptList, exceptList)) {
			// A group is renamed in place to EXCEPT_LIST_NAME, so the caller's object changes too.
			if(exceptList != null && exceptList.isSecurityName()) {
				NetworkObjectGroup2 nog = (NetworkObjectGroup2) exceptList;
				nog.setName(EXCEPT_LIST_NAME);
			}
			
			this.exceptList = exceptList;
			setModified();
		}
	}
	
	/**
	 * Adds one exception, choosing the shape by what is already held. When nothing is held, the
	 * object itself is stored. When a single object is held, it is replaced by a new
	 * EXCEPT_LIST_NAME group holding a duplicate of the old object plus the new one. When a group
	 * is held, the new member is added to it in place. For example, adding host A and then host B
	 * gives a group of two members.
	 */
	public void addExcept(AbstractNetworkObject except) {
		if(exceptList == null) {
			this.exceptList = except;
			setModified();
		} else if(!exceptList.isSecurityName()) {
			NetworkObjectGroup2 nog = new NetworkObjectGroup2(EXCEPT_LIST_NAME);
			
			nog.addMember(exceptList.duplicate());
			nog.addMember(except);
			
			this.exceptList = nog;
			setModified();
		} else {
			if(exceptList.isSecurityName()) {
				((NetworkObjectGroup2) exceptList).addMember(except);
				setModified();
			}
		}
	}
	
	public void setAllStats(boolean state) {
		setHostStats(state);
		setAccessListStats(state);
		setTcpInterceptStats(state);
		setPortStats(state);
		setProtocolStats(state);
	    // topN is set as well only when the firewall reports feature 183; without that feature,
	    // topN keeps its value.
	    if(getFirewall().hasFeature(183)) {
	        setTopN(state);
	    }
	}
	
	/**
	 * True only when all five stats are on, plus topN when feature 183 is present. A mix of on and
	 * off makes both this and isAllStatsDisabled return false.
	 */
	public boolean isAllStatsEnabled() {
		boolean all =  isAccessListStats() &&
		               isHostStats() && 
		               isTcpInterceptStats() &&
		               isPortStats() &&
		               isProtocolStats();
	    if(getFirewall().hasFeature(183)) {
	        return(all && isTopN());
	    }
	    return(all);
	}
	
	public boolean isAllStatsDisabled() {
		boolean all =  !isAccessListStats() &&
        !isHostStats() && 
        !isTcpInterceptStats() &&
        !isPortStats() &&
        !isProtocolStats();
	    if(getFirewall().hasFeature(183)) {
	        return(all && !isTopN());
	    }
	    return(all);
	}
	
	public void setPortStats(boolean portStats) {
		if(this.portStats != portStats) {
			this.portStats = portStats;
			setModified();
		}
	}
	
	public void setProtocolStats(boolean protocolStats) {
		if(this.protocolStats != protocolStats) {
			this.protocolStats = protocolStats;
			setModified();
		}
	}
	
	public void setHostStats(boolean hostStats) {
		if(this.hostStats != hostStats) {
			this.hostStats = hostStats;
			setModified();
		}
	}
	
	public void setHostRate(int hostRate) {
	    if(this.hostRate != hostRate) {
	        this.hostRate = hostRate;
	        setModified();
	    }
	}
	
	public void setProtocolRate(int protocolRate) {
        if(this.protocolRate != protocolRate) {
            this.protocolRate = protocolRate;
            setModified();
        }
	}
	
	public void setPortRate(int portRate) {
        if(this.portRate != portRate) {
            this.portRate = portRate;
            setModified();
        }
	}
	
	public void setAccessListStats(boolean accessListStats) {
		if(this.accessListStats != accessListStats) {
			this.accessListStats = accessListStats;
			setModified();
		}
	}
	
	public void setTcpInterceptStats(boolean tcpInterceptStats) {
		if(this.tcpInterceptStats != tcpInterceptStats) {
			this.tcpInterceptStats = tcpInterceptStats;
			setModified();
		}
	}
	
	public void setRateInterval(long rateInterval) {
	    if(this.rateInterval != rateInterval) {
	        this.rateInterval = rateInterval;
	        setModified();
	    }
	}
	
	public void setBurstRate(long burstRate) {
	    if(this.burstRate != burstRate) {
	        this.burstRate = burstRate;
	        setModified();
	    }
	}
	
	public void setAverageRate(long averageRate) {
	    if(this.averageRate != averageRate) {
	        this.averageRate = averageRate;
	        setModified();
	    }
	}

	public boolean isTopN() {
		return topN;
	}

	public void setTopN(boolean topN) {
		if(this.topN != topN) { 
			this.topN = topN; 
			setModified(); 
		}
	}
	
	/*
	 *  threat-detection scanning-threat shun except ip-address 10.0.0.0 255.255.255.0
	 */
	private void appendShunCommand(AbstractNetworkObject networkObject,
	                               Vector<ConfigSetting> commands,
	                               boolean negate) {
	    // An object that matches none of the kinds below leaves the bare prefix as the whole line.
	    String command = "threat-detection scanning-threat shun except ";
	    
	    if(networkObject.isNetwork()) {
	        NetworkObject no = (NetworkObject) networkObject;
	        command += "ip-address " + no.getHost().toString() + " " + 
	               Netmask.prefixToMask(no.getMask().getPrefixLength());
	    } else if(networkObject.isSecurityTag()) {
	    	NetworkObjectGroup2 nog = (NetworkObjectGroup2) networkObject;
	    	// A security tag is referenced by getName2 as a single object-group line rather than
	    	// expanded.
	    	command += "object-group " + nog.getName2();	        
	    } else if(networkObject.isInterfaceIp()) {
	        String objName = ((ServiceObject) networkObject).getInterfaceName();
	        
	        // The interface name is resolved through the parent context's firewall, and that
	        // interface's primary IP is used.
	        FirewallInterface fwiFace = parent.getFirewall().getInterface(objName);
	        
	        command += "ip-address " + fwiFace.getPrimaryIp().toString() + " 255.255.255.255";
	    } else if(networkObject.isHost()) {
	        command += "ip-address " + ((NetworkObject) networkObject).getHost().toString() + " 255.255.255.255";	        
	    } else if(networkObject.isAny()) {
	        command += "ip-address 0.0.0.0 0.0.0.0";
	    }
	    
	    addLine(commands, (negate) ? "no " + command : command);
	}
	
	private void appendShunCommands(AbstractNetworkObject networkObject,
	                                Vector<ConfigSetting> commands,
	                                boolean negate) {
	    // A group expands to one line per member. Each member is passed to appendShunCommand
	    // without further expansion.
	    if(networkObject.isSecurityName()) {
	        AbstractNetworkObject[] members = ((NetworkObjectGroup2) networkObject).getMembers();
	        
	        for(AbstractNetworkObject member : members) {
	        	appendShunCommand(member, commands, negate);
	        }
	    } else {
	    	appendShunCommand(networkObject, commands, negate);
	    }	    
	}  
	
	/**
	 * Called from generateDelta with the same before state. Emits except-list lines and the
	 * scanning-threat line first, then the duration line.
	 */
	private void generateShunDelta(ConfigObject args, Vector<ConfigSetting> commands) {
	    ThreatDetectionConfig tdco = (ThreatDetectionConfig) args;
	    // Reads the before state's fields directly; generateDelta has already checked that args is
	    // a ThreatDetectionConfig.
	    AbstractNetworkObject previousList = tdco.exceptList;
	    
	    String previousText = "";
	    String currentText  = "";
	    
	    if(previousList != null) {
	        previousText = previousList.toString();
	    }
	    
	    if(exceptList != null) {
	        currentText = exceptList.toString();
	    }
	    
	    // Two groups of the same type are compared as groups. If they differ, every old member
	    // line is removed and every new one added, rather than diffing member by member. If they
	    // are equal, only the scanning-threat line is diffed.
	    boolean sameTypeGroups = previousList != null && previousList.isSecurityName() &&
	       exceptList != null && exceptList.isSecurityName() &&
	       previousList.getTypeFlags() == exceptList.getTypeFlags();
	    // Example: with old group {A, B} and new group {A, C}, the lines for A and B are removed,
	    // then those for A and C are added, so A is removed and re-added.
	    if(sameTypeGroups && !((NetworkObjectGroup2) exceptList).equals((NetworkObjectGroup2) previousList)) {
	        // Generate delta
	    	appendShunCommands(previousList, commands, true);
	    	appendShunCommands(exceptList, commands, false);
	    	appendShunFlagDelta(tdco, commands);
	    } else {
	        // Generate line by line
	    	if(!sameTypeGroups && !previousText.equals(currentText)) {
	    		if(previousList != null) {
	    			appendShunCommands(previousList, commands, true);
	    		}
	    		
	    		if(exceptList != null) {
	    			appendShunCommands(exceptList, commands, false);
	    			appendShunFlagDelta(tdco, commands);
	    		} else {
	    			// With the list cleared, the current scanning-threat line is appended as it is
	    			// (when scanning threat is on), not diffed against the old one.
	    			String command = shunCommand(this);
	    			
	    			if(command != null)
	    				addLine(commands, command);
	    		}
	    	} else {
	    		// The except list is unchanged, so only the scanning-threat line is diffed.
	    		appendShunFlagDelta(tdco, commands);
	    	}
	    }
	    
	    // Example: an old duration of 3600 and a new one of 0 pass "3600" and null, so the helper
	    // receives no new duration.
	    if(tdco.duration != duration) {
	        addStringDeltaSimple(commands, 
	        					 "" + tdco.duration, 
	        					 (duration != 0) ? "" + duration : null, 
	                                          "threat-detection scanning-threat shun duration {0}");
	    }
	}
	
	/**
	 * Diffs the scanning-threat line. Removing shun, from "... scanning-threat shun" to
	 * "... scanning-threat", first emits the "no" form of the old line.
	 */
	private void appendShunFlagDelta(ThreatDetectionConfig tdco, Vector<ConfigSetting> commands) {
		String command         = shunCommand(this);
		String previousCommand = shunCommand(tdco);
		
		// Trace: old "threat-detection scanning-threat shun" and new "threat-detection
		// scanning-threat" fails the endsWith("threat") test on the old line. So the "no" form of
		// the shun line is emitted, and then the plain line.
		if(!bothEqual(command, previousCommand)) {
			if(command == null) {
				addLine(commands, "no " + previousCommand);
			} else if(previousCommand == null) {
				addLine(commands, command);
			} else {
				// Adding shun to an existing scanning-threat line skips the removal
				if(!previousCommand.endsWith("threat") || !command.endsWith("shun")) {
					addLine(commands, "no " + previousCommand);
				}
				addLine(commands, command);
			}
		}
	}
	
	/**
	 * Returns null when scanning threat is off, whatever shun holds. Otherwise it returns the base
	 * line, with " shun" appended when shun is on.
	 */
	private String shunCommand(ThreatDetectionConfig config) {
	    String command = null;
	    
	    if(config.isScanningThreat()) {
	        command = "threat-detection scanning-threat";
	        
	        if(config.isShun())
	            command += " shun";
	    }
	   
	    return(command);
	}
	
	/**
	 * Generates the CLI commands to implement the changes in this
	 * object.
	 * 
	 * @param args     Before state of ConfigObject.
	 * @param commands Command list to append to.
	 */
	public void generateDelta(ConfigObject args, Vector<ConfigSetting> commands) {
		// The before state must be a ThreatDetectionConfig; anything else, null included, throws
		// IllegalArgumentException.
		if(!(args instanceof ThreatDetectionConfig)) 
			throw(new IllegalArgumentException());
		
		ThreatDetectionConfig tdco = (ThreatDetectionConfig) args;
		
		// Lines are appended in a fixed order: basic threat, shun and except list, then port,
		// protocol and host stats, access-list and tcp-intercept stats, the three tcp-intercept
		// rates, and last topN.
		addFlagDelta(commands, tdco.basicThreat, basicThreat, 					   "threat-detection basic-threat");
		generateShunDelta(args, commands);
		
		// With feature 175 and port stats on, the rate form is used. The arrays differ when either
		// the flag or the rate changed, and the template prints only index 1, the rate. Otherwise
		// the plain on/off line is diffed.
		if(getFirewall().hasFeature(175) && portStats) {
	        addArrayDeltaSimple(commands, 
	        					new String[] { "" + tdco.portStats, "" + tdco.portRate }, 
	        					new String[] { "" + portStats, "" + portRate }, 
	                            "threat-detection statistics port number-of-rate {1}");
	    } else {
	        addFlagDelta(commands, tdco.portStats, 								   portStats, "threat-detection statistics port");
	    }
		
		if(getFirewall().hasFeature(175) && protocolStats) {
	        addArrayDeltaSimple(commands, 
	        					new String[] { "" + tdco.protocolStats, "" + tdco.protocolRate }, 
	        					new String[] { "" + protocolStats, "" + protocolRate }, 
	                            "threat-detection statistics protocol number-of-rate {1}");
		} else {
			addFlagDelta(commands, tdco.protocolStats, 	  					   protocolStats, "threat-detection statistics protocol");
        }
		
        // Host stats use the rate form whenever they are on, with no feature check, unlike port
        // and protocol stats.
        if(!hostStats) {
            addFlagDelta(commands, tdco.hostStats,        							 hostStats,      "threat-detection statistics host");
        } else {
            addArrayDeltaSimple(commands, 
                                new String[] { "" + tdco.hostStats, "" + tdco.hostRate }, 
                                new String[] { "" + hostStats, "" + hostRate }, 
                                "threat-detection statistics host number-of-rate {1}");
        }
		addFlagDelta(commands, tdco.accessListStats, 	accessListStats,  "threat-detection statistics access-list");
		addFlagDelta(commands, tdco.tcpInterceptStats,	tcpInterceptStats, "threat-detection statistics tcp-intercept");
		
	    // Each of these three lines is diffed only when the new value is not 0, so changing a
	    // value back to 0 emits nothing.
	    if(rateInterval != 0) {
	        addStringDeltaSimple(commands, 
	                             "" + tdco.rateInterval, 
	                             "" + rateInterval, 
	                             "threat-detection statistics tcp-intercept rate-interval {0}");
	    }
	    
	    if(burstRate != 0) {
	        addStringDeltaSimple(commands, 
	                             "" + tdco.burstRate, 
	                             "" + burstRate, 
	                             "threat-detection statistics tcp-intercept burst-rate {0}");
	    }

	    if(averageRate != 0) {
	        addStringDeltaSimple(commands, 
	                             "" + tdco.averageRate, 
	                             "" + averageRate, 
	                             "threat-detection statistics tcp-intercept average-rate {0}");	        
	    }
	    
		// topN is diffed on every call, regardless of feature 183.
		addFlagDelta(commands, tdco.topN, topN, "hpm topN enable");
	}
	
	
	/**
	 * Deletion appends no commands.
	 */
	public void generateDelete(Vector<ConfigSetting> commands) {}

	public 
	int 
	hashCode() {
		return getObjectKey().hashCode();
	}
	
	public 
	boolean 
	equals(Object o) {
		// Booleans, rates and intervals are compared with ==, and the except list with bothEqual.
		if (!(o instanceof ThreatDetectionConfig))
			return false;
		
		ThreatDetectionConfig other = (ThreatDetectionConfig)o;
		
		return (basicThreat      == other.basicThreat)      &&
               (scanningThreat   == other.scanningThreat)   &&
		       (shun             == other.shun)             &&
               (statsEnabled     == other.statsEnabled)     &&
		       (portStats        == other.portStats)        &&
		       (protocolStats    == other.protocolStats)    &&
		       (hostStats        == other.hostStats)        &&
		       (hostRate         == other.hostRate)         &&
		       (protocolRate     == other.protocolRate)     &&
		       (portRate         == other.portRate)         &&
		       (accessListStats  == other.accessListStats)  &&               
		       (tcpInterceptStats == other.tcpInterceptStats)  &&
		       (rateInterval == other.rateInterval)      &&
		       (burstRate    == other.burstRate)         &&
		       (averageRate  == other.averageRate)       &&
		       bothEqual(exceptList, other.exceptList)   &&
		       (topN             == other.topN);
	}
	
	public 
	Object clone() {
		ThreatDetectionConfig clone = (ThreatDetectionConfig)super.clone();
		
		// The clone gets its own duplicate of the except list, because setExceptList and addExcept
		// change a group object in place.
		if (this.exceptList != null)
			clone.exceptList = this.exceptList.duplicate();
		
		return clone;
	}

	public void dispatch(int group,
						 String objectType,
	                     Vector<Assignment> assignments) {
		// Only group 43 is handled; any other group leaves assignments untouched.
		switch(group) {
			case 43:
				if(exceptList == null) 
					break;
				
				AbstractNetworkObject[] members = exceptList.getMembers();
				
				for(AbstractNetworkObject member : members) {
					// A tag member matches on getName2, and any other member on its toString text.
					// Each matching member adds one Assignment that names this object.
					if((member.isSecurityTag() && member.getName2().equals(objectType)) ||
					   (!member.isSecurityTag() && member.toString().equals(objectType))) {
						assignments.add(new Assignment(this, 
									    	           "Network Group " + objectType + 
									    	           " is using by Threat Detection " +
									    	           "configuration object."));
					}
				}
		}
	}
}
