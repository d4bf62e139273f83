/*
 * Turns a device response into an error or a filtered string: the maximum-session warning becomes
 * a CliException with a reboot notice, other responses starting with "INFO: " or "WARNING:" become
 * null, and any other text is returned.
 */
package com.cisco.pdm.pdmdata;

class AsaWarningFilter implements ResponseParser{
    @Override
    public String filter(String response) throws CliException {
        if (response!=null) {
            if (response.startsWith("WARNING: The new maximum-session limit will take effect")) {
                String message = "The new maximum session limit will take effect after a reboot.";
                if (response.contains("Failover Detected"))
                    message += "\nThis ASA is configured for failover. Please remember to reboot both devices in the failover set. This can be done with zero downtime by rebooting one at a time.";
                throw new CliException(message, 0);
            } else {
                //get rid of the leading \n
                if(response.startsWith("\n"))
                    response = response.substring(1);
                // This test runs after the newline strip, so "\nINFO: x" also gives null. Any
                // other response is returned without its leading newline.
                if (response.startsWith("INFO: ") || response.startsWith("WARNING:"))
                    return null;
            }
        }
        return response;
    }
}
