/*
 * Add/edit controller for a CIFS mount point, driven through the EditableItem calls. initialize
 * sets the mode and either clears MountPointPanel3 or fills it from a clone of the given
 * CifsMount. isActive validates the fields, and reset copies the form into the working copy.
 * getEditedValue and isModified3 then report the result. Mode 2 is treated as edit, with the
 * mount-point name locked.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.CifsMount;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;

public class CifsMountPointPage implements EditableItem {
  
  /**
   * Only 0 and 2 are tested. 2 means edit; isActive and getTitle treat every other value as add,
   * while initialize clears the form only for 0.
   */
  int mode = 0;
  
  private MountPointPanel3 form;
  private CifsMount workingMountPoint;
  private CifsMount originalMountPoint;
  
  
  public CifsMountPointPage() {
    form = new MountPointPanel3();
  }

  @Override
  public boolean isActive() {
    // The name is validated and checked for duplicates only outside edit mode, because in edit
    // mode it holds the existing name and cannot be changed.
    if (mode != 2
        && !FormValidator.validateInputField(this.form, this.form.mountPointField, 0, 2)) {
      return false;
    }
    if (mode != 2) {
      // Trimmed before the lookup, so " share1 " is checked as "share1", although reset later
      // stores the untrimmed text.
      String mountPoint = this.form.mountPointField.getText().trim();
      if (MainFrameController.currentDevice().getExtraSettings().getObjectService().exists(mountPoint)) {
        StandardDialog2.showMessage(this, "Mount point " + mountPoint + " already exists", 2);
        return false;
      }
    }

    if (!FormValidator.validateInputField(this.form, this.form.serverField, 0, 2))
      return false;
    if (!FormValidator.validateInputField(this.form, this.form.shareField, 0, 2)) {
      return false;
    }
    // Both entries are trimmed before comparing, so spaces at either end typed in only one field
    // still count as a match.
    String password = new String(this.form.passwordField.getPassword()).trim();
    String confirm = new String(this.form.confirmField.getPassword()).trim();

    if (!password.equals(confirm)) {
      StandardDialog2.showMessage(this.form, "Authentication passwords do not match. Please reenter the passwords.", 1);

      this.form.passwordField.requestFocus();
      return false;
    }
    return true;
  }

  @Override
  public boolean isCancelAllowed() {
    return true;
  }

  @Override
  public String getCaption() {
    return "ae_mount_point";
  }

  @Override
  public String getTitle() {
    return this.mode == 2 ? "Edit CIFS Mount Point" : "Add CIFS Mount Point";
  }

  @Override
  public Component getComponent2() {
    return this.form;
  }

  @Override
  public void initialize(int mode, Object value, Object o) {
    this.mode = mode;
    CifsMount mp = (CifsMount)value;
    if (mode == 0) {
      this.workingMountPoint = new CifsMount();
      this.form.enableCheckBox.setSelected(true);
      this.form.mountPointField.setText("");
      this.form.serverField.setText("");
      this.form.domainField.setText("");
      this.form.shareField.setText("");
      this.form.userField.setText("");
      this.form.passwordField.setText("");
      this.form.confirmField.setText("");
    } else {
      // originalMountPoint keeps the passed entry for the isModified3 comparison, while the form's
      // values are written only to workingMountPoint.
      this.originalMountPoint = mp;
      this.workingMountPoint = (CifsMount)mp.clone();
      this.workingMountPoint.setOwner(null);
      this.form.mountPointField.setText(mp.getName());
      this.form.serverField.setText(mp.getServer());
      this.form.domainField.setText(mp.getDomain());
      this.form.shareField.setText(mp.getShare());
      this.form.userField.setText(mp.getUsername());
      this.form.passwordField.setText(mp.getPassword());
      this.form.passwordField.setPasswordType(mp.getPasswordType());
      this.form.confirmField.setText(mp.getPassword());
      this.form.confirmField.setPasswordType(mp.getPasswordType());
      this.form.enableCheckBox.setSelected(mp.isEnabled());
    }
    // The name field is read-only only in mode 2; add mode keeps it editable.
    this.form.mountPointField.setEditable(mode != 2);
    this.form.mountPointField.setEnabled(mode != 2);
  }

  @Override
  public void reset() {
    // The type is always set to 1 and the password is trimmed, while the other text fields are
    // copied as typed.
    this.workingMountPoint.setName(this.form.mountPointField.getText());
    this.workingMountPoint.setType(1);
    this.workingMountPoint.setServer(this.form.serverField.getText());
    this.workingMountPoint.setDomain(this.form.domainField.getText());
    this.workingMountPoint.setShare(this.form.shareField.getText());
    this.workingMountPoint.setUsername(this.form.userField.getText());
    String password = new String(this.form.passwordField.getPassword()).trim();
    this.workingMountPoint.setPassword(password);
    this.workingMountPoint.setPasswordType(this.form.passwordField.getPasswordType());
    this.workingMountPoint
        .setEnabled(this.form.enableCheckBox.isSelected());
  }

  @Override
  public Object getEditedValue() {
    return this.workingMountPoint;
  }

  @Override
  public boolean isModified3() {
    // Add mode always reports a change. Otherwise equality with the original decides, using the
    // values reset copied into workingMountPoint.
    return (this.mode == 0) || (!this.originalMountPoint.equals(this.workingMountPoint));
  }
}
