/*
 * Handles transferring a client script file. It swaps the superclass panel for a
 * ConnectScriptPanel, fills its platform combo, and copies the chosen file's name into the name
 * field whenever the file changes. isActive adds script checks before deferring to the superclass:
 * the name must not be blank and the chooser must accept its input. For platforms starting with
 * "win", the source file must also have an extension, an unknown extension needs the user's
 * confirmation, and the name's extension must equal the source's. Because getEntryName reads
 * through ConnectScriptPanel.getTextField, fetching the name also writes the script prefix into
 * the field.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JTextField;

public class ScriptFilePanel extends AnyConnectCustomization {
    static final String[] scriptExtensions = { "bat", "cmd", "vbs", "wsf" };
    
    public ScriptFilePanel(String title, ManagerApplet context) {
        super(title, "binary", context);
        this.type = "binary";
        // Replaces the panel the superclass built, wrapping the same file chooser panel; every
        // later cast to ConnectScriptPanel depends on this assignment.
        this.panel = new ConnectScriptPanel(fileChooser.getPanel());
        
        populateScriptTypes(type);

        // If the file name changes, set it to the panel name field.
        fileChooser.addFileChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent e) {
                ((ConnectScriptPanel)panel).nameField.setText(getFileName(fileChooser.getSourcePath()));                
            }
        });

    }
    
    /** Adds every non-null platform to the platform combo. */
    private void populateScriptTypes(String thisType) {
        for (int j=0; j < platforms.length; j++) {
            if (platforms[j] != null) {
                ((ConnectScriptPanel)panel).getPlatformCombo().addItem(platforms[j]);
            }
        }   
    }

    @Override
    public InputPanel getPanel() {
        return (ConnectScriptPanel)panel;
    }
    
    @Override
    public boolean isActive() {
        ConnectScriptPanel connectPanel = ((ConnectScriptPanel)panel);
        String platform = connectPanel.getPlatformCombo().getSelectedItem().toString();
        String fileNameExt = null;
        String fileNameWithoutExt = null;
              
        
        // Checked on the raw text, so a name made only of spaces passes here and is trimmed later
        // by getEntryName.
        if (connectPanel.nameField.getText().isEmpty())
        {
        	StandardDialog2.showMessage( this, 
                    "The name cannot be blank.", 
                    2);
        	connectPanel.nameField.requestFocus();
        	return false;
        }
        
       
        if (!fileChooser.isActive()) {
            return false;
        }
        
        // Warning if using different file name ext from original after import
        String sourcePath = fileChooser.getSourcePath();
        if (sourcePath == null ) {
            return false;
        }
         
        // Extension checks apply only to platforms whose name starts with "win"; other platforms
        // go straight to the superclass check.
        if(platform.startsWith("win"))
        {
        	fileNameExt = getExtensionOf(sourcePath.trim());
            // Despite its name, fileNameWithoutExt holds the extension of the name field, or null
            // when the name has no dot.
            fileNameWithoutExt = getExtensionOf(connectPanel.nameField.getText().trim());
            
            String srcFile = getFileName(sourcePath);
           
        	if (fileNameExt == null)
        	{
        		StandardDialog2.showMessage( this, 
                        "The selected file \"" + srcFile + "\" does not have a script file extension.\n"+
                    		"The known script file extensions for Windows platform are: "+knownExtensionsText()+".\n"  
                         , 2);
        			return false;
        	}
        	
            if (!isKnownExtension(fileNameExt)) {
                String msg = "The selected file \""+srcFile+"\" does not have a known script file extension. It may not be excutable.\n"+                    
                "The known script file extensions for Windows platform are: "+knownExtensionsText()+".\n"  
                +"Do you still want to proceed?";
               
                int result = FrameDialog.showOptionDialog( connectPanel, 
                    "Script File Confirmation", 
                    msg, 1, 
                    "Yes", "No", null, null, null);
                if (result != FrameDialog.RESULT_OK) {
                    return false;
                }
            }
        	
        	
            // Example: a source "logon.cmd" with name "logon.bat" compares "cmd" against "bat".
            // The name is changed to "logon.cmd" and false is returned, so the user must confirm
            // once more. A name with no extension compares against null and also gets ".cmd"
            // appended.
            if (!fileNameExt.equalsIgnoreCase(fileNameWithoutExt)) {
                StandardDialog2.showMessage( this, 
                    "The file name extension of the script name does match that of the source file. It needs to match in order to work properly. ASDM will use the matching extension.", 
                1);
                applyExtension(fileNameExt);
                return false;
            
            }
        }
        
       
        return super.isActive();
    }

    @Override
    protected String getEntryName() {
        return ((ConnectScriptPanel)panel).getTextField().getText().trim();
    }

    
    private static String getFileName(String path) {
        return new File(path).getName();
    }
    
    private static String getExtensionOf(String filename) {
        // Works on the whole string, so the last dot anywhere counts. "a.tar.gz" gives "gz", and a
        // string with no dot gives null.
        int idx = filename.lastIndexOf(".");
        if (idx == -1) {
            return null;
        } else {
            return filename.substring(idx+1);
        }
    }
    
    private static boolean isKnownExtension(String ext) {
        if (ext == null) {
            return false;
        }
        
        for (String e: scriptExtensions) {
            if (e.equalsIgnoreCase(ext)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * With the four entries this builds "bat, cmd, vbs, and wsf": each entry but the last is
     * followed by ", ", and the last is preceded by "and ".
     */
    private static String knownExtensionsText() {
        String txt = "";
        for (int i=0; i<scriptExtensions.length-1; i++) {
            txt += scriptExtensions[i] + ", ";
        }
        txt += "and " + scriptExtensions[scriptExtensions.length-1];
        return txt;
    }
    
    /**
     * Drops everything from the last dot and appends the new extension, then focuses the field.
     * For example "run.bat" with "cmd" becomes "run.cmd", and "run" also becomes "run.cmd".
     */
    private void applyExtension(String ext) {
        JTextField nameField = ((ConnectScriptPanel)panel).nameField;
        String name = nameField.getText().trim();
        int idx = name.lastIndexOf(".");
        if (idx != -1) {
            name = name.substring(0, idx);
        }
        nameField.setText(name+"."+ext);
        nameField.requestFocus();
    }
    
}
