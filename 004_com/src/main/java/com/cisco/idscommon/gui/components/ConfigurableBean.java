/*
 * A bordered panel with a grid bag layout, an optional title, and zero inner spacing and margins.
 * Every constructor goes through initialize, and a component name, when given, is set before it.
 */
package com.cisco.idscommon.gui.components;

import java.awt.GridBagLayout;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.BorderedPanel;

public class ConfigurableBean extends BorderedPanel
{
  private String text = "";

	public ConfigurableBean( String strMarqueeLabel )
  {
		initialize( strMarqueeLabel );
  }

  public ConfigurableBean( String strMarqueeLabel, String strComponentName )
  {
		setName( strComponentName );
		initialize( strMarqueeLabel );
  }

  public ConfigurableBean()
  {
		initialize( "" );
  }

  ///////////////////////////// Private methods ////////////////////

  private void initialize( String strMarqueeLabel )
  {
		setLayout( new GridBagLayout() );

		try
		{
			// An empty label skips setTitle, leaving the panel untitled; a null label throws here,
			// since only PropertyVetoException is caught.
			if ( strMarqueeLabel.length() > 0 )
				setTitle( strMarqueeLabel );
			setOption( 0 );
			super.setInnerBottom( 0 );
			super.setInnerTop( 0 );
			super.setInnerLeft( 0 );
			super.setMargins( 0, 0, 0, 0 );
			super.setMode( 4 );
		}
		catch( java.beans.PropertyVetoException e )
		{
			// A veto is printed, and the settings after the vetoed call are skipped.
			e.printStackTrace();
		}
  }
}
