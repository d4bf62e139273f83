package com.cisco.pdm.gui.gtpmap;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.pdmdata.gtpmap.GtpMap;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

/**
 * This class is the controller for the access point panel.
 */
class AccessPointController implements ActionListener, KeyListener {

	/**
	 * the maximum length an access point name can be
	 */
	private static final int MAX_NAME_LENGTH = 100;

	/**
	 * The panel this controller is associated with
	 */
	private AccessPointDropPanel owner;

	/**
	 * Creates a new access point controller for the passed in panel.
	 */
	public AccessPointController (AccessPointDropPanel parent)
	{
		this.owner = parent;
		registerListeners();
	}

	/**
	 * Returns the top level panel that this class is responsible for.
	 */
	public Panel getPanel()
	{
		return owner;
	}

	/**
	 * Adds all of the listeners from this class to the owners controls.
	 */
	void registerListeners()
	{
		owner.nameField.addActionListener (this);
		owner.addButton.addActionListener (this);
		owner.deleteButton.addActionListener (this);
		owner.accessPointList.addActionListener( this );
		owner.nameField.addKeyListener( this );
	}

	/**
	 * enables the Add button when the Name field contains text
	 */
	public void keyReleased (KeyEvent e)
	{
		// Only the name field drives the Add button; blank or whitespace-only text disables it.
		if( e.getSource() == owner.nameField )
			owner.addButton.setEnabled( owner.nameField.getText().trim().length() > 0 );
	}

	public void keyTyped (KeyEvent e)
	{

	}

	public void keyPressed (KeyEvent e)
	{

	}

	/**
	 * Resets the access point panel.  This method is used to reset
	 * the panel when a null gtp map is passed in from the parent panel.
	 */
	private void resetForm()
	{
		owner.deleteButton.setEnabled(false);
		// With the list empty no row can be selected, so Delete is disabled with it.
		owner.accessPointList.clearCells();
	}

	/**
	 * Populates the panels controls with data from the passed in
	 * map.  The user should make sure that the passed in map is not null
	 * before calling this method, which does not do error checking.
	 */
	private void populateFromData( GtpMap map )
	{
		owner.accessPointList.clearCells();
		if( map.getApns().size() > 0 )
		{
			for( int i = 0; i < map.getApns().size(); i ++ )
			{
				// Rows keep the map's order, with one name per row in column 0.
				owner.accessPointList.setCell( i, 0, map.getApns().elementAt( i ) );
			}
			// Selecting the first row is what makes enabling Delete just below valid.
			owner.accessPointList.selectRow( 0 );
			owner.deleteButton.setEnabled(true);
		}
		else
		{
			owner.deleteButton.setEnabled(false);
		}
	}

	/**
	 * Loads the data from the current GTP map into the panels controls.
	 * The map may be null at this point.
	 */
	public void loadFromData (GtpMap map)
	{
		// The field is cleared on both paths so that text typed for a previous map is not carried
		// over.
		owner.nameField.setText( "" );
		if( map == null )
		{
			resetForm();
		}
		else
		{
			populateFromData( map );
			owner.addButton.setEnabled( false );
		}
	}

	/**
	 * Action performed on panel, adds or removes an access point name.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object target = e.getSource();
		if( target == owner.addButton )
		{
			addAccessPoint( e );
		}
		else if ( target == owner.deleteButton )
		{
			removeEntry( e );
		}
	}

	/**
	 * Adds the current name entered by the user to the list of
	 * access point names.
	 */
	private void addAccessPoint( ActionEvent e )
	{
		//validate the name field input
		if (!FeatureFlags.validateTextInput (this, owner.nameField, MAX_NAME_LENGTH))
		{
			return;
		}

		int rowCount = owner.accessPointList.rowCount();

		// Names are compared after trimming both sides and are case-sensitive, so "apn1 "
		// duplicates "apn1" but "APN1" does not.
		for( int i = 0; i < rowCount; i++ )
			if( owner.accessPointList.getCellText( i, 0 ).trim().equals( owner.nameField.getText().trim() ) )
			{
				FeatureFlags.showErrorAndFocus (this, owner.nameField, "An entry with Access Point Name " + owner.nameField.getText().trim() + " already exists." );
				return;
			}

		// The trimmed name is stored, matching what the duplicate check compares against.
		owner.accessPointList.setCell (rowCount, 0, owner.nameField.getText().trim());
		owner.accessPointList.selectRow( owner.accessPointList.rowCount() - 1 );
		owner.deleteButton.setEnabled( true );
		// Add stays disabled until a later keystroke leaves text in the cleared field.
		owner.addButton.setEnabled( false );
		owner.nameField.setText( "" );
		owner.nameField.requestFocus();
	}

	/**
	 * Removes the currently selected entry in the name list.
	 */
	private void removeEntry( ActionEvent e )
	{
		if( owner.accessPointList.getSelectedRow() != -1 )
		{
			int selected = owner.accessPointList.getSelectedRow();
			owner.accessPointList.removeRow( selected );
			int rows = owner.accessPointList.rowCount();
			if( rows > 0 )
			{
				// The same index now holds the next row; the selection moves up only when the last
				// row was removed. Deleting index 4 of 5 rows selects index 3.
				if( selected > 0 && selected == rows )
				{
					selected--;
				}
				owner.accessPointList.selectRow( selected );
			}
			else
			{
				owner.deleteButton.setEnabled( false );
			}
		}
	}

	/**
	 * Returns true if the user can close the completed panel successfully.
	 */
	public boolean isValid()
	{
		return true;
	}

	/**
	 * Save the currently entered panel information back to the data object.
	 */
	public void saveToData (GtpMap db)
	{
		// A null map is ignored. An empty list stores an empty vector, which replaces any existing
		// names.
		if( db != null )
		{
			Vector apns = new Vector();
			int rows = owner.accessPointList.rowCount();
			if( rows > 0 )
			{
				for( int i = 0; i < rows; i++ )
					apns.add( owner.accessPointList.getCellText( i, 0 ) );
			}
			db.setApns( apns );
		}
	}

	public boolean canClose()
	{
		return true;
	}
}
