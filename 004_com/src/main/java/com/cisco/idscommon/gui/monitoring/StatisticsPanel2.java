/*
 * Collects sensor statistics into one text report and shows it in a StatisticsPanel.
 * actionPerformed only calls the inherited runCommand. onResult does the work: it advances
 * progress, clears the view, disables refresh, sets a wait cursor, then runs fetchStatistics and
 * shows the result. fetchStatistics asks SensorCtLib to append twelve sections, in a fixed order,
 * into a fresh buffer. Each call has its own try block, so one failure drops only that section.
 * doAction does nothing, and buildRequest returns an empty request that onResult ignores.
 */
package com.cisco.idscommon.gui.monitoring;

import com.cisco.dmcommon.gui.ProgressReporter;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.SensorCtLib;
import com.cisco.idscommon.gui.panels.BusyCursorTask;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

public class StatisticsPanel2 extends BusyCursorTask
     {
      private static final String analysisEngineTitle = "Analysis Engine Statistics" ;
      private static final String eventServerTitle = "Event Server Statistics" ;
      private static final String eventStoreTitle = "Event Store Statistics" ;
      private static final String hostTitle = "Host Statistics" ;
      private static final String interfaceTitle = "Interface Configuration Statistics" ;
      private static final String loggerTitle = "Logger Statistics" ;
      private static final String networkAccessTitle = "Network Access Statistics" ;
      private static final String notificationTitle = "Notification Statistics" ;
      private static final String transactionServerTitle = "Transaction Server Statistics" ;
      private static final String transactionSourceTitle = "Transaction Source Statistics" ;
      private static final String webServerTitle = "Web Server Statistics" ;
      private static final String virtualSensorTitle = "Virtual Sensor Statistics" ;
      private StatisticsPanel statsView = null ;
	  protected static final String statisticsKey = "statistics" ;


      /**
       * Replaced by each fetchStatistics call, so it holds only the latest report.
       */
      private StringBuffer              output ;    
   public StatisticsPanel2()
      {
      super( new StatisticsPanel() );
      // The view passed to the superclass, kept cast for the output and cursor calls.
      statsView = (StatisticsPanel)super.view ;
      } 

      
   public void actionPerformed( ActionEvent e )
      {

      runCommand();
      }

   /**
    * The result argument is unused. Any exception from the view or the fetch is printed, and
    * whatever output was set before it stays on screen.
    */
   public void onResult( Object result )
      {
      try 
         {
         ProgressReporter.advanceProgress(1);
         statsView.clearOutput();
         statsView.setRefreshEnabled( false ) ;
         statsView.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
         String stats =  fetchStatistics() ;
         statsView.setOutput(  stats);
         }
      catch( Exception ex )
         {
         ex.printStackTrace() ;
         }
      } 

   public void doAction()
      {
      return ;
      }

   public Object buildRequest()
      {
      return( "" ); 
      }


   // sections that cannot be fetched are left out of the output
   public String fetchStatistics()
      {
      // A fresh buffer keeps the previous report from being appended to.
      output = new StringBuffer() ;
      SensorCtLib sensorCTLib = IDSHost.getSensorCTLib() ;
      // The same indent, section prefix and inner indent go to every section call below.
      String indent = "  " ;
      String indent2= "    " ;
      String section = "  section " ;

      try 
         {
         sensorCTLib.appendStatistics("getAnalysisEngineStatistics", analysisEngineTitle, indent, section, indent2, output) ;
         } 
      catch( Exception ex ) 
         {
         }  

      try
         {
         sensorCTLib.appendStatistics("getEventServerStatistics", eventServerTitle, indent, section, indent2, output) ;
         } 
      catch( Exception ex ) 
         {
         }  

      try
         {
         sensorCTLib.appendStatistics("getEventStoreStatistics", eventStoreTitle, indent, section, indent2, output) ;
         } 
      catch( Exception ex ) 
         {
         }  
      try
         {
         sensorCTLib.appendStatistics("getHostStatistics", hostTitle, indent, section, indent2, output) ;
         } 
      catch( Exception ex ) 
         {
         }  
         
      try
         {
         sensorCTLib.appendStatistics("getInterfaceStatistics", interfaceTitle, indent, section, indent2, output) ;
         } 
      catch( Exception ex ) 
         {
         }  
      try
         {
         sensorCTLib.appendStatistics("getLoggerStatistics", loggerTitle, indent, section, indent2, output) ;
         } 
      catch( Exception ex ) 
         {
         }  
      try
         {
         sensorCTLib.appendStatistics("getNetworkAccessStatistics", networkAccessTitle, indent, section, indent2, output) ;
         } 
      catch( Exception ex ) 
         {
         }  
      try
         {
         sensorCTLib.appendStatistics("getNotificationStatistics", notificationTitle, indent, section, indent2, output) ;
         } 
      catch( Exception ex ) 
         {
         }  
      try
         {
         sensorCTLib.appendStatistics("getTransactionServerStatistics", transactionServerTitle, indent, section, indent2, output) ;
         } 
      catch( Exception ex ) 
         {
         }  
      try
         {
         sensorCTLib.appendStatistics("getTransactionSourceStatistics", transactionSourceTitle, indent, section, indent2, output) ;
         } 
      catch( Exception ex ) 
         {
         }  
      try
         {
         // Virtual sensor statistics come before web server statistics in the report.
         sensorCTLib.appendStatistics("getVirtualSensorStatistics", virtualSensorTitle, indent, section, indent2, output) ;
         } 
      catch( Exception ex ) 
         {
         }  
      try
         {
         sensorCTLib.appendStatistics("getWebServerStatistics", webServerTitle, indent, section, indent2, output) ;
         } 
      catch( Exception ex ) 
         {
         }  

      
      // If every call fails, the report is an empty string.
      return output.toString() ;
      }

     }
