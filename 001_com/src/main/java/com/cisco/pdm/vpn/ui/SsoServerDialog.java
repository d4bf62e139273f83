/*
 * Edits one SAML SSO server entry inside SsoServerPanel2 for a dialog framework. initialize
 * records the mode and target list and loads an existing entry into the form. isActive validates
 * the form and builds a fresh workingServer. getEditedValue hands that entry back, and
 * isCancelAllowed clears both entries. Each URL is held in the form as a scheme combo, a separator
 * label and a host field: populateUrlFields splits a stored URL into these parts and the build*Url
 * methods join them again. Mode 2 is treated as edit and any other mode as add.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.webvpn.ProxyBypassList;
import com.cisco.pdm.pdmdata.webvpn.SamlServerEntry;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.wizard.control.TextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JComboBox;

public class SsoServerDialog implements EditableItem, ActionListener
{
    /**
     * MessageFormat fills {0} and {1} when the message is shown.
     */
    public static final String serverNameRangeMessage = "Server Name must contain between {0} and {1} characters.";
    public static final String duplicateServerMessage = "The SSO server already exists.";
    public static final String timeoutRangeMessage    = "Request Timeout must be in the range of {0} to {1} Seconds.";
    public static final String addTitle = "Add SSO Server";
    public static final String editTitle = "Edit SSO Server";
    /**
     * Also passed as the key length when the certificate combos are filled in populateCombos.
     */
    public static final int    maxNameLength = 255;

    private SamlServerEntry originalServer;
    private SamlServerEntry workingServer;
    private ProxyBypassList serverList;
    private SsoServerPanel2 form = new SsoServerPanel2();

    private static final String httpScheme = "http";
    private static final String httpsScheme = "https";
    /**
     * Set by initialize; 2 selects the edit title and skips the duplicate-name check.
     */
    private int mode;

    public SsoServerDialog()
    {
        super();
    }

    @Override
    public SsoServerPanel2 getComponent2() {
        return form;
    }

    @Override
    public String getTitle()
    {
        return mode == 2 ? editTitle : addTitle;
    }

    @Override
    public void reset()
    {
    }

    /**
     * Checks run in order: spaces in the name, name length, duplicate name, timeout range, then
     * spaces in the sign-in and sign-out URLs. The first failure shows a message, focuses the
     * offending field and returns false. On success every form value is copied into a new entry.
     */
    @Override
    public boolean isActive()
    {
        // A new entry on each call means values from an earlier attempt, or from the original
        // entry, do not carry over.
        workingServer = new SamlServerEntry();

        String name = form.serverNameField.getTrimmedText().trim();
        String signIn = buildSignInUrl();
        String signOut = buildSignOutUrl();
        String baseUrl = buildBaseUrl();
        String timeout = form.timeoutField.getText().trim();
        // An entered timeout must fall between 1 and 7200 seconds inclusive.
        int minSeconds = 1;
        int maxSeconds = 7200;

        // Spaces are checked before length, so a name such as "a b" gets the spaces message even
        // when its length is acceptable.
        if (name.indexOf(" ") >= 0) {
            StandardDialog2.showMessage(form, "SAML server name cannot contain spaces.", 2);
            form.serverNameField.getTextComponent().selectAll();
            form.serverNameField.requestFocus();
            return false;
        }
        // Validate that the server name length is valid
        if (!SamlServerEntry.isValidLength(name.length()))
        {
            StandardDialog2.showMessage(form, MessageFormat.format(serverNameRangeMessage, Integer.toString(4), Integer.toString(256)), 2);
            form.serverNameField.getTextComponent().selectAll();
            form.serverNameField.requestFocus();
            return false;
        }

        // Do not create any servers with duplicate names
        if (originalServer == null && mode != 2)
        {
            if (serverList.containsName(name))
            {
                StandardDialog2.showMessage(form, duplicateServerMessage, 2);
                form.serverNameField.getTextComponent().selectAll();
                form.serverNameField.requestFocus();
                return false;
            }
        }

        // Validate that the request timeout is valid
        if (!form.timeoutField.getText().isEmpty())
        {
            if (!MessageDialogs.validateIntegerRange(this, form.timeoutField, minSeconds, maxSeconds))
                return false;
        }

        // Host text is trimmed, so only spaces inside the host part, or inside the scheme or
        // separator, trigger this.
        if (signIn != null && signIn.length() > 0 && (signIn.indexOf(" ") != -1))
        {
            StandardDialog2.showMessage(form, "Invalid Sign-In URL ", 2);
            form.signInHost.selectAll();
            form.signInHost.requestFocus();
            return false;
        }
        if (signOut != null && signOut.length() > 0 && (signOut.indexOf(" ") != -1))
        {
            StandardDialog2.showMessage(form, "Invalid Sign-Out URL ", 2);
            form.signOutHost.selectAll();
            form.signOutHost.requestFocus();
            return false;
        }
        // The "-- None --" entry means no trustpoint. Otherwise the best trustpoint for the chosen
        // enrollment is looked up, and its name is stored only if non-empty.
        String spCert = "";
        if (!form.spCertificate.getSelectedItem().equals("-- None --"))
        {
            spCert = CertTrustPoints.findBestTrustpoint((CertificateEnrollment)form.spCertificate.getSelectedItem(), 255).getTrustpointName();
            if (spCert != null && spCert.length() != 0)
                workingServer.setSpTrustpoint(spCert);
        }
        String idpCert = "";
        if (!form.idpCertificate.getSelectedItem().equals("-- None --"))
        {
            idpCert = CertTrustPoints.findBestTrustpoint((CertificateEnrollment)form.idpCertificate.getSelectedItem(), 255).getTrustpointName();
            if (spCert != null && idpCert.length() != 0)
                workingServer.setIdpTrustpoint(idpCert);
        }
        // The timeout is stored as the entered string, not a parsed number.
        workingServer.setName(name);
        workingServer.setSignInUrl(signIn);
        workingServer.setSignOutUrl(signOut);
        workingServer.setBaseUrl(baseUrl);
        workingServer.setAssertionTimeout(timeout);
        workingServer.setSignatureRequired(form.signatureCheckBox.isSelected());
        return true;
    }

    @Override
    public String getCaption()
    {
        return "ae_sso_server";
    }

    /**
     * After this call originalServer holds the returned entry and workingServer is null.
     */
    @Override
    public SamlServerEntry getEditedValue()
    {
        originalServer = workingServer;
        workingServer = null;
        return originalServer;
    }

    /**
     * Always allows cancel and drops both the original and working entries.
     */
    @Override
    public boolean isCancelAllowed()
    {
        originalServer = null;
        workingServer = null;
        return true;
    }

    /**
     * target must be a ProxyBypassList and initcontext a SamlServerEntry or null. Null means a new
     * entry, and the form keeps its current field values.
     */
    @Override
    public void initialize(int mode, Object initcontext, Object target)
    {
        this.mode = mode;
        serverList = (ProxyBypassList) target;
        SamlServerEntry server = (SamlServerEntry)initcontext;
        // The combos are filled before selectBestEntry runs, so the stored trustpoints can be
        // matched against their items.
        populateCombos();
        if (server != null)
        {
            form.serverNameField.setEnabled(false);
            form.serverNameField.setText(server.getName());
            populateUrlFields(server.getSignInUrl(), form.signInHost, form.signInScheme);
            populateUrlFields(server.getSignOutUrl(), form.signOutHost, form.signOutScheme);
            populateUrlFields(server.getBaseUrl(), form.baseHost, form.baseScheme);
            CertTrustPoints.selectBestEntry(server.getIdpTrustpoint(), form.idpCertificate);
            CertTrustPoints.selectBestEntry(server.getSpTrustpoint(), form.spCertificate);
            form.timeoutField.setText(server.getAssertionTimeout());
            form.signatureCheckBox.setSelected(server.isSignatureRequired());
        }

        originalServer = server;

        // The working entry starts as a clone, so edits do not touch the original until
        // getEditedValue promotes it.
        if (originalServer != null)
            workingServer = (SamlServerEntry) originalServer.clone();
        else
            workingServer = new SamlServerEntry();
    }

    /**
     * Always true when adding, since there is no original; otherwise true when the working entry
     * differs from the original.
     */
    @Override
    public boolean isModified3()
    {
        return originalServer == null || !originalServer.equals(workingServer);
    }

    private void populateUrlFields(String url, TextField host, JComboBox scheme)
    {
        String separator = form.signInSeparator.getText();
        if (url.length() > 0)
        {
            if (url.startsWith(httpScheme + separator))
                scheme.setSelectedItem(httpScheme);
            else
                scheme.setSelectedItem(httpsScheme);

            int pos = url.indexOf(separator);
            if (pos != -1) url = url.substring(pos + 3);
        }
        host.setText(url);
    }

    /**
     * An empty host returns an empty string, not null. Otherwise the trimmed scheme, separator and
     * host are joined: scheme "https" and host "idp" give "https" plus the separator plus "idp".
     */
    private String buildSignInUrl()
    {
        String signIn = form.signInHost.getTrimmedText();
        if (!signIn.isEmpty())
            signIn = ((String)form.signInScheme.getSelectedItem()).trim() + form.signInSeparator.getText() + signIn;
        return signIn;
    }

    private String buildSignOutUrl()
    {
        String signOut = form.signOutHost.getTrimmedText();
        if (!signOut.isEmpty())
            signOut = ((String)form.signOutScheme.getSelectedItem()).trim() + form.signOutSeparator.getText() + signOut;
        return signOut;
    }

    private String buildBaseUrl()
    {
        String baseUrl = form.baseHost.getTrimmedText();
        if (!baseUrl.isEmpty())
            baseUrl = ((String)form.baseScheme.getSelectedItem()).trim() + form.baseSeparator.getText() + baseUrl;
        return baseUrl;
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
    }

    /**
     * Fills the combo with trustpoints of the listed certificate types through CertTrustPoints,
     * using the given key length.
     */
    public void populateCertTypeCombo(int keyLength, final JComboBox combo)
    {
        String[] certTypes = new String[] {"Identity Encryption", "Identity General", "Self Enrolled", "Identity Signature",  "Identity Encryption",  "CA",  "RA Encryption", "RA General", "RA Signature"};
        CertTrustPoints.fillComboForTypes(certTypes, keyLength, combo);
    }
    
    /**
     * Both certificate combos are filled from the same type list, with maxNameLength as the key
     * length.
     */
    private void populateCombos()
    {
        populateCertTypeCombo(maxNameLength, form.idpCertificate);
        populateCertTypeCombo(maxNameLength, form.spCertificate);
    }

}
