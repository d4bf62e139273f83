/*
 * Validates a peer address before an edit is accepted: the first address parsed from the editor
 * must not be "any". A rejected or unparsable address shows an error dialog and returns false;
 * cancelling is always allowed.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

/**
 * Validator for Peer IP address.
 */
class PeerIpValidator implements ReorderableItems {
    private ServiceEditor peerList;
    private String validatorName;
    public PeerIpValidator(ServiceEditor list, String name) {
        peerList = list;
        validatorName = name;
    }
    @Override
    public boolean isActive() {
        try {
            // Parse failures arrive as IllegalArgumentException, whose message becomes the dialog
            // text below.
            if (!peerList.parseAddress(0).isAny()) {
                return true;
            }
            else {
                StandardDialog2.showDialog(
                        DeviceContext.getMainFrame(),"Error","Incorrect peer IP address.\n",3);
                return false;
            }
        } catch (IllegalArgumentException e) {
            // A message-less exception still fails validation but shows no dialog.
            if (e.getMessage() != null)
                StandardDialog2.showDialog(
                        DeviceContext.getMainFrame(),"Error", e.getMessage() ,3);
            return false;
        }
    }
    @Override
    public boolean isCancelAllowed() {
        return true;
    }
    @Override
    public String getCaption() {
        return validatorName;
    }
}
