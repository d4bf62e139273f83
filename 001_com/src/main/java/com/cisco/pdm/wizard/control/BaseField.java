/*
 * A BoundedDigitField whose two constructors pass straight to the superclass.
 */
package com.cisco.pdm.wizard.control;

import com.cisco.swing.field.BoundedDigitField;

public class BaseField extends BoundedDigitField
{
    public BaseField()
    {
    }

    public BaseField( String digits )
    {
        super( digits );
    }
}
