package com.cisco.pdm.pdmdata.crypto2;

import com.cisco.pdm.pdmdata.CliException;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.ResultListener;

import java.util.Vector;

	/**
	* A ConfigSetting whose input filter notifies one or more
	* listeners of the input before parsing it.
	*/
	public class NotifyingValue extends ConfigSetting
	{
		/** the parser applied to the input after the listeners are notified */
		ResponseParser expression;
		/** a vector of ResultListener objects which will get notified of 'input' */
		Vector listeners = new Vector();
		
		/** Create a NotifyingValue */
		public NotifyingValue(String name, String description, ResponseParser outputExpr, ResponseParser inputExpr, ResultListener listener, String defaultValue, boolean allowSetting)
		{
			// The same listener goes to the superclass and also becomes the first entry notified
			// by applyFilters.
			super(name, description, outputExpr, inputExpr, listener, defaultValue, allowSetting);
			expression = inputExpr;
			listeners.add(listener);
		}

		/** Create a NotifyingValue */
		public NotifyingValue(String name, String description, ResponseParser outputExpr, ResponseParser inputExpr, ResultListener listener)
		{
			this(name, description, outputExpr, inputExpr, listener, null, true);
		}
		
		/** Create a NotifyingValue */
		public NotifyingValue(String description, ResponseParser inputExpr, ResultListener listener)
		{
			// No name and no default; the output side uses the identity parser and setting is
			// allowed.
			this(null, description, ResponseParser.IDENTITY, inputExpr, listener, null, true);
		}

		/** applyFilters notifies every listener of the input, then returns the parsed input. */
		@Override
		public String applyFilters(String input) throws CliException
		{
			// Listeners see the raw, unparsed input in insertion order. An exception from one
			// stops the rest and skips the parse. A null listener throws NullPointerException
			// here.
			for (int i = 0; i < listeners.size(); i++)
			{
				ResultListener listener = (ResultListener) listeners.elementAt(i);
				listener.onResult(this, input);
			}
			return this.expression.filter(input);
		}
	}
