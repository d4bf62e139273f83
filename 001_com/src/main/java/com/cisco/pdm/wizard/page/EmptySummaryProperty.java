/*
 * A summary row that clears its type and always reports a null value.
 */
package com.cisco.pdm.wizard.page;

public class EmptySummaryProperty extends SummaryProperty
{
    public EmptySummaryProperty( String name )
    {
        super( name );
        setType( null );
    }

    @Override
    public Object getValue()
    {
        return null;
    }
}
