/*
 * Table page for EIGRP neighbor rows, with eight named columns and a Clear Neighbors button placed
 * below the table at a fixed position.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;
import com.cisco.pdm.ui.db.DbFailure;

import java.awt.Dimension;

public final class EigrpNeighborsPanel  extends TablePage 
{
	DbFailure clearNeighborsButton = new DbFailure("Clear Neighbors");
	
	/**
	 * The COL_ constants below are indexes into this array, from 0 for Address to 7 for RTO.
	 */
	public String columnNames[] = {"Address", "Interface", "Holdtime", "UpTime", "Queue Length",
			"Sequence", "SRTT", "RTO"};
	
	public static final int columnWidths[] = {100, 65, 100, 80, 100, 100};
	
	public static final int COL_ADDRESS = 0;
	public static final int COL_INTERFACE = 1;
	public static final int COL_HOLDTIME = 2;
	public static final int COL_UPTIME = 3;
	public static final int COL_QUEUE_LENGTH = 4;
	public static final int COL_SEQUENCE = 5;
	public static final int COL_SRTT = 6;
	public static final int COL_RTO = 7;
	

	/**
	 * A layout failure is only printed, and the panel is still returned without the button.
	 */
	public EigrpNeighborsPanel()
	{
		super("EIGRP Neighbors","Each row represents one EIGRP Neighbor.  Please click the help button for a description of the states.");
		
		try
		{
			layoutComponents();
			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	
	
	private void layoutComponents() throws Exception
	{
		// The size must be set first, because the location below reads the width back: x = 577 -
		// 140 = 437, and y is 410.
		clearNeighborsButton.setSize(new Dimension(140, 24));
		//right edge of the button at x = 577
		clearNeighborsButton.setLocation( 577 - clearNeighborsButton.getBounds().width, 410);
		add(clearNeighborsButton);		
	}
}
