/*
 * Backs an edit dialog for one VPN client-update entry. The constructor copies an existing entry's
 * type, revisions and image URL into the dialog's text fields. pdmValidate reads the fields back
 * and rejects spaces, half-filled records and a URL scheme that does not suit the device type.
 * Only when every check passes does it build resultEntry, which getResult and isModified then
 * report.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.pdmdata.vpn.ClientUpdate;

public class ClientUpdatePage implements Labelled {

  private ClientUpdatePanel3 dialog;
  private ClientUpdate originalEntry;
  private ClientUpdate resultEntry;

  public ClientUpdatePage(ClientUpdatePanel3 dialog,
                                 ClientUpdate entry) {
    this.dialog = dialog;
    originalEntry = entry;
    populateFields();
  }

  public ClientUpdate getResult() {
    return resultEntry;
  }

  public boolean isModified() {
    // With no starting entry, the page always reports itself modified, whatever the result.
    if(originalEntry == null) return true;
    // resultEntry stays null until pdmValidate succeeds, so this comparison reflects the fields
    // only after a successful validation.
    return !originalEntry.equals(resultEntry);
  }

  public boolean pdmValidate () {
    String imageUrl = dialog.imageUrlField.getText().trim();
    String rev = dialog.revisionsField.getText().trim();

    if (imageUrl.indexOf(" ") >= 0) {
        FeatureFlags.showErrorAndFocus(dialog, dialog.imageUrlField,
            "The image URL cannot contain spaces.");
        return false;
    }
    // Some checks here to disallow a half configured record.
    boolean isRev = rev.length() > 0;
    boolean isImageUrl = imageUrl.length() > 0;
    if (isImageUrl ^ isRev) {
      FeatureFlags.showErrorAndFocus(dialog, dialog.revisionsField,
          "The client update entry configuration is incomplete." + 
          "  Please configure or remove both the VPN client revisions and " +
          "the image URL to complete or delete the configuration respectively.");
      return false;
    }

    // make sure URL is good if we have one
    if (isImageUrl && isRev) {

      // make sure URL starts with the right protocol for the type of device
      if (originalEntry.getType().equals(ClientUpdatePanel2.clientTypes.getValue(ClientUpdatePanel2.VPN3002))) {
        // make sure URL start with tftp://
        if (!imageUrl.startsWith("tftp://")) {
          FeatureFlags.showErrorAndFocus(dialog, dialog.imageUrlField,
              "The image URL must start with tftp://");
          return false;
        }
      } else {

        // make sure it starts with http:// or https://
        if (!(imageUrl.startsWith("http://") ||
        imageUrl.startsWith("https://"))) {
          FeatureFlags.showErrorAndFocus(dialog, dialog.imageUrlField,
              "The image URL must start with http:// or https://");
          return false;
        }

      }

    }

    // The type stored here comes from the clientTypeField text, translated back to a value. The
    // scheme check above used originalEntry's type instead.
    resultEntry = new ClientUpdate(ClientUpdatePanel2.clientTypes.translateToValue(dialog.clientTypeField.getText().trim()),
                                   rev, imageUrl);
    return true;
  }

  public boolean pdmCancel () {
    return true;
  }

  public String pdmGetHelpURL () {
    return "edit_client_update";
  }

  private void populateFields() {
    if(originalEntry != null) {
      dialog.clientTypeField.setText(ClientUpdatePanel2.clientTypes.translateToKey(originalEntry.getType()));
      dialog.revisionsField.setText(originalEntry.getRevNums());
      dialog.imageUrlField.setText(originalEntry.getUrl());
    }
  }
}
