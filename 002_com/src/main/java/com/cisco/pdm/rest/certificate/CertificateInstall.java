/*
 * Request body for installing certificate text into an existing trustpoint, which Jackson builds
 * through the @JsonCreator constructor. The constructor first creates a CaTrustpoint over the
 * device object cache, then setCertText joins the incoming lines with CRLF and pushes the result
 * into that trustpoint, so the trustpoint must exist before setCertText runs. validate checks the
 * name and the text, and requires the named registry trustpoint to have neither an enrolled
 * identity nor a CA certificate. The class emits no configuration commands; the resource places
 * the trustpoint in the cache.
 */
package com.cisco.pdm.rest.certificate;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.ca.CaCertificate;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Vector;

public class CertificateInstall extends ConfigObject
{

	private String trustpointName;
	private String certText;
	CaTrustpoint trustpoint;

	@JsonProperty("trustpointName")
	public String getTrustpointName()
	{
		return trustpointName;
	}

	public void setTrustpointName(String trustpointName)
	{
		this.trustpointName = trustpointName;
	}

	/**
	 * The serialized certText is always null; the joined text is available only through
	 * getCertText.
	 */
	@JsonProperty("certText")
	public String[] getCertTextLines()
	{
		return null;
	}

	public String getCertText()
	{
		return certText;
	}

	@JsonProperty("certText")
	public void setCertText(List<String> certTextLines)
	{
		StringBuilder builder = new StringBuilder();

		// Any empty or whitespace-only line stops the join and makes certText "", so ["A", "",
		// "B"] gives "".
		boolean check = true;
		if ((certTextLines != null))
		{
			for (String certTextLine : certTextLines)
			{
				if ((certTextLine != null) && (certTextLine.trim().equals("")))
				{
 				         check= false;
                         break;
				}

				builder.append(certTextLine);
				builder.append("\r\n");
			}
			// For example ["-----BEGIN", "abc"] becomes "-----BEGIN\r\nabc\r\n", with a CRLF after
			// every line including the last.
			certText = (check== false) ? "" : builder.toString();
			// Depends on the trustpoint field set by the constructor; a null list skips this
			// block, leaving certText null and the trustpoint untouched.
			trustpoint.setCertText(certText);
		}
	}

	@JsonCreator
	public CertificateInstall(@JsonProperty("trustpointName") String trustpointName, @JsonProperty("certText") List<String> certText)
	{
		this.trustpointName = trustpointName;
		// Must come before setCertText, which writes the joined text into this trustpoint.
		this.trustpoint = new CaTrustpoint(MainFrameController.currentDevice().getObjectCache(), trustpointName);

		setCertText(certText);

	}

	/**
	 * Stops at the first failure, adding one INVALID-INPUT entry and returning false; the order is
	 * name present, non-empty, no space, length, text present, text non-empty, registry lookup,
	 * trustpoint state, then associated certificates.
	 */
	public boolean validate(CertificateInstall toCheck, ErrorResponse errors)
	{
		if (toCheck.getTrustpointName() == null)
		{
			errors.addErrorEntry("Error", "INVALID-INPUT", "trustpointName", "TrustpointName is required.");
			return false;
		}

		if (isEmptyString(toCheck.getTrustpointName()))
		{
			errors.addErrorEntry("Error", "INVALID-INPUT", "trustpointName", "TrustpointName cannot be empty.");
			return false;
		}

		if (toCheck.getTrustpointName().contains(" "))
		{
			errors.addErrorEntry("Error", "INVALID-INPUT", "trustpointName", "TrustpointName cannot contain space characters.");
			return false;
		}

		// A name of 64 characters passes and one of 65 is rejected.
		if (toCheck.getTrustpointName().length() >= 65)
		{
			errors.addErrorEntry("Error", "INVALID-INPUT", "trustpointName", "TrustpointName must contain less than 65 characters.");
			return false;
		}

		if (toCheck.getCertText() == null)
		{
			errors.addErrorEntry("Error", "INVALID-INPUT", "certText", "CertText is required.");
			return false;
		}

		// An empty text comes from setCertText when any input line is blank.
		if (toCheck.getCertText().equals(""))
		{
			errors.addErrorEntry("Error", "INVALID-INPUT", "certText", "CertText cannot be empty.");
			return false;
		}

		Trustpoint caTrustpoint = (Trustpoint) MainFrameController.currentDevice().getTrustpointRegistry().get(toCheck.getTrustpointName());

		if (caTrustpoint == null)
		{
			errors.addErrorEntry("Error", "INVALID-INPUT", "trustpointName", "TrustpointName does not exist.");
			return false;
		}

		// The trustpoint is non-null here, so the install is refused when it has an enrolled
		// identity or a CA certificate.
		if ((caTrustpoint != null && caTrustpoint.hasEnrolledIdentity()) || (caTrustpoint.hasCaCertificate()))
		{
			errors.addErrorEntry("Error", "INVALID-INPUT", "trustpointName", "Cannot install with " + toCheck.getTrustpointName() + " trustpointName.");
			return false;
		}
		// Refuses the install if any fetched certificate has no associated trustpoints.
		List<CaCertificate> certificates = CaCertificate.fetchCertificates(errors, caTrustpoint);
		for (CaCertificate certificate : certificates)
		{
			if (certificate != null)
			{
				if (certificate.getAssociatedTrustpoints().isEmpty())
				{
					errors.addErrorEntry("Error", "INVALID-INPUT", "trustpointName", "Mannual non associated trustpoint is required");
					return false;
				}
			}

		}

		return true;
	}

	@Override
	public com.cisco.pdm.rest.model.ObjectType getKind()
	{
		return ObjectType.INSTALL;
	}

	@Override
	public void generateDelete(Vector<ConfigSetting> commands)
	{

	}

	@Override
	public void generateDelta(ConfigObject other, Vector<ConfigSetting> commands)
	{

	}

	public CaTrustpoint getTrustpoint()
	{
		return trustpoint;
	}
}
