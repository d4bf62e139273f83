/*
 * Holds a trustpoint's certificate subject (FQDN, email, IP address, serial-number flag and a
 * DistinguishedName child) and turns it into CLI lines under the owning trustpoint's mode. FQDN
 * uses two sentinels, DEFAULT_FQDN for the device default and NONE_FQDN for an explicit none. The
 * JSON accessors translate these to and from the text seen over REST. Setters mark the object
 * modified only on a real change, and the DistinguishedName child gets this object as owner on
 * construction, on set and in clone.
 */
package com.cisco.pdm.pdmdata.ca;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.rest.model.ResourceException2;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Stack;
import java.util.Vector;

@JsonIgnoreProperties({ "objectId", "selfLink" })
@JsonPropertyOrder({ "kind", "subjectDN", "fqdn", "email", "ipAddress", "includeSerialNumber" })
public class SubjectName extends AbstractDMObject {
	public static final int MAX_FQDN_LENGTH = 64;
	public static final int MAX_EMAIL_LENGTH = 64;
	public static final boolean DEFAULT_INCLUDE_SERIAL_NUMBER = false;
	// Stored-only sentinels: generateDelta turns DEFAULT_FQDN into "no fqdn" and NONE_FQDN into
	// "fqdn none".
	public static final String DEFAULT_FQDN = "--FQDN of device--";
	public static final String NONE_FQDN = "none";
	private String fqdn = DEFAULT_FQDN;
	private String email = "";
	private IpAddress ipAddress;
	private boolean includeSerialNumber = DEFAULT_INCLUDE_SERIAL_NUMBER;
	@JsonProperty("subjectDN")
	DistinguishedName subjectDn;

	// Creates an empty DN owned by this object; the no-argument constructor leaves subjectDn null,
	// so code that uses it needs one set first.
	public SubjectName(AbstractDMObject parent) {
		super(parent);
		subjectDn = new DistinguishedName(this);
	}

	public SubjectName() {
	}

	// Goes through the setters, so only fields that differ mark this object modified. The source's
	// DistinguishedName instance itself is taken over and given this object as owner.
	public void copyFrom(SubjectName from) {
		setFqdn(from.getFqdn());
		setEmail(from.getEmail());
		setIpAddress(from.getIpAddress());
		setIncludeSerialNumber(from.isIncludeSerialNumber());
		setSubjectDn(from.getSubjectDn());
	}

	// Parses into the existing DN, so subjectDn must be non-null.
	public void setSubjectDnText(String text) {
		subjectDn.parse(text);
	}

	public void setSubjectDn(DistinguishedName subjectDn) {
		// Compares by identity, so any different instance is re-owned and marked modified even if
		// its content is equal.
		if (subjectDn != this.subjectDn) {
			subjectDn.setOwner(this);
			subjectDn.setModified();
			this.subjectDn = subjectDn;
		}
	}

	public DistinguishedName getSubjectDn() {
		return subjectDn;
	}

	public void setFqdn(String fqdn) {
		if (fqdn.equals(this.fqdn))
			return;
		this.fqdn = fqdn;
		setModified();
	}

	@JsonProperty("fqdn")
	public void setFqdnChecked(String fqdn) throws ResourceException2 {
		// null or "ciscoasa." (any case) become DEFAULT_FQDN, and blank text becomes NONE_FQDN.
		// The sentinel text itself is rejected with an exception, and any other value is stored as
		// given.
		if (fqdn != null && !fqdn.equalsIgnoreCase("ciscoasa."))
			if (fqdn.trim().length() == 0) {
				setFqdn(NONE_FQDN);
			} else {
				if (DEFAULT_FQDN.equalsIgnoreCase(fqdn))
					throw new ResourceException2(
							"Invalid domain name specified.The first and last character must be a letter or digit.");
				setFqdn(fqdn);
			}
		else
			setFqdn(DEFAULT_FQDN);
	}

	@JsonProperty("fqdn")
	public String getFqdnOrDefault() {
		// Reverses setFqdnChecked: DEFAULT_FQDN is shown as "ciscoasa." and NONE_FQDN as empty
		// text.
		if (DEFAULT_FQDN.equals(getFqdn()))
			return "ciscoasa.";
		if (NONE_FQDN.equals(getFqdn())) {
			return "";
		} else
			return getFqdn();
	}

	public String getFqdn() {
		return fqdn;
	}

	// Returns 2 for empty, 16 above 64 characters and 0 otherwise; a null argument throws.
	public static int validateFqdnLength(String member) {
		if (member.length() == 0)
			return 2;
		if (member.length() > MAX_FQDN_LENGTH)
			return 16;
		return 0;
	}

	@JsonProperty("email")
	public void setEmail(String email) {
		if (email.equals(this.email))
			return;
		this.email = email;
		setModified();
	}

	// Only the maximum length is checked, so an empty email is accepted.
	public static int validateEmailLength(String email) {
		if (email.length() > MAX_EMAIL_LENGTH)
			return 16;
		return 0;
	}

	@JsonProperty("email")
	public String getEmail() {
		return email;
	}

	public void setIpAddressText(String ipAddress) {
		setIpAddress(IpAddress.parse(ipAddress));
	}

	@JsonProperty("ipAddress")
	public void setIpAddressChecked(String ipAddress) throws ResourceException2 {
		// A NumberFormatException from parsing is turned into a ResourceException2 that names the
		// rejected text.
		try {
			setIpAddress(parseIp(ipAddress));
		} catch (NumberFormatException e) {
			throw new ResourceException2("Invalid ipAddress '" + ipAddress + "'");
		}
	}

	@JsonProperty("ipAddress")
	public String getIpAddressText() {
		return ipToString(getIpAddress());
	}

	public void setIpAddress(IpAddress ipAddress) {
		if (equalsNullable(ipAddress, this.ipAddress))
			return;
		this.ipAddress = ipAddress;
		setModified();
	}

	public IpAddress getIpAddress() {
		return ipAddress;
	}

	@JsonProperty("includeSerialNumber")
	public void setIncludeSerialNumber(boolean includeSerialNumber) {
		if (includeSerialNumber != this.includeSerialNumber) {
			this.includeSerialNumber = includeSerialNumber;
			setModified();
		}
	}

	@JsonProperty("includeSerialNumber")
	public boolean isIncludeSerialNumber() {
		return includeSerialNumber;
	}

	@Override
	public boolean equals(Object obj) {

		if ((obj == null) || !(obj instanceof SubjectName))
			return false;

		SubjectName subjectName = (SubjectName) obj;
		if (!equalsNullable(subjectName.fqdn, fqdn))
			return false;
		if (!equalsNullable(subjectName.email, email))
			return false;
		if (!equalsNullable(subjectName.ipAddress, ipAddress))
			return false;
		if (subjectName.includeSerialNumber != includeSerialNumber)
			return false;
		// The DN is compared last through its own equals, so subjectDn must be non-null.
		return subjectDn.equals(subjectName.subjectDn);
	}

	@Override
	public void generateDelete(Vector commands) {
		// "no subject-name" is written on every call, and the other lines only for fields that are
		// set.
		if (!fqdn.equals("")) {
			addLine(commands, "fqdn none");
		}
		if (!email.equals("")) {
			addLine(commands, "no email");
		}
		if (ipAddress != null) {
			addLine(commands, "no ip-address");
		}
		addLine(commands, "no subject-name");
		if (includeSerialNumber) {
			addLine(commands, "no serial-number");
		}
	}

	@Override
	public void generateDelta(AbstractDMObject old, Vector commands) {
		// Range lines are gathered separately and added after every other command.
		Stack rangeLines = new Stack();
		generateDelta(old, rangeLines, commands);
		commands.addAll(rangeLines);
	}

	@Override
	public void generateDelta(AbstractDMObject oldObj, Stack rangeLines, Vector commands) {
		if (oldObj != null && !(oldObj instanceof SubjectName))
			throw new IllegalArgumentException();

		SubjectName old = (SubjectName) oldObj;
		String tpName = ((CaTrustpoint) getOwner()).getTrustpointName();
		setModeCommand("crypto ca trustpoint " + tpName);
		// prevIpAddress and prevSubjectDn are taken from this object and the ...2 values from old;
		// they are passed as new and old text respectively.
		String prevFqdn = (old == null ? null : old.fqdn);
		String prevEmail = (old == null ? null : old.email);
		String prevIpAddress = (ipAddress == null ? null : ipAddress.toString());
		String prevIpAddress2 = (old == null || old.ipAddress == null ? null : old.ipAddress.toString());
		String prevSubjectDn = (subjectDn == null ? null : subjectDn.toString());
		String prevSubjectDn2 = (old == null || old.subjectDn == null ? null : old.subjectDn.toString());
		boolean prevIncludeSerialNumber = (old == null ? false : old.includeSerialNumber);
		// With no old object prevFqdn is null, so an fqdn line is always written; a plain value
		// such as abc gives "fqdn abc".
		if (!fqdn.equals(prevFqdn)) {
			if (fqdn.equals(DEFAULT_FQDN))
				addLineDelta(commands, "no fqdn");
			else if (fqdn.equals(NONE_FQDN))
				addLineDelta(commands, "fqdn none");
			else
				addLineDelta(commands, "fqdn " + fqdn);
		}

		addStringDeltaStrict(commands, rangeLines, prevEmail, email, "email {0}", "no email");
		addStringDeltaStrict(commands, rangeLines, prevIpAddress2, prevIpAddress, "ip-address {0}", "no ip-address");
		// The serial-number flag is diffed as a boolean against the old value, false when there is
		// no old object.
		addFlagDelta(commands, rangeLines, prevIncludeSerialNumber, includeSerialNumber, "serial-number");
		addStringDeltaStrict(commands, rangeLines, prevSubjectDn2, prevSubjectDn, "subject-name {0}",
				"no subject-name");
	}

	@Override
	public void updateReferences() {
		// Passes the reference update on to the DN child after the parent's own.
		super.updateReferences();
		subjectDn.updateReferences();
	}

	@Override
	public Object clone() {
		// The DN and IP address are cloned so the copy shares neither instance, and the cloned DN
		// gets the copy as its owner.
		SubjectName clone = (SubjectName) super.clone();
		clone.subjectDn = (DistinguishedName) subjectDn.clone();
		clone.subjectDn.setOwner(clone);
		if (ipAddress != null)
			clone.ipAddress = (IpAddress) ipAddress.clone();
		return clone;
	}

}
