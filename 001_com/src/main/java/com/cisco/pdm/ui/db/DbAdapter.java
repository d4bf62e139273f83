package com.cisco.pdm.ui.db;

import com.cisco.swing.field.TypedTextField;

import javax.swing.JTextField;

/**
 * A free text field of the editor forms (a TypedTextField), with the accessors the forms use:
 * value and text under several names, a label, an editable switch, a maximum length and a
 * mandatory flag.
 */
public class DbAdapter extends TypedTextField
{
	private boolean mandatory = false;

	public DbAdapter()
	{
	}

	public DbAdapter(int fieldType, int maxLength)
	{
		super(fieldType, maxLength);
	}

	public JTextField getTextField()
	{
		return this;
	}

	public JTextField getField()
	{
		return this;
	}

	public String getValue()
	{
		return getText();
	}

	public void setValue(String value)
	{
		setText(value);
	}

	public String getFieldText()
	{
		return getText();
	}

	public void setFieldText(String text)
	{
		setText(text);
	}

	public void setTextValue(String text)
	{
		setText(text);
	}

	public void setInitialText(String text)
	{
		setText(text);
	}

	public String getAddressText()
	{
		return getTrimmedText();
	}

	public void setAddressText(String text)
	{
		setText(text == null ? "" : text);
	}

	public void setFieldEditable(boolean editable)
	{
		setEditable(editable);
	}

	public void setFieldLabel(String label)
	{
		setLabel(label);
	}

	/** Limits the input to this many characters (free text). */
	public void setMaxLength(int maxLength)
	{
		configure(TYPE_FREE, maxLength);
	}

	/** A mandatory field must not be left empty. */
	public void setMandatory(boolean mandatory)
	{
		this.mandatory = mandatory;
	}

	public boolean isMandatory()
	{
		return mandatory;
	}

	/** True when the field is mandatory and holds no text. */
	public boolean isMissing()
	{
		return mandatory && getTrimmedText().length() == 0;
	}
}
