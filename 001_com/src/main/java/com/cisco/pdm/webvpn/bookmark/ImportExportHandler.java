/*
 * Drives one import or export of a named object between the device and a file. The constructor
 * fixes the direction and builds a FileSourceController, whose panel is wrapped in a FileNamePanel
 * for the entry name. isActive validates the name and takes the path from the chooser. It then
 * hands the transfer to UrlListManager, either as a URL-style path or as a local file, and reports
 * the outcome in a message dialog. objectType only changes the message wording and the caption
 * key.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.io.File;
import java.io.IOException;

import javax.swing.JPanel;

public class ImportExportHandler implements ReorderableItems {
    public static final String IMPORT_PREFIX          = "Import ";
    public static final String EXPORT_PREFIX          = "Export ";    
    public static final String IMPORT_NOW             = "Import Now";    
    public static final String EXPORT_NOW             = "Export Now";    
    public static final String CLIENT_SERVER_PLUGIN   = "Client-Server Plug-in";
    public static final String CUSTOMIZATION_OBJECT   = "Customization Object";
    public static final String BOOKMARK_LIST          = "Bookmark List";
    public static final String WEB_CONTENT            = "Web Content";
    public static final String LANGUAGE_LOCALIZATION  = "Language Localization";
    public static final String ANYCONNECT_CUSTOMIZATION = "AnyConnect Customization Objects";
    public static final String MST_LANGUAGE_LOCALIZATION = "MST Language Localization";
    
    protected boolean                   isImport = false;
    protected InputPanel                panel;
    protected FileSourceController      fileChooser = null;
    protected String                    direction;
    private String						objectType;
    private ManagerApplet  				parentContext;
    
    public ImportExportHandler(String direction, ManagerApplet context) {
        this.direction = direction;
        parentContext = context;
        
        // Case-sensitive: only a direction starting with lowercase "import" selects import mode;
        // everything else is treated as export.
        isImport = direction.startsWith("import");
        
        fileChooser = new FileSourceController(isImport, context);
        panel = new FileNamePanel(fileChooser.getPanel());
    }
    
    public InputPanel getPanel() {
        return panel;
    }
    
    public String getObjectType() {
    	if(objectType != null)
    		return objectType;
    	else
    		return "";
    }
    
    public void setObjectType(String object) {
    	objectType = object;
    }
    
    @Override
    public boolean isActive() {
        // First, validate its name.
        if (!validateName()) {
            return false;
        }
        
        // Decide to transfer locally or remotely?
        String filePath = getFilePath();
        // Null means the file chooser rejected its own input, so nothing is transferred.
        if (filePath == null) {
            return false;
        }
        String entryName = getEntryName();
        String mDirection = getMessagePattern();

        File theFile = new File(filePath.trim());
        // Paths with these prefixes go to the wait-dialog transfer as they are; "http" also
        // matches "https". The prefix test uses the untrimmed path, while the File built above
        // uses the trimmed one.
        if(filePath.startsWith("ftp") || filePath.startsWith("tftp") || filePath.startsWith("http") || filePath.startsWith("flash") ||  filePath.startsWith("disk")) {
            // Transfer here.
        	if(UrlListManager.transferWithWaitDialog((JPanel)panel, mDirection, filePath))
		    	showResult(entryName, true, isImport);
		  	else					    
		    	showResult(entryName, false, isImport);
        	
        } else {
            if (theFile.exists()) {
                if(UrlListManager.transferFile((JPanel)panel, mDirection, filePath, parentContext))
                      showResult(entryName, true, isImport);
                else
                    showResult(entryName, false, isImport);
            } else {
                // In this branch the file is already known not to exist, so only isImport decides.
                // An import needs an existing file, while an export first creates an empty one to
                // receive the data.
                if (isImport || theFile.exists()) {
                    // Show error message
                    StandardDialog2.showMessage( this, 
                            "Unable to find the file " + theFile.getName(), 
                            2);
                    return false;
                } else {
                    try {
                        theFile.createNewFile();
                    } catch (IOException e) {
                        // Show error message
                        StandardDialog2.showMessage( this, 
                                "Unable to create a file " + theFile.getName(), 
                                2);
                        return false;
                    }
                    if(UrlListManager.transferFile((JPanel)panel, mDirection, filePath, parentContext))
                         showResult(entryName, true, isImport);
                    else
                        showResult(entryName, false, isImport);
                }
            }
        }
        // Returns true whenever a transfer was attempted, whether it succeeded or not. False comes
        // only from a bad name, a rejected chooser, a missing import file or a failed file
        // creation.
        return true;
    }
    
    /**
     * Rejects an empty name or one containing a space, shows the matching message and puts focus
     * back in the name field.
     */
    protected boolean validateName() {
        String entryName = getEntryName();
        String msg = null;
        boolean needToFocus = false;
        if (entryName.length() == 0) {
            msg = ValidationMessages.cannotBeEmpty(objectType + " Name" );
            needToFocus = true;
        } else if (entryName.indexOf(' ') != -1) {
            msg = ValidationMessages.spacesNotAllowed(objectType + " Name");
            needToFocus = true;
        } 
        
        if (msg != null) {
            StandardDialog2.showMessage( this, 
                    msg, 
                    2);
            if (needToFocus && panel.getTextField() != null) {
                panel.getTextField().requestFocus();
            }
            return false;
        }     
            
        return true;
    }
  

    protected String getFilePath() {
        if (!fileChooser.isActive()) {
            return null;
        }
        return fileChooser.getSourcePath();
    }
    
    /**
     * Example: direction "export" and entry "sales" give "export sales {0}", with the {0}
     * placeholder left literal in the pattern passed to UrlListManager.
     */
    protected String getMessagePattern() {
         return direction + " " +getEntryName() +" {0}";
    }
    /**
     * The name is trimmed, so only inner spaces, not leading or trailing ones, fail the space
     * check in validateName.
     */
    protected String getEntryName() {
        return panel.getTextField().getText().trim();
    }

    protected void showResult(String entryName, boolean succeeded, boolean isImport) {
        if (succeeded) {
            StandardDialog2.showMessage( this, 
                "Entry " + entryName + " has been successfully" +
                (isImport ? " imported." : " exported."), 
                0);
        } else {
            StandardDialog2.showMessage( this, 
                "Error while reading specified file. \n" +
                "Entry " + entryName + " cannot be"+ 
                     (isImport ? " imported." : " exported."), 
                2);
        }
    }

   
    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }
    
    @Override
    public String getCaption(){
    	// Only customization objects and bookmark lists have a caption key; every other type,
    	// including an unset one, gets an empty string.
    	if(CUSTOMIZATION_OBJECT.equals(objectType))
    		return "cfg_customization_import_or_export";
    	else if(BOOKMARK_LIST.equals(objectType))
    		return "cfg_url-lists_import_or_export";
    	else
    		return "";
    }
 
}
