/*
 * Lays out the panel for one type of inspect map: an intro line, then a titled table with toolbar
 * buttons. When a SecurityLevelPanel is supplied, a second titled area holds it. The getters hand
 * the table and buttons to the shared toolbar logic.
 */
package com.cisco.pdm.classmap.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class InspectMapsPanel extends JPanel implements ToolbarButtons
{
	String mapType;
	
	JButton addButton = new JButton( "Add" );

	JButton editButton = new JButton( "Edit" );

	JButton deleteButton = new JButton( "Delete" );

	EnhancedTable table = new EnhancedTable();

	JScrollPane scrollPane = new JScrollPane( table );
	
	SecurityLevelPanel securityPanel;
	
	JComponent securityHeader;
	
	boolean securityMode;

	public InspectMapsPanel( String mapType )
	{
		this( mapType, null );
	}

	public InspectMapsPanel( String mapType, SecurityLevelPanel securityPanel )
	{
		this.mapType = mapType;
		this.securityPanel = securityPanel;
		// A non-null security panel turns on security mode, which changes the layout and
		// getEditButton.
		securityMode = securityPanel != null;
		try
		{
			// Layout exceptions are printed, not thrown, so construction still completes.
			buildLayout();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	void buildLayout() throws Exception
	{
		// Security mode shortens the table so the security area fits below it.
		table.setDefaultHeight( securityMode ? 175 : 500 );
		// Security mode leaves out the Edit button.
		JButton[] buttons = securityMode ? new JButton[] { addButton,
				deleteButton } : new JButton[] { addButton, editButton,
				deleteButton };
		ScrollPaneFormBuilder tableBuilder = new ScrollPaneFormBuilder(
				scrollPane, buttons, true );
		tableBuilder.setGrowRow();
		// For example, a mapType of X gives "Configure X maps." and the separator "X Inspect
		// Maps".
		String message = "Configure " + mapType + " maps.";
		if ( securityMode )
			message += " Select a map in the table to customize its security level.";
		ExtendedFormBuilder builder = new ExtendedFormBuilder( "pref:grow",
				this );
		builder.appendLabelLine( message );
		builder.appendSeparator( mapType + " Inspect Maps" );
		builder.appendLine( tableBuilder.getPanel() );
		if ( securityMode )
		{
			securityHeader = builder.appendSeparator( "Security Level of Selected Map" );
			builder.append( securityPanel );
			builder.setCurrentRowSpec( FormSpecs.growDefaultRow );
			builder.nextLine();
			builder.appendLabelLine( "" );
		}
	}

	@Override
	public EnhancedTable getTable()
	{
		return table;
	}

	@Override
	public AbstractButton getAddButton()
	{
		return addButton;
	}

	@Override
	public AbstractButton getEditButton()
	{
		// Null in security mode, matching the layout, which places no Edit button then.
		return securityMode ? null : editButton;
	}

	@Override
	public AbstractButton getDeleteButton()
	{
		return deleteButton;
	}
}
