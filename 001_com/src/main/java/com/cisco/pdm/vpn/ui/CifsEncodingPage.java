/*
 * Edits the global WebVPN character encoding and a list of per-server CIFS file encodings for the
 * current device. The combo box holds the global encoding: it is filled once from
 * FileEncodingSetting.ENCODINGS plus "none", reset from the device config on each onOpen, checked
 * by isValid and written back by onUpdate. The table shows the FileEncodingSettingList fetched on
 * onOpen. Add and edit open a shared CifsServerEditor in a dialog and put accepted values into the
 * table model, while delete removes the entry from both the store and the model. Each of these
 * changes enables the apply button.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.webvpn.FileEncodingSetting;
import com.cisco.pdm.pdmdata.webvpn.FileEncodingSettingList;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

public class CifsEncodingPage extends PanelController 
		implements ActionListener, ItemListener {

	/**
	 * Built at field initialisation, so it exists before the constructor calls initComponents.
	 */
	private EncodingPanel  panel = new EncodingPanel();
	private CifsServerEditor editor;
	/**
	 * Config list backing the table; null until onOpen runs, and both edit and delete read from
	 * it.
	 */
	private FileEncodingSettingList encodingStore;
	

	/**
	 * MessageFormat pattern; {0} and {1} are the lower and upper character limits.
	 */
	public static final String GLOBAL_ENCODING_RANGE_MESSAGE = 
                             "Global Encoding Type must contain between {0} " +
                             "and {1} characters.";
	                     
	
	private static final String ADD_TITLE = "Add CIFS Server Encoding";
    public static final String EDIT_TITLE = "Edit CIFS Server Encoding";

	/**
	 * Numbers the two dialog modes in declaration order: ADD_ACTION gets 0 and EDIT_ACTION gets 1.
	 */
	private static int actionIdCounter;
	private static final int ADD_ACTION = actionIdCounter++;
	private static final int EDIT_ACTION = actionIdCounter++;
	
	public CifsEncodingPage(TabPage owner, ManagerApplet context){
		super(owner, context);
		
		initComponents();
		
        // In read-only mode only viewing remains: add and delete are hidden and edit is relabelled
        // as View.
        if ( context.isReadOnly() )
        {
            panel.addButton.setVisible(false);
            panel.editButton.setText("View");
            panel.deleteButton.setVisible(false);
        }
		
	}
	

	
	protected void initComponents(){
        panel.addButton.addActionListener(this);
        panel.editButton.addActionListener(this);
        panel.deleteButton.addActionListener(this);
        
        panel.encodingCombo.addItemListener(this);
        // The table also fires action events, which actionPerformed treats the same as the edit
        // button.
        panel.encodingTable.addActionListener(this);
        
        String[] encodings = FileEncodingSetting.ENCODINGS;
        for (int i = 0; i < encodings.length; i++) {
            panel.encodingCombo.addItem(encodings[i]);
		}
        panel.encodingCombo.addItem("none");

       String current = MainFrameController.currentDevice().getWebvpnConfig().getCharacterEncoding() ;
        panel.encodingCombo.setSelectedItem(current);
	}
	
	@Override
	public Container createContent(){
		return this.panel;
	}

	/*
    * Refresh the widgets with data from PDM config.
	*/ 
	@Override
	public void onOpen(){
		
		// Re-reading the encoding drops any unapplied combo change each time the page is shown.
		String current = MainFrameController.currentDevice().getWebvpnConfig().
				getCharacterEncoding() ;
        panel.encodingCombo.setSelectedItem(current);
		
		encodingStore
				= MainFrameController.currentDevice().
						getWebvpnConfig().getProxyMisc();
		
		// A fresh model per open keeps the table in step with the config list just fetched.
		CifsEncodingTableModel tempModel = new CifsEncodingTableModel();
		tempModel.loadEntries(encodingStore);
		panel.encodingTable
         .setModel(tempModel);
		
		int count = tempModel.getRowCount(); 
        if (count > 0)
            panel.encodingTable.scrollToRow(0);
        
		panel.addButton.setEnabled(true);
		
        // Edit and delete need a row to act on, so they start disabled on an empty table.
        panel.editButton.setEnabled(count>0);
		panel.deleteButton.setEnabled(count>0);
        
		panel.encodingCombo.requestFocus();
	}
	
	
	@Override
	public boolean isValid(){
		String encoding = 
			(String)panel.encodingCombo.getSelectedItem();
        encoding = encoding.trim();
       
		if( FileEncodingSetting.isValidEncodingIndex(
				encoding.length())==false ) {
        	// With the limits 1 and 40 the message reads "Global Encoding Type must contain
        	// between 1 and 40 characters."
        	StandardDialog2.showLevelOwned(panel, 
  					  MessageFormat.format(GLOBAL_ENCODING_RANGE_MESSAGE,
                            Integer.toString(1),
                            Integer.toString(40)),
                            2 );
            panel.encodingCombo.requestFocus();
            return false;
        }
		
		
		
        return true;
	}
	
	@Override
	public void onUpdate(){
        String encoding = (String)panel.encodingCombo.getSelectedItem();
        
        encoding = encoding.trim();
        MainFrameController.currentDevice().getWebvpnConfig()
        .setCharacterEncoding(encoding);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
        if ( src == panel.addButton ){
            showEncodingDialog(ADD_ACTION);
        } else if ( src == panel.editButton  || 
        		src == panel.encodingTable) {
        	showEncodingDialog(EDIT_ACTION);
        } else if (src == panel.deleteButton){
        	deleteSelectedEncoding();
        }
        
	}


	@Override
	public void itemStateChanged(ItemEvent e) {
		// Apply is enabled only when the chosen item differs from the configured encoding, so
		// reselecting the stored value changes nothing.
		if ( e.getSource() == panel.encodingCombo && 
                isSelectionChanged() )
            getApplyButton().setEnabled(true);
	}

    
    private void showEncodingDialog(int id){
    
    	FileEncodingSetting setting = null;
        int index = -1;
        
        // Created on first use and reused for every later dialog.
        if ( editor == null )
            editor = new CifsServerEditor();
                
        String title = null;
        
        // Add keeps setting null and index -1, which tells saveEncoding to append. Edit needs a
        // selected row and looks the setting up by the name in column 0.
        if (id == ADD_ACTION ) {
			title = ADD_TITLE;
        } else if ( id == EDIT_ACTION ){
			title = EDIT_TITLE;
            
			index = panel.encodingTable.getSelectedRow();
			// With no selected row the edit request is dropped without a dialog.
			if (index < 0)
				return;
			String name = (String)panel.encodingTable.getValueAt(index,0);
			
			setting = (FileEncodingSetting) this.encodingStore
                .findChildByName(name);
		}else
			throw new IllegalArgumentException();
        
        editor.setValue( setting );
    
        int state = FrameDialog.showDialog( title, editor.getView(), editor );
        
        
        
        // Only an OK that actually changed the editor's value is saved and enables apply; Cancel
        // or an unchanged OK leaves everything as it was.
        if (state == FrameDialog.RESULT_OK && editor.isModified() ) {
			setting = editor.getCommittedValue();
			this.encodingStore.findChildByItem(setting);
			saveEncoding(index,setting);
			getApplyButton().setEnabled(true);
		}
       
    }

	/**
     * Stores or updates an encoding
     * Invariant: index >= 0 for update, -1 for add
     */
    private void saveEncoding( int i, FileEncodingSetting encoding ){
        
        // For add, the new row goes after the last one: with 3 rows it is inserted at index 3, and
        // that row is then scrolled into view.
        if (i == -1){
            i = panel.encodingTable.getRowCount();
            panel.encodingTable.getSortableModel()
            	 .insertEncoding( i, encoding );
        }else{
        	panel.encodingTable.getSortableModel()
               .replaceEncoding( i, encoding );
        }

        panel.encodingTable.scrollToRow(i);
        updateButtonStates();
       
    }
    
    /**
     * Deletes an encoding
     */
    private void deleteSelectedEncoding(){
       
	    // Removes the entry from the config store by name and from the table model by row, so both
	    // stay aligned.
	    int i = panel.encodingTable.getSelectedRow();
	    if (i >= 0 ){
	    	String name = (String)panel.encodingTable.getValueAt(i,0);
            encodingStore
            	.removeEntry( name );

            panel.encodingTable.getSortableModel().
                    removeEncodingAt(i);
	
            // If the last row was deleted, the previous one is shown instead: with 3 rows,
            // deleting index 2 leaves 2 rows, so i becomes 1. Deleting the only row gives -1, and
            // edit and delete are disabled.
            if (i >= panel.encodingTable.getRowCount()) i -= 1;
            if (i >= 0)
            	panel.encodingTable.scrollToRow(i);
            else {
            	panel.deleteButton.setEnabled(false);
            	panel.editButton.setEnabled(false);
            }
            getApplyButton().setEnabled(true);
        
	    }
     }


    
    
	/**Updates the enabled property of the edit and delete buttons*/
    private void updateButtonStates(){
        int rowCount = panel.encodingTable.getRowCount();
        panel.editButton.setEnabled( rowCount > 0 );
        panel.deleteButton.setEnabled( rowCount > 0 );
    }
    
    /**
     * @return true if the current properties are different from the
     * combo box selection.
     */
    private boolean isSelectionChanged(){
        String selectedEncoding =
            (String)panel.encodingCombo.getSelectedItem();
        // equals is called on the configured value, so that value must not be null.
        if (MainFrameController.currentDevice().
        		getWebvpnConfig().getCharacterEncoding()
           .equals(selectedEncoding)){
            return false;
        }else{
            return true;
        } 
    }

}
