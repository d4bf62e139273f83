package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.webvpn.FileEncoding;
import com.cisco.pdm.pdmdata.webvpn.FileEncodingTable;

import java.text.MessageFormat;

/**
 * Cifs server encoding editor
 */
public class CifsEncodingEditor 
    implements Labelled
{
    /**
     * {0} and {1} are filled in by pdmValidate, with 1 and 31 for the server name and 1 and 40 for
     * the encoding.
     */
    public static final String NAME_LENGTH_MESSAGE =
        "CIFS Server must contain between {0} and {1} characters.";
    
    public static final String INVALID_IP_MESSAGE = 
        "The CIFS Server is an invalid IP address.";
		
    public static final String DUPLICATE_SERVER_MESSAGE = 
        "The CIFS server already exist.";
  
    public static final String ENCODING_LENGTH_MESSAGE =
        "Encoding Type must contain between {0} and {1} characters.";
  
    private FileEncoding originalEncoding = null;
    private FileEncoding workingEncoding = null;
    private FileEncodingTable encodingList = null;
    private CifsPanel view = new CifsPanel();

    /**
     * Create a new cifs editor.
     */
   public CifsEncodingEditor() {
	// The combo must be filled before setEncoding selects an item or index 0.
	populateEncodingTypes();
    }
  
    /**
	 *	Populate encoding types
	 */	
	protected void populateEncodingTypes() {
  		String[] encodingTypes = FileEncoding.ENCODINGS;
  		for (int index = 0; index < encodingTypes.length; ++index)  {
   		 	view.encodingCombo.addItem(encodingTypes[index]);
  		}
	}
  
    public CifsPanel getView()
    {
        return view;
    }


 
    /**
     * Validate the contents of the editor's view before accepting
     * the contents and dismissing a modal dialog.
     *
     * @return true if validation succeeded; false otherwise
     */
    public boolean pdmValidate()
    {
        // setEncoding must have run first, because it sets encodingList and workingEncoding, which
        // are used below.
        String name = view.cifsServerField.getTrimmedText();
        // Throws a NullPointerException if the combo has no selected item.
        String encoding = ((String)view.encodingCombo.getSelectedItem()).trim();
        
        if (FileEncoding.isValidFileMaskLength(name.length()) == false) {
            String message = CifsEncodingEditor.
                NAME_LENGTH_MESSAGE;
            message = MessageFormat.format(message, new Object[] {
            	Integer.toString(1),
                Integer.toString(31)});
                
            PromptDialog.displayMessage(view, message, 2);
            view.cifsServerField.selectAll();
            view.cifsServerField.requestFocus();
            return false;
        }
      
      	// Only names containing a dot must be valid IP addresses; names without a dot skip this
      	// check.
      	if (name.indexOf(".") != -1) {
         	if (IpAddress.isValidAddress(name) == false) {
            	PromptDialog.displayMessage(view, INVALID_IP_MESSAGE,
                	2);
            	view.cifsServerField.selectAll();
            	view.cifsServerField.requestFocus();
   	         	return false;
      	    }
      	}
      	
      	// On an add, make sure cifs server doesn't already exist
      	if ((originalEncoding == null) && (encodingList.containsKey(name))) {
            PromptDialog.displayMessage(view, DUPLICATE_SERVER_MESSAGE,
            2);
            view.cifsServerField.selectAll();
            view.cifsServerField.requestFocus();
            return false;
      	}
      	
        // The length of the encoding string is passed in here, not an index.
        if (FileEncoding.isValidEncodingIndex(encoding.length()) == false) {
        	String message = CifsEncodingEditor.
                ENCODING_LENGTH_MESSAGE;
            message = MessageFormat.format(message, new Object[] {
            	Integer.toString(1),
                Integer.toString(40)});
                
            PromptDialog.displayMessage(view, message, 2);
            view.encodingCombo.requestFocus();
            return false;
        }
        
        // Changes look ok, so apply them to the work object
        workingEncoding.setFileMask(name);
        workingEncoding.setEncoding(encoding);
        
        return true;
    }


    /**
     * Inform the editor that the user has selected a Cancel button and
     * the contents of the editor's view should be ignored.
     *
     * @return true
     */
    public boolean pdmCancel()
    {
        originalEncoding = null;
        workingEncoding = null;
        return true;
    }


    /**
     * Get the help URL for the component held in the editor's view.
     *
     * @return the help URL
     */
    public String pdmGetHelpURL()
    {
        return "ae_cifs_server_encoding";
    }

    /**
     * Call when user selects OK from a dialog box.
     *
     * @return the edited encoding
     */
    public FileEncoding getResult()
    {
    	// The result becomes the new original, so isModified compares later edits against it.
    	originalEncoding = workingEncoding;
        workingEncoding = null;
        return originalEncoding;
    }

    /*
	 * Load the editor with the given encoding, or clear it for an add.
	 */
    public void setEncoding(FileEncoding workingObject)
    {
    	// Get the global encoding list
    	encodingList = AppContext.getDevice().getWebVpnConfig().getFileEncodingTable();
  		if (workingObject != null) {
    		view.cifsServerField.setText(workingObject.getFileMask());
            // On an edit the server name is the table key, so it is locked.
            view.cifsServerField.setEnabled(false);
            view.encodingCombo.setSelectedItem(workingObject.getEncoding());
            view.encodingCombo.requestFocus();
     	} else {
    		view.cifsServerField.setText("");
            view.cifsServerField.setEnabled(true);
            view.encodingCombo.setSelectedIndex(0);
  		}
  		
        this.originalEncoding = workingObject;
        if (this.originalEncoding != null) {
            // Edits go to a clone, so Cancel leaves the object in the encoding list untouched.
            this.workingEncoding =
            	(FileEncoding) this.originalEncoding.clone();
        } else {
            this.workingEncoding = new FileEncoding();
        }
    }
    
    public boolean isModified()
    {
        // An add always counts as modified; an edit counts only if the clone differs from the
        // original.
        return ((originalEncoding == null) ||
                originalEncoding.equals(workingEncoding) == false);
    }
}
