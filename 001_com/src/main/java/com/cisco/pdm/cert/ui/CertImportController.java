/*
 * Runs a certificate-import panel with two sources, a CA or root certificate and an identity
 * certificate, each taken from a chosen file or from pasted text, and turns a valid submission
 * into device commands. Radio changes and browse clicks come back here to toggle which inputs are
 * editable and to fill the path fields. When isActive is called, it validates the inputs, reads
 * each certificate and reduces it to its PEM block, then queues commands in order: optional
 * deletes, optional key pair and trustpoint creation, authenticate, then import. It applies them
 * through the main frame. setTrustpoint must be called first, and onResult records failures
 * reported for the queued lines in a flag that isActive reads after the apply.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.ResultListener;
import com.cisco.pdm.pdmdata.crypto2.CryptoKey;
import com.cisco.pdm.pdmdata.crypto2.NotifyingValue;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class CertImportController
   implements ReorderableItems, ActionListener, ItemListener, ResultListener {
    /**
     * Dereferenced without a null check in isActive, so it must be set through setTrustpoint
     * before the panel is submitted.
     */
    private Trustpoint trustpoint;

    private CertificateInstallPanel view;
    /**
     * Cleared just before the commands are applied and set by onResult when a response reports an
     * error; checked afterwards to decide whether to show the wait dialog.
     */
    private boolean importFailed;
    /**
     * When true, isActive refuses to continue if the selected root source is empty.
     */
    private boolean sourceRequired = true;
    /**
     * Passed to the panel and reused in the "You must provide ..." error message.
     */
    private String sourceLabel;
    /**
     * When true, delete commands for the trustpoint are always queued and the overwrite prompt is
     * skipped.
     */
    private boolean replaceExisting = false;
    /**
     * When true, the trustpoint and any modified key pair are created if the current device has no
     * trustpoint with this key.
     */
    private boolean checkStored = false;

    /**
     * Listeners are attached before the file radios are selected, so any item event caused by that
     * selection already runs updateFieldStates and both sections start in file mode.
     */
    public CertImportController(String sourceLabel, boolean sourceRequired) {
        this.sourceLabel = sourceLabel;
        this.sourceRequired = sourceRequired;
        view = new CertificateInstallPanel(sourceLabel);
        view.rootBrowseButton.addActionListener(this);
        view.rootFileRadio.addItemListener(this);
        view.rootPasteRadio.addItemListener(this);
        view.rootFileRadio.setSelected(true);

        view.identityBrowseButton.addActionListener(this);
        view.identityFileRadio.addItemListener(this);
        view.identityPasteRadio.addItemListener(this);
        view.identityFileRadio.setSelected(true);
    }

    public CertificateInstallPanel getView() {
        return view;
    }

    public void setReplaceExisting(boolean replaceExisting) {
        this.replaceExisting = replaceExisting;
    }

    public void setCheckStored(boolean checkStored) {
        this.checkStored = checkStored;
    }

    /**
     * Besides storing the trustpoint, this refreshes the enabled states and clears all four
     * inputs, so text entered for a previous trustpoint is not submitted with the next one.
     */
    public void setTrustpoint(Trustpoint trustpoint) {
        this.trustpoint = trustpoint;

        // update UI
        updateFieldStates();

        // reset the content
        view.rootFileField.setText("");
        view.rootPasteArea.setText("");
        view.identityFileField.setText("");
        view.identityPasteArea.setText("");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String filePath;
        // On approval the chosen path replaces the field text and the caret moves to 0, so the
        // start of a long path stays visible; a cancelled chooser leaves the field unchanged.
        if (e.getSource() == view.rootBrowseButton) {
            JFileChooser fileChooser = FormValidator.getFileChooser();
            int returnVal = fileChooser.showDialog(view,
              "Install ID certificate file");
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = fileChooser.getSelectedFile();
                filePath = file.getPath();
                view.rootFileField.setText(filePath);
                view.rootFileField.setCaretPosition(0);
            }
        }
        else if (e.getSource() == view.identityBrowseButton) {
            JFileChooser fileChooser = FormValidator.getFileChooser();
            int returnVal = fileChooser.showDialog(view,
              "Install ID certificate file");
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = fileChooser.getSelectedFile();
                filePath = file.getPath();
                view.identityFileField.setText(filePath);
                view.identityFileField.setCaretPosition(0);
            }
        }
    }

    /**
     * The root side checks each radio separately. The identity side treats the paste area as
     * active whenever its file radio is not selected. Background colours mark which input is
     * editable.
     */
    private void updateFieldStates() {
        // root
        boolean file = view.rootFileRadio.isSelected();
        view.rootFileField.setEditable(file);
        view.rootFileField.setEnabled(file);
        view.rootBrowseButton.setEnabled(file);

        boolean paste = view.rootPasteRadio.isSelected();
        view.rootPasteArea.setEnabled(paste);
        view.rootPasteArea.setEditable(paste);
        view.rootPasteArea.setBackground(paste ? AsdmConstants.windowColor :
          AsdmConstants.controlColor);

        // id
        boolean identityFile = view.identityFileRadio.isSelected();
        view.identityFileField.setEditable(identityFile);
        view.identityFileField.setEnabled(identityFile);
        view.identityBrowseButton.setEnabled(identityFile);

        view.identityPasteArea.setEnabled(!identityFile);
        view.identityPasteArea.setEditable(!identityFile);
        view.identityPasteArea.setBackground(identityFile ? AsdmConstants.controlColor :
          AsdmConstants.windowColor);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Any selection change in either section recomputes the states of both sections.
        updateFieldStates();
    }

    public void showError(String message) {
        StandardDialog2.showMessage(this, message, 2);
    }

    /**
     * Returns true only after the commands were applied successfully. It returns false on every
     * validation error, on a declined overwrite prompt, and when neither identity radio is
     * selected.
     */
    @Override
    public boolean isActive() {
        Vector cmds = new Vector();
        String rootCertStr = null, idCertStr;

        if (view.identityFileRadio.isSelected() ||
          view.identityPasteRadio.isSelected()) {

            // Only enrollment mode 0 is accepted here; any other mode stops with an error before
            // any input is read.
            if (trustpoint.getEnrollmentMode() != 0) {
                showError("You cannot import this certificate, because " +
                  "it has not been configured for manual enrollment.");
                return false;
            }

            // With sourceRequired set, an empty input under the selected root radio fails the
            // check, and the root file radio is reselected.
            if (sourceRequired && ((view.rootFileRadio.isSelected() &&
              view.rootFileField.getText().length() == 0) ||
              (view.rootPasteRadio.isSelected() &&
                view.rootPasteArea.getText().length() == 0))) {
                CertTrustPoints.showError("You must provide " + sourceLabel + ".",
                  view.rootFileField);
                view.rootFileRadio.setSelected(true);
                return false;
            }

            // Text in either root input triggers a read, but readCertificateText reads only from
            // the selected radio. For example, pasted text with the file radio selected and an
            // empty path field ends in the "select a file" error.
            if (view.rootFileField.getText().length() != 0 ||
              view.rootPasteArea.getText().length() != 0) {
                rootCertStr = readCertificateText(
                  view.rootFileRadio,
                  view.rootFileField,
                  view.rootPasteArea);
                if (null == rootCertStr || rootCertStr.equals(""))
                    return false;
            }

            if ((view.identityFileRadio.isSelected() &&
              view.identityFileField.getText().length() == 0) ||
              (view.identityPasteRadio.isSelected() &&
                view.identityPasteArea.getText().length() == 0)) {
                CertTrustPoints.showError(
                  "You must provide ASA's identity certificate.",
                  view.identityFileField);
                view.identityFileRadio.setSelected(true);
                return false;
            }

            // readCertificateText returns either a non-empty PEM block or null, so a null check is
            // enough here.
            idCertStr = readCertificateText(view.identityFileRadio,
              view.identityFileField,
              view.identityPasteArea);
            if (null == idCertStr)
                return false;

            // avoid overwrite existing certs
            if (!replaceExisting && trustpoint.hasEnrolledIdentity()) {
                int response = FrameDialog.showOptionDialog(
                  DeviceContext.sessionLabel(), "Warning",
                  "The selected certificate is already enrolled. " +
                  "\nIf it is successfully enrolled again, the current certificates will be replaced with " +
                  "new ones.\nDo you want to continue?",
                  1, "Yes", "No", null, null, null);
                if (response != FrameDialog.RESULT_OK)
                    return false;
                trustpoint.generateDelete(cmds);
            }

            // replacing existing certificates: delete the old trustpoint first
            if (replaceExisting) {
                trustpoint.generateDelete(cmds);
            }

            // or it's a new trustpoint
            if (checkStored && null ==
              MainFrameController.currentDevice().getTrustPoint().findByKey(
                trustpoint.getObjectKey())) {
                CryptoKey keyPair = trustpoint.getKeyPair();
                if (keyPair != null && keyPair.isModified()) {
                    // fill the key pair generation commands
                    keyPair.generateDelta(null, cmds);
                }
                // generate trustpoint command
                trustpoint.generateDelta(null, cmds);
            }

            // crypto ca authenticate command if it's a CA
            if (null != rootCertStr)
                queueCommands(cmds,
                  "crypto ca authenticate " +
                  trustpoint.getTrustpointName() +
                  " nointeractive",
                  rootCertStr, true);
            // import command
            queueCommands(cmds,
              "crypto ca import " + trustpoint.getTrustpointName() +
              " certificate nointeractive",
              idCertStr, true);

            // Reset before the apply so that only error responses from this batch can set the flag
            // through onResult.
            importFailed = false;
            // Once the apply succeeds, true is returned whatever happened; the wait dialog appears
            // only if the trustpoint response is OK and no line reported an error.
            if (MainFrameController.getInstance().applyAndRefresh(cmds, false)) {
                if (trustpoint.isResponseOk() && !importFailed)
                    CertTrustPoints.showWaitDialog(trustpoint,
                      "Please wait while the imported " +
                      "certificate is being retrieved...");
                return true;
            }
        }
        return false;
    }

    /**
     * Reads from the file or the text area, depending on which radio is selected, and returns the
     * extracted PEM block. It returns null after showing a message for an empty, missing,
     * unreadable or blank source. It never returns an empty string.
     */
    private String readCertificateText(JRadioButton fileRadio, JTextField fileField, JTextArea textArea) {
        String certStr = null;

        try {
            if (fileRadio.isSelected()) {
                // validate file import
                String filePath = fileField.getText().trim();
                if (filePath.length() <= 0) {
                    CertTrustPoints.showError("Please select a file from the local computer to " +
                      "install the certificate.", fileField);
                    return null;
                }

                File file = new File(filePath);
                if (file.exists() == false) {
                    CertTrustPoints.showError("Specified source file does not exist on local computer.",
                      fileField);
                    return null;
                }
                else if (file.canRead() == false) {
                    CertTrustPoints.showError("Specified source file does not have read permission.",
                      fileField);
                    return null;
                }

                //meant to be in base64 encoding else won't parse
                try {
                    // The helper takes the field itself; any exception it throws is reported as an
                    // unreadable file.
                    certStr = CertTrustPoints.readFileText(fileField);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    CertTrustPoints.showError("Specified source file could not be read.", fileField);
                    return null;
                }
                if (null == certStr || certStr.equals("")) {
                    CertTrustPoints.showError(
                      "The certificate file could not be decoded in base64 encoding.",
                      fileField);
                    return null;
                }
            }
            else {
                certStr = textArea.getText().trim();
                if (null == certStr || certStr.equals("")) {
                    CertTrustPoints.showError("Certificate Text cannot be empty.",
                      textArea);
                    return null;
                }
            }

            // still need to validate it for the starting and ending
            certStr = CertTrustPoints.extractPemBlock(certStr);
            if (certStr.length() > 0)
                return certStr;

            CertTrustPoints.showError("Certificate Text cannot be empty.",
              fileRadio.isSelected() ? fileField : textArea);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Each non-blank line of the body becomes one or more multiline-mode entries keyed by the
     * command. A 1100-character line is sent as 512, 512 and 76 characters. A line of exactly 512
     * characters gives a single chunk, because the empty remainder is skipped. StringTokenizer
     * drops empty lines.
     */
    private void queueCommands(Vector cmds, String key, String body, boolean quit) {
        // lines longer than this are sent in several pieces
        int maxLength = 512;

        body = body.trim();

        StringTokenizer st = new StringTokenizer(body, "\n");
        while (st.hasMoreTokens()) {
            String c = st.nextToken();

            while (c.length() >= maxLength) {
                String s = c.substring(0, maxLength);
                c = c.substring(maxLength);
                // Each entry names this controller as its result listener, so onResult sees the
                // response to every line.
                cmds.addElement(new NotifyingValue(key, s,
                  ResponseParser.NORMAL_MODE,
                  ResponseParser.MULTILINE_MODE,
                  this));
            }

            if (c.length() > 0) {
                cmds.addElement(new NotifyingValue(key, c,
                  ResponseParser.NORMAL_MODE,
                  ResponseParser.MULTILINE_MODE,
                  this));
            }
        }

        // The closing quit entry uses NORMAL_MODE as its second mode, unlike the body lines.
        if (quit) {
            cmds.addElement(
              new NotifyingValue(key,
                "quit", ResponseParser.NORMAL_MODE, ResponseParser.NORMAL_MODE,
                this)
            );
        }
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return null;
    }

    /**
     * Marks the import as failed when a response contains "ERROR:" or "Command failed". Nothing
     * here clears the flag, so a single failing line fails the whole batch until isActive resets
     * it.
     */
    @Override
    public void onResult(ConfigSetting cs, String result) {
        if (result.indexOf("ERROR:") != -1 ||
          result.indexOf("Command failed") != -1) {
            importFailed = true;
        }
    }
}
