/*
 * Builds a titled table view of rate limits with nine columns, a description text area, Add and
 * Delete buttons and a refresh button. The column names, alignments and widths are parallel arrays
 * indexed by the column constants, so all four must change together. The constructor registers the
 * columns, lays out the grid, then loads the help URL and description from screen setup under the
 * key "rateLimits". A failure in any of these steps is printed and leaves the later steps undone.
 * updateButtons enables Delete only while a row is selected. No listener is attached to the
 * buttons here.
 */
package com.cisco.idscommon.gui.monitoring;

import com.cisco.dmcommon.gui.refresh.TablePanel;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.components.MinSizeButton;
import com.cisco.idscommon.gui.components.VerticalButtonPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class RateLimitsPanel extends TablePanel
   {
   public static final String rateLimitsTitle 	  			= "Rate Limits" ;  
   public static final String[] columnNames       			= { "Protocol", "Rate", "Source IP", "Source Port", "Destination IP", 
                                                          "Destination Port", "Data", "Minutes Remaining", "Timeout (minutes)" } ;
   /**
    * Entry i gives the alignment of column i, matching columnNames.
    */
   public static final String[] columnAlignments	 			= { "Center", "Right", "Left", "Right", "Left", "Right", "Center", "Right", "Right" } ;
   /**
    * Widths are strings, one per column in the same order as columnNames.
    */
   public static final String[] columnWidths   	  			= { "60", "50", "100", "80", "100", "100", "90", "110", "110" } ;
   

   public static final int PROTOCOL_COLUMN = 0 ;
   public static final int RATE_COLUMN = 1 ;
   public static final int SOURCE_IP_COLUMN = 2 ;
   public static final int SOURCE_PORT_COLUMN = 3 ;
   public static final int DESTINATION_IP_COLUMN = 4 ;
   public static final int DESTINATION_PORT_COLUMN = 5 ;
   public static final int DATA_COLUMN = 6 ;
   public static final int MINUTES_REMAINING_COLUMN = 7 ;
   public static final int TIMEOUT_COLUMN = 8 ;
   /**
    * Static, so every new panel overwrites it and all instances share the value from the last one
    * built.
    */
   public static String   helpUrl = "" ;
   
   MinSizeButton addButton = new MinSizeButton( "Add" );
   MinSizeButton deleteButton = new MinSizeButton( "Delete" );

   MinSizeButton[] buttons = { addButton, deleteButton  };


public RateLimitsPanel()
   {
   super( rateLimitsTitle, "" ) ;
   setTableData( columnNames, columnAlignments, columnWidths );
   try
      {	  
      layoutComponents();  
      IDMSetup screenSetup = IDSHost.getScreenSetup();
      int accessLevel = 1 ;
      String key = "rateLimits" ; 
      helpUrl = screenSetup.getPanelHelp( accessLevel, key ) ;
      String description = screenSetup.getPanelDescription( accessLevel, key ) ;
      textArea.setText( description ) ;
      }
   catch( Exception ex )
      {
	  ex.printStackTrace() ;
	  }
   } // end of constructor

public void layoutComponents() throws Exception
   {
   // Row 0 is the text area across the width. Row 1 has the table in column 0, which takes all the
   // extra space, and the button column in column 1, kept at its natural size. Row 2 is the
   // refresh button spanning both columns.
   this.setLayout( new GridBagLayout() );
   this.add( textArea, new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets( 5, 10, 0, 10 ), 0, 0 ) );
   this.add( table, new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets( 5, 10, 0, 5 ), 0, 0 ) );
   this.add( new VerticalButtonPanel( buttons ), new GridBagConstraints( 1, 1, 1, 1, 0.0, 1.0,
                 GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets( 5, 5, 0, 5 ), 0, 0 ) );
   this.add( getRefreshButton(), new GridBagConstraints( 0, 2, 2, 1, 0.0, 0.0,
                 GridBagConstraints.SOUTH, GridBagConstraints.NONE,
                 new Insets( 5, 10, 0, 10 ), 0, 0 ) );
   } 

public void updateButtons()
   {
   // A negative selected row means no selection, so Delete is disabled.
   if( table.getSelectedRow() >= 0 )
      {
      deleteButton.setEnabled( true );
      } 
   else 
      {
      deleteButton.setEnabled( false );
      }
   }


}
