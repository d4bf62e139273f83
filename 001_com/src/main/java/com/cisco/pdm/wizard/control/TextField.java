package com.cisco.pdm.wizard.control;

/**
 * Filtered text
 * 
 */
public class TextField extends com.cisco.swing.field.TypedTextField
{
    /**
     * Pass-through constructors; the parent gives i and j their meaning.
     */
    public TextField( int i, int j )
    {
        super( i, j );
    }

    public TextField( int i )
    {
        super( i );
    }

    public TextField()
    {
    }

    /**
     * @param filtertype
     *            Filter type
     * @param mask
     *            Mask to be applied
     */
    public TextField( String filtertype, String mask )
    {
        // filtertype and mask are handed to TypedTextField unchanged.
        super( filtertype, mask );
    }
}
