package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup2;

import javax.swing.JComboBox;

/**
 * ComboBoxBinder is the base class for sections of a tunnel group's
 * advanced general settings.  It provides a helper for filling combo
 * boxes with active interfaces.
 */
abstract class ComboBoxBinder implements AaaServerGroupTab.GroupConfigSection
{
	/**
	 * This method does nothing, and may be overridden.  Subclasses must
	 * override save with more functional implementation.
	 *
	 *	@param connection tunnel group attributes, unused
	 */
	public void save(TunnelGroup2 connection)
	{
	}

	/**
	 * Provide reference implementation of populating combo box with
	 * active interfaces.
	 *	@param box combo box in which to add interface names
	 */
	void populateComboBox(JComboBox box)
	{
		// Interfaces are queried on every call, and only active ones are listed.
		Interface[] interfaces  = AppContext.getDevice().getActiveInterfaces();

		for (int i = 0; i < interfaces.length; i++)
		{
			// Names are appended without clearing the box, so a second call on the same box lists
			// each name twice. An empty array leaves the box unchanged.
			box.addItem(interfaces[i].getNameIf());
		}
	}

	/** 
     * Validate state of panel.  This is the default implementation which 
     * always returns null, causing validation always to succeed.  This 
     * method should be overridden if this panel requires input validation.
     * @return An error string, or null if no error occurred.
     */
    public String validate()
    {
        return null;
    }
}
