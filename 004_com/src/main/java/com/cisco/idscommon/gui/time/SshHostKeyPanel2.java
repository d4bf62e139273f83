package com.cisco.idscommon.gui.time;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.SensorCtLib;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;

import java.awt.Button;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.Properties;

public class SshHostKeyPanel2
    extends ConfigDeliveryTask
    implements ActionListener
{
    private SSHHostKeyPanel mainPanel = new SSHHostKeyPanel();
    private static final String dialogTitle = "Bubble";

    //-----------------------------------------------------------
    // static message strings
    //-----------------------------------------------------------

    public static final String regenerateWarning =
            "Generating a new SSH host key requires you to update the known " +
            "hosts tables on remote systems with the new key so that future " +
            "connections succeed.  Do you want to continue?";
    public static final String noRightsMessage =
            "You do not have sufficient rights to generate an SSH Host Key.";
    public static final String generateFailedMessage =
            "A new SSH host key for the sensor could not be generated.";
    public static final String generateSuccessMessage =
            "A new SSH host key for the sensor was generated successfully.";
    public static final String rebootPromptMessage =
            "A new SSH host key for the sensor was generated successfully. " +
            "This changes requires to reboot the sensor. Do you want to " +
            "reboot the sensor now?";

    public static final String screenName = "setupSSHSensorKey";

    /**
     * Shared by all instances and empty until loadFingerprints succeeds, and prepare shows
     * whatever they hold.
     */
    public static String md5Fingerprint = "";
    public static String sha1Fingerprint = "";


    /**
    Create a new task, passing it the given context.
    */
    public SshHostKeyPanel2(GuiContext context)
    {
        super(context);
        initControls();
    }


    // implementations of Wizard stuff
    /** Perform one-time-only initialization tasks */
    protected void initControls()
    {
    }

    /**
    Hides the primary and secondary buttons and shows the tertiary button
    as a "Generate Key" button.
    */
    public void onEnter()
    {
        Button primaryButton = getPrimaryButton();
        Button secondaryButton = getSecondaryButton();

        // Hide the primary and secondary buttons
        primaryButton.setVisible(false);
        secondaryButton.setVisible(false);

        Button tertiaryButton = getTertiaryButton();
        tertiaryButton.setLabel("Generate Key");
        tertiaryButton.setLocation(237, 420);
        tertiaryButton.setVisible(true);
        tertiaryButton.addActionListener(this);
    }


    /** Return the main panel for this object */
    public Panel getView()
    {
        return mainPanel;
    }


    /** Initialize the settings each time the panel is displayed */
    public void prepare()
    {
        try {
            mainPanel.md5Field.setText(md5Fingerprint);
            // This field gets sha1Fingerprint, which loadFingerprints fills from the
            // BUBBLEBABBLE_FINGERPRINT property.
            mainPanel.bubblebabbleField.setText(sha1Fingerprint);
        } catch (PropertyVetoException ignored) {}
    }


    /** Reset the settings each time the panel is displayed */
    public void reset()
    {
    }


    /** This task always reports itself as busy */
    public boolean isBusy()
    {
        return true;
    }


    /**
    Implementation of ActionListener interface for processing button clicks.
    */
    public void actionPerformed(ActionEvent e)
    {
        // Check the role-based-security access control privileges
        IDMSetup screenSetup = IDSHost.getScreenSetup();
        String userRole = IDSHost.getUserRole();
        // Access is checked at click time, using the role for the whole screen (no control name).
        if (!screenSetup.userHasAccessPrivilege(screenSetup.
                getControlAccessRole(0, screenName, null), userRole)) {
            // Display a message that says the user cannot generate a key
            MessageDialog.displayMessage(IDSHost.getFrame(), noRightsMessage,
                    2);
            return;
        }

        generateKey();
    }


    //-----------------------
    // Member handling methods
    //-----------------------
    /** Regenerate the sensor SSH host key after the user confirms it */
    private void generateKey()
    {
        // Have the user confirm regeneration of the key
        int n = ConfirmDialog.showLevelMessage(mainPanel,
                "Warning", regenerateWarning,
                1);
        // Only a result of 1 goes on to generate the key. Any other answer cancels.
        if (n != ConfirmDialog.RESULT_OK) return;

        // Regenerate the sensor key
        int errorCode = 0;
        try {
            // Any result other than 1 or 2 shows no message and changes nothing on screen.
            errorCode = IDSHost.getSensorCTLib().generateHostKey(true);
        } catch (Exception e) {
            MessageDialog.displayMessage(this, generateFailedMessage + '\n' +
                    e.getMessage(), 2);
            return;
        }
        // 1: key generated; 2: key generated, sensor reboot required
        if (errorCode == 1) {

            // Update the panel display
            loadFingerprints();
            prepare();

            // Display a message telling the user the key was generated
            MessageDialog.displayMessage(this, generateSuccessMessage,
                    0);
        }
        else if (errorCode == 2) {

            // Update the panel display
            loadFingerprints();
            prepare();

            // Ask user if they want to reboot the sensor now
            int n2 = ConfirmDialog.showLevelMessageWithButtons(IDSHost.getFrame(),
                    "Reboot IDS", rebootPromptMessage, 0,
                    "OK", "Cancel", null, null, null);
            // Only 1 reboots. Otherwise the new key stays in place without a reboot.
            if (n2 != ConfirmDialog.RESULT_OK) return;

            // Call ctlib to shutdown the sensor
            errorCode = 0;
            try {
                IDSHost.getSensorCTLib().rebootSensor(true);
            } catch (Exception e) {
                MessageDialog.displayMessage(IDSHost.getFrame(),
                        "Cannot reboot the sensor.\n" + e.getMessage(),
                        2);
                return;
            }

            // Exit the ids manager now
            IDSHost.getWrapper().exitingIDS("");
        }
    }


    /**
    Load the sensor SSH host key fingerprints. Leaves the current values
    unchanged if they cannot be read.
    */
    public static void loadFingerprints()
    {
        // Get the sensor host key fingerprints
        Properties props = null;
        try {
            props = IDSHost.getSensorCTLib().getHostKeyFingerprints(false);
        } catch (Exception e) {
            // On failure the earlier fingerprint values are kept.
            return;
        }

        // Properties.getProperty returns null for a missing key, so an absent fingerprint is
        // stored as null.
        md5Fingerprint = props.getProperty(SensorCtLib.MD5_FINGERPRINT);
        sha1Fingerprint = props.getProperty(SensorCtLib.BUBBLEBABBLE_FINGERPRINT);
    }
}
