package com.cisco.pdm.panel;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;

public abstract class PanelController2 implements
                                            //Panel item model
                                            EditableItem {

    //Return target panel context
    public ManagerApplet getContext2() {
        return this.context;
    }

    /**
     * Reference to applet, passed to the constructor by subclasses.
     */
    protected ManagerApplet context;

    /**
     * Panel's component, assigned by subclasses.
     */
    protected java.awt.Component component;

    /**
     * Edited (returned) value.
     */
    protected Object value;

    /**
     * Original model value.
     */
    protected Object original;

    /**
     * Flag of editing controller.
     */
    protected boolean modified;

    /**
     * State of the controller.
     */
    protected int state;

    /**
     * Return the modified flag.
     */
    public boolean isModified2() {
        return this.modified;
    }

    /**
     * Set the flag to show that controller(model)
     * is changed(true) or no change(false).
     */
    protected void setModified(boolean state) {
        this.modified = state;
    }

    protected int getState() {
        return this.state;
    }

    /**
     * Set the state; the controller counts as modified when the state is 2.
     */
    protected void setState(int state) {
        // modified is derived from state: setState(2) sets it true, and any other value sets it
        // false, overriding an earlier setModified call.
        this.state = state;
        this.modified =
        (this.state == 2);
    }

    /**
     * Target panel of this controller.
     * When null isActive() returns true.
     */
    protected abstract Panel getTarget();


    @Override
    public boolean isActive() {
        //Return target - associated active state
        //If target is null return true
        Panel target = this.getTarget();
        // Whether this controller is active depends on whether its target can deactivate.
        return (target != null ? target.canDeactivate() : true);
    }

    /**
     * Always returns true.
     */
    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    /**
     * Help topic of the target panel, or null when there is no target.
     */
    @Override
    public String getCaption() {
        Panel target = this.getTarget();
        return (target != null ? target.getHelpTopic() : null);
    }

    /**
     * Will be assigned by subclasses.
     */
    @Override
    public java.awt.Component getComponent2() {
        return this.component;
    }

    @Override
    public void reset() {
        Panel target = this.getTarget();
        if (target != null) {
            // Only the target is deactivated; value, original and the modified flag are left as
            // they are.
            target.deactivate();
        }
    }

    /**
     * Return value - user input.
     */
    @Override
    public Object getEditedValue() {
        return value;
    }

    /**
     * True when the value is set and differs from the original.
     */
    @Override
    public boolean isModified3() {
        //Assume that when value not set yet - not changed.
        if (this.value == null) {
            return false;
        }
        else {
            // Uses value.equals, so original may be null. This does not read the modified flag
            // that isModified2 returns.
            return !this.value.equals(this.original);
        }
    }

    protected void setValue(final Object value) {
        this.value = value;
    }

    protected void setOriginal(final Object original) {
        this.original = original;
    }

    protected Object getOriginal() {
        return this.original;
    }

    /**
     * component is not set here; subclasses assign it.
     */
    public PanelController2(ManagerApplet context) {
        this.context = context;
    }
}
