/*
 * Builds preview HTML for the application-access window by filling MessageFormat templates from
 * customization items. buildHtml uses class-based markup with a head from PreviewStyles, and
 * buildStyledHtml inlines each item's style string. Both print any exception and return "".
 */
package com.cisco.pdm.gui.homepage.util;

import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization;

import java.text.MessageFormat;

public class AppAccessHtml {

    /**
     * {0} takes the generated page head and {1} takes the window's text.
     */
    public static final String HTML_TEMPLATE =
	    "<HTML> {0} <body class=\"PAGE\">" +
	    "<center><p class=\"APPLICATION_ACCESS_WINDOW\">{1}</p>" +
	    "<p class=\"APPLICATION_ACCESS_WINDOW\">If you shut down your computer without closing this window, " +
	    "you might later have problems running the applications listed below. " +
	    "<a class=\"APPLICATION_ACCESS_WINDOW\" href=\"warning.html\">Click here for details.</a></p>" +
	    "<p align=center></p>" +
	    " </center>" +
	    "</body></html>";

    /**
     * {0} is the page style, {1} is the window style reused on all three window elements, and {2}
     * is the window text.
     */
    public static final String STYLED_TEMPLATE =
	    "<html><head>" +
	    " <title>Application Access</title></head><body style=\"{0}\">" +
	    "<center><p style=\"{1}\">{2}</p>" +
	    "<p style=\"{1}\">If you shut down your computer without closing this window, you " +
	    "might later have problems running " +
	    "the applications listed below. <a style=\"{1}\" href=\"warning.html\">Click here for details.</a></p>" +
	    "<p align=center> </p>" +
	    "</center></body></html>";

    public static String buildHtml(LogoHandler logoHandler, WebVpnCustomization attributes) {
	String temp = HTML_TEMPLATE;
	int count = 5;
	String[] params = new String[count];
	int n = 0;
	try {
	    params[n++] = PreviewStyles.buildPreviewHead(attributes);
	    params[n++] = attributes.getItem("application-access window").getText();
	    return MessageFormat.format(temp, params);
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return "";
    }

    public static String buildStyledHtml(WebVpnCustomization attributes) {
	String temp = STYLED_TEMPLATE;
	int count = 3;
	String[] params = new String[count];
	int n = 0;
	try {
	    // Fill order must match the placeholders: page style, then window style, then window text.
	    params[n++] = attributes.getItem("page").getStyle();
	    params[n++] = attributes.getItem("application-access window").getStyle();
	    params[n++] = attributes.getItem("application-access window").getText();

	    return MessageFormat.format(temp, params);
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return "";
    }
}
