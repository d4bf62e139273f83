package com.cisco.pdm.b.ib.f.content;

import com.cisco.pdm.classmap.ui.TypedActionController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Controller that manages interaction between "Sip" check boxes and respective
 * action selectors.
 */
class CheckBoxBinding implements ActionListener {
    private JCheckBox checkBox;
    private TypedActionController target;

    /**
     * Constructs an object.
     *
     * @param _checkBox checkbox that controls enabled state
     * @param _target typed action controller that uses check box state
     */
    public CheckBoxBinding(JCheckBox _checkBox, TypedActionController _target) {
        this.checkBox = _checkBox;
        this.target = _target;
        // The binding registers itself on the check box, so callers need not keep the returned
        // object.
        _checkBox.addActionListener(this);
    }

    /**
     * Synchronizes enabled state of action selector with slave component.
     */
    @Override
    public void actionPerformed(ActionEvent ev) {
        // This runs only on user clicks. JCheckBox.setSelected fires no ActionEvent, so code that
        // sets the box must also set the selector's enabled state.
        target.setEnabledState(checkBox.isSelected());
    }
}
