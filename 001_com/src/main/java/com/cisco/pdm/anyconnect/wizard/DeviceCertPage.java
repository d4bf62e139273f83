/*
 * A wizard step around a ServiceEditor that starts at the any-IPv4 address. isValid tries to parse
 * the editor's address when the editor is enabled and reports a parse error in a dialog. onLeave
 * stores the parsed address, or null when the editor is disabled, as the profile's server
 * configuration.
 */
package com.cisco.pdm.anyconnect.wizard;

import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.wizard.page.WizardStep;

import javax.swing.JOptionPane;

public class DeviceCertPage extends WizardStep {

    private ServiceEditor serviceEditor;

    public DeviceCertPage(RemoteAccessProfile profile, ServiceEditor serviceEditor) {
        super(profile);
        this.serviceEditor = serviceEditor;
        serviceEditor.setAddress(NetworkObject.ANY_IPV4);
    }

    @Override
    public void onLeave() {
        AbstractNetworkObject serverObj = null;
        // A disabled editor is not parsed, so null goes to setServerConfig.
        if (serviceEditor.isEnabled()) {
            serverObj = serviceEditor.parseAddress(1);
        }
        ((RemoteAccessProfile)callback).setServerConfig(serverObj);
    }

    @Override
    public boolean isValid() {
        if (!serviceEditor.isEnabled()) {
            return true;
        }
        try {
            // The parsed value is discarded; only whether parsing throws matters, and onLeave
            // parses again to get the object.
            serviceEditor.parseAddress(1);
        } catch (IllegalArgumentException e) {
            JOptionPane.showMessageDialog(serviceEditor, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }
}
