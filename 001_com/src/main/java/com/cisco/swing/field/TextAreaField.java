/*
 * Multi-line text area that meets the InputField contract by forwarding trimming, button binding,
 * change listening, label handling and disabled-label swapping to a FieldDelegate wrapping this
 * component. The delegate holds the disabled-state label, so setEnabled and setText pass through
 * it to keep that label in step.
 */
package com.cisco.swing.field;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/**
 * Most basic multi-line text field widget with InputField interface contract implemented.
 */
public class TextAreaField extends JTextArea implements InputField
{
    FieldDelegate helper = new FieldDelegate(this);

    public TextAreaField(int rows, int columns)
    {
		this(rows, columns, "");
        helper = new FieldDelegate(this);
    }

    public TextAreaField(int rows, int columns, String label)
    {
        super(rows, columns);
        setLabel(label);
    }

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

    @Override
    public void setEnabled(boolean enabled)
    {
        // When disabling with replacement on, the delegate hides the area behind a JLabel added to
        // the same parent, so the area must already be in a container.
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

    /**
     * Name without one trailing colon: "Port:" gives "Port"; a null name gives "".
     */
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
		// Field initializers run after the JTextArea constructor, so helper is still null for any
		// call made during it.
		if (helper != null) helper.syncLabelText(text);
	}
}
