/*
 * Table model listing authentication listeners, one AaaAuthListener per row, with protocol,
 * interface, port and redirect columns.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.AaaAuthListener;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class RedirectTableModel
	extends BoundTableModel
	{
	static final int COLUMN_PROTOCOL = 0 ; 
	static final int COLUMN_INTERFACE = 1 ; 
	static final int COLUMN_PORT = 2 ;
	static final int COLUMN_REDIRECT = 3 ;

	RedirectTableModel()
		{
		super() ;
		setColumnNames( "Protocol", "Interface", "Port", "Redirect" ) ;
		// Only the protocol and redirect columns are marked as text; interface and port keep
		// whatever class the base model gives them.
		setColumnClass( COLUMN_PROTOCOL, textColumnClass ) ;
		setColumnClass( COLUMN_REDIRECT, textColumnClass ) ;
		}
		
	@Override
	public Object getValueAt( int row, int column )
		{
		AaaAuthListener listener = (AaaAuthListener) getRowAt( row ) ;
		
		switch( column )
			{
			case COLUMN_PROTOCOL :
					return listener.getListenerType() ;
					
			case COLUMN_INTERFACE :
					return listener.getListenerName() ;
					
			case COLUMN_PORT :
					return listener.getPort() ;
					
			case COLUMN_REDIRECT :
					// The redirect flag is shown as Yes or No text, which fits the text column
					// class set in the constructor.
					return listener.isRedirect() ? "Yes" : "No" ;
					
			default:
					return "" ;					
			}
		}
	}
