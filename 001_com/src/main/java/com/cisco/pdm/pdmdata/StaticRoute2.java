package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

/**
 * An IPv4 static route.
 * <p>
 * <B>Static routes</B> are fairly simple and consist of an interface,
 * a destination network, a destination mask, a gateway, and either
 * a distance metric with optional tracking or the tunneled flag.
 */
public class StaticRoute2 extends StaticRoute {

  public StaticRoute2() {
    super();
  }

  public StaticRoute2(NetworkObject net, String nif, IpAddress gw, int distance){
    super(gw, nif, distance, net);
  }

  public StaticRoute2(NetworkObject net, String nif, IpAddress gw, int distance, int trackId){
    super(gw, nif, distance, net, trackId);
  }

  public StaticRoute2(NetworkObject net, String nif, IpAddress gw, int distance, boolean tunneled) {
    // set distance to 255 for tunnelled default routes
    super(gw, nif, tunneled ? 255 : distance, net, tunneled);
    // The check has to run after super because the constructor call must come first; the distance
    // was already forced to 255 for a tunneled route.
    if (tunneled && 
	(!net.getHost().equalsString("0.0.0.0") || 
	 !net.getMask().equalsString("0.0.0.0"))) {
      throw new IllegalArgumentException("The tunneled attribute must be used with the default route.");
    }
  }

  public boolean isIpv6() {
    return false;
  }

  public ObjectType getKind() {
    return ObjectType.ROUTING_IPV4;
  }

  @JsonProperty("slamonitorSettings")
  public KeyEntry getSlaMonitorSettings() {
    return lookupSlaMonitor();
  }
  
  @JsonProperty("trackSettings")
  public TrackReachability getTrackSettings() {
    return lookupTrack();
  }
  
  @JsonProperty("tracked")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  public Object getTracked() {
    return getTrackedJson();
  }

  @JsonCreator
  static public StaticRoute2 create(@JsonProperty("tracked") Boolean tracked,
                                    @JsonProperty("trackSettings") TrackReachability trackSettings,
                                    @JsonProperty("slamonitorSettings") KeyEntry slamonitorSettings)
    throws JsonMappingException {

    StaticRoute2 inst = new StaticRoute2();
    try {
      // When the current device reports secondary state, "tracked" and "slamonitorSettings" are
      // rejected.
      boolean transparentMode = MainFrameController.currentDevice().isSecondaryState();
      if(transparentMode) {
        if(tracked != null) {
          throw new JsonMappingException("'tracked' is not applicable for transparent mode");
        }
        if(slamonitorSettings != null) {
          throw new JsonMappingException("'slamonitorSettings' is not applicable for transparent mode");
        }
      }
      
      if(tracked != null) inst.setTracked(tracked);
      if (slamonitorSettings != null) {
        inst.setSlaMonitor(slamonitorSettings);
        // Track settings take effect only together with SLA monitor settings; on their own they
        // are ignored.
        if (trackSettings != null) {
          inst.setTrack(trackSettings);
        }
      } 
    } catch (RuntimeException e) {
      // Any runtime failure from the setters comes back as a JSON mapping error carrying the same
      // message.
      throw new JsonMappingException(e.getMessage());
    }
    
    return inst;
  }

  public String toCommandLine() {
    StringBuffer out = new StringBuffer();
    out.append("route ");
    out.append(getInterfaceName());
    out.append(" ");
    out.append(getNetworkIp().toString());
    out.append(" ");
    out.append(getNetworkMask().toString());
    out.append(" ");
    out.append(getGateway());
    out.append(" ");
    // For a tunneled route "tunneled" takes the place of the distance, so no distance or track is
    // written.
    if (isTunneled()) // gway-opt 
      out.append(" tunneled"); // distance-opt (255)
    else {
      out.append(getDistanceMetric());
      if (isTracked()) {
        out.append(" ");
        out.append(" track ");
        out.append(getTrackId());
      }
    }
    return out.toString();
  }
  public String getCommandLine() {
    return toCommandLine();
  }

  /**
   * Generates the command that removes this route.
   */
  public void generateDelete(java.util.Vector output) {
    appendLine(output, "no "+toCommandLine());
  }

  public void generateDelta(ConfigObject other, java.util.Vector output) {
    if(other != null && !(other instanceof StaticRoute))
      throw new IllegalArgumentException();
    // An equal route produces nothing; a changed one writes the old route's "no" line before the
    // new command, and a route with no predecessor writes only the new command.
    if(other != null && this.equals(other)) return;
    if(other != null) other.generateDelete(output);
    appendLine(output, this.toCommandLine());
  }
}
