/*
 * Binds an inherit box and three radio buttons, for deflate, LZS and none, to the SVC compression
 * setting through RadioGroupEditor. Each button gets an action command string, deflate, lzs or
 * none, in the same order as the array given to setButtons.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.b.ab.grouppolicy.widget.RadioGroupEditor;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

public class CompressionEditor extends RadioGroupEditor
{
    public CompressionEditor(JCheckBox inherit, JRadioButton deflateButton,JRadioButton lzsButton, JRadioButton noneButton, ManagerApplet context)
    {
        super(inherit, context);
        setButtons(new JRadioButton[] {
            deflateButton, lzsButton, noneButton
        });
        deflateButton.setActionCommand("deflate");
        lzsButton.setActionCommand("lzs");
        noneButton.setActionCommand("none");
    }

    @Override
    protected Setting selectState(Object object)
    {
        return getSettings(object).getSvcCompression();
    }
}
