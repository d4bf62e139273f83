package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.webvpn.FileEncoding;
import com.cisco.pdm.pdmdata.webvpn.FileEncodingTable;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

/**
 * CIFS encoding panel.
 */
public class CifsEncodingPanel extends ChangeApplier
    implements ActionListener, ItemListener
{
    /**
     * The global default combo and the per-server override table both live in this one view.
     */
    private WebVpnEncodingPanel view = new WebVpnEncodingPanel();
    private CifsEncodingEditor editor;
    private FileEncodingTable encodingList;
    
    // Error messages
    public static final String GLOBAL_ENCODING_MESSAGE =
        "Global WebVPN Encoding Type must contain between {0} and {1} characters.";
    
    private static final String ADD_TITLE = "Add CIFS Server Encoding";
    public static final String EDIT_TITLE = "Edit CIFS Server Encoding";
    
    // Action identifiers
    private static int actionCounter;
    /**
     * The order of the static initializers sets ADD_ACTION to 0 and EDIT_ACTION to 1.
     * actionCounter must stay declared above them.
     */
    private static final int ADD_ACTION = actionCounter++;
    private static final int EDIT_ACTION = actionCounter++;

    /**
     * Create a new cifs panel
     *
     * @param parentTab the parent tab for this reconfigurable panel
     */
    public CifsEncodingPanel(BasePanel2 parentTab)
    {
        super(parentTab);
        initListeners();
    }
	/**
     * Add listeners.
     */
    protected void initListeners()
    {
        view.addButton.addActionListener(this);
        view.editButton.addActionListener(this);
  		view.deleteButton.addActionListener(this);
  		// The combo is filled after this listener is registered.
  		view.encodingCombo.addItemListener(this);
        // Listen for actions on the encoding table.
        view.encodingTable.addActionListener(this);

  		String[] encodingTypes = FileEncoding.ENCODINGS;
  		for (int index = 0; index < encodingTypes.length; ++index) {
   		 	view.encodingCombo.addItem(encodingTypes[index]);
  		}
  		AppContext.getDevice().getWebVpnConfig();
  		// Adds "none" after the standard encodings. At four characters it passes the 1 to 40
  		// length check in isBusy.
  		view.encodingCombo.addItem("none");
  		String myencoding = AppContext.getDevice().getWebVpnConfig().getCharacterEncoding();
  		view.encodingCombo.setSelectedItem(myencoding);
  		
    }
    public Panel getView()
    {
        Panel view = new Panel(null);
        view.setSize(this.view.getSize());
        view.add(this.view);
        return view;
    }
    
     /**
     * Read data from the device and populate the display.
     */
    public void prepare()
    {
        // Get global default encoding type and show
        String defaultEncoding = AppContext.getDevice().getWebVpnConfig().getCharacterEncoding();
  		view.encodingCombo.setSelectedItem(defaultEncoding);

		// Get overriding encoding list and show
    	encodingList = AppContext.getDevice().getWebVpnConfig().getFileEncodingTable();
  		CifsEncodingTableModel tableModel = new CifsEncodingTableModel();
		tableModel.setRecords(encodingList);
		view.encodingTable.setModel(tableModel);
		int rowCount = tableModel.getRowCount();
        // Row 0 is selected only when there are rows, which keeps the Edit and Delete state
        // consistent with the table.
        if (rowCount > 0) {
            view.encodingTable.selectRow(0);
        }

        view.addButton.setEnabled(true);
  		view.editButton.setEnabled(rowCount > 0);
  		view.deleteButton.setEnabled(rowCount > 0);
  		
        view.encodingCombo.requestFocus();
    }
    /**
     * Validate the global encoding type.
     *
     * @return true if the fields are valid
     */
    public boolean isBusy()
    {
        // Despite the name, this validates the global encoding and returns false when it is
        // invalid, after showing the message.
        String encoding = ((String)view.encodingCombo.getSelectedItem()).trim();
        
        if (FileEncoding.isValidEncodingIndex(encoding.length()) == false) {
        	String message = CifsEncodingPanel.
                GLOBAL_ENCODING_MESSAGE;
            message = MessageFormat.format(message, new Object[] {
            	Integer.toString(1),
                Integer.toString(40)});
                
            PromptDialog.displayMessage(view, message, 2);
            view.encodingCombo.requestFocus();
            return false;
        }
        return true;
    }

    /** 
     * Store the selected encoding type as the global default.
     */
    public void reset()
    {
    	// Writes straight to the device config. There is no rollback if a later step fails.
    	String curEncoding = ((String)view.encodingCombo.getSelectedItem()).trim();
        AppContext.getDevice().getWebVpnConfig().setCharacterEncoding(curEncoding);
    }

    
    /**
     * Action has occurred.
     * 
     * @param ev the ActionEvent
     */
    public void actionPerformed(ActionEvent ev)
    {
        Object source = ev.getSource();

        if (source == view.addButton) {
            openEditor(ADD_ACTION);
        }
        else if (source == view.editButton || source == view.encodingTable) {
        	openEditor(EDIT_ACTION);
        }
        else if (source == view.deleteButton) {
            deleteSelected();
        }
    }
    /**
     * A selection was done.
     * 
     * @param ev the ItemEvent
     */
     public void itemStateChanged(ItemEvent ev)
    {
        if (ev.getSource() == view.encodingCombo) { 
            // Only ever enables Apply. Selecting the stored default again does not disable it.
            if (isEncodingChanged()) {
                getPrimaryButton().setEnabled(true);
            }
        }
    }

     /**
     * Open the editor for the specified command.
     *
     * @param actionType either ADD_ACTION or EDIT_ACTION
     */
    private void openEditor(int actionType)
    {
        int index = -1;
        FileEncoding workingObject = null;
        String title = null;
        // One editor is created on first use and reused. setEncoding reloads it each time.
        if (editor == null) 
        	editor = new CifsEncodingEditor();

        /*
         * Configure the editor for the specific mode of operation. 
         */
        if (actionType == ADD_ACTION) {
            title = ADD_TITLE;
        } else if (actionType == EDIT_ACTION) {
            title = EDIT_TITLE;
            // Relies on a row being selected. The first column holds the server name, which is the
            // lookup key.
            index = view.encodingTable.getSelectedRow();
            // The server in the first column is the key
            String mask = (String)view.encodingTable.getValueAt(index, 0);
            workingObject = (FileEncoding) encodingList.findByKey(mask);
        } else {
            throw new IllegalArgumentException();
        }

        editor.setEncoding(workingObject);
        // A return value of 1 is the accept result. Any other result discards the editor's
        // changes.
        if (FrameDialog.showDefaultDialogNoParentNoHelp(title, editor.getView(), editor)
            == FrameDialog.RESULT_OK) {
            if (editor.isModified()) {
  				FileEncoding newObject = editor.getResult();
  				// Directly add to the list without validation
  				// It should have been done at the validation stage
  				encodingList.addFileEncoding(newObject);
  				
                storeEncoding(index, newObject);
                getPrimaryButton().setEnabled(true);
            }
        }
    }
    /**
     * An index of -1 marks an add, and the new record is appended as the last row.
     */
    private void storeEncoding(int index, FileEncoding workingObject) {
        if (index == -1) {
            // An add command.
            index = view.encodingTable.getRowCount();
            view.encodingTable.getDMModel()
                .insertRow(index, workingObject);
        }
        else {
            // An edit command.
            view.encodingTable.getDMModel()
                .setRow(index, workingObject);
        }

        // Automatically select the added/edited server idx.
        view.encodingTable.selectRow(index);
        updateButtons();
    }

    private void deleteSelected() {
        // Find the object to remove.
        int index = view.encodingTable.getSelectedRow();
        if (index >= 0) {
            int pos = 0;
            String key = (String)view.encodingTable.getValueAt(index, pos);
            // Remove from both the table and the encoding list.
            encodingList.remove2(key);
            view.encodingTable.getDMModel().removeRow(index);
            // Deleting the last row moves the selection up one. For example, with 3 rows, deleting
            // index 2 leaves 2 rows and selects index 1.
            if (index >= view.encodingTable.getRowCount()) {
                index--;
            }
			if (index >= 0) {
				// Reselect a row.
		   		view.encodingTable.selectRow(index);
			} else {
           		// An empty table leaves nothing to edit or delete.
           		view.deleteButton.setEnabled(false);
 				view.editButton.setEnabled(false);
				}
            getPrimaryButton().setEnabled(true);
        }
     }
 
    /**
     * Update the states of the edit and delete buttons based on
     * whether there are items in the table.
     */
    private void updateButtons()
    {
        int rows = view.encodingTable.getRowCount();
        view.editButton.setEnabled(rows > 0);
        view.deleteButton.setEnabled(rows > 0);
    }

    /**
     * See if the encoding type has changed
     * 
     * @return true if the encoding has been changed
     */
    private boolean isEncodingChanged()
    {
        // Compares against the stored default, not the value the combo showed on load.
        String encodingType =
            (String) view.encodingCombo.getSelectedItem();
        if (AppContext.getDevice().getWebVpnConfig().getCharacterEncoding()
        .equals(encodingType)) {
            return false;
        }
        return true;
    }
}
