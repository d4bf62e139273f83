/*
 * Edits a single sign-on server record through a ServerAuthPanel form. loadServer must run first:
 * it fetches the device's object index for duplicate checks, fills the form from the given server
 * or from defaults, and prepares a working copy. pdmValidate checks the name, retries and timeout
 * in that order, stops at the first failure with a message and focus on the bad field, and
 * otherwise writes the form values into the working copy. commitServer then makes that copy the
 * saved server. The agent URL is split into a protocol choice and a host on load, and rebuilt from
 * them on validation.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.webvpn.ObjectIndex;
import com.cisco.pdm.pdmdata.webvpn.SsoServer;

import java.text.MessageFormat;

public class SsoServerEditor implements Labelled 
{
    public static final String NAME_LENGTH_ERROR =
        "Server Name must contain between {0} and {1} characters.";
    public static final String INVALID_IP_ERROR =
        "The Server Name is an invalid IP address.";
    public static final String DUPLICATE_SERVER_ERROR =
        "The SSO server already exist.";
    public static final String RETRIES_RANGE_ERROR =
        "Maximum Retries must be in the range of {0} to {1}.";
    public static final String TIMEOUT_RANGE_ERROR =
        "Request Timeout must be in the range of {0} to {1} seconds.";
    public static final String ADD_TITLE = "Add SSO Server";
    public static final String EDIT_TITLE = "Edit SSO Server";

    /**
     * savedServer is the server being edited, or null when adding. editedServer is the working
     * copy that pdmValidate fills. serverList is set by loadServer.
     */
    private SsoServer savedServer = null;
    private SsoServer editedServer = null;
    private ObjectIndex serverList = null;
    private ServerAuthPanel form = new ServerAuthPanel();

    private static final String HTTP_PROTOCOL = "http";
    private static final String HTTPS_PROTOCOL = "https";

    public SsoServerEditor() 
    {
        super();
        initComponents();
    }

    /**
     * These two items give the protocol choice its only entries, so index 0 selects http.
     */
    protected void initComponents() 
    {
        form.protocolComboBox.addItem(HTTP_PROTOCOL);
        form.protocolComboBox.addItem(HTTPS_PROTOCOL);
    }

    public ServerAuthPanel getForm() 
    {        
        return form; 
    }

    public boolean pdmValidate() 
    {
        String serverName = form.serverNameField.getTrimmedText();
        String url = composeUrl();
        String key = form.secretKeyField.getTrimmedText();
        int maxRetries = 0;
        int requestTimeout = 0;
        boolean valid1, valid2;

        // The name length is passed to an SsoServer check, and the message quotes a range of 4 to
        // 31 characters.
        if (!SsoServer.isValidSecretVersion(serverName.length())) {          
            PromptDialog.displayMessage(form, MessageFormat.format(NAME_LENGTH_ERROR, 
                new Object [] { Integer.toString(4),
                    Integer.toString(31) }), 
                2);             
            form.serverNameField.selectAll();
            form.serverNameField.requestFocus();
            return false;
        }

        // A name containing a dot is treated as an IP address and must parse as one; names without
        // dots skip this check.
        if (serverName.indexOf(".") != -1 && !IpAddress.isValidAddress(serverName)) {
            PromptDialog.displayMessage(form, INVALID_IP_ERROR, 2);
            form.serverNameField.selectAll();
            form.serverNameField.requestFocus();
            return false;
        }

        // Only new servers are checked for duplicates, since the name field is disabled when
        // editing.
        if (savedServer == null &&
            serverList.containsKey(serverName)) {
            PromptDialog.displayMessage(form, DUPLICATE_SERVER_ERROR,
            2);
            form.serverNameField.selectAll();
            form.serverNameField.requestFocus();
            return false;
        }

        // Non-numeric text is caught and reported with the same range message as an out-of-range
        // number; for example, "abc" shows the 1 to 5 message.
        try {
        maxRetries = Integer.parseInt(form.maxRetriesField.getTrimmedText());
        valid1 = SsoServer.isValidMaxRetries(maxRetries);
        } catch (NumberFormatException e) {
            valid1 = false;
        }

        if (!valid1) {
            PromptDialog.displayMessage(form, MessageFormat.format(RETRIES_RANGE_ERROR, 
                new Object [] { Integer.toString(1), 
                    Integer.toString(5) }), 
                2);
            form.maxRetriesField.selectAll();
            form.maxRetriesField.requestFocus();
            return false;
        }

        // The timeout check uses the same pattern as the retries check, and its message quotes 1
        // to 30 seconds.
        try {
        requestTimeout = Integer.parseInt(form.requestTimeoutField.getTrimmedText());
        valid2 = SsoServer.isValidTimeout(requestTimeout);
        } catch (NumberFormatException e) {
            valid2 = false;
        }

        if (!valid2) {
            PromptDialog.displayMessage(form, MessageFormat.format(TIMEOUT_RANGE_ERROR, 
                new Object [] { Integer.toString(1), 
                   Integer.toString(30) }), 
                2);
            form.requestTimeoutField.selectAll();
            form.requestTimeoutField.requestFocus();
            return false;
        }

        // Values are written only after every check passes, so a failed validation leaves the
        // working copy unchanged.
        editedServer.setSsoName(serverName);
        editedServer.setAgentUrl(url);
        editedServer.setPolicySecret(key);
        editedServer.setMaxRetries(maxRetries);
        editedServer.setRequestTimeout(requestTimeout);

        return true;
    }

    public boolean pdmCancel() 
    {
        savedServer = null;
        editedServer = null;
        return true;
    }

    public String pdmGetHelpURL() 
    {
        return "ae_sso_server";
    }

    /**
     * Returns the validated copy and clears the working copy. Until loadServer runs again,
     * isModified compares the saved server with null.
     */
    public SsoServer commitServer() 
    {
        savedServer = editedServer;
        editedServer = null;

        return savedServer;
    }

    public void loadServer(SsoServer server) 
    {
        // The index is fetched again on every load, so duplicate checks see the device's current
        // configuration.
        serverList = AppContext.getDevice().getWebVpnConfig().getObjectIndex();

        if (server != null) {
            form.serverNameField.setText(server.getSsoName());
            // The name is the key, so it is locked while an existing server is being edited.
            form.serverNameField.setEnabled(false);

            setServerUrl(server.getAgentUrl());
            form.secretKeyField.setText(server.getPolicySecret());
            form.maxRetriesField.setText(Integer.toString(server.getMaxRetries()));
            form.requestTimeoutField.setText(Integer.toString(server.getRequestTimeout()));
        } else {
            form.serverNameField.setText("");
            form.serverNameField.setEnabled(true);
            form.protocolComboBox.setSelectedIndex(0);
            form.urlHostField.setText("");
            form.secretKeyField.setText("");
            // New servers default to 3 retries and a 5 second timeout.
            form.maxRetriesField.setText(Integer.toString(3));
            form.requestTimeoutField.setText(Integer.toString(5));
        }

        savedServer = server;

        if (savedServer != null) {
            // Edits go to a clone rather than to the server that was passed in.
            editedServer = (SsoServer) savedServer.clone();
        } else {
            editedServer = new SsoServer();
        }
    }

    /**
     * A new server always counts as modified. For an edit, the result depends on SsoServer.equals
     * against the working copy.
     */
    public boolean isModified() 
    {
        return (savedServer == null || !savedServer.equals(editedServer));
    }

    private void setServerUrl(String url) 
    {
        String separator = form.schemeSeparatorLabel.getText();

        if (url.length() > 0) {
            if (url.startsWith(HTTP_PROTOCOL + separator)) {
                form.protocolComboBox.setSelectedItem(HTTP_PROTOCOL);
            } else {
                form.protocolComboBox.setSelectedItem(HTTPS_PROTOCOL);
            }

            int index = url.indexOf(separator);
            if (index != -1) {
                url = url.substring(index + 3);
            }
        }

        form.urlHostField.setText(url);
    }

    /**
     * An empty host gives an empty URL rather than a bare protocol. For example, host "h" with
     * https gives "https" plus the separator label plus "h".
     */
    private String composeUrl() 
    {
        String host = form.urlHostField.getTrimmedText();

        if (host.length() > 0) {
            return ((String) form.protocolComboBox.getSelectedItem()).trim() +
                form.schemeSeparatorLabel.getText() + host;
        } 
        
        return host;
    }
}
