package com.cisco.pdm.ui;

import com.cisco.pdm.filetransfer.NewDirectoryPanel;
import com.cisco.pdm.pdmdata.FileSystemNode;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.util.Vector;

/**
 * Validates the name of a new directory to be created.
 */
public class CreateDirectoryHandler implements ReorderableItems
{
	String directoryName = "";
	NewDirectoryPanel dialogPanel = null;
	String currentPath = "";
	FileSystemNode currentDirectory = null;

	/**
	 * Initialize the handler for use.
	 *
	 * @param panel
	 *            The panel which contains the associated controls.
	 */
	public CreateDirectoryHandler(NewDirectoryPanel panel)
	{
		dialogPanel = panel;
	}

	/**
	 * Set the current directory that we will be creating directory relative to.
	 *
	 */
	public void setCurrentDirectory(String path, FileSystemNode directory)
	{
		currentPath = path;
		currentDirectory = directory;
		dialogPanel.locationValue.setText(path);
	}

	/**
	 * Set the current directory string that we will be creating directory relative to.
	 *
	 */
	public void setCurrentPath(String path)
	{
		// Leaves currentDirectory unchanged, so duplicate checks still use the last node set.
		currentPath = path;
		dialogPanel.locationValue.setText(path);
	}

	/**
	 * Validate the name for a new directory.
	 *
	 * @return true if the name is valid, false otherwise.
	 * @see com.cisco.pdm.ui.db.ReorderableItems#validate()
	 */
	@Override
	public boolean isActive()
	{
		// The trimmed name is stored before any check, so getDirectoryName returns it even when
		// validation fails.
		directoryName = dialogPanel.nameField.getText().trim();
		// make sure a file with the same name does not exist in the current directory
		if (currentDirectory != null)
		{
			// All checks run only with a current directory. Without one, any name passes, even an
			// empty one. The order is duplicate, then length limit of 45, then forbidden
			// characters.
			if (findExistingDirectory(directoryName) != -1)
			{
				StandardDialog2.showError(dialogPanel,
						"A file already exists with this name. New directory cannot be created with this name.",
						1);
				return false;
			}

			if (!MessageDialogs.validateInputFieldMaxLength(dialogPanel, dialogPanel.nameField, 45))
			{
				return false;
			}

			if (!FileSystemNode.isValidName(directoryName))
			{
				StandardDialog2.showError(dialogPanel,
						"A directory name cannot contain any of the following characters: "
								+ FileSystemNode.getForbiddenChars(),
						2);
				return false;
			}
		}

		return true;
	}

	/**
	 * Get the name of the directory to create.
	 *
	 * @return The directory name.
	 */
	public String getDirectoryName()
	{
		return directoryName;
	}

	/**
	 * Method to return the enabled state of the ok/apply button.
	 *
	 * @return Always returns true.
	 */
	@Override
	public boolean isCancelAllowed()
	{
		return true;
	}

	/**
	 * Method to return the help key for the dialog button.
	 *
	 * @return Always returns null.
	 */
	@Override
	public String getCaption()
	{
		return null;
	}

	/**
	 * Private method that checks to see if a directory already exists.
	 *
	 * @param directoryName
	 *            The directory to look for.
	 * @return The index of the child with the same name, or -1 if there is none
	 */
	private int findExistingDirectory(String directoryName)
	{
		int index = -1;
		// Matches by full path with a case-sensitive equals, e.g. "disk0:" and "logs" give
		// "disk0:/logs". Files count as well as directories.
		String nameLookFor = currentPath + "/" + directoryName;
		Vector toTest = currentDirectory.getChildren();

		// loop over all the children
		for (int i = 0; i < toTest.size(); i++)
		{
			// A child that fails here is printed and skipped, and the search goes on.
			try
			{
				FileSystemNode item = (FileSystemNode) toTest.get(i);

				// check if we have found it
				if ((item != null) && (nameLookFor.equals(item.getFullPath())))
				{
					index = i;
					break;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return index;
	}
}
