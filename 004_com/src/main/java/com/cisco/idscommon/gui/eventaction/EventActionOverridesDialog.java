package com.cisco.idscommon.gui.eventaction;

import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.eventaction.EventActionConfig;
import com.cisco.idscommon.data.eventaction.GlobalOverrides;
import com.cisco.idscommon.data.eventaction.OverrideItem;
import com.cisco.idscommon.data.signature.ChoiceItem;
import com.cisco.idscommon.data.signature.EnumItem;
import com.cisco.idscommon.data.signature.RangeItem;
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
 * Dialog used for adding or editing the sensor's event action override items.
 */

public class EventActionOverridesDialog extends StandardDialog
{
    public static final String EVENT_ACTION_OVERRIDES_NAME = "setEventActionOverrides";
    
    private EventActionConfig actionTypes = null;
    private GlobalOverrides overridesList = null;
    private OverrideItem originalValue = null;
    private OverrideItem currentValue = null;

    private OverrideEditFormPanel form = null;
    private EventActionOverrideController parent = null;
    
    /**
     * Creates the form that will be used for adding or editing an override item.
     * @param frme The parent frame that owns this dialog.
     * @param prnt The bean/panel that initiated creation of this dialog. 
     */
    public EventActionOverridesDialog(Frame frme, EventActionOverrideController prnt)
    {
        super(frme, EVENT_ACTION_OVERRIDES_NAME);
        parent = prnt;
        initLayout();
    }
    
    /**
     * Loads all the parameters needed for managing the override item.
     * @param options A reference to all the available configuration options
     * @param list A settings object that can be used to save the value that is
     * created within this dialog.
     * @param value The value to edit. Will be null when adding.
     */
    public void load(EventActionConfig options, GlobalOverrides list, OverrideItem value)
    {
        // Both are dereferenced later. A null value is allowed only when adding.
        if (options == null || list == null)
            throw (new IllegalArgumentException());
        
	    // These must be set before bindOptions, which reads actionTypes.
	    actionTypes = options;
	    overridesList = list;
		
		try
		{
		    bindOptions();
		    
		    // 0: adding a new entry, 1: editing an existing one
		    if (result == 0)
		    {
		        originalValue = null;
		        // When adding, the list's template gives the new item its starting key, status and
		        // risk rating.
		        currentValue = list.getOverrideTemplate();
		    }
		    else if (result == 1)
		    {
		        originalValue = value;
		        // A clone is edited so that Cancel leaves the original unchanged.
		        currentValue = (OverrideItem)originalValue.clone();
		    }
		    
		    populateFields();
		}
		catch (Exception e)
		{
		    MessageDialog.displayMessage(getOwner(), e.getMessage(), 2);
		}
    }

    public void validateInput() throws Exception
    {
        // This only checks for presence. Whether the values are numbers or lie within the
        // configured range is not checked here.
        String minTxt = form.minimumField.getText().trim();
        String maxTxt = form.maximumField.getText().trim();
        
        if (minTxt.length() == 0 || maxTxt.length() == 0)
            throw (new Exception("Minimum and Maximum fields cannot be empty."));
    }

    /**
     * Validates and saves the contents of the form to the overrides list backing the
     * parent panel, then closes the dialog.
     */
    public void onOk(ActionEvent evnt)
    {
		StringBuffer msg = new StringBuffer();
		
		try
		{
		    // On any failure below, the close at the end is skipped and the dialog stays open.
		    validateInput();
		    
		    fillFrom(currentValue);
		    if (isChanged() == true)
		    { 
                if (result == 1)
                {
                    overridesList.updateOverride(currentValue);
                    applyChanges();
                }
                else
                {
                    overridesList.saveOverride(currentValue);
                    overridesList.addObject(currentValue);
                }
                
                // This is reached only when something changed. An unchanged OK just closes.
                parent.saveFromDialog();
		    }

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
	    overridesList = null;
	    originalValue = null;
	    currentValue = null;
    }    
    
    /**
     * @return The edited or newly created override item obtained from the dialog
     */
    public OverrideItem getValue()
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
	    // With no original (adding), the item always counts as changed.
	    return (originalValue == null || originalValue.equals(currentValue) == false);
    }
        
    /**
     * Fills the minimum and maximum fields from a "min-max" range or a single value.
     * Uses the configured limits when the given text is empty.
     */
    private void setRangeFields(String fromFile)
    {
        RangeItem riskRatingRange = actionTypes.getOverrideRiskRatingRange();
        
        // An empty rating falls back to the full configured range, e.g. limits 0 and 100 fill 0
        // and 100.
        if (fromFile.length() == 0)
        {
            long minValue = riskRatingRange.getMinimum();
		    form.minimumField.setText(Long.toString(minValue));
			
	        long maxValue = riskRatingRange.getMaximum();
		    form.maximumField.setText(Long.toString(maxValue));
        }
        else
        {
            int minusIndex = fromFile.indexOf("-");
            
            // The check is > 0 rather than >= 0, so a leading '-' is not taken as the separator.
            // "-5" fills both fields with "-5".
            if (minusIndex > 0)
            {
                // For example, "20-80" gives minimum "20" and maximum "80".
                form.minimumField.setText(fromFile.substring(0, minusIndex));
                form.maximumField.setText(fromFile.substring(minusIndex+1));
            }
            else
            {
                // A single value fills both fields, e.g. "50" gives 50 to 50.
                form.minimumField.setText(fromFile);
                form.maximumField.setText(fromFile);
            }
        }
    }
    
    /**
     * Fills an override item with the contents of this form.
     * @param macro The override item to set.
     */
    private void fillFrom(OverrideItem macro)
    {
        // The action choice is visible only when adding. When editing, the key stays as cloned.
        if (result == 0)
        {
	        EnumItem eventAction = actionTypes.getActionToAdd();
	        TreeMap items = eventAction.getEntries();
	        // The selected display text is looked up in the entries map. A missing entry throws,
	        // and onOk reports it.
	        String key = items.get(form.eventActionChoice.getSelectedItem()).toString();
	        macro.setObjectKey(key);
        }
        
        String minimum;
        minimum = form.minimumField.getText().trim();
        
        String maximum;
        maximum = form.maximumField.getText().trim();
        
		// The rating is always saved as "min-max", even when both are equal, e.g. 50 and 50 give
		// "50-50".
		macro.setRiskRating(minimum + "-" + maximum);
		
		// Only the Yes checkbox is read. The No checkbox does not affect the saved status.
		if (form.yesCheckbox.getState() == true)
		    macro.setStatus(actionTypes.getOverrideItemStatus().getYesValue());
		else
		    macro.setStatus(actionTypes.getOverrideItemStatus().getNoValue());
    }

    /**
     * Copies the edited values to the original object being edited by the user
     */
    private void applyChanges()
    {
	    // Copying onto the original keeps existing references to it valid. propagateModified then
	    // marks the change.
	    originalValue.setObjectKey(currentValue.getKeyOrEmpty());
	    originalValue.setStatus(currentValue.getStatus());
	    originalValue.setRiskRating(currentValue.getRiskRating());
	    
	    originalValue.propagateModified();
    }

    /**
     * Populates data from the information available in the item being edited.
     */
    private void populateFields()
    {
        EnumItem eventAction = actionTypes.getActionToAdd();
        TreeMap entries = eventAction.getEntries();
	    
	    if (result == 0)
	    {
    		form.valueLabel.setVisible(false);
        	form.eventActionChoice.setVisible(true);
        	ComponentFactory.populateChoice(form.eventActionChoice, entries, currentValue.getKeyOrEmpty());
	    }
	    else
	    {
	        form.valueLabel.setVisible(true);
			form.eventActionChoice.setVisible(false);
	        
	        String value = TextUtils.selectedKeysLines(currentValue.getKeyOrEmpty(), entries);
	        form.valueLabel.setText(value);
	    }
		
		setRangeFields(currentValue.getRiskRating());
		
        // Only the exact No value unchecks Yes. Any other status, including an unknown one, shows
        // as Yes.
        if (currentValue.getStatus().equals(actionTypes.getOverrideItemStatus().getNoValue()) == true)
        {
            form.yesCheckbox.setState(false);
            form.noCheckbox.setState(true);
        }
        else
        {
            form.yesCheckbox.setState(true);
            form.noCheckbox.setState(false);
        }
    }

    /**
     * Sets the dialog size and adds the form panel.
     */
    private void initLayout()
    {
        this.setSize(new Dimension(390, 280));
	    
	    form = new OverrideEditFormPanel(this);
	    
	    add(form, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 
	            GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
	            new Insets(0,0,0,0),0,0));
    }
        
    /**
     * Sets the localized texts of the form's labels, checkboxes and range fields.
     */
    private void bindOptions()
    {
	    EnumItem eventItem = actionTypes.getActionToAdd();
	    ComponentFactory.setLocalizedText(form.eventActionLabel, eventItem.getLabel());

	    ChoiceItem statusItem = actionTypes.getOverrideItemStatus();

	    ComponentFactory.setLocalizedText(form.enabledLabel, statusItem.getLabel());
	    ComponentFactory.setLocalizedText(form.yesCheckbox, statusItem.getYesLabel());
	    ComponentFactory.setLocalizedText(form.noCheckbox, statusItem.getNoLabel());
        
        RangeItem riskRatingRange = actionTypes.getOverrideRiskRatingRange();

	    ComponentFactory.setLocalizedText(form.riskRatingLabel, riskRatingRange.getLabel());
	    
        // For example, a minimum of 0 gives ">=0" and a maximum of 100 gives "<=100".
        String minText = new StringBuffer().append(">=").append(riskRatingRange.getMinimum()).toString();
	    ComponentFactory.setLocalizedText(form.minimumField, minText);
	    
	    String maxText = new StringBuffer().append("<=").append(riskRatingRange.getMaximum()).toString();
	    ComponentFactory.setLocalizedText(form.maximumField, maxText);
    }

    /**
     * Clear any component related bindings from controls for faster reclamation by 
     * garbage collection.
     */
    private void releaseBindings()
    {
	    // This list must mirror the components bound in bindOptions, or some bindings are left
	    // behind.
	    TooltipManager mgr = TooltipManager.getInstance();
	    
	    mgr.unregister(form.eventActionLabel);
	    mgr.unregister(form.enabledLabel);
	    mgr.unregister(form.yesCheckbox);
	    mgr.unregister(form.noCheckbox);
	    mgr.unregister(form.riskRatingLabel);
	    mgr.unregister(form.minimumField);
	    mgr.unregister(form.maximumField);
    }
}
