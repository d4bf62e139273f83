/*
 * Drives the dialog that adds an identity certificate to a trustpoint, either by importing a file
 * or by generating a new request that is CA-enrolled or self-signed. It listens to an
 * IdentityCertPanel form and fills the key pair combo and trustpoint chooser from the device's key
 * pair store and trustpoint registry. It also keeps a working CaTrustpoint, which resetForm
 * creates and which must therefore exist before apply or the Advanced button is used. apply
 * validates the form, copies it into that trustpoint and sends the configuration delta plus an
 * enrollment command. During that send, onEvent records the response flags that apply then reads
 * to report the outcome.
 */
package com.cisco.pdm.certificate.ui;

import com.cisco.pdm.ui.db.MessageBox;
import com.cisco.pdm.app.AppFrame;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.crypto2.CryptoKey;
import com.cisco.pdm.pdmdata.CommandListener;
import com.cisco.pdm.pdmdata.ca.CaCertificate;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.pdmdata.ca.DistinguishedName;
import com.cisco.pdm.pdmdata.ca.NotifyingLookup;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.widgets.OrderableListListener;
import com.cisco.pdm.ui.widgets.TrustpointChooser;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;

public class IdentityCertRequestPanel
    implements
        java.awt.event.ActionListener,
        OrderableListListener,
        ItemListener,
        CommandListener
{
    private static final String ADVANCED_OPTIONS_TITLE = "Advanced Options";

    private ManagerApplet mainWindow;

    private IdentityCertPanel form = new IdentityCertPanel();
    private TrustpointAdvancedController advancedOptions;
    private DistinguishedNameDialog subjectDnDialog;
    private DistinguishedName subjectDn;
    private AddKeyPairDialog keyPairDialog;

    /**
     * Working trustpoint edited by the form; it is assigned only in resetForm and is renamed,
     * configured and sent by apply.
     */
    private CaTrustpoint trustpoint;

    private static final String IDENTITY_REQUEST_TITLE = "Identity Certificate Request";

    /**
     * Placeholder entry for the key pair combo; several checks compare against it with ==, so the
     * combo must hold this exact instance, not an equal string.
     */
    public static String NONE_KEY_PAIR = "-- None --";

    /**
     * Set by onEvent when the device reports a missing signature key; apply clears it before
     * sending and treats it as a failure.
     */
    private boolean signatureKeyMissing;

    private boolean enrolled;
    /**
     * Response text of the enrollment command, kept by onEvent only when the advanced mode index
     * is 0; apply shows it in a dialog, and it is null otherwise.
     */
    private String certificateRequest;
    private String trustpointName;
    /**
     * Passed unchanged to the file import and added as a validation usage when the form is
     * applied.
     */
    private int enrollmentMode;

    /**
     * May be null; apply calls its resetAll only when the user confirms the displayed request.
     */
    private CertificateManagerPanel listener = null;
    private TrustpointChooser trustpointChooser;

    /**
     * Registers this object on the form's buttons, radios, checkbox and combo, so actionPerformed
     * and itemStateChanged pick their action from the event source. The local CA box starts
     * disabled, and itemStateChanged enables it only for a new self-signed certificate.
     */
    public IdentityCertRequestPanel(ManagerApplet mainWindow, int enrollmentMode,
        CertificateManagerPanel listener)
    {
        // The chooser is bound to the trustpoint name field, so choosing an entry edits the same
        // text that apply reads.
        this.trustpointChooser = new TrustpointChooser(form.trustpointField);

        this.mainWindow = mainWindow;
        this.enrollmentMode = enrollmentMode;
        this.listener = listener;
        advancedOptions = new TrustpointAdvancedController(form, mainWindow);
        form.advancedButton.addActionListener(this);
        form.showButton.addActionListener(this);
        form.newButton.addActionListener(this);
        form.selfSignedCheck.addItemListener(this);
        form.keyPairCombo.addItemListener(this);

        form.selfSignedCheck.setSelected(false);
        form.localCaCheck.setSelected(false);
        form.localCaCheck.setEnabled(false);

        form.selectButton.addActionListener(this);
        form.importFileRadio.addItemListener(this);
        form.newCertRadio.addItemListener(this);
        form.browseButton.addActionListener(this);

        trustpointChooser.setFilter("");
        trustpointChooser.setDefaultValue("");
    }

    /**
     * Returns the form panel.
     *
     * @return the form panel
     */
    public IdentityCertPanel getForm()
    {
        return form;
    }

    /**
     * Resets the form to the initial state.
     */
    public void resetForm()
    {
        form.trustpointField.setText(CertificateUtil.defaultName());
        trustpointName = form.trustpointField.getText();
        // Creates a fresh trustpoint bound to the device registry under the default name,
        // replacing any trustpoint from an earlier use of the dialog.
        trustpoint = new CaTrustpoint(AsdmMainWindow.getFirePowerDevice().getTrustpointRegistry(), trustpointName);
        refreshKeyPairs();
        form.passphraseField.setText("");
        form.importFileField.setText("");

        // Import is the default mode; when this changes a radio's state, itemStateChanged runs and
        // enables the matching controls.
        form.importFileRadio.setSelected(true);
        form.newCertRadio.setSelected(false);

        // The subject DN defaults to CN= plus the user name in the system context, otherwise CN=
        // plus the device host name.
        form.subjectDnField.setText("CN=" + getDefaultSubjectDn());
        form.caFlagCheck.setSelected(trustpoint.getCaCheck());
        // An existing DN object is replaced by an empty one and pushed to the dialog; if none was
        // ever created it stays null, and apply or the Select button creates it later.
        if (subjectDn != null)
        {
            subjectDn = new DistinguishedName(null);
            if (subjectDnDialog != null)
            {
                subjectDnDialog.setSubject(subjectDn);
            }
        }
        trustpointChooser.setItems(getCaTrustpointNames());
    }

    /**
     * Lists registry trustpoints in iteration order, keeping only those that hold a CA certificate
     * and no identity certificate; the result is an empty array when none qualify.
     */
    private String[] getCaTrustpointNames()
    {
        ArrayList names = new ArrayList();

        for (CaTrustpoint tp : (Iterable<CaTrustpoint>) AsdmMainWindow.getFirePowerDevice().getTrustpointRegistry())
        {
            // skip the ones that have id cert or no trust ca
            if (hasIdentityCertificateNamed(tp.getTrustpointName())
                || (tp.getCertificate("CA") == null))
            {
                continue;
            }
            names.add(tp.getTrustpointName());
        }
        String arry[] = new String[names.size()];
        names.toArray(arry);
        return arry;
    }

    /**
     * Reloads the key pair list.
     */
    public void refreshKeyPairs()
    {
        // The key pair store is fetched from the device only when it has not been loaded yet.
        if (!AsdmMainWindow.getFirePowerDevice().getKeyPairStore().isLoaded())
        {
            KeyPairUtil.fetchKeyPairs();
        }
        Enumeration en = AsdmMainWindow.getFirePowerDevice().getKeyPairStore().keyPairs();
        form.keyPairCombo.removeAllItems();
        // The first item is the default RSA key when the store has it, otherwise the placeholder;
        // the loop below skips that key and its .server variant, so the default appears once and
        // the variant never does.
        form.keyPairCombo.addItem(AsdmMainWindow.getFirePowerDevice().getKeyPairStore().contains(
            "<Default-RSA-Key>") ? "<Default-RSA-Key>" : NONE_KEY_PAIR);

        while (en.hasMoreElements())
        {
            CryptoKey kp = (CryptoKey) en.nextElement();
            String name = kp.getKeyLabel();
            if (!name.equals("<Default-RSA-Key>")
                && !name.equals("<Default-RSA-Key>.server"))
            {
                form.keyPairCombo.addItem(name);
            }
        }
        // The combo selects its first added item, so Show is disabled only when that item is the
        // placeholder, compared by reference.
        form.showButton.setEnabled(!(form.keyPairCombo.getSelectedItem() == NONE_KEY_PAIR));
    }

    /**
     * Returns the logged-in user name in the system context, otherwise the device host name;
     * resetForm adds the CN= prefix.
     */
    private String getDefaultSubjectDn()
    {
        if (AsdmMainWindow.getMainWindow().isSystemContext())
        {
            return mainWindow.getUserContext().getUserName();
        }
        else
        {
            return AsdmMainWindow.getFirePowerDevice().getSessionInfo().getHostname();
        }
    }

    /**
     * Asks the user to confirm a key pair change when the trustpoint already has an identity certificate.
     *
     * @return true if the operation should continue, false if the operation is cancelled.
     */
    public boolean confirmKeyPairChange()
    {
        // Confirmation is needed only when the working trustpoint already has an identity
        // certificate; in every other case the method returns true.
        if ((trustpoint != null) && trustpoint.hasIdentityCertificate())
        {
            // Compares the selection with the current key label, using the placeholder when the
            // trustpoint has no key pair, so keeping None also counts as unchanged.
            String name = (trustpoint.getKeyPair() != null) ? trustpoint.getKeyPair().getKeyLabel()
                : NONE_KEY_PAIR;
            // key pair hasn't changed, do nothing
            if (((String) form.keyPairCombo.getSelectedItem()).equals(name))
            {
                return true;
            }
            String msg;
            // Mode 2 is the one apply sets for a self-signed certificate, hence the separate
            // warning text.
            if (trustpoint.getEnrollmentMode() == 2)
            {
                msg = "The self-signed certificates will be lost on changing the key pair configuration."
                    + "\nDo you want to continue?";
            }
            else
            {
                msg = "The identity certificate will be lost on changing the key pair configuration.\n"
                    + "Do you want to continue?";
            }
            int choice = DialogHelper.showOptionDialog(AppFrame.getParentFrame(), "Key-Pair Configuration Changed",
                msg, 1, "Yes", "No", null, null, null);
            // Only a return value of 1 continues; any other value cancels the change.
            if (choice != 1)
            {
                return false;
            }
            AsdmMainWindow.getFirePowerDevice().getTrustpointRegistry().setDirty(false);
        }
        return true;
    }

    /**
     * Counts entries in the named trustpoint's certificate map and discounts the CA entry if there
     * is one. For example, CA plus one identity gives size 2 > 1 (true), CA alone gives 1 (false),
     * and one entry without a CA gives true. An unknown name gives false.
     */
    private static boolean hasIdentityCertificateNamed(String trustpointName)
    {
        CaTrustpoint tp = (CaTrustpoint) AsdmMainWindow.getFirePowerDevice().getTrustpointRegistry().get(trustpointName);
        if (tp == null)
        {
            return false;
        }
        int size = tp.getCertificateMap().size();
        // this check works both in new ID certificate and import ID scenarios
        if (tp.getCertificate("CA") == null)
        {
            return size > 0;
        }
        return size > 1;
    }

    /**
     * True only when the registry holds the named trustpoint and that trustpoint has a CA entry.
     */
    private static boolean hasCaCertificate(String trustpointName)
    {
        CaTrustpoint tp = (CaTrustpoint) AsdmMainWindow.getFirePowerDevice().getTrustpointRegistry().get(trustpointName);
        if (tp == null)
        {
            return false;
        }
        return tp.getCertificate("CA") != null;
    }

    /**
     * Validates the form and either imports the certificate file or sends the enrollment commands to the
     * device.
     *
     * @return true if the changes are applied successfully, false otherwise
     */
    @Override
    public boolean apply()
    {
        // The name is trimmed first, so leading and trailing spaces are dropped before the empty
        // and inner-space checks.
        trustpointName = form.trustpointField.getText().trim();

        if (trustpointName.length() == 0)
        {
            InputValidator.showErrorAndFocus(this, form.trustpointField, "Trustpoint Name cannot be empty.");
            return false;
        }
        else if (trustpointName.contains(" "))
        {
            InputValidator.showErrorAndFocus(this, form.trustpointField,
                "Trustpoint Name cannot contain space characters.");
            return false;
        }
        // this check works both in new ID certificate and import ID scenarios
        else if (hasIdentityCertificateNamed(trustpointName))
        // skip for Est protocol
        {
            // The EST test reads the working trustpoint's protocol, not that of the registry entry
            // matching the typed name.
            if (!"est".equalsIgnoreCase(trustpoint.getEnrollment().getProtocol()))
            {
                InputValidator.showErrorAndFocus(this, form.trustpointField, "Trustpoint " + trustpointName
                    + " already has an identity certificate. It cannot have more than one.");
                return false;
            }
        }

        if (hasCaCertificate(trustpointName) && form.selfSignedCheck.isSelected())
        {
            InputValidator.showErrorAndFocus(this, form.selfSignedCheck, "Trustpoint " + trustpointName
                + " already has a CA certificate. It cannot be used to generate self-signed certificate.");
            return false;
        }
        // The rename happens before the import branch, so both paths use the name typed in the
        // field.
        trustpoint.setTrustpointName(trustpointName);

        // The import path returns here, so the key pair and subject DN checks below apply only to
        // a new certificate.
        if (form.importFileRadio.isSelected())
        {
            return CertificateUtil.importCertificateFile(form.passphraseField, form.importFileField,
                trustpoint, enrollmentMode);
        }

        if (form.keyPairCombo.getSelectedItem() == NONE_KEY_PAIR)
        {
            InputValidator.showErrorAndFocus(this, form.keyPairCombo, "You must specify a key pair.");
            return false;
        }
        if (form.subjectDnField.getText().equals(""))
        {
            MessageBox.showMessage(this, "Error",
                "Subject DN cannot be empty. Please select Subject DN values by clicking on the "
                    + "select button.", 2);
            return false;
        }
        // isValidSubjectDn shows its own error message, so none is shown here.
        if (!isValidSubjectDn(form.subjectDnField.getText()))
        {
            return false;
        }
        Vector commandList = new Vector();

        // Self-signed sets mode 2. When the trustpoint already has a CA certificate, its mode is
        // kept and terminal enrollment is turned off. Otherwise the mode comes from the advanced
        // options and terminal enrollment is turned on.
        if (form.selfSignedCheck.isSelected())
        {
            trustpoint.setEnrollmentMode(2);
        }
        else if (hasCaCertificate(trustpointName))
        {
            trustpoint.setTerminalEnrollment(false);
        }
        else
        {
            trustpoint.setEnrollmentMode(advancedOptions.getModeIndex());
            trustpoint.setTerminalEnrollment(true);
        }
        // Ensures a DN object exists even if the Select dialog was never opened.
        if (subjectDn == null)
        {
            subjectDn = new DistinguishedName(null);
        }
        // Form values are copied into the trustpoint before the delta is generated, so the delta
        // commands include them.
        applyFormToTrustpoint();
        trustpoint.generateDelta(null, commandList);

        String command = trustpoint.getEnrollment().buildCommand(
            trustpoint.getEnrollmentMode() == 1);
        // In mode 1 with the EST protocol the configuration delta is dropped, so only the
        // enrollment command is sent.
        if (trustpoint.getEnrollmentMode() == 1)
        {
            // for Est should clear all the delta commands
            if ("est".equalsIgnoreCase(trustpoint.getEnrollment().getProtocol()))
                commandList.clear();
        }

        // The enrollment command goes last and names this object as its listener, so onEvent sees
        // its response.
        commandList.addElement(new NotifyingLookup(command, ResponseParser.defaultFilter, this));

        // Reset before sending, because onEvent may set it during the send.
        signatureKeyMissing = false;
        if (AsdmMainWindow.getMainWindow().sendCommandsNoRefresh(commandList, false))
        {
            enrolled = false;
            // Success requires both that the trustpoint's last command succeeded and that no
            // missing signature key was reported; anything else falls through to false.
            if (trustpoint.getLastCommandSucceeded() && !signatureKeyMissing)
            {
                // Non-zero modes poll the device and then report one of three results. A present
                // identity certificate means success. An identity entry with a false status means
                // pending. Anything else is reported as a denial.
                if (trustpoint.getEnrollmentMode() != 0)
                {
                    String msg = "Please wait while the enrollment status is being checked...";
                    waitForEnrollmentStatus(trustpoint, msg);
                    if (trustpoint.hasIdentityCertificate())
                    {
                        MessageBox.showMessage(this, "Enrollment Status", "Enrollment succeeded.",
                            0);
                    }
                    else
                    {
                        if (isEnrollmentPending(trustpoint))
                        {
                            MessageBox.showMessage(this, "Enrollment Status",
                                "Enrollment request has been sent to the Certificate Authority.\n"
                                    + "To check the enrollment status, click on the refresh button.",
                                0);
                        }
                        else
                        {
                            MessageBox.showMessage(this, "Enrollment Failed",
                                "The certificate enrollment request was denied by CA.",
                                0);
                        }
                    }
                }
                else
                {
                    // If onEvent captured request text, it is shown; a choice of 1 resets the
                    // manager through the listener and returns without polling.
                    if (certificateRequest != null)
                    {
                        CertRequestMessage msgPanel = new CertRequestMessage(certificateRequest);
                        int choice = DialogHelper.showPanelDialog(IDENTITY_REQUEST_TITLE, true,
                            msgPanel.messagePanel, "OK", "Cancel", "Help", msgPanel, "");
                        if (choice == 1)
                        {
                            if (listener != null)
                                listener.resetAll();
                            return true;
                        }
                    }
                    String msg = "Please wait while the enrollment status is being checked...";
                    waitForEnrollmentStatus(trustpoint, msg);
                }
                // Every other outcome in mode 0 still returns true, after the status poll.
                return true;
            }
        }
        return false;
    }

    private boolean hasActiveCaCertificate(CaTrustpoint mTrustPoint)
    {
        CaCertificate ca = (CaCertificate) mTrustPoint.getCertificateMap().get("CA");
        return ca != null && ca.getStatus();
    }

    private static void waitForEnrollmentStatus(CaTrustpoint tp, String msg)
    {
        // poll the status up to three times, stopping once the device lists the trustpoint
        for (int i = 0; i < 3; i++)
        {
            try
            {
                CertificateUtil.prepareStatusCheck();
                // Each round waits about one second; an interrupt is swallowed and the round still
                // goes on to show the status.
                Thread.sleep(1000L);
            }
            catch (InterruptedException e)
            {
            }
            CertificateUtil.showStatus(tp, msg);
            // Stopping as soon as the registry contains the trustpoint bounds the wait to about
            // three seconds.
            if (AsdmMainWindow.getFirePowerDevice().getTrustpointRegistry().contains(tp))
            {
                break;
            }
        }
    }

    /**
     * Splits the DN at commas and each part at its first '='. A part is accepted only when its
     * trimmed key is CN, OU, O, C, St, L or EA (any case) and its value is non-empty. For example,
     * "CN=host,O=Acme" passes, while "X=1", "CN" and "CN=" each fail. The first bad part shows an
     * error and returns false. An empty string has no tokens and passes, which is why apply checks
     * for empty text first.
     */
    public static boolean isValidSubjectDn(String subjectDN)
    {
        StringTokenizer st = new StringTokenizer(subjectDN, ",");
        String key;
        String value;
        while (st.hasMoreElements())
        {
            String temp = st.nextToken();
            String[] arr = temp.split("=", 2);
            key = arr[0];
            if (arr.length == 1)
            {
                value = "";
            }
            else if (arr[1].startsWith("\"") && arr[1].endsWith("\""))
            {
                value = "=" + arr[1];
            }else if (arr[1].startsWith("\""))
            {
                // a quoted value split at a comma is joined with the next token
                value = "=" + arr[1];
                // Joining happens only when the next token has no '=' and ends with a quote; that
                // token is consumed and not checked as its own part. A next token with an '='
                // empties the value, so the part is rejected. With no next token the value is
                // always emptied, because this branch is reached only when the closing quote is
                // missing.
                if (st.hasMoreElements())
                {
                    String temp2 = st.nextToken();
                    String[] arr2 = temp2.split("=", 2);
                    if (arr2.length == 1 && arr2[0].endsWith("\""))
                    {
                        value = value.substring(1) + ",";
                        value += arr2[0];
                        value = value.substring(0, value.length() - 2);
                    }
                    else
                    {
                        value = "";
                    }
                }
                else
                {
                    if (!arr[1].endsWith("\""))
                    {
                        value = "";
                    }
                }
            }
            else
            {
                value = "=" + arr[1];
            }
            // && binds tighter than ||, so a part fails when its key is outside the list or its
            // value is empty or just "=".
            if ((key.trim().compareToIgnoreCase("CN") != 0) && (key.trim().compareToIgnoreCase("OU") != 0)
                && (key.trim().compareToIgnoreCase("O") != 0) && (key.trim().compareToIgnoreCase("C") != 0)
                && (key.trim().compareToIgnoreCase("St") != 0) && (key.trim().compareToIgnoreCase("L") != 0)
                && (key.trim().compareToIgnoreCase("EA") != 0) || value.equals("") || value.equals("="))
            {
                MessageBox.showMessage(null, "Error", "'" + key + value + "' is not a valid subject name.",
                    2);
                return false;
            }
        }
        return true;
    }

    public boolean isEnrolled()
    {
        return enrolled;
    }

    /**
     * Looks for the identity entry under General, then Encryption, then Signature, and reports
     * pending when the first one found has a false status. With none present it returns false,
     * which apply reports as a denial.
     */
    private static boolean isEnrollmentPending(CaTrustpoint tp)
    {
        CaCertificate ca;
        ca = (CaCertificate) tp.getCertificateMap().get("Identity General");
        if (ca == null)
        {
            ca = (CaCertificate) tp.getCertificateMap().get("Identity Encryption");
        }
        if (ca == null)
        {
            ca = (CaCertificate) tp.getCertificateMap().get("Identity Signature");
        }
        if (ca == null)
        {
            return false;
        }
        return !ca.getStatus();
    }

    @Override
    public boolean isApplicable()
    {
        return true;
    }

    /**
     * Gets the id string of the help page to be shown by the dialog.
     *
     * @return the id string
     */
    @Override
    public String getHelpId()
    {
        return "id_cert_add_import";
    }

    /**
     * Implements the ActionListener interface.
     *
     * @param event an event object describing the user input event
     */
    @Override
    public void actionPerformed(java.awt.event.ActionEvent event)
    {
        if (event.getSource() == form.advancedButton)
        {
            // Before the dialog opens, it is set to its first tab, and every other tab title is
            // greyed when self-signed is checked.
            Color boxColor = form.selfSignedCheck.isSelected() ? Color.GRAY : Color.BLACK;
            advancedOptions.getForm().tabbedPane.setSelectedIndex(0);
            for (int i = 1; i < advancedOptions.getForm().tabbedPane.getComponentCount(); i++)
            {
                advancedOptions.getForm().tabbedPane.setForegroundAt(i, boxColor);
            }
            // The working trustpoint is loaded into the dialog before it is shown, so the dialog
            // starts from its current settings.
            advancedOptions.loadTrustPoint(trustpoint);
            DialogHelper.showSettingsDialog(ADVANCED_OPTIONS_TITLE, advancedOptions.getForm(),
                advancedOptions, "");
        }
        else if (event.getSource() == form.newButton)
        {
            showAddKeyPairDialog();
        }
        else if (event.getSource() == form.showButton)
        {
            KeyPairUtil.showKeyPairDetails(form, (String) form.keyPairCombo.getSelectedItem());
        }
        else if (event.getSource() == form.selectButton)
        {
            // The DN dialog is created once and edits the shared subjectDn object in place; only a
            // choice of 1 copies its text form into the field.
            if (subjectDnDialog == null)
            {
                subjectDnDialog = new DistinguishedNameDialog();
            }
            if (subjectDn == null)
            {
                subjectDn = new DistinguishedName(null);
            }
            subjectDnDialog.setSubject(subjectDn);
            int choice = DialogHelper.showSettingsDialog("Certificate Subject DN",
                subjectDnDialog.getPanel(), subjectDnDialog, "");
            if (choice == 1)
            {
                form.subjectDnField.setText(subjectDn.toString());
            }
        }
        else if (event.getSource() == form.browseButton)
        {
            JFileChooser chooser = InputValidator.getFileChooser();

            if (chooser.showDialog(form, "Import ID certificate file") == JFileChooser.APPROVE_OPTION)
            {
                File file = chooser.getSelectedFile();
                form.importFileField.setText(file.getPath());
                form.importFileField.setCaretPosition(0);
            }
        }
    }

    /**
     * Shows the new key pair dialog and selects the generated key pair.
     */
    public void showAddKeyPairDialog()
    {
        if (keyPairDialog == null)
        {
            keyPairDialog = new AddKeyPairDialog(mainWindow);
        }
        keyPairDialog.reset();
        int choice = DialogHelper.showPanelDialog("Add Key Pair", true, keyPairDialog.getPanel(),
            "Generate Now", "Cancel", "Help", keyPairDialog, "add_key_pair");
        if (choice != 1)
        {
            return;
        }
        // The new name is appended and selected without reloading the combo from the store, and
        // Show is enabled because the selection is now a real key pair.
        form.keyPairCombo.addItem(keyPairDialog.getKeyPair().getName());
        form.keyPairCombo.setSelectedItem(keyPairDialog.getKeyPair().getName());
        form.showButton.setEnabled(true);
    }

    /**
     * Copies the form values to the CA trustpoint object.
     */
    public void applyFormToTrustpoint()
    {
        String keyPairName = (String) form.keyPairCombo.getSelectedItem();
        // The placeholder, compared by reference, maps to no key pair (null).
        trustpoint.setKeyPairName((keyPairName != NONE_KEY_PAIR) ? keyPairName : null);

        if (form.selfSignedCheck.isSelected())
        {
            trustpoint.setEnrollmentMode(2);

            trustpoint.setProxyLdcIssuer(form.localCaCheck.isSelected());
        }

        // The subject name is cleared before parsing, so entries from an earlier apply do not pile
        // up.
        trustpoint.getUrlSettings().getSubjectName().clear();
        trustpoint.getUrlSettings().getSubjectName().parse(form.subjectDnField.getText());

        // Clearing with mask 255 and then adding the mode value and 24 rebuilds the validation
        // usage from scratch on each apply.
        trustpoint.removeValidationUsage(255);

        trustpoint.addValidationUsage(enrollmentMode);

        trustpoint.addValidationUsage(24);

        trustpoint.setCaCheck(form.caFlagCheck.isSelected());
        if (subjectDnDialog != null)
        {
            subjectDnDialog.copyForEdit();
        }
    }

    /**
     * Implements the ItemListener interface.
     *
     * @param event an event object describing the state change
     */
    @Override
    public void itemStateChanged(ItemEvent event)
    {
        // On any item change, every control's state is recomputed from the two radios and the
        // self-signed box, so the event source does not matter. Import controls follow the import
        // radio, and request controls follow the new-certificate radio.
        form.localCaCheck.setEnabled(form.newCertRadio.isSelected() && form.selfSignedCheck.isSelected());

        form.passphraseField.setEnabled(form.importFileRadio.isSelected());
        form.passphraseField.setEditable(form.importFileRadio.isSelected());
        form.importFileField.setEnabled(form.importFileRadio.isSelected());
        form.importFileField.setEditable(form.importFileRadio.isSelected());

        form.selfSignedCheck.setEnabled(form.newCertRadio.isSelected());
        form.keyPairCombo.setEnabled(form.newCertRadio.isSelected());
        form.subjectDnField.setEnabled(form.newCertRadio.isSelected());
        form.subjectDnField.setEditable(form.newCertRadio.isSelected());
        // The selection is null-checked and compared with equals here, since the combo can be
        // empty while it is being refilled.
        form.showButton.setEnabled(form.newCertRadio.isSelected() && form.keyPairCombo.getSelectedItem() != null
            && !(form.keyPairCombo.getSelectedItem().equals(NONE_KEY_PAIR)));
        form.newButton.setEnabled(form.newCertRadio.isSelected());
        form.advancedButton.setEnabled(form.newCertRadio.isSelected());
        form.selectButton.setEnabled(form.newCertRadio.isSelected());

        form.browseButton.setEnabled(form.importFileRadio.isSelected());
    }

    @Override
    public void onEvent(ConfigSetting cmd, String result)
    {
        // Runs with the response to the enrollment command sent by apply, clearing any earlier
        // request text first.
        certificateRequest = null;
        if (result.indexOf("ERROR: Signature public key not found - Abort.") != -1)
        {
            // A missing signature key sets the flag that apply reads and skips the registry
            // update.
            signatureKeyMissing = true;
            return;
        }
        // Otherwise the registry entry is updated from the working trustpoint.
        AsdmMainWindow.getFirePowerDevice().getTrustpointRegistry().update(trustpoint);
        // keep the request text so it can be displayed
        if (advancedOptions.getModeIndex() == 0)
        {
            certificateRequest = result;
        }
    }
}
