/*
 * Passes CLI output lines through unchanged unless a line contains one of five license reservation
 * prompts or error texts. In that case it throws a CliException carrying the line with newlines
 * turned into spaces. A null line comes back as null.
 */
package com.cisco.pdm.pdmdata;

/**
 * Turns license reservation prompts and errors in CLI output into a {@link CliException}.
 *
 */

class LicenseErrorFilter implements ResponseParser {

    String requestCodePrompt = "Enter this request code in the Cisco Smart Software Manager portal:";

    String notInstalledMessage = "Authorization code not installed";

    String parseErrorMessage = "Error: Failed to parse reservation authorization code";

    /**
     * Ends in a newline, so it matches only lines that still contain that newline.
     */
    String badInputMessage = "Error: Bad input parameter\n";

    String returnCodePrompt = "Enter this return code in Cisco Smart Software Manager portal:";

    @Override
    public String filter(String line) throws CliException {
        if (null != line && (line.indexOf(requestCodePrompt) >= 0 || line.indexOf(notInstalledMessage) >= 0 || line.indexOf(parseErrorMessage) >= 0
                || line.indexOf(badInputMessage) >= 0 || line.indexOf(returnCodePrompt) >= 0)) {
            throw new CliException(line.replace("\n", " "));
        }
        return line;
    }
}
