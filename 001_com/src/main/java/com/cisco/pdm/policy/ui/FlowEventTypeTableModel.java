package com.cisco.pdm.policy.ui;

import com.cisco.dnd.RowDataProvider;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.config.NetflowSettings;
import com.cisco.pdm.pdmdata.policy.NetflowExport;

/**
 * Table model for Netflow Event Types table.
 * Extends VectorTableModel class. The constructor sets column names.
 */
class FlowEventTypeTableModel extends VectorTableModel<NetflowExport>
{
   static final int COLUMN_EVENT_TYPE = 0;
   static final int COLUMN_COLLECTORS = 1;

   /**
    * Indexed directly by the event type code, so this order must match the codes; index 0 is "--
    * All --".
    */
   static final String EVENT_TYPE_NAMES[] = {
         "-- All --",
         "Created",
         "Denied",
         "Updated",
         "Torn Down"
   };


   /**
    * Constructor. Sets column names and column classes.
    */
   FlowEventTypeTableModel()
   {
      // The column order must match COLUMN_EVENT_TYPE and COLUMN_COLLECTORS.
      super( "Flow Event Type", "Collectors" );
      setColumnClasses( RowDataProvider.TEXT_TYPE, RowDataProvider.MULTILINE_TEXT_TYPE );
   }

   /**
    * Gets value of the cell for the specified row and column index.
    * Calls getRow(int rowIndex) to obtain the values for the specified row.
    * For an unknown column returns empty string.
    * @param rowIndex Row index
    * @param columnIndex Column index
    * @return Value of the cell for the specified row and column index.
    */
   @Override
   public Object getValueAt( int rowIndex, int columnIndex )
   {
      NetflowExport nexLine = getRowAt( rowIndex );

      switch( columnIndex )
      {
         case COLUMN_EVENT_TYPE:
         {
            // The event type must be 0 to 4. Any other value throws
            // ArrayIndexOutOfBoundsException.
            return EVENT_TYPE_NAMES[nexLine.getEventType()];
         }
         case COLUMN_COLLECTORS:
         {
            String oneEntry = "";
            // One collector per line, for the multiline column.
            for( NetflowSettings.NetflowCollector tc : nexLine.getDestinations() )
            {
               oneEntry += tc.toString() + '\n';
            }
            // The last newline is dropped, so collectors a and b give "a\nb". With no destinations
            // the cell is "".
            if( oneEntry.endsWith( "\n" ) )
            {
               oneEntry = oneEntry.substring( 0, oneEntry.length() - 1 );
            }
            return oneEntry;
         }
      }
      return "";
   }
}
