package com.cisco.idscommon.data.interfaces;

import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.ConfigUtil;
import com.cisco.idscommon.config.SchemaItem;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;

import java.util.Vector;

/**
 * The IP logging settings of the analysis engine.
 *
 */

public class IpLogging extends IDSObject
{
	public static final String LOGGING_PATH = "global-parameters/ip-logging/";

	// Max open IP log files
	private String maxOpenLogFiles;

	// The analysis engine component
	private ConfigManager analysisEngine;

	public IpLogging()
	{
		super();
	}

	public IpLogging(IDSObject owner)
	{
		super(owner);
	}

	/**
	 * Throws when the sensor has no analysisEngine component. Assumes the root of this object is a
	 * Sensor.
	 */
	public void resolveAnalysisEngine()
	{
    Sensor sensor = (Sensor)getRoot();
		analysisEngine = sensor.getComponentIdconf("analysisEngine");
		if (analysisEngine == null)
			throw new IllegalArgumentException();
	}

	/**
	 * Parses the content of the tree for IP logging information.
	 */
	public void parse() throws Exception
	{
		SchemaItem item;

		// Must run before the setter or validator, which read analysisEngine and fail while it is
		// still null.
		resolveAnalysisEngine();

		// Get the max open log files
		item = analysisEngine.getWorkingRoot().findItem(LOGGING_PATH + "max-open-iplog-files");
		// When the item is absent, the cached value is left as it was.
		if (item != null && item instanceof VariableItem)
			maxOpenLogFiles = ((VariableItem)item).getValue();

	} // end parse()

	/**
	 * Returns the maximum number of open log files.
	 *
	 * @return the maximum number of open log files.
	 */
	public String getMaxOpenLogFiles()
	{
		return (maxOpenLogFiles == null) ? "" : maxOpenLogFiles;
	}

	/**
	 * Set the maximum number of open log files.
	 *
	 * @param value the new value.
	 */
	public void setMaxOpenLogFiles(String value) throws Exception
	{
		VariableItem item;
		// Writes and marks the object modified only on a real change, so setting the same value
		// again has no effect.
		if (!InputValidator.objectsEqual(maxOpenLogFiles, value))
		{
			// Apply the new value to the working copy
			item = (VariableItem)analysisEngine.getWorkingRoot().findItem(LOGGING_PATH + "max-open-iplog-files");
			item.setValue(value);
			// Update the cached value
			maxOpenLogFiles = value;
			propagateModified();
		}
	}

	/**
	 * Determine whether the specified value would be valid.
	 *
	 * @param value the value to validate.
	 * @param sb a string buffer to receive error messages.
	 * @return true if the value is valid.
	 */
	public boolean validateMaxOpenLogFiles(String value, StringBuffer sb)
	{
		Vector v;
		v = new Vector();
		// Errors go into v; an empty v means valid. sb is appended to, never cleared.
		analysisEngine.getWorkingRoot().validateItem(LOGGING_PATH + "max-open-iplog-files", value, v);
		sb.append(ConfigUtil.formatErrors(v));
		return v.size() == 0;
	}

	/**
	 * Compares the specified IpLogging object for equality.
	 *
	 * @return true if equal.
	 */
	public boolean equals(Object obj)
	{
		if (obj != null && (obj instanceof IpLogging))
		{
			IpLogging ipl;
			ipl = (IpLogging)obj;

			// Equality depends only on the cached value, not on the engine reference.
			return InputValidator.objectsEqual(maxOpenLogFiles, ipl.maxOpenLogFiles);
		}
		return false;
	}

	public void generateDelta(IDSObject old) throws Exception {
	}

	public void generateDelete() throws Exception {
	}
}
