/*
 * Imports a certificate into a trustpoint. The user picks a trustpoint and either a local file or
 * pasted text. isBusy checks the choice and extracts the certificate body, and canFinish sends
 * that body as import requests through one apply. isBusy must run first, since it stores
 * trustpointName, certificateText and generateDefaultKey for canFinish. prepare refills the
 * trustpoint list and clears the inputs, and it runs again after a successful apply; cliSent flags
 * errors seen during that apply.
 */
package com.cisco.pdm.gui.trustpoint;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.CliListener;
import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.pki.CaTrustpoint;
import com.cisco.pdm.pdmdata.pki.RsaKeyPair;

import java.awt.FileDialog;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class CertificateImportPanel extends ChangeApplier
        implements ActionListener, ItemListener, CliListener {

    private ImportCertificatePanel2 panel = new ImportCertificatePanel2();
    private TrustpointConfigDialog enrollmentPanel;
    /**
     * trustpointName and certificateText are written by isBusy and read by canFinish, so they hold
     * the values from the last check.
     */
    private String trustpointName, certificateText, statusText, outputText, commandText;
    private FileDialog fileDialog;
    /**
     * bypassValidation, set by isValid and applyWithoutValidation, lets isBusy and canFinish skip
     * their checks; generateDefaultKey records a Yes to the key-pair prompt; cliError is set by
     * cliSent.
     */
    private boolean changed, cliError, generateDefaultKey, bypassValidation;

    public CertificateImportPanel(BasePanel2 panel) {
        super(panel);
        registerListeners();
    }

    public void onEnter() {
        getPrimaryButton().setLabel("Import");
        getPrimaryButton().setEnabled(true);
        getSecondaryButton().setVisible(false);
    }

    public void registerListeners() {
        panel.browseButton.addActionListener(this);
        panel.newButton.addActionListener(this);
        panel.editButton.addActionListener(this);
        panel.hashField.addItemListener(this);
        panel.fileCheckbox.addItemListener(this);
        panel.pasteCheckbox.addItemListener(this);
    }

    public void reset() {
    }

    /**
     * Rebuilds the trustpoint choice from the device and returns the inputs to a blank file-mode
     * state.
     */
    public void prepare() {
        Enumeration names
                = AppContext.getDevice().getTrustpoints().keyEnumerator();

        panel.hashField.removeAll();

        while (names.hasMoreElements())
            panel.hashField.add((String) names.nextElement());

        // Edit needs a selected trustpoint, so the button stays off while the list is empty.
        if (panel.hashField.getItemCount() > 0)
            panel.editButton.setEnabled(true);
        else
            panel.editButton.setEnabled(false);

        panel.fileField.setText("");
        panel.certificateArea.setText("");
        // Setting a Checkbox state in code raises no ItemEvent, so updateFieldStates is called
        // directly to match the fields to file mode.
        panel.fileCheckbox.setState(true);
        updateFieldStates();
        changed = false;

    }

    public Panel getView() {
        return panel;
    }

    public void showError(String error) {
        PromptDialog.displayMessage(this, error, 2);
    }

    public boolean isValid() {
        bypassValidation = false;
        return super.isValid();
    }

    /**
     * Makes the same parent call as isValid but with bypassValidation set, so isBusy returns true
     * at once and canFinish defers to the parent.
     */
    public boolean applyWithoutValidation() {
        bypassValidation = true;
        return super.isValid();
    }

    /**
     * Returns true only when each check passes and the user answers Yes to every prompt shown. A
     * trustpoint must exist and use enrollment mode 0, and the source must yield a non-empty body
     * after marker stripping; then come the key-pair, re-enrollment and CA-certificate prompts.
     */
    public boolean isBusy() {
        String line, emptyMessage;
        RandomAccessFile certificateFile = null;
        StringBuffer fileText;
        final String BEGIN = "BEGIN CERTIFICATE", END = "END CERTIFICATE";
        int beginIndex, endIndex, answer;

        // Reset before the bypass test, so a bypassed run never makes canFinish create a key pair.
        generateDefaultKey = false;

        if (bypassValidation) return true;

        if (panel.hashField.countItems() == 0) {
            showError("Trustpoint Name cannot be empty.");
            return false;
        } else
            trustpointName = panel.hashField.getSelectedItem();

        //Check to make sure that the selected trustpoint is configured for
        //manual enrollment
        CaTrustpoint trustpoint
                = (CaTrustpoint) AppContext.getDevice().getTrustpoints().get(trustpointName);
        // Only mode 0 passes; the error text calls it manual enrollment.
        if (trustpoint.getEnrollmentMode() != 0) {
            showError("You cannot import a certificate for the selected trustpoint " +
                    "because it has not been configured for manual enrollment.");
            return false;
        }

        if (panel.fileCheckbox.getState() == true) {
            String fileName = panel.fileField.getTrimmedText();

            fileText = new StringBuffer();

            // Make sure a file name is specified.
            if (fileName.length() > 0) {
                File certFile = new File(fileName);

                // Make sure the selected file exist.
                if (!certFile.exists()) {
                    showError("Specified source file does not " +
                            "exist in local computer.");
                    return false;
                }

                // Make sure the selected file has read permission.
                if (!certFile.canRead()) {
                    showError("Specified source file does not " +
                            "have read permission.");
                    return false;
                }

                // Lines are rejoined with newlines, which both the marker stripping and the line
                // split in canFinish depend on.
                try {
                    certificateFile
                            = new RandomAccessFile(certFile, "r");
                    while ((line = certificateFile.readLine()) != null) {
                        fileText.append(line);
                        fileText.append('\n');
                    }
                } catch (Exception excp) {
                    // A read failure only prints the stack trace and returns false, with no
                    // message to the user.
                    excp.printStackTrace();
                    return false;
                } finally {
                    try {
                        if (certificateFile != null)
                            certificateFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Trimmed so a trailing newline can't be the last newline that the END stripping
                // cuts at.
                certificateText = fileText.toString().trim();
                // This message is shown only after marker stripping, so a file holding just a
                // BEGIN line and an END line counts as empty.
                emptyMessage = "Specified source file is empty.";
            } else {
                showError("Please select a file from the local" +
                        " computer.");
                return false;
            }
        } else {
            certificateText = panel.certificateArea.getText().trim();
            emptyMessage = "Certificate Text cannot be empty.";
        }

        // Strip the BEGIN and END marker lines.
        beginIndex = certificateText.indexOf(BEGIN) >= 0 ? Math.max(0, certificateText.indexOf('\n', certificateText.indexOf(BEGIN))) : 0;
        // Start is the first newline after BEGIN, else 0; end is the last newline when END is
        // present and that newline isn't before start, else the length. For "x BEGIN
        // CERTIFICATE\nAAA\nBBB\nEND CERTIFICATE" start is 19 and end is 27, leaving "\nAAA\nBBB".
        // The cut uses the last newline anywhere, so it drops the END line only when that line
        // comes last.
        endIndex = certificateText.indexOf(END) >= 0 && certificateText.lastIndexOf('\n') >= beginIndex ? certificateText.lastIndexOf('\n') : certificateText.length();
        certificateText = certificateText.substring(beginIndex, endIndex);

        if (certificateText.length() <= 0) {
            showError(emptyMessage);
            return false;
        }

        // Without a key pair the import goes on only if the user accepts a default key, which
        // canFinish then creates; any answer but 1 cancels.
        if (trustpoint.getKeyPair() == null) {
            // There is no key pair for the selected trustpoint.
            answer = FrameDialog.showLevelMessageWithButtons(
                    CliContext.getFrame(),
                    "No Key pair Configured",
                    "No key pair has been configured for the selected" +
                            " trustpoint. Enrollment cannot proceed without a key pair." +
                            "\nDo you want the default key pair to be generated and used here?",
                    1, "Yes", "No", null, null, null);

            // If the the user choose other than "Yes", return to the gui.
            if (answer != 1) return false;

            else generateDefaultKey = true;

        } else if (trustpoint.hasIdentityCertificate()) {
            // If the selected trustpoint has a certificate, prompt the user.
            answer = FrameDialog.showLevelMessageWithButtons(
                    CliContext.getFrame(),
                    "Warning",
                    "The selected trustpoint is already enrolled. \n" +
                            "If it is successfully enrolled again, the current certificates will be " +
                            "replaced with the new ones.\n" +
                            "Do you want to continue?",
                    1, "Yes", "No", null, null, null);

            // If the the user choose other than "Yes", return to the gui.
            if (answer != 1) return false;
        }

        // Checked apart from the prompts above, so one run may ask for two confirmations.
        if (!trustpoint.hasCaCertificate()) {
            // There is no CA certificate for the selected trustpoint. Prompt the user.
            answer = FrameDialog.showLevelMessageWithButtons(
                    CliContext.getFrame(),
                    "Warning",
                    "There is no CA certificate associated with the selected trustpoint. "
                            + "The imported certificates may not be usable.\n"
                            + "Do you want to continue?",
                    1, "Yes", "No", null, null, null);

            // If the the user choose other than "Yes", return to the gui.
            if (answer != 1) return false;
        }

        return true;
    }

    /**
     * Builds the request list and applies it. Without bypass it returns false whether or not the
     * apply succeeds; with bypass it defers to the parent.
     */
    public boolean canFinish() {
        String trim;
        StringTokenizer strTok;
        RsaKeyPair keyPair = null;
        String commandText = "crypto ca import " + trustpointName + " certificate nointeractive";

        if (bypassValidation) return super.canFinish();

        final CaTrustpoint selectedTrustpoint
                = (CaTrustpoint) AppContext.getDevice().getTrustpoints().get(trustpointName);

        // Pending device changes go first, ahead of the key-pair and certificate requests, in the
        // same apply.
        Vector commandList = new Vector();
        AppContext.getDevice().collectChangeCommands(commandList);

        // After the Yes in isBusy, a key pair named <Default-RSA-Key> adds its commands before the
        // certificate lines.
        if (generateDefaultKey) {
            keyPair = new RsaKeyPair("<Default-RSA-Key>");
            keyPair.diffAgainst(null, commandList);
        }

        certificateText = certificateText.trim();

        // The leading newline left by BEGIN stripping was trimmed above, and StringTokenizer also
        // skips empty lines between delimiters.
        strTok = new StringTokenizer(certificateText, "\n");

        while (strTok.hasMoreTokens()) {
            trim = strTok.nextToken();

            // Lines of 512 chars or more are cut into 512-char pieces: a 1100-char line gives
            // requests of 512, 512 and 76 chars.
            while (trim.length() >= 512) {
                String subTrim = trim.substring(0, 512);
                trim = trim.substring(512);
                commandList.addElement(
                        new CertRequest(commandText, subTrim,
                                OutputFilter.CERTIFICATE_MESSAGE_FILTER, OutputFilter.NEW_FILTER_H,
                                this));
            }

            //Add the remainder, if any.
            if (trim.length() > 0)
                commandList.addElement(
                        new CertRequest(commandText, trim, OutputFilter.CERTIFICATE_MESSAGE_FILTER,
                                OutputFilter.NEW_FILTER_H, this));
        }

        // A final quit request follows the last line, with the certificate message filter in both
        // filter positions.
        commandList.addElement(
                new CertRequest(commandText, "quit", OutputFilter.CERTIFICATE_MESSAGE_FILTER,
                        OutputFilter.CERTIFICATE_MESSAGE_FILTER, this));

        // Cleared right before the apply so only output from this apply counts.
        cliError = false;

        // On success a generated key is added through getDnsConfig and its modified flag cleared.
        // The wait dialog opens only if no output held an error, and prepare then resets the view.
        if (AppContext.getMainInstance().applyFirewallCommands(commandList, false)) {
            if (generateDefaultKey) {
                AppContext.getDevice().getDnsConfig().addKeyPair(keyPair);
                AppContext.getDevice().getDnsConfig().resetModified();
            }

            if (!cliError)
                CertificatePanel
                        .showWaitDialog(
                                selectedTrustpoint,
                                "Please wait while the imported" +
                                        " certificate is being retrieved...");
            prepare();
        }

        return false;
    }

    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == panel.browseButton) {
            // Create the file dialog if it doesn't exist yet.
            if (fileDialog == null) fileDialog = createFileDialog();

            // The modal dialog blocks in show until it is closed; getFile is null on cancel, which
            // leaves the field unchanged.
            fileDialog.show();

            if (fileDialog.getFile() != null)
                panel.fileField.setText(fileDialog.getDirectory() + fileDialog.getFile());
        } else if (event.getSource() == panel.editButton)
            editTrustpoint();
        else if (event.getSource() == panel.newButton)
            addTrustpoint();
    }

    /**
     * Opens the shared trustpoint dialog on the selected trustpoint and marks a change only if the
     * dialog reports one.
     */
    public void editTrustpoint() {
        String name = panel.hashField.getSelectedItem();
        CaTrustpoint trustpoint
                = (CaTrustpoint) AppContext.getDevice().getTrustpoints().get(name);
        //Instantiate the Trustpoint Configuration dialog if needed
        if (enrollmentPanel == null) enrollmentPanel = new TrustpointConfigDialog();

        enrollmentPanel.setTrustpoint(trustpoint);

        FrameDialog.showDefaultDialogNoParent(
                TrustpointConfigDialog.EDIT_TITLE,
                enrollmentPanel.getTabs(),
                enrollmentPanel, "");

        if (enrollmentPanel.isModified()) {
            //If the trustpoint was modified in some way, set the changed flag to true
            changed = true;
            updateFieldStates();
        }
    }

    /**
     * Opens the shared dialog with no trustpoint; only an OK result adds the new name and selects
     * it.
     */
    public void addTrustpoint() {
        //Instantiate the Trustpoint Configuration dialog if needed
        if (enrollmentPanel == null) enrollmentPanel = new TrustpointConfigDialog();

        enrollmentPanel.setTrustpoint(null);

        if (FrameDialog.showDefaultDialogNoParent(
                TrustpointConfigDialog.ADD_TITLE,
                enrollmentPanel.getTabs(),
                enrollmentPanel, "") == FrameDialog.RESULT_OK) {
            panel.hashField.addItem(enrollmentPanel.getTrustpoint().getName());
            panel.hashField.select(enrollmentPanel.getTrustpoint().getName());
            updateFieldStates();
            //A trustpoint was added, so set the changed flag to true
            changed = true;

            // A count of 1 means the list was empty before, when prepare disabled Edit.
            if (panel.hashField.countItems() == 1)
                panel.editButton.setEnabled(true);


        }
    }

    /**
     * A trustpoint change reruns the full check, while the source checkboxes swap the active input
     * without rechecking the enrollment mode.
     */
    public void itemStateChanged(ItemEvent event) {
        if (event.getSource().equals(panel.hashField))
            updateFieldStates();

        else if (event.getSource() == panel.fileCheckbox) {
            panel.fileField.setEditable(true);
            panel.fileField.setEnabled(true);
            panel.browseButton.setEnabled(true);
            panel.certificateArea.setEditable(false);
            panel.certificateArea.setEnabled(false);

        } else if (event.getSource() == panel.pasteCheckbox) {
            panel.fileField.setEditable(false);
            panel.fileField.setEnabled(false);
            panel.browseButton.setEnabled(false);
            panel.certificateArea.setEditable(true);
            panel.certificateArea.setEnabled(true);
        }
    }

    /**
     * The certificate section is enabled only for a selected trustpoint in enrollment mode 0.
     * Within it, file mode enables the path field and Browse and locks the text area, and paste
     * mode does the reverse.
     */
    public void updateFieldStates() {
        CaTrustpoint trustpoint = null;

        String trustpointName = panel.hashField.getSelectedItem();

        if (trustpointName != null) {
            trustpoint
                    = (CaTrustpoint) AppContext.getDevice().getTrustpoints().get(trustpointName);
        }

        if (trustpoint != null
                && trustpoint.getEnrollmentMode() == 0) {
            FeatureFlags.setContainerEnabled(panel.certificateSection, true);

            if (panel.fileCheckbox.getState() == true) {
                panel.fileField.setEditable(true);
                panel.fileField.setEnabled(true);
                panel.browseButton.setEnabled(true);
                panel.certificateArea.setEditable(false);
                panel.certificateArea.setEnabled(false);
            } else {
                panel.fileField.setEditable(false);
                panel.fileField.setEnabled(false);
                panel.browseButton.setEnabled(false);
                panel.certificateArea.setEditable(true);
                panel.certificateArea.setEnabled(true);
            }
        } else
            FeatureFlags.setContainerEnabled(panel.certificateSection, false);
    }

    public boolean isChanged() {
        return changed;
    }

    /**
     * Builds the dialog once: owned by the CLI frame, modal, and opening in the user's home
     * directory.
     */
    private FileDialog createFileDialog() {

        if (fileDialog == null) {
            // Create a new file dialog initialized by the CLI frame
            fileDialog
                    = new FileDialog(CliContext.getFrame(), "Load CA certificate file", FileDialog.LOAD);

            // Make it a modal dialog
            fileDialog.setModal(true);

            // Start in the user's home directory
            fileDialog.setDirectory(System.getProperty("user.home"));

        }

        return fileDialog;
    }

    /**
     * Passed to each CertRequest in canFinish; a result containing ERROR: or Command failed sets
     * cliError, which keeps the wait dialog from opening after the apply.
     */
    public void cliSent(CommandNode command, String result) {
        if (result.indexOf("ERROR:") != -1
                || result.indexOf("Command failed") != -1)
            cliError = true;
    }
}
