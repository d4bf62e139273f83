/*
 * Classifies a device's reply to a certificate command by searching it for known message texts, in
 * a fixed order where the first match wins. Depending on the match, filter returns null, returns
 * the raw reply or a fixed text, shows the reply in a dialog, or throws a CliException carrying
 * the text for the user. The outcome also depends on two outside conditions: whether the current
 * device has capability 496, and whether Log reports API mode.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;

/**
 * 
 * TRUST CERTIFICATE Verify the response for certificate operation
 *
 */

class CertificateResponseParser implements ResponseParser {
	/**
	 * Checks a device response to a certificate operation.
	 * 
	 * @param buf
	 *            incoming response message
	 * @return null if nothing needs to be reported, otherwise the response
	 *         message to report
	 * @throws CliException
	 *             carrying the message to show to the user
	 */
	@Override
	public String filter(String buf) throws CliException {
		final String ERROR = "ERROR";
	 	final String importPemFailMsg = "Import PKCS12 operation failed";
		final String warnTrustPointMsg = "WARNING: CA certificates can be used to validate VPN connections,by default.  Please adjust the validation-usage of this trustpoint to limit the validation scope, if necessary";
		final String warnTrustPointMsg2 = "WARNING: CA certificates can be used to";
		final String SUCCESS_IMPORT_MSG = "Import PKCS12 operation completed successfully";
		final String IGNORE_MSG = "INFO: Creating trustpoints for CAs higher in the hierarchy.";
		final String FAIL_EXPORT_MSG = "Failed to export trustpoint to PKCS12 format";
		final String FINGERPRINT_MISMATCH = "Fingerprints do not match";
		final String FAILED_WRITE_MSG = "Error in saving certificate";
		final String FAILED_RECEIVE_CA_CERT ="receiving Certificate Authority certificate: status = FAIL";
		final String CONNECTION_WITH_CA_ERROR = "Error in connection to Certificate Authority";
		final String GENERAL_PURPOSE_CERT_MSG = "Received General Purpose certificate for signature keypair";
		final String FAILED_IMPORT_MSG = "Failed to parse or verify imported certificate"; 
		final String SUCCESS_CERT_IMPORT="Certificate successfully imported";
		final String SIGNKEY_MISSING_MSG="ERROR: Signature public key not found - Abort.";
		final String FAILED_NEW_CERT_MSG = "ERROR: Failed to process certificate.";
		final String RSA_KEY_EXISTS_MSG="WARNING: You already have RSA keys defined named &lt;Default-RSA-Key&gt;.";
		final String FAILED_CREATE_KEYS= "ERROR: Failed to create new RSA keys named &lt;Default-RSA-Key&gt;";
		final String MUST_AUTHENTICATE_MSG = "ERROR: You must authenticate the Certificate Authority before";
		final String INITIATE_ENROLL_MSG = "Initiating certificate enrollment" ;
		final String CA_TRUSTPOINT_ACCEPT_MSG = "Trustpoint CA certificate accepted";
		final String CERT_REQ_SENT_MSG = "Certificate request sent to Certificate Authority";
		final String START_CERT_MSG = "Start certificate enrollment";
		final String ERROR_MSG_WEAK_CRYPTO = "ERROR: Import failed due to weak crypto characteristics";
		final String ERROR_MSG_48_ = "WARNING: The CA Certificate in trust point";

		// Returning early here keeps every later indexOf call off a null reference.
		if ((buf == null) || (buf.length() == 0)) {
			return null;
		}

		// Success is tested before any failure text, so a reply holding both is treated as a
		// successful import.
		if (buf.indexOf(SUCCESS_IMPORT_MSG) >= 0) {
			String resultMsg = "";
			String caTrustPointInHierarchyMsg = "Created trustpoints for CAs higher in the hierarchy as the CA certificate was not self-signed.";
			if (buf.indexOf(IGNORE_MSG) >= 0) {
				resultMsg = caTrustPointInHierarchyMsg + "\n";
			}
			// The long trustpoint warning is added only when the current device reports capability
			// 496 and the reply holds the shorter warning prefix.
			if((MainFrameController.currentDevice()).hasCapability(496)) {
			if (buf.indexOf(warnTrustPointMsg2) >= 0) {
				resultMsg += warnTrustPointMsg + "\n";
			}
			}
			resultMsg += SUCCESS_IMPORT_MSG + ".";
			// When this warning is present, the whole reply goes to a dialog instead of being
			// thrown, and control falls through to the final return null.
			if(buf.contains(ERROR_MSG_48_)) {
				MessageDialogs.showMessage(buf, 1);

			}else {
			throw new CliException(resultMsg, 0);
			}
		} else if (buf.indexOf(importPemFailMsg) >= 0) {
			// Import PKCS12 operation failed
			if(buf.contains(ERROR_MSG_WEAK_CRYPTO)) {
				// A weak-crypto failure is shown in a dialog and the method then returns null; any
				// other import failure is thrown with the raw reply.
				MessageDialogs.showMessage(buf, 2);

			}else {
			throw new CliException(buf);}
			
		} else if (buf.indexOf(FAILED_RECEIVE_CA_CERT) >= 0) {  //Failed fetching certificate	
			final String ENROLL_FAIL = "Error in receiving certificate from Certificate Authority.";
			// In API mode the fixed text is returned rather than thrown, so the caller receives it
			// as an ordinary result.
			if (Log.isApiMode()) {
				return ENROLL_FAIL;
			}
			throw new CliException(ENROLL_FAIL);
		} else if (buf.indexOf(MUST_AUTHENTICATE_MSG) >= 0) {
    		// User must authenticate the CA trustpoint before enrolling with it.
		        throw new CliException("ERROR: You must authenticate the Certificate Authority before you can " +
		        		"enroll with it.", 0);
		        
		} else if (buf.indexOf(CONNECTION_WITH_CA_ERROR) >=0) {
			
			throw new CliException(buf);
		} else if(buf.indexOf(SIGNKEY_MISSING_MSG) >= 0){
			throw new CliException("The selected trustpoint does not have a valid key pair configuration. Please configure a key pair for "
					+ "the trustpoint and try again.");
		} else if ((buf.indexOf(RSA_KEY_EXISTS_MSG) >= 0) || 
				(buf.indexOf(FAILED_CREATE_KEYS) >= 0)) {
			// Either of these key messages makes the method return null, so nothing is reported
			// for them.
			return null;
		} else if (buf.indexOf(GENERAL_PURPOSE_CERT_MSG)>=0) {
			String Msg="Certificate import failed."; 
				Msg = GENERAL_PURPOSE_CERT_MSG + ".\n " +Msg;
				throw new CliException(Msg);
		} else if ((buf.indexOf(FAIL_EXPORT_MSG) >= 0)
				|| (buf.indexOf(FINGERPRINT_MISMATCH) >= 0)
				|| (buf.indexOf(FAILED_WRITE_MSG) >=0 )
				|| buf.indexOf(FAILED_IMPORT_MSG) >= 0
				|| buf.indexOf(FAILED_NEW_CERT_MSG) >= 0) {

			// Error messages needs separating line.
			// When a line contain all the data to print, up to a /n then a
			// line with error data.
			// append a /n to separate the data.
			String fullErrorMsg = buf.trim();
			String errorPart1;
			String errorPart2;
			// A blank line is inserted only when "ERROR" comes after some text on the same first
			// line. For example, "Fingerprints do not match ERROR: x" becomes "Fingerprints do not
			// match " plus "\n\n" plus "ERROR: x". The test uses the trimmed text, but the split
			// is taken from the untrimmed buf.
			if ((fullErrorMsg.indexOf(ERROR) > 0)
					&& (fullErrorMsg.substring(0, fullErrorMsg.indexOf(ERROR))
							.indexOf("\n") == -1)) {
				errorPart1 = buf.substring(0, buf.indexOf(ERROR));
				errorPart2 = buf.substring(buf.indexOf(ERROR));
				fullErrorMsg = errorPart1 + "\n\n"
						+ errorPart2;
			}

			throw new CliException(fullErrorMsg);
		} else if (buf.indexOf(SUCCESS_CERT_IMPORT)>=0) {
			throw new CliException("Certificate import succeeded.", 0);
		} else if ((buf.indexOf(ERROR) >= 0 ) || buf.indexOf("Error") >= 0) {
			return buf;
		} else {
           if (Log.isApiMode()) {
    	    	// This check applies only in API mode; it replaces the CSR text with instructions
    	    	// for fetching it.
    	    	if (buf.indexOf("Certificate Request follows:") >= 0) {
    	    		throw new CliException("Download the CSR using the </api/certificate/identity/csr> and have it signed by a CA.");
    	    	}
           }
                if (buf.indexOf(INITIATE_ENROLL_MSG) >= 0) {
		            throw new CliException(INITIATE_ENROLL_MSG, 0);
                }
			    if (buf.indexOf(CA_TRUSTPOINT_ACCEPT_MSG) >= 0) {
                	String cli_trustpointAccept = buf.toString();
			        // The message starts at index 1 and ends just before "WARNING:" if that
			        // appears beyond index 1; otherwise it ends one character short of the end.
			        // For example, "\nTrustpoint CA certificate accepted.\n" gives "Trustpoint CA
			        // certificate accepted." once trimmed.
			        int endIndex = cli_trustpointAccept.indexOf("WARNING:") > 1 ? cli_trustpointAccept.indexOf("WARNING:"): cli_trustpointAccept.length() - 1 ;
                    throw new CliException(cli_trustpointAccept.substring(1, endIndex).trim(), 0);
			    }
                if (buf.indexOf(CERT_REQ_SENT_MSG) >= 0) {
                	String cli_CertReq = buf.toString().trim();
                    throw new CliException(cli_CertReq, 0);
    			}
                if (buf.indexOf(START_CERT_MSG) >= 0) {
                    throw new CliException(START_CERT_MSG, 0);
                }
        }
		// This line is reached when nothing matched, or after a dialog was shown in one of the
		// branches above.
		return null;
	}
}
