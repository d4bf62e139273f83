/*
 * Represents one client profile entry in webvpn mode as a name and a type, where the type defaults
 * to "user", and turns it into profile command lines. buildValueCommand assembles "<keyword> value
 * <name> [type <type>]". The keyword is "anyconnect profiles" or "svc profiles", depending on the
 * current device, and a "websecurity" name is converted through SvcProfilesUtil.toWsoName.
 * generateDelta emits the command for a new profile; for a changed profile it first has the old
 * one emit its delete. Profiles are equal when both name and type match, and the name is the
 * object key.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Vector;

public class AnyConnectProfile extends ConfigObject {
    public static final int MAX_VALUE_LENGTH = 64;
    private String name = new String();
    private String type = "user";
    /**
     * Evaluated once, at construction, against the device that is current at that moment.
     */
    boolean firewallSupported = SvcProfileEntry.usesAnyConnectKeyword(MainFrameController.currentDevice());

    /**
     * Leaves the name empty, the type "user" and no mode command set.
     */
    public AnyConnectProfile() {
    }

    public AnyConnectProfile(String name_, String type_) {
        this.name = name_;
        this.type = type_;
        setModeCommand("webvpn");
    }

    public AnyConnectProfile(String name_) {
        this(name_, "user");
        setModeCommand("webvpn");
    }

    public void setName(String name_) {
        // Null is ignored, so this setter cannot clear a name back to null.
        if (name_ != null && !bothEqual(this.name, name_)) {
            this.name = name_;
            setModified();
        }
    }

    public void setType(String type_) {
        if (type_ != null && !bothEqual(this.type, type_)) {
            this.type = type_;
            setModified();
        }
    }

    public String getName() {
        return this.name;
    }

    public String getType() {
        return this.type;
    }

    @Override
    public void setModeCommand(String mode_) {
        super.setModeCommand(mode_);
    }

    @Override
    public boolean equals(Object object) {
        if (object == null || !(object instanceof AnyConnectProfile)) {
            return false;
        }
        AnyConnectProfile other = (AnyConnectProfile) object;
        return bothEqual(other.name, this.name) && bothEqual(other.type, this.type);
    }

    @Override
    public int hashCode() {
        int result = 0 + this.name.hashCode();
        return result + this.type.hashCode();
    }

    private String buildValueCommand() {
        String result;
        String cmd = getProfileKeyword() + " ";
        if (this.name != null) {
            // For example, name "p1" with type "user" gives "anyconnect profiles value p1 type
            // user". An empty or null type drops the type suffix, and a null name yields an empty
            // command.
            if (this.type != null && this.type.length() > 0) {
                if (this.type.equals("websecurity")) {
                    result = cmd + "value " + SvcProfilesUtil.toWsoName(this.name);
                } else {
                    result = cmd + "value " + this.name;
                }
                result = result + " type " + this.type;
            } else {
                result = cmd + "value " + this.name;
            }
        } else {
            result = "";
        }
        return result;
    }

    private String getProfileKeyword() {
        if (SvcProfileEntry.usesAnyConnectKeyword(MainFrameController.currentDevice())) {
            return "anyconnect profiles";
        }
        return "svc profiles";
    }

    @Override
    public void generateDelete(Vector collector) {
        // The choice depends on getFirewall(), while the keyword text comes from the current
        // device. One form deletes the specific value and type; the other negates the bare
        // keyword, as in "no svc profiles".
        if (isFirewallSupported()) {
            addLine(collector, "no " + buildValueCommand());
        } else {
            addLine(collector, "no " + getProfileKeyword());
        }
    }

    @Override
    public void generateDelta(ConfigObject targetObject, Vector collector) {
        // Any target that is not a profile is rejected, and a null target means the profile is
        // new. An equal target produces nothing. A differing target emits its own delete, using
        // its own name and type, before the new value is written.
        if (targetObject != null && !(targetObject instanceof AnyConnectProfile)) {
            throw new IllegalArgumentException();
        } else if (targetObject == null) {
            appendLine(collector, buildValueCommand());
        } else if (!equals(targetObject)) {
            targetObject.generateDelete(collector);
            appendLine(collector, buildValueCommand());
        }
    }

    @Override
    public String getObjectKey() {
        return this.name;
    }

    private boolean isFirewallSupported() {
        return SvcProfileEntry.usesAnyConnectKeyword(getFirewall());
    }
}
