/*
 * Holds one SAML identity provider's settings, keyed by name: sign-in, sign-out and base URLs, two
 * trustpoints, an assertion timeout and a signature flag. Each setter marks the entry modified
 * only on a real change. generateDelete writes the removal line in webvpn mode, and generateDelta
 * writes the idp header followed by per-field delta lines against the previous entry or a blank
 * one.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * A SAML identity provider entry.
 */
public class SamlServerEntry extends ConfigObject
{
	/**
	 * String fields start empty rather than null because equals and hashCode call methods on them
	 * directly; only assertionTimeout starts null, and it is compared and hashed null-safely.
	 * EMPTY is a compile-time constant, so it can be used here even though it is declared below.
	 */
	private String name = EMPTY;
	private String signInUrl = EMPTY;
	private String signOutUrl = EMPTY;
	private String baseUrl = EMPTY;
	private String assertionTimeout;
	public static final int MAX_NAME_LENGTH = 256;
	public static final int MIN_NAME_LENGTH = 4;
	public static final int MIN_TIMEOUT = 1;
	public static final int FIVE = 5;
	public static final int ONE = 1;
	public static final int MAX_TIMEOUT = 7200;
	private static final String EMPTY = "";
	private String idpTrustpoint = EMPTY;
	private String spTrustpoint = EMPTY;
	private boolean signatureRequired = false;
	public static final String URL = "url";

	public String toString()
	{
		return name;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		if (!bothEqual(this.name, name))
		{
			this.name = name;
			super.setModified();
		}
	}

	public String getSignInUrl()
	{
		return signInUrl;
	}

	public void setSignInUrl(String signInUrl)
	{
		if (!bothEqual(this.signInUrl, signInUrl))
		{
			this.signInUrl = signInUrl;
			super.setModified();
		}
	}

	public String getSignOutUrl()
	{
		return signOutUrl;
	}

	public void setSignOutUrl(String signOutUrl)
	{
		if (!bothEqual(this.signOutUrl, signOutUrl))
		{
			this.signOutUrl = signOutUrl;
			super.setModified();
		}
	}

	public String getBaseUrl()
	{
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl)
	{
		if (!bothEqual(this.baseUrl, baseUrl))
		{
			this.baseUrl = baseUrl;
			super.setModified();
		}
	}

	public String getIdpTrustpoint()
	{
		return idpTrustpoint;
	}

	public void setIdpTrustpoint(String idpTrustpoint)
	{
		if (!bothEqual(this.idpTrustpoint, idpTrustpoint))
		{
			this.idpTrustpoint = idpTrustpoint;
			super.setModified();
		}
	}

	public String getSpTrustpoint()
	{
		return spTrustpoint;
	}

	public void setSpTrustpoint(String spTrustpoint)
	{
		if (!bothEqual(this.spTrustpoint, spTrustpoint))
		{
			this.spTrustpoint = spTrustpoint;
			super.setModified();
		}
	}

	public String getAssertionTimeout()
	{
		return assertionTimeout;
	}

	public void setAssertionTimeout(String assertionTimeout)
	{
		if (!bothEqual(this.assertionTimeout, assertionTimeout))
		{
			this.assertionTimeout = assertionTimeout;
			super.setModified();
		}
	}

	public boolean isSignatureRequired()
	{
		return signatureRequired;
	}

	public void setSignatureRequired(boolean signatureRequired)
	{
		if (this.signatureRequired != signatureRequired)
		{
			this.signatureRequired = signatureRequired;
			super.setModified();
		}
	}

	/**
	 * Name lengths from 4 to 256 inclusive pass, so 3 fails and 256 passes.
	 */
	public static boolean isValidLength(int i)
	{
		return i >= MIN_NAME_LENGTH && i <= MAX_NAME_LENGTH;
	}

	/**
	 * Timeouts from 1 to 7200 inclusive pass, while 0 and 7201 fail.
	 */
	public static boolean isValidTimeout(int i)
	{
		return i >= ONE && i <= MAX_TIMEOUT;
	}

	public boolean equals(Object o)
	{
		if (o == null || !(o instanceof SamlServerEntry))
			return false;

		SamlServerEntry other = (SamlServerEntry) o;

		return name.equals(other.name)
				&& signInUrl.equals(other.signInUrl)
				&& signOutUrl.equals(other.signOutUrl)
				&& baseUrl.equals(other.baseUrl)
				&& idpTrustpoint.equals(other.idpTrustpoint)
				&& spTrustpoint.equals(other.spTrustpoint)
				&& bothEqual(assertionTimeout, other.assertionTimeout)
				&& signatureRequired == other.signatureRequired;
	}

	/**
	 * The signature flag is left out of the sum, and equal entries still get equal hashes because
	 * equals compares every summed field.
	 */
	public int hashCode()
	{
		int i = 0;
		return name.hashCode() + signInUrl.hashCode() + signOutUrl.hashCode()
		+ baseUrl.hashCode() + idpTrustpoint.hashCode() + spTrustpoint.hashCode()
		+ (assertionTimeout == null ? 0 : assertionTimeout.hashCode());
	}

	public String getObjectKey()
	{
		return name;
	}

	@Override
	public void generateDelete(Vector<ConfigSetting> vector) 
	{
		setModeCommand("webvpn"); //$NON-NLS-1$
		appendLine(vector, "no saml idp " + name);
	}

	@Override
	public void generateDelta(ConfigObject other, Vector<ConfigSetting> vector) 
	{
		if ((other != null) && !(other instanceof SamlServerEntry))
			throw new IllegalArgumentException();

		// With no previous entry, a fresh one with empty strings, a null timeout and a false flag
		// serves as the old state, so each field is compared against those defaults.
		SamlServerEntry previous;
		if (other != null)
		{
			previous = (SamlServerEntry) other;
		}
		else
			previous = new SamlServerEntry();

		setModeCommand("webvpn"); //$NON-NLS-1$
		// The saml idp header is written on every call, even when no field differs, and the
		// per-field lines come after it.
		appendLine(vector, "saml idp " + name);

		addStringDeltaSimple(vector, previous.signInUrl, signInUrl, "url sign-in {0}");
		addStringDeltaSimple(vector, previous.signOutUrl, signOutUrl, "url sign-out {0}");
		addStringDeltaSimple(vector, previous.baseUrl, baseUrl, "base-url {0}");		
		addStringDeltaSimple(vector, previous.idpTrustpoint, idpTrustpoint, "trustpoint idp {0}");
		addStringDeltaSimple(vector, previous.spTrustpoint, spTrustpoint, "trustpoint sp {0}");
		addStringDeltaSimple(vector, previous.assertionTimeout, assertionTimeout, "timeout assertion {0}");
		addFlagDelta(vector, previous.signatureRequired, signatureRequired, "signature ");
	}
}
