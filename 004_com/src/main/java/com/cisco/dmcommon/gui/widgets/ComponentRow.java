package com.cisco.dmcommon.gui.widgets;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

import symantec.itools.widgets.shapes.VerticalSeparator;

/**
 * <code>ComponentRow</code> is a reusable panel for placing components/widgets
 * in a single row.  Its use is necessarily simplistic.
 * Components are added left to right,
 * and a separator lays in between.  Any extra width is consumed on the right
 * side - a single label is automatically added as a space filler.
 *
 * <pre><code>
 * Usage:
 *   ComponentRow row = new ComponentRow();
 *   row.clear();
 *   row.add( component );
 *   row.add( component ); ...etc...  
 * </code></pre>   
 */
public class ComponentRow extends Panel
{
    Panel row = new Panel();

	/**
	 * d and d2 sit north and south of the row. A PropertyVetoException from bk is ignored and
	 * construction continues.
	 */
	public ComponentRow()
    {
        symantec.itools.widgets.shapes.Separator d  = new symantec.itools.widgets.shapes.Separator();
        symantec.itools.widgets.shapes.Separator d2 = new symantec.itools.widgets.shapes.Separator();

        try
        {
			d.setStyle(0);
			d2.setStyle(0);
	    } catch(java.beans.PropertyVetoException e)
		{
		}

        setLayout( new BorderLayout()          );
        add( d,      "North"  );
        add( d2,     "South"  );
        add( row,    "Center" );
        row.setLayout( new GridBagLayout() );
        // The empty label at column 500 with weight 100 takes most of the extra width, holding the
        // components to its left. Columns used by add must stay below 500.
        row.add( new Label(""), new
        GridBagConstraints(500, 0, 1, 1, 100.0, 1.0,
        GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
        new Insets(0, 0, 0, 0), 0, 0) );
    }


    /**
     * Adds a component to the ComponentRow.
     */
    public Component add(Component c) 
    {
       // The count includes the filler label, so the first add sees 1 and places its component in
       // column 1. Each later add puts a separator and then the component in the next two columns
       // (2 and 3, 4 and 5, ...). Component k lands in column 2k-1, so the 251st would pass column
       // 500.
       int i = row.getComponentCount();

       //add a separator before every component but the first (the filler label is always present)
       if( i > 1 )
       {
           VerticalSeparator s = new VerticalSeparator();

           try
           {
			   s.setStyle(0);
		   } catch(java.beans.PropertyVetoException v)
		   {
		   }

           row.add(s, new GridBagConstraints( i, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                                              GridBagConstraints.VERTICAL, new Insets(3, 3, 3, 3), 0, 0) );

           ++i;
       }

       row.add(c, new GridBagConstraints(i, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                                         GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0) );

       return c;
    }


    /**
     * Clear the contents of the ComponentRow.  Starts the ComponentRow
     * over from scratch.
     */
    public void clear()
    {
        // removeAll also drops the filler, so it must be re-added; otherwise extra width would
        // spread across the components.
        row.removeAll();
        //add filler label (which consumes extra width)
        row.add( new Label(""), new GridBagConstraints(500, 0, 1, 1, 100.0, 1.0,
                 GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0) );
    }
}
