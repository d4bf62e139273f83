/*
 * Models one blacklist drop rule made of an interface, a classify list, and either an exact threat
 * level or a low/high threat range. buildCommand assembles the command text, and that text doubles
 * as the object key, so equality and keyed lookup depend on every field that reaches the command.
 * A rule emits its full command as a delta, and the same command prefixed with "no" on delete.
 */
package com.cisco.pdm.pdmdata.dynamicfilter;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class BlacklistRule extends ConfigObject {

    /**
     * This marker value makes buildCommand leave out the interface clause.
     */
    private String interfaceName = "Global (All Interfaces)";
    /**
     * This marker, like null, makes buildCommand leave out the action-classify-list clause.
     */
    private String classifyList = "--ALL TRAFFIC--";
    private String action = "drop";
    /**
     * An exact level takes precedence over the range, and the range is used only when both its low
     * and high bounds are non-null.
     */
    private String threatLevel = null;
    private String threatLevelLow = null;
    private String threatLevelHigh = null;


    public BlacklistRule(){
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceNam) {
        if (!bothEqual(this.interfaceName,interfaceNam)) {
            interfaceName = interfaceNam;
            setModified();
        }
    }

    public String getClassifyList() {
        return classifyList;
    }

    public void setClassifyList(String classifyLis) {
        if (!bothEqual(this.classifyList,classifyLis)) {
            classifyList = classifyLis;
            setModified();
        }
    }

    
    /**
     * Any change to the interface, classify list or threat fields changes this key, while action
     * never reaches it.
     */
    public String getObjectKey() {
        return buildCommand();
    }

    public boolean equals(Object o) {
        if (o == null || !(o instanceof BlacklistRule)) {
            return false;
        } else {
            BlacklistRule other = (BlacklistRule) o;
            return getObjectKey().equals(other.getObjectKey());
        }
    }

    /**
     * Example: interface outside, list L1, no exact level, range bounds low and high give
     * "dynamic-filter drop blacklist interface outside action-classify-list L1 threat-level range
     * low high"; with all defaults the result is just "dynamic-filter drop blacklist".
     */
    private String buildCommand() {
        String interfaceName = getInterfaceName();
        String interfaceArg;
        if(interfaceName.equals("Global (All Interfaces)")) {
        	interfaceArg = "";
        }
        else {
        	interfaceArg = " interface " + interfaceName;
        }
        
        String classifyArg = "";
    	String threatArg = "";
        if (classifyList != null && !classifyList.equals("--ALL TRAFFIC--")) {
            classifyArg = classifyArg + " action-classify-list " + classifyList;
        }
        if (threatLevel != null) {
        	threatArg = " threat-level eq " + threatLevel;
        } else if (threatLevelLow != null && threatLevelHigh != null) {
        	threatArg = " threat-level range " + threatLevelLow + " " + threatLevelHigh;
        }

        
        return "dynamic-filter drop blacklist" + interfaceArg + classifyArg + threatArg;
    }
    

    public void generateDelete(Vector deltas) {
        addLine(deltas, "no " + buildCommand());
    }

    /**
     * The full command is emitted whatever other holds, and other is only checked for its type.
     */
    public void generateDelta(ConfigObject other, Vector deltas) {
        if (other != null && !(other instanceof BlacklistRule))
            throw new IllegalArgumentException();
        
        addLine(deltas, buildCommand());
    }


    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        if (!bothEqual(this.action,action)) {
            this.action = action;
            setModified();
        }
    }

	public String getThreatLevel() {
		return threatLevel;
	}

	public void setThreatLevel(String threatLevel) {
        if (!bothEqual(this.threatLevel, threatLevel)) {
            this.threatLevel = threatLevel;
            setModified();
        }
	}

	public String getThreatLevelLow() {
		return threatLevelLow;
	}

	public void setThreatLevelLow(String threatLevelLow) {
        if (!bothEqual(this.threatLevelLow, threatLevelLow)) {
            this.threatLevelLow = threatLevelLow;
            setModified();
        }
	}

	public String getThreatLevelHigh() {
		return threatLevelHigh;
	}

	public void setThreatLevelHigh(String threatLevelHigh) {
        if (!bothEqual(this.threatLevelHigh, threatLevelHigh)) {
            this.threatLevelHigh = threatLevelHigh;
            setModified();
        }
	}

}
