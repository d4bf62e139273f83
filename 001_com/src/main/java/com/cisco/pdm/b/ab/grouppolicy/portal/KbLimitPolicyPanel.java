package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.pdm.b.ab.grouppolicy.widget.RangedIntegerBinding;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * KB limit policy panel
 * 
 * 
 */
public class KbLimitPolicyPanel extends RangedIntegerBinding {
    private JLabel kbLabel;

    /**
     * Constructs the KB limit panel.
     * 
     * @param inheritCheckBox
     *            inherit checkbox
     * @param limitField
     *            KB limit field
     * @param kbLabel
     *            KB label
     * @param apl
     *            PDM Application life cycle interface
     */
    public KbLimitPolicyPanel(final JCheckBox inheritCheckBox, final JTextField limitField, final JLabel kbLabel, final ManagerApplet apl) {
        super(inheritCheckBox, limitField, apl);
        this.kbLabel = kbLabel;
        // This is set after super, so "4" replaces anything the base constructor stored in
        // savedText.
        savedText = "4";
    }

    @Override
    protected void onCheckChanged(boolean enabled) {
        super.onCheckChanged(enabled);
        // The KB label takes the opposite of the flag after the base class has updated the field.
        kbLabel.setEnabled(!enabled);
    }

    @Override
    protected Setting selectState(final Object source) {
        // This panel edits the group's keep-alive-ignore limit (KB, default 4).
        return getSettings(source).getKeepAliveIgnore();
    }
}
