/*
 * Response filter that turns any device output line containing the ACL re-partition reboot notice
 * into a CliException; null or empty lines become null and all other lines pass unchanged.
 */
package com.cisco.pdm.pdmdata;

class CliErrorFilter implements ResponseParser {

    private static final String REBOOT_MESSAGE = "It will not take affect until you save the configuration and reboot";

    @Override
    public String filter(String line) throws CliException {
        if(line == null || line.length() == 0)
            return null;
        if(line.indexOf(REBOOT_MESSAGE) >= 0) {
            throw new CliException("'Resource acl-partition' command leads to re-partitioning of ACL Memory. It will not take effect until you save the configuration and reboot.", 0);
        }
        return line;
    }
}
