/*
 * Add and edit form for an FTP mount point, driven by a dialog through the EditableItem calls.
 * initialize either starts a blank RemoteFileMount (mode 0) or keeps the given one as the original
 * and edits a clone with its owner cleared. isActive checks the name, its uniqueness (except in
 * edit mode), the server and the password confirmation. reset copies the form into the working
 * copy, which getEditedValue returns and isModified3 compares against the original.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.RemoteFileMount;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;

public class FtpMountPointPanel implements EditableItem {

    private FtpMountPanel form;
    /**
     * 0 means add and 2 means edit; in edit mode the name is locked and not rechecked.
     */
    int mode = 0;
    /**
     * The object that receives form values; the form's values reach it only through reset, so
     * getEditedValue and isModified3 see them only after reset has run.
     */
    private RemoteFileMount workingMountPoint;
    /**
     *  The original mount point object.
     */
    private RemoteFileMount originalMountPoint;

    public FtpMountPointPanel() {
        this.form = new FtpMountPanel();
    }

    /**
     * Returns false, after a message, on the first failed check, keeping the dialog open.
     */
    @Override
    public boolean isActive() {
        if (mode != 2) {
            if (!MessageDialogs.validateInputField(form, form.mountPointNameField, 0, 2)) {
                return false;
            }
            // checking for the uniqueness of the mount point name
            String name = form.mountPointNameField.getText().trim();

            // The trimmed name is checked against existing objects, so adding a name that is
            // already in use is rejected.
            if (MainFrameController.currentDevice().getExtraSettings().getObjectService().
                    exists(name)) {
                StandardDialog2.showMessage(this, "Mount point " + name
                        + " already exists.", 2);
                return false;
            }
        }
        if (!MessageDialogs.validateInputField(form, form.serverField, 0, 2)) {
            return false;
        }

        // Both passwords are trimmed before comparison, so differences only in leading or trailing
        // spaces are accepted.
        if (!new String(form.passwordField.getPassword()).trim().equals(new String(form.confirmField.getPassword()).trim())) {
            StandardDialog2.showMessage(form, "Authentication passwords do not match. Please reenter the passwords.", 1);
            form.passwordField.requestFocus();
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
        if (mode == 2) {
            return "Edit FTP Mount Point";
        } else {
            return "Add FTP Mount Point";
        }
    }

    @Override
    public Component getComponent2() {
        return form;
    }

    /**
     * Fills the form from the given mount point, or clears it for a new one; in add mode the given
     * object is not used.
     */
    @Override
    public void initialize(int mode, Object obj, Object obj1) {
        this.mode = mode;
        RemoteFileMount mntPoint = (RemoteFileMount) obj;

        if (mode == 0) {
            workingMountPoint = new RemoteFileMount();
            form.mountPointCheck.setSelected(true);
            form.mountPointNameField.setText("");
            form.serverField.setText("");
            form.pathField.setText("");
            form.userField.setText("");
            form.passwordField.setText("");
            form.confirmField.setText("");
        } else {
            originalMountPoint = mntPoint;
            // The dialog edits a clone, so the original stays unchanged for the comparison in
            // isModified3.
            workingMountPoint = (RemoteFileMount) mntPoint.clone();
            workingMountPoint.setOwner(null);
            form.mountPointNameField.setText(mntPoint.getName());
            form.serverField.setText(mntPoint.getServer());
            form.pathField.setText(mntPoint.getRemotePath());
            form.userField.setText(mntPoint.getUsername());
            form.passwordField.setText(mntPoint.getPassword());
            form.passwordField.setRevealMode(mntPoint.getPasswordLevel());
            form.confirmField.setText(mntPoint.getPassword());
            form.confirmField.setRevealMode(mntPoint.getPasswordLevel());
            form.activeModeRadio.setSelected(mntPoint.isModeActive());
            form.mountPointCheck.setSelected(mntPoint.isEnabled());
        }
        // The name identifies the mount point, so it can be typed only when not in edit mode.
        form.mountPointNameField.setEditable(mode != 2);
        form.mountPointNameField.setEnabled(mode != 2);
    }

    /**
     * Copies every field into the working copy and always sets type 2; the stored password is
     * trimmed, as in the check in isActive.
     */
    @Override
    public void reset() {
        workingMountPoint.setName(form.mountPointNameField.getText());
        workingMountPoint.setType(2);
        workingMountPoint.setServer(form.serverField.getText());
        workingMountPoint.setRemotePath(form.pathField.getText());
        workingMountPoint.setUsername(form.userField.getText());
        workingMountPoint.setModeActive(form.activeModeRadio.isSelected());
        workingMountPoint.setPassword(new String(form.passwordField.getPassword()).trim());
        workingMountPoint.setPasswordLevel(form.passwordField.getRevealMode());
        workingMountPoint.setEnabled(form.mountPointCheck.isSelected());
    }

    @Override
    public Object getEditedValue() {
        return workingMountPoint;
    }

    @Override
    public boolean isModified3() {
        // Add mode always counts as modified; in other modes originalMountPoint was set by
        // initialize, so equals can compare it with the working copy.
        return mode == 0 || !originalMountPoint.equals(workingMountPoint);
    }

}
