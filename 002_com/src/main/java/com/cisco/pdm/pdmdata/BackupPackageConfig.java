/*
 * Models the device's backup and restore package settings: a location, interface and passphrase
 * for each side, plus two automatic flags. Each setter marks the object modified only on a real
 * change. When built with a parent on a device where the checked feature is enabled, the
 * constructor asks the device for the valid location keywords. generateDelta compares a modified
 * object with the previous copy and turns it into CLI lines: backup and restore lines go to the
 * request vector, undo lines go to a stack that is appended after them, and the two auto flags are
 * handled last. Building commands can rewrite an empty passphrase field to the default.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.Stack;
import java.util.Vector;

public class BackupPackageConfig extends ConfigObject
{
	private String backupLocation = "disk3:";
	private String backupInterface = "";
	/**
	 * Both passphrase fields are set to DEFAULT_PASSPHRASE by the command builders whenever they
	 * are found empty.
	 */
	private String backupPassphrase = "cisco";
	private String restoreLocation = "disk3:";
	private String restoreInterface = "";
	private String restorePassphrase = "cisco";
	private boolean autoBackup = true;
	private boolean autoRestore = true;
	
	public static final String SHOW_BACKUP_STATUS = "show backup-package status backup";
	public static final String SHOW_RESTORE_STATUS = "show backup-package status restore";
	private static final String LOCATION_QUERY = "backup-package backup location ?";
	private static final String DEFAULT_PASSPHRASE = "cisco";
	private static final String DEFAULT_LOCATION = "disk3:";
	/**
	 * Location keywords read from the device; this stays null unless the feature-gated query ran
	 * and succeeded or setLocationNames was called.
	 */
	private String[] locationNames = null;
	
	/**
	 * Built without a parent, this constructor never queries the device, so locationNames stays
	 * null.
	 */
	public BackupPackageConfig()
	{
		super();
	}

	public BackupPackageConfig(ConfigObject parent)
	{
		super(parent);
		// The device is queried only when this feature check passes; otherwise no location list is
		// loaded.
		if(MainFrameController.currentDevice().isFeatureEnabled(364))
        {
        	setLocationNames(queryLocationNames());
		}
	}
	
	/**
	 * Sends the location help query through the config helper and returns the keyword before the
	 * first colon of each line after the marker line. It returns null when the reply is null or
	 * empty or when any exception is thrown, and an empty array when the marker never appears.
	 */
	public String[] queryLocationNames()
	{
		ArrayList<String> foundLocations = new  ArrayList<String>();
		String locationsString = null;
		String[] candidateLines = null;
		boolean foundStart = false;

		try
		{
			locationsString = MainFrameController.getConfigHelper().handle(LOCATION_QUERY);
			if ((locationsString == null) || locationsString.equals(""))
			{
				return null;
			}
			else
			{
				candidateLines = locationsString.split("\n");
				
				// Locations follow the "configure mode commands/options:" line;
				// the last line is skipped.
                for (int i = 0; i < candidateLines.length - 1; i++)
				{
					String line = candidateLines[i];
					
					// The marker test runs after this check, so the marker line itself is never
					// collected.
					if (foundStart)
					{
						// A line such as '  disk0:  some text' splits to '  disk0', gets the colon
						// back and trims to 'disk0:'; a line with no colon yields its whole
						// trimmed text plus a colon.
						String[] words = line.split(":");
						String keyword = words[0] + ":";
						foundLocations.add(keyword.trim());
					}
					
					if (line.contains("configure mode commands/options:"))
					{
						foundStart = true;
					}
				}

				String[] returnList = new String[foundLocations.size()];
				returnList = foundLocations.toArray(returnList);
				
				return returnList;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}	

	public String getBackupLocation()
	{
		return backupLocation;
	}

	public void setBackupLocation(String backupLocation)
	{
		// The value is compared with equals before it is assigned, so setModified fires only on a
		// real change and generateDelta can skip untouched objects. The other string and flag
		// setters follow the same pattern.
		if(!this.backupLocation.equals(backupLocation))
		{
			this.backupLocation = backupLocation;
			setModified();
		}

	}

	public String getBackupInterface()
	{
		return backupInterface;
	}

	public void setBackupInterface(String backupInterface)
	{
		if(!this.backupInterface.equals(backupInterface))
		{
			this.backupInterface = backupInterface;
			setModified();
		}
	}

	public String getBackupPassphrase()
	{
		return backupPassphrase;
	}

	public void setBackupPassphrase(String backupPassphrase)
	{
		if(!this.backupPassphrase.equals(backupPassphrase))
		{
			this.backupPassphrase = backupPassphrase;
			setModified();
		}

	}

	public boolean isAutoBackup()
	{
		return autoBackup;
	}

	public void setAutoBackup(boolean autoBackup)
	{
		if(this.autoBackup != autoBackup)
		{
			this.autoBackup = autoBackup;
			setModified();
		}
	}

	public String getRestoreLocation()
	{
		return restoreLocation;
	}

	public void setRestoreLocation(String restoreLocation)
	{
		if(!this.restoreLocation.equals(restoreLocation))
		{
			this.restoreLocation = restoreLocation;
			setModified();
		}

	}

	public String getRestoreInterface()
	{
		return restoreInterface;
	}

	public void setRestoreInterface(String restoreInterface)
	{
		if(!this.restoreInterface.equals(restoreInterface))
		{
			this.restoreInterface = restoreInterface;
			setModified();
		}

	}

	public String getRestorePassphrase()
	{
		return restorePassphrase;
	}

	public void setRestorePassphrase(String restorePassphrase)
	{
		if(!this.restorePassphrase.equals(restorePassphrase))
		{
			this.restorePassphrase = restorePassphrase;
			setModified();
		}

	}

	public boolean isAutoRestore()
	{
		return autoRestore;
	}

	public void setAutoRestore(boolean autoRestore)
	{
		if(this.autoRestore != autoRestore)
		{
			this.autoRestore = autoRestore;
			setModified();
		}

	}
    public String[] getLocationNames()
    {
    	return(locationNames);
    }

    public void setLocationNames(String[] locationNames)
    {
    	// Unlike the other setters, this does not mark the object modified; neither equals nor the
    	// command builders read locationNames.
    	this.locationNames = locationNames;
    }

    public void resetModified()
    {
    	super.resetModified();
    }

	public Object clone()
	{
		return(super.clone());
	}
	/**
	 * Compares the six strings and the two flags and ignores locationNames. This object's string
	 * fields must be non-null, because each comparison calls equals on them.
	 */
	public boolean equals(Object obj)
	{
		if (obj == this)
		{
			return true;
		}
		else if (!(obj instanceof BackupPackageConfig))
		{
			return false;
		}
		else
		{
			BackupPackageConfig rhs = (BackupPackageConfig) obj;
			return (autoBackup == rhs.autoBackup &&
				    autoRestore == rhs.autoRestore &&
				    backupLocation.equals(rhs.backupLocation) &&
				    backupInterface.equals(rhs.backupInterface) &&
				    backupPassphrase.equals(rhs.backupPassphrase) &&
				    restoreLocation.equals(rhs.restoreLocation) &&
				    restoreInterface.equals(rhs.restoreInterface) &&
				    restorePassphrase.equals(rhs.restorePassphrase));
		}
	}

	public void generateDelete(Vector commands)
	{
	}

    /**
     * Collects undo lines on a fresh stack and appends them after all forward commands, in the
     * order they were pushed, since Stack is a Vector.
     */
    public void generateDelta(ConfigObject previous, Vector<ConfigSetting> commands)
    {
        Stack<ConfigSetting> endDeltas = new Stack<ConfigSetting>();
        generateDelta(previous, endDeltas, commands);
        commands.addAll(endDeltas);
    }

    public void generateDelta(ConfigObject previous, Stack<ConfigSetting> endDeltas, Vector<ConfigSetting> requests)
    {
		// only need to do something when one of the items has been updated
		if(!isModified())
		{
			return;
		}
		
		// A null previous means the settings are new, so full commands are built; any other type
		// is rejected.
		if (previous != null && !(previous instanceof BackupPackageConfig))
			throw new IllegalArgumentException();

		BackupPackageConfig prevPackage = (BackupPackageConfig)previous;
		setResponseParser(ResponseParser.DEFAULT_PARSER);
		
		buildBackupCommands(requests, endDeltas, prevPackage);		
		
		buildRestoreCommands(requests, endDeltas, prevPackage);
		
		// A missing previous object is treated as having both auto flags set to true.
		addFlagDeltaStacked(requests, endDeltas, prevPackage != null ? prevPackage.autoBackup : true, this.autoBackup, "backup-package backup auto");
		addFlagDeltaStacked(requests, endDeltas, prevPackage != null ? prevPackage.autoRestore : true, this.autoRestore, "backup-package restore auto");
    }
	
	/**
	 * Emits at most one backup line, taking the first difference in the order interface, location,
	 * passphrase. Each forward line restates the interface (when set), the location and the
	 * passphrase together. If none of the three differ, nothing is emitted, even when an auto flag
	 * changed.
	 */
	private void buildBackupCommands(Vector<ConfigSetting> commands,
			Stack<ConfigSetting> undoCommands, BackupPackageConfig previousObj)
	{
		StringBuffer undoStr = new StringBuffer();
		StringBuffer redoStr = new StringBuffer();
		boolean changed = false;
		
		redoStr.append("backup-package backup");
		if(previousObj != null)
		{
			undoStr.append("no backup-package backup");
		
			if (!previousObj.backupInterface.equals(backupInterface))
			{
				// If the previous interface was set, the undo is 'no backup-package backup
				// interface'; if it was empty, there is no undo line. Example: interface '' to 'x'
				// with location L gives only 'backup-package backup interface x location L
				// passphrase P'.
				if(!previousObj.backupInterface.equals(""))
				{
					undoStr.append(" interface");
				} else {
					undoStr = new StringBuffer();
				}
				
				if((backupInterface != null) && !backupInterface.equals(""))
				{
					redoStr.append(" interface " + backupInterface);
				}
				
				if(backupPassphrase.equals(""))
				{
					backupPassphrase = DEFAULT_PASSPHRASE;
				}
				redoStr.append(" location " + backupLocation + " passphrase " + backupPassphrase);
				changed = true;
			}


			// A location change without an interface change is undone with '... location' when the
			// old location was set. Otherwise the bare 'no backup-package backup' line stays as it
			// is and is pushed.
			if (!changed && !previousObj.backupLocation.equals(backupLocation))
			{
				if(!previousObj.backupLocation.equals(""))
				{
					undoStr.append(" location");
				}
				
				if((backupInterface != null) && !backupInterface.equals(""))
				{
					redoStr.append(" interface " + backupInterface);
				}

				if(backupPassphrase.equals(""))
				{
					backupPassphrase = DEFAULT_PASSPHRASE;
				}
				
				redoStr.append(" location " + backupLocation + " passphrase " + backupPassphrase);
				changed = true;
			}
			


			// A passphrase-only change clears the undo text, so only the forward line is produced.
			if (!changed && !previousObj.backupPassphrase.equals(backupPassphrase))
			{
				if(backupPassphrase.equals(""))
				{
					backupPassphrase = DEFAULT_PASSPHRASE;
				}
				
				if((backupInterface != null) && !backupInterface.equals(""))
				{
					redoStr.append(" interface " + backupInterface);
				}
				redoStr.append(" location " + backupLocation + " passphrase " + backupPassphrase);
				undoStr = new StringBuffer();
				changed = true;
			}
			
			if(changed)
			{
				// An emptied undo buffer means no undo line is pushed.
				if(!undoStr.toString().isEmpty())
				{
					addLine(undoCommands, undoStr.toString());
				}
				addLine(commands, redoStr.toString());
			}
		}
		else
		{
			// For new settings there is one full line; the location and passphrase part is left
			// off only when backupLocation is null.
			if((backupInterface != null) && !backupInterface.equals(""))
			{
				redoStr.append(" interface " + backupInterface);
			}
			
			if(backupPassphrase.equals(""))
			{
				backupPassphrase = DEFAULT_PASSPHRASE;
			}
			if(backupLocation != null)
			{
				redoStr.append(" location " + backupLocation + " passphrase " + backupPassphrase);
			}
			addLine(commands, redoStr.toString());
		}
					
	}
	
	/**
	 * Mirrors buildBackupCommands for the restore fields, using the 'backup-package restore'
	 * prefix with the same interface, location, passphrase precedence and the same undo rules.
	 */
	private void buildRestoreCommands(Vector<ConfigSetting> commands,
			Stack<ConfigSetting> undoCommands, BackupPackageConfig previousObj)
	{
		StringBuffer undoStr = new StringBuffer();
		StringBuffer redoStr = new StringBuffer();
		boolean changed = false;
		
		redoStr.append("backup-package restore");
		if(previousObj != null)
		{
			undoStr.append("no backup-package restore");
		
			if (!previousObj.restoreInterface.equals(restoreInterface))
			{
				if(!previousObj.restoreInterface.equals(""))
				{
					undoStr.append(" interface");
				} else {
					undoStr = new StringBuffer();
				}
				
				if((restoreInterface != null) && !restoreInterface.equals(""))
				{
					redoStr.append(" interface " + restoreInterface);
				}
				
				if(restorePassphrase.equals(""))
				{
					restorePassphrase = DEFAULT_PASSPHRASE;
				}
				redoStr.append(" location " + restoreLocation + " passphrase " + restorePassphrase);
				changed = true;
			}


			if (!changed && !previousObj.restoreLocation.equals(restoreLocation))
			{
				if(!previousObj.restoreLocation.equals(""))
				{
					undoStr.append(" location");
				}
				
				if((restoreInterface != null) && !restoreInterface.equals(""))
				{
					redoStr.append(" interface " + restoreInterface);
				}

				if(restorePassphrase.equals(""))
				{
					restorePassphrase = DEFAULT_PASSPHRASE;
				}
				
				redoStr.append(" location " + restoreLocation + " passphrase " + restorePassphrase);
				changed = true;
			}
			


			if (!changed && !previousObj.restorePassphrase.equals(restorePassphrase))
			{
				if(restorePassphrase.equals(""))
				{
					restorePassphrase = DEFAULT_PASSPHRASE;
				}
				
				if((restoreInterface != null) && !restoreInterface.equals(""))
				{
					redoStr.append(" interface " + restoreInterface);
				}
				redoStr.append(" location " + restoreLocation + " passphrase " + restorePassphrase);
				
				changed = true;
				undoStr = new StringBuffer();
			}
			
			if(changed)
			{
				if(!undoStr.toString().isEmpty())
				{
					addLine(undoCommands, undoStr.toString());
				}
				addLine(commands, redoStr.toString());
			}
		}
		else
		{
			if((restoreInterface != null) && !restoreInterface.equals(""))
			{
				redoStr.append(" interface " + restoreInterface);
			}

			if(restorePassphrase.equals(""))
			{
				restorePassphrase = DEFAULT_PASSPHRASE;
			}
			
			if(restoreLocation != null)
			{
				redoStr.append(" location " + restoreLocation + " passphrase " + restorePassphrase);
			}
			addLine(commands, redoStr.toString());
		}
					
	}
}
