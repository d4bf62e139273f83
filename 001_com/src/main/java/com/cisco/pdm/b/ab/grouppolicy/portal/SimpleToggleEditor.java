/*
 * Binds an Inherit checkbox and two radio buttons to one policy setting: the file-entry value of
 * whatever settings object getSettings returns for the given attributes.
 */
package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

import com.cisco.pdm.b.ab.grouppolicy.widget.TwoRadioBinding;

class SimpleToggleEditor extends TwoRadioBinding
{
    SimpleToggleEditor(JCheckBox inheritBox, JRadioButton firstChoice, JRadioButton secondChoice, ManagerApplet context)
    {
        super(inheritBox, firstChoice, secondChoice, context);
    }
    
	@Override
	protected Setting selectState(Object attrs)
	{
        return getSettings(attrs).getFileEntry();
	}
}
