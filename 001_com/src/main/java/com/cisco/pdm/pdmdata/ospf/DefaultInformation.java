/*
 * Holds the OSPF "default-information originate" settings of one OSPF process and turns them into
 * CLI lines under that process's router mode. Setters mark the object modified only when a value
 * actually changes. generateDelta compares against an original, or against a fresh disabled
 * instance when there is none. It emits a plain add or delete when the enabled flag flips, or a
 * delete followed by a re-add when an enabled entry changes. dispatch reports the object when it
 * is enabled and its route map matches the given argument.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public final class DefaultInformation extends ConfigObject implements MessageCodes {
	
    private int processId = -1 ;
    private boolean always;
    private int metric = DEFAULT_METRIC ;
    private int metricType = DEFAULT_METRIC_TYPE ;
    private String routeMap = "" ;
    private boolean enabled;
    
    public static final int NO_PROCESS_DEFAULT = 0 ;
    /**
     * Evaluates to 16777216 - 2 = 16777214, the upper bound used when validating the metric.
     */
    public static final int MAX_METRIC_VALUE = (1<<24)-2 ;
    public static final int MIN_METRIC = 1 ;
    public static final int DEFAULT_METRIC = 1 ;
    public static final int MIN_METRIC_TYPE = 2 ;
    public static final int DEFAULT_METRIC_TYPE = MIN_METRIC_TYPE ;
    
    public DefaultInformation(int processId){
    	this.processId = processId ;
    	// Every line appended by this object is placed under the router command of this process.
    	setModeCommand(OspfProcess.buildRouterCommand(processId));
    }
    
    /*
     * Getters.
     */
    public boolean isEnabled(){
    	return enabled ;
    }
    
    public boolean isAlways(){
    	return always ;
    }
    
    public int getMetric(){
    	return metric ;
    }
    
    public int getMetricType(){
    	return metricType ;
    }
    
    public String getRouteMap(){
    	return routeMap ;
    	}
    
    /*
     * Setters.
     */
    public void setEnabled(boolean enabled){
    	// Assigning the value it already has leaves the modified flag untouched, so unchanged
    	// input produces no delta.
    	if (this.enabled != enabled) {
			this.enabled = enabled ;
		    setModified();
		}
    }
    
    public void setAlways(boolean always){
    	if (this.always != always) {
			this.always = always ;
		    setModified();
		}
    }
    
    public void setMetric(int metric){
    	if (this.metric != metric) {
			this.metric = metric ;
		    setModified();
		}
    }
    
    public void setMetricType(int metricType){
    	if (this.metricType != metricType) {
			this.metricType = metricType ;
		    setModified();
		}
    }
    
    public void setRouteMap(String routeMap){
    	if (!this.routeMap.equals(routeMap)) {
			this.routeMap = routeMap ;
		    setModified();
		}
    }
    
    /*
     * Validating methods.
     */
    
    public static int validateMetric(String metric){
    	// The lower bound passed is NO_PROCESS_DEFAULT (0), not MIN_METRIC (1), so the range
    	// checked is 0 to 16777214.
    	return validateMinMaxValue(metric, NO_PROCESS_DEFAULT, getMaxMetric());
    }
    
    public static int getMaxMetric(){
    	return MAX_METRIC_VALUE ;
    }
    
    public static int validateMetricType(String metricType){
    	// The bounds are 1 and 2, so only metric types 1 and 2 are checked as in range.
    	return validateMinMaxValue(metricType, MIN_METRIC_TYPE-1, MIN_METRIC_TYPE);
    }
    
    /**
     * Override Object.equals
     * 
     * @param o
     *            the Object to compare with
     * @return true if equal, else false
     */
    @Override
    public boolean equals(Object o) {
        if(!(o instanceof DefaultInformation))
            return false;
        DefaultInformation default1 = (DefaultInformation)o;
        // processId is part of equality, so objects for different processes never compare equal
        // even with identical settings.
        return enabled == default1.enabled
		    		&& processId == default1.processId
		    		&& always == default1.always
		    		&& metric == default1.metric
		    		&& metricType == default1.metricType
		    		&& routeMap.equals(default1.routeMap);
    }

    /** 
     * {@inheritDoc} 
	 */
	@Override
    public void generateDelete(Vector<ConfigSetting> cmds) {
    	appendLine(cmds, "no default-information originate");
    }

    private String buildCommand(){
    	String cmd = "default-information originate ";
    	if(always){
    		cmd += "always ";
    	}
    	// Metric and metric-type are always written. For example, always on, metric 1, type 2 and
    	// no route map gives "default-information originate always metric 1 metric-type 2 " with a
    	// trailing space.
    	cmd += "metric " + metric + " ";
    	cmd += "metric-type " + metricType + " ";
    	if(!routeMap.equals("")){
    		cmd += "route-map " + routeMap;
    	}
    	return cmd ;
    }
    
    /** 
     * {@inheritDoc} 
     */
    @Override
    public void generateDelta(ConfigObject original, Vector<ConfigSetting> cmds) {

        if (original != null && !(original instanceof DefaultInformation))
            throw new IllegalArgumentException();
        
        DefaultInformation originalDefaultInfo = (DefaultInformation)original ;
        // Without an original, compare against the default settings.
        if(originalDefaultInfo == null){
        	// The new instance is disabled, so a new disabled object with no original produces no
        	// commands.
        	originalDefaultInfo = new DefaultInformation(processId) ;
        }
        
        if(!this.equals(originalDefaultInfo)){
        	if (this.enabled != originalDefaultInfo.enabled) {
	        	if(this.enabled){
	        		appendLine(cmds, buildCommand());
	        	}
	        	else {
	        		this.generateDelete(cmds);
	        	}
        	}
        	else if (this.enabled) {
        		this.generateDelete(cmds);
        		appendLine(cmds, buildCommand());
        	}
        }
    }
    
    /** 
     * {@inheritDoc} 
     */
    @Override
    public void dispatch(int msgId, String args, Vector<Assignment> found) {
    	switch (msgId) {
        case 35:
        	// Reports this object when it references the given route map.
        	if(enabled){
	            if (bothEqual(args, routeMap))
	            	found.add(new Assignment(this, "Ospf Process ID " + processId));
        	}
            return;
        default:
            return;
        }
    }
    
}
