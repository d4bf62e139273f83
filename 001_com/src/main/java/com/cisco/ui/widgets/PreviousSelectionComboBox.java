/*
 * A combo box that remembers the item selected before the current one and can restore it without
 * notifying listeners. setSelectedItem shifts the current item into the previous slot.
 * revertSelection detaches every action and item listener, selects the previous item, and then
 * reattaches the listeners in their original order.
 */
package com.cisco.ui.widgets;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

public class PreviousSelectionComboBox extends JComboBox
{

    private Object previousSelection;
    private Object currentSelection;

    public void setSelectedItem(Object item) 
    {
        // Selecting the same item twice still shifts it, so previous and current then hold the
        // same item.
        previousSelection = currentSelection;
        currentSelection = item;
        super.setSelectedItem(item);
    }

    // Unset listeners, reselect the previous item and reset listeners
    public void revertSelection()
    {
            ActionListener[] actionListeners = this.getActionListeners();
            ItemListener[] itemListeners = this.getItemListeners();
            
        if(actionListeners != null)
        {       
	        for (int i=0; i<actionListeners.length; i++)
	        {
	            removeActionListener(actionListeners[i]);
	        }
        }
        
        if(itemListeners != null)
        {
	        for (int i=0; i<itemListeners.length; i++)
	        { 
	            removeItemListener(itemListeners[i]);                
	        }
        }
	        
	    // Calling super keeps the revert out of the tracking, so both fields keep their values and
	    // a second revert selects the same item again.
	    super.setSelectedItem(previousSelection);
	    
        if(actionListeners != null)
        {
	        for (int i=0; i<actionListeners.length; i++)
	        {
	            addActionListener(actionListeners[i]);
	        }
        }
        
        if(itemListeners != null)
        {
	        for (int i=0; i<itemListeners.length; i++)
	        {
	            addItemListener(itemListeners[i]);
	        }
        }
    }
    
	public void undoSelection()
	{
		revertSelection();
	}
}
