/*
 * Drives the page that adds an identity certificate to a device trustpoint, either by importing a
 * PKCS12 file or by enrolling a new request with a chosen key pair and subject DN. reset() builds
 * a fresh Trustpoint and fills the form. isActive() validates the form, copies it into that
 * Trustpoint through fillRequest(), sends the generated commands plus an enroll command, and
 * reports the outcome. The enroll command's device output comes back through onResult(), which
 * registers the trustpoint and keeps any request text for display. reset() must run before
 * isActive() or the Advanced button, because only reset() creates the Trustpoint.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.ResultListener;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.CryptoKey;
import com.cisco.pdm.pdmdata.crypto2.DistinguishedName;
import com.cisco.pdm.pdmdata.crypto2.NotifyingValue;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.SuggestionAutoComplete;
import com.cisco.ui.widgets.MessageDialog;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;

/**
 * Serves as the dialog page (isActive, isCancelAllowed, getCaption), as the listener for the
 * form's buttons, check boxes and radios, and as the ResultListener for the enroll command.
 */
public class EnrollmentController
    implements ActionListener, ReorderableItems, ItemListener, ResultListener
{

    /**
     * mode is stored, later added as a usage on the trustpoint, and passed to the PKCS12 import.
     * callback, when set, is asked to refresh its certificate list after a request is saved. The
     * local CA box starts disabled until itemStateChanged enables it.
     */
    public EnrollmentController(ManagerApplet context, int mode, CertificatePanel2 callback)
    {
        form = new IdentityCertificatePanel();
        this.callback = null;
        trustpointPicker = new SuggestionAutoComplete(form.trustpointNameField);
        this.context = context;
        this.mode = mode;
        this.callback = callback;
        advancedOptions = new TrustpointAdvancedController(form, context);
        form.advancedButton.addActionListener(this);
        form.showButton.addActionListener(this);
        form.newKeyPairButton.addActionListener(this);
        form.selfSignedCheckBox.addItemListener(this);
        form.keyPairComboBox.addItemListener(this);
        form.selfSignedCheckBox.setSelected(false);
        form.localCaCheckBox.setSelected(false);
        form.localCaCheckBox.setEnabled(false);
        form.selectSubjectButton.addActionListener(this);
        form.importFromFileRadio.addItemListener(this);
        form.addNewRadio.addItemListener(this);
        form.browseButton.addActionListener(this);
        trustpointPicker.setSuffix("");
        trustpointPicker.setDelimiters("");
    }

    public IdentityCertificatePanel getForm()
    {
        return form;
    }

    public void reset()
    {
        // Each reset takes a new default name from CertTrustPoints and builds a new Trustpoint
        // under it, so values from an earlier attempt are not reused.
        form.trustpointNameField.setText(CertTrustPoints.nextTrustPointName());
        trustpointName = form.trustpointNameField.getText();
        certificate = new Trustpoint(MainFrameController.currentDevice().getTrustpointRegistry(), trustpointName);
        loadKeyPairs();
        form.passphraseField.setText("");
        form.importFileField.setText("");
        form.importFromFileRadio.setSelected(true);
        form.addNewRadio.setSelected(false);
        // The default subject is CN= followed by the host name from getDefaultSubjectDn; for a
        // host named router1 the field reads "CN=router1".
        form.subjectDnField.setText((new StringBuilder()).append("CN=").append(getDefaultSubjectDn()).toString());
        form.caFlagCheckBox.setSelected(certificate.isCaCheck());
        // The shared DistinguishedName is replaced only when one already exists. A fresh
        // controller keeps null until the subject dialog or isActive creates it.
        if(subjectDn != null)
        {
            subjectDn = new DistinguishedName(null);
            if(subjectDnDialog != null)
                subjectDnDialog.setSubject(subjectDn);
        }
        // The name field suggests trustpoints that hold a CA certificate but no identity
        // certificate.
        trustpointPicker.setSuggestions(getEnrollableTrustpoints());
    }

    /**
     * Scans the current device's trustpoint registry. The result is an empty array, not null, when
     * no trustpoint qualifies.
     */
    private String[] getEnrollableTrustpoints()
    {
        ArrayList suggestions = new ArrayList();
        for(Trustpoint trustpoint : (Iterable<Trustpoint>)MainFrameController.currentDevice().getTrustpointRegistry())
            if(!hasIdentityCertificate(trustpoint.getTrustpointName()) && trustpoint.getCertificate("CA") != null)
                suggestions.add(trustpoint.getTrustpointName());

        String arrays[] = new String[suggestions.size()];
        suggestions.toArray(arrays);
        return arrays;
    }

    /**
     * Rebuilds the key pair combo box from the device's trustpoint map, refreshing the map through
     * KeyPairUtil first unless the map is read-only.
     */
    public void loadKeyPairs()
    {
        if(!MainFrameController.currentDevice().getTrustpointMap().isReadOnly())
            KeyPairUtil.loadKeyPairs();
        Enumeration keyPairs = MainFrameController.currentDevice().getTrustpointMap().elements();
        form.keyPairComboBox.removeAllItems();
        // The first entry is the default RSA key when the map holds it, otherwise the "-- None --"
        // placeholder, so the box is never empty. The loop skips the default key and its ".server"
        // entry, so the default key appears only as this first item.
        form.keyPairComboBox.addItem(MainFrameController.currentDevice().getTrustpointMap().containsKey("<Default-RSA-Key>") ? "<Default-RSA-Key>" : NONE_KEY_PAIR);
        while(keyPairs.hasMoreElements())
        {
            CryptoKey curr = (CryptoKey)keyPairs.nextElement();
            String keyName = curr.getKeyLabel();
            if(!keyName.equals("<Default-RSA-Key>") && !keyName.equals("<Default-RSA-Key>.server"))
                form.keyPairComboBox.addItem(keyName);
        }

        // The selection is compared by reference with NONE_KEY_PAIR. This works because the
        // placeholder item added above is that same string object.
        form.showButton.setEnabled(form.keyPairComboBox.getSelectedItem() != NONE_KEY_PAIR);
    }

    /**
     * In system view the session's host name is used; otherwise the current device's reported host
     * name is used.
     */
    private String getDefaultSubjectDn()
    {
        if(MainFrameController.getInstance2().isSystemView())
            return context.getSession().getHostname();
        else
            return MainFrameController.currentDevice().getSystemInfo().getHostName();
    }

    /**
     * Returns true without asking when there is no trustpoint yet, no enrolled identity, or the
     * selection still names the trustpoint's key (or the placeholder when it has none). Otherwise
     * it asks Yes/No, naming self-signed certificates in the message when the enrollment mode is
     * 2. On Yes it turns the registry's bulk mode off and returns true.
     */
    public boolean confirmKeyPairChange()
    {
        if(certificate == null || !certificate.hasEnrolledIdentity())
            return true;
        if(((String)form.keyPairComboBox.getSelectedItem()).equals(certificate.getKeyPair() == null ? NONE_KEY_PAIR : certificate.getKeyPair().getKeyLabel()))
            return true;
        String message = certificate.getEnrollmentMode() != 2 ? "The identity certificate will be lost on changing the key pair configuration.\nDo you want to continue?" : "The self-signed certificates will be lost on changing the key pair configuration.\nDo you want to continue?";
        if(FrameDialog.showOptionDialog(DeviceContext.getMainFrame(), "Key-Pair Configuration Changed", message, 1, "Yes", "No", null, null, null) == FrameDialog.RESULT_OK)
        {
            MainFrameController.currentDevice().getTrustpointRegistry().setBulkMode(false);
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Counts the certificates on the named trustpoint; when a CA certificate is present, that one
     * is not counted as an identity. Examples: a CA plus one more certificate gives 2 > 1, true; a
     * CA alone gives 1, false; one certificate and no CA gives 1 > 0, true. An unknown name gives
     * false.
     */
    private static boolean hasIdentityCertificate(String name)
    {
        Trustpoint specifiedTrustPoint = (Trustpoint)MainFrameController.currentDevice().getTrustpointRegistry().getByName(name);
        if(specifiedTrustPoint == null)
            return false;
        int iCount = specifiedTrustPoint.getCertificates().count();
        if(specifiedTrustPoint.getCertificate("CA") == null)
            return iCount > 0;
        else
            return iCount > 1;
    }

    /**
     * An unknown name gives false rather than failing.
     */
    private static boolean hasCaCertificate(String name)
    {
        Trustpoint specifiedTrustPoint = (Trustpoint)MainFrameController.currentDevice().getTrustpointRegistry().getByName(name);
        if(specifiedTrustPoint == null)
            return false;
        else
            return specifiedTrustPoint.getCertificate("CA") != null;
    }

    /**
     * Runs when the page is confirmed and returns false after each error it shows. The checks run
     * in order: a non-empty name with no spaces, no existing identity certificate, and no CA
     * certificate when self-signed is chosen. It then takes either the PKCS12 import path or the
     * enrollment path.
     */
    @Override
    public boolean isActive()
    {
        trustpointName = form.trustpointNameField.getText().trim();
        if(trustpointName.length() == 0)
        {
            MessageDialogs.showErrorAndFocus(this, form.trustpointNameField, "Trustpoint Name cannot be empty.");
            return false;
        }
        if(trustpointName.contains(" "))
        {
            MessageDialogs.showErrorAndFocus(this, form.trustpointNameField, "Trustpoint Name cannot contain space characters.");
            return false;
        }
        if(hasIdentityCertificate(trustpointName))
        {
            MessageDialogs.showErrorAndFocus(this, form.trustpointNameField, (new StringBuilder()).append("Trustpoint ").append(trustpointName).append(" already has an identity certificate. It cannot have more than one.").toString());
            return false;
        }
        if(hasCaCertificate(trustpointName) && form.selfSignedCheckBox.isSelected())
        {
            MessageDialogs.showErrorAndFocus(this, form.selfSignedCheckBox, (new StringBuilder()).append("Trustpoint ").append(trustpointName).append(" already has a CA certificate. ").append("It cannot be used to generate self-signed certificate.").toString());
            return false;
        }
        // The trimmed name is written into the Trustpoint before either path, so both the import
        // and the generated commands use it.
        certificate.setTrustpointName(trustpointName);
        // The import path ends here. Its result comes only from CertTrustPoints.importPkcs12; no
        // key pair or subject checks apply.
        if(form.importFromFileRadio.isSelected())
            return CertTrustPoints.importPkcs12(form.passphraseField, form.importFileField, certificate, mode);
        if(form.keyPairComboBox.getSelectedItem() == NONE_KEY_PAIR)
        {
            MessageDialogs.showErrorAndFocus(this, form.keyPairComboBox, "You must specify a key pair.");
            return false;
        }
        if(form.subjectDnField.getText().equals(""))
        {
            MessageDialog.showMessageOwned(this, "Error", "Subject DN cannot be empty. Please select Subject DN values by clicking on the select button.", 2);
            return false;
        }
        // validateSubjectDn shows its own error message, so nothing more is reported here.
        if(!validateSubjectDn(form.subjectDnField.getText())) return false;
        String cmdDelta;
        Vector commands = new Vector();
        // Self-signed forces mode 2. A trustpoint that already holds a CA certificate keeps its
        // current mode, with terminal enrollment off. Otherwise the Advanced dialog's mode is
        // used, with terminal enrollment on.
        if(form.selfSignedCheckBox.isSelected())
        {
            certificate.setEnrollmentMode(2);
        } else
        if(hasCaCertificate(trustpointName))
        {
            certificate.setTerminalEnrollment(false);
        } else
        {
            certificate.setEnrollmentMode(advancedOptions.getEnrollmentMode());
            certificate.setTerminalEnrollment(true);
        }
        // fillRequest and the subject dialog both need a non-null DistinguishedName.
        if(subjectDn == null)
            subjectDn = new DistinguishedName(null);
        fillRequest();
        // generateDelta appends the trustpoint's configuration commands, and the enroll command is
        // appended after them, so it comes last in the batch.
        certificate.generateDelta(null, commands);
        cmdDelta = (new StringBuilder()).append("crypto ca enroll ").append(certificate.getTrustpointName()).append(" noconfirm").toString();
        // NotifyingValue routes this command's output to onResult, which sets keyError and
        // lastOutput; both are read below. keyError is cleared first so that a failure from an
        // earlier run does not carry over.
        commands.addElement(new NotifyingValue(cmdDelta, ResponseParser.DEFAULT, this));
        keyError = false;
        if(MainFrameController.getInstance().applyAndRefresh(commands, false))
        {
            enrolled = false;
            // A failed command response, or the missing-signature-key output, fails the page.
            if(!certificate.isResponseOk() || keyError)
                return false;
            // For any mode other than 0, the code polls for status and then reports one of three
            // results: success, a pending request (an identity entry without a chain), or a
            // denial.
            if(certificate.getEnrollmentMode() != 0)
            {
                waitForStatus(certificate, "Please wait while the enrollment status is being checked...");
                if(certificate.hasEnrolledIdentity())
                    MessageDialog.showMessageOwned(this, "Enrollment Status", "Enrollment succeeded.", 0);
                else
                if(isEnrollmentPending(certificate))
                    MessageDialog.showMessageOwned(this, "Enrollment Status", "Enrollment request has been sent to the Certificate Authority.\nTo check the enrollment status, click on the refresh button.", 0);
                else
                    MessageDialog.showMessageOwned(this, "Enrollment Failed", "The certificate enrollment request was denied by CA.", 0);
            } else
            {
                // In mode 0, the request text captured by onResult is shown on a save page, and
                // confirming it refreshes the callback's list. Cancelling, or having no captured
                // text, falls through to a status poll; the page still returns true.
                if(lastOutput != null)
                {
                    CsrSavePage panel = new CsrSavePage(lastOutput);
                    if(1 == FrameDialog.showResultNoParent("Identity Certificate Request", true, panel.panel, "OK", "Cancel", "Help", panel, ""))
                    {
                        if(callback != null)
                            callback.refreshCertificates();
                        return true;
                    }
                }
                waitForStatus(certificate, "Please wait while the enrollment status is being checked...");
            }
            return true;
        } else
        {
            return false;
        }
    }

    // Polls the device up to three times until the trustpoint reports a result.
    private static void waitForStatus(Trustpoint tp, String message)
    {
        // Each pass pauses 500 ms before the wait dialog, so three passes add about 1.5 s of
        // sleep. The loop stops early once the registry contains the trustpoint, and an interrupt
        // only cuts a pause short.
        for(int WAIT_RETRIES = 0; WAIT_RETRIES < 3; WAIT_RETRIES++)
        {
            try
            {
                Thread.sleep(500L);
            }
            catch(InterruptedException interruptedexception) { }
            CertTrustPoints.showWaitDialog(tp, message);
            if(MainFrameController.currentDevice().getTrustpointRegistry().containsObject(tp))
                break;
        }

    }

    /**
     * Checks a comma-separated subject such as "CN=host,O=Example" one attribute at a time and
     * shows an error for the first bad one. Each token is split at its first '=', and the value
     * keeps a leading '=' so the error message prints the name and value together. An empty string
     * has no tokens and passes; StringTokenizer also skips empty tokens, so ",," is not reported.
     */
    public static boolean validateSubjectDn(String subjectDn)
    {
        StringTokenizer toks = new StringTokenizer(subjectDn, ",");
        while(toks.hasMoreElements()) 
        {
            String pair[] = toks.nextToken().split("=", 2);
            String name = pair[0];
            String value;
            // A token with no '=' at all, such as "CN", leaves an empty value and fails.
            if(pair.length == 1)
            {
                value = "";
            } else
            if(pair[1].startsWith("\"") && pair[1].endsWith("\""))
            {
                value = "=" + pair[1];
            } else
            if(pair[1].startsWith("\""))
            {
                // A quoted value containing a comma was split by the tokenizer; join it with the next token.
                value = "=" + pair[1];
                // Joining succeeds only when the next token has no '=' and ends with a quote. A
                // following token such as "OU=x", or a missing closing quote at the end of the
                // string, empties the value and fails.
                if(toks.hasMoreElements())
                {
                    String pair2[] = toks.nextToken().split("=", 2);
                    if(pair2.length == 1 && pair2[0].endsWith("\""))
                    {
                        // substring(1) drops the leading '=' added above before the two pieces are
                        // joined again with the comma the tokenizer removed.
                        String newPart = value.substring(1) + ",";
                        newPart += pair2[0];
                        newPart = newPart.substring(0, newPart.length() - 2);
                        value = newPart;
                    } else
                    {
                        value = "";
                    }
                } else
                if(!pair[1].endsWith("\""))
                {
                    value = "";
                }
            } else
            {
                value = "=" + pair[1];
            }
            // Names must be CN, OU, O, C, St, L or EA, compared ignoring case and surrounding
            // spaces. An empty value after '=' gives "=" and is rejected; for example,
            // "CN=host,OU=" fails on the second token with "'OU=' is not a valid subject name."
            if(name.trim().compareToIgnoreCase("CN") != 0 && name.trim().compareToIgnoreCase("OU") != 0 && name.trim().compareToIgnoreCase("O") != 0 && name.trim().compareToIgnoreCase("C") != 0 && name.trim().compareToIgnoreCase("St") != 0 && name.trim().compareToIgnoreCase("L") != 0 && name.trim().compareToIgnoreCase("EA") != 0 || value.equals("") || value.equals("="))
            {
                MessageDialog.showMessageOwned(null, "Error", (new StringBuilder()).append("'").append(name).append(value).append("' is not a valid subject name.").toString(), 2);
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
     * Looks for an identity entry under the general, encryption and signature names, in that
     * order. The first entry found decides, and it counts as pending when it holds no certificate
     * chain; no entry gives false.
     */
    private static boolean isEnrollmentPending(Trustpoint tp)
    {
        CertificateEnrollment cert = (CertificateEnrollment)tp.getCertificates().getByName("Identity General");
        if(cert == null)
            cert = (CertificateEnrollment)tp.getCertificates().getByName("Identity Encryption");
        if(cert == null)
            cert = (CertificateEnrollment)tp.getCertificates().getByName("Identity Signature");
        if(cert == null)
            return false;
        else
            return !cert.isCertificateChain();
    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }

    @Override
    public String getCaption()
    {
        return "id_cert_add_import";
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() == form.advancedButton)
        {
            // When self-signed is chosen, the tabs after the first are greyed in text colour only.
            // The dialog opens on tab 0 with the trustpoint's current settings loaded.
            Color textColor = form.selfSignedCheckBox.isSelected() ? Color.GRAY : Color.BLACK;
            advancedOptions.getPanel().tabbedPane.setSelectedIndex(0);
            for(int i = 1; i < advancedOptions.getPanel().tabbedPane.getComponentCount(); i++)
                advancedOptions.getPanel().tabbedPane.setForegroundAt(i, textColor);

            advancedOptions.loadTrustpoint(certificate);
            FrameDialog.showHelpResult("Advanced Options", advancedOptions.getPanel(), advancedOptions, "");
        } else
        if(e.getSource() == form.newKeyPairButton)
            showAddKeyPairDialog();
        else
        if(e.getSource() == form.showButton)
            KeyPairUtil.showKeyPairDetails(form, (String)form.keyPairComboBox.getSelectedItem());
        else
        if(e.getSource() == form.selectSubjectButton)
        {
            // The subject dialog is built once and reused, and setSubject hands it the shared
            // DistinguishedName. On OK the field shows subjectDn.toString();
            // SubjectDnController.isActive is where edits are copied into that object.
            if(subjectDnDialog == null)
                subjectDnDialog = new SubjectDnController();
            if(subjectDn == null)
                subjectDn = new DistinguishedName(null);
            subjectDnDialog.setSubject(subjectDn);
            if(FrameDialog.showDialog("Certificate Subject DN", subjectDnDialog.getView(), subjectDnDialog) == FrameDialog.RESULT_OK)
                form.subjectDnField.setText(subjectDn.toString());
        } else
        if(e.getSource() == form.browseButton)
        {
            JFileChooser fileChooser = MessageDialogs.getFileChooser();
            // 0 is JFileChooser.APPROVE_OPTION. Moving the caret to 0 keeps the start of a long
            // path visible.
            if(fileChooser.showDialog(form, "Import ID certificate file") == 0)
            {
                File selectedFile = fileChooser.getSelectedFile();
                form.importFileField.setText(selectedFile.getPath());
                form.importFileField.setCaretPosition(0);
            }
        }
    }

    /**
     * The key pair page is created once and reset before each showing. A result of 1 is treated as
     * the confirming button, and the new key's label is then added to the combo box and selected.
     */
    public void showAddKeyPairDialog()
    {
        if(keyPairDialog == null)
            keyPairDialog = new AddKeyPairPage(context);
        keyPairDialog.resetToDefaults();
        if(1 != FrameDialog.showResultNoParent("Add Key Pair", true, keyPairDialog.getPanel(), "Generate Now", "Cancel", "Help", keyPairDialog, "add_key_pair"))
        {
            return;
        } else
        {
            form.keyPairComboBox.addItem(keyPairDialog.getKeyPair().getKeyLabel());
            form.keyPairComboBox.setSelectedItem(keyPairDialog.getKeyPair().getKeyLabel());
            form.showButton.setEnabled(true);
            return;
        }
    }

    /**
     * Copies the form into the Trustpoint: the key pair (null for the placeholder), the
     * self-signed settings, the subject text parsed into the CRL settings' subject name, the
     * usages and the CA flag. The subject dialog then copies the shared DistinguishedName into its
     * working copy again.
     */
    public void fillRequest()
    {
        String keyName = (String)form.keyPairComboBox.getSelectedItem();
        certificate.setKeyPairByName(keyName != NONE_KEY_PAIR ? keyName : null);
        if(form.selfSignedCheckBox.isSelected())
        {
            certificate.setEnrollmentMode(2);
            certificate.setProxyLdcIssuer(form.localCaCheckBox.isSelected());
        }
        certificate.getCrlSettings().getSubjectName().clear();
        certificate.getCrlSettings().getSubjectName().parseDistinguishedName(form.subjectDnField.getText());
        // The usages are rebuilt on every call: removeUsage(0xff) runs first, then the
        // constructor's mode and 24 are added, so repeated calls give the same set.
        certificate.removeUsage(0xff);
        certificate.addUsage(mode);
        certificate.addUsage(24);
        certificate.setCaCheck(form.caFlagCheckBox.isSelected());
        if(subjectDnDialog != null)
            subjectDnDialog.copyFromSubject();
    }

    /**
     * Every item event recomputes all enabled states from the two radios and the self-signed box,
     * so the order in which events arrive does not matter. The PKCS12 fields and Browse follow the
     * import radio, the key pair, subject and Advanced controls follow the add-new radio, and
     * local CA needs both add-new and self-signed.
     */
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        form.localCaCheckBox.setEnabled(form.addNewRadio.isSelected() && form.selfSignedCheckBox.isSelected());
        form.passphraseField.setEnabled(form.importFromFileRadio.isSelected());
        form.passphraseField.setEditable(form.importFromFileRadio.isSelected());
        form.importFileField.setEnabled(form.importFromFileRadio.isSelected());
        form.importFileField.setEditable(form.importFromFileRadio.isSelected());
        form.selfSignedCheckBox.setEnabled(form.addNewRadio.isSelected());
        form.keyPairComboBox.setEnabled(form.addNewRadio.isSelected());
        form.subjectDnField.setEnabled(form.addNewRadio.isSelected());
        form.subjectDnField.setEditable(form.addNewRadio.isSelected());
        // Show also needs a real key pair selected; the null check covers an empty combo box.
        form.showButton.setEnabled(form.addNewRadio.isSelected() && form.keyPairComboBox.getSelectedItem() != null && !form.keyPairComboBox.getSelectedItem().equals(NONE_KEY_PAIR));
        form.newKeyPairButton.setEnabled(form.addNewRadio.isSelected());
        form.advancedButton.setEnabled(form.addNewRadio.isSelected());
        form.selectSubjectButton.setEnabled(form.addNewRadio.isSelected());
        form.browseButton.setEnabled(form.importFromFileRadio.isSelected());
    }

    /**
     * Receives the enroll command's device output.
     */
    @Override
    public void onResult(ConfigSetting source, String output)
    {
        // lastOutput is cleared first, so request text from an earlier run is not shown again.
        lastOutput = null;
        if(output.indexOf("ERROR: Signature public key not found - Abort.") != -1)
        {
            keyError = true;
            return;
        }
        // Reached only without the missing-key error, so a failed key lookup never adds the
        // trustpoint to the registry. The output is kept for the save page only when the Advanced
        // mode is 0.
        MainFrameController.currentDevice().getTrustpointRegistry().addTrustpoint(certificate);
        if(advancedOptions.getEnrollmentMode() == 0)
            lastOutput = output;
    }

    private static final String IDENTITY_REQUEST_TITLE = "Identity Certificate Request";
    private static final String ADVANCED_OPTIONS_TITLE = "Advanced Options";
    /**
     * The placeholder for "no key pair". Other code compares against it with ==, so the combo box
     * must hold this same object.
     */
    public static String NONE_KEY_PAIR = "-- None --";
    private IdentityCertificatePanel form;
    private TrustpointAdvancedController advancedOptions;
    private SubjectDnController subjectDnDialog;
    private AddKeyPairPage keyPairDialog;
    /**
     * The trustpoint being built. It is created in reset() and filled by isActive and fillRequest.
     */
    private Trustpoint certificate;
    /**
     * Shared with SubjectDnController, which writes the user's edits into it.
     */
    private DistinguishedName subjectDn;
    /**
     * Set by onResult when the device reports a missing signature key, and cleared before each
     * enroll.
     */
    private boolean keyError;
    private boolean enrolled;
    /**
     * Request text captured from a mode 0 enrollment for the save page; null otherwise.
     */
    private String lastOutput;
    private String trustpointName;
    private ManagerApplet context;
    private int mode;
    private CertificatePanel2 callback;
    private SuggestionAutoComplete trustpointPicker;

}
