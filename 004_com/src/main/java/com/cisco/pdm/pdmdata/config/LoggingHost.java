package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * Represents a host configured to receive logged events from this device.
 *
 * Format:
 * logging host name address [protocol/port] [format emblem]
 */
public class LoggingHost extends ValidatorBase
{
//------------------------------------------------------------------------<Const
   /**
    * Use TCP transport.
    */
   public static final int TRANSPORT_TCP = 0;
   /**
    * Use UDP transport.
    */
   public static final int TRANSPORT_UDP = 1;

   /**
    * Default transport.
    */
   public static final int DEFAULT_TRANSPORT = TRANSPORT_UDP;

   /**
    * 'Standard' logging level.
    */
   public static final int LEVEL_WARNING = 4;
   /**
    * 'Standard' logging level.
    */
   public static final int LEVEL_DEBUG = 16;
//-----------------------------------------------------------------------Const>


//------------------------------------------------------------------------<Data

   /**
    * The address that will receive log messages.
    */
   private IpAddress address = null;
   /**
    * A name to represent the host.
    */
   private String name = null;

   /**
    * Transport to use when sending messages to the host.
    */
   private int transport = TRANSPORT_TCP;

   /**
    * If protocol is used, port being used.
    */
   private int port = 0;
   
   /**
    * If true, use the emblem format.
    */
   private boolean emblem = false;
   
//-----------------------------------------------------------------------Data>

//----------------------------------------------------------------<Inspectors
   /**
    * Prevent default constructor from being used.
    */
   public LoggingHost() throws IllegalArgumentException
   {
      // Always throws, so every instance has the non-null address and name that getHost, equals
      // and buildCommand dereference.
      throw new IllegalArgumentException();
   }
   
   /**
    * Create a new instance from specific data.
    * @param address The address of the host to which log messages will be sent.
    * @param name A name for the host.
    * @param transport One of: TRANSPORT_UDP, TRANSPORT_TCP
    * @param port The port on which the host is listening for transmission. Port 514 with UDP is considered
    * 'default' and port information will omitted from the command that is used to configure the entry. 
    */
   public LoggingHost( IpAddress address, String name, int transport, int port, boolean emblem ) throws IllegalArgumentException
   {
      // Only address and name are checked. Transport and port are stored as given.
      if( ( address == null ) || ( name == null ) )
      {
         throw new IllegalArgumentException();
      }
      
      this.address = address;
      this.name = name;
      this.transport = transport;
      this.port = port;
      this.emblem = emblem;
   }
   /**
    * Retrieve the host address.
    * @return A text representation of the host's address.
    */
   public String getHost()
   {
      return address.toString();
   }
   
   /**
    * Retrieve the host name.
    * @return A human friendly name for the host.
    */
   public String getName()
   {
      return name;
   }
   
   /**
    * Retrieve the transport protocol.
    * @return TRANSPORT_TCP, TRANSPORT_UDP
    */
   public int getTransport()
   {
      return transport;
   }
   
   /**
    * Retrieve the port used for messaging.
    * @return The port on the host used to recieve log messages.
    * @see #getTransport
    */
   public int getPort()
   {
      return this.port;
   }
   
   /**
    * Retrieve whether the emblem format is used.
    * @return true if the emblem flag is set.
    */
   public boolean isEmblem()
   {
      return emblem;
   }
   
//----------------------------------------------------------------Inspectors>

//---------------------------------------------------------------<Manipulators
   private String buildCommand ()
   {
      String standardPort = null;
      String okHelper = null;
      String emblemHelper = emblem ? " format emblem" : "";
      String quietHelper = "";
      
      // IP protocol numbers: 6 is TCP, 17 is UDP
      int protocol = (( transport == TRANSPORT_TCP ) ? 6 : 17);

      // UDP on 514 adds nothing. TCP on 1470 adds " 6/1470". Any transport value other than
      // TRANSPORT_TCP is written as protocol 17.
      String portHelper = ((( transport == TRANSPORT_UDP ) && ( port == 514 )) ? "" : " " + protocol + "/" + port);

      return "logging host " + name + " " + address + portHelper + emblemHelper + quietHelper;
   }
//---------------------------------------------------------------Manipulators>

//-----------------------------------------------------------<ValidatorBase

   public String getObjectKey()
   {
      // Keyed by address alone, so two hosts at one address with different names collide.
      return address.toString();
   }

   /**
    * Additional validation for raw IP address entry.
    * @return 0 if all is well or error code if there's a problem.
    */
   public static int validateAddress( String address, String name )
   {
      int ret = 0;

      if( !IpAddress.isValidAddress( address ) )
      {
         // Returns 1 when the address text is invalid and 0 otherwise.
         ret = 1;
      }

      return ret;
   }

   public boolean equals( Object oToCompare )
   {
      boolean equal = false;
      
      if( ( oToCompare != null ) && ( oToCompare instanceof LoggingHost ) )
      {
         LoggingHost lhToCompare = ( LoggingHost )oToCompare;
         // check all fields
         equal = ( this.address.equalsAddress( lhToCompare.address )
            && this.name.equals( lhToCompare.name)
            && this.port == lhToCompare.port
            && this.transport == lhToCompare.transport
            && this.emblem == lhToCompare.emblem );
      }
      return equal;
   }

   public Object clone()
   {
      LoggingHost clonedObj = ( LoggingHost )super.clone();
      // The address is copied, so a clone and its source do not share it. The name is an immutable
      // String.
      clonedObj.address = ( IpAddress )this.address.clone();
      return clonedObj;
   }

   
   public void collectChanges( Vector outputDest )
   {
      // The origin applies only to this removal message and is reset straight after, so later
      // messages from this object are not tagged with it.
      setOrigin ( OutputFilter.NEW_FILTER_ELSE );
      addNewMessage( outputDest, "no " + buildCommand() );
      resetOrigin();
   }

   public void diffAgainst ( ValidatorBase oldValue, Vector outputDest )
   {
      // With an old entry present, its removal is always emitted before the new command, even when
      // both are equal. The old command is removed first so that the new one is the last word.
      if ( oldValue != null )
      {
         if ( !( oldValue instanceof LoggingHost ) )
         {
            throw new IllegalArgumentException();
         }
         oldValue.collectChanges( outputDest );
      }
      // The add command is written straight into the output with NEW_FILTER_LONG, bypassing
      // addMessage.
      outputDest.addElement( new CommandNode( objectName, buildCommand(), OutputFilter.NEW_FILTER_LONG, null ));
   }

//-----------------------------------------------------------ValidatorBase>
}
