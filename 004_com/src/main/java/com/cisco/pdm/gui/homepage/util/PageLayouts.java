package com.cisco.pdm.gui.homepage.util;

import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization;

import java.text.MessageFormat;

/** Layouts for different page types. */
public class PageLayouts {

    //page template with css
    public static final String styledPageTemplate = "<html>" +
            "<head>" +
            " <title></title>" +
            " </head>" +
            "<BODY style=\"{0}\">" +
            "<TABLE cellPadding=0 cellSpacing=0 height=\"100%\" width=\"100%\">" +
            "<TR>" +
            "<TD height=\"1%\">" +
            "<TABLE width=\"100%\">" +
            "<TR>" +
            "<TD style=\"{1}\">{2}&nbsp;" +
            " {3} " +
            "</TD>" +
            "</TR>" +
            "</TABLE>" +
            "</TD>" +
            "</TR>" +
            "<TR>" +
            "<TD height=\"99%\"> </TD>" +
            "</TR>" +
            "</TABLE>" +
            "</BODY>" +
            "</HTML>";

    //page template with css classes
    public final static String pageTemplate = "<HTML> {0}" +
                "<BODY class=PAGE>" +
                "<TABLE cellPadding=0 cellSpacing=0 height=\"100%\" width=\"100%\">" +
                    "<TBODY>" +
                    "<TR>" +
                     "<TD height=\"1%\">" +
                     "<TABLE width=\"100%\">" +
                     "<TBODY>" +
                     "<TR>" +
                     "<TD class=TITLE>{1}&nbsp;" +
                     " {2} " +
                     "</TD>" +
                     "</TR>" +
                     "</TBODY>" +
                     "</TABLE>" +
                     "</TD>" +
                    "</TR>" +
                    "<TR>" +
                     "<TD height=\"99%\"> </TD>" +
                    "</TR>" +
                "</TBODY>" +
                "</TABLE>" +
                "</BODY>" +
            "</HTML>";


    /** Renders the page layout for the given customization.
     * @param contentGenerator generator for the page content.
     * @param customization customization description.
     * @return full page html.
     */
    public static String renderPage(LogoHandler contentGenerator, WebVpnCustomization customization) {

        // Stays empty if any step below throws, so callers get "" instead of null on failure.
        String result = "";

        String[] messageArgs;

        int index = 0;

        // One slot per placeholder of pageTemplate; the fill order must match {0}, {1}, {2}.
        messageArgs = new String[3];
        try {

            //build main page strings
            messageArgs[index++] = PreviewStyles.buildPreviewHead(customization);
            // Slot {1} is rendered before the title inside the TITLE cell, separated by a
            // non-breaking space.
            messageArgs[index++] = contentGenerator.getLogoTag(customization, true);
            // A missing "title" item throws here and is caught below; a null text is formatted as
            // the word "null".
            messageArgs[index++] = customization.getItem("title").getText();

            //bulid result html
            result = MessageFormat.format(pageTemplate, messageArgs);

        } catch (Exception ex) {
            // Any failure, including a missing item, is only printed, and the method still returns
            // normally.
            ex.printStackTrace();
        }

        return result;
    }


    /** Renders the page layout with css for the given customization.
     * @param contentGenerator generator for the page content.
     * @param customization customization description.
     * @return full page html.
     */
    public static String renderStyledPage(LogoHandler contentGenerator, WebVpnCustomization customization) {

        String result = "";

        String[] messageArgs;

        int index = 0;

        // Four slots, filled as body style, title style, content and title text to match {0} to
        // {3} of styledPageTemplate.
        messageArgs = new String[4];
        try {

            // Style strings go verbatim into a double-quoted style attribute.
            messageArgs[index++] =  customization.getItem("page").getStyle();   		 //body style

            messageArgs[index++] =  customization.getItem("title").getStyle();   		 //title style

            messageArgs[index++] = contentGenerator.getLogoTag(customization, false);

            messageArgs[index++] =  customization.getItem("title").getText();         //title

            //bulid result html
            result = MessageFormat.format(styledPageTemplate, messageArgs);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }
}
