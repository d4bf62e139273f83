/*
 * Pushes pending device changes after turning logging on, and raises the "asdm" destination to
 * level 6 when its value type is 0. Returns true when nothing changed or the send succeeds; a
 * failed send switches to single mode and returns false.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.config.LoggingSettings;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.util.Vector;

public class ChangeCommitter {

	//~ Methods ////////////////////////////////////////////////////////////////////////////////////
	public static boolean commit()
	{
		LoggingSettings ld = (LoggingSettings)AsdmMainWindow.getFirePowerDevice().getAttributes().getLoggingSettings().getDestinations().getDestination("asdm");			
		if(ld.getValueType() == 0)
		{
			ld.setLevel(6);
		}
		AsdmMainWindow.getFirePowerDevice().getAttributes().getLoggingSettings().setEnabled(true);	
		Vector changes = new Vector();
		AsdmMainWindow.getFirePowerDevice().collectChanges(changes);
		if(changes.size() > 0)
		{
			if(AsdmMainWindow.getMainWindow().sendCommandsNoRefresh(changes,false))
				return true;
			else
			{
				AsdmMainWindow.getInstance().switchToSingleMode(false);
				return false;
			}
				
		}
		return true;
	}
	
}
