/*
 * Edits which enrolled trustpoints one interface uses for SSL authentication and VPN load
 * balancing. setTrustpoint or clearTrustpoint calls populateChoices, which rebuilds both choice
 * lists from the device's trustpoints and selects the given names. pdmValidate calls applyChoices
 * to copy the selections into currentTrustpoint, creating one for the interface when none exists.
 * isTrustpointChanged then reports a modified trustpoint or one that was dropped.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.config.SslConfig;
import com.cisco.pdm.pdmdata.config.SslTrustPoint;
import com.cisco.pdm.pdmdata.pki.CaTrustpoint;

import com.cisco.pdm.gui.widgets.Labelled;

import java.awt.Panel;
import java.beans.PropertyVetoException;
import java.text.MessageFormat;
import java.util.Enumeration;

class SslTrustpointEditor
    implements Labelled
{
    protected TrustpointPanel panel;
    protected SslTrustPoint currentTrustpoint;
    protected SslTrustPoint originalTrustpoint;
    /**
     * True after setTrustpoint and false after clearTrustpoint; isTrustpointChanged uses it to
     * detect a bound trustpoint that was removed.
     */
    boolean trustpointBound = false;

    public Panel getPanel()
    {
        return panel;
    }

    public SslTrustpointEditor()
    {
       panel = new TrustpointPanel();
    }

    public void setTrustpoint(SslTrustPoint trustpoint)
    {
        currentTrustpoint = trustpoint;
        trustpointBound = true;
        populateChoices(trustpoint.getInterfaceName(),
                        trustpoint.getTrustPoint(),
                        trustpoint.getVpnlbTrustPoint());
    }

    public void clearTrustpoint(String nif)
    {
        currentTrustpoint = null;
        trustpointBound = false;
        populateChoices(nif, null, null);
    }

    public void populateChoices(String interfaceName,
                                String primaryTrustpoint,
                                String loadBalancingTrustpoint)
    {
        String helpText;
        try {
            // The help wording depends on whether the load-balancing column is shown;
            // MessageFormat puts the interface name in place of {0}.
            if (SslSettingsPanel.showThirdColumn) {
                helpText = "Specify enrolled trustpoints to be used for SSL authentication and VPN load balancing on the {0} interface.  To enroll a trustpoint, go to Configuration > Features > Properties > Certificate > Enrollment.";
            }
            else {
                helpText =
                    "Specify an enrolled trustpoint to be used for SSL authentication on the {0} interface. "
                    + "To enroll a trustpoint, go to Configuration > Properties > Certificate > Enrollment.";
            }
            panel.trustpointHelpText.setText(MessageFormat.format(helpText, new String[] {interfaceName}));
        } catch (PropertyVetoException e) {
            // Ignore this 
            e.printStackTrace();
        }
        panel.interfaceValueLabel.setText(interfaceName);
        panel.primaryTrustpointChoice.removeAll();
        // Both lists are rebuilt with the placeholder first, so "-- None --" is always an
        // available choice.
        panel.primaryTrustpointChoice.add("-- None --");
        panel.loadBalancingTrustpointChoice.removeAll();
        panel.loadBalancingTrustpointChoice.add("-- None --");
        for(Enumeration itr = AppContext.getDevice().getTrustpoints().keyEnumerator(); itr.hasMoreElements(); ) {
            String key = (String)itr.nextElement();
            CaTrustpoint trustpoint =
                (CaTrustpoint)AppContext.getDevice().getTrustpoints().get(key);
            // Only trustpoints holding an identity certificate are offered, in both lists.
            if (trustpoint.hasIdentityCertificate()) {
                panel.primaryTrustpointChoice.add(trustpoint.getName());
                panel.loadBalancingTrustpointChoice.add(trustpoint.getName());
            }
        }
        // clearTrustpoint passes null for both names here.
        panel.primaryTrustpointChoice.select(primaryTrustpoint);
        panel.loadBalancingTrustpointChoice.select(loadBalancingTrustpoint);
    }

    public void applyChoices()
    {
        String primaryTrustpoint =
            panel.primaryTrustpointChoice.getSelectedItem();
        String loadBalancingTrustpoint
            = panel.loadBalancingTrustpointChoice.getSelectedItem();
        SslConfig config =
            AppContext.getDevice().getFeatureConfig().getSslConfig();
        // Both choices set to none: a current trustpoint found in the config is passed to
        // addObject and the field is set to null, which makes isTrustpointChanged true when a
        // trustpoint was bound.
        if (primaryTrustpoint == "-- None --"
            && loadBalancingTrustpoint == "-- None --")
        {
            if (currentTrustpoint != null) {
                if (config.containsObject(currentTrustpoint)) {
                    config.addObject(currentTrustpoint);
                    currentTrustpoint = null;
                }
            }
        }
        else
        {
            if (currentTrustpoint == null) {
                // A new trustpoint is keyed by the interface name shown in the panel.
                currentTrustpoint = new SslTrustPoint(panel.interfaceValueLabel.getText());
                config.findMatchingObject(currentTrustpoint);
            }
            // Each choice maps to its own setter, and the placeholder becomes null.
            if (primaryTrustpoint != "-- None --") {
                currentTrustpoint.setTrustPoint(primaryTrustpoint);
            }
            else {
                currentTrustpoint.setTrustPoint(null);
            }
            if (loadBalancingTrustpoint != "-- None --") {
                currentTrustpoint.setVpnlbTrustPoint(loadBalancingTrustpoint); 
            }
            else {
                currentTrustpoint.setVpnlbTrustPoint(null);
            }
        }
    }

    public boolean isTrustpointChanged()
    {
        // Example: after setTrustpoint, clearing both choices nulls currentTrustpoint, so the
        // second clause returns true.
        return (currentTrustpoint != null && currentTrustpoint.isModified())
            || (trustpointBound && currentTrustpoint == null);
    }

    /**
     * Dialog validation method.
     *
     * @return ok to continue.
     */
    public boolean pdmValidate()
    {
        // Always returns true; selections are applied without further checks.
        applyChoices();
        return true;
    }

    /**
     * Dialog cancel method. Called on cancel allowing user to exit.
     *
     * @return whether we can get out now as far as we are concerned.
     */
    public boolean pdmCancel()
    {
        // After setTrustpoint, this leaves trustpointBound true with a null trustpoint, so
        // isTrustpointChanged reports true.
        currentTrustpoint = null;
        return true;
    }

    /***********************************************************************
     * Returns a context sensitive help URL.
     *
     * @return URL of help.
     ***********************************************************************/
    public String pdmGetHelpURL()
    {
        return "edit_ssl_trustpoint";
    }
}
