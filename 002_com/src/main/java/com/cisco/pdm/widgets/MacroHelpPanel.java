/*
 * Builds a fixed HTML help text listing the substitution variables that can be used in bookmark
 * URLs, and shows it in an always-on notice panel. The constructor flag decides whether four extra
 * list and dynamic-URL variables are added to the first table.
 */
package com.cisco.pdm.widgets;

public class MacroHelpPanel extends AlwaysOnNoticePanel {

    public MacroHelpPanel(boolean rfc2865) {
        // The text comes from a static helper because no instance code can run before the
        // superclass constructor does. The second argument is passed through unchanged.
        super(buildHelpText(rfc2865), 2);
        setWeight(0.0);
    }

    private static String buildHelpText(boolean rfc2865) {
        // When the flag is false, a single space goes in instead, so the first table ends after
        // the MACRO2 row.
        String rfcText = rfc2865 ? "<tr><td><b>CSCO_WEBVPN_MACROLIST1</b></td><td>Radius-LDAP vendor specific attribute" +
                " representing a list.</td></tr><tr><td><b>CSCO_WEBVPN_MACROLIST2</b></td><td>Radius-LDAP vendor specific " +
                "attribute representing a list.</td></tr><td><b>CSCO_WEBVPN_DYNAMIC_URL1</b></td><td>Radius-LDAP vendor " +
                "specific attribute</td></tr></tr><td><b>CSCO_WEBVPN_DYNAMIC_URL2</b></td><td>Radius-LDAP vendor specific" +
                " attribute</td></tr>" : " ";
        // Swing renders the string as HTML because it begins with the html tag. The table rows
        // pair each variable name in bold with a short description, and the closing example shows
        // a variable used in a URL path.
        return "<html>The following variables can be used for substitution in http/https/cifs types of URLs:<br><table " +
                "border=\"0\"><tr><td><b>CSCO_WEBVPN_USERNAME</b></td><td>username from login page</td></tr><tr><td><b>" +
                "CSCO_WEBVPN_PASSWORD</b></td><td>password from login page</td></tr><tr><td><b>CSCO_WEBVPN_INTERNAL_" +
                "PASSWORD</b><td>internal password from login page</td></tr><tr><td><b>CSCO_WEBVPN_CONNECTION_PROFILE" +
                "</b></td><td>connection profile alias from login page</td></tr><tr><td><b>CSCO_WEBVPN_MACRO1</b></td>" +
                "<td>Radius-LDAP vendor specific attribute</td></tr><tr><td><b>CSCO_WEBVPN_MACRO2</b></td><td>Radius-LDAP" +
                " vendor specific attribute</td></tr>" + rfcText + "</table><br>The following variables can be used if double " +
                "authentication is enabled in the<br>connection profile:<table border=\"0\"><tr><td><b>CSCO_WEBVPN_PRIMARY_USERNAME</b></td>" +
                "<td>primary username</td></tr><tr><td><b>CSCO_WEBVPN_SECONDARY_USERNAME</b></td><td>secondary username</" +
                "td></tr><tr><td><b>CSCO_WEBVPN_PRIMARY_PASSWORD</b></td><td>primary password (for cifs or<br> post-based " +
                "http(s))</td></tr><td><b>CSCO_WEBVPN_SECONDARY_PASSWORD</b></td><td>secondary password (for cifs or<br>" +
                " post-based http(s))</td></tr></table><br>For example, the following bookmark will go to the user's home " +
                "portal:<br>&nbsp &nbsp &nbsp https://server/CSCO_WEBVPN_USERNAME</html>";
    }
}
