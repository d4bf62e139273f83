/*
 * Drives certificate enrollment for a trustpoint chosen from a drop-down of the device's
 * trustpoints, with buttons that open a trustpoint editor to change an entry or add one. isBusy
 * checks the chosen trustpoint and asks the user to confirm key generation, re-enrollment and FQDN
 * mismatches. It stores the trustpoint name and a key-generation flag, and canFinish reads those
 * fields, so canFinish relies on isBusy having run first. canFinish queues pending device changes,
 * optional default key pair commands and the enroll command. The CLI responses come back through
 * cliSent into the signatureError and certificateRequest fields, and canFinish then reports the
 * outcome.
 */
package com.cisco.pdm.gui.trustpoint;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.CliListener;
import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.pki.CaTrustpoint;
import com.cisco.pdm.pdmdata.pki.CertificateTrustpoint;
import com.cisco.pdm.pdmdata.pki.RsaKeyPair;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

public class EnrollmentPanel extends ChangeApplier implements ActionListener, CliListener {

    public static final String ENROLLMENT_REQUEST_TITLE = "Enrollment Request";

    /**
     * The view's trustpoint choice and buttons are read and wired directly by this class through
     * their package-private fields.
     */
    private EnrollmentView view = new EnrollmentView();
    private EnrollmentRequestPanel  requestDialog;  // used for enrollment requests
    private TrustpointConfigDialog  trustpointEditor; //used for trustpoint editor
    private String                  trustpointName; // name of trustpoint to enroll
    private String                  certificateRequest;
    private String                  statusText = "";
    private String                  keyPairName;
    private String                  pendingName;
    /**
     * Set when a trustpoint is added or changed through the editor, and cleared by prepare and
     * after commands are applied; isEnrolled exposes it.
     */
    private boolean                 enrolled;
    /**
     * Set by isBusy when the user agrees to generate a default key pair; canFinish then adds the
     * commands that create it and afterwards removes the key pair again.
     */
    private boolean                 generatingDefaultKey;
    /**
     * Set by cliSent when the enroll response reports a missing signature public key; canFinish
     * clears it before sending and returns early when it is set.
     */
    private boolean                 signatureError;
    /**
     * Chosen by isValid (false) or okWithoutValidation (true) before the superclass check; when
     * true, isBusy accepts at once and canFinish defers to the superclass.
     */
    private boolean                 skipValidation;

    public EnrollmentPanel(BasePanel2 panel) {
        super(panel);
        addListeners();
    }

    /**
     * Relabels the shared primary button for this step and hides the secondary one.
     */
    public void onEnter() {
        getPrimaryButton().setLabel("Enroll");
        getPrimaryButton().setEnabled(true);
        getSecondaryButton().setVisible(false);
    }

    public void addListeners() {
        view.editButton.addActionListener(this);
        view.newButton.addActionListener(this);
    }

    public void reset() {
    }

    /**
     * View has been made visible. Prepare the view for user interaction.
     */
    public void prepare() {
        // Rebuilds the choice from the trustpoint keys each time the panel is shown, so
        // trustpoints added elsewhere appear and removed ones disappear.
        Enumeration names = AppContext.getDevice().getTrustpoints().keyEnumerator();
        view.trustpointField.removeAll();
        while (names.hasMoreElements()) {
            view.trustpointField.add((String) names.nextElement());
        }
        // Edit needs a selected trustpoint, so it is only enabled when the choice has items.
        if (view.trustpointField.getItemCount() > 0)
            view.editButton.setEnabled(true);
        else
            view.editButton.setEnabled(false);
        enrolled = false;
    }

    /**
     * Returns the panel.
     */
    public Panel getView() {
        return view;
    }

    /**
     * ActionListener callback.
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == view.editButton)
            editTrustpoint();
        else if (evt.getSource() == view.newButton)
            createTrustpoint();
    }

    /**
     * Open up the Edit Trustpoint panel.
     */
    public void editTrustpoint() {
        // Looks the selected name up in the device's trustpoints and loads it into one editor
        // dialog, which is created once and reused for both edits and new entries.
        String tpName = view.trustpointField.getSelectedItem();
        CaTrustpoint tp = (CaTrustpoint) AppContext.getDevice().getTrustpoints().get(tpName);
        if (trustpointEditor == null)
            trustpointEditor = new TrustpointConfigDialog();
        trustpointEditor.setTrustpoint(tp);
        FrameDialog.showDefaultDialogNoParent(TrustpointConfigDialog.EDIT_TITLE, trustpointEditor.getTabs(), trustpointEditor, "");
        // Whether the editor changed the trustpoint, rather than which button closed the dialog,
        // decides whether enrolled is set.
        if (trustpointEditor.isModified())
            enrolled = true;
    }

    /**
     * Create a new Trustpoint.
     */
    public void createTrustpoint() {
        if (trustpointEditor == null)
            trustpointEditor = new TrustpointConfigDialog();
        // A null trustpoint puts the shared editor into add mode.
        trustpointEditor.setTrustpoint(null);
        int result = FrameDialog.showDefaultDialogNoParentNoHelp(TrustpointConfigDialog.ADD_TITLE, trustpointEditor.getTabs(), trustpointEditor);
        // Only an OK result adds the new name to the choice and selects it; cancelling leaves the
        // list as it was.
        if (result == FrameDialog.RESULT_OK) {
            view.trustpointField.addItem(trustpointEditor.getTrustpoint().getName());
            view.trustpointField.select(trustpointEditor.getTrustpoint().getName());
            enrolled = true;
            // A count of one means the list was empty before this add, so Edit was disabled until
            // now.
            if (view.trustpointField.countItems() == 1)
                view.editButton.setEnabled(true);
        }
    }

    /**
     * Both entry points set skipValidation before the superclass check; isBusy and canFinish read
     * it to decide whether to validate and send anything.
     */
    public boolean isValid() {
        skipValidation = false;
        return super.isValid();
    }

    public boolean okWithoutValidation() {
        skipValidation = true;
        return super.isValid();
    }

    /**
     * Checks the selected trustpoint in a fixed order and stops at the first failure or the first
     * No answer. On the way it records trustpointName and generatingDefaultKey for canFinish.
     * Domain and host are read up front for the FQDN comparison at the end.
     */
    public boolean isBusy() {
        String domain =  AppContext.getDevice().getReferences().getDomainName();
        String host = AppContext.getDevice().getReferences().getHostname();

        // With validation skipped nothing is checked, and trustpointName keeps whatever value it
        // had before.
        if (skipValidation)
            return true;

        // Cleared on every validating pass, so a Yes given in an earlier attempt is not reused.
        generatingDefaultKey = false;

        // An empty choice leaves nothing to enroll, so the message is shown and validation stops.
        if (view.trustpointField.countItems() == 0) {
            PromptDialog.displayMessage(this, "Trustpoint Name cannot be empty.", 2);
            return false;
        }
        trustpointName = view.trustpointField.getSelectedItem();

        CaTrustpoint selectedTp = (CaTrustpoint) AppContext.getDevice().getTrustpoints().get(trustpointName);

        // For this enrollment mode the trustpoint must be authenticated first.
        if (selectedTp.getEnrollmentMode() == 1 && !selectedTp.hasCaCertificate()) {
            PromptDialog.displayMessage(this, "The trustpoint has to be authenticated before enrollment.", 2);
            return false;
        }
        
        // URLs must be specified for the selected enrollment type.
        if (selectedTp.getEnrollmentMode() != 0 && 
            selectedTp.getEnrollmentMode() != 1 &&
            selectedTp.getEnrollmentMode() != 2) {
            // Only modes 0, 1 and 2 get past this check; mode 1 must also already have a CA
            // certificate, which is checked above.
            PromptDialog.displayMessage(this, "The enrollment URL is not specified for the selected trustpoint. \n" +
                                              "Use the Edit button to do so.", 2);
            return false;
        }

        // key pair must be configured before enrollment.
        if (selectedTp.getKeyPair() == null) {
            // A result of 1 from this Yes/No prompt means the default key pair will be generated
            // in canFinish; any other result stops validation.
            int result = FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(), "No Key pair Configured", "No key pair has been configured " +
                    "for the selected trustpoint. Enrollment cannot proceed without a key pair.\nDo you want the default key pair to be generated and used " +
                    "here?", 1, "Yes", "No", null, null, null);
            if (result == 1)
                generatingDefaultKey = true;
            else
                return false;
        }

        // is it okay to overwrite the certificates?
        if (selectedTp.hasIdentityCertificate()) {
            // Re-enrolling a trustpoint that already has an identity certificate needs an explicit
            // Yes (result 1).
            int result = FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(), "Warning", "The selected trustpoint is already enrolled. \n" +
                    "If it is successfully enrolled again, the current certificates will be replaced with the new ones.\nDo you want to continue?",
                    1, "Yes", "No", null, null, null);
            if (result != 1)
                return false;
        }

        // is the FQDN okay?
        if (!selectedTp.getSubjectSettings().getFqdn().equals("--FQDN of device--") &&
            !selectedTp.getSubjectSettings().getFqdn().equals(host + "." + domain)) {
            // The prompt is skipped when the subject FQDN is the placeholder text or equals host
            // plus a dot plus domain. For example, with host fw and domain lab only fw.lab passes
            // without a question.
            int result = FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(), "FQDNs do not Match", "Using this certificate for VPN authentication may cause connection " +
                            "problems as the FQDN configuration of the selected trustpoint differs from the system FQDN. \nDo you want to continue?",
                    1, "Yes", "No", null, null, null);
            if (result != 1)
                return false;
        }

        return true;
    }

    /**
     * Sends the enrollment and reports the result itself; every path after the skipValidation test
     * returns false.
     */
    public boolean canFinish() {
        if (skipValidation)
            return super.canFinish();

        Vector commands = new Vector();
        RsaKeyPair defaultKey = null;
        CaTrustpoint tp = (CaTrustpoint)AppContext.getDevice().getTrustpoints().get(trustpointName);
        String rootCommand = "crypto ca enroll " + trustpointName + " noconfirm";

        // Pending configuration changes are collected first, so they reach the device ahead of the
        // enroll command.
        AppContext.getDevice().collectChangeCommands(commands);
        if (generatingDefaultKey) {
            defaultKey = new RsaKeyPair("<Default-RSA-Key>");
            // Diffing the new key pair against null gives the commands that create it, and they
            // are placed before the enroll command that needs the key.
            defaultKey.diffAgainst(null, commands);
        }
        // The enroll command carries this panel as its listener, so each response reaches cliSent.
        commands.addElement(new CertRequest(null, rootCommand, OutputFilter.NEW_FILTER_NEW, OutputFilter.CERTIFICATE_MESSAGE_FILTER, this));
        // Reset before sending, so only a signature error from this run counts.
        signatureError = false;
        // post the data to the device
        if (AppContext.getMainInstance().applyFirewallCommands(commands, false)) {
            enrolled = false;
            if (generatingDefaultKey) {
                // The generated default key pair is removed from the device's DNS configuration
                // object and its store flag is cleared once the commands have been applied.
                AppContext.getDevice().getDnsConfig().removeKeyPair(defaultKey);
                AppContext.getDevice().getDnsConfig().setStoreFlag(false);
            }
            // if there was a signature error don't bother with
            // checking for an enrollment error
            if (signatureError)
                return false;
            // For modes other than 0, success depends on whether an identity certificate exists
            // after the wait dialog; mode 0 instead shows the request text captured by cliSent.
            if (tp.getEnrollmentMode() != 0) {
                CertificatePanel.showWaitDialog(tp, "Please wait while the enrollment " +
                        "status is being checked...");
                if (tp.hasIdentityCertificate()) {
                    // An identity certificate whose chain is not enabled is reported as sent to
                    // the CA, not as succeeded.
                    String msg = hasIdentityKeyPending(tp) ? "Enrollment request has been sent to the " +
                        "Certificate Authority.\nTo check the enrollment status, go to Configuration > Properties > " +
                        "Certificate > Manage Certificates." :
                        "Enrollment succeeded.";
                    PromptDialog.displayTitledMessage(this, "Enrollment Status", msg, 0);
                } else {
                    PromptDialog.displayTitledMessage(this, "Enrollment Failed", "The certificate enrollment " +
                            "request was denied by CA.", 0);
                }
            } else if (certificateRequest != null) {
                // display certificate request
                String certStarter = "Certificate Request follows:";
                // When the "Certificate Request follows:" marker is present, only the text after it
                // is kept. The text is trimmed.
                int start = certificateRequest.indexOf(certStarter);
                // Example: a response of "...Certificate Request follows:\n\nABC\n" becomes "ABC"
                // after the substring and trim; without the marker, the whole response is trimmed
                // and shown.
                if (start != -1)
                    certificateRequest = certificateRequest.substring(start + certStarter.length());
                certificateRequest = certificateRequest.trim();
                // The request dialog is created on first use and reused afterwards.
                if (requestDialog == null) {
                    requestDialog = new EnrollmentRequestPanel();
                }
                requestDialog.requestText.setText(certificateRequest);
                FrameDialog.showDialogNoParent(ENROLLMENT_REQUEST_TITLE, true, requestDialog, "OK", null, null, null, "");
            }
        }
        return false;
    }

    public boolean isEnrolled() {
        return enrolled;
    }

    /**
     * Looks up the identity certificate under three keys in a fixed order and uses the first one
     * found. With none it returns false; otherwise it returns true when that certificate's chain
     * is not enabled.
     */
    private boolean hasIdentityKeyPending(CaTrustpoint tp) {
        CertificateTrustpoint idCert = (CertificateTrustpoint)tp.getCertificates().get("Identity General");
        if (idCert == null)
            idCert = (CertificateTrustpoint)tp.getCertificates().get("Identity Encryption");
        if (idCert == null)
            idCert = (CertificateTrustpoint)tp.getCertificates().get("Identity Signature");
        if (idCert == null)
            return false;
        return !idCert.isCertificateChainEnabled();
    }

    /**
     * Called with the response to a command sent to the CLI.
     * Remembers the certificate request of a mode 0 enrollment.
     * @param cmd   The command sent to the CLI.
     * @param response  The response of the CLI command.
     */
    public void cliSent(CommandNode cmd, String response) {
        // Cleared on each response, so a failed run or a non-mode-0 run leaves nothing to display.
        certificateRequest = null;
        // A missing signature key aborts the enrollment, and the flag tells canFinish to skip the
        // status checks.
        if (response.indexOf("ERROR: Signature public key not found - Abort.") != -1) {
            signatureError = true;
            return;
        } else if (((CaTrustpoint)AppContext.getDevice().getTrustpoints().get(
                    view.trustpointField.getSelectedItem())).getEnrollmentMode() == 0) {
            // The mode comes from the trustpoint currently selected in the view, not from
            // trustpointName, and only mode 0 keeps the raw response as the certificate request.
            certificateRequest = response;
        }
    }
}
