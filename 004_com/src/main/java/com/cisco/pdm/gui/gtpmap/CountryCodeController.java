package com.cisco.pdm.gui.gtpmap;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.pdmdata.gtpmap.GtpMap;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;
import java.util.Vector;

/** This class is the controller for the panel that allows users to add
 * and delete country codes from the list.
 */
class CountryCodeController implements ActionListener, KeyListener {

	// The right panel we were created with
	private ImsiPrefixPanel owner;

	/**
	 * Both codes share one inclusive range, 0 to 999, matching the two range messages below.
	 */
	private static final int MIN_CODE_VALUE = 0;
	private static final int MAX_CODE_VALUE = 999;

	private static final String COUNTRY_CODE_RANGE_MESSAGE = "The Country Code value must be in the range of 0 to 999";
	private static final String NETWORK_CODE_RANGE_MESSAGE = "The Network Code value must be in the range of 0 to 999";



	/**
	 * Creates a new CountryCodeController object that is
	 * associated with the passed in ImsiPrefixPanel object
	 * for information on what to show in the panel.
	 */
	public CountryCodeController( ImsiPrefixPanel prefixPanelOwner ) 
	{
		this.owner = prefixPanelOwner;
		registerListeners();
	}

	/**
	 * Adds all of the action listeners for this panel.
	 */
	public void registerListeners()
	{
		owner.countryCodeField.addActionListener (this);
		owner.networkCodeField.addActionListener (this);
		owner.addButton.addActionListener (this);
		owner.deleteButton.addActionListener (this);
		owner.countryCodeField.addKeyListener( this );
		owner.networkCodeField.addKeyListener( this );

	}
	public void actionPerformed(ActionEvent e) {

		Object target = e.getSource();

		if ( target == owner.addButton )
		{
			addEntry(e);
		}
		else if ( target == owner.deleteButton )
		{
			removeEntry(e);
		}

	}

	/**
	 * Adds a country code to the list of country codes, as long as the user
	 * entered valid information.  If the user entered invalid information this method
	 * will not add the request country code.
	 */
	private void addEntry( ActionEvent e )
	{

		// An empty field is rejected with the range message and gets the focus; the list and the
		// other field are left unchanged.
		if( owner.countryCodeField.getText().length() <= 0 )
		{
			FeatureFlags.showErrorAndFocus (this, owner.countryCodeField, COUNTRY_CODE_RANGE_MESSAGE);
			return;
		}
		if( owner.networkCodeField.getText().length() <= 0 )
		{
			FeatureFlags.showErrorAndFocus (this, owner.networkCodeField, NETWORK_CODE_RANGE_MESSAGE );
			return;
		}

		int countryCode = Integer.parseInt(owner.countryCodeField.getText());
		int networkCode = Integer.parseInt(owner.networkCodeField.getText());

		int rows = owner.prefixList.rowCount();
		// out-of-range codes are not added
		if (countryCode >= MIN_CODE_VALUE && countryCode <= MAX_CODE_VALUE
				&& networkCode >= MIN_CODE_VALUE && networkCode <= MAX_CODE_VALUE)
		{
			// Stored cells are parsed back to ints, so a stored "007" matches an entered 7 and
			// zero padding never hides a duplicate.
			for( int i = 0; i < rows; i++ )
			{
				if( Integer.parseInt( owner.prefixList.getCellText( i, 0) ) == countryCode &&
						Integer.parseInt( owner.prefixList.getCellText( i, 1) ) == networkCode )
				{
					FeatureFlags.showErrorAndFocus (this, owner.countryCodeField, "An entry with Country Code " + countryCode + " and Network Code " + networkCode + " already exists." );
					return;
				}
			}

			// This appends at index rows, one past the last row. Country codes are padded to at
			// least three digits and network codes to two, so 7 and 5 become "007" and "05".
			owner.prefixList.setCell( rows, 0, MessageFormat.format("{0,number,000}", new Object[]{new Integer (countryCode)} ) );
			owner.prefixList.setCell( rows, 1, MessageFormat.format("{0,number,00}", new Object[]{new Integer (networkCode)} ) );
			owner.prefixList.selectRow(owner.prefixList.rowCount() - 1);
			owner.deleteButton.setEnabled( true );
		}
		// This is reached after an add and also after an out-of-range entry. The fields are
		// cleared, and Add stays disabled until keyReleased sees text in both.
		owner.addButton.setEnabled (false);
		owner.countryCodeField.setText("");
		owner.networkCodeField.setText("");
		owner.countryCodeField.requestFocus();
	}

	/**
	 * Removes the currently selected entry in the list.
	 */
	private void removeEntry( ActionEvent e )
	{
		if( owner.prefixList.getSelectedRow() != -1 )
		{
			int selected = owner.prefixList.getSelectedRow();
			owner.prefixList.removeRow( selected );
			int rows = owner.prefixList.rowCount();
			if( rows > 0 )
			{
				// The same index now holds the next row; the selection moves up only when the last
				// row was removed. With 3 rows, deleting index 2 leaves 2 rows and selects index
				// 1.
				if( selected > 0 && selected == rows )
				{
					selected--;
				}
				owner.prefixList.selectRow( selected );
			}
			else
			{
				// The list is empty, so there is nothing left to delete.
				owner.deleteButton.setEnabled( false );
			}
		}
	}

	/**
	 * Returns whether the current panel contains valid input; always true.
	 */
	public boolean isValid() {
		return true;
	}

	/**
	 * Save the currently entered panel information back to the data object.
	 */
	public void saveToData(GtpMap db) {

		// A null map is ignored. An empty list saves empty vectors, which replaces any codes the
		// map held.
		if (db != null) {

			int rows = owner.prefixList.rowCount();
			Vector mccList = new Vector();
			Vector mncList = new Vector();

			if( rows > 0 )
			{
				for( int i = 0; i < rows; i++ )
				{
					mccList.add( owner.prefixList.getCellText( i, 0 ) );
					mncList.add( owner.prefixList.getCellText( i, 1 ) );
				}
			}

			db.setMccs (mccList);
			db.setMncs (mncList);
		}
	}

	private void resetForm()
	{
		owner.addButton.setEnabled (false);
		owner.deleteButton.setEnabled (false);
		owner.prefixList.clearCells();
	}

	/**
	 * Loads the panel controls with data from a gtp map, which may be null.
	 * If it is null, then reset the form.
	 */
	public void loadFromData(GtpMap map) {
		if (map == null) {
			resetForm();
		} else {
			// This assumes getMncs() has at least as many entries as getMccs(), since row i pairs
			// the ith element of each.
			owner.prefixList.clearCells();

			if( map.getMccs().size() > 0 )
			{
				for( int i = 0; i < map.getMccs().size(); i++ )
				{
					owner.prefixList.setCell( i, 0, String.valueOf( map.getMccs().elementAt( i ) ) );
					owner.prefixList.setCell( i, 1, String.valueOf( map.getMncs().elementAt( i ) ) );
				}

				owner.prefixList.selectRow( 0 );
			}

			owner.addButton.setEnabled (false);
		}

		owner.countryCodeField.setText ("");
		owner.networkCodeField.setText ("");
		// Delete is enabled only when a row is selected, which here means the loaded map had at
		// least one code.
		updateDeleteButton();
	}

	/**
	 * Returns the panel created and owned by this controller
	 */
	public Panel getPanel()
	{
		return owner;
	}

	/**
	 * This method will enable or disable the Delete button based on the
	 * currently selected item in the prefix list.
	 */
	private void updateDeleteButton() {
		owner.deleteButton.setEnabled (owner.prefixList.getSelectedRow() != -1);
	}



	/**
	 * enables the Add button when both mcc and mnc have text
	 */
	public void keyReleased( KeyEvent e )
	{
		// Both fields must hold non-blank text; whitespace alone leaves Add disabled.
		owner.addButton.setEnabled (owner.countryCodeField.getText().trim().length() > 0
				&& owner.networkCodeField.getText().trim().length() > 0);
	}

	public void keyTyped( KeyEvent e )
	{

	}

	public void keyPressed( KeyEvent e )
	{

	}
}
