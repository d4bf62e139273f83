package com.cisco.pdm.pdmdata;

// Output filter that drops DHCP relay warning lines and empty lines.

class DhcpWarningFilter implements OutputFilter {

    public String filter(String input) {
        // Returning null drops the line. Null and empty input are both dropped.
        if(input == null || input.length() <= 0) return null;
        if(input.startsWith("DHCPRA:Warning")) return null;
        else return input;
    }

}
