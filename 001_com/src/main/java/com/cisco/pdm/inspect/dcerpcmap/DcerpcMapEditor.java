/*
 * Drives the add and edit dialog for one DCERPC map. initialize fills a DcerpcMapForm from a map
 * or from defaults and keeps a clone for comparison. Two check-box listeners keep the
 * lookup-timeout controls enabled only when they apply. isActive validates the form, and reset
 * writes the form into the map that getEditedValue returns. In add mode reset creates the map; in
 * edit mode it changes the passed map in place, which is why the original is cloned.
 */
package com.cisco.pdm.inspect.dcerpcmap;

import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.pdmdata.gateway.DcerpcMap;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DcerpcMapEditor implements EditableItem
{
    //========================================================================
    // Constants

    public static final String ADD_TITLE = "Add " + "DCERPC Map"; 

    //-------------------------------------------------------------------------
    public static final String EDIT_TITLE = "Edit " + "DCERPC Map";

    //========================================================================
    // Instance variables

    private DcerpcMapForm form = new DcerpcMapForm();
  
    /** The dcerpc map we're editing. */
    private DcerpcMap map;

    /** holds the original value */
    private DcerpcMap originalMap;

    /** The editor mode; 2 means edit. */
    private int mode;
    
    //-------------------------------------------------------------------------
    /**
     * Default constructor. Wires the lookup check box listeners.
     */
    public DcerpcMapEditor()
    {
        // Clearing lookup disables the enforce box and the timeout; ticking lookup re-enables the
        // box, and the timeout only if the box is still ticked. E.g. with both ticked, clearing
        // lookup disables both but keeps the enforce tick, so ticking lookup again restores the
        // timeout.
        form.epmLookupCheck.addActionListener(new ActionListener()
        {
            /** {@inheritDoc} */
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                boolean isEpmLookup = form.epmLookupCheck.isSelected();
                boolean enforceTimeOut = isEpmLookup && form.enforceLookupTimeoutCheck.isSelected();
                
                form.enforceLookupTimeoutCheck.setEnabled(isEpmLookup);
                form.serviceLookupTimeoutLabel.setEnabled(enforceTimeOut);
                form.serviceLookupTimeoutField.setEnabled(enforceTimeOut);
            }
        });
        
        // Enables the timeout controls on the enforce tick alone; a user can click the box only
        // while it is enabled, which happens only while lookup is ticked.
        form.enforceLookupTimeoutCheck.addActionListener(new ActionListener()
        {
            /** {@inheritDoc} */
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                form.serviceLookupTimeoutLabel.setEnabled(form.enforceLookupTimeoutCheck.isSelected());
                form.serviceLookupTimeoutField.setEnabled(form.enforceLookupTimeoutCheck.isSelected());
            }
        });
    }
        
    /** {@inheritDoc} */
    @Override
    public Object getEditedValue()
    {
        return map;
    }

    /**
     * Copy the map for later modification detection.
     * 
     * @param map to copy
     */
    public void copyOriginal(DcerpcMap map)
    {
        // Cloning matters because reset changes the edited map in place in edit mode; keeping the
        // same reference would make isModified3 compare the map with itself and always report no
        // change.
        originalMap = map == null ? null : (DcerpcMap) map.clone();
    }
    
    /** {@inheritDoc} */
    @Override
    public boolean isModified3()
    {
        // In add mode this is false until reset creates the map; after that originalMap is null,
        // so the new map counts as modified.
        return (map != null) && !map.equals(originalMap);
    }

    @Override
    public void initialize(int _mode, Object value, Object extra)
    {
        mode = _mode;
        
        // A null value means add mode here; isActive uses the same null test to decide whether the
        // name needs checking.
        map = (DcerpcMap) value;
        copyOriginal(map);
        
        if (map == null)
        {
            form.mapNameField.setText("");
            form.mapNameField.setEnabled(true);
            form.mapNameField.setEditable(true);
            // A new map starts with DcerpcMap.DEFAULT_VERSION as its pinhole timeout, both EPM
            // options off and no lookup timeout.
            form.pinholeTimeoutField.setTimeValue(DcerpcMap.DEFAULT_VERSION);
            form.enforceEpmCheck.setSelected(false);
            form.epmLookupCheck.setSelected(false);
            form.enforceLookupTimeoutCheck.setEnabled(false);
            form.enforceLookupTimeoutCheck.setSelected(false);
            form.serviceLookupTimeoutLabel.setEnabled(false);
            form.serviceLookupTimeoutField.setEnabled(false);
            form.serviceLookupTimeoutField.setTimeValue((TimeoutDuration)null);
        }
        else
        {
            form.mapNameField.setText(map.getName());
            // The name is the map's key in the device's collection, so it is locked when editing
            // and open otherwise.
            form.mapNameField.setEnabled(mode != 2);
            form.mapNameField.setEditable(mode != 2);
            form.pinholeTimeoutField.setTimeValue(map.getPinholeTimeout());
            form.enforceEpmCheck.setSelected(map.isEpmServiceOnly());
            form.epmLookupCheck.setSelected(map.isLookupOperation());
            if(map.isLookupOperation())
            {
                form.enforceLookupTimeoutCheck.setEnabled(true);
                // The presence of a stored lookup timeout is what marks enforcement as on; the map
                // keeps no separate flag for it.
                boolean enforceTimeOut = map.getLookupTimeout() != null;
                form.enforceLookupTimeoutCheck.setSelected(enforceTimeOut);
                form.serviceLookupTimeoutLabel.setEnabled(enforceTimeOut);
                form.serviceLookupTimeoutField.setEnabled(enforceTimeOut);
                form.serviceLookupTimeoutField.setTimeValue(enforceTimeOut ? map.getLookupTimeout() : (TimeoutDuration)null);
            }
            else
            {
                form.enforceLookupTimeoutCheck.setEnabled(false);
                form.enforceLookupTimeoutCheck.setSelected(false);
                form.serviceLookupTimeoutLabel.setEnabled(false);
                form.serviceLookupTimeoutField.setEnabled(false);
                form.serviceLookupTimeoutField.setTimeValue((TimeoutDuration)null);
            }
        }
    }

    //-------------------------------------------------------------------------
    /** {@inheritDoc} */
    @Override
    public boolean isActive()
    {
        // Name checks apply only to a new map: at most 40 characters and not already used by one
        // of the device's DCERPC maps.
        if (map == null)
        {
            String name = form.mapNameField.getText().trim();

            if (!FormValidator.validateInputFieldMaxLength(
                form, form.mapNameField, 40))
                return false;

            // Make sure we don't already have a map with the chosen name.
            Object existing = MainFrameController.currentDevice().getDcerpcMaps().get3(name);
            if (existing != null)
            {
                String err = "DCERPC Map " + name + " already exists.";
                FormValidator.showErrorAndFocus(form, form.mapNameField, err);
                return false;
            }
        }

        // The pinhole timeout is validated in both modes; the service lookup timeout below is
        // checked only when its enforce box is both enabled and ticked.
        if (!form.pinholeTimeoutField.validateInput()) return false;
        
        // Enforce service lookup timeout is disabled or not selected
        if (!form.enforceLookupTimeoutCheck.isEnabled() || !form.enforceLookupTimeoutCheck.isSelected())
            return true;
        
        // Validate service lookup timeout
        return form.serviceLookupTimeoutField.validateInput();
    }
    
    /** {@inheritDoc} */
    @Override
    public String getTitle()
    {
        // Mode 2 gives the edit title; any other value, including the default 0, gives the add
        // title.
        return mode != 2 ? ADD_TITLE : EDIT_TITLE;
    }

    //-------------------------------------------------------------------------
    /** {@inheritDoc} */
    @Override
    public Component getComponent2()
    {
        return form;
    }

    //-------------------------------------------------------------------------
    /** {@inheritDoc} */
    @Override
    public void reset()
    {
        // Copies the form into the result. In add mode a new DcerpcMap named from the trimmed name
        // replaces map; in edit mode the map from initialize is changed directly, so the change is
        // visible through that same object. In add mode getEditedValue returns null until this
        // runs.
        String name = form.mapNameField.getText().trim();
        if (mode != 2)
            map = new DcerpcMap(name);
        
        // Save the data from form fields:
        map.setPinholeTimeout(form.pinholeTimeoutField.getTime());
        // EPM flags are copied straight from their check boxes, whatever the enable state of the
        // other controls.
        map.setEpmServiceOnly(form.enforceEpmCheck.isSelected());
        map.setLookupOperation(form.epmLookupCheck.isSelected());
        // Enforce service lookup timeout only applied if we lookup operation
        if(map.isLookupOperation())
        {
            // Save service lookup timeout if and only if "Enforce service lookup timeout" is selected
            map.setLookupTimeout(form.enforceLookupTimeoutCheck.isSelected() ? form.serviceLookupTimeoutField.getTime() : null);
        }
        else
        {
            // Lookup operation disabled, set the lookup timeout to null
            map.setLookupTimeout(null);
        }
        
    }

    //-------------------------------------------------------------------------
    /** {@inheritDoc} */
    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }

    //-------------------------------------------------------------------------
    /** {@inheritDoc} */
    @Override
    public String getCaption()
    {
        return "ae_dcerpc_map";
    }
}
