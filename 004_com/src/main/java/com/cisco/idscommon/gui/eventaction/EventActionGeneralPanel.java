/*
 * Lets the user view and edit the sensor's general event action settings: two checkboxes for
 * summarization and meta-event status, and three text fields for the deny timeout, block timeout
 * and maximum denied attackers. prepare fills the form from the sensor's GeneralSettings, isBusy
 * checks the three text fields, and reset writes the form back through GeneralSettings.update. The
 * checkboxes and the linked text fields turn on the primary button when the user changes them.
 * Tooltip registrations are cleared before prepare binds them again, and again when clearGrids
 * runs.
 */
package com.cisco.idscommon.gui.eventaction;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.eventaction.EventActionConfig;
import com.cisco.idscommon.data.eventaction.GeneralSettings;
import com.cisco.idscommon.data.signature.RangeItem;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.components.ComponentFactory;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;

import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import tea.set.TooltipManager;

/**
 * This panel allows viewing and editing the sensor's general event action settings.
 */
public class EventActionGeneralPanel extends ConfigDeliveryTask implements ItemListener
{
    public static final String GENERAL_PANEL_NAME = "sigEventActionGeneral";
    
    private GeneralSettingsPanel generalForm = null;
    private Frame owner;
    
    public EventActionGeneralPanel(GuiContext ctx, Frame frm)
    {
        super(ctx);
        
        owner = frm;
        // The form must be built before addListeners, which reads its fields and would throw a
        // NullPointerException if generalForm were still null.
        generalForm = new GeneralSettingsPanel();
        addListeners();
    }

    /**
     * @return The main view for the general sensor configuration settings.
     */
    public Panel getView()
    {
        return (generalForm);
    }

    /**
     * Binds labels and tooltips and fills the form from the sensor's
     * general event action settings.
     */
    public void prepare()
    {
        // Old tooltip registrations are removed before bindChoices registers the current range
        // descriptions.
        clearBindings();
        bindChoices();
        
        Sensor sensor = IDSHost.getSensor();
        GeneralSettings general = sensor.getEventRuleGeneralObject();
        EventActionConfig eventActions = sensor.getEventActionTypes();
        
        // The box is checked only when the stored status equals the config's yes value exactly.
        // The no value, or any other string, leaves it unchecked.
        if (general.getGlobalSummarizationStatus().equals(eventActions.getGlobalSummarizationStatus().getYesValue()) == true)
            generalForm.summarizerCheckbox.setState(true);
        else
            generalForm.summarizerCheckbox.setState(false);
            
        if (general.getGlobalMetaeventStatus().equals(eventActions.getGlobalMetaeventStatus().getYesValue()) == true)
            generalForm.metaEventCheckbox.setState(true);
        else
            generalForm.metaEventCheckbox.setState(false);
            
        // The stored strings are copied into the fields as they are, with no reformatting.
        generalForm.denyDurationField.setText(general.getGlobalDenyTimeout());
        generalForm.blockDurationField.setText(general.getGlobalBlockTimeout());
        generalForm.maxDeniedField.setText(general.getMaxDeniedAttackers());
    }
    
    /**
     * Writes the values of the form into the sensor's general event action settings.
     */
    public void reset()
    {
        String blockEvents;
        String logMeta;
        
        Sensor sensor = IDSHost.getSensor();
        EventActionConfig eventActions = sensor.getEventActionTypes();
        GeneralSettings general = sensor.getEventRuleGeneralObject(); 
        
        // Each checkbox maps back to the config's own yes or no string, which is the value prepare
        // compares against when it reads the settings.
        if (generalForm.summarizerCheckbox.getState() == true)
            blockEvents = eventActions.getGlobalSummarizationStatus().getYesValue();
        else
            blockEvents = eventActions.getGlobalSummarizationStatus().getNoValue();
            
        if (generalForm.metaEventCheckbox.getState() == true)
            logMeta = eventActions.getGlobalMetaeventStatus().getYesValue();
        else
            logMeta = eventActions.getGlobalMetaeventStatus().getNoValue();

        // If update throws, the error appears only in a message dialog. reset still returns
        // normally, so callers get no signal that the write failed.
        try
        {
            general.update(blockEvents, logMeta, generalForm.denyDurationField.getText(), 
		    		generalForm.blockDurationField.getText(), generalForm.maxDeniedField.getText());
        }
        catch (Exception e)
        {
            MessageDialog.displayMessage(owner, e.getMessage(), 2);
        }
    }
    
    /**
	 * @return <code>true</code> if all fields are filled in and valid,
	 * <code>false</code> otherwise (an error message is shown).
	 */
    public boolean isBusy()
    {
        GeneralSettings general = IDSHost.getSensor().getEventRuleGeneralObject();
        
        StringBuffer buff = new StringBuffer();
        String denyDuration = generalForm.denyDurationField.getText();
        String blockDuration = generalForm.blockDurationField.getText();
        String maxDenied = generalForm.maxDeniedField.getText();
       
        // The empty check runs before validate. For example, if the deny field is "" the user sees
        // the fixed message, the method returns false, and validate is never called.
        if (denyDuration.length() == 0 || blockDuration.length() == 0 || maxDenied.length() == 0)
        {
            buff.append("All the required fields cannot be empty.");
            MessageDialog.displayMessage(owner, buff.toString(), 2);
            
            return (false);
        }
        else if (general.validate(denyDuration, blockDuration, maxDenied, buff) == false)
        {
            MessageDialog.displayMessage(owner, buff.toString(), 2);
            return (false);
        }

        return (true);
    }
    
    /**
     * Enables the primary button when one of the checkboxes changes.
     * @param e The event that is triggered when the selection status of an item has changed.
     */
    public void itemStateChanged(ItemEvent e)
    {
        // The text fields turn the primary button on through setLinkedButton, so this listener
        // only handles the two checkboxes. Nothing here ever turns the button off.
        if (e.getSource() == generalForm.summarizerCheckbox ||
	        e.getSource() == generalForm.metaEventCheckbox)
        getPrimaryButton().setEnabled(true);
    }
    
    /**
     * Sets the localized labels and the range tooltips of the duration fields
     */
    private void bindChoices()
    {
        Sensor sensor = IDSHost.getSensor();
        EventActionConfig eventActions = sensor.getEventActionTypes();
        
        // Each RangeItem supplies both the localized label and the range text used as the matching
        // field's tooltip.
        RangeItem deny = eventActions.getGlobalDenyTimeout();
        
	    ComponentFactory.setLocalizedText(generalForm.denyDurationLabel,
	            deny.getLabel());
	    
	    TooltipManager.getInstance().register(generalForm.denyDurationField,
	            deny.describeRange());
	    
	    RangeItem block = eventActions.getGlobalBlockTimeout();
	    
	    ComponentFactory.setLocalizedText(generalForm.blockDurationLabel, 
	            block.getLabel());
	    
	    TooltipManager.getInstance().register(generalForm.blockDurationField, 
	            block.describeRange());
	    
	    RangeItem maxDenied = eventActions.getMaxDeniedAttackers();

	    ComponentFactory.setLocalizedText(generalForm.maxDeniedLabel,
	            maxDenied.getLabel());
	    
	    TooltipManager.getInstance().register(generalForm.maxDeniedField,
	            maxDenied.describeRange());
    }
    
    /**
     * Clears descriptions from component bindings.
     */
    private void clearBindings()
    {
	    // Labels are unregistered as well as fields, although bindChoices registers tooltips only
	    // on the three fields.
	    TooltipManager mgr = TooltipManager.getInstance();
	    
	    mgr.unregister(generalForm.denyDurationLabel);
	    mgr.unregister(generalForm.denyDurationField);
	    mgr.unregister(generalForm.blockDurationLabel);
	    mgr.unregister(generalForm.blockDurationField);
	    mgr.unregister(generalForm.maxDeniedLabel);
	    mgr.unregister(generalForm.maxDeniedField);
    }
    
    /**
     * Sets listeners needed to watch changes in items of interest in
     * the panel.
     */
    private void addListeners()
    {
        // Linking each field to the primary button lets an edit in any of the three fields turn it
        // on, without a listener in this class.
        generalForm.denyDurationField.setLinkedButton(getPrimaryButton());
        generalForm.blockDurationField.setLinkedButton(getPrimaryButton());
        generalForm.maxDeniedField.setLinkedButton(getPrimaryButton());

        generalForm.summarizerCheckbox.addItemListener(this);
        generalForm.metaEventCheckbox.addItemListener(this);
    }
    
    /**
     * Clears the tooltip bindings in addition to the superclass cleanup.
     */
    public void clearGrids()
    {
        // Tooltip registrations are cleared here too, so they do not outlive the grids that the
        // superclass clears.
        super.clearGrids();
        
        clearBindings();
    }
}
