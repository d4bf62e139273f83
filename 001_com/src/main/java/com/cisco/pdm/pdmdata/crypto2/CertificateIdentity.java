/*
 * Holds the identity data a trustpoint puts into an enrolled certificate: FQDN, e-mail, IP
 * address, subject distinguished name and whether to include the serial number. Each setter stores
 * a value and calls setModified only when it differs from the current one, so an unchanged edit
 * leaves the object clean. The JSON-annotated accessors give the REST form, where the sentinel
 * FQDN values are mapped to and from the strings a client sees. generateDelete and generateDelta
 * turn the state into CLI lines under the owning trustpoint's mode command, and clone copies the
 * subject name and IP address so a copy can be edited on its own.
 */
package com.cisco.pdm.pdmdata.crypto2;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ResourceException2;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Stack;
import java.util.Vector;

/**
* Represents the general data identifying a Certificate. 
* Use this class to configure the fully qualified domain name (FQDN),
* IP address, e-mail address, subject name and serial number inclusion.
*/
@JsonIgnoreProperties({ "objectId", "selfLink" })
@JsonPropertyOrder({ "kind", "subjectDN", "fqdn", "email", "ipAddress", "includeSerialNumber" })
public class CertificateIdentity extends ConfigObject
{
	// The two 64-character limits are enforced only by the static validators below, not by the
	// setters.
	public final static int FQDN_MAX_LENGTH = 64;
	public final static int EMAIL_MAX_LENGTH = 64;
	public final static boolean DEFAULT_INCLUDE_SERIAL_NUMBER = false;
	// Sentinel meaning the device's own FQDN; getFqdnOrDefault shows it as "ciscoasa." and
	// generateDelta turns it into "no fqdn".
	public final static String DEFAULT_FQDN = "--FQDN of device--";
	public final static String FQDN_NONE = "none";

	private String fqdn = DEFAULT_FQDN; 
	private String email = "";
	private IpAddress ipAddress;
	private boolean includeSerialNumber = DEFAULT_INCLUDE_SERIAL_NUMBER;
	
	// Created with this object as its owner, so a fresh identity always has a non-null subject
	// name.
	DistinguishedName subjectName = new DistinguishedName(this);

	public CertificateIdentity(ConfigObject owner)
	{
		super(owner);
	}

	/** The REST body's enrollment parameters (as 002's ca/SubjectName is built from JSON). */
	public CertificateIdentity()
	{
	}
	
	// The source's DistinguishedName object itself is handed to setSubjectName, so both identities
	// then hold the same object and its owner becomes this one. The source's fqdn and email must
	// be non-null because the setters call equals on them.
	public void copyFrom(CertificateIdentity node)
	{
		setFqdn(node.getFqdn());
		setEmail(node.getEmail());
		setIpAddress(node.getIpAddress());
		setIncludeSerialNumber(node.getIncludeSerialNumber());
		setSubjectName(node.getSubjectName());
	}
	
	public void setSubjectNameText(String dn)
	{
		subjectName.parseDistinguishedName(dn);
	}
	
	@JsonProperty("subjectDN")
	public void setSubjectName(DistinguishedName dn)
	{
		// Identity check, so passing the current object does not mark it modified; any other dn
		// must be non-null because setOwner is called on it.
		if (dn != subjectName)
		{
			dn.setOwner(this);
			dn.setModified();
			subjectName = dn;
		}
	}
	
	@JsonProperty("subjectDN")
	public DistinguishedName getSubjectName()
	{
		return subjectName;
	}

	public void setFqdn(String newValue)
	{
		// newValue must be non-null; fqdn starts as DEFAULT_FQDN, never null.
		if (!newValue.equals(fqdn))
		{
			fqdn = newValue;
			setModified();
		}
	}
	
	public String getFqdn()
	{
		return fqdn;
	}
	
	// Returns 2 for an empty string, 16 when longer than 64 characters (65 characters gives 16),
	// else 0; null throws.
	public static int validateFqdn(String newValue)
	{
		if (newValue.length() == 0)
			return 2;
		if (newValue.length() > FQDN_MAX_LENGTH)
			return 16;
		return 0;
	}

	@JsonProperty("email")
	public void setEmail(String newValue)
	{
		if (!newValue.equals(this.email))
		{
			this.email = newValue;
			setModified();
		}
	}
	
	public static int validateEmail(String newValue)
	{
		if (newValue.length() > EMAIL_MAX_LENGTH)
			return 16;
		return 0;
	}
	
	@JsonProperty("email")
	public String getEmail()
	{
		return email;
	}

	public void setIpAddress(String newValue)
	{
		setIpAddress(IpAddress.fromString(newValue));
	}

	public void setIpAddress(IpAddress newValue)
	{
		if (!bothEqual(newValue, ipAddress))
		{
			ipAddress = newValue;
			setModified();
		}
	}
	
	public IpAddress getIpAddress()
	{
		return ipAddress;
	}

	/** The FQDN as the REST identity-certificate resource shows it (moved from 002's ca/SubjectName). */
	@JsonProperty("fqdn")
	public String getFqdnOrDefault() {
		// Maps the stored value for the REST view: DEFAULT_FQDN gives "ciscoasa.", "none" gives
		// "", and any other name, such as "vpn.example.com", is returned as is.
		if (DEFAULT_FQDN.equals(getFqdn()))
			return "ciscoasa.";
		if (FQDN_NONE.equals(getFqdn())) {
			return "";
		} else
			return getFqdn();
	}

	/**
	 * The FQDN as the REST body gives it (moved from 002's ca/SubjectName): none or "ciscoasa." is
	 * the device's own FQDN, an empty one is "none".
	 */
	@JsonProperty("fqdn")
	public void setFqdnChecked(String fqdn) throws ResourceException2 {
		// Order matters: null is tested before trim is called. For example "CISCOASA." or null
		// become DEFAULT_FQDN, "   " becomes "none", and only a literal "--fqdn of device--" in
		// any case is rejected, so a client cannot send the internal sentinel.
		if (fqdn == null || fqdn.equalsIgnoreCase("ciscoasa."))
			fqdn = DEFAULT_FQDN;
		else if (fqdn.trim().length() == 0)
			fqdn = FQDN_NONE;
		else if (DEFAULT_FQDN.equalsIgnoreCase(fqdn))
			throw new ResourceException2(
					"Invalid domain name specified.The first and last character must be a letter or digit.");
		setFqdn(fqdn);
	}

	/** The IP address as the REST body gives it (moved from 002's ca/SubjectName). */
	@JsonProperty("ipAddress")
	public void setIpAddressChecked(String ipAddress) throws ResourceException2 {
		// Only NumberFormatException from parsing is turned into a ResourceException2 naming the
		// rejected text.
		try {
			setIpAddress(parseIpAddress(ipAddress));
		} catch (NumberFormatException e) {
			throw new ResourceException2("Invalid ipAddress '" + ipAddress + "'");
		}
	}

	@JsonProperty("ipAddress")
	public String getIpAddressText() {
		return ipToString(getIpAddress());
	}

	/** The subject alternative names an enrollment carries: a set FQDN, the e-mail and the IP address. */
	public Vector getAltNames() {
		Vector names = new Vector();
		// DEFAULT_FQDN and "none" are sentinels, not names, so they are skipped. For example fqdn
		// "host.example.com", email "" and an IP set give a vector of the FQDN followed by the IP
		// text.
		if (fqdn != null && fqdn.length() > 0 && !DEFAULT_FQDN.equals(fqdn) && !FQDN_NONE.equals(fqdn))
			names.add(fqdn);
		if (email != null && email.length() > 0)
			names.add(email);
		if (ipAddress != null)
			names.add(getIpAddressText());
		return names;
	}

	@JsonProperty("includeSerialNumber")
	public void setIncludeSerialNumber(boolean newSetting)
	{
		if (newSetting != includeSerialNumber)
		{
			includeSerialNumber = newSetting;
			setModified();
		}
	}

	@JsonProperty("includeSerialNumber")
	public boolean getIncludeSerialNumber()
	{
		return includeSerialNumber;
	}

	@Override
	public boolean equals(Object object)
	{
		// Compares the four fields first, then delegates to the subject name's own equals.
		if ((object == null) || (!(object instanceof CertificateIdentity)))
			return false;
		
		CertificateIdentity that = (CertificateIdentity) object;
		
		if (!bothEqual(that.fqdn, this.fqdn))
			return false;
		
		if (!bothEqual(that.email, this.email))
			return false;
		
		if (!bothEqual(that.ipAddress, this.ipAddress))
			return false;
		
		if (that.includeSerialNumber != this.includeSerialNumber)
			return false;
		
		return subjectName.equals(that.subjectName);
	}
	
	@Override
	public void generateDelete(Vector commands)
	{
		// fqdn starts as DEFAULT_FQDN, so "fqdn none" is emitted even for an identity never
		// edited; "no subject-name" is emitted in every case.
		if (!fqdn.equals(""))
			appendLine(commands, "fqdn none");
		
		if (!email.equals(""))
			appendLine(commands, "no email");
		
		if (ipAddress != null)
			appendLine(commands, "no ip-address");
		
		appendLine(commands, "no subject-name");
		
		if (includeSerialNumber)
			appendLine(commands, "no serial-number");
	}
	
	@Override
	public void generateDelta(ConfigObject oldValue, Vector commands)
	{
		Stack cancelStack = new Stack();
		this.generateDelta(oldValue, cancelStack, commands);
		// Lines the helpers push onto cancelStack are added after all main lines.
		commands.addAll(cancelStack);
	}

	@Override
	public void generateDelta(ConfigObject oldValue, Stack cancelStack, Vector commands)
	{
		if ((oldValue != null) && (!(oldValue instanceof CertificateIdentity)))
			throw new IllegalArgumentException();
		CertificateIdentity that = (CertificateIdentity) oldValue;
		
		// The config's trustpoint holds these settings, and so does the REST form's (002's
		// ca/CaTrustpoint, whose enrollParameters they are).
		String trustpointName = (getOwner() instanceof CaTrustpoint) ? ((CaTrustpoint) getOwner()).getTrustpointName()
				: ((Trustpoint) getOwner()).getTrustpointName();
		setModeCommand("crypto ca trustpoint " + trustpointName);
		
		String thatFqdn = (that == null) ? null : that.fqdn;
		String thatEmail = (that == null) ? null : that.email;

		// IP addresses and subject names are compared through their string forms, so two objects
		// that print the same count as unchanged.
		String thisIpStr = (!(ipAddress == null)) ? ipAddress.toString() : null;
		String thatIpStr = (that != null && that.ipAddress != null) ? that.ipAddress.toString() : null;

		String thisSubjectNameStr = (subjectName == null) ? null : subjectName.toString();
		String thatSubjectNameStr = (that != null && that.subjectName != null) ? that.subjectName.toString() : null;

		boolean thatIsn = (that == null) ? false : that.includeSerialNumber;
		
		// With no old value thatFqdn is null, so an fqdn line is always emitted on creation, for
		// example "no fqdn" while still at the default.
		if (!(fqdn.equals(thatFqdn)))
        {
           	if (fqdn.equals(DEFAULT_FQDN))
        	{
         		addLine(commands, "no fqdn");
         	}
         	else if (fqdn.equals(FQDN_NONE))
           	{
           		addLine(commands, "fqdn none");
           	}
         	else
           	{
         		addLine(commands, "fqdn " + fqdn);
           	}
         }

		// Lines follow a fixed order: fqdn, email, ip-address, serial-number, subject-name.
		addStringDeltaNoDefault(commands, cancelStack, thatEmail, email,
				"email {0}", "no email");
		addStringDeltaNoDefault(commands, cancelStack, thatIpStr, thisIpStr,
				"ip-address {0}", "no ip-address");
		addFlagDeltaStacked(commands, cancelStack, thatIsn,
				includeSerialNumber, "serial-number");
		addStringDeltaNoDefault(commands, cancelStack, thatSubjectNameStr,
				thisSubjectNameStr, "subject-name {0}", "no subject-name");
	}

	@Override
	public void updateReferences()
	{
		super.updateReferences();
		// The subject name is a child object, so it needs its references updated along with this
		// one.
		subjectName.updateReferences();
	}

	@Override
	public Object clone()
	{
		// super.clone copies fields shallowly; the subject name is then cloned and re-owned so
		// edits to the copy's DN do not reach this object.
		CertificateIdentity that = (CertificateIdentity) super.clone();
		that.subjectName = (DistinguishedName) subjectName.clone();
		that.subjectName.setOwner(that);
		if (ipAddress != null)
		{
			that.ipAddress = (IpAddress) ipAddress.clone();
		}
		return that;
	}
}
