/*
 * Holds an old and a new password as char arrays and renders them into one change-password CLI
 * line through addValueDeltaSimple. isSupportedVersion limits the feature to one version range.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

public class ChangePasswordDelta extends AbstractDMObject {
    char[] oldPassword;
    char[] newPassword;
    public ChangePasswordDelta(AbstractDMObject aoObject) {
        super(aoObject);
    }
    /**
     * Both setters copy each character, so later changes to the caller's array do not affect this
     * object. A null array throws.
     */
    public void setOldPassword(char[] pass){
        oldPassword = new char[pass.length];
        for(int x=0;x<pass.length;x++)oldPassword[x] = pass[x];
    }
    public void setNewPassword(char[] pass){
        newPassword = new char[pass.length];
        for(int x=0;x<pass.length;x++)newPassword[x] = pass[x];
    }
    @Override
    public void generateDelta(AbstractDMObject aoObject, Vector vec) {

        if (aoObject != null && !(aoObject instanceof ChangePasswordDelta))
            throw new IllegalArgumentException();

        // Both setters must run first, because String.copyValueOf throws on a null array.
        addValueDeltaSimple(vec, String.copyValueOf(oldPassword), String.copyValueOf(newPassword), "change-password old-password "+String.copyValueOf(oldPassword)+" new-password "+String.copyValueOf(newPassword) );
    }
    @Override
    public void generateDelete(Vector vec) {
    }
    public static boolean isSupportedVersion(Firewall firewall){
        // True only when compareVersionFloat places the firewall at or above (8.4, 3, 0) and below
        // (8.5, 0, 0).
        if (firewall.compareVersionFloat(8.4f,3,0)>=0&&firewall.compareVersionFloat(8.5f,0,0)<0) {
            return true;
        }
        return false;
    }
}
