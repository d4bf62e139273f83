/*
 * Builds an info overlay button whose text is a fixed HTML help page on the substitution variables
 * allowed in bookmark URLs. The page gives each variable with its meaning, then a table for double
 * authentication, then an example URL. The internal flag adds extra rows for list and dynamic URL
 * variables to the first table. The text is put together once, in static helpers called from the
 * constructor.
 */
package com.cisco.pdm.ui.db;

public class MacroHelpLabel extends InfoOverlayButton
{
    public MacroHelpLabel(boolean isInternal) 
    {
        // The text is built by a static method because instance code cannot run before the
        // superclass constructor.
        super(buildHelpText(isInternal), 2);
        
        this.setOverlayValue(0.0);
        
    }
    
    /**
     * Builds one string starting with "<html>", which Swing components render as HTML rather than
     * plain text.
     */
    private static String buildHelpText(boolean isInternal)
    {
        
        // Each table row has two cells: the variable name in bold, then its meaning. When
        // isInternal is true, the ternary near the end of the first table inserts the rows from
        // getInternalAttributes there; otherwise it inserts a single space. The &nbsp entities
        // indent the sample URL.
        return "<html>" + 
                   "The following variables can be used for substitution in http/https/cifs types " +
                 "of URLs:<br>" +
                   "<table border=\"0\">" +
                     "<tr>" +
                       "<td><b>CSCO_WEBVPN_USERNAME</b></td>" +
                       "<td>username from login page</td>" +
                     "</tr>" +
                     "<tr>" +
                       "<td><b>CSCO_WEBVPN_PASSWORD</b></td>" +
                       "<td>password from login page</td>" +
                     "</tr>" +
                     "<tr>" +
                       "<td><b>CSCO_WEBVPN_INTERNAL_PASSWORD</b>" +
                       "<td>internal password from login page</td>" +
                     "</tr>" +
                     "<tr>" +
                       "<td><b>CSCO_WEBVPN_CONNECTION_PROFILE</b></td>" +
                       "<td>connection profile alias from login page</td>" +
                     "</tr>" +
                     "<tr>" +
                       "<td><b>CSCO_WEBVPN_MACRO1</b></td>" +
                       "<td>Radius-LDAP vendor specific attribute</td>" +
                     "</tr>" +
                     "<tr>" +
                       "<td><b>CSCO_WEBVPN_MACRO2</b></td>" +
                       "<td>Radius-LDAP vendor specific attribute</td>" +
                     "</tr>" +
                       ((isInternal)?getInternalAttributes():" ") +
                   "</table>" +
                 "<br>" +
                 "The following variables can be used if double authentication is enabled " +
                 "in the<br>" +
                 "connection profile:" +
                   "<table border=\"0\">" +
                     "<tr>" +
                       "<td><b>CSCO_WEBVPN_PRIMARY_USERNAME</b></td>" +
                       "<td>primary username</td>" +
                     "</tr>" +
                     "<tr>" +
                       "<td><b>CSCO_WEBVPN_SECONDARY_USERNAME</b></td>" +
                       "<td>secondary username</td>" +
                     "</tr>" +
                     "<tr>" +
                       "<td><b>CSCO_WEBVPN_PRIMARY_PASSWORD</b></td>" +
                       "<td>primary password (for cifs or<br>" +
                       " post-based http(s))</td>" +
                     "</tr>" +
                     "<td><b>CSCO_WEBVPN_SECONDARY_PASSWORD</b></td>" +
                     "<td>secondary password (for cifs or<br>" +
                     " post-based http(s))</td>" +
                   "</tr>" +
                   "</table>" +
                   "<br>" +
                   "For example, the following bookmark will go to the user's home portal:<br>" +
                   "&nbsp &nbsp &nbsp https://server/CSCO_WEBVPN_USERNAME"  +
                 "</html>";
    }
    
    /**
     * Returns the table rows for the list and dynamic URL variables. They are added inside the
     * first table, and only when the label is built for internal use.
     */
    private static String getInternalAttributes()
    {
        return "<tr>" +
                   "<td><b>CSCO_WEBVPN_MACROLIST1</b></td>" +
                   "<td>Radius-LDAP vendor specific attribute representing a list.</td>" +
                 "</tr>" +
                 "<tr>" +
                   "<td><b>CSCO_WEBVPN_MACROLIST2</b></td>" +
                   "<td>Radius-LDAP vendor specific attribute representing a list.</td>" +
                 "</tr>" +
                 "<td><b>CSCO_WEBVPN_DYNAMIC_URL1</b></td>" +
                 "<td>Radius-LDAP vendor specific attribute</td>" +
               "</tr>" +
               "</tr><td><b>CSCO_WEBVPN_DYNAMIC_URL2</b></td>" +
               "<td>Radius-LDAP vendor specific attribute</td>" +
               "</tr>";      
    }
    
}
