/*
 * Models one wccp service statement: a service id with optional redirect list, group list and
 * password, printed by toCommand. For a new group, the three-argument generateDelta writes the
 * full command into the delta list. For a changed group, it writes the original's negation into
 * the rollback stack and then the new command into the delta list. dispatch reports the group when
 * a redirect or group list name it uses is referenced.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;

import java.util.Stack;
import java.util.Vector;

public class WccpServiceGroup extends AbstractDMObject implements MessageCodes, DeltaGenerator{
    /**
     * The string fields start empty rather than null; toCommand treats empty as absent.
     */
    private String serviceId = "";
    private String redirectList = "";
    private String groupList = "";
    private String password = "";
    private int passwordType = 0;

    public static final String WEB_CACHE_SERVICE_NAME = "web-cache";
    public final static int MAX_BYTE_VALUE = 0xFF;
    public final static int MIN_BYTE_VALUE = 0;
    /**
     * RESERVED_HIGH_ID is 254, one below MAX_BYTE_VALUE.
     */
    public final static int RESERVED_HIGH_ID = MAX_BYTE_VALUE - 1;
    public final static int MIN_SERVICE_GROUP = 1;
    public final static int MAX_SERVICE_GROUP = 8;

    public WccpServiceGroup(AbstractDMObject owner) {
        super(owner);
    }

    public WccpServiceGroup(String serviceId) {
        // The service id becomes the object key, so it must be non-empty.
        if (serviceId == null || serviceId.length() == 0) throw new IllegalArgumentException();
        this.serviceId = serviceId;
    }

    public boolean equals(Object obj){
        if ((obj == null) || !(obj instanceof WccpServiceGroup)) 
            return false;
        WccpServiceGroup wsg = (WccpServiceGroup)obj;
        return (serviceId.equals(wsg.serviceId)
                && redirectList.equals(wsg.redirectList)
                && groupList.equals(wsg.groupList)
                && password.equals(wsg.password)
                && passwordType == wsg.passwordType);
    }

    public int hashCode() {
        return super.hashCode();
    }

    public String getObjectKey() {
        return this.serviceId;
    }


    public String getServiceId() {
        return serviceId;
    }


    public void setRedirectList(String rl) {
        if (!redirectList.equals(rl)) {
            redirectList = rl;
            setModified();
        }
    }

    public String getRedirectList() {
        return redirectList;
    }

    public void setGroupList(String gl) {
        if (!groupList.equals(gl)) {
            groupList = gl;
            setModified();
        }
    }

    public String getGroupList() {
        return groupList;
    }

    public final void setPassword(String newPassword) {
        // Null is rejected; an empty password removes the password clause from the command.
        if (newPassword == null) throw new IllegalArgumentException();
        if (!newPassword.equals(password)) {
            password = newPassword;
            setModified();
        }
    }

    public String getPassword() {
        return password;
    }

    public int getPasswordType() {
        return passwordType;
    }

    public void setPasswordType(int type) {
        if (passwordType != type){
            passwordType = type;
            setModified();
        }
    }

    private String toCommand() {
        String cmd = "wccp " + serviceId;
        // Example: service web-cache, redirect list R, password type 7 and password x give "wccp
        // web-cache redirect-list R password 7 x"; type 0 leaves out the type number.
        if (redirectList.length() > 0)
            cmd += " redirect-list " + redirectList;
        if (groupList.length() > 0)
            cmd += " group-list " + groupList;
        if (password.length() > 0)
            cmd += " password " + (passwordType != 0 ? (passwordType + " ") : "") + password;
        return cmd;
    }


    public void generateDelete(Vector<CliCommand> arr) {
        // The negation repeats every option, e.g. "no wccp web-cache redirect-list R".
        addLineDelta(arr, "no " + toCommand());
    }

    public void generateDelta(AbstractDMObject original, Stack<CliCommand> rollbackCommandList, Vector<CliCommand> deltaCommandList) {
        if(original != null && !(original instanceof WccpServiceGroup))
            throw new IllegalArgumentException();
        if (original == null) {
            addLine(deltaCommandList, toCommand());
        }
        else if (!equals(original)) {
            // Stack extends Vector, so the original's generateDelete can write straight into the
            // rollback stack.
            original.generateDelete(rollbackCommandList);
            addLine(deltaCommandList, toCommand());
        }
    }

    public void generateDelta(AbstractDMObject original, Vector<CliCommand> deltaCommandList) {
    }


    public static boolean isValidServiceGroup(int sg) {
        // Accepts 1 to 8 inclusive.
        return (sg >= MIN_SERVICE_GROUP && sg <= MAX_SERVICE_GROUP);
    }

    @Override
    public void dispatch(final int sc, final String param,
            final Vector<Assignment> ne) {
        if (sc == 2) {
            // param must not be null; a match on either list adds one Assignment labelled with the
            // service id.
            if (param.equals(redirectList) || param.equals(groupList)) {
                Assignment ce = new Assignment();
                ce.update(this, "WCCP Service Group: " + serviceId);
                ne.add(ce);
            }
        }
    }
}
