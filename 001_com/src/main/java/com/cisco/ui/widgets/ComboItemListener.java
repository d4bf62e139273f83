package com.cisco.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Action listener that copies a matching item's text into its owner.
 */
class ComboItemListener implements ActionListener
{

	DMChoice owner;
	ComboItemListener(DMChoice owner)
	{
		this.owner = owner;
	}
	
/**
 * Sets the owner's text to the first item that starts with the
 * selected text, or to the first item if none does.
 */
	public void actionPerformed(ActionEvent e) 
	{
		int	index = findMatchingIndex(owner);
		String itemstr = (String)owner.getItemAt(index);			
		// Nothing changes when there is no item at that index.
		if ( itemstr != null ) 
		{				
			owner.setText(itemstr);
		}	
	}	
		
	private static int findMatchingIndex(JComboBox chooser){
		String target = (String) chooser.getSelectedItem();
		if (target != null)	{
			int len = chooser.getItemCount();
			int targetLen = target.length();
			int index = 0;
			int iMax = 0;
			String temp = null;
			for(int i = 0; i < len; i++){
				temp = (String) chooser.getItemAt(i);
				// Prefix match; items shorter than the target are skipped. For example, target
				// "Con" with items "C" and "Config" returns 1.
				if(temp.length() >= targetLen)  {
					if(temp.substring(0, targetLen).equals(target))
					{	
						return i;
					}
				}
			}
			// index is never reassigned, so no match (like a null selection) falls back to item 0.
			return index;
		}
		return 0;		
	}
}
