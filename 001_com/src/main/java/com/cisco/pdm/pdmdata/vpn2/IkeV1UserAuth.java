/*
 * Models one isakmp ikev1-user-authentication setting: an optional identity name, fixed at
 * construction, paired with an authentication method that starts as "xauth". When attached to a
 * ConfigObject owner, the object takes over the owner's mode command. generateDelta compares its
 * method with the old object's to build the command, and generateDelete writes the "no" form
 * carrying the current method.
 */
package com.cisco.pdm.pdmdata.vpn2;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class IkeV1UserAuth extends ConfigObject {

	/**
	 * Leaves identityName null and sets no response parser, unlike the public constructor.
	 */
	IkeV1UserAuth() {
	}

    
    public IkeV1UserAuth (String id_or_host_name) {
	identityName = id_or_host_name;
	setResponseParser (ResponseParser.identityParser);
    }

    public void setOwner (ModelObject owner) {
        super.setOwner(owner);
        // Copies the owner's mode command so this object's lines are emitted inside the same
        // configuration mode as the owner's.
        if (owner instanceof ConfigObject)
            setModeCommand (((ConfigObject) owner).getModeCommand());
    }

    public String getIdentityName () {
        return identityName;
    }

    public String getAuthMethod () {
        return authMethod;
    }
    public void setAuthMethod (String authMethod) {
        if (!bothEqual (authMethod, this.authMethod)) {
            this.authMethod = authMethod;
            setModified();
        }
    }

    public String getObjectKey () {
        // A null identity gives "", so hashCode never dereferences null.
        return identityName == null ? "" : identityName;
    }

    public boolean equals (Object obj) {
        if (!(obj instanceof IkeV1UserAuth)) return false;
        if (obj == this) return true;
        IkeV1UserAuth D = (IkeV1UserAuth) obj;
        return
            bothEqual (identityName, D.identityName) &&
            bothEqual (authMethod, D.authMethod);
    }
    
    public int hashCode () {
        // Hashes only the key; objects that are equal share identityName, so they also hash alike.
        return getObjectKey().hashCode();
    }
    
    public void generateDelete (Vector vector) {
        appendLine (vector,
		    "no isakmp ikev1-user-authentication "
		    + (identityName == null ? "" : "(" + identityName + ")" + " ")
		    + authMethod);
    }

    public void generateDelta (ConfigObject old, Vector vector) {
        if ((old != null) && (!(old instanceof IkeV1UserAuth))) throw new IllegalArgumentException();
        // With no old object the baseline is a fresh object whose method is the default "xauth",
        // so a new object left at "xauth" shows no change.
        IkeV1UserAuth o = (old == null) ? new IkeV1UserAuth("dummy") : (IkeV1UserAuth) old;
        // For identity "host1" the template becomes "isakmp ikev1-user-authentication (host1) {0}
        // "; a null identity leaves out the parenthesised part.
        String id = (identityName == null ? "" : "(" + identityName + ")");
        addStringDeltaSimple(vector, o.authMethod, authMethod, "isakmp ikev1-user-authentication "
			     + id + " {0} ");
    }

    private String identityName = null;
    private String authMethod = "xauth";

}
