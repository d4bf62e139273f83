/*
 * Holds a described on/off setting and renders it as console text. With on/off words it appends
 * the word for the current value; without them it prints the bare description when true, or the
 * description prefixed with "no" when false.
 */
package com.cisco.pdm.pdmdata.model;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Basic class, booleans are either not configured or yes.
 */
public class BooleanSetting extends NamedValue<Boolean>
{
	protected final String onText;
	protected final String offText;

	public BooleanSetting(String description)
	{
		// Starts switched off.
		this(description, false);
	}

	public BooleanSetting(String description, boolean enabled)
	{
		// Passing null texts makes describe fall back to the plain description and "no" forms.
		this(description, enabled, null, null);
	}

	public BooleanSetting(String description, String on, String off)
	{
		this(description, false, on, off);
	}

	public BooleanSetting(String description, boolean enabled, String trueName, String falseName)
	{
		super(description);
		setValue(enabled);

		onText = trueName;
		offText = falseName;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;

		if (!(o instanceof BooleanSetting))
			return false;

		if (!super.equals(o))
			return false;

		BooleanSetting bs = (BooleanSetting) o;
		// Besides the inherited comparison, two settings also need the same on and off words to be
		// equal.
		return bothEqual(onText, bs.onText) && bothEqual(offText, bs.offText);
	}

	protected String getText()
	{
		return value? onText : offText;
	}

	/**
	 * Override default of Boolean to String.
	 */
	@Override
	public String describe()
	{
		// With on "enable" and off "disable", a false "logging" gives "logging disable"; with no
		// words, false gives "no logging".
		if (getText() != null)
			return description + ' ' + getText();

		return getValue()? description : "no " + description;
	}

	/**
	 * As JSON the setting is written as a plain true or false, not as an object.
	 */
	@JsonValue
	public boolean getBooleanValue()
	{
		return value.booleanValue();
	}
}
