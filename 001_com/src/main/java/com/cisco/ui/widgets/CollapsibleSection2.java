/*
 * Collapsible pane from the JIDE library that listens to its own expand and collapse events. After
 * the pane expands, and after each setCollapsed call, it passes itself to UiUtil.fitDialog.
 * Content panes get an empty border of 4 pixels on top and 8 on the other sides, and on Mac OS X
 * the pane is drawn emphasized.
 */
package com.cisco.ui.widgets;

import com.cisco.timezone.UiUtil;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;
import com.jidesoft.utils.SystemInfo;

import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

public class CollapsibleSection2 extends CollapsiblePane implements CollapsiblePaneListener {
	public CollapsibleSection2( String title ) {
		super( title );
		setFocusable( true );
		setSteps( 1 );
		if( SystemInfo.isMacOSX() ) {
			setEmphasized( true );
		}
		addCollapsiblePaneListener( this );
	}

	public void setContentPane( JComponent content ) {
		super.setContentPane( content );
		content.setBorder( BorderFactory.createEmptyBorder( 4,8,8,8 ) );
	}

	public void paneExpanding( CollapsiblePaneEvent e ) {
	}

	public void paneExpanded( CollapsiblePaneEvent e ) {
		UiUtil.fitDialog( this,true );
	}

	public void paneCollapsing( CollapsiblePaneEvent e ) {
	}

	public void paneCollapsed( CollapsiblePaneEvent e ) {
	}

	public void setCollapsed( boolean b ) throws PropertyVetoException {
		super.setCollapsed( b );
		UiUtil.fitDialog( this,true );
	}
}
