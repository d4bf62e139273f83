/*
 * Models one group's ISAKMP IKEv1 user-authentication setting: an optional group name fixed at
 * construction and an authentication type that starts as xauth. It takes its mode command from the
 * AbstractDMObject that owns it. It builds a "no ..." line for deletion and sends its set command
 * through addValueDeltaSimple against the previous state. Objects are keyed and hashed by group,
 * with a missing group keyed as the empty string, while equality also compares the authentication
 * type.
 */
package com.cisco.pdm.pdmdata.tunnelgroup;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

/** 
 * Handles the isakmp ikev1-user-authentication setting.
 * 
 * isakmp ikev1-user-authentication [(group)] <authentication>
 * isakmp ikev1-user-authentication xauth ( typical values)
 * 
 */

public class IkevUserAuth extends AbstractDMObject {
	IkevUserAuth() {
	}

	/**
	 * Only this constructor installs the ISAKMP user-auth response parser; the package-private
	 * no-argument constructor sets none.
	 */
	public IkevUserAuth(String group) {
		this.group = group;
		setResponseParser(LineFilter.ISAKMP_USER_AUTH_PARSER);
	}

	/**
	 * The owner's mode command is copied once, when ownership is set; this method does not pass on
	 * later changes to the owner's mode.
	 */
	public void setOwner(ModelObject owner) {
		super.setOwner(owner);

		// take over the owner's mode command
		if (owner instanceof AbstractDMObject) {
			AbstractDMObject abstractDMObject = (AbstractDMObject) owner;
			setModeCommand(abstractDMObject.getModeCommand());
		}

	}

	public String getGroup() {
		return group;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		if (!equalsNullable(authType, this.authType)) {
			this.authType = authType;
			setModified();
		}
	}

	public String getObjectKey() {
		return group == null ? "" : group;
	}

	public boolean equals(Object o) {
		if (!(o instanceof IkevUserAuth))
			return false;

		if (o == this)
			return true;

		IkevUserAuth other = (IkevUserAuth) o;
		return (equalsNullable(group, other.group) && equalsNullable(authType, other.authType));
	}

	public int hashCode() {
		return getObjectKey().hashCode();
	}

	/**
	 * Group "inside" with xauth gives "no isakmp ikev1-user-authentication (inside) xauth";
	 * without a group the parenthesised part is left out.
	 */
	public void generateDelete(Vector v) {
		addLine(v, "no isakmp ikev1-user-authentication "
				+ (group == null ? "" : "(" + group + ") ") + authType);
	}

	/**
	 * Generates the commands required to move from the previous state into
	 * this one.
	 */
	public void generateDelta(AbstractDMObject p, Vector v) {
		if (p != null && !(p instanceof IkevUserAuth))
			throw new IllegalArgumentException();

		// With no previous object, a throwaway instance supplies the xauth default, so the
		// comparison starts from xauth. Group "inside" gives the template "isakmp
		// ikev1-user-authentication (inside) {0} ".
		IkevUserAuth previous = (p == null ? new IkevUserAuth("dummy")
				: (IkevUserAuth) p);
		IkevUserAuth current = this;

		String s = group == null ? "" : "(" + group + ")";

		addValueDeltaSimple(v, previous.authType, current.authType,
				"isakmp ikev1-user-authentication " + s + " {0} ");
	}

	// ---- Instance Fields
	private String group = null;
	private String authType = "xauth"; // default to xauth
}
