/*
 * Holds an old and a new password as private char-array copies and writes one change-password
 * command from them. Both setters must be called before generateDelta, which builds strings from
 * both arrays. isVersionRange is a separate static test on a device's version.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class PasswordChange extends ConfigObject {
    char[] oldPassword;
    char[] newPassword;

    public PasswordChange(ConfigObject parent) {
        super(parent);
    }

    public void setOldPassword(char[] oldPass) {
        // The array is copied, so later changes to the caller's array do not affect this object; a
        // null argument throws NullPointerException.
        oldPassword = new char[oldPass.length];
        System.arraycopy(oldPass, 0, oldPassword, 0, oldPass.length);
    }

    public void setNewPassword(char[] newPass) {
        newPassword = new char[newPass.length];
        System.arraycopy(newPass, 0, newPassword, 0, newPass.length);
    }

    @Override
    public void generateDelta(ConfigObject oldStateObject, Vector commands) {
        // A null old state is accepted, but any other type throws IllegalArgumentException.
        if (oldStateObject != null && !(oldStateObject instanceof PasswordChange)) {
            throw new IllegalArgumentException();
        }
        addStringDeltaSimple(commands, String.copyValueOf(oldPassword), String.copyValueOf(newPassword), "change-password old-password " + String.copyValueOf(oldPassword) + " new-password " + String.copyValueOf(newPassword));
    }

    @Override
    public void generateDelete(Vector commands) {
    }

    public static boolean isVersionRange(Firewall ad) {
        // True only when compareVersion puts the device at or above (8.4, 3, 0) and below (8.5, 0,
        // 0).
        if (ad.compareVersion(8.4f, 3, 0) >= 0 && ad.compareVersion(8.5f, 0, 0) < 0) {
            return true;
        }
        return false;
    }
}
