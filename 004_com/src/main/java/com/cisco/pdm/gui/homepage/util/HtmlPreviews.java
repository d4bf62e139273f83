/*
 * Builds HTML preview pages for WebVPN customization settings by filling fixed MessageFormat
 * templates with values read from a WebVpnCustomization. Each builder looks up named items, copies
 * their text or style into a String array in placeholder order, and formats the matching template.
 * The two plain builders take only item text and get their head markup from PreviewStyles. The two
 * styled builders put each item's style into inline style attributes beside its text. Every
 * builder is static and keeps no state between calls, and any exception makes it return an empty
 * string instead of propagating.
 */
package com.cisco.pdm.gui.homepage.util;

import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization;

import java.text.MessageFormat;

/**
 * Provide access to html page preview text
 * 
 */
public class HtmlPreviews {

    /** 
     * HTML Skeleton.
     */
    public static final String APPLICATIONS_PAGE_TEMPLATE =
    "<HTML> {0} " 
                        + "<BODY class=PAGE>"
                        + "<TABLE cellPadding=0 cellSpacing=0 "
                        + "height=\"100%\" width=\"100%\">"
                        + "<TBODY>"
                        + "<TR>"
                        + " <TD height=\"1%\">"
                        + " <TABLE width=\"100%\">"
                        + " <TBODY>"
                        + " <TR>"
                        + " <TD class=TITLE>{1} &nbsp; {2}</TD></TR></TBODY></TABLE></TD></TR>"
                        + "<TR><TD height=\"99%\">"
                        + "<TABLE class=BORDER height=\"100%\" width=\"100%\"><IFRAME "
                        + "frameBorder=0  frameSpacing=0 height=0 "
                        + "marginHeight=0 marginWidth=0 width=0></IFRAME>" 
                        + "<TBODY>"
                        + " <TR >"
                        + " <TD align=right colSpan=2>"
                        + "<IMG border=0 width=\"24\" height=\"24\"></TD></TR>"
                        + "<TR>"
                        + " <TD height=\"100%\" vAlign=top width=215>"
                        + "<TABLE border=0 cellSpacing=5 width=\"100%\">"
                        + " <TBODY>"
                        + "<TR>"
                        + " <TD align=middle><TABLE cellPadding=2 cellSpacing=1"
                        + " class=WEB_APPLICATIONS_BORDER width=215>"
                        + "<TBODY><TR>"
                        + " <TD class=WEB_APPLICATIONS_TITLE colSpan=2>"
                        + "{3}</TD></TR><TR>"
                        + " <TD class=WEB_APPLICATIONS_MESSAGE colSpan=2>"
                        + "{4}</TD></TR>"
                        + "<TR>"
                        + " <TD> <INPUT name=url size=40 style=\"WIDTH: 170px\">"
                        + "</TD><TD> <INPUT "
                        + "class=WEB_APPLICATIONS_BUTTON name=Go "
                        + "style=\"WIDTH: 30px\" type=submit value=Go></TD></TR>"
                        + "<TR>"
                        + " <TD><SELECT class=WEB_APPLICATIONS_DROPDOWN "
                        + "style=\"WIDTH: 170px\"> <OPTION selected>{5}</OPTION> <OPTION "
                        + "value=http://vendor.example>vendor</OPTION></SELECT> </TD><TD></TD></TR></TBODY></TABLE>"
                        + "</TD></TR>"
                        + "<TR>"
                        + " <TD align=middle><TABLE cellSpacing=1 "
                        + "class=APPLICATION_ACCESS_BORDER "
                        + "width=215 celpadding=\"2\">"
                        + "<TBODY><TR>"
                        + " <TD class=APPLICATION_ACCESS_TITLE "
                        + "colSpan=2>{6}</TD></TR>"
                        + "<TR>"
                        + " <TD class=APPLICATION_ACCESS_MESSAGE "
                        + "width=170>{7}</TD><TD "
                        + "align=right> <INPUT class=APPLICATION_ACCESS_BUTTON name=Go "
                        + "style=\"WIDTH: 30px\" type=button value=Go> </TD></TR></TBODY></TABLE></TD></TR>"
                        + "<TR> <TD align=middle><TABLE "
                        + "cellPadding=2 cellSpacing=1 class=BROWSE_NETWORKS_BORDER "
                        + "width=215><TBODY><TR>"
                        + " <TD class=BROWSE_NETWORKS_TITLE colSpan=2>"
                        + "<A class=BROWSE_NETWORKS_TITLE href=\"https://browsenet\">{8}</A></TH></TD>"
                        + "<TR>"
                        + " <TD class=BROWSE_NETWORKS_MESSAGE colSpan=2>"
                        + "{9}</TD></TR><TR>"
                        + " <TD><INPUT name=path size=40 style=\"WIDTH: 170px\"></TD>"
                        + "<TD><INPUT class=BROWSE_NETWORKS_BUTTON name=Go style=\"WIDTH: 30px\" type=submit value=Go> "
                        + "</TD></TR><TR>"
                        + " <TD><SELECT class=BROWSE_NETWORKS_DROPDOWN style=\"WIDTH: 170px\"> <OPTION selected>{10}"
                        + "</OPTION> <OPTION value=myNet>myNetWork</OPTION></SELECT> </TD><TD></TD></TR> "
                        + "</TBODY></TABLE></TD></TR></TBODY></TABLE>"
                        + "</TD><TD height=\"100%\" vAlign=top width=\"99%\"><IFRAME frameBorder=0 height=\"99%\" "
                        + "marginHeight=5 marginWidth=5  src=\"{11}\" width=\"100%\"></IFRAME></TD></TR></TBODY></TABLE></TD></TR></TBODY></TABLE></BODY></HTML>";

    /** 
     * HTML Skeleton.
     */
    public static final String BOOKMARKS_PAGE_TEMPLATE =
                          "<HTML> {0}"
                        + "<BODY class=PAGE>"
                        + "<TABLE width=\"100%\">"
                        + "<TBODY>"
                        + "<TR> <TD class=WEB_BOOKMARKS_TITLE>{1}</TD></TR>"
                        + "<TR> <TD class=WEB_BOOKMARKS_LINK>"
                        + "<A class=WEB_BOOKMARKS_LINK href=\"http://vendor.example\">vendor</A></TD></TR>"
                        + "<TR> <TD class=WEB_BOOKMARKS_TITLE>{2}</TD></TR>"
                        + "<TR> <TD class=FILE_BOOKMARKS_LINK>"
                        + "<A class=FILE_BOOKMARKS_LINK href=\"http://vendor.example\">Mydocument.doc</A>"
                        + "</TD></TR></TBODY></TABLE> </BODY></HTML>";

	/**
	 * Fills the twelve placeholders {0} to {11} of APPLICATIONS_PAGE_TEMPLATE: head markup, logo,
	 * page title, the text of three sections (web applications, application access, browse
	 * network) and the iframe source. It returns the formatted HTML, or an empty string if any
	 * lookup or the formatting throws.
	 */
	public static String buildApplicationsPage(LogoHandler logoHandler, WebVpnCustomization dasCusotm){
        
        // Running slot index: each assignment takes the next slot, so statement order must equal
        // placeholder number. Inserting or removing a line shifts every later value into the wrong
        // placeholder.
        int i=0;
        // Size 12 matches placeholders {0} to {11}. A thirteenth assignment would throw
        // ArrayIndexOutOfBoundsException, which the catch turns into an empty page. A slot left
        // unfilled stays null, and MessageFormat prints a null argument as the word "null".
        String[] sa = new String[12];
        String str;
        try {
            // {0} sits directly after the opening HTML tag, so this value supplies whatever goes
            // before BODY; the bookmarks page uses the same call for its {0}.
            sa[i++] = PreviewStyles.buildPreviewHead(dasCusotm);
            // {1} and {2} share one TITLE cell, separated by &nbsp;, so the logo markup is
            // rendered just before the title text.
            sa[i++] = logoHandler.getLogoTag(dasCusotm, true);
            // Item names act as lookup keys into the customization. This text fills {2}, after the
            // logo in {1}, inside the TITLE cell.
            sa[i++] = dasCusotm.getItem("title").getText();
            sa[i++] = dasCusotm.getItem("web-applications title").getText();
            sa[i++] = dasCusotm.getItem("web-applications message").getText();
            // Becomes the label of the selected first OPTION of the web applications dropdown; the
            // second option and its value are fixed in the template.
            sa[i++] = dasCusotm.getItem("web-applications dropdown").getText();
            // Slots 6 and 7 fill the application access title and message; that section's Go
            // button is plain markup with no placeholder.
            sa[i++] = dasCusotm.getItem("application-access title").getText();
            sa[i++] = dasCusotm.getItem("application-access message").getText();
            sa[i++] = dasCusotm.getItem("browse-network title").getText();
            sa[i++] = dasCusotm.getItem("browse-network message").getText();
            // Fills {10}, the selected option of the browse-network dropdown, whose second option
            // is fixed.
            sa[i++] = dasCusotm.getItem("browse-network dropdown").getText();
            // For the iframe
            sa[i++] = "bookmark";  

            // The template contains no apostrophes, which MessageFormat would treat as quoting and
            // which would stop the placeholders after them from being replaced; keep it that way
            // when editing templates. The argument strings are not parsed as patterns, so braces
            // or quotes in item text appear literally.
            str = MessageFormat.format(HtmlPreviews.APPLICATIONS_PAGE_TEMPLATE, sa);
        }
        catch (Exception e) {
            // Any exception, whether from a lookup, an index past the array end or formatting, is
            // printed here and swallowed, so callers receive a blank preview rather than an
            // exception.
            e.printStackTrace();
            str = "";
        }
        return str;
    }
	
	/**
	 * Fills only the two section titles of BOOKMARKS_PAGE_TEMPLATE plus the shared head. Link
	 * labels and targets are fixed in the template, so only the headings reflect the
	 * customization.
	 */
	public static String buildBookmarksPage(WebVpnCustomization dasCusotm) { 
        int i=0;
        // Three slots for {0}, {1} and {2}; keep the size in step with the highest placeholder
        // plus one.
        String[] sa = new String[3];
        String str;
        try {
            sa[i++] = PreviewStyles.buildPreviewHead(dasCusotm);
            sa[i++] = dasCusotm.getItem("web-bookmarks title").getText();
            sa[i++] = dasCusotm.getItem("file-bookmarks title").getText();
       
            str = MessageFormat.format(HtmlPreviews.BOOKMARKS_PAGE_TEMPLATE, sa);
        }
        catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }
	
    /** 
     * HTML Skeleton.
     */
    public static final String STYLED_APPLICATIONS_TEMPLATE =
         "<HTML><HEAD><TITLE>Preview</TITLE> </HEAD><BODY style=\"{0}\">"
         + "<TABLE cellPadding=0 cellSpacing=0 height=\"100%\" width=\"200px\">"
         + "<TBODY><TD height=\"99%\" width=\"90%\">"
         + "<TABLE style=\"{1}\" height=\"100%\" width=\"90%\"> <TBODY> <TR > "
         + "<TD align=right colSpan=2></TD></TR>"
         + "<TR> <TD height=\"100%\" vAlign=top width=100%><TABLE border=0 cellSpacing=5 width=\"100%\">"
         + "<TBODY>"
         + "<TR> <TD align=middle><TABLE border=2 cellPadding=2 cellSpacing=1 style=\""
         + "BACKGROUND-COLOR: #99cccc; BORDER-BOTTOM: white 1px solid; "
         + "BORDER-LEFT: white 1px solid; BORDER-RIGHT: white 1px solid; "
         + "BORDER-TOP: white 1px solid; width:90%\"><TBODY>"
         + "<TR> <TD border=0 style=\"{2}\" colSpan=2>{3}</TD></TR>"
         + "<TR> <TD border=0 style=\"{4}\" colSpan=2>{5}</TD></TR>"
         + "<TR> <TD border=0 ><SELECT style=\"{6}\"> <OPTION selected>{7}</OPTION> <OPTION "
         + "value=http://vendor.example>vendor</OPTION></SELECT> </TD></TR></TBODY></TABLE></TD></TR>"
         + "<TR>"
         + " <TD align=middle><TABLE border=2 cellPadding=2 cellSpacing=1 style=\""
         + "BACKGROUND-COLOR: #99cccc; BORDER-BOTTOM: white 1px "
         + "solid; BORDER-LEFT: white 1px solid; BORDER-RIGHT: "
         + "white 1px solid; BORDER-TOP: white 1px solid; width:90%\"><TBODY>"
         + "<TR> <TD border=0 style=\"{8}\" colSpan=2>{9}</TD></TR>"
         + "<TR> <TD border=0 style=\"{10}\" colSpan=2>{11}</TD></TR>"
         + "</TBODY></TABLE>"
         + "</TD></TR>"
         + "<TR>"
         + " <TD align=middle><TABLE border=2 cellPadding=2 cellSpacing=1 style=\"BACKGROUND-COLOR: "
         + "#99cccc; BORDER-BOTTOM: white 1px solid; BORDER-LEFT: white "
         + "1px solid; BORDER-RIGHT: white 1px solid; BORDER-TOP: white "
         + "1px solid; width:90%\"><TBODY>"
         + "<TR> <TD border=0 style=\"{12}\" colSpan=2><A style=\"{12}\" href=\"https://browsenet\">{13}</A></TD></TR>"
         + "<TR> <TD border=0 style=\"{14}\" colSpan=2>{15}</TD></TR>"
         + "<TR> <TD border=0 ><SELECT style=\"{16};WIDTH: 90%\"> <OPTION selected>{17}</OPTION>"
         + " <OPTION value=myNetwork>vendor</OPTION></SELECT> </TD></TR>"
         + "</TBODY></TABLE></TD></TR>"
         + "</TBODY></TABLE>"
         + "</TD></TR>"
         + "</TBODY></TABLE></BODY></HTML>";

    /**
     * Uses style and text together: for most items the style goes into one slot and the text into
     * the next. For example, slots 2 and 3 produce a cell with style "{2}" and content "{3}" for
     * the web applications title. The section background and white borders are fixed in the
     * template, so the customization does not change them.
     */
    public static String buildStyledApplicationsPreview(WebVpnCustomization dasCusotm) {

        int i=0;
        String[] sa = new String[18];
        String str;
        try {
            // {0} is the BODY style, and {1}, the border item's style, is the style of the outer
            // content table.
            sa[i++] = dasCusotm.getItem("page").getStyle();
            sa[i++] = dasCusotm.getItem("border").getStyle();
            // The calls come in pairs from here on: style first, then text for the same item,
            // which keeps even slots for styles and odd slots for text.
            sa[i++] = dasCusotm.getItem("web-applications title").getStyle();
            sa[i++] = dasCusotm.getItem("web-applications title").getText();
            sa[i++] = dasCusotm.getItem("web-applications message").getStyle();
            sa[i++] = dasCusotm.getItem("web-applications message").getText();
            sa[i++] = dasCusotm.getItem("web-applications dropdown").getStyle();
            sa[i++] = dasCusotm.getItem("web-applications dropdown").getText();
            sa[i++] = dasCusotm.getItem("application-access title").getStyle();
            sa[i++] = dasCusotm.getItem("application-access title").getText();
            sa[i++] = dasCusotm.getItem("application-access message").getStyle();
            sa[i++] = dasCusotm.getItem("application-access message").getText();
            // {12} appears twice in the template, so the browse-network title style applies to
            // both the cell and the link inside it.
            sa[i++] = dasCusotm.getItem("browse-network title").getStyle();
            sa[i++] = dasCusotm.getItem("browse-network title").getText();
            sa[i++] = dasCusotm.getItem("browse-network message").getStyle();
            sa[i++] = dasCusotm.getItem("browse-network message").getText();
            // The template appends ";WIDTH: 90%" after {16}. Because it comes later in the same
            // inline style, this width takes precedence over any width in the customized dropdown
            // style.
            sa[i++] = dasCusotm.getItem("browse-network dropdown").getStyle();
            sa[i++] = dasCusotm.getItem("browse-network dropdown").getText();

            // Same formatting rules as the applications page: no apostrophes in the template, and
            // the arguments are inserted exactly as given.
            str = MessageFormat.format(HtmlPreviews.STYLED_APPLICATIONS_TEMPLATE, sa);
        }
        catch (Exception e) {
            // Failure handling matches the other builders: print the trace and return an empty
            // string.
            e.printStackTrace();
            str = "";
        }
        return str;
    }
    

    /** 
     * HTML Skeleton
     */
    public static final String STYLED_BOOKMARKS_TEMPLATE =
    "<HTML><HEAD> </HEAD><BODY style=\"{0}\">"
    + "<TABLE width=\"100%\"><TBODY>"
    + "<TR> <TD style=\"{1}\">{2}</TD></TR>"
    + "<TR><TD style=\"{3}\"><A style=\"{3}\" href=\"http://preview\">Vendor</A></TD></TR>"
    + "<TR> <TD style=\"{4}\">{5} </TD></TR>"
    + "<TR> <TD style=\"{6}\"><A style=\"{6}\" href=\"file://preview\">Mydocument.doc</A></TD></TR>"
    + "</TBODY></TABLE></BODY></HTML>";

    /**
     * Seven slots for {0} to {6}. The two link items add only a style, because their labels
     * "Vendor" and "Mydocument.doc" and their targets are fixed in STYLED_BOOKMARKS_TEMPLATE.
     */
    public static String buildStyledBookmarksPreview(WebVpnCustomization dasCusotm) { 
        int i=0;
        String[] sa = new String[7];
        String str;
        try {
            sa[i++] = dasCusotm.getItem("page").getStyle();
            sa[i++] = dasCusotm.getItem("web-bookmarks title").getStyle();
            sa[i++] = dasCusotm.getItem("web-bookmarks title").getText();
            // {3} is used for both the web bookmark cell and its anchor, so one style sets both.
            sa[i++] = dasCusotm.getItem("web-bookmarks link").getStyle();
            sa[i++] = dasCusotm.getItem("file-bookmarks title").getStyle();
            sa[i++] = dasCusotm.getItem("file-bookmarks title").getText();
            // {6} likewise styles both the file bookmark cell and its anchor.
            sa[i++] = dasCusotm.getItem("file-bookmarks link").getStyle();
       
            // MessageFormat receives the array as its argument list; slot n fills placeholder {n}.
            str = MessageFormat.format(HtmlPreviews.STYLED_BOOKMARKS_TEMPLATE, sa);
        }
        catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }  

}
