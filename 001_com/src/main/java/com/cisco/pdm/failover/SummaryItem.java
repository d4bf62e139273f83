/*
 * A wizard step title panel tagged with a component name. The constants are the name values for
 * the high-availability, load-balancing and cluster steps. getLabel exposes the inherited title
 * label, which ClusterWizardController passes to setStepTitle when it renumbers steps.
 */
package com.cisco.pdm.failover;

import com.cisco.wizard.StepTitlePanel;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
* Each item in the ArrayList has a name property that refers to constant strings 
* in this object. 
*/
public class SummaryItem extends StepTitlePanel 
{
    public static final String TYPE = "type";
    public static final String PEER = "peer";
    public static final String CONTEXT_CREATION = "context creation";
    public static final String LAN_LINK = "lan link";
    public static final String STATE_LINK = "state link";
    public static final String CONTEXT_TREE = "context tree";
    public static final String HA_SUMMARY = "ha summary";
    
    public static final String LOAD_BALANCING = "load balancing";
    public static final String SCALABILITY_SUMMARY = "scalability summary";
    
    public static final String CLUSTER_MODE = "cluster mode";
    public static final String CLUSTER_OPTIONS = "cluster options";
    public static final String CLUSTER_CONFIG = "cluster config";
    public static final String HEALTH_MONITORING = "health monitoring";
    public static final String AUTO_REJOIN = "auto rejoin";
    public static final String INTERFACES = "interfaces";
    public static final String ETHERCHANNEL = "etherchannel";
    public static final String CLUSTER_SUMMARY = "cluster summary";
    
    public SummaryItem(JPanel contentPanel, String label, String name)
    {
        super(contentPanel, label);
        // Stored with setName, so the tag can be read back through getName.
        setName(name);
    }
  
    public JLabel getLabel()
    {
        return titleLabel;        
    }        
}
