/*
 * Holds the settings of one OSPF process's default-information originate command and turns the
 * difference between two snapshots into CLI lines. Each setter changes state and calls
 * propagateModified only when the value really differs. diffAgainst compares against the previous
 * state, or against a fresh default instance when there is none. It emits the full command when
 * the feature is switched on and the 'no' form when it is switched off. When the feature stays on
 * but another field changed, it emits both, in that order. The static parse helpers check user
 * text against the metric and metric-type ranges.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public final class DefaultInformation extends ValidatorBase {

  public static final int UNSET_METRIC = 0;
  public static final int MAX_METRIC_VALUE = 16777214;
  public static final int MAX_METRIC_LIMIT = 16777214;
  public static final int MIN_METRIC_TYPE = 1;
  public static final int MIN_ROUTE_TYPE = 1;
  public static final int MAX_METRIC_TYPE = 2;

  public static final int DEFAULT_METRIC_TYPE = 2;

  private int processId = -1;
  private boolean always = false;
  /**
   * The initial metric is 1, the value of MIN_METRIC_TYPE, so buildCommand writes 'metric 1' until
   * setMetric is called.
   */
  private int metric = MIN_METRIC_TYPE;
  private int metricType = DEFAULT_METRIC_TYPE;
  private String routeMap = "";

  private boolean enabled = false;

  /**
   * The package-private constructor leaves processId at -1 and sets no object name.
   */
  DefaultInformation() { }

  public DefaultInformation(int processId) {
    this();
    this.processId = processId;
    // The object name comes from OspfProcess.buildRouterCommand for this process id.
    setObjectName(OspfProcess.buildRouterCommand(processId));
  }

  public boolean isEnabled(){
	return enabled;
  }

  public boolean isAlways() {
	return always;
  }

  public int getMetric() {
	return metric;
  }

  public int getMetricType() {
	return metricType;
  }

  public String getRouteMap() {
	return routeMap;
  }

  public void setEnabled(boolean enabled) {
	if(this.enabled != enabled) {
		this.enabled = enabled;
        propagateModified();
	}
  }

  public void setAlways(boolean always) {
   if(this.always != always) {
     this.always = always;
     propagateModified();
   }
  }

  public void setMetric(int metric) {
   if(this.metric != metric){
     this.metric = metric;
     propagateModified();
   }
  }

  public void setMetricType(int type) {
   if(this.metricType != type){
     this.metricType = type;
     propagateModified();
   }
  }

  public void setRouteMap(String map){
	// Passing null stores null, because equals(null) is false; after that, equals, setRouteMap and
	// buildCommand throw NullPointerException when they dereference routeMap.
	if(!this.routeMap.equals(map)){
          routeMap = map;
          propagateModified();
	}
  }

  public static int parseMetric(String value) {
    // Accepts the range from UNSET_METRIC (0) up to getMaxMetric(); the result is whatever
    // checkIntegerRange returns for that range.
    return(checkIntegerRange(value, UNSET_METRIC, getMaxMetric()));
  }

  public static int getMaxMetric() {
    // Both constants are 16777214, so the limit is the same whichever branch is taken.
    return((FirewallConfig.isDetectedPix()) ?
           MAX_METRIC_LIMIT : MAX_METRIC_VALUE);
  }

  public static int parseMetricType(String value) {
    return(checkIntegerRange(value, MIN_METRIC_TYPE, MAX_METRIC_TYPE));
  }

  public boolean equals(Object other) {

    if (!(other instanceof DefaultInformation))
      return false;

    DefaultInformation temp = (DefaultInformation)other;

    return(
           (this.enabled == temp.enabled) &&
           (this.processId == temp.processId) &&
           (this.always == temp.always) &&
           (this.metric == temp.metric) &&
           (this.metricType == temp.metricType) &&
           this.routeMap.equals(temp.routeMap));
  }

  public void collectChanges(Vector changes) {
     // Only the disable line is written here; whether that line is needed is decided in
     // diffAgainst.
     addNewMessage(changes, "no default-information originate");
  }

  private String buildCommand() {

    // Example: always=true, metric 10, metric-type 2 and route map m1 give 'default-information
    // originate always metric 10 metric-type 2 route-map m1'. With an empty route map the string
    // ends in a space.
    String output = "default-information originate ";

    // default-information originate [always] metric <value> metric-type <type> [route-map <name>]

    if(always){
        output +=  "always ";
     }

    output += "metric ";
    output += metric;
    output += " ";

    output += "metric-type ";
    output += metricType;
    output += " ";

    if(!routeMap.equals("")){
       output += "route-map ";
       output += routeMap;
    }

    return output;

  }

  public void diffAgainst(ValidatorBase b1, Vector changes) {
    if ((b1 != null) && !(b1 instanceof DefaultInformation)) {
      throw new IllegalArgumentException();
    }
    DefaultInformation b2 = (DefaultInformation)b1;

    if (b2 == null) {
     // With no previous state, the default instance for the same process is disabled, so an
     // enabled current state yields the full command.
     b2 = new DefaultInformation(processId);
    }

    String command = "default-information originate ";

    // Equal states emit nothing. When both states are disabled but differ in other fields, neither
    // inner branch runs and nothing is emitted either.
    if (!equals(b2)) {
      if(enabled != b2.enabled){
        if(enabled){
           addNewMessage(changes, buildCommand());
        }else{
          collectChanges(changes);
        }
      } else if (enabled) {
        // When it stays enabled but another field differs, the command is removed and then
        // rebuilt.
        collectChanges(changes);
        addNewMessage(changes, buildCommand());
      }
    }
  }

}
