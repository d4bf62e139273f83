/*
 * AWT text field that can attach a TextInputFilter chosen by a type code, sets '*' as echo
 * character for password types, and enables a linked button when the text changes. setText and the
 * change listener share the last remembered text. In label mode, disabling hides the field and
 * puts a Label with its trimmed text at the same bounds in the parent; enabling or leaving label
 * mode reverses that. Losing focus clears the selection.
 */
package com.cisco.dmcommon.gui.widgets.textfield;

import com.cisco.dmcommon.gui.widgets.TextInputFilter;
import com.cisco.dmcommon.util.AppletEnvironment;

import java.awt.Button;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Supports various types of input
 */
public class InputField extends TextField implements FocusListener {
	/**
	 * Null is stored as ""; the listener compares getText() against this to detect edits.
	 */
	private String text; // keep track of last entered text
	private Button linkedButton;

	// support for configurable filters
	private int fieldType;
	/**
	 * Stays null with the no-argument constructor or for TYPE_NONE.
	 */
	private TextInputFilter filter;


	private Label labelReplacement = null;
	private boolean labelMode = false;


	public static final String LETTERS =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	public static final String DIGITS = "0123456789";
	public static final String ALPHANUMERIC = LETTERS + DIGITS;
	public static final String SPACE_AND_QUESTION = " ?";

	private String labelText = null;  // for editable labels

	public static final int TYPE_NONE = 0;
	public static final int TYPE_NUMERIC = 1;
	public static final int TYPE_ALPHANUMERIC = 2;
	public static final int TYPE_TEXT = 3;
	public static final int TYPE_EXTENDED = 4;
	public static final int TYPE_IDENTIFIER = 5;
	public static final int TYPE_ANY = 6;
	public static final int TYPE_SHORT_PASSWORD = 7;  			// 16 chars
	public static final int TYPE_TEXT_63A = 8;		// 63 characters
	public static final int TYPE_TEXT_63B = 9;
	public static final int TYPE_PASSWORD = 10;
	public static final int TYPE_TEXT_127 = 11;
	public static final int TYPE_LONG_PASSWORD = 12;
	public static final int TYPE_TEXT_256 = 13;
	public static final int TYPE_TEXT_255 = 14;
	public static final int TYPE_TEXT_128 = 15;
	public static final int TYPE_PASSWORD_128 = 16;



	/** Constructor that takes in filter type and max length */
	public InputField(int type, int maxLength) {
		setFieldType(type, maxLength);
		addFocusListener(this);
	}

	/** Constructor that defaults to no length limit */
	public InputField(int type) {
		setFieldType(type);
		addFocusListener(this);
	}

	public InputField(){
		super();
		addFocusListener(this);
	}


	public InputField(String defaultValue, String label){
		super(defaultValue);
		labelText = label;
		addFocusListener(this);
	}


	/** Convenient to have this accessor */
	public String getTrimmedText() {
		return getText().trim() ;
	}


	/** Overloaded to keep track of text change */
	public void setText(String value) {
		// text is updated before super.setText, so any text event this call causes finds getText()
		// equal to text and does not enable the linked button; the filter and the superclass still
		// receive the raw value, null included.
		if (value == null) {
			text = "";
		} else {
			text = value;
		}
		if (filter != null) {
			filter.setLastValidText(value);
		}

		super.setText(value);
	}

	public void setLinkedButton(Button b) {
		linkedButton = b;
		// Each call adds another listener; all of them read the current linkedButton field.
		trackTextChanges();
	}

	private void trackTextChanges() {
		this.addTextListener(new TextListener() {
			public void textValueChanged(TextEvent e) {
				if (linkedButton == null)  return;
				// The button is only ever enabled here, never disabled; the new text becomes the
				// baseline for the next comparison.
				if (!getText().equals(text)) {
					linkedButton.setEnabled(true);
					text = getText();
				}
			}
		});
	}

	public void setFieldType(int type) {
		// -1 is passed on as maxLength; only the numeric, alphanumeric and text types use the
		// given length.
		setFieldType( type, -1);
	}


	public void setFieldType(int type, int maxLength) {
		fieldType = type;

		// A type that creates no filter, TYPE_NONE included, leaves any filter and echo character
		// from an earlier call in place.
		switch(type) {

		case(TYPE_NONE) :
			break;

		case(TYPE_NUMERIC) :
			filter = new TextInputFilter(DIGITS, null, this, maxLength);
			break;

		case(TYPE_ALPHANUMERIC) :
			filter = new TextInputFilter(ALPHANUMERIC, null, this,
					maxLength);
			break;

		case(TYPE_TEXT) :
			filter = new TextInputFilter( null, SPACE_AND_QUESTION, this,
					maxLength);
			break;

		// The extended, identifier and any types fix the limit at 63 whatever maxLength is passed.
		case(TYPE_EXTENDED) :
			filter = new TextInputFilter( ALPHANUMERIC + "'()+-,./:=?",
					null, this, 63);
			break;

		case(TYPE_IDENTIFIER) :
			filter = new TextInputFilter( ALPHANUMERIC + "-",
					null, this, 63);
			break;

		case(TYPE_ANY) :
			filter = new TextInputFilter(null, null, this, 63);
			break;

		case(TYPE_SHORT_PASSWORD) :
			// Password types also set '*' as the echo character; their limits are 16, 127, 128 and
			// 128.
			filter = new TextInputFilter(null, SPACE_AND_QUESTION, this, 16);
			setEchoChar('*');
			break;

		case(TYPE_TEXT_63A) :
		case(TYPE_TEXT_63B) :
			filter = new TextInputFilter( null, SPACE_AND_QUESTION, this, 63);
			break;

		case(TYPE_PASSWORD) : {
			filter = new TextInputFilter( null, SPACE_AND_QUESTION, this, 127);
			setEchoChar('*');
			break;
		}

		case(TYPE_TEXT_127) : {
			filter = new TextInputFilter( null, SPACE_AND_QUESTION, this, 127);
			break;
		}

		case(TYPE_LONG_PASSWORD) : {
			filter = new TextInputFilter( null, SPACE_AND_QUESTION, this, 128);
			setEchoChar('*');
			break;
		}

		case(TYPE_TEXT_256) : {
			filter = new TextInputFilter( null, SPACE_AND_QUESTION, this, 256);
			break;
		}

		case(TYPE_TEXT_255) : {
			filter = new TextInputFilter( null, SPACE_AND_QUESTION, this, 255);
			break;
		}

		case(TYPE_TEXT_128) :
			filter = new TextInputFilter( null, SPACE_AND_QUESTION, this, 128);
			break;

		case(TYPE_PASSWORD_128) :
			filter = new TextInputFilter( null, SPACE_AND_QUESTION, this, 128);
			setEchoChar('*');
			break;

		default :
			// Unknown codes are only logged; fieldType still holds the unknown value.
			AppletEnvironment.logDebugLine(
					new StringBuffer().append("Internal: Unknown field type: ")
					.append(type)
					.toString());
			break;

		}
	}


	public void setEnabled( boolean b) {
		super.setEnabled(b);
		// Needs a parent; the replacement takes the field's bounds and trimmed text and the field
		// is hidden, so the label shows in its place.
		if( b == false && labelMode) {
			if( labelReplacement == null) {
				labelReplacement = new Label();
			}
			labelReplacement.setBounds(getBounds());
			labelReplacement.setText(getText().trim());
			getParent().add(labelReplacement);

			setVisible(false);
			getParent().validate();
		} else if( labelReplacement != null) {
			getParent().remove(labelReplacement);
			labelReplacement = null;
			setVisible(true);
			getParent().validate();
		}
	}


	/** If true, allows this inputfield to render itself as
	 * a simple label when it is set as 'disabled'.
	 */
	public void setLabelMode(boolean b) {
		labelMode = b;
		// Reapplying the current state does or undoes the swap at once.
		setEnabled(isEnabled());
	}


	public boolean isLabelMode() {
		return( labelMode);
	}


	/** If the inputfield is to be used as a label, it is necessary to
	 * have a separate label text field because 'getText' returns the attribute. 
	 *
	 * Will strip off the trailing colon.*/
	public String getLabelText() {
		// labelText must be set by the two-string constructor or setLabelText first; "Name:"
		// returns "Name", and only one trailing colon is removed.
		if (labelText.endsWith(":")) {
			return labelText.substring(0, labelText.length() - 1);
		} else {
			return labelText;
		}
	}


	public void setLabelText(String s) {
		labelText = s;
	}


	public void focusGained(FocusEvent e) {
	}

	public void focusLost(FocusEvent e) {
		// Collapses the selection to position 0.
		select(0, 0);
	}
}
