package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.webvpn.ConfigEntryList;
import com.cisco.pdm.pdmdata.webvpn.SsoServer;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
 * The SsoServerEditor class is an editor for the
 * SSO server list.
 */
 public class SsoServerEditor implements EditableItem, ActionListener {

    public static final String NAME_LENGTH_MSG = "Server Name must contain between {0} and {1} characters.";
    public static final String INVALID_IP_MSG = "The Server Name is an invalid IP address.";
    public static final String DUPLICATE_MSG = "The SSO server already exists.";
    public static final String RETRIES_RANGE_MSG = "Maximum Retries must be in the range of {0} to {1}.";
    public static final String TIMEOUT_RANGE_MSG = "Request Timeout must be in the range of {0} to {1} seconds.";

    public static final String TITLE_ADD = "Add SSO Server";
    public static final String TITLE_EDIT = "Edit SSO Server";

    // the model passed to initialize
    // used in isModified method
    private SsoServer originalServer = null;

    // copy of the model to work with
    private SsoServer editedServer = null;

    // A collection of the existing servers
    private ConfigEntryList serverList = null;

    // the GUI form
    private ServerSettingsPanel form = null;

    private static final String HTTP_SCHEME = "http";
    private static final String HTTPS_SCHEME = "https";

    // The add or edit mode - 2 means edit
    private int mode;

    public SsoServerEditor() {
        super();
        form = new ServerSettingsPanel();
        populateTypes();
    }
    
    protected void populateTypes() {        
        form.authTypeField.getComboBox().addItem("SiteMinder");
        form.authTypeField.getComboBox().addItem("SAML POST");
        form.authTypeField.getComboBox().addActionListener(this);     
   }

    @Override
    public ServerSettingsPanel getComponent2() {
        return form;
    }

    // title for the add or edit dialog
    @Override
    public String getTitle() {
        return (mode == 2) ? TITLE_EDIT : TITLE_ADD;

    }

    /**
     * Nothing to reset.
     */
    @Override
    public void reset() {
    }

    /**
     * Validates the values entered in the form
     * @return true if values successfully validated, otherwise false
     */
    @Override
    public boolean isActive() {

        // validate sso server name
        String auth = null;

        String name = form.serverNameField.getText().trim();
        // The name length is checked with SsoServer.isValidSecretVersion. The message gives the
        // accepted range as 4 to 31 characters.
        if (!SsoServer.isValidSecretVersion(name.length())) {
        	String msg = MessageFormat.format(NAME_LENGTH_MSG, 
        			Integer.toString(4), 
        			Integer.toString(31));
                StandardDialog2.showMessage(form, msg, JOptionPane.WARNING_MESSAGE);
                form.serverNameField.getTextField().selectAll();
                form.serverNameField.requestFocus();
                return false;
        } else {
	        // allow dots if it is ip address
	        if ((name.indexOf(".") != -1) && !IpAddress.isValidAddress(name)) {
	        	StandardDialog2.showMessage(form, INVALID_IP_MSG, JOptionPane.WARNING_MESSAGE);
	        	form.serverNameField.getTextField().selectAll();
	        	form.serverNameField.requestFocus();
	        	return false;
	        }
        }

        // Validate sso server name
        if ((originalServer == null) && serverList.containsKey(name)) {
            StandardDialog2.showMessage(form, DUPLICATE_MSG, JOptionPane.WARNING_MESSAGE);
            form.serverNameField.getTextField().selectAll();
            form.serverNameField.requestFocus();
            return false;
        }

        // Retrieve the authetication type selected and call the corresponding validate method
        auth = (String)form.authTypeField.getValue();
        // Each validator also copies the form values into editedServer. A true result therefore
        // means the working copy has been filled. Any other auth type passes with no copying.
        if (auth.equals("SiteMinder")) {
            if (!validateSiteMinderFields()) {
                return false;
            }
        } else if (auth.equals("SAML POST")) {
            if (!validateSamlFields()) {
                return false;
            }
        }

        return true;
    }

    public boolean validateSiteMinderFields() {
        String name = form.serverNameField.getText().trim();
        String agentUrl = buildSiteMinderUrl();
        String secKey = form.secretKeyField.getText();
        int secKeyVersion = form.secretKeyField.getRevealMode();
        int maxRetries = 0;
        int reqTimeout = 0;
        boolean valid = false;

        // Validate Maximum Retries
        try {
            // Empty or non-numeric text throws here and leaves valid false. Such input gets the
            // same range message as an out-of-range number.
            maxRetries = Integer.parseInt(form.maxRetriesField.getFieldText());
            if(SsoServer.isValidMaxRetries(maxRetries)) {
                valid = true;
            }
        } catch (NumberFormatException nfe) {
            // valid stays false
        }
        if(!valid) {
            String msg = MessageFormat.format(
                    RETRIES_RANGE_MSG, 
                    Integer.toString(1), 
                    Integer.toString(5));
            StandardDialog2.showMessage(form, msg, JOptionPane.WARNING_MESSAGE);
            form.maxRetriesField.selectAll();
            form.maxRetriesField.requestFocus();
            return false;
        }

        // Validate Request Timeout
        valid = false;
        try {
            reqTimeout = Integer.parseInt(form.requestTimeoutField.getFieldText());
            if(SsoServer.isValidTimeout(reqTimeout)) {
                valid = true;
            }
        } catch (NumberFormatException nfe) {
            // valid stays false
        }
        if(!valid) {
            String msg = MessageFormat.format(
                    TIMEOUT_RANGE_MSG, 
                    Integer.toString(1), 
                    Integer.toString(30));
            StandardDialog2.showMessage(form, msg, JOptionPane.WARNING_MESSAGE);
            form.requestTimeoutField.selectAll();
            form.requestTimeoutField.requestFocus();
            return false;
        }
       
        // Spaces are rejected only once a host is entered. An empty host gives an empty URL, which
        // passes.
        if((agentUrl != null) && (agentUrl.length() > 0) && (agentUrl.indexOf(" ") != -1)) {
                                       
            StandardDialog2.showMessage(form,
                    (ValidationMessages.spacesNotAllowed(form.siteMinderProtocolCombo.getName())),
                    JOptionPane.WARNING_MESSAGE);
            form.siteMinderHostField.selectAll();
            form.siteMinderHostField.requestFocus();
            return false;
        }       

        // set the sso server model attributes based on values entered
        editedServer.setSsoName(name);
        editedServer.setAuthType("SiteMinder");
        editedServer.setAgentUrl(agentUrl);
        editedServer.setPolicySecret(secKey);
        editedServer.setSecretVersion(secKeyVersion);
        editedServer.setMaxRetries(maxRetries);
        editedServer.setRequestTimeout(reqTimeout);
        
        return true;
    }

    public boolean validateSamlFields() {
        String name = form.serverNameField.getText().trim();
        String assertionUrl = buildSamlUrl();
        int maxRetries = 0;
        int reqTimeout = 0;
        boolean valid = false;

        // Validate Maximum Retries
        try {
            maxRetries = Integer.parseInt(form.samlMaxRetriesField.getFieldText());
            if(SsoServer.isValidMaxRetries(maxRetries)) {
                valid = true;
            }
        } catch (NumberFormatException nfe) {
            // valid stays false
        }
        if(!valid) {
            String msg = MessageFormat.format(
                    RETRIES_RANGE_MSG, 
                    Integer.toString(1), 
                    Integer.toString(5));
            StandardDialog2.showMessage(form, msg, JOptionPane.WARNING_MESSAGE);
            form.samlMaxRetriesField.selectAll();
            form.samlMaxRetriesField.requestFocus();
            return false;
        }
        
        // Validate Request Timeout
        valid = false;
        try {
            reqTimeout = Integer.parseInt(form.samlRequestTimeoutField.getFieldText());
            if(SsoServer.isValidTimeout(reqTimeout)) {
                valid = true;
            }
        } catch (NumberFormatException nfe) {
            // valid stays false
        }
        if(!valid) {
            String msg = MessageFormat.format(
                    TIMEOUT_RANGE_MSG, 
                    Integer.toString(1), 
                    Integer.toString(30));
            StandardDialog2.showMessage(form, msg, JOptionPane.WARNING_MESSAGE);
            form.samlRequestTimeoutField.selectAll();
            form.samlRequestTimeoutField.requestFocus();
            return false;
        }

        // As on the SiteMinder panel, an empty assertion host yields an empty URL and is accepted.
        if((assertionUrl != null) && (assertionUrl.length() > 0) && (assertionUrl.indexOf(" ") != -1)) {
            StandardDialog2.showMessage(form,
                    (ValidationMessages.spacesNotAllowed(form.assertionProtocolCombo.getName())),
                    JOptionPane.WARNING_MESSAGE);
            form.assertionHostField.selectAll();
            form.assertionHostField.requestFocus();
            return false;
        }
        
        // Issuer cannot contain space characters
        String issuer = form.issuerField.getTrimmedText();
        if ((issuer != null) && (issuer.length() > 0) && (issuer.indexOf(" ") != -1)) {
            StandardDialog2.showMessage(form,
                (ValidationMessages.spacesNotAllowed(form.issuerField.getName())),
                JOptionPane.WARNING_MESSAGE);
            form.issuerField.selectAll();
            form.issuerField.requestFocus();
            return false;
        }
        
        // Set the sso model attributes based on values entered
        editedServer.setSsoName(name);
        editedServer.setAuthType("SAML POST");
        editedServer.setAgentUrl(assertionUrl);
        editedServer.setMaxRetries(maxRetries);
        editedServer.setRequestTimeout(reqTimeout);

        String alias = "";
        // "-- None --" is the no-certificate entry. The trustpoint is set only when a certificate
        // is chosen and its trustpoint name is non-empty. Otherwise editedServer keeps the
        // trustpoint it already had, which in edit mode comes from the clone.
        if(!form.certificateCombo.getSelectedItem().equals("-- None --")) {
            
            CertificateEnrollment certID = (CertificateEnrollment) form.certificateCombo.getSelectedItem();
            alias = CertTrustPoints.findBestTrustpoint(certID, 255).getTrustpointName();
             
            // Set the trustpoint - certificate
            if (alias != null && alias.length() != 0) {
                editedServer.setTrustpoint(alias);
            }
        }
        
        // Set the issuer entry
        editedServer.setIssuer(issuer);
        
         return true;
     }

    /**
     * Clears the original and the edited model
     * @return always true
     */    
    @Override
    public boolean isCancelAllowed() {
        // Both models are dropped and true is always returned. Until initialize runs again,
        // getEditedValue returns null.
        originalServer = null;
        editedServer = null;
        return true;
    }

    /**
     * Topic id for help on editor dialog
     * @return     ae_sso_server
     */
    @Override
    public String getCaption() {
        return "ae_sso_server";
    }

    /**
     * Return the edited model, which becomes the original model
     * @return the edited server
     */

    @Override
    public SsoServer getEditedValue() {
        // The working copy becomes the original and editedServer is cleared. A second call without
        // initialize therefore returns null.
        originalServer = editedServer;
        editedServer = null;
        return originalServer;
    }

    /**
     * Set the data model associated with the form
     * @param mode the action associated with the edit, 2 for edit
     * @param object the default value to display as an SsoServer instance
     * @param list the list of existing SsoServer records, must cast back to correct type
     */
    @Override
    public void initialize(int mode, Object object, Object list) {
            
        this.mode = mode;
        this.serverList = (ConfigEntryList) list;
        SsoServer server = (SsoServer)object;

        // The certificate list is reloaded before edit mode selects the server's current
        // certificate from it.
        populateCertificates();

        if (server != null) {
            // Edit mode
            form.serverNameField.setEnabled(false);
            form.serverNameField.setText(server.getSsoName());
            form.authTypeField.setEnabled(false);
            // In edit mode the auth type is set through the editor text and locked. The matching
            // panel is shown before its fields are filled.
            form.authTypeField.setValue(server.getAuthType());
            // first update panel
            form.showAuthMode((String)form.authTypeField.getValue());            
            if (server.getAuthType().equals("SiteMinder")) {
                // Split and set secure url in SiteMinder Panel 
                setSplitUrl(server.getAgentUrl(), form.siteMinderHostField, form.siteMinderProtocolCombo);
                form.secretKeyField.setText(server.getPolicySecret());
                form.secretKeyField.setKeyVersion(server.getSecretVersion());
                form.maxRetriesField.setText(Integer.toString(server.getMaxRetries()));
                form.requestTimeoutField.setText(Integer.toString(server.getRequestTimeout()));
            } else if (server.getAuthType().equals("SAML POST")) {
                // Split and set secure url in SAML Assertion Panel 
                setSplitUrl(server.getAgentUrl(), form.assertionHostField, form.assertionProtocolCombo);
                // A certificate is preselected only when the server has an assertion URL.
                // Otherwise the combo keeps its first entry.
                if(server.getAgentUrl().length() > 0) {
                    // select the current identity certificate
                    CertTrustPoints.selectBestEntry(server.getTrustpoint(), form.certificateCombo);
                }
                form.samlMaxRetriesField.setText(Integer.toString(server.getMaxRetries()));
                form.samlRequestTimeoutField.setText(Integer.toString(server.getRequestTimeout()));
                form.issuerField.setText(server.getIssuer());
            }
        } else {
            // Add mode
            form.serverNameField.setText("");
            form.serverNameField.setEnabled(true);
            
            // Clear out SiteMinder controls
            form.siteMinderProtocolCombo.setSelectedIndex(0);
            form.siteMinderHostField.setText("");
            form.secretKeyField.setText("");
            form.secretKeyField.setKeyVersion(0);

            // Clear out SAML controls
            form.assertionHostField.setText("");
            form.issuerField.setText("");

            // Set timeout values and max retries to default
            form.samlRequestTimeoutField.setText(Integer.toString(5));
            form.maxRetriesField.setText(Integer.toString(3));
            form.requestTimeoutField.setText(Integer.toString(5));
            form.samlMaxRetriesField.setText(Integer.toString(3));
            form.samlRequestTimeoutField.setText(Integer.toString(5));
            form.authTypeField.setEnabled(true);
            // Set default panel
            form.showAuthMode("SiteMinder");
        } 

        // used in isModified method
        originalServer = server;

        // used while editing values
        if ( originalServer != null ) {
            editedServer = (SsoServer)originalServer.clone();
        } else {
            editedServer = new SsoServer();
        }
    }
    
    /**
     * Compare current state with values received in initialize method
     * @return true is a change in data model to no model or vice versa
     */
    @Override
    public boolean isModified3() {
        // In add mode there is no original, so the editor always reports a change.
        return ((originalServer == null) || !originalServer.equals(editedServer)) ;
    }

    /**
     * Set text and protocol in text field and combo box for given address
     * @param url full web address
     * @param hostField text field to display host portion of URL 
     * @param combo combo box to display protocol portion of URL
     */
    private void setSplitUrl(String url, TextField hostField, JComboBox combo) {
        // Both the SiteMinder and the assertion URLs are split using the SiteMinder separator
        // text.
        String separator = form.siteMinderSchemeSeparator.getText();
        String host = url;
        
        if(url.length() > 0) {
            // Any URL not starting with "http" plus the separator is shown as https, including
            // other schemes.
            if(url.startsWith(HTTP_SCHEME + separator )) {
                combo.setSelectedItem(HTTP_SCHEME);
            } else {
                combo.setSelectedItem(HTTPS_SCHEME);
            }
            // skip past the separator
            int index = url.indexOf(separator);
            if(index != -1) {                        
                host = url.substring(index + separator.length());
            }
        }
        hostField.setText(host);
    }

    /**
     * 
     * @return a URL if the host field is filled in
     */

    private String buildSiteMinderUrl () {
        // With an empty host field the result is "", not a URL, so an unset URL is stored as an
        // empty string.
        String host = form.siteMinderHostField.getTrimmedText();
        if(host.length() > 0) {
            host = ((String)form.siteMinderProtocolCombo.getSelectedItem()).trim() 
            + form.siteMinderSchemeSeparator.getText() + host;
        }
        return host;
    }
    
    /**
     * 
     * @return a URL if the host field is filled in
     */
    private String buildSamlUrl() {
        String assertionHost = form.assertionHostField.getTrimmedText();
        if(assertionHost.length() > 0) {
            assertionHost = ((String)form.assertionProtocolCombo.getSelectedItem()).trim() 
                + form.assertionSeparatorLabel.getText() + assertionHost;
        }
        return assertionHost;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only events from the auth type combo switch the visible panel. The listener is attached
        // in populateTypes.
        if (e.getSource() == form.authTypeField.getComboBox()) {
            // If the authetication type changes, update the tabed panel            
            form.showAuthMode((String)form.authTypeField.getValue());            
        }
    }
    
    /**
     * Set the certificate combobox with all possible identity certificates
     */
    private void populateCertificates() {                
        form.certificateCombo.removeAllItems();
        // The value 255 is also passed to findBestTrustpoint in validateSamlFields. Both
        // certificate lookups use the same value.
        CertTrustPoints.fillIdentityCombo(255, form.certificateCombo);        
    }
}
