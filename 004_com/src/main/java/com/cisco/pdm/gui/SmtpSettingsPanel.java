package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.pdmdata.config.SystemConfig;

import java.awt.Panel;

/**
 * Wrapper class for {@link SmtpServerPanel}.
 */
public class SmtpSettingsPanel extends ChangeApplier
{

    // --------------------------------------------------------------------------
    //  Member Variables
    // --------------------------------------------------------------------------


    /** The main panel on which all of the real widgets appear. */
    private SmtpServerPanel smtpPanel = null;


    // --------------------------------------------------------------------------
    //  Constructor
    // --------------------------------------------------------------------------


    /**
     * Constructor.
     * 
     * @param basePanel
     *            the BasePanel2 we are wrapping.
     */
    public SmtpSettingsPanel(BasePanel2 basePanel) {
        super(basePanel);
        smtpPanel = new SmtpServerPanel();
        // initHandlers dereferences smtpPanel's fields, so the panel must be created before it is
        // called.
        initHandlers();
    }


    // --------------------------------------------------------------------------
    //  BasePanel Overrides and Protected Overrides
    // --------------------------------------------------------------------------


    /**
     * Sets up handlers for this panel.
     */
    protected void initHandlers() {

        // Both server fields are linked to the same primary button, not to a button each.
        smtpPanel.primaryField.setLinkedButton(getPrimaryButton());
        smtpPanel.secondaryField.setLinkedButton(getPrimaryButton());

    }


    /**
     * Returns the "body" of this panel.
     * 
     * @return A AWT Panel containing the widgets which actually comprise the
     *         SMTP Settings section.
     */
    public Panel getView() {
        return smtpPanel;

    }


    /** Loads the current values from the {@link SystemConfig} object. */
    public void prepare() {
        // The stored values go into the fields unchanged; only the write in reset() trims text.
        SystemConfig systemConfig = AppContext.getDevice().getReferences();
        smtpPanel.primaryField.setText(systemConfig.getSmtpServer().getHostAddress());
        smtpPanel.secondaryField.setText(systemConfig.getSmtpServer().getHostName());
    }


    /** Stores the current values into the {@link SystemConfig} object. */
    public void reset() {
        SystemConfig systemConfig = AppContext.getDevice().getReferences();

        // Values are trimmed before they are stored, so whitespace-only input is stored as an
        // empty string.
        String primaryAddress = smtpPanel.primaryField.getTrimmedText();
        String secondaryAddress = smtpPanel.secondaryField.getTrimmedText();
        systemConfig.getSmtpServer().setHostAddress(primaryAddress);
        systemConfig.getSmtpServer().setHostName(secondaryAddress);
    }


    /**
     * Performs various checks for this panel.
     */
    public boolean isBusy() {
        // Returns false after showing an error and focusing the offending field. Returns true when
        // both fields are empty or every check passes. Checks run in order and stop at the first
        // failure.
        String primaryAddress = smtpPanel.primaryField.getTrimmedText();
        String secondaryAddress = smtpPanel.secondaryField.getTrimmedText();

        // If there is any data present...
        if (primaryAddress.length() > 0 || secondaryAddress.length() > 0) {


            // This runs first, so an empty primary with a filled secondary gets this message
            // rather than the invalid-address one. Past this check the primary is never empty.
            if (primaryAddress.length() <= 0 && secondaryAddress.length() > 0) {

                FeatureFlags.showErrorAndFocus(this,
                        smtpPanel.primaryField,
                        "Please enter the IP Address of Primary SMTP server");
                return false;
            }
            // The primary address has some bad data in it.
            if (SystemConfig.checkIpAddress(primaryAddress, false, false) != 0) {

                FeatureFlags.showErrorAndFocus(this,
                        smtpPanel.primaryField,
                        "Primary SMTP Server IP Address is not valid. ");
                return false;
            }
            // The secondary address has some bad data in it
            if (SystemConfig.checkIpAddress(secondaryAddress, false, false) != 0) {

                FeatureFlags.showErrorAndFocus(this,
                        smtpPanel.secondaryField,
                        "Secondary SMTP Server IP Address is not valid. ");
                return false;
            }
            // The primary and secondary addresses are the same.
            if (primaryAddress.equals(secondaryAddress)) {

                // The primary is non-empty here, so equality means the secondary duplicates it. An
                // empty secondary never matches.
                FeatureFlags.showErrorAndFocus(this,
                        smtpPanel.secondaryField,
                        "The Primary and Secondary server IP addresses are same.  Please enter a different IP address "
                                + "for the secondary server or leave it blank.");
                return false;
            }
        }
        return true;

    }


}
