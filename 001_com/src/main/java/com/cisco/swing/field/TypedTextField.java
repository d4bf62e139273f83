package com.cisco.swing.field;

import com.cisco.ui.widgets.IpAddressDocument;
import com.cisco.ui.widgets.RestrictedDocument;
import com.cisco.pdm.filesystem.Log;
import com.cisco.common.swing.components.fields.LabeledTextField;
import com.jidesoft.swing.OverlayTextField;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

/**
 * Text input field with a type-specific input filter.
 * <p>
 * Allowed input chars are input types as follows:
 * <ul>
 * <li> FREE = no filtering, optional length limit
 * <li> NUMERIC = digit
 * <li> SPECIAL = IP address document
 * <li> ALPHANUMERIC = letters, digits and symbols
 * <li> HEX = [0-9a-fA-F.]
 * </ul>
 */
public class TypedTextField extends OverlayTextField implements LabeledTextField
{
    /**
     * Assigned after the superclass constructor, so setText calls made during it see null, hence
     * the check in setText.
     */
    FieldDelegate helper = new FieldDelegate(this);

    public static final int TYPE_FREE = 0;
    public static final int TYPE_NUMERIC = 1;
    public static final int TYPE_SPECIAL = 2;
    public static final int TYPE_ALPHANUMERIC = 3;
    public static final int TYPE_HEX = 4;

	public TypedTextField()
	{
		this(TYPE_FREE);
	}

    public TypedTextField(int fieldType)
    {
        // -1 means no length limit is passed to the filter.
        this(fieldType, -1);
    }

    /**
     * @param fieldType from constants
     * @param maxLength length limit passed to the input filter
     */
    public TypedTextField(int fieldType, int maxLength)
    {
        this("", "", fieldType, maxLength);
    }

    /**
     * Constructor for typical base field.
     *
     * @param value initial text
     * @param label label to set
     */
    public TypedTextField(String value, String label)
    {
		this(value, label, TYPE_FREE, -1);
    }

    public TypedTextField(String value,
                          String label,
						  int fieldType,
						  int maxLength)
    {
        // The initial value is set before the input filter is installed by configure.
        super(value);
        setLabel(label);
        configure(fieldType, maxLength);
    }

    /////// InputField impementation ///////

    public JTextComponent getTextComponent()
	{
		return this;
	}

    public String getTrimmedText()
    {
        return helper.getTrimmedText();
    }

    public void bindButton(JButton b)
    {
        helper.bindButton(b);
    }

    public void addChangeListener(DocumentUpdateListener listener)
    {
        helper.addChangeListener(listener);
    }

    /**
	 * Apply a field type with length limit -1
	 *
	 * @param fieldType type to apply
	 */
    public void setFieldType(int fieldType)
    {
        // Also resets the limit to -1; for TYPE_FREE this only replaces an earlier filter.
        configure(fieldType, -1);
    }

	/**
	 * Apply type-specific input filter configuration
	 *
	 * @param fieldType type to apply
	 * @param maxLength length limit passed to the input filter
	 */
	public void configure(int fieldType, int maxLength)
	{
		 // Install the input filter for the field type
        switch (fieldType)
        {
        // With maxLength of 0 or less nothing is installed, unless a filter from an earlier
        // configure has to be replaced.
        case TYPE_FREE:
        {
            if (maxLength > 0 || getDocument() instanceof RestrictedDocument
                    || getDocument() instanceof IpAddressDocument)
            {
                // The document is given this field and is not stored here.
                new RestrictedDocument(null, null, this, maxLength);
            }
            break;
        }
        case TYPE_NUMERIC:
        {
            // Digits only, so no sign or decimal point can be typed.
            new RestrictedDocument("0123456789", null, this, maxLength);
            break;
        }
        case TYPE_ALPHANUMERIC:
        {
            new RestrictedDocument(LETTERS_AND_DIGITS +
                                   SYMBOLS + ".", null, this, maxLength);
            break;
        }
        case TYPE_SPECIAL:
        {
            // maxLength is not passed for this type.
            new IpAddressDocument(this);
            break;
        }
        case TYPE_HEX:
        {
            // maxLength is ignored; HEX_DIGITS also allows '.'.
            new RestrictedDocument(HEX_DIGITS, null, this, -1);
            break;
        }
        default:
        {
            // An unknown type is only logged, and the current document stays in place.
            Log.logInfo("Internal: Unknown field type: " + fieldType);
        }}
	}

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);

        helper.updateDisabledLabel(enabled);
    }

    /**
     * Swap in an uneditable JLabel for text field when text field disabled
     *
     * @param b true to show a static label when disabled
     */
    public void setReplaceWhenDisabled(boolean b)
    {
        helper.setReplaceWhenDisabled(b);
    }

    public boolean isReplaceWhenDisabled()
    {
        return helper.isReplaceWhenDisabled();
    }

    public void setLabel(String label)
    {
       helper.setLabel(label);
    }

    public String getLabel()
    {
        return helper.getLabel();
    }

    public void setName(String label)
    {
        super.setName(label);
    }

	@Override
	public void setText(String text)
	{
		super.setText(text);
		if (helper != null) helper.syncLabelText(text);
	}

    /**
     * Marks the field as one the user must fill in.
     */
    public void setRequired(boolean required)
    {
        this.required = required;
    }

    public boolean isRequired()
    {
        return required;
    }

    private boolean required;

    public boolean isBlank()
    {
        // Whitespace-only text counts as blank.
        return getTrimmedText().isEmpty();
    }

    // The further names the screens call these members by.

    /**
     * Binds an apply button to this field, as bindButton does; buttons other than push buttons
     * are left alone.
     */
    public void attachApplyButton(AbstractButton b)
    {
        if (b instanceof JButton)
            bindButton((JButton) b);
    }

    public void setApplyButton(AbstractButton b) { attachApplyButton(b); }
    public void bindApplyButton(AbstractButton b) { attachApplyButton(b); }
    public void trackChanges(AbstractButton b) { attachApplyButton(b); }
    public void enableOnChange(AbstractButton b) { attachApplyButton(b); }
    public void registerApplyButton(AbstractButton b) { attachApplyButton(b); }
    public void addListener(AbstractButton b) { attachApplyButton(b); }
    public void setOwner(AbstractButton b) { attachApplyButton(b); }
    public void setEnterKeyButton(AbstractButton b) { attachApplyButton(b); }

    public void addDocumentUpdateListener(DocumentUpdateListener listener) { addChangeListener(listener); }
    public void addDocumentListener(DocumentUpdateListener listener) { addChangeListener(listener); }

    /**
     * Tells the listener whenever the text changes.
     */
    public void setChangeListener(final ChangeListener listener)
    {
        addChangeListener(new DocumentUpdateListener()
        {
            public void documentChanged(DocumentEvent de)
            {
                listener.stateChanged(new ChangeEvent(TypedTextField.this));
            }
        });
    }

    public void attachChangeListener(ChangeListener listener) { setChangeListener(listener); }

    public String getEnteredText() { return getTrimmedText(); }
    public String getEditText() { return getTrimmedText(); }

    public boolean isEmpty() { return isBlank(); }
}
