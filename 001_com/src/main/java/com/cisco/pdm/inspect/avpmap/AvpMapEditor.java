/*
 * Drives the add and edit dialog for one custom Diameter AVP. initialize copies an existing
 * DiameterAvp into an AvpMapForm and locks its identifying fields. isActive checks every form
 * field in a fixed order and, only when all checks pass, builds a new DiameterAvp that
 * getEditedValue then returns. The shared mode field picks the title and decides whether the
 * add-only duplicate checks run. reset is empty, so isActive is the only place the result is
 * produced, and isModified3 compares that result with the AVP passed to initialize.
 */
package com.cisco.pdm.inspect.avpmap;

import com.cisco.pdm.pdmdata.gateway.DiameterAvp;
import com.cisco.pdm.pdmdata.diameter.DiameterAvpRegistry;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Component;
import java.util.Collection;

public class AvpMapEditor implements EditableItem
{
    //========================================================================
    // Constants

    public static final String AVP_TITLE = "Custom AVP"; 

    public static final String ADD_TITLE = "Add " + AVP_TITLE; 

    public static final String EDIT_TITLE = "Edit " + AVP_TITLE;

    //========================================================================
    // Instance variables

    private AvpMapForm form = new AvpMapForm();
  
    /** The avp map we're editing. */
    private DiameterAvp avp;

    /** holds the original value */
    private DiameterAvp originalAvp;

    /** The editor mode; 2 means edit. */
    private int mode;
    
    //========================================================================
    // Methods

    @Override
    public Object getEditedValue()
    {
      // Null until isActive succeeds; each successful isActive replaces it with a new object
      // rather than changing the one passed to initialize.
      return avp;
    }

    //-------------------------------------------------------------------------
    @Override
    public String getTitle()
    {
      // Any mode other than 2, including the int default 0 before initialize runs, gives the add
      // title.
      return mode != 2 ? ADD_TITLE : EDIT_TITLE;
    }

    //-------------------------------------------------------------------------
    @Override
    public Component getComponent2()
    {
      return form;
    }

    //-------------------------------------------------------------------------
    @Override
    public boolean isModified3()
    {
        // Before isActive has built an AVP there is nothing to compare, so the dialog counts as
        // unmodified; in add mode originalAvp is null, so a built AVP counts as modified under the
        // equals contract for null.
        if (avp == null)
            return false;
        else
            return !avp.equals(originalAvp);        
    }

    //-------------------------------------------------------------------------
    @Override
    public void initialize(int mode, Object value, Object extra)
    {
        this.mode = mode;        
        // A null value means add mode; the form then keeps its current contents and every field
        // stays enabled.
        originalAvp = (DiameterAvp) value;
        
        if (originalAvp != null)
        {
            form.nameField.setText(originalAvp.getName());
            // The custom code is read from getStartTime, the same accessor the table's code column
            // uses.
            form.customCodeField.setLongValue(originalAvp.getStartTime());
            // The combo holds DATA_TYPES entries, so getDisplayName must return one of them for
            // the selection to take effect on a non-editable JComboBox.
            form.dataTypeCombo.setSelectedItem(originalAvp.getDisplayName());
            form.vendorIdField.setText(originalAvp.getVendorIdString());
            form.descriptionField.setText(originalAvp.getDescription());
            // Name, data type, code and vendor ID are locked when editing, leaving only the
            // description editable; isActive still re-reads and re-validates all of them from the
            // form.
            ExtendedFormBuilder.setRowEnabled(form.nameField, false);
            ExtendedFormBuilder.setRowEnabled(form.dataTypeCombo, false);
            ExtendedFormBuilder.setRowEnabled(form.customCodeField, false);
            ExtendedFormBuilder.setRowEnabled(form.vendorIdField, false);
        }
    }

    //-------------------------------------------------------------------------
    @Override
    public boolean isActive()
    {
        // Checks run top to bottom; the first failure focuses its field and returns false, leaving
        // avp unchanged, and later checks rely on earlier ones, e.g. the code range check runs
        // only after the empty (-1) check has passed.
        String name = form.nameField.getText().trim();
        
        if (FormValidator.isEmpty(name))
        {
            StandardDialog2.showMessage(form, "Name cannot be empty.", 2);
            form.nameField.requestFocus();
            return false;
        }
        
        if (!FormValidator.validateInputFieldMaxLength(form, form.nameField, 32))
        {
            form.nameField.requestFocus();
            return false;
        }
        
        if (!FormValidator.containsLetter(name))
        {
            StandardDialog2.showMessage(form, "Name contain atleast one alpha character.", 2);
            form.nameField.requestFocus();
            return false;
        }
               
        // The name must not clash with a predefined AVP from the registry; this runs in edit mode
        // as well as in add mode.
        if (DiameterAvpRegistry.getInstance().getAvpsByName().get(name) != null)
        {
            StandardDialog2.showMessage(form, "Custom AVP name " + name + " is already used in predefined AVP.", 2);
            form.nameField.requestFocus();
            return false;
        }
        
        // Any valid number can be enter into custom code field, -1 value is applied for undefined NumberField.
        if (form.customCodeField.getLongValue() == -1)
        {
            StandardDialog2.showMessage(form, "Custom code cannot be empty.", 2);
            form.customCodeField.requestFocus();
            return false;
        }
        
        // The custom code must lie in 256 to 4294967295 inclusive; the upper bound does not fit in
        // an int, so the code is handled as a long throughout.
        if (!FormValidator.validateLongRange(form, form.customCodeField, 256L, 4294967295L))
        {
            form.customCodeField.requestFocus();
            return false;
        }
        
        // Any valid number can be enter into Vendor ID field, -1 value is applied for undefined NumberField.        
        if (form.vendorIdField.getIntValue() != -1)
        {
            // The vendor ID is optional: an empty field skips this check, while a filled one must
            // lie in 1 to 4294967295.
            if (!FormValidator.validateLongRange(form, form.vendorIdField, 1L, 4294967295L))
            {
                form.vendorIdField.requestFocus();
                return false;
            }
        }
        
        // Description value should be properly enclosed with double quotes.
        String dsc = form.descriptionField.getText().trim();
        // Applies only to trimmed text longer than one character that contains a space or starts
        // or ends with a double quote, and fails unless it both starts and ends with one; e.g. two
        // words is rejected, the same text wrapped in double quotes passes, a lone leading quote
        // fails, and a single word passes unquoted.
        if (form.descriptionField.getText().trim().length() > 1 &&
           (dsc.indexOf(" ") > 0 || dsc.charAt(0) == '"' || dsc.charAt(dsc.length()-1) == '"') &&
           !(dsc.charAt(0) == '"' && dsc.charAt(dsc.length()-1) == '"'))
        {
            FormValidator.showErrorAndFocus(form, form.descriptionField, 
                "Description value should be properly enclosed with double quotes.");
            return false;
        }
        
        if (!FormValidator.validateInputField(form, form.descriptionField, 80, 1))
        {
            form.descriptionField.requestFocus();
            return false;
        }
        
        // Values are re-read here because the checks above only validated them; an empty vendor
        // field yields -1, which flows into the duplicate key below and into the new AVP.
        long code = form.customCodeField.getLongValue();
        String dataType = form.dataTypeCombo.getSelectedItem().toString();
        long vendorId = form.vendorIdField.getLongValue();
                
        // Duplicate checks against the device's custom AVPs run only when adding; in edit mode the
        // identifying fields are locked, so the edited AVP would match its own entry.
        if (mode != 2)
        {
            // Make sure we don't already have a custom AVP with the chosen name.
            Object existing = MainFrameController.currentDevice().getAvpMaps().get3(name );
            if (existing != null)
            {
                String err = "The custom AVP name " + name + " already in use";
                FormValidator.showErrorAndFocus(form, form.nameField, err);
                return false;
            }
            
            // Make sure we dont have any AVP with the same code and vendor id already created.
            for (DiameterAvp a : (Collection<DiameterAvp>)(Collection)MainFrameController.currentDevice().getAvpMaps().getObjects())
            {
                // Each existing AVP's getStartTime and getEndTime are joined as a key and compared
                // with code and vendor; e.g. code 300 with an empty vendor gives 300/-1, so a
                // second 300 without vendor is refused while 300/9 is accepted.
                String s = a.getStartTime() + "/" + a.getEndTime();
                if (s.equals(code + "/" + vendorId))
                {                    
                    // An empty vendor ID (-1) is left out of the message rather than printed as
                    // -1.
                    String err = "The custom AVP with code " + code + " and vednor id " + 
                        (vendorId == -1 ? "" : vendorId + "") + " already exist.";
                    FormValidator.showErrorAndFocus(form, form.customCodeField, err);
                    return false;
                }
            }                
        }
        
        // Reached only when every check passed; building a new object leaves originalAvp
        // untouched, so isModified3 can compare the two.
        avp = new DiameterAvp(name, code, dataType, vendorId);
        // The trimmed description is stored with any enclosing quotes kept.
        avp.setDescription(dsc);
        
        return true;
    }

    //-------------------------------------------------------------------------
    @Override
    public boolean isCancelAllowed()
    {
      return true;
    }

    //-------------------------------------------------------------------------
    @Override
    public String getCaption()
    {
      return "ae_avp_map";
    }
    
    /**
     * Nothing to write back here: the form is filled only by initialize and the result is built
     * only by isActive.
     */
    @Override
    public void reset()
    {
        // does nothing
    }
}
