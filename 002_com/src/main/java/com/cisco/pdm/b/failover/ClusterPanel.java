/*
 * Shows the cluster settings of one device as a read-only text summary, built on the cluster
 * configuration panel base class. Both text methods read the cluster data from the panel's
 * configuration context when it has one, and otherwise from the main window's device. Per-member
 * values such as name, priority, site index and control-link address come from the member panel
 * that getMember returns.
 */
package com.cisco.pdm.b.failover;

import com.cisco.pdm.pdmdata.ClusterData;
import com.cisco.pdm.pdmdata.ClusterInterface;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.cluster.ClusterConfigPanel;
import com.cisco.pdm.cluster.ClusterConfigPanel2;

/**
 * A cluster panel that provides a description of the cluster configuration.
 */
public class ClusterPanel extends ClusterConfigPanel2 {

    /**
     * Passes null and false to the base constructor together with the owning applet.
     */
    public ClusterPanel(ManagerApplet t) {
        super(null, t, false);
    }

    public ClusterPanel(ManagerApplet t, int indent) {
        super(null, t, false, indent);
    }

    /**
     * Casts the base class's member panel, so it assumes that panel is a ClusterConfigPanel.
     */
    public ClusterConfigPanel getMember() {
        return (ClusterConfigPanel) getMemberPanel();
    }
    
    
    
    /**
     * Provides a descriptive string of the cluster 
     */
    public String getClusterDescription() {
         // The cluster data source is the same as in getClusterName: the configuration context's
         // firewall if there is one, else the device from the main window.
         ClusterData cluster;
         if( hasConfigContext() ) {
             cluster = getConfigContext().getFirewall().getClusterData();
         } else {
             cluster = AsdmMainWindow.getFirePowerDevice().getClusterData();
         }
         
         StringBuffer desc = new StringBuffer("\n\nCluster Configuration:");
         desc.append("\n\tCluster Name: "+cluster.getClusterName());
         desc.append("\n\tMember Name: "+getMember().getMemberName());
         desc.append("\n\tMember Priority: "+getMember().getMemberPriority());
         // The site index line is left out when the index is zero or negative.
         if( getMember().getSiteIndex() > 0 ) {
             desc.append("\n\tSite Index: "+getMember().getSiteIndex());
         }
         // A null or empty key is printed as "none" instead of a blank value.
         desc.append("\n\tShared Key: "+ ((cluster.getKey()!=null && cluster.getKey().length() > 0) ? cluster.getKey() : "none") );
         desc.append("\n\tHealth monitoring of this device within cluster: " + ((cluster.isHealthCheck() ? "Enabled" : "Disabled") ) );
         // The hold time only means something when health checking is on, so it is printed only
         // then.
         if( cluster.isHealthCheck() ) {
             desc.append("\n\t\tTime to wait before device considered failed: "+cluster.getHoldTime());
         }
         // Despite the field name, the heading lists these entries as interfaces excluded from
         // health monitoring, one per indented line.
         if( cluster.getMonitorInterfaces().size() != 0 ) {
             desc.append("\n\tInterface(s) that are not monitored for health check: ");
             for( String sIf : cluster.getMonitorInterfaces()){
                 desc.append("\n\t\t" + sIf);
             }
         }
         // The auto-rejoin block appears only when the device reports feature 299 enabled, with
         // one block for each monitor entry.
         if( AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(299)) {
             for( ClusterInterface i : cluster.getMonitorEntries() ) {
                 desc.append("\n\tAuto-Rejoin settings for the "+i.getTarget()+" : ");
                 desc.append("\n\t\tMaximum Rejoin Attempts: ");
                 // A max-attempts value of -1 is shown as "Unlimited"; any other value is boxed so
                 // both branches of the conditional are Objects.
                 desc.append( (i.getMaxAttempts() == -1) ? "Unlimited" : (Object) Integer.valueOf(i.getMaxAttempts()));
                 desc.append("\n\t\tTry to rejoin after: "+i.getRejoinInterval()+" minutes");
                 desc.append("\n\t\tInterval Variation: "+i.getIntervalVariation());
             }
         }
         desc.append("\n\tTunnel console output to the Control's console: "+ ((cluster.isConsoleReplicate() ? "Enabled" : "Disabled") ) );
         desc.append("\n\tCluster Control Link:");
         desc.append("\n\t\tInterface: "+cluster.getClusterInterface());
         desc.append("\n\t\tIP Address: "+getMember().getCcIp());
         desc.append("\n\t\tSubnet Mask: "+cluster.getControlLinkNetmask());
             
         return desc.toString();
    }
    
    public String getClusterName() {
        ClusterData cluster;
        if( hasConfigContext() ) {
            cluster = getConfigContext().getFirewall().getClusterData();
        } else {
            cluster = AsdmMainWindow.getFirePowerDevice().getClusterData();
        }
        return cluster.getClusterName();
    } 

}
