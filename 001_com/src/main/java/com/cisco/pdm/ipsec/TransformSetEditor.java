/*
 * Add/edit dialog content for an IPsec transform set. initialize loads an existing set, or none,
 * into the view; isActive validates the inputs and on success builds result, a new set when adding
 * or a clone of the original when editing, which getEditedValue returns and isModified3 compares
 * with the original. Combo indexes are stored directly as the set's cipher and auth-type values.
 */
package com.cisco.pdm.ipsec;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.crypto.IkePolicyList2;
import com.cisco.pdm.pdmdata.crypto.IpsecTransformSet;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Component;

public class TransformSetEditor implements EditableItem
{
   /**
    * Created with the editor and reused across initialize calls, so fields that initialize does
    * not set keep earlier input.
    */
   private AnyConnectTab view = new AnyConnectTab();
   private IpsecTransformSet originalSet = null;

   /**
    * Null until isActive succeeds.
    */
   private IpsecTransformSet result;

   private IkePolicyList2 transformSets;
   private boolean editing;

   public TransformSetEditor(IkePolicyList2 transformSets)
   {
      // Filled once here, so the indexes set in initialize and read in isActive refer to this item
      // order.
      FormValidator.populateImageVersionCombo(view.espEncryptionBox, true);
      FormValidator.populateVersionCombo(view.espAuthBox, true);
      this.transformSets = transformSets;
   }

  /**
    * @see com.cisco.pdm.config.widgets.table.EditableItem#getTitle()
    */
   public String getTitle() { return !editing ? "Add IPsec Proposal (Transform Set)" : "Edit IPsec Proposal (Transform Set)"; }

   /**
    * @see com.cisco.pdm.config.widgets.table.EditableItem#getComponent2()
    */
   public Component getComponent2() { return view; }

   /**
    * @see com.cisco.pdm.config.widgets.table.EditableItem#getEditedValue()
    */
   public Object getEditedValue() { return result; }

   /**
    * @see com.cisco.pdm.config.widgets.table.EditableItem#isModified3()
    */
   public boolean isModified3() { return !result.equals(originalSet); }

   /**
    * @see com.cisco.pdm.config.widgets.table.EditableItem#reset()
    */
   public void reset() { }

   public void initialize(int mode, Object editedItem, Object selectionData)
   {
      // Mode 2 means edit, matching the titles; the name field is then read-only so a set keeps
      // its name.
      editing = mode == 2;

      originalSet = (IpsecTransformSet)editedItem;
      view.setNameField.setEditable(mode != 2);

      // With no item the view keeps whatever it last showed.
      if(originalSet == null)
      {
         return;
      }
      view.setNameField.setText(originalSet.getName());

      // Mode 0 selects the tunnel button and any other value transport; isActive maps the buttons
      // back the same way.
      if(originalSet.getMode() == 0)
         view.tunnelButton.setSelected(true);
      else
         view.transportButton.setSelected(true);

      view.espEncryptionBox.setSelectedIndex(originalSet.getEspCipher());

      view.espAuthBox.setSelectedIndex(originalSet.getEspAuthType());

   }

   /**
    * @see com.cisco.pdm.config.widgets.table.EditableItem#isActive()
    */
   public boolean isActive()
   {
       int mode = view.tunnelButton.isSelected() ? 0 : 1;
       int espCipher = view.espEncryptionBox.getSelectedIndex();
       int espAuth  = view.espAuthBox.getSelectedIndex();

       // The license check on the cipher runs first, in both modes.
       String error = IpsecTransformSet.getLicenseError(espCipher);
       if(error != null)
       {
           StandardDialog2.showMessage(view, error, 2);
           return false;
       }
       // Name rules apply only when adding: "", "my set" and a 65-character name are refused, as
       // is a name findLocalPolicy already finds.
       if(!editing)
       {
            String name = view.setNameField.getText().trim();
            if (name.equals(""))
            {
               StandardDialog2.showMessage(view, "Please specify a Set Name.", 2);
                return false;
            }
            else if(name.indexOf(' ') != -1)
            {
               StandardDialog2.showMessage(view, "The Set Name cannot contain spaces.", 2);
                return false;
            }
            else if(name.length() > 64)
            {
                 StandardDialog2.showMessage(view, "The Set Name length cannot exceed 64"
                                    + "characters", 2);
                  return false;
            }
            else if (transformSets.findLocalPolicy(name) != null)
            {
               StandardDialog2.showMessage(view, "The transform set " + name + " already exists. Please use another Set Name.", 2);
                return false;
            }
            result = new IpsecTransformSet(name);
         }
         else result = (IpsecTransformSet)originalSet.clone();

        result.setMode(mode);
        result.setEspAuthType(espAuth);
        result.setEspCipher(espCipher);

        return true;

   }

   public boolean isCancelAllowed() { return true; }

   public String getCaption() { return "ae_transform_set"; }
}
