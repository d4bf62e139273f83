/*
 * Shows two grouped radio buttons, for setting up a new cluster or joining one, with the
 * new-cluster choice selected at start; ClusterWizardController reads both buttons directly and
 * sets the join label.
 */
package com.cisco.pdm.failover;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
* ClusterModePanel offers two options: set up a new ASA cluster or join an existing one.
*/
public class ClusterModePanel extends JPanel
{
    static final String JOIN_LABEL = "Join an existing ASA cluster";
    /**
     * Replaces JOIN_LABEL on the join button when the application state is secure.
     */
    static final String ADD_MEMBER_LABEL = "Add another member to the cluster";
    
    JRadioButton setupNewButton = new JRadioButton("Set up a new ASA cluster", true);
    JRadioButton joinButton = new JRadioButton(JOIN_LABEL);
    
    public ClusterModePanel() 
    {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref", this);
        builder.appendLine(setupNewButton);
        builder.appendLine(joinButton);
        
        ButtonGroup group = new ButtonGroup();
        group.add(setupNewButton);
        group.add(joinButton);
    }    
}
