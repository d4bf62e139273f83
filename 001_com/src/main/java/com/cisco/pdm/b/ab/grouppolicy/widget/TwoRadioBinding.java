/*
 * Maps a boolean Setting onto two radio buttons in one group: the first selected means true, the
 * second false. While the base check box is selected both buttons are disabled and cleared.
 * savedFirstSelected remembers which one was on so it can be restored. saveState writes only while
 * the buttons are enabled. The constructor and loadState select a button from any non-inherited
 * value.
 */
package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyList;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

/**
 *  Abstract binding for two radio buttons. While disabled,
 *  neither of them is selected.
 */

public abstract class TwoRadioBinding extends AbstractCheckBoxBinding {

    protected JRadioButton firstRadio;
    protected JRadioButton secondRadio;

    protected boolean savedFirstSelected;

    protected ButtonGroup getButtonGroup() {
        // Returns null when the first button is in no group; DefaultButtonModel keeps the group a
        // button was added to.
        return ((DefaultButtonModel) firstRadio.getModel()).getGroup();
    }

    public JComponent getCheckBox() {
        if (baseCheckBox.isSelected()) return super.getCheckBox();
        if (firstRadio.isSelected()) return firstRadio;
        if (secondRadio.isSelected()) return secondRadio;
        // Null when neither button is selected, e.g. right after construction if the default value
        // is inherited.
        return null;
    }

    protected void onCheckChanged(boolean state) {
        boolean enabled = !state;
        firstRadio.setEnabled(enabled);
        secondRadio.setEnabled(enabled);

        if (!enabled) {
            // deselect both radio buttons
            savedFirstSelected = firstRadio.isSelected();
            // Selecting a throwaway button in the group deselects both radios; removing it while
            // it is selected leaves the group with no selection.
            JRadioButton nullRadio = new JRadioButton();
            ButtonGroup group = getButtonGroup();
            group.add(nullRadio);
            nullRadio.setSelected(true);
            group.remove(nullRadio);
        } else {
            if (savedFirstSelected) {
                firstRadio.setSelected(true);
            } else {
                secondRadio.setSelected(true);
            }
        }
    }

    public TwoRadioBinding(JCheckBox baseCheckBox, JRadioButton firstRadio, JRadioButton secondRadio, ManagerApplet context) {
        super(baseCheckBox, context);

        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;

        ButtonGroup group = getButtonGroup();
        if (group == null) group = new ButtonGroup();
        group.add(firstRadio);
        group.add(secondRadio);

        // Select according to the default policy.
        Setting.BooleanSetting s = (Setting.BooleanSetting) selectState(GroupPolicyList.DEFAULT_POLICY);
        if (!s.isInherited()) {
            savedFirstSelected = s.getBoolean();
            if (savedFirstSelected) {
                firstRadio.setSelected(true);
            } else {
                secondRadio.setSelected(true);
            }
        }

        addComponent(firstRadio);
        addComponent(secondRadio);
    }

    protected void loadState(Setting s) {
        super.loadState(s);

        Setting.BooleanSetting b = (Setting.BooleanSetting) s;
        if (!b.isInherited()) {

            if (b.getBoolean()) {
                firstRadio.setSelected(true);
            } else {
                secondRadio.setSelected(true);
            }
            // Kept in step so a later disable and re-enable restores this value.
            savedFirstSelected = b.getBoolean();
        }
    }

    protected void saveState(Setting s) {
        super.saveState(s);

        Setting.BooleanSetting b = (Setting.BooleanSetting) s;
        // firstRadio's enabled state stands for the base check box being clear, as set by
        // onCheckChanged.
        if (firstRadio.isEnabled()) {
            b.setBoolean(firstRadio.isSelected());
        }
    }

}
