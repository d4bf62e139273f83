/*
 * Builds the HTML for the page shown after logout by filling one of two fixed templates with text
 * and style values taken from a WebVpnCustomization. renderLogout uses the class-based template,
 * putting a head section from PreviewStyles and a logo tag from the supplied LogoHandler above the
 * customization's title, logout heading and logout message. renderStyledLogout uses the
 * inline-style template and needs no logo handler. Both fill a String array in the exact order of
 * the template's numbered placeholders, pass it to MessageFormat, and return an empty string if
 * any step throws.
 */
package com.cisco.pdm.gui.homepage.util;

import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization;

import java.text.MessageFormat;

/** Renders html page shown after logout.*/
public class LogoutPage {

    /**
     * Placeholders are {0} head markup, {1} logo tag, {2} page title, {3} logout heading and {4}
     * logout message. The pattern holds no single quotes, which MessageFormat treats as quoting
     * characters and drops, so any quote added here must be doubled.
     */
    public static final String logoutTemplate = "<HTML> {0} " +
            "<BODY class=PAGE>" +
            "<TABLE width=\"100%\">" +
               "<TBODY>" +
               " <TR> " +
               "<TD class=TITLE>{1}&nbsp;{2}</TD>" +
               "</TR>" +
               "</TBODY>" +
            "</TABLE><BR>" +
            "<CENTER>" +
            "<TABLE class=DIALOG_BORDER width=\"75%\">" +
                "<TBODY>" +
                " <TR> " +
                "<TH class=LOGOUT_TITLE>{3}</TH>" +
                "</TR>" +
                 "<TR>" +
                 " <TD class=LOGOUT_MESSAGE><BR>{4}<BR><BR><A class=LOGOUT_MESSAGE href=\"https:login\">Click here to log in again.</A><BR>" +
                 "<A class=LOGOUT_MESSAGE href=\"javascript:close\">Click here to close the browser window.</A><BR><BR></TD></TR>" +
               "</TBODY>" +
            "</TABLE>" +
            "</CENTER>" +
            "</BODY>" +
          "</HTML>";

    //logout page template with css
    public static final String styledLogoutTemplate = "<HTML><HEAD><TITLE> Logout</TITLE></HEAD><BODY style=\"{0}\">" +
                "<p><BR></p>" +
                "<CENTER> " +
                "<TABLE style=\"BORDER-BOTTOM: black 1px solid; BORDER-COLLAPSE: collapse; BORDER-LEFT: black 1px solid; BORDER-RIGHT: black 1px solid; BORDER-TOP: black 1px solid; width:75%\">" +
                "<TBODY>" +
                "<TR> " +
                "<TH style=\"{1}\">{2}</TH>" +
                "</TR>" +
                 "<TR>" +
                 "<TD style=\"{3}\"><BR>{4}<BR><BR><A style=\"{3}\" href=\"https://logout.html\">Click here to log in again.</A><BR>" +
                 "<A style=\"{3}\" href=\"close\">Click here to close the browser window.</A><BR><BR></TD></TR>" +
               "</TBODY>" +
            "</TABLE>" +
            "</CENTER>" +
            "</BODY>" +
          "</HTML>";

      /** Renders the logout page layout for the given customization.
       * @param contentGenerator generator for the page content.
       * @param customization customization description.
       * @return logout page html.
       */
        public static String renderLogout(LogoHandler contentGenerator, WebVpnCustomization customization) {

           // Stays empty unless formatting completes, so a failure at any step returns an empty
           // string rather than partial HTML.
           String result = "";

           String[] messageArgs;

           int index = 0;

           // Five slots, one for each placeholder {0} to {4}; index walks them in order, so
           // reordering the assignments below would shift each value into the wrong placeholder.
           messageArgs = new String[5];
           try {

               //build main page strings
               messageArgs[index++] = PreviewStyles.buildPreviewHead(customization);
               messageArgs[index++] = contentGenerator.getLogoTag(customization, true);
               messageArgs[index++] = customization.getItem("title").getText();
               messageArgs[index++] = customization.getItem("logout-title").getText();
               messageArgs[index++] = customization.getItem("logout-message").getText();

               //bulid result html
               result = MessageFormat.format(logoutTemplate, messageArgs);

           } catch (Exception ex) {
               // The error is only printed, so callers must be ready to receive the empty string.
               ex.printStackTrace();
           }

           return result;
        }

    /** Renders the logout page with css for the given customization.
     * @param customization customization description.
     * @return logout page html.
     */
    public static String renderStyledLogout(WebVpnCustomization customization) {

       // Stays empty unless formatting completes, so a failure returns an empty string rather than
       // partial HTML.
       String result = "";

       String[] messageArgs;

       int index = 0;

       messageArgs = new String[5];
       try {

           // Slot order follows styledLogoutTemplate: body style, heading style, heading text,
           // message style, message text. {3} appears three times in that template, so the message
           // style also styles both links.
           messageArgs[index++] =  customization.getItem("page").getStyle();   		 //body style
           messageArgs[index++] =  customization.getItem("logout-title").getStyle(); 	 //title style
           messageArgs[index++] =  customization.getItem("logout-title").getText();   //title
           messageArgs[index++] =  customization.getItem("logout-message").getStyle();  //message style
           messageArgs[index++] =  customization.getItem("logout-message").getText(); //message

           //bulid result html
           result = MessageFormat.format(styledLogoutTemplate, messageArgs);

       } catch (Exception ex) {
           ex.printStackTrace();
       }

       return result;
    }
}
