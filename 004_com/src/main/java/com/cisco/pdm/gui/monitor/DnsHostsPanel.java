/*
 * Runs "show dns-hosts" on the current device, parses its lines into host entries with their
 * addresses, and writes them into the DNS cache table. onResult fetches and parses into the shared
 * entries vector, and doAction then copies that vector into the view, so doAction shows whatever
 * the latest onResult left there. A reply starting with "Another session " is retried up to three
 * times before the user is told the firewall cannot be contacted. The view's clear-cache button
 * sends "clear dns-hosts cache" before the event reaches the superclass handler.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.SelectionPreservingCommand;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.IpAddress;

import java.awt.event.ActionEvent;
import java.util.StringTokenizer;
import java.util.Vector;

public class DnsHostsPanel extends SelectionPreservingCommand
{
   /**
    * Also returned by buildRequest as the request for each refresh.
    */
   public static final String showDnsHostsCommand = "show dns-hosts";
   /**
    * Column indexes used by doAction; each one places one DnsHostEntry field in the table row.
    */
   public static final int colHostname  = 0;
   public static final int colAddress   = 1;
   public static final int colTemporary = 2;
   public static final int colExpiry    = 3;
   public static final int colStatus    = 4;

   private DnsCachePanel view;
   /**
    * Holds DnsHostEntry objects built by onResult; it is emptied at the start of each parse and
    * read by doAction.
    */
   private Vector entries = new Vector();
   
   public DnsHostsPanel()
   {
      super( new DnsCachePanel() );
      view = (DnsCachePanel)super.view;
      view.getClearCacheButton().addActionListener( this );
   }

   public void onResult( Object result_ ) throws Exception 
   {
      FirewallConfig device = AppContext.getDevice();
      // The command is run again here; result_ is only used as the command text given to
      // checkAuthorization.
      String raw = device.executeCommand( showDnsHostsCommand );

      if( raw.length() <= 0 )
         return;
         
      if ( !checkAuthorization((String)result_, raw ) )
          return;
       
      StatusBar.advanceProgress(3);
      StringTokenizer dnshosts = new StringTokenizer( raw, "\n" );
      StringTokenizer fields;
      String token;
      String str;
      int retry = 0;

      // Cleared before the busy check, so if the retries run out the entry list stays empty.
      entries.removeAllElements();

      // check for temporary error message
      if( dnshosts.hasMoreTokens() )
      {  
         // The first line is consumed here either way, so it is never parsed as a host entry.
         token = dnshosts.nextToken();

         // Example: if every reply starts with "Another session ", this waits 3 s and re-runs the
         // command three times (about 9 s in all), then shows the message and returns on the
         // fourth check.
         while( token.startsWith( "Another session " ) )
         {
            if( retry < 3 )
            {
               Thread.sleep( 3000L );
               retry++;
               raw = device.executeCommand( "show dns-hosts" );
               dnshosts = new StringTokenizer( raw, "\n" );

               // An empty reply leaves token unchanged, so the loop treats it as another busy
               // reply.
               if( dnshosts.hasMoreTokens() )
                  token = dnshosts.nextToken();
            }
            else
            {               
               PromptDialog.displayMessage( CliContext.getFrame(),
                  FirewallUtils.getProductName() + " is temporarily unable to contact the firewall.",
                  3 );
                  
               return;
            }
         }
      }

      DnsHostEntry entry = null;
      String cmd = "";
      String addrs = "";

      while( dnshosts.hasMoreTokens() )
      {
         token = dnshosts.nextToken();
         fields = new StringTokenizer( token );

         if( fields.hasMoreTokens() )
         {
            token = fields.nextToken().trim();

            // A first token that IpAddress.isValidAddress rejects starts a new host; otherwise the
            // line adds an address to the current host.
            if( !IpAddress.isValidAddress( token ) )
            {
               addrs = "";
               entry = new DnsHostEntry();
               entry.hostname = token;

               if( fields.hasMoreTokens() )
               {
                  str = fields.nextToken();

                  if( str.indexOf( "temp" ) != -1 )
                     entry.temporary = "No";
                  else
                     entry.temporary = "Yes";

                  if( fields.hasMoreTokens() )
                  {
                     str = fields.nextToken();

                     if( str.indexOf( "OK" ) != -1 )
                        entry.ok = "Yes";
                     else
                        entry.ok = "No";

                     if( fields.hasMoreTokens() )
                     {
                        token = fields.nextToken().trim();

                        try
                        {
                           Integer.parseInt( token );
                           entry.expiry = token + " hours";
                        }
                        catch( NumberFormatException e )
                        {
                           entry.expiry = "-";
                        }

                        // An entry is added only when its host line has at least five tokens; the
                        // fifth token is skipped and any later tokens become addresses.
                        if( fields.hasMoreTokens() )
                        {
                           fields.nextToken();
                           entries.addElement( entry );
                        }
                     }
                  }
               }
            }
            else
            {
               // address line without a preceding host line
               if ( entry == null )
                  continue;
               addrs = addrs.equals("") ? token : addrs + "; " + token;
            }
               
            while ( fields.hasMoreTokens() )
            {
               if (addrs.equals(""))
                  addrs = fields.nextToken().trim();
               else
                  addrs = addrs + "; " + fields.nextToken().trim();
            }

            // Reassigned after every line, so the entry holds the address list built so far; entry
            // is non-null here because address lines before any host line are skipped.
            entry.addresses = addrs;
         }
      }
   }

   public void doAction()
   {
      // Table updates are held off while all cells are written and resumed afterwards.
      view.getTable().setUpdatesSuspended( true );
      int count = entries.size();
      DnsHostEntry entry;

      // Row i takes the i-th parsed entry; rows past the entry count are not written here.
      for( int i = 0; i < count; i++ )
      {
         entry = (DnsHostEntry)entries.elementAt( i );
         view.setCellValue( i, colHostname,  entry.hostname );
         view.setCellValue( i, colAddress,   entry.addresses );
         view.setCellValue( i, colTemporary, entry.temporary );
         view.setCellValue( i, colExpiry,    entry.expiry );
         view.setCellValue( i, colStatus,    entry.ok );
      }

      view.getTable().setUpdatesSuspended( false );
   }
   
   public void clearCache()
   {
      String cmd = "clear dns-hosts cache";
      FirewallConfig dev = AppContext.getDevice();
      String raw = dev.executeCommand( cmd );
      // The result of checkAuthorization is not used, and the command output is not otherwise
      // read.
      checkAuthorization(cmd, raw );      
   }
   
   public void actionPerformed( ActionEvent e )
   {
      // The clear runs first, then the event goes on to the superclass handler.
      if( e.getSource() == view.getClearCacheButton() )
         clearCache();
      
      super.actionPerformed( e );
   }

   /**
    * Returns the command whose output fills the table.
    */
   public Object buildRequest()
   {
      return showDnsHostsCommand;
   }

   /**
    * One parsed host; every field starts as "" so a short host line still yields non-null cell
    * values.
    */
   class DnsHostEntry
   {
      public String hostname  = "";
      public String temporary = "";
      public String ok        = "";
      public String expiry    = "";
      public String addresses = "";

      public DnsHostEntry() {}
   }
}
