/*
 * Produces a small HTML preview of a dialog box by placing the inline styles of the
 * customization's dialog border, dialog title and dialog message items into a fixed template
 * through MessageFormat, returning an empty string if anything throws.
 */
package com.cisco.pdm.gui.homepage.util;

import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization;

import java.text.MessageFormat;

/** Renders html preview page*/
public class PreviewPage {

    /**
     * {0} styles the outer table as the dialog border, {1} the title cell and {2} the message
     * cell; the cells always show the fixed words Dialog Title and Dialog Message, so only the
     * styling is previewed.
     */
    public static final String previewTemplate = "<HTML><HEAD><TITLE>Preview </TITLE> </HEAD>" +
               "<BODY >" +
                  "<CENTER>" +
                     "<TABLE border=0 cellSpacing=5 width=\"50%\">" +
                       "<TBODY> " +
                         " <TR> " +
                         "<TD align=middle>" +
                            "<TABLE cellPadding=2 cellSpacing=1 style=\"{0}\" width=\"100%\">" +
                               "<TBODY>" +
                               "<TR> " +
                               " <TD align=center style=\"{1}\" colSpan=2>Dialog Title</TD></TR>" +
                               "<TR> " +
                               " <TD height=\"100\" align=center style=\"{2}\" colSpan=2>Dialog Message</TD></TR>" +
                               "</TBODY>" +
                            "</TABLE>" +
                         "</TD> " +
                         "</TR> " +
                        "</TBODY>" +
                    "</TABLE>" +
                "</CENTER>" +
               "</BODY>" +
              "</HTML>";


    /** Renders preview page with css for the given customization.
         * @param customization customization description.
         * @return full page html.
         */
        public static String renderPreview(WebVpnCustomization customization) {

            String result = "";

            String[] messageArgs;

            messageArgs = new String[3];

            int index = 0;
            try {

                // Assigned in placeholder order {0}, {1}, {2} through the advancing index, so
                // these three lines must keep this sequence.
                messageArgs[index++] = customization.getItem("dialog border").getStyle();
                messageArgs[index++] = customization.getItem("dialog title").getStyle();
                messageArgs[index++] = customization.getItem("dialog message").getStyle();

                //bulid result html
                result = MessageFormat.format(previewTemplate, messageArgs);

            } catch (Exception ex) {
                // Any exception from the item lookups or from formatting is printed and result
                // stays empty, so callers get an empty page instead of an error.
                ex.printStackTrace();
            }

            return result;
        }

}
