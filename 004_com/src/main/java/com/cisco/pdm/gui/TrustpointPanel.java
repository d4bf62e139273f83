/*
 * Lays out a panel for choosing the primary enrolled trustpoint of an interface and, when the
 * device allows it, a load balancing trustpoint. Layout runs first and hides the load balancing
 * label and choice. The constructor then shows them only if the device supports load balancing,
 * supports feature 54 and has load balancing enabled. The two text constants are help templates
 * whose {0} placeholder stands where the interface name goes.
 */
package com.cisco.pdm.gui;

import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

/**
 * Panel for choosing the enrolled trustpoints used on an interface.
 */
public class TrustpointPanel extends Panel {
    /**
     * This variant names trustpoints in the plural and adds VPN load balancing to their use.
     */
    public static final String multiContextTrustpointText = "Specify enrolled trustpoints to be used for SSL "
            + "authentication and VPN load balancing on the {0} interface. "
            + " To enroll a trustpoint, go to Configuration > "
            + "Features > Properties > Certificate > Enrollment.";
    
    /**
     * This variant names a single trustpoint used for SSL authentication only.
     */
    public static final String singleContextTrustpointText = "Specify an enrolled trustpoint to be used for SSL "
            + "authentication on the {0} interface. "
            + "To enroll a trustpoint, go to Configuration > Properties "
            + "> Certificate > Enrollment.";

    Label interfaceLabel = new Label();

    Label interfaceValueLabel = new Label();

    Label primaryTrustpointLabel = new Label();

    Choice primaryTrustpointChoice = new Choice();

    /**
     * No text is assigned to this label in this class.
     */
    symantec.itools.widgets.AlignedLabel trustpointHelpText = new symantec.itools.widgets.AlignedLabel();
    /**
     * Load balancing trustpoint widgets. They are hidden by default and
     * shown by run-time checks in the constructor.
     */
    Label loadBalancingTrustpointLabel = new Label();    
    Choice loadBalancingTrustpointChoice = new Choice();

    /**
     * Constructor.
     */
    public TrustpointPanel() {
        try {
            // Must run before the visibility check, because layoutComponents hides the load
            // balancing widgets and would undo the setVisible(true) calls below.
            layoutComponents();
            // show the load balancing trustpoint when supported
            if (AppContext.getDevice().supportsLoadBalancing()
                    && AppContext.getDevice().supportsFeature(54)
                    && AppContext.getDevice().isLoadBalancingEnabled()) {
                // All three device checks must pass; if any is false or throws, the widgets stay
                // hidden, since the exception is only printed.
                loadBalancingTrustpointLabel.setVisible(true);
                loadBalancingTrustpointChoice.setVisible(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up all the GUI.
     */
    void layoutComponents() throws Exception {
        setLayout(null);
        setSize(new Dimension(504, 167));
        interfaceLabel.setText("Interface:");
        interfaceLabel.setBounds(new Rectangle(8, 63, 71, 21));
        // This is the initial interface name text.
        interfaceValueLabel.setText("inside");
        interfaceValueLabel.setBounds(new Rectangle(220, 63, 113, 21));
        primaryTrustpointLabel.setBounds(new Rectangle(8, 97, 157, 23));
        primaryTrustpointLabel.setText("Primary Enrolled Trustpoint:");
        primaryTrustpointChoice.setBounds(new Rectangle(220, 97, 123, 23));
        trustpointHelpText.setBounds(new Rectangle(8, 4, 489, 48));
        loadBalancingTrustpointLabel
                .setText("Load Balancing Enrolled Trustpoint:");
        loadBalancingTrustpointLabel.setBounds(new Rectangle(8, 132, 204, 23));
        // Hidden by default; only the constructor turns these two widgets on.
        loadBalancingTrustpointLabel.setVisible(false);
        loadBalancingTrustpointChoice.setBounds(new Rectangle(220, 132, 123,
                23));
        loadBalancingTrustpointChoice.setVisible(false);
        // With a null layout, the null constraint passed to add has no effect, and position comes
        // only from the bounds set above.
        add(trustpointHelpText, null);
        add(interfaceLabel, null);
        add(interfaceValueLabel, null);
        add(primaryTrustpointLabel, null);
        add(primaryTrustpointChoice, null);
        add(loadBalancingTrustpointLabel, null);
        add(loadBalancingTrustpointChoice, null);
    }

}
