/*
 * Lets a checkbox switch a profile name editor between two documents. While checked, the editor
 * shows the masked document and cannot be edited. While clear, it shows its original document and
 * can be edited. When the binding is read-only, the checkbox is just disabled and the editor keeps
 * its current document.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.ikev2.wizard.ProfileNameField;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.text.Document;

class MaskedFieldBinding extends ProfileNameField
{
   private Document maskedDocument;
   private Document plainDocument;

   MaskedFieldBinding(JCheckBox pki, JTextField nameEditor, Document maskedDocument, IpsecL2lProfile profile)
   {
      super(nameEditor, profile);
      this.maskedDocument = maskedDocument;
      // The editor's own document is captured before any switch, so clearing the box can restore
      // it.
      plainDocument = nameEditor.getDocument();
      if (isReadOnly())
      {
         pki.setEnabled(false);            
      }
      else
      {
         pki.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
               boolean enable = e.getStateChange() == ItemEvent.SELECTED;
               applyDocumentMode(enable);
            }
         });
         // If the box was clear, this fires the listener, so the editor starts on the masked
         // document and cannot be edited.
         pki.setSelected(true);
      }
   }

   private void applyDocumentMode(boolean useMaskedDocument)
   {
      if (useMaskedDocument)
      {
         profileNameField.setDocument(maskedDocument);
      }
      else
      {
         profileNameField.setDocument(plainDocument);
      }
      // Editing is allowed only with the plain document.
      profileNameField.setEditable(!useMaskedDocument);
   }

}
