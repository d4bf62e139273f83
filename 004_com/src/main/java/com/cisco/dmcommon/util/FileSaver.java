package com.cisco.dmcommon.util;

import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.MessageDialog;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * FileSaver
 * 
 * This class handles saving specified bytes/files in specified directory.
 */

public class FileSaver
{
	/**
	 * OPEN_MODE and SAVE_MODE share the value 1, so chooseFile treats either one as save mode.
	 * Neither field is final.
	 */
	public static int OPEN_MODE = 1;
	public static int SAVE_MODE = 1;

	/**
	 * Shared by every dialog in this class. It is updated after each approved save so the next
	 * dialog opens in the same directory.
	 */
	private static String lastDirectory = System.getProperty( "user.home" );

	/**
	 * This function is used to write the input data bytes (as a byte array) to
	 * specified file name.
	 */
	public static void saveBytes( byte[] dataBytes, Component parent )
	{
		// Null data returns before any dialog is shown.
		if (dataBytes == null)
		{
			return;
		}

		String fileName = chooseFile( SAVE_MODE, parent, "Save Failed!" );

		if (fileName == null)
		{
			return;
		}

		try
		{
			File file = new File( fileName );
			FileOutputStream fos = new FileOutputStream( file );
			try
			{
				fos.write( dataBytes );
			}
			finally
			{
				fos.close();
			}
		}
		catch (FileNotFoundException ex)
		{
			MessageDialog.displayMessage( parent, "Unable to create the file \""
					+ fileName + "\". "
					+ "Please make sure that you have enough permissions "
					+ "to create files in that directory.",
					2 );
		}
		catch (Exception ex)
		{
			MessageDialog.displayMessage( parent, "Unable to save the file \""
					+ fileName + "\".",
					2 );
			ex.printStackTrace();
		}
	}

	/**
	 * @param parent The parent Component
	 * @param defaultFileName The default file name, last part of the path, that will appear in
	 * the text field (i.e. ConfigurationFile.zip, etc.).
	 * @param filter The valid extension for the file filter.
	 * @param desc The file type description (i.e. "Configuration Files"). 
	 * If filter or desc is null, they will be ignored and all file types will be shown.
	 * This is without the period (i.e. zip'
	 * so it looks like: Configuration Files (*.zip)
	 * @return false There was an error during the saving process. true The file
	 *         was saved, or the user clicked CANCEL.
	 */
	public static boolean writeBytesWithDialog( byte[] dataBytes, Component parent, 
			String defaultFileName, String filter, String desc )
	{
        // file is the File object that will be extracted from the SaveFileChooser, and
        // used in the actual saving process
        File file = null; 
		SaveFileChooser chooser = new SaveFileChooser();

        // Call the chooseWithFilter method in the SaveFileChooser class.
        // That method shows the Save dialog (and, through ConfirmDialog, the
        // append/overwrite prompt) and returns an int result based on the users action.
        int returnValue = chooser.chooseWithFilter(parent, defaultFileName, filter, desc);

        // If the file selected is one that exists already, the user will be asked if they want to
        // 1. Overwrite if TextField entry is a file, or 2. The file will be appended if the user 
        // selects Append on the JOptionPane dialog
        if ( returnValue == SaveFileChooser.RESULT_OVERWRITE || returnValue == SaveFileChooser.RESULT_APPEND )
        {
            lastDirectory = chooser.getSelectedFile().getPath();
			file = new File(lastDirectory);
			// The parent of the chosen file is remembered so the next chooser starts there.
			lastDirectory = file.getParent();
		}

		RandomAccessFile raf = null;
		FileOutputStream fos = null;
		boolean fileSaved = false;
		
		// A file was never selected. This is a result of the user hitting cancel on the
		// JOptionPane or the File Chooser.
		if (file == null)
		{
			// Both cancel and an unrecognised chooser result report success.
			return true; // true means user clicked CANCEL.
		}

		try
		{
			if (returnValue == SaveFileChooser.RESULT_APPEND)
			{
				// append the dataBytes to file
				raf = new RandomAccessFile( file, "rw" );
				// Seeking to the current length makes the write an append.
				raf.seek( file.length() );
				raf.write( dataBytes );
				// Both modes add CRLF after the data, so repeated appends stay one record per
				// line.
				raf.write( "\r\n".getBytes() );
				raf.close();
				fileSaved = true;
			}
			else if (returnValue == SaveFileChooser.RESULT_OVERWRITE)
			{
				// save the bytes
				fos = new FileOutputStream( file );
				fos.write( dataBytes );
				fos.write( "\r\n".getBytes() );
				fos.close();
				fileSaved = true;
			}
		}
		catch (Exception ex)
		{
			MessageDialog.displayMessage( parent, "Unable to create the file \""
					+ file.getName() + "\". "
					+ "Please make sure that you have enough permissions "
					+ "to create files in that directory.",
					2 );
			ex.printStackTrace();
			return false;
		}
		finally
		{
			try
			{
				if( raf != null )
				{
					raf.close();
				}
				if( fos != null )
				{
					fos.close();
				}
			}
			catch( IOException ioEx )
			{
				ioEx.printStackTrace();
				// A return inside finally replaces any earlier return value, so a failed close
				// reports false even after a successful write.
				return false;
			}
		}
		
		return fileSaved; // true means the file was saved.
	}

    /*
     * Not used within this class.
     */
	private static File chooseSaveFile( Component parent, String defaultFileName, String filter, String desc )
	{
		SaveFileChooser chooser = new SaveFileChooser();
		File file = null;

		if (filter != null && desc != null)
		{
			chooser.setFileFilter( new ExtensionFileFilter( filter, desc ) );
		}

		chooser.setCurrentDirectory( new File( lastDirectory ) );
		chooser.setSelectedFile( new File( defaultFileName ) );
		// Unlike chooseWithFilter, any non-approve result simply returns null here.
		int val = chooser.showDialog( parent, "Save" );

		if (val == SaveFileChooser.APPROVE_OPTION)
		{
			lastDirectory = chooser.getSelectedFile().getPath();
			file = new File( lastDirectory );
			lastDirectory = file.getParent();
		}

		return file;
	}

	private static String chooseFile( int mode, Component parent, String errorMsg )
	{
		String buttonText = "Open";

		if (mode == SAVE_MODE)
		{
			buttonText = "Save As";
		}

		JFileChooser chooser = new JFileChooser();
		// Preselects the path saved by the last successful chooseFile call.
		String fileName = UserPreferences.getPreference( "file_name" );

		if (fileName != null && fileName.length() > 0)
		{
			chooser.setSelectedFile( new File( fileName ) );
		}

		int val = chooser.showDialog( parent, buttonText );

		if (val != JFileChooser.APPROVE_OPTION)
		{
			return null;
		}

		File file = chooser.getSelectedFile();

		// A file whose directory does not exist is rejected here, before its path is stored in
		// preferences.
		if (!file.getParentFile().exists())
		{
			MessageDialog.displayMessage(
					parent,
					errorMsg
							+ "\n"
							+ "The directory \""
							+ file.getParent()
							+ "\" does not exist.\n"
							+ "Please give an existing directory name.",
					3 );

			return null;
		}

		fileName = file.getPath();
		UserPreferences.setPreference( "file_name", fileName );

		return fileName;
	}

	/**
	 * Decides between append and overwrite inside approveSelection, before the dialog closes.
	 * userChoice lives on the instance, so each save uses a new chooser.
	 */
	public static class SaveFileChooser extends JFileChooser
	{
	    private File pendingFile = null;
	    private int userChoice = RESULT_NONE;

	    public static final int RESULT_NONE = -1;
	    public static final int RESULT_OVERWRITE = 0;
	    public static final int RESULT_APPEND = 1;
	    public static final int RESULT_CANCEL = 2;

	    public void approveSelection() 
		{
			// Get the file from the selection made by the user in the dialog.
	    	File selectedFile = getSelectedFile();
			// The selected path is copied into pendingFile, and only pendingFile's existence is
			// checked.
			String dataTextPath = selectedFile.getPath();
			pendingFile = new File(dataTextPath);

			// Determine if the file that was selected actually exists.
			if (pendingFile.exists()) 
	        {
				// Display a confirm dialog and save the users chosen button option
				// result into the field userChoice.
	            userChoice = ConfirmDialog.showLevelMessageWithButtons( this, "WARNING",
						"The selected file " + getSelectedFile().getName() + " already exists. " +
		                "Please choose an action to continue.", 1, "Append", 
		                "Overwrite", "Cancel", null, null );
	        }
	        else
	        {
	            // A file that does not exist is always treated as an overwrite, with no prompt.
	            userChoice = RESULT_OVERWRITE;
	        }

	        // If the user chose Cancel, the result of the confirm dialog is 2, so return immediately
	        // and keep the file chooser open.
	        if (userChoice == RESULT_CANCEL)
	        {
	        	// Skipping super.approveSelection keeps the chooser open, so the user can pick
	        	// another name.
	        	return;
	        }

	        super.approveSelection();
	    }

	    /**
	     * Shows the Save dialog and returns the user's choice.
	     * 
         * @param parent The parent Component for the Save dialog.
         * @param defaultFileName The default file name, last part of the path, that will appear in
      	 *  the text field (i.e. ConfigurationFile.zip, etc.).
	     * @param filter The valid extension for the file filter. No '.'
	     * @param desc The file type description (i.e. "Configuration Files"). 
	     *  If filter or desc is null, they will be ignored and all file types will be shown.
	     *  This is without the period (i.e. zip' so it looks like: Configuration Files (*.zip)
	     * @return one of RESULT_NONE, RESULT_OVERWRITE, RESULT_APPEND or RESULT_CANCEL
	     */
	    public int chooseWithFilter(Component parent, String defaultFileName, String filter, String desc)
	    {
		    // Handle the file filter
			if (filter != null && desc != null)
			{
				setFileFilter( new ExtensionFileFilter( filter, desc ) );
			}

			// Set the directory that the file chooser will first open up to
			setCurrentDirectory( new File( lastDirectory ) );
			// Set the actual file name text field of the file chooser
			setSelectedFile( new File( defaultFileName ) );
	    	
			// showDialog blocks, and approveSelection runs inside it. By the time it returns,
			// userChoice holds the user's decision.
			int returnValue = this.showDialog(parent, "Save");
	            
			if(returnValue == JFileChooser.CANCEL_OPTION)
			{
	            return RESULT_CANCEL;
			}
	        else if (returnValue == JFileChooser.APPROVE_OPTION)
	        {
	            if (userChoice == RESULT_APPEND)
	            {
	                return RESULT_APPEND;
	            }
	            else if (userChoice == RESULT_OVERWRITE)
	            {
	                return RESULT_OVERWRITE;
	            }
	        }
	        
	        // Reached on ERROR_OPTION or when userChoice is neither append nor overwrite.
	        return RESULT_NONE;
	    }
	}
	
	/**
	 * A simple FileFilter that accepts a single extension.
	 */
	public static class ExtensionFileFilter extends FileFilter
	{
		private String extension;
		private String description;

		/**
		 * Creates a new FileFilter on the specified extension.
		 * 
		 * @param extension
		 *            The file extension to accept
		 * @param description
		 *            The filter description
		 */
		public ExtensionFileFilter( String extension, String description )
		{
			this.extension = extension;
			this.description = description;
		}

		public boolean accept( File f )
		{
			// Only the file name is lowercased, so the extension must be given in lowercase. No
			// dot is required: "zip" matches both "a.ZIP" and "foozip". Directories are always
			// accepted so the user can navigate.
			return f.isDirectory() || f.getName().toLowerCase().endsWith( extension );
		}

		public String getDescription()
		{
			return description;
		}
	}
}
