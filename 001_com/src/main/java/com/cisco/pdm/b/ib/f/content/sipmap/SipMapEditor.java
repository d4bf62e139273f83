/*
 * Drives the add and edit dialog for a SIP map. initialize prepares a working SipMap and the form,
 * isActive checks a new name, reset copies the form into the working copy, and getEditedValue and
 * isModified3 report the result. All edits go to a clone, so this editor never changes the object
 * passed in.
 */
package com.cisco.pdm.b.ib.f.content.sipmap;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.gateway.SipMap;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;

public class SipMapEditor implements EditableItem
{
    private SipMapForm form = new SipMapForm();
    private SipMap original;
    /**
     * The map the form writes into: a fresh SipMap when adding, or a clone of original when
     * editing.
     */
    private SipMap working;
    /**
     * True only when a map is given and mode is 2. In that case the name is shown read-only.
     */
    private boolean editing;
    
    @Override
    public void initialize(int mode, Object object, Object modelData)
    {
        SipMap md = (SipMap) object;
        
        if (md == null) {
            editing = false;
            this.working = new SipMap();
            this.form.nameField.setText("");
            this.form.nameField.requestFocus();
        } else {
            editing = (mode == 2);
            this.original = md;
            this.working = (SipMap) md.clone();
            this.working.setOwner(null);
            this.form.nameDisplay.setText(md.getName());
        }
        
        // Only one of the name field and the bold name label is visible; both sit at the same spot
        // in the form.
        form.nameField.setVisible(!editing);
        form.nameDisplay.setVisible(editing);
        
        form.privacyBox.setSelected(working.isIpAddressPrivacy());

    }
    
    @Override
    public boolean isActive() {
        if (editing)
            return true;
        
        // A new name must be at most 63 characters and unused on the current device. For example,
        // adding a second map named "m1" shows an error and focuses the field.
        if(!FormValidator.validateInputFieldMaxLength(form, form.nameField, 63))
            return false;
        
        String name = form.nameField.getTrimmedText();
        
        KeyedCollection coll = MainFrameController.currentDevice().getSipMaps();
        if(coll.get3(name) != null) {
            FormValidator.showErrorAndFocus(form, form.nameField, "SIP Map " + name + " already exists.");
            return false;
        }
        
        return true;
    }
    
    @Override
    public boolean isCancelAllowed() {
        return true;
    }
    
    @Override
    public String getCaption() {
        return "ae_sip_map";
    }
    
    @Override
    public String getTitle() {
        return (editing ? "Edit" : "Add") + " SIP Map";
    }
    
    @Override
    public Component getComponent2() {
        return this.form;
    }
    
    @Override
    public void reset() {
        // The name is copied only when adding, because an edited map's name cannot change.
        if(!editing) {
            String name = form.nameField.getTrimmedText();
            working.setName(name);
        }
        
        working.setIpAddressPrivacy(form.privacyBox.isSelected());
    }
    
    @Override
    public Object getEditedValue() {
        return working;
    }
    
    @Override
    public boolean isModified3() {
        // Adding always counts as modified. Editing counts as modified only when working no longer
        // equals original.
        return (!editing || !original.equals(working));
    }
}
