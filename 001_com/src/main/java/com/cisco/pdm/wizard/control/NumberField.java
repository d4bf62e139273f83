/*
 * Same-named subclass of the library NumberField, forwarding its width and maximum-character
 * constructors unchanged.
 */
package com.cisco.pdm.wizard.control;

public class NumberField extends com.cisco.swing.field.NumberField
{
    public NumberField( int width, int maxChars )
    {
        super( width, maxChars );
    }

    public NumberField( int width )
    {
        super( width );
    }

    public NumberField()
    {
    }
}
