/*
 * Stacks the given buttons in a single grid bag column, each anchored north at its own size, with
 * nSeparation pixels (10 by default) above every button except the first.
 */
package com.cisco.idscommon.gui.components;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

public class VerticalButtonPanel extends Panel
{
	private int nSeparationPixels = 10;

	public VerticalButtonPanel( MinSizeButton[] rgButtons, int nSeparation )
	{
		super( new GridBagLayout() );
		nSeparationPixels = nSeparation;
		try
		{
			layoutVertically( rgButtons );
		}
		catch( Exception e )
		{
			// Any exception during layout, such as one from a null array, is printed, and the
			// panel keeps only the buttons added before it.
			e.printStackTrace();
		}
	}

	public VerticalButtonPanel( MinSizeButton[] rgButtons )
	{
		this( rgButtons, 10 );
	}

	private void layoutVertically( MinSizeButton[] rgButtons )
	{
		int nIndex = 0;
		int nTopInset;
		for( int i = 0; i < rgButtons.length; i++ )
		{
			if ( i == 0 )
				nTopInset = 0;
			else
				nTopInset = nSeparationPixels;
			add( rgButtons[ i ], new GridBagConstraints( 0, i, 1, 1, 0.0, 0.0,
										GridBagConstraints.NORTH, GridBagConstraints.NONE,
										new java.awt.Insets( nTopInset, 0, 0, 0 ), 0, 0 ) );
		}
	}
}
