/*
 * Screens CLI output from NAT commands: empty output and known informational messages are dropped,
 * overlap warnings are raised as a CliException with a severity of 1, and any other text is
 * returned unchanged.
 */
package com.cisco.pdm.pdmdata;

public class NatOverlapWarningFilter implements ResponseParser
{

    public NatOverlapWarningFilter() {
    }


    @Override
    public String filter(String output) throws CliException {
        if (output == null || output.equals(""))
        	return null;
        // indexOf must be greater than 0, so these phrases are dropped only when they appear after
        // the first character.
        if (output.indexOf(" will be non-translated") > 0 ||
        	output.indexOf(" will be identity translated") > 0 ||
        	output.indexOf("Configuration with id 0 ") > 0)
        	return null;
        if (output.indexOf("overlapped/redundant with") >= 0) {
        	String message = "Your address tranlsation rules have an address overlap. "
        					+ "This will work but it would make more sense to have non-"
        					+ "overlapping addresses: " + "   " + output;
        	throw new CliException(message, "Warning - Overlap/redundant NAT", 1);
        }
		return output;
    }

}
