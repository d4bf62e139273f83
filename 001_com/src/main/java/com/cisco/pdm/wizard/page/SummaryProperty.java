/*
 * Read-only property in the Summary category that ignores setValue, leaves subclasses to supply
 * the value, and draws it with a multiline renderer.
 */
package com.cisco.pdm.wizard.page;

import com.jidesoft.grid.MultilineTableCellRenderer;
import com.jidesoft.grid.Property;

import javax.swing.table.TableCellRenderer;

// property that renders text using a multiline renderer
public abstract class SummaryProperty extends Property
{
    public SummaryProperty( String name )
    {
        super( name );
        setCategory( "Summary" );
        setEditable( false );
    }

    @Override
    public void setValue( Object value )
    {
    }

    @Override
    public TableCellRenderer getTableCellRenderer()
    {
        // A new renderer is created on each call.
        return new MultilineTableCellRenderer();
    }
}
