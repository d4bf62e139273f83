/*
 * Produces a certificate signing request for a named trustpoint, and all the work happens inside
 * the constructor. It checks that the trustpoint exists, has no enrolled identity and has a name
 * free of whitespace and control characters. It then runs an enroll command through the config
 * helper and keeps the PEM lines of the output. Any failure becomes a ResourceException2 with a
 * message for the client; the csr list is the only data exposed.
 */
package com.cisco.pdm.rest.certificate;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

@JsonIgnoreProperties({"selfLink", "objectId", "kind"})
public class CsrRequest extends ConfigObject {
    // PEM lines of the request, with the BEGIN marker first and the END marker last; the list
    // stays empty when the output has no BEGIN marker.
    private List<String> csrLines;
    private Trustpoint trustPoint;

    public CsrRequest(String input) throws ResourceException2 {
        this.csrLines = new ArrayList<String>();
        this.trustPoint = (Trustpoint) MainFrameController.currentDevice().getTrustpointRegistry()
                .getObject(input);
        if (this.trustPoint == null) {
            throw new ResourceException2(
                    "Trustpoint '" + input + "' does not exist.");
        }
        if (this.trustPoint != null && this.trustPoint.hasEnrolledIdentity()) {
            throw new ResourceException2(
                    "You cannot get csr for this trustpoint since it is already enrolled.");
        }
        // The name goes verbatim into the command text, so whitespace or control characters would
        // change the words of the command.
        if (!isValidTrustpointName(input)) {
            throw new ResourceException2("Invalid trustpoint name.");
        }
        String cmd = this.buildEnrollCommand(input);
        String stringCsr = runCommand(cmd);
        if (isEmptyString(stringCsr)) {
            throw new ResourceException2("Trustpoint does not have csr.");
        }
        // The first ERROR: message, up to its line feed (char 10) or the end of the output,
        // becomes the exception text; for example, output "x", "ERROR: bad", "more" on three lines
        // yields "ERROR: bad".
        if (stringCsr.indexOf("ERROR:") >= 0) {
            int errIndex = stringCsr.indexOf("ERROR:");
            int lineEnd = stringCsr.indexOf(10, errIndex);
            throw new ResourceException2(stringCsr.substring(errIndex,
                    lineEnd >= 0 ? lineEnd : stringCsr.length()));
        }
        final int indx1 = stringCsr.indexOf("-----BEGIN CERTIFICATE REQUEST-----");
        if (indx1 == -1) {
            // With no BEGIN marker and no error, the object is complete with an empty csr list.
            return;
        }
        // The split accepts CRLF, CR or LF and drops trailing empty strings. Every token but the
        // last is kept, then a fixed END line is appended, so output lines BEGIN, AAA, BBB, END
        // give those same four lines.
        final String[] tokens = stringCsr.substring(indx1).split("\r\n|\r|\n");
        for (int i = 0; i < tokens.length - 1; ++i) {
            this.csrLines.add(tokens[i]);
        }
        this.csrLines.add("-----END CERTIFICATE REQUEST-----");
    }

    @JsonProperty("csr")
    public List<String> getCsr() {
        return this.csrLines;
    }

    public String buildEnrollCommand(String name) {
        return "crypto ca enroll " + name + " noconfirm";
    }

    private static boolean isValidTrustpointName(String name) {
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isWhitespace(c) || Character.isISOControl(c)) {
                return false;
            }
        }
        return true;
    }

    // An exception is reported as the enrollment's failure.
    public static String runCommand(String cmd) throws ResourceException2 {
        try {
            return MainFrameController.getConfigHelper().handle(cmd);
        } catch (Exception ex) {
            throw new ResourceException2("Enrollment command failed: " + ex);
        }
    }

    @Override
    public void generateDelta(ConfigObject cleanConfig, Vector<ConfigSetting> commands) {
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> commands) {
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.REQUEST_CSR;
    }
}
