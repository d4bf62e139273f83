/*
 * Runs a panel's lifecycle over an array of binding items, all against the value the source tree
 * panel is editing. canDeactivate lets the panel be left only when every item accepts that value,
 * activate2 applies it to each item and deactivate reverts each. setValidators installs the array
 * and hides the check-box bindings when the edited policy is the default one. Until it is called,
 * canDeactivate, activate2 and deactivate do nothing.
 */
package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.panel.TreePanel;

import java.awt.Component;
import java.util.Vector;

/**
 *  Implemented by panels that contain a group of validators.
 */

public abstract class ValidatorGroup implements Panel {

    protected Component component;
    protected TreePanel source;
    protected BindingItem[] validators;

    public ValidatorGroup(TreePanel source, Component c) {
        this.source = source;
        this.component = c;
    }

    public Component getComponent() {
        return this.component;
    }

    public boolean canActivate() {
        return true;
    }

    public boolean canDeactivate() {
        if (validators == null) return true;
        Object value = source.getEditedValue();

        for (int i = 0; i < validators.length; i++) {
            // Stops at the first item that rejects the value.
            if (!validators[i].isValid(value)) return false;
        }
        return true;
    }

    public void activate2() {
        if (validators == null) return;
        Object value = source.getEditedValue();
        for (int i = 0; i < validators.length; i++) {
            validators[i].applyValue(value);
        }
    }

    public void deactivate() {
        if (validators == null) return;
        Object value = source.getEditedValue();
        for (int i = 0; i < validators.length; i++) {
            validators[i].revertValue(value);
        }
    }

    public ManagerApplet getContext() {
        return source.getContext2();
    }

    public Searchable2[] getSubItems() {
        Vector validatorList = new Vector();
        for (int i = 0; i < validators.length; i++) {
            Searchable2 item = validators[i];
            // Only items with keywords are offered; with none, null is returned rather than an
            // empty array.
            if (item.getKeywords() != null) validatorList.add(item);
        }
        if (validatorList.size() == 0) return null;
        Searchable2[] s = new Searchable2[validatorList.size()];
        validatorList.toArray(s);
        return s;
    }

    // True when an existing default group policy is being edited.
    protected boolean isDefaultPolicyGroup() {
        if (!source.isModified2()) return false;
        if (!(source.getEditedValue() instanceof GroupPolicy)) return false;
        return "DfltGrpPolicy".equals(((GroupPolicy) source.getEditedValue()).getName());
    }

    protected void setValidatorsEnabled(boolean x) {
        if (validators == null) {
            return;
        }
        for (int i = 0; i < validators.length; i++) {
            // Only AbstractCheckBoxBinding items are affected, and through setVisible, so other
            // items stay as they are.
            if (validators[i] instanceof AbstractCheckBoxBinding)
                ((AbstractCheckBoxBinding) validators[i]).setVisible(x);
        }
    }

    protected void setValidators(BindingItem[] b) {
        validators = b;
        // Disable the validators when editing the default group policy.
        if (isDefaultPolicyGroup()) {
            // The check runs once here, against the value being edited at this moment.
            setValidatorsEnabled(false);
        }
    }
}
