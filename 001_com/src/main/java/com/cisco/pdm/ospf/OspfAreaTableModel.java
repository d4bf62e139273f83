/*
 * Table model that shows each OSPF area of each process as one row, rendering the area type,
 * networks, authentication and NSSA or stub options as text. setData flattens the areas of all
 * processes into the row list. attachItem and detachItem add or remove an area on the process
 * whose id the area carries.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.ospf.AreaConfig;
import com.cisco.pdm.pdmdata.ospf.AreaNetwork;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;

import java.util.Enumeration;
import java.util.Vector;

class OspfAreaTableModel extends AbstractOspfTableModel
{
	// table columns

	static final int COLUMN_PROCESS        = 0;
	/**
	 * These indices follow the order of the names passed to setColumnNames, so changing one means
	 * changing both.
	 */
	static final int COLUMN_AREA_ID        = 1;
	static final int COLUMN_AREA_TYPE      = 2;
	static final int COLUMN_NETWORKS       = 3;
	static final int COLUMN_AUTHENTICATION = 4;
	static final int COLUMN_OPTIONS        = 5;
	static final int COLUMN_COST           = 6;

	OspfAreaTableModel()
	{
		super();
		setColumnNames( "OSPF Process", "Area ID", "Area Type",
		                "Networks", "Authentication", "Options", "Cost" );

		// Authentication and Cost are not given a column class here.
		setColumnClass(COLUMN_PROCESS, centeredClass);
		setColumnClass(COLUMN_AREA_ID, itemClass);
		setColumnClass(COLUMN_AREA_TYPE, centeredClass);
		setColumnClass(COLUMN_NETWORKS, multiLineClass);
		setColumnClass(COLUMN_OPTIONS, multiLineClass);
	}

	@Override
	public void setData( KeyedCollection ospfConfig )
	{
		// The loop below reads this.ospfConfig, so the base call comes first.
		super.setData( ospfConfig );

		Vector allAreas = new Vector();

		// Areas from all processes go into one list, grouped by process.
		Enumeration processes = this.ospfConfig.getValueEnumeration();
		while ( processes.hasMoreElements() )
		{
			OspfProcess ospfProcess = (OspfProcess) processes.nextElement();
			AreaConfig[] areas = ospfProcess.getInterfaces();
			for ( int i = 0; i < areas.length; i++ )
				allAreas.addElement( areas[ i ] );
		}

		super.setRows( allAreas );
	}

	@Override
	public void attachItem( Object item )
	{
		AreaConfig areaConfig = (AreaConfig) item;
		// The area's process id selects the process, so that id must name an existing process for
		// attach and detach to reach it.
		this.ospfConfig.getProcess( areaConfig.getProcessId() )
				.addInterface( areaConfig );
	}

	@Override
	public void detachItem( Object item )
	{
		AreaConfig areaConfig = (AreaConfig) item;
		this.ospfConfig.getProcess( areaConfig.getProcessId() )
				.removeInterface( areaConfig );
	}

	@Override
	public Object getValueAt( int row, int column )
	{
		AreaConfig area = (AreaConfig) getRowAt( row );

		switch( column )
		{
		case COLUMN_PROCESS:
			// Process id and cost are returned as Integer values, and the other columns return
			// text.
			return new Integer( area.getProcessId() );
		case COLUMN_AREA_ID:
			return area.getAreaId();
		case COLUMN_AREA_TYPE:
			return areaTypeText( area );
		case COLUMN_NETWORKS:
			return networksText( area.getNetworks() );
		case COLUMN_AUTHENTICATION:
			return authenticationText( area.getAuthType() );
		case COLUMN_OPTIONS:
			return optionsText( area );
		case COLUMN_COST:
			return new Integer( area.getDefaultCost() );
		default:
			// Unknown columns show an empty string.
			return "";
		}
	}

	private static String areaTypeText( AreaConfig area )
	{
		String areaTypeText = "Normal";

		// NSSA is tested before stub, so an area flagged as both is labelled NSSA.
		if ( area.isNssa() )
		{
			areaTypeText = "NSSA";
		}
		else if ( area.isStub() )
		{
			areaTypeText = "Stub";
		}

		return areaTypeText;
	}

	private static String optionsText( AreaConfig area )
	{
		String value = "";

		// Normal areas get an empty string. Example: an NSSA with redistribution off, summary on
		// and default info off gives the lines redistribution = no, summary = yes and default info
		// = no; the metric line is added only when default info is on.
		if ( area.isStub() )
		{
			value += "summary = " + (area.isNoSummary() ? "no" : "yes") + "\n";
		}
		else if ( area.isNssa() )
		{
			value += "redistribution = " + (area.isNoRedistribution() ? "no" : "yes");
			value += "\n";
			value += "summary = " + (area.isNoSummary() ? "no" : "yes");
			value += "\n";
			value += "default info = " + (area.isDefaultInformationOriginate() ? "yes" : "no");
			value += "\n";

			if ( area.isDefaultInformationOriginate() )
			{
				value += "metric value = " + area.getDefaultMetric();
				value += " type = " + area.getMetricType();
				value += "\n";
			}
		}

		return value;
	}

	private static String networksText( AreaNetwork[] networks )
	{
		String value = "";

		for ( int i = 0; i < networks.length; i++ )
		{
			AreaNetwork network = networks[ i ];

			// Each network becomes one line of the form address / mask, and an empty array gives
			// an empty string.
			value += network.getAddress().toString() + " / "
					+ network.getNetmask() + "\n";
		}

		return value;
	}

	private static String authenticationText( int authenticationType )
	{
		String authenticationText = "";

		// Codes 2, 3 and 1 map to MD5, None and Password; any other code, including 0, shows
		// blank.
		if ( authenticationType == 2 )
		{
			authenticationText = "MD5";
		}
		else if ( authenticationType == 3 )
		{
			authenticationText = "None";
		}
		else if ( authenticationType == 1 )
		{
			authenticationText = "Password";
		}

		return authenticationText;
	}

}
