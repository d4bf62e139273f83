package com.cisco.ui.widgets;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * A subclass of PlainDocument for helping to format an IP address
 * in a JTextField.
 * <p>
 * Only digits and periods are accepted as single-character input; a Space
 * is converted to the conventional separator, the period. When an octet of
 * three digits has been typed, a period is appended automatically.
 */
public class IpAddressDocument extends javax.swing.text.PlainDocument{

	/**
	 * Used only to read the selection bounds when a multi-character block is inserted.
	 */
	JTextField textField;
	
	/** Define the regex rules for validation of an IP Address.
	 * Quick and Dirty:  note the rather loose rules for how the dots are placed. 
	 */
	
	public static String OCTET_PATTERN = "([0-1]?\\d\\d?|2[0-4]\\d|25[0-5])";
	public static String DOT_OCTET_PATTERN = "(\\.("+OCTET_PATTERN+"))";
	public static String PARTIAL_ADDRESS_PATTERN = OCTET_PATTERN+"("+DOT_OCTET_PATTERN+"){0,2}(("+"\\.?)|(\\."+OCTET_PATTERN+"))";
	public static String AUTO_DOT_PATTERN = "(\\d{1,3}\\.){0,2}(\\d){3}";
	public static String DIGIT_OR_DOT_PATTERN = "\\d|\\.";
	public static String SPACE = " ";
	public static String DOT = ".";
	public static String IP_ADDRESS_PATTERN = OCTET_PATTERN+"("+DOT_OCTET_PATTERN+")"+"{3}";
		
	public IpAddressDocument(JTextField textField){
		super();
		this.textField = textField;
		// The document installs itself, so constructing it is enough to attach it to the field.
		this.textField.setDocument(this);
	}
	
	/**
	 * 
	 * @see javax.swing.text.Document#insertString(int, java.lang.String, javax.swing.text.AttributeSet)
	 */
	public void insertString(int offset, String str, AttributeSet a)
	throws BadLocationException{
		
		// If a space is input, convert it to a period for display
		//
		if(str.matches(SPACE))
			str = DOT;
		
		// A lone space has already become a period; trimming only strips whitespace around pasted
		// blocks.
		String trimmed = str.trim();
		
		// A single character must be a digit or a period;
		// otherwise beep and return.
		//
		if(trimmed.length() == 1 && ! trimmed.matches(DIGIT_OR_DOT_PATTERN)){
			Toolkit.getDefaultToolkit().beep();
			return;
		}//end if

		// Get the current text contents from the View
		String docString = this.getText(0, this.getLength());
		StringBuffer sb = new StringBuffer(docString);

		// If a block of characters having length greater than 1 is being input,
		// delete the selected area 
		//
		if(trimmed.length() > 1){	
			// Only the candidate string is edited here; the document itself is not changed before
			// the pattern check.
			int selStart = textField.getSelectionStart();
			int selEnd = textField.getSelectionEnd();
	
			if(selEnd - selStart > 0){
				sb.replace(selStart, selEnd, "");
			}// endif
		
		}//endif	
		
		sb.insert(offset, trimmed);
		String s = sb.toString();
		
		// Do the match to see if what we have would be OK
		if(s.matches(PARTIAL_ADDRESS_PATTERN)){
			super.insertString(offset, trimmed, a);
		}// endif
		
		// If the new String ends with a complete three-digit octet
		// and has fewer than three dots, append a dot ("fill and roll")
		if(s.matches(PARTIAL_ADDRESS_PATTERN) && s.matches(AUTO_DOT_PATTERN)){
			// The dot goes at the end of the document, not at the offset; the recursion stops
			// because the new text ends in a dot, which AUTO_DOT_PATTERN never matches.
			insertString(this.getLength(), DOT, a);
		}//endif
	}//end insertString()
}
