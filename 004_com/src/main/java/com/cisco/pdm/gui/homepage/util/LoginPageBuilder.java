/*
 * Builds the HTML for a login-page preview from a WebVpnCustomization by filling one of two fixed
 * MessageFormat templates with texts and styles read from the customization's named items.
 * buildLoginPage uses CSS class names and takes its whole head element, style sheet included, from
 * PreviewStyles.buildPreviewHead, plus a logo tag from the given LogoHandler. buildStyledLoginPage
 * puts each item's style inline instead and needs neither. Both methods fill an argument array in
 * placeholder order, and on any exception both return an empty string.
 */
package com.cisco.pdm.gui.homepage.util;

import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization;

import java.text.MessageFormat;

/**
 * A class to support constructing HTML for a text based portal login page
 *
 */
public class LoginPageBuilder {

	/**
	 * Takes ten arguments, {0} to {9}; {0} must be a complete head element because the template
	 * goes straight from the opening HTML tag to BODY. The class names used here (TITLE,
	 * LOGIN_TITLE, USERNAME_PROMPT and so on) are the classes defined in the style sheet that
	 * PreviewStyles builds. {1} and {2} share the title cell, logo first, joined by a non-breaking
	 * space.
	 */
	public static final String LOGIN_PAGE_TEMPLATE = "<HTML> {0}" + "<BODY class=PAGE><TABLE width=\"100%\"><TBODY> " + "<TR><TD class=TITLE>{1}&nbsp;{2}</TD></TR> " + "</TBODY></TABLE><BR><CENTER><TABLE class=DIALOG_BORDER width=\"50%\"><TBODY> "	+ "<TR> " + "<TH class=LOGIN_TITLE>{3}</TH></TR><TR> " + "<TD class=LOGIN_MESSAGE><TABLE><TBODY><TR> " + "<TD colSpan=4>{4}</TD></TR><TR> "
			+ "<TD colSpan=4></TD></TR><TR> " + "<TD class=USERNAME_PROMPT>{5}</TD><TD colSpan=2 width=200><INPUT name=username style=\"WIDTH: 200px\" size=\"20\"></TD><TD>&nbsp;</TD></TR><TR> "
			+ "<TD class=PASSWORD_PROMPT>{6}</TD><TD colSpan=2 width=200><INPUT name=password style=\"WIDTH: 200px\" type=password size=\"20\"></TD><TD>&nbsp;</TD></TR><TR> "
			+ "<TD class=GROUP_PROMPT>{7}</TD><TD colSpan=2 width=200><INPUT name=group style=\"WIDTH: 200px\" size=\"20\"></TD><TD>&nbsp;</TD></TR><TR> "
			+ "<TD>&nbsp;</TD><TD align=left><INPUT class=LOGIN_BUTTON name=Login style=\"WIDTH: 75px\" type=submit value={8}></TD>"
			+ "<TD align=right><INPUT class=CLEAR_BUTTON name=Clear style=\"WIDTH: 75px\" type=reset value={9}></TD><TD>&nbsp;</TD></TR></TBODY></TABLE></TD></TR></TBODY></TABLE></CENTER></BODY></HTML>";

	/**
	 * Takes fifteen arguments, {0} to {14}: the page style for the body, then one style and one
	 * text for each item. In the two button inputs the custom style comes first and the fixed
	 * width follows it, so WIDTH: 75px wins over any width in the custom style.
	 */
	public static final String STYLED_LOGIN_PAGE_TEMPLATE = 
		"<HTML><HEAD><TITLE></TITLE> " + 
		"</HEAD><BODY style=\"{0}\"><p>&nbsp;</p><CENTER><TABLE style=\"BORDER-BOTTOM: black 1px solid; BORDER-COLLAPSE: collapse; BORDER-LEFT: black 1px solid; BORDER-RIGHT: black 1px solid; BORDER-TOP: black 1px solid\" width=\"50%\">" + 
		"<TBODY><TR> " + 
		"<TH style=\"{1}\">{2}</TH></TR><TR> " + 
		"<TD style=\"{3}\"><TABLE><TBODY><TR> " + 
		"<TD colSpan=4>{4}</TD></TR><TR> " + 
		"<TD colSpan=4></TD></TR><TR> " + 
		"<TD style=\"{5}\">{6}</TD><TD colSpan=2 width=200><INPUT name=username style=\"WIDTH: 200px\" size=\"20\"></TD><TD>&nbsp;</TD></TR><TR> " + 
		"<TD style=\"{7}\">{8}</TD><TD colSpan=2 width=200><INPUT name=password style=\"WIDTH: 200px\" type=password size=\"20\"></TD><TD>&nbsp;</TD></TR><TR> " + 
		"<TD style=\"{9}\">{10}</TD><TD colSpan=2 width=200><INPUT name=group style=\"WIDTH: 200px\" size=\"20\"></TD><TD>&nbsp;</TD></TR><TR> " + 
		"<TD>&nbsp;</TD><TD align=left><INPUT style=\"{11};WIDTH: 75px\" name=Login type=submit value={12}></TD>" + 
		"<TD align=right><INPUT style=\"{13};WIDTH: 75px\" name=Clear type=reset value={14}></TD><TD>&nbsp;</TD></TR></TBODY></TABLE></TD></TR></TBODY></TABLE></CENTER></BODY></HTML>";
	

	/**
	 * Build the login page that should be displayed for this customization.
	 * 
	 * @param obj customization
	 * @return the resulting HTML
	 */
    public static String buildLoginPage(LogoHandler logoHandler, WebVpnCustomization obj) {
        // The array size matches the template's ten placeholders, and index fills slot k for
        // placeholder {k}. For example args[3], the login-title text, lands in the LOGIN_TITLE
        // header cell.
        String[] args = new String[10];
        String html = LOGIN_PAGE_TEMPLATE;
        int index = 0;
        
        try {
        	// If building the head fails, buildPreviewHead returns an empty string, so the page
        	// still renders, only without its style sheet.
        	args[index++] = PreviewStyles.buildPreviewHead(obj);
            args[index++] = logoHandler.getLogoTag(obj, true);
            args[index++] = obj.getItem("title").getText();
            args[index++] = obj.getItem("login-title").getText();
            args[index++] = obj.getItem("login-message").getText();
            args[index++] = obj.getItem("username-prompt").getText();
            args[index++] = obj.getItem("password-prompt").getText();
            args[index++] = obj.getItem("group-prompt").getText();
            args[index++] = obj.getItem("login-button").getText();
            args[index++] = obj.getItem("clear-button").getText();
            
            // The cast passes the array itself as the argument list, so each element fills its own
            // placeholder.
            html = MessageFormat.format(html, (Object[]) args);

        } catch (Exception e) {
        	// Any exception from an item lookup or from formatting ends up here, so callers get an
        	// empty string rather than an exception.
        	e.printStackTrace();
        	html = "";
        }
        
        return html;
    }
    
    /**
     * Needs no LogoHandler and emits no head element or logo, because every look comes from inline
     * style attributes. The array holds the fifteen template arguments.
     */
    public static String buildStyledLoginPage(WebVpnCustomization obj) {
        String[] args = new String[15];
        String html = STYLED_LOGIN_PAGE_TEMPLATE;
        int index = 0;
        
        try {
        	// Slot 0 is the body style. After it the values come in style-then-text pairs, so
        	// login-title gives slots 1 and 2 and clear-button gives slots 13 and 14.
        	args[index++] = obj.getItem("page").getStyle();
        	
        	args[index++] = obj.getItem("login-title").getStyle();
        	args[index++] = obj.getItem("login-title").getText();
        	
        	args[index++] = obj.getItem("login-message").getStyle();
            args[index++] = obj.getItem("login-message").getText();
            
            args[index++] = obj.getItem("username-prompt").getStyle();
            args[index++] = obj.getItem("username-prompt").getText();
            
            args[index++] = obj.getItem("password-prompt").getStyle();
            args[index++] = obj.getItem("password-prompt").getText();
            
            args[index++] = obj.getItem("group-prompt").getStyle();
            args[index++] = obj.getItem("group-prompt").getText();
            
            args[index++] = obj.getItem("login-button").getStyle();
            args[index++] = obj.getItem("login-button").getText();
            
            args[index++] = obj.getItem("clear-button").getStyle();
            args[index++] = obj.getItem("clear-button").getText();
            
            html = MessageFormat.format(html, (Object[]) args);
        } catch (Exception e) {
        	// As in buildLoginPage, a failure gives an empty string instead of a partial page.
        	e.printStackTrace();
        	html = "";
        }
        
        return html;
    }
}
