package com.cisco.idscommon.gui.eventaction;

import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.eventaction.EventActionConfig;
import com.cisco.idscommon.data.eventaction.TargetValue;
import com.cisco.idscommon.data.eventaction.TargetValueList;
import com.cisco.idscommon.data.signature.ConfigItem;
import com.cisco.idscommon.data.signature.EnumItem;
import com.cisco.idscommon.gui.components.ComponentFactory;
import com.cisco.idscommon.gui.components.StandardDialog;
import com.cisco.idscommon.strings.TextUtils;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.TreeMap;

import tea.set.TooltipManager;

/**
 * Dialog used for adding or editing target value rating entries.
 */

public class TargetValueRatingDialog extends StandardDialog
{
    public static final String TARGET_VALUE_RATING_NAME = "setTargetValueRating";
    
    private EventActionConfig actionTypes = null;
    private TargetValueList actionList = null;
    private TargetValue originalValue = null;
    private TargetValue currentValue = null;
    
    private TargetAddressPanel form = null;
    private TargetValueRatingPanel parent = null;
    
    /**
     * Creates the form that will be used for adding or editing a target value entry
     * @param frme The parent frame that owns this dialog.
     * @param prnt The bean/panel that initiated creation of this dialog. 
     */
    public TargetValueRatingDialog(Frame frme, TargetValueRatingPanel prnt)
    {
        // The name is passed to StandardDialog; initLayout runs only after that, so the form panel
        // goes into the built dialog.
        super(frme, TARGET_VALUE_RATING_NAME);
        parent = prnt;
        initLayout();
    }
    
    /**
     * Loads all the parameters needed for managing the target value entry.
     * @param items A reference to all the available configuration options
     * @param holder A settings object that can be used to save the value that is
     * created within this dialog.
     * @param value The value to edit. Will be null when adding.
     */
    public void load(EventActionConfig items, TargetValueList holder, TargetValue value)
    {
    	// Both are dereferenced later, so null is rejected before any field is set. A null value
    	// is allowed only when adding.
    	if (items == null || holder == null)
    	    throw (new IllegalArgumentException());
    	
    	// These must be assigned before bindOptions and populateFields, which read them.
    	actionTypes = items;
        actionList = holder;
		
		// Any failure while loading is shown to the user and not rethrown, so the dialog can stay
		// open with partly filled fields.
		try
		{
		    bindOptions();
		    
		    // 0: adding a new entry, 1: editing an existing one
		    if (result == 0)
		    {
		        originalValue = null;
		        // When adding, there is no original, and the new item comes from the list so it
		        // starts from the list's defaults.
		        currentValue = holder.createItem();
		    }
		    else if (result == 1)
		    {
		        originalValue = value;
		        // When editing, a clone is used so that Cancel leaves the original unchanged.
		        // Edits reach it only through applyChanges.
		        currentValue = (TargetValue)value.clone();
		    }
		    
		    populateFields();
		}
		catch (Exception e)
		{
		    MessageDialog.displayMessage(getOwner(), e.getMessage(), 2);
		}
    }

    /**
     * Validates and saves the contents of the form to the list backing the parent
     * panel, then closes the dialog.
     */
    public void onOk(ActionEvent evnt)
    {
		StringBuffer msg = new StringBuffer();
		
		try
		{
		    // A validation or save failure skips the close at the end, so the dialog stays open
		    // for correction.
		    validateInput();
		    
		    fillFrom(currentValue);
		    if (isChanged() == true)
		    { 
                if (result == 1)
                {
                    actionList.add(currentValue);
                    applyChanges();
                }
                else
                {
                    actionList.update(currentValue);
                    actionList.addObject(currentValue);
                }
                
                parent.applyDialogResult();
		    }

		    // Reached even when nothing changed, so OK with no edits just closes the dialog.
		    onWindowClosing();
		}
		catch (Exception e)
		{
		    MessageDialog.displayMessage(getOwner(), e.getMessage(), 2);
		}
    }
    
    /**
     * Clears references and tooltip bindings and disposes the dialog.
     */
    public void onWindowClosing()
    {
		// The form field is not cleared here, so releaseBindings can still reach its labels.
		clearReferences();
		releaseBindings();
	    dispose();
    }
    
    /**
     * Clears the references held by the dialog so memory can be reclaimed.
     */
    private void clearReferences()
    {
	    actionTypes = null;
	    actionList = null;
	    originalValue = null;
	    currentValue = null;
    }    
    
    /**
     * Validates user input. Called before applying data to the 
     * configuration object supporting the gui.
     * @throws <code>Exception</code> if the target address field is empty. 
     */
    public void validateInput() throws Exception
    {
        // Whitespace-only input is treated as empty. No address format check is done here.
        if (form.addressArea.getText().trim().length() == 0)
            throw (new Exception("Target IP Address(es) field cannot be empty."));  
    }

    /**
     * @return The edited or newly created target value obtained from the dialog
     */
    public TargetValue getValue()
    {
	    if (result == 1)
	        return originalValue;
	    
	    return currentValue;
    }

    /**
     * @return Whether data has been modified to require an update to the configuration
     * object supporting the gui.
     */
    private boolean isChanged()
    {
	    // With no original (adding), the entry always counts as changed.
	    return (originalValue == null || originalValue.equals(currentValue) == false);
    }
    
    /**
     * Copies the edited values to the original object being edited by the user
     */
    private void applyChanges()
    {
	    originalValue.setTargetAddress(currentValue.getTargetAddress());
	    originalValue.setTargetValueSetting(currentValue.getTargetValueSetting());
	    // The original object is updated in place, so anything already holding it sees the new
	    // values.
	    originalValue.propagateModified();
    }

    /**
     * Fills a target value with the contents of this form.
     * @param macro The target value to set.
     */
    private void fillFrom(TargetValue macro)
    {
        // The rating choice is shown only when adding. When editing, the rating comes unchanged
        // from the clone.
        if (result == 0)
        {
	        EnumItem targetType = actionTypes.getTargetValueSetting();
	        TreeMap entries = targetType.getEntries();
	        // The selected display text is looked up in the entries map. An entry that is not
	        // found throws here, and onOk reports it.
	        String rateKey = entries.get(form.ratingChoice.getSelectedItem()).toString();
	        
	        macro.setTargetValueSetting(rateKey);
        }
        
        // Trimming first keeps leading or trailing line breaks from becoming extra commas.
        String addr = form.addressArea.getText().trim();
        addr = addr.replaceAll("\\r\\n", ",");
        addr = addr.replaceAll("\\r", ",");
        addr = addr.replaceAll("\\n", ",");
        macro.setTargetAddress(addr);
    }
    
    /**
     * Populates data from the information available in the item being edited.
     */
    private void populateFields()
    {
        String currKey = currentValue.getTargetValueSetting();
        EnumItem targetType = actionTypes.getTargetValueSetting();
        TreeMap entries = targetType.getEntries();
        
		if (result == 0)
		{
		    ComponentFactory.populateChoice(form.ratingChoice, entries, currKey);
		    form.ratingChoice.setVisible(true);
			form.ratingValueLabel.setVisible(false);
		}
		else
		{
		    String valueDesc = TextUtils.selectedKeysLines(currentValue.getTargetValueSetting(), entries);
		    form.ratingValueLabel.setText(valueDesc);
			
			form.ratingChoice.setVisible(false);
			form.ratingValueLabel.setVisible(true);
		}
		
		String addr = currentValue.getTargetAddress();
		// This reverses the save format: each comma becomes one line in the text area.
		addr = addr.replace(',', '\n');
		
		form.addressArea.setText(addr);
    }

    /**
     * Sets the dialog size and adds the form panel.
     */
    private void initLayout()
    {
        this.setSize(new Dimension(450, 350));
	    
	    form = new TargetAddressPanel(this);
	    
	    add(form, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 
	            GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
	            new Insets(0,0,0,0),0, 0));
    }
        
    /**
     * Sets the localized label texts of the form's fields.
     */
    private void bindOptions()
    {
        ConfigItem item;
        
        item = actionTypes.getTargetAddress();
	    ComponentFactory.setLocalizedText(form.addressLabel, item.getLabel());

        EnumItem enumItem = actionTypes.getTargetValueSetting();
	    ComponentFactory.setLocalizedText(form.ratingLabel, enumItem.getLabel());
    }

    /**
     * Clear any component related bindings from controls for faster reclamation by 
     * garbage collection.
     */
    private void releaseBindings()
    {
	    // These must match the components bound in bindOptions.
	    TooltipManager mgr = TooltipManager.getInstance();
	    
	    mgr.unregister(form.addressLabel);
	    mgr.unregister(form.ratingLabel);
    }
}
