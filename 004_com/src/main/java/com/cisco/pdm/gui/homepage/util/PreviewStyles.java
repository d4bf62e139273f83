/*
 * Produces the head element for the preview pages: a title, two meta tags asking browsers not to
 * cache, and a style sheet whose CSS classes take their rules from the style strings of a
 * WebVpnCustomization's named items. buildPreviewHead looks up 28 item styles in a fixed order and
 * fills them into the template with MessageFormat. LoginPageBuilder puts the result at the top of
 * its login page, so class names used there must keep matching the ones defined here. On any
 * exception the head comes back empty.
 */
package com.cisco.pdm.gui.homepage.util;

import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization;

import java.text.MessageFormat;

public class PreviewStyles {
    
    /**
     * Literal CSS braces are written '{' and '}' because MessageFormat reads an unquoted brace as
     * the start of a placeholder; the quotes are removed on output. Placeholders run from {0} to
     * {27}. The border and button classes of the web-applications, browse-networks and
     * application-access sections, and DIALOG_PROMPT and DIALOG_BUTTON, have fixed rules that no
     * customization item changes.
     */
    private static final String STYLE_TEMPLATE = "<HEAD><TITLE> Preview Page </TITLE>"
            + "<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\"> "
            + "<META HTTP-EQUIV=\"Expires\" CONTENT=\"-1\"> "
            + "<STYLE type=text/css>"
            + ".TITLE '{' {0} '}'"
            + ".USERNAME_PROMPT '{' {1} '}'"
            + ".PASSWORD_PROMPT '{' {2} '}'"
            + ".GROUP_PROMPT '{' {3} '}'"
            + ".LOGIN_BUTTON '{' {4} '}'"
            + ".CLEAR_BUTTON '{' {5} '}'"
            + ".LOGIN_TITLE '{' {6} '}'"
            + ".LOGIN_MESSAGE '{' {7} '}'"
            + ".LOGOUT_TITLE '{' {8} '}'"
            + ".LOGOUT_MESSAGE '{' {9} '}'"
            + ".WEB_APPLICATIONS_TITLE '{' {10} '}'"
            + ".WEB_APPLICATIONS_MESSAGE '{' {11} '}'"
            + ".WEB_APPLICATIONS_DROPDOWN '{' {12} '}'"
            + ".WEB_APPLICATIONS_BORDER '{' BACKGROUND-COLOR: #99cccc; BORDER-BOTTOM: white 1px solid;"
            + " BORDER-LEFT: white 1px solid; BORDER-RIGHT: white 1px solid; BORDER-TOP: white 1px solid '}'"
            + ".WEB_APPLICATIONS_BUTTON '{' BACKGROUND-COLOR: #ffffcc; BORDER-BOTTOM: black 1px solid;"
            + " BORDER-LEFT: black 1px solid; BORDER-RIGHT: black 1px solid; BORDER-TOP: black 1px solid; COLOR:"
            + " #669999; FONT-SIZE: 80%; FONT-WEIGHT: bold '}'"
            + ".BROWSE_NETWORKS_TITLE '{' {13} '}'"
			+ ".BROWSE_NETWORKS_MESSAGE '{' {14} '}'"
			+ ".BROWSE_NETWORKS_DROPDOWN '{' {15} '}'"
			+ ".BROWSE_NETWORKS_BORDER '{' BACKGROUND-COLOR: #99cccc; BORDER-BOTTOM: white 1px solid;"
			+ " BORDER-LEFT: white 1px solid; BORDER-RIGHT: white 1px solid; BORDER-TOP: white 1px solid '}'"
			+ ".BROWSE_NETWORKS_BUTTON '{' BACKGROUND-COLOR: #ffffcc; BORDER-BOTTOM: black 1px solid;"
			+ " BORDER-LEFT: black 1px solid; BORDER-RIGHT: black 1px solid; BORDER-TOP: black 1px solid; COLOR:"
			+ " #669999; FONT-SIZE: 80%; FONT-WEIGHT: bold '}'"
			+ ".APPLICATION_ACCESS_TITLE '{' {16} '}'"
			+ ".APPLICATION_ACCESS_MESSAGE '{' {17} '}'"
			+ ".APPLICATION_ACCESS_WINDOW '{' {18} '}'"
			+ ".APPLICATION_ACCESS_BORDER '{' BACKGROUND-COLOR: #99cccc; BORDER-BOTTOM: white 1px solid;"
			+ " BORDER-LEFT: white 1px solid; BORDER-RIGHT: white 1px solid; BORDER-TOP: white 1px solid '}'"
			+ ".APPLICATION_ACCESS_BUTTON '{' BACKGROUND-COLOR: #ffffcc; BORDER-BOTTOM: black 1px solid;"
			+ " BORDER-LEFT: black 1px solid; BORDER-RIGHT: black 1px solid; BORDER-TOP: black 1px solid; COLOR:"
			+ " #669999; FONT-SIZE: 80%; FONT-WEIGHT: bold '}'"
			+ ".WEB_BOOKMARKS_LINK '{' {19} '}'"
			+ ".WEB_BOOKMARKS_TITLE '{' {20} '}'"
			+ ".FILE_BOOKMARKS_LINK '{' {21} '}'"
			+ ".FILE_BOOKMARKS_TITLE '{' {22} '}'"
			+ ".PAGE '{' {23} '}'"
			+ ".BORDER '{' {24} '}'"      
			+ ".DIALOG_TITLE '{' {25} '}'"
			+ ".DIALOG_MESSAGE '{' {26} '}'"
			+ ".DIALOG_BORDER '{' {27} '}'"
			+ ".DIALOG_PROMPT '{' FONT-WEIGHT: bold; TEXT-ALIGN: right '}'"
			+ ".DIALOG_BUTTON '{' TEXT-ALIGN: center '}'"
            + "</STYLE></HEAD>";

    public static String buildPreviewHead(WebVpnCustomization obj) {
        // The array size matches the 28 placeholders, and each lookup must stay in placeholder
        // order: slot k fills {k}. For example args[6], the login-title style, becomes the rule
        // body of .LOGIN_TITLE.
        String[] args = new String[28];
        String html = STYLE_TEMPLATE;
        int index = 0;
        
        try {
            args[index++] = obj.getItem("title").getStyle();
            args[index++] = obj.getItem("username-prompt").getStyle();
            args[index++] = obj.getItem("password-prompt").getStyle();
            args[index++] = obj.getItem("group-prompt").getStyle();
            args[index++] = obj.getItem("login-button").getStyle();
            args[index++] = obj.getItem("clear-button").getStyle();
            args[index++] = obj.getItem("login-title").getStyle();
            args[index++] = obj.getItem("login-message").getStyle();
            args[index++] = obj.getItem("logout-title").getStyle();
            args[index++] = obj.getItem("logout-message").getStyle();
            // From here on some item keys hold a space, such as "web-applications title", so
            // lookups must match that spelling exactly.
            args[index++] = obj.getItem("web-applications title").getStyle();
            args[index++] = obj.getItem("web-applications message").getStyle();
            args[index++] = obj.getItem("web-applications dropdown").getStyle();
            args[index++] = obj.getItem("browse-network title").getStyle();
            args[index++] = obj.getItem("browse-network message").getStyle();
            args[index++] = obj.getItem("browse-network dropdown").getStyle();
            args[index++] = obj.getItem("application-access title").getStyle();
            args[index++] = obj.getItem("application-access message").getStyle();
            args[index++] = obj.getItem("application-access window").getStyle();
            args[index++] = obj.getItem("web-bookmarks link").getStyle();
            args[index++] = obj.getItem("web-bookmarks title").getStyle();
            args[index++] = obj.getItem("file-bookmarks link").getStyle();
            args[index++] = obj.getItem("file-bookmarks title").getStyle();
            // Slot 23 is {23}, the rule body of .PAGE, and slot 24 is {24}, the rule body of
            // .BORDER.
            args[index++] = obj.getItem("page").getStyle();
            args[index++] = obj.getItem("border").getStyle();
            args[index++] = obj.getItem("dialog title").getStyle();
            args[index++] = obj.getItem("dialog message").getStyle();
            args[index++] = obj.getItem("dialog border").getStyle();
            
            // Each style string goes into the sheet as it is, between the braces of its class.
            html = MessageFormat.format(html, (Object[]) args);
        } catch (Exception e) {
        	// Any failed lookup or formatting error gives an empty head, so LoginPageBuilder's
        	// page comes out without its style sheet rather than failing.
        	e.printStackTrace();
        	html = "";
        }
        
        return html;
    }    
}
