package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.pdmdata.ServiceNameTables;
import com.cisco.pdm.pdmdata.webvpn.HostEntryList;
import com.cisco.pdm.pdmdata.webvpn.PortForward;

import java.text.MessageFormat;

/**
 * Editor for a single port forwarding list entry.  This editor validates
 * data from the the display panel and stores up a result.
 */
public class PortForwardEntryEditor
    implements Labelled
{
    public static final int FIELD_COUNT = 6;

    public final static String ADD_TITLE = "Add Port Forwarding Entry";
    public final static String EDIT_TITLE = "Edit Port Forwarding Entry";
    public final static String SCHEME_SEPARATOR = "://";

    public final static String LOCAL_PORT_PREFIX = "Local TCP Port ";
    public final static String REMOTE_PORT_PREFIX = "Remote TCP Port ";
    /**
     * The caller prefixes this with the port label and the typed text. For example, typing foo
     * gives "Local TCP Port foo is invalid. ...".
     */
    public final static String INVALID_PORT_MESSAGE = " is invalid.  A TCP port value can be either a number in the range of 1 to 65535 or a TCP application name, such as, telnet, http, https, etc.";

    public final static String REMOTE_SERVER_EMPTY_MESSAGE = "Remote Server cannot be empty.";
    public final static String REMOTE_SERVER_SPACES_MESSAGE = "Remote Server cannot contain spaces.";
    public final static String DESCRIPTION_EMPTY_MESSAGE = "Description cannot be empty.";
    public final static String DESCRIPTION_TOO_LONG_MESSAGE = "Description cannot contain more than 64 characters.  Your input exceeded the limit by {0} characters.";

    /** The entry user sees at the beginning of the editor
     * session, stored so we can detect changes. */
    private PortForward originalEntry;
    /**
     * Built by a successful pdmValidate and handed out once by takeEntry.
     */
    private PortForward pendingEntry;
    private HostEntryList entryList;

    /** The panel the list editor works on. */
    private PortForwardEntryPanel panel;
    
    public PortForwardEntryEditor() {
        panel = new PortForwardEntryPanel();
        originalEntry = null;
        pendingEntry = null;
    }


    public PortForwardEntryPanel getPanel() {
        return panel;
    }

    /**
     * Checks run in order: local port, duplicate port, remote server, remote port, description.
     * Each step runs only while no error is set, so only the first error is shown.
     */
    public boolean pdmValidate() {
        String errorMessage = null;
        PairWidget invalidComponent = null;

        int localPort = -1;
        int remotePort = -1;

        String localPortString = panel.localPortField.getText().trim();
        String remoteServer = panel.remoteServerField.getTrimmedText();        
        String remotePortString = panel.remotePortField.getText().trim();
        String description = panel.descriptionField.getTrimmedText();

        if (localPortString.length() == 0) {
            errorMessage = LOCAL_PORT_PREFIX + " cannot be empty.";
            invalidComponent = panel.localPortField;

        } else {
            try {
                // Numbers must be in 1 to 65535. Non-numeric text is looked up as a TCP service
                // name, where -1 means unknown.
                localPort = Integer.parseInt(localPortString);

                if (localPort < 1 || localPort > 65535) {
                    errorMessage = "Local TCP Port must be in the range of 1 to 65535.";
                    invalidComponent = panel.localPortField;
                }
            } catch (NumberFormatException nfe) {
                // Check to see if is a tcp port name.  It's not a number so we
                // need to do this.
                localPort = ServiceNameTables.getTcpPortNumber(localPortString);

                if (localPort == -1) {
                    errorMessage = LOCAL_PORT_PREFIX + localPortString
                                                + INVALID_PORT_MESSAGE;
                    invalidComponent = panel.localPortField;
                }
            }
        }

        // check for duplicate port
        if (errorMessage == null && (originalEntry == null
                                || originalEntry.getLocalPort() != localPort)
                                && entryList != null
                                && entryList.containsByName(Integer.toString(localPort))) {
            // Hit when a new entry, or an edited entry whose port changed, uses a port already
            // keyed in the list. Keeping the same port while editing is allowed.
            errorMessage = LOCAL_PORT_PREFIX + FeatureFlags.formatAclNumber(localPort)
                    + " is in use.";

            invalidComponent = panel.localPortField;
        }

        if (errorMessage == null) {
            // Only simple checks are done on the remote server.
            if (remoteServer.length() == 0) {
                errorMessage = REMOTE_SERVER_EMPTY_MESSAGE;
                invalidComponent = panel.remoteServerField;
            } else if (remoteServer.indexOf(' ') != -1) {
                errorMessage = REMOTE_SERVER_SPACES_MESSAGE;
                invalidComponent = panel.remoteServerField;
            } else if (remoteServer.length() > 255) {
                // Remote server text is limited to 255 characters.
                errorMessage = "Remote Server cannot contain more than 255 characters.";
                invalidComponent = panel.remoteServerField;
            }                                         
        }

       if (errorMessage == null) {
           if (remotePortString.length() == 0) {
               errorMessage = REMOTE_PORT_PREFIX + " cannot be empty.";
               invalidComponent = panel.remotePortField;

           } else {
               try {
                   remotePort = Integer.parseInt(remotePortString);

                   if (remotePort < 1 || remotePort > 65535) {
                       errorMessage = "Remote TCP Port must be in the range of 1 to 65535.";
                       invalidComponent = panel.remotePortField;
                   }

               } catch (NumberFormatException nfe) {
                   // Check to see if is a tcp port name.  It's not a number
                   // so we need to do this.
                   remotePort = ServiceNameTables.getTcpPortNumber(remotePortString);

                   if (remotePort == -1) {
                       errorMessage = REMOTE_PORT_PREFIX + remotePortString
                                                   + INVALID_PORT_MESSAGE;
                       invalidComponent = panel.remotePortField;
                   }
               }
           }
       }

        if (errorMessage == null) {
            // check the description size
            if (description.length() > 64) {
                // For example, a 70-character description reports 6 over.
                int over = description.length() - 64;
                errorMessage = MessageFormat.format(DESCRIPTION_TOO_LONG_MESSAGE,
                                        new String [] {"" + over});
                invalidComponent = panel.descriptionField;
            }
        }

        if (errorMessage != null) {
           FeatureFlags.showErrorAndFocus(panel, invalidComponent, errorMessage);

           return false;
        }                

        // if the local port changed, we need to clean up the original        
        if (originalEntry != null && originalEntry.getLocalPort() != localPort) {
            // The old port's entry is dropped here. The list editor then adds the new entry under
            // its new key after the dialog closes.
            entryList.removeByName(originalEntry.getObjectKey());
        }

        // Store the entry for a later takeEntry().
        pendingEntry = new PortForward(localPort, remoteServer, remotePort, description);


        return true;
    }

    /**
     * Cancel this request.  This just drops any references we're holding, like
     * an original list.
     * @return always true.
     */
    public boolean pdmCancel() {
        originalEntry = null;
        pendingEntry = null;
        entryList = null;

        return true;
    }

    public String pdmGetHelpURL() {
        return "ae_port_forwarding_entry";
    }

    /**
     * Take the entry that was built up in the panel.  It becomes the
     * original entry.
     * @return the new entry.
     */
    public PortForward takeEntry() {
        // The returned entry becomes the baseline for hasChanges.
        originalEntry = pendingEntry;
        pendingEntry = null;

        return originalEntry;
    }


    /**
     * Fills the panel from entry, or clears it when entry is null. The list and entry are kept for
     * the duplicate check and for rename cleanup in pdmValidate.
     */
    public void loadEntry(PortForward entry, HostEntryList list) {
        if (entry != null) {

            panel.localPortField.setText(FeatureFlags.getAclNumberName(entry.getLocalPort()));
            panel.remoteServerField.setText(entry.getRemoteHost());
            panel.remotePortField.setText(FeatureFlags.getAclNumberName(entry.getRemotePort()));
            panel.descriptionField.setText(entry.getDescription());

        } else {           
            panel.localPortField.setText("");
            panel.remoteServerField.setText(null);
            panel.remotePortField.setText("");
            panel.descriptionField.setText(null);
        }

        entryList = list;
        originalEntry = entry;                        
    }

    public boolean hasChanges() {
        // With no original entry, any accepted dialog counts as a change.
        return originalEntry == null || !originalEntry.equals(pendingEntry);
    }
}
