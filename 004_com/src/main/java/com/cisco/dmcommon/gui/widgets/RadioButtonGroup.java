package com.cisco.dmcommon.gui.widgets;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;

/**
 * A CheckboxGroup made from its checkboxes, which it turns into radio buttons: at most one
 * of them is on at a time.
 */
public class RadioButtonGroup
    extends CheckboxGroup
{
    private Checkbox[] buttons;

    public RadioButtonGroup( Checkbox[] buttons )
    {
        this.buttons = buttons;
        for( int i = 0; i < buttons.length; i++ )
        {
            buttons[i].setCheckboxGroup( this );
        }
    }

    public Checkbox[] getButtons()
    {
        return buttons;
    }
}
