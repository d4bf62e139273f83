/*
 * Wraps a PrivilegeLevelPanel as a ReorderableItems page and stores an int key length. The value
 * maps to the combo index as 15 minus the value, both ways. So 15 selects index 0, and index 3
 * reads back as 12. isActive copies the selection back and always accepts.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.db.ReorderableItems;

public final class KeyLengthOptionPanel
    implements ReorderableItems {

    public KeyLengthOptionPanel(int keyLength ) {
        this.keyLength = keyLength;
        
        //  Show the current value in the panel.
        optionPanel.privilegeLevelBox.setSelectedIndex(15 - keyLength);
    }
    
    /**
     * The panel's selection is read back into keyLength only here, so getKeyLength reflects the
     * user's choice only after isActive has been called.
     */
    public boolean isActive() {
            
        //  Read the value back from the panel.
        keyLength = 15 - optionPanel.privilegeLevelBox.getSelectedIndex();
        
        return true;
    }   
    
    public boolean isCancelAllowed() {
        return true;
    }
    
    public String getCaption()  {
        return null;
    }
       
    
    public int getKeyLength() {
        return keyLength;
    }
    
    public PrivilegeLevelPanel getOptionPanel() {
        return optionPanel;
    }
                   
    private PrivilegeLevelPanel optionPanel = new PrivilegeLevelPanel();

    private int keyLength;      
}
