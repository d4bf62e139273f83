package com.cisco.dmcommon.gui;

/**
 * <p>This is a factory class to transform text for use in GUI labels so that
 * it will use HTML rendering.
 * This helps converting strings by replacing embedded '&','<','>' and
 * newlines with html-friendly representation.  It also handles the processing
 * of converting a string to html.</p>
 */


public class HtmlText {

    /** Prefix for html code (minus preceding tags) **/
    private static final String HTML_OPEN = "<html><body>";

    /** Suffix for html code (minus terminating tags) **/
    private static final String HTML_CLOSE = "</body></html>";

    /** Center tags **/
    private static final String CENTER_OPEN = "<center>";
    private static final String CENTER_CLOSE = "</center>";

    /** Substitution for &.  It must be processed first. **/
    private static final String AMP_ENTITY = "&amp;";

    /** Substitution for < **/
    private static final String LT_ENTITY = "&lt;";

    /** Substitution for > **/
    private static final String GT_ENTITY = "&gt;";

    /** Substitution for newline **/
    private static final String BR_TAG = "<br>";

    /**
     * <p> Convert a string to a form that will be rendered as html. </p>
     * @param text the text to substitute
     * @return String the html-ified text
     */

    public static String toHtml(String text) {
        return toHtml(text, false);
    }

    /**
     * <p> Convert a string to a form that will be rendered as html. </p>
     * @param text the text to substitute
     * @param center boolean indicates to display centered
     * @return String the html-ified text
     */

    public static String toHtml(String text, boolean center) {
        // Null gives an empty string, not an empty HTML wrapper.
        if (text == null) {
            return "";
        }
        // Text already starting with "<html>" or "<HTML>" is returned as is, without escaping or
        // centering. Mixed case such as "<Html>" is escaped.
        if (text.startsWith("<html>") || text.startsWith("<HTML>")) {
            return text;
        }

        // substitute the text. !!  The ampersand substitution must
        // be performed first.
        text = text.replaceAll("&", AMP_ENTITY);
        // This must follow the ampersand step, or the '&' in "&lt;" would become "&amp;lt;".
        text = text.replaceAll("<", LT_ENTITY);
        text = text.replaceAll(">", GT_ENTITY);
        // Only '\n' becomes a break, so a '\r' from "\r\n" stays in the text.
        text = text.replaceAll("\n", BR_TAG);

        // For "a<b & c\nd" the result is "<html><body>a&lt;b &amp; c<br>d</body></html>".
        StringBuffer newText = new StringBuffer(HTML_OPEN);
        if (center) {
            newText.append(CENTER_OPEN);
        }
        newText.append(text);
        if (center) {
            newText.append(CENTER_CLOSE);
        }
        newText.append(HTML_CLOSE);
        return newText.toString();
    }

}
