/*
 * Imports or exports a help file for a chosen language. getMessagePattern reads the language and
 * file name from the LanguagePanel and builds a command pattern with a {0} slot. It also stores
 * the file name in selectedHelpFile, which showResult later uses in its messages.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;

public class HelpCustomizationEntry extends ImportExportHandler {

    public HelpCustomizationEntry(String entryName, ManagerApplet ownerFrame) {
        super(entryName, ownerFrame);
        
        // Replaces the panel with a LanguagePanel around the file chooser; the casts in the other
        // methods rely on this.
        panel = new LanguagePanel(fileChooser.getPanel());
    }
    
    @Override
    public String getMessagePattern() {        
        selectedHelpFile = ((LanguagePanel)panel).getFileNameField().getSelectedItem().toString().trim();
        
        // With a direction value d, language "fr" and file "index.html", this gives "d
        // /+CSCOE+/help/fr/index.html {0}".
        return direction + " " + "/+CSCOE+/help/" + getEntryName() + "/" + selectedHelpFile + " {0}";
    } 
    
    @Override
    protected String getEntryName() {
        return ((LanguagePanel)panel).getSelectedLanguage().trim();
    }   
       
    @Override
    public String getCaption() {
		return "help_cust_appl_import";
	}
       
    @Override
    protected void showResult(String title, boolean importResult, boolean isImport) {
        if (importResult) {        
          String msgImport = "Help file '" + selectedHelpFile + "' has been successfully updated in '" + title + "' directory.";
          String msgExport = "Help file '" + selectedHelpFile + "' has been successfully exported.";
          
            StandardDialog2.showLevelOwned(this, isImport ? msgImport : msgExport, 0);
        } else {
            StandardDialog2.showLevelOwned(
            		this,
            		"Error while reading specified file. \n" +
            		"Entry " + title + " cannot be" + (isImport ? " imported." : " exported."),
        		    2);
        } 
    }
    
    public String selectedHelpFile;
}
