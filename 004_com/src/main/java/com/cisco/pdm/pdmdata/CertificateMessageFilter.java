/*
 * Turns lines of certificate command output into dialog messages. The branches are tried in order,
 * and only the first matching pattern acts. Import success and some failure texts open a dialog
 * with their own wording, while other listed failures show the line itself. The Default-RSA-Key
 * warning and error are dropped. A line that gets a dialog returns null; an unmatched line
 * containing "ERROR" or "Error" is returned unchanged, and anything else returns null.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.PromptDialog;

public class CertificateMessageFilter implements OutputFilter {

	public String filter(String aLine) {
		if ((aLine == null || aLine.length() == 0)) {
			return null;
		}

		final String osentErrPat = "ERROR";
		final String sentWarnPat = "WARNING: Identical public key already exists";
		final String keypairPat = "ERROR: A keypair named";
		final String importKeyFailPat = "Import PKCS12 operation failed";
		final String importKeyGoodPat = "Import PKCS12 operation completed successfully";
		final String writeCACertGoodPat = "INFO: Creating trustpoints for CAs higher in the hierarchy.";

		final String errMsgTag2 = "Failed to export trustpoint to PKCS12 format";
		final String errMsgTag3 = "Fingerprints do not match";
		final String errMsgTag4 = "Error in saving certificate";
		final String errMsgTag5 = "receiving Certificate Authority certificate: status = FAIL";
		final String errMsgTag6 = "Error in connection to Certificate Authority";

		final String errMsgTag7 = "Received General Purpose certificate for signature keypair";

		final String errMsgTag8 = "Failed to parse or verify imported certificate";
		final String retMsgTag2 = "Certificate successfully imported";

		final String errMsgTag9 = "ERROR: Signature public key not found - Abort.";
		final String errMsgTag10 = "ERROR: Failed to process certificate.";
		// The &lt; and &gt; entities are matched literally, as they appear in the text.
		final String errMsgTag11 = "WARNING: You already have RSA keys defined named &lt;Default-RSA-Key&gt;.";
		final String errMsgTag12 = "ERROR: Failed to create new RSA keys named &lt;Default-RSA-Key&gt;";

		// This is checked first, so a line that reports import success wins over any failure tag
		// it also contains. Such a line can hold several output lines joined by newlines.
		if (aLine.indexOf(importKeyGoodPat) >= 0) {
			String msgPrefix = "";
			String msgSuffix = "";
			String msg =
				"Created trustpoints for CAs higher in the hierarchy as the CA certificate was not self-signed.";
			final String PREFIX = "WARNING: ";
			if ((aLine.indexOf(writeCACertGoodPat) >= 0)) {
				msgPrefix = msg + "\n";
			}

			if (aLine.indexOf(sentWarnPat) >= 0) {
				int warnIdx = aLine.indexOf(PREFIX);
				// 10 is the newline character; the warning text is taken up to the line break that
				// follows it, or to the end of the line when there is none.
				int warnIdxSuffix = aLine.indexOf(10, aLine.indexOf(PREFIX));
				if (warnIdxSuffix < 0) {
					warnIdxSuffix = aLine.length();
				}
				// Takes the text after the first "WARNING: " prefix, so "WARNING: Identical public
				// key already exists\nX" gives "Identical public key already exists".
				msgSuffix = aLine.substring(warnIdx + PREFIX.length(), warnIdxSuffix);
				msgSuffix = msgSuffix + "\n";
			}
			// With both the trustpoint notice and the warning present, the message is the
			// created-trustpoint sentence, then the warning text, then the success sentence, each
			// on its own line.
			msg = msgPrefix + msgSuffix + importKeyGoodPat + ".";
			PromptDialog.displayMessage(CliContext.getFrame(), msg, 0);
		}
		else if (aLine.indexOf(importKeyFailPat) >= 0) {
			PromptDialog.displayMessage(CliContext.getFrame(), aLine, 2);
		}
		else if (aLine.indexOf(errMsgTag5) >= 0) {
			PromptDialog.displayMessage(
				CliContext.getFrame(),
				"Error in receiving certificate from Certificate Authority.",
				2);
		}
		else if (aLine.indexOf(errMsgTag6) >= 0) {
			String errMsg = errMsgTag6 + ".";
			PromptDialog.displayMessage(CliContext.getFrame(), errMsg, 2);
		}
		else if (aLine.indexOf(errMsgTag9) >= 0) {
			String errMsg =
				"The selected trustpoint does not have a valid key pair configuration. "
					+ "Please configure a key pair for the trustpoint and try again.";
			PromptDialog.displayMessage(CliContext.getFrame(), errMsg, 2);
		}
		else if (
			aLine.indexOf(errMsgTag11) >= 0 || aLine.indexOf(errMsgTag12) >= 0) {
			// ignored.
		}
		else if (aLine.indexOf(errMsgTag7) >= 0) {
			// Lines with the Default-RSA-Key warning or error were already consumed by the empty
			// branch above; they return null without a dialog.
			String errMsg = errMsgTag7 + ".\n" + " Certificate import failed.";

			PromptDialog.displayMessage(CliContext.getFrame(), errMsg, 2);
		}
		else if (
			aLine.indexOf(errMsgTag2) >= 0
				|| aLine.indexOf(errMsgTag3) >= 0
				|| aLine.indexOf(errMsgTag4) >= 0
				|| aLine.indexOf(errMsgTag8) >= 0
				|| aLine.indexOf(errMsgTag10) >= 0) {
			String errMsg = aLine.trim();

			// Put the error text on its own paragraph when it follows other text on the same line.
			if (errMsg.indexOf(osentErrPat) > 0) {
				// This runs only when "ERROR" is not at the start. For example, "Saving ERROR:
				// Failed to process certificate." becomes "Saving \n\nERROR: Failed to process
				// certificate.". The newline check uses the trimmed text, but the split uses the
				// untrimmed line.
				String tmpLine = errMsg.substring(0, errMsg.indexOf(osentErrPat));
				if (tmpLine.indexOf("\n") == -1) {
					tmpLine = aLine.substring(0, aLine.indexOf(osentErrPat));
					errMsg = tmpLine + "\n\n" + aLine.substring(aLine.indexOf(osentErrPat));
				}
			}
			PromptDialog.displayMessage(CliContext.getFrame(), errMsg, 2);
		}
		else if (aLine.indexOf(retMsgTag2) >= 0) {
			// The error tags are tested before this one, so a line that also carries one of them
			// shows the error instead.
			String msg = "Certificate import succeeded.";
			PromptDialog.displayMessage(CliContext.getFrame(), msg, 0);
		}

		else if ((aLine.indexOf(osentErrPat) >= 0) || (aLine.indexOf("Error") >= 0)) {
			// Unmatched lines that still look like errors go back to the caller instead of opening
			// a dialog.
			return aLine;
		}
		return null;
	}
}
