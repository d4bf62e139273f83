/*
 * Exports one enrolled trustpoint's identity certificate by running a CLI command while the object
 * is constructed, then keeps the output lines for JSON. The input is a two-element list: the
 * trustpoint name, then a format that is either "PEM" or "PKCS12_" followed by a passphrase. The
 * constructor checks that the trustpoint exists and is enrolled, parses the format, builds a
 * "crypto ca export" command, runs it through the config helper and stores the output from the
 * third line on, dropping empty lines. generateDelete and generateDelta add nothing, so the object
 * produces no configuration changes.
 */
package com.cisco.pdm.rest.certificate;

import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CertificateExport extends ConfigObject
{
	Trustpoint trustpoint = null;
	String certFormat = null;
	String passphrase = null;
	ResponseParser mode;

	/**
	 * Serialized as the JSON array "certificate", one element per non-empty output line.
	 */
	@JsonProperty("certificate")
	List<String> certificateLines = new ArrayList<String>();

	public CertificateExport(List<String> trustpoints) throws ResourceException2
	{
		// Exactly two elements are accepted; any other size raises INVALID-INPUT.
		if (trustpoints.size() == 2)
		{
			trustpoint = (Trustpoint) MainFrameController.currentDevice().getTrustpointRegistry().get(trustpoints.get(0));
			if (trustpoint == null)
			{
				throw new ResourceException2("Trustpoint '" + trustpoints.get(0) + "' does not exist.");
			}

			if (trustpoint != null)
			{
				if (!trustpoint.hasEnrolledIdentity())
				{
					throw new ResourceException2("Trustpoint '" + trustpoints.get(0) + "' not enrolled. Please enroll the trustpoint and try again");
				}
			}

			String certFormatValue = trustpoints.get(1);
			// For example "PEM" and "PKCS12_abc" pass, while "pem" or "DER" are rejected because
			// the test is case-sensitive.
			if (!(isValidFormat(certFormatValue)))
			{
				throw new ResourceException2("Certificate format type must be one of the following." + "'PKCS12_<passphrase>' and 'PEM'");
			}

			if (certFormatValue.startsWith("PKCS12_"))
			{
				certFormat = "PKCS12";

				// After the prefix check the first underscore sits at index 6, so the passphrase
				// is everything after it: "PKCS12_ab_c" gives "ab_c".
				if (certFormatValue.indexOf("_") > 0)
				{
					int indexValue = certFormatValue.indexOf("_", 0);
					try
					{
						// For exactly "PKCS12_" this yields an empty string rather than an
						// exception, and the empty check below rejects it.
						passphrase = certFormatValue.substring(indexValue + 1);
					}
					catch (Exception e)
					{
						throw new ResourceException2("Passphrase is missing in Certificate format, Only space is not allowed");
					}
					if (passphrase == null || passphrase.trim().isEmpty())
					{
						throw new ResourceException2("Passphrase is missing in Certificate format, Passphrase cannot be empty or only sapce");
					}
					// Trimming first means leading or trailing spaces are dropped, while any
					// whitespace or control character inside the passphrase is rejected; the
					// trimmed value is also what goes into the command.
					if (containsWhitespaceOrControl(passphrase.trim()))
					{
						throw new ResourceException2("Spaces and control characters are not allowed in passphrase");
					}
				}
			}
			if (certFormatValue.equals("PEM"))
			{
				certFormat = certFormatValue;
			}

			Vector<ConfigSetting> command = new Vector<ConfigSetting>();
			String cmd = null;
			String cmdValue;
			if (certFormatValue.startsWith("PKCS12_"))
			{
				// For trustpoint "TP1" and passphrase "abc" this builds "crypto ca export TP1
				// pkcs12 abc".
				cmdValue = "crypto ca export " + trustpoint.getTrustpointName() + " pkcs12 " + passphrase.trim();
			}
			else
			{
				// Only "PEM" reaches this branch, giving for example "crypto ca export TP1
				// identity-certificate".
				cmdValue = "crypto ca export " + trustpoint.getTrustpointName() + " identity-certificate";
			}
			mode = ResponseParser.NONE;

			// The returned string is the full CLI output that the loop below parses, so building
			// the object issues the command on the device.
			String tmpCertificate = MainFrameController.getConfigHelper().executeFull(cmd, cmdValue, true, null, null, true, true);

			// the first two lines of the CLI output are skipped
			String tmpArray[] = tmpCertificate.split("\r\n|\r|\n");
			// If the output has fewer than three lines, the certificate list stays empty.
			for (int i = 2; i < tmpArray.length; i++)
			{
				if (!(tmpArray[i].isEmpty()))
				{
					certificateLines.add(tmpArray[i]);
				}
			}
		}
		else
		{
			throw new ResourceException2("INVALID-INPUT");
		}
	}

	@JsonProperty("certificate")
	public List<String> getCertificate()
	{
		return certificateLines;
	}

	@Override
	public void generateDelete(Vector<ConfigSetting> commands)
	{

	}

	@Override
	public void generateDelta(ConfigObject other, Vector<ConfigSetting> commands)
	{
	}

	@Override
	public ObjectType getKind()
	{
		return ObjectType.UNKNOWN;
	}

	/**
	 * Only the prefix is tested, so a bare "PKCS12_" passes here and is caught later by the
	 * passphrase checks.
	 */
	public boolean isValidFormat(String s)
	{
		if (!s.startsWith("PKCS12_") && !s.equals("PEM"))
		{
			return false;
		}
		return true;
	}

	/**
	 * isSpaceChar adds Unicode spaces such as U+00A0 that isWhitespace excludes, and isISOControl
	 * adds C0 and C1 control characters.
	 */
	private static boolean containsWhitespaceOrControl(String s)
	{
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (Character.isWhitespace(c) || Character.isISOControl(c) || Character.isSpaceChar(c))
			{
				return true;
			}
		}
		return false;
	}

}
