/*
 * Shows the sensor's certificate subject and fingerprint as one setup step and lets a permitted
 * user generate a new server certificate. onEnter turns the tertiary button into a Generate
 * Certificate button wired to actionPerformed. actionPerformed checks the user's role, asks for
 * confirmation, generates the certificate through the sensor library, reloads the details and may
 * offer a reboot. The subject and fingerprint live in static fields shared by all instances.
 * loadCertificateInfo fills those fields and prepare copies them into the view, so prepare must
 * run after a load before new values appear.
 */
package com.cisco.idscommon.gui.time;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.SensorCtLib;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;

import java.awt.Button;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.Properties;

public class CertificatePanel2
    extends ConfigDeliveryTask
    implements ActionListener {
    CertificatePanel panel = new CertificatePanel();
    Button generateButton;

    public static final String NO_RIGHTS_MESSAGE =
        "You do not have sufficient rights to generate a server certificate.";

    public static final String SERVER_CERT_ACCESS_NAME = "setupCertificateServerCertificate";
    /**
     * Shared across instances, and they keep their previous values whenever a read or parse fails.
     */
    private static String lastSubject = "";
    private static String lastFingerprint = "";

    public static final String CERT_GENERATED_MESSAGE =
        "A new certificate for the sensor was generated successfully.";

    public static final String CERT_REBOOT_MESSAGE =
        "A new certificate for the sensor was generated successfully. This changes requires to reboot the sensor. Do you want to reboot the sensor now?";

    public CertificatePanel2(GuiContext context) {
        super(context);
        setupPanel();
    }

    /**
     * The access check runs before the event source is examined. Any action delivered here is
     * refused with a message when the user's role lacks the privilege looked up for access type 0
     * and key SERVER_CERT_ACCESS_NAME.
     */
    public void actionPerformed(ActionEvent evt) {
        IDMSetup setup = IDSHost.getScreenSetup();
        int AccessType = 0;
        String role = null;
        String keyName = SERVER_CERT_ACCESS_NAME;
        String roleStr = IDSHost.getUserRole();
        //get the role required for generating a server certificate
        role = setup.getControlAccessRole(AccessType, keyName, null);
        if (!setup.userHasAccessPrivilege(role, roleStr)) {
            MessageDialog.displayMessage(IDSHost.getFrame(),
                                         NO_RIGHTS_MESSAGE,
                                         2);
            return;
        }
        Object source = evt.getSource();
        if ( (source instanceof Button) &&
            (source == generateButton)) {

            //give a warning
            int result = ConfirmDialog.showLevelMessage(
                panel,
                "Warning",
                "Generating a new server certificate will require you to verify the new fingerprint the next time you connect or when you add the sensor as trusted host. Do you want to continue?",
                0);

            //the user did not confirm
            if (result != 1) {
                return;
            }

            //set the cursor to wait
            IDSHost.getFrame().setCursor(Frame.WAIT_CURSOR);

            // The wait cursor set above must be restored on every exit path. Both the failure
            // branch and the normal path reset it to the default, and any new early return must do
            // the same.
            try {
                result = IDSHost.getSensorCTLib().generateCertificate(true);
            }
            catch (Exception e) {
                //change the cursor back
                IDSHost.getFrame().setCursor(Frame.DEFAULT_CURSOR);
                MessageDialog.displayMessage(IDSHost.getFrame(),
                                             "Cannot generate the new certiifcate.\n" + e.getMessage(),
                                             2);

                return;
            }

            //change the cursor back
            IDSHost.getFrame().setCursor(Frame.DEFAULT_CURSOR);

            // drop the old values so a failed read does not show them as current
            lastSubject = "";
            lastFingerprint = "";
            // Runs before the result is inspected. For a result other than 1 or 2, for example 0,
            // no message is shown and the final prepare displays whatever this load cached.
            loadCertificateInfo();
            // 1: certificate generated, 2: generated but the sensor must be rebooted
            if (result == 1) {
                loadCertificateInfo();
                prepare();
                MessageDialog.displayMessage(panel,
                                             CERT_GENERATED_MESSAGE,
                                             0);
            }
            else {
                if (result == 2) {
                    loadCertificateInfo();
                    prepare();
                    result = ConfirmDialog.showLevelMessage(panel,
                        "Reboot Sensor",
                        CERT_REBOOT_MESSAGE,
                        0);
                    // Only a confirmed reboot (result 1) reaches rebootSensor. If that call
                    // throws, the message is shown and the method returns before exitingIDS is
                    // called.
                    if (result == 1) {
                        //reboot the sensor...
                        try {
                            IDSHost.getSensorCTLib().rebootSensor(true);
                        }
                        catch (Exception e) {
                            MessageDialog.displayMessage(panel,
                                "Cannot reboot the sensor.\n" + e.getMessage(),
                                2);
                            return;
                        }
                        IDSHost.getWrapper().exitingIDS("");
                    }

                }
            }
            //repaint the screen
            prepare();
        }

    }

    /**
     * read the sensor certificate and cache the values shown on the panel
     */
    public static void loadCertificateInfo() {
        // A read or parse exception, or empty certificate text, returns silently and leaves
        // lastSubject and lastFingerprint untouched.
        String certificateData = null;
        try {
            certificateData = IDSHost.getSensorCTLib().readCertificateData("",
                false);
        }
        catch (Exception e) {
            return;
        }

        if (certificateData.length() == 0) {
            return;
        }

        Properties cert = null;
        try {
            cert = IDSHost.getSensorCTLib().parseCertificateData(
                certificateData, false);
        }
        catch (Exception e) {
            return;
        }

        // Properties.getProperty yields null when a key is absent, so a parsed certificate without
        // one of these keys stores null.
        lastSubject = cert.getProperty(SensorCtLib.SUBJECT_KEY);
        lastFingerprint = cert.getProperty(SensorCtLib.FINGERPRINT_KEY);
    }

    protected void setupPanel() {

    }

    public Panel getView() {
        return panel;
    }

    /**
     * Writes the cached subject into md5Value and the fingerprint into sha1Value. If the first
     * setText is vetoed, the exception is ignored and the second write is skipped as well.
     */
    public void prepare() {

        try {
            panel.md5Value.setText(lastSubject);
            panel.sha1Value.setText(lastFingerprint);
        }
        catch (PropertyVetoException e) {
        }

    }

    public void reset() {
    }

    public boolean isBusy() {
        return true;
    }

    /**
     * Hides the primary and secondary buttons for this step, relabels the tertiary button as the
     * generate button and registers this object as its listener.
     */
    public void onEnter() {
        Button primaryButton = this.getPrimaryButton();
        Button secondaryButton = this.getSecondaryButton();
        primaryButton.setVisible(false);
        secondaryButton.setVisible(false);
        generateButton = this.getTertiaryButton();
        generateButton.setLabel("Generate Certificate");
        generateButton.setVisible(true);
        generateButton.addActionListener(this);
    }

}
