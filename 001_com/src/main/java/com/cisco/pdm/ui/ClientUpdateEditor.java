/*
 * Edits one client update entry through a ClientUpdatePanel3. initialize copies the entry's type
 * label, revision numbers and image URL into the panel fields. isActive checks the trimmed field
 * text and, when it passes, builds a new ClientUpdate into editedEntry, which getEditedValue
 * returns and isModified3 compares with the original. isActive must succeed before isModified3 is
 * called, because editedEntry stays null until then.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.crypto.ClientUpdate;

import java.awt.Component;

public class ClientUpdateEditor implements EditableItem {
    private ClientUpdatePanel3 panel = new ClientUpdatePanel3();
    private ClientUpdate originalEntry;
    private ClientUpdate editedEntry;
    
    @Override
    public Component getComponent2() {
        return panel;
    }

    @Override
    public Object getEditedValue() {
        return editedEntry;
    }

    @Override
    public boolean isModified3() {
        // Equality comes from ClientUpdate.equals. Calling this before a successful isActive
        // dereferences the null editedEntry.
        return !editedEntry.equals(originalEntry);
    }

    @Override
    public boolean isActive() {
        String image = panel.imageUrlField.getText().trim();
        String version = panel.vpnRevisionField.getText().trim();
        
        if (image.indexOf(" ") >= 0) {
            MessageDialogs.showErrorAndFocus(panel, panel.imageUrlField,
                "The image URL cannot contain spaces.");
            return false;
        }
        
        boolean hasVersion = version.length() > 0;
        boolean hasImage = image.length() > 0;
        // The XOR is true only when exactly one field is filled. If both are empty, every check is
        // skipped and the method produces an entry with two empty strings.
        if (hasVersion ^ hasImage) {
            MessageDialogs.showErrorAndFocus(panel, panel.vpnRevisionField,
                "The client update entry configuration is incomplete.  "
                + "Please configure or remove both the VPN client revisions "
                + "and the image URL to complete or delete the configuration "
                + "respectively.");
            return false;
        }

        if (hasVersion && hasImage) {
            if (originalEntry.getType().equals(
                    ClientRevisionTableModel.CLIENT_TYPE_LABELS.getValue(ClientRevisionTableModel.CLIENT_TYPE_VPN3002))) {
                if (!image.startsWith("tftp://")) {
                    MessageDialogs.showErrorAndFocus(panel, panel.imageUrlField,
                        "The image URL must start with tftp://");
                    return false;
                }
            } else {
                if (!(image.startsWith("http://") || image.startsWith("https://"))) {
                    MessageDialogs.showErrorAndFocus(panel, panel.imageUrlField,
                        "The image URL must start with http:// or https://");
                    return false;
                }
            }
        }
        
        // The type is looked up from the label in the client type field, while version and image
        // are the trimmed strings that were checked above.
        editedEntry = new ClientUpdate(
                ClientRevisionTableModel.CLIENT_TYPE_LABELS.lookup(
                        panel.clientTypeField.getText().trim()), version, image);
        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "edit_client_update";
    }

    @Override
    public String getTitle() {
        return "Edit Client Update Entry";
    }
    
    @Override
    public void reset() {
    }

    @Override
    public void initialize(int mode, Object obj, Object otherObj) {
        // A null entry is rejected here. The mode and otherObj arguments are not used.
        if (obj == null)
            throw new IllegalArgumentException();

        originalEntry = (ClientUpdate) obj;

        if (originalEntry != null) {
            panel.clientTypeField.setText(
                ClientRevisionTableModel.CLIENT_TYPE_LABELS.reverseLookup(originalEntry.getType()));
            panel.vpnRevisionField.setText(originalEntry.getRevNums());
            panel.imageUrlField.setText(originalEntry.getUrl());
        }
    }
}
