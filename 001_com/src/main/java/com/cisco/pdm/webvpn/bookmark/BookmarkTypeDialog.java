/*
 * Presents a BookmarkTypePanel as a validated dialog step through the ReorderableItems callbacks.
 * isActive reads which radio button is chosen and records a type code for getSelectedType. If none
 * is chosen it shows an error and refuses to proceed. Choosing the template radio also pops up an
 * informational note.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.ui.widgets.MessageDialog;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

  class BookmarkTypeDialog implements ReorderableItems, ActionListener
  {
      BookmarkTypePanel typePanel = new BookmarkTypePanel();
      static final int TYPE_NONE = 0;
	  static final int TYPE_WEB = 1;
	  static final int TYPE_FORM = 2;
	  static final int TYPE_OTHER = 3;
	  /**
	   * Stays TYPE_WEB until isActive runs, so getSelectedType called before validation returns 1.
	   */
	  int selectedType = TYPE_WEB;

      public BookmarkTypeDialog()
      {
          registerListeners();
      }

      public void reset()
      {
       }

      public void registerListeners()
      {
	  	  // Only the template radio is listened to, so actionPerformed never sees events from the
	  	  // other radios.
	  	  typePanel.templateRadio.addActionListener(this);

      }

      public boolean isActive()
      {
	  	 // Maps url to TYPE_WEB, template to TYPE_FORM and form to TYPE_OTHER; the first selected
	  	 // button in this order wins.
	  	 if (typePanel.urlRadio.isSelected())
	  	 {
	  		selectedType = TYPE_WEB;
	  	 }
	  	 else if (typePanel.templateRadio.isSelected())
	  	 {
	  		selectedType = TYPE_FORM;
	  	 }
	  	 else if (typePanel.formRadio.isSelected())
	  	 {
	  		selectedType = TYPE_OTHER;
	  	 }
	     else
	     {
			JOptionPane.showMessageDialog(typePanel, "Please select a type for the bookmark",
				  "Bookmark Type", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
      }

      public int getSelectedType()
      {
	  	return selectedType;
	  }

      public boolean isCancelAllowed()
      {
          return true;
      }

      public String getCaption()
      {
          return "ae_bookmarks_select_type";
      }

      public String getTitle()
      {
          return "Select Bookmark Type";
      }

      public JPanel getPanel()
      {
          return typePanel;
      }

		public void actionPerformed(ActionEvent evt)
        {
             Object source = evt.getSource();

             if(evt.getSource() == typePanel.templateRadio){
            	 MessageDialog.showLevel("This option applies to form based authentication only. If KCD is used do not use this option",1);

             }
        }

  }
