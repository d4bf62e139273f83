/*
 * Configures the shared session-table panel for e-mail proxy sessions by returning fixed column
 * titles, widths, detail labels and filter tables from the hook methods of SessionTablePanel. The
 * constructor registers translation tables in maps keyed by column name or detail label, so a
 * filter or detail value can be translated between a display name and a command key.
 * detailFilterMap and filterKeyMap are static and shared by every instance, while columnFilterMap
 * belongs to each panel; building another panel puts the same keys again, replacing the equal
 * entries.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.util.TranslationTable;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides a view of the refresh table for e-mail proxy sessions.
 */
class SessionPanel extends SessionTablePanel
{
   /**
    * Each title holds two lines split by "\n", matching the two values shown in most columns.
    */
   public static final String[] columnTitles = { "Username\nIP Address",
                                                 "Protocol\nEncryption",
                                                 "Login Time\nDuration",
                                                 "Client Type", 
                                                 "Bytes Tx\nBytes Rx" };
                                                     
   /**
    * One group of labels per column, in the same order as columnTitles; the Client Type column has
    * a single label.
    */
   private static final String[][] detailLabelPairs = 
   { 
      { "Username:", "IP Addr:" },
      { "Protocol:", "Encryption:" },
      { "Login Time:", "Duration:" },
      { "Client Type:" },
      { "Bytes Tx:", "Bytes Rx:" }
   };
   
   public static final int[] columnWidths = { 125, 132, 190, 190, 100 };

   public static final int[] rowHeights = { 17, 18, 17, 17, 20 };

   public static final int defaultFilterIndex = 1;
   
   /**
    * Flat form of detailLabelPairs with two slots per column; the null at index 7 fills the unused
    * second slot of the Client Type column.
    */
   public static final String[] detailLabels =
   {
      "Username:", "IP Addr:",
      "Protocol:", "Encryption:",
      "Login Time:", "Duration:",
      "Client Type:",
      null,
      "Bytes Tx:", "Bytes Rx:"
   };

   protected static final Map detailFilterMap = new HashMap();
   
   /**
    * In each row the first string is the name shown to the user and the second the command key;
    * "-- All Sessions --" maps to "" in this table.
    */
   public static final TranslationTable sessionFilter = 
      new TranslationTable( new String[][]
   {
      { "-- All Sessions --",    "" },
      { "Username",         "name" },
      { "IP Address",        "ipaddress" },
      { "Protocol",       "protocol" },
      { "Encryption","encryption" }
   } );

   /**
    * Maps the name of a filterable column to a table which translates
    * between the user-friendly name of a category and its command key.
    */
   Map columnFilterMap = new HashMap();

   public static final TranslationTable protocolFilter = 
      new TranslationTable( new String[][]
   {
      { "POP3S",         "pop3s" },
      { "IMAP4S",       "imap4s" },
      { "SMTPS",         "smtps" }
   } );

   public static final TranslationTable encryptionFilter = 
      new TranslationTable( new String[][]
   {
      { "RC4",         "rc4" },
      { "DES-56",      "des" },
      { "3DES-168",   "3des" }
   } );

   /**
    * Returned for the logout filter; here "-- All Sessions --" maps to "email-proxy" instead of
    * "".
    */
   public static final TranslationTable proxyFilter = 
      new TranslationTable( new String[][]
   {
      { "-- All Sessions --",  "email-proxy" },
      { "Username",                   "name" },
      { "IP Address",            "ipaddress" },
      { "Protocol",                "protocol" }
   } );

   protected static final Map filterKeyMap = new HashMap();
   
   public static final TranslationTable defaultProtocolFilter = protocolFilter;

   public static final TranslationTable unfilteredFilter = 
      new TranslationTable( new String[][]
                            {
      { "-- None --",         "" },
      { "Username",         "name" },
      { "IP Address",        "ipaddress" },
      { "Protocol",       "protocol" },
      { "Encryption","encryption" }
   } );

   public SessionPanel( VpnSessionPanel panel )
   {
      // Reads panel.page.mailGrid, so the given panel's page must already be set when this
      // constructor runs.
      super( panel, panel.page.mailGrid );
      view.getRefreshButton().addActionListener( this );
      // Keys are column names; each value translates that column's display choices to command
      // keys.
      columnFilterMap.put( "Encryption", encryptionFilter );
      columnFilterMap.put( "Protocol", protocolFilter );
      
      filterKeyMap.put( "Protocol", defaultProtocolFilter );
      
      // Keyed by the label text including the colon, exactly as it appears in detailLabels.
      detailFilterMap.put( "Encryption:", encryptionFilter );
   }
   
   protected String[] columnHeaders() { return columnTitles; }

   protected int[] columnWidths() { return columnWidths; }
   protected int[] columnAlignments() { return rowHeights; }
   
   protected String[] fieldKeys() { return detailLabels; }
   
   protected Map fieldFormatters() { return detailFilterMap; }

   protected TranslationTable filterOptions() { return sessionFilter; }

   protected Map filterDetails() { return columnFilterMap; }

   protected boolean isFilterEditable( String selected )
   {
      // Only the exact "-- All Sessions --" choice turns editing off; any other choice, including
      // an unknown one, leaves the value editable.
      return ( selected.equals( "-- All Sessions --" ) ? false : true );
   }

   protected Map logoutFilterDetails() { return filterKeyMap; }

   protected TranslationTable logoutFilterOptions() { return proxyFilter; }

   protected boolean isLogoutFilterEditable( String selected )
   {
      return ( selected.equals( "-- All Sessions --" ) ? false : true );
   }

   protected String getRowAddress( SessionRow selected ) 
   {
      return selected.columnValues[ 1 ];
   }   

   protected TranslationTable sortOptions() { return unfilteredFilter; }

   protected String[][] columnFieldGroups() { return detailLabelPairs; }
}
