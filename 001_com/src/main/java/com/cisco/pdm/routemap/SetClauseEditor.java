/*
 * Edits a route-map set clause that holds a metric value and a metric type, using a MetricPanel.
 * activate2 loads the SetMetricClause into the panel, canDeactivate validates, and deactivate
 * saves. Two check boxes, watched by itemStateChanged, enable the value field and the type combo;
 * on save they become the model's enabled and inherited flags.
 */
package com.cisco.pdm.routemap;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.routemap.RouteMap;
import com.cisco.pdm.pdmdata.routemap.SetMetricClause;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.jgoodies.forms.factories.Borders;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Implementation of the panel used to edit 'Set' clauses.  (RouteMap)
 * 
 */
public class SetClauseEditor implements Panel, ItemListener
{
    /**
     * The view.
     */
    private MetricPanel setPanel;
    
    /**
     * The data model for this panel.
     */
    private SetMetricClause setClauseData;

    
    
    /**
     * The constructor.
     */
    public SetClauseEditor(SetMetricClause setClauseData)
    {
        // Both inputs start disabled, and the type combo is filled before any load so that
        // loadState can select a stored metric type among the offered items.
        this.setClauseData = setClauseData;
        this.setPanel= new MetricPanel();
        setPanel.setName("Set Clause");
        setPanel.setBorder(Borders.DIALOG_BORDER);
        setPanel.setValueCheck.addItemListener(this);        
        setPanel.setTypeCheck.addItemListener(this);
        
        setPanel.valueField.setEnabled(false);
        setPanel.typeCombo.setEnabled(false);
        populateMetricTypes();
    }


    
    /**
     * Rebuild the pane from the underlying data.
     */
    private void loadState()
    {
        // A null model leaves the constructor state. Check boxes are only selected here, never
        // cleared. A cleared model flag disables its input, but the last two checks re-enable it
        // if its check box is still selected from earlier.
        if (this.setClauseData == null) { return; }
        
        if (this.setClauseData.isEnabled())
        {
            setPanel.setValueCheck.setSelected(true);
            setPanel.valueField.setEnabled(true);
            
            setPanel.valueField.setValue(setClauseData.getMetric());
            
        }
        else
        {
            setPanel.valueField.setEnabled(false);
        }
        
        if (this.setClauseData.isInherited())
        {
            setPanel.setTypeCheck.setSelected(true);
            setPanel.typeCombo.setSelectedItem(setClauseData.getMetricType());
            setPanel.typeCombo.setEnabled(true);            
        }
        else
        {
            setPanel.typeCombo.setEnabled(false);            
        }

        // Keep the fields enabled whenever their check boxes are selected.
        if (setPanel.setValueCheck.isSelected())
        {
            setPanel.valueField.setEnabled(true);
        }
        if (setPanel.setTypeCheck.isSelected())
        {
            setPanel.typeCombo.setEnabled(true);
        }
    }
    
    /**
     * Validate the ui input.  Complain if needed.
     * 
     * @return true if the input is acceptable.
     */
    private boolean validateInput()
    {
        // The value, when set, must lie from 0 to 0xffffffff, the unsigned 32-bit range.
        if (setPanel.setValueCheck.isSelected()
            && !MessageDialogs.validateRange(setPanel, setPanel.valueField, 0L, 0xffffffffL))
        {
            return false;
        }
        
        // A selected type check box needs a combo selection; index -1 means none is chosen.
        if (setPanel.setTypeCheck.isSelected())
        {
        	if (setPanel.typeCombo.getSelectedIndex() == -1)
        	{
        	    StandardDialog2.showError(setPanel, "Select a Metric Type.", 2);
        	    return false;
        	}
        }
        
        return true;
    }

    /**
     * Write the ui data to the model.
     */
    private void saveState()
    {
    	// Unchecking only clears the enabled flag, so the stored metric value stays in the model.
    	// Likewise the metric type stays when inherited is cleared.
    	if (setPanel.setValueCheck.isSelected())
    	{
            long value = setPanel.valueField.getValue();
    		setClauseData.setMetric(value);
    		setClauseData.setEnabled(true);
    	}
    	else
    	{
    		setClauseData.setEnabled(false);
    	}
    	
    	if (setPanel.setTypeCheck.isSelected())
    	{
    		String type = (String)setPanel.typeCombo.getSelectedItem();
    		setClauseData.setMetricType(type);
    		setClauseData.setInherited(true);
    	}
    	else
    	{
    		setClauseData.setInherited(false);
    	}
    }
    

    /*---------------------------------------------------------------------
     * Panel interface
     *-------------------------------------------------------------------*/
    
    /**
     * Update the display to reflect the current state.
     * 
     */
    @Override
    public void activate2()
    {
        loadState();
    }

    /** Extract the results into the data model. */
    @Override
    public void deactivate()
    {
    	saveState();
    }
    
    @Override
    public boolean canActivate()
    {
        return true;
    }
    
    /**
     * Can't deactivate unless the data is valid.
     */
    @Override
    public boolean canDeactivate()
    {
        return validateInput();
    }

   
    
    @Override
    public String getHelpTopic()
    {
        return null;
    }

    @Override
    public Component getComponent()
    {
        return setPanel;
    }

    @Override
    public Searchable2[] getSubItems()
    {
        return null;
    }

    @Override
    public ManagerApplet getContext()
    {
        return null;
    }
    
    /**
     * removeAllItems makes a repeated call start empty. The RouteMap.TYPES entries come first in
     * array order, and "Internal" is appended last only when feature 110 is enabled on the current
     * device.
     */
    private void populateMetricTypes()
    {
        setPanel.typeCombo.removeAllItems();
        for (int i=0; i < RouteMap.TYPES.length; i++)
        {
            setPanel.typeCombo.addItem(RouteMap.TYPES[i]);
        }
        Firewall dev = MainFrameController.currentDevice();
        if (dev.isFeatureEnabled(110))
        {
            setPanel.typeCombo.addItem("Internal");
        }
    }
    
    /***************************************************************************
     * ItemListener interface
     **************************************************************************/

    @Override
    public void itemStateChanged(final ItemEvent e)
    {
        // Each check box enables or disables its own input to match its new state. The model is
        // not touched until saveState.
        Object source = e.getSource();
        if (source == setPanel.setValueCheck)
        {
            if (setPanel.setValueCheck.isSelected())
            {
                setPanel.valueField.setEnabled(true);
            }
            else
            {
                setPanel.valueField.setEnabled(false);
            }
        }
        else if (source == setPanel.setTypeCheck)
        {
            if (setPanel.setTypeCheck.isSelected())
            {
                setPanel.typeCombo.setEnabled(true);
            }
            else
            {
                setPanel.typeCombo.setEnabled(false);
            }
        }
    }
}
