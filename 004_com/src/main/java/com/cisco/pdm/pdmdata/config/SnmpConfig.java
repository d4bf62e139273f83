package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.OutputFilter;

import java.util.Vector;

/**
 * Service Data object to hold the configuration information for the
 * SNMP service.
 *
 */
public class SnmpConfig extends com.cisco.pdm.pdmdata.collection.TokenComparator
{
 //-------------------------------------------------------------------------<Const
   /**
    * Use to validate input strings.
    */
   public static final int FIRST_PRINTABLE_CHAR = 0x20;
   public static final int SPACE_CHAR = 0x20;
   /**
    * Use to validate input strings.
    */
   public static final int LAST_PRINTABLE_CHAR = 0x7F;
   public static final int DELETE_CHAR = 0x7F;

   /**
    * Default SNMP agent port.
    */
   public static final int DEFAULT_SNMP_PORT = 161;

   /**
    * Used to represent 'none' for categories...
    */
   private static final String EMPTY_VALUE = "";
   /**
    * Used as sub-group identifiers for traps & informs.
    */
   public static final String[] TRAP_CATEGORIES = {
      "command_place_holder", // place holder
      "snmp", 
      "syslog",
      "ipsec", 
      "entity",
      "remote-access",
      "all" 
   };
   public static final int TYPE_SNMP = 1;
   public static final int TYPE_SYSLOG = 2;
   public static final int TYPE_IPSEC = 3;
   public static final int TYPE_ENTITY = 4;
   public static final int TYPE_REMOTE_ACCESS = 5;
   public static final int TYPE_ALL = 6;

   /**
    * Basic SNMP trap events.
    */
   private static final String[] SNMP_TRAP_NAMES = {
      "authentication", "linkup", "linkdown", "coldstart"
   };

   /**
    * Static fields initialise in textual order, so these constants are 0..3 and match positions in
    * SNMP_TRAP_NAMES. Reordering them changes their values.
    */
   private static int enumCounter = 0;

   public static final int SNMP_AUTHENTICATION = enumCounter++;
   public static final int SNMP_LINKUP = enumCounter++;
   public static final int SNMP_LINKDOWN = enumCounter++;
   public static final int SNMP_COLDSTART = enumCounter++;

   /**
    * Syslog event names
    */
   private static final String[] SYSLOG_NAMES = {
      " "
   };
   private static int syslogCounter = 0;
   /**
    * SYSLOG_ITEM is 0, and its name is " ".
    */
   public static final int SYSLOG_ITEM = syslogCounter++;

   /**
    * IPSEC event names.
    */
   private static final String[] IPSEC_EVENTS = {
      "start", "stop"
   };

   private static int ipsecCounter = 0;

   /**
    * 0 and 1, matching positions in IPSEC_EVENTS. The same scheme applies to the entity and
    * remote-access counters.
    */
   public static final int IPSEC_START = ipsecCounter++;
   public static final int IPSEC_STOP = ipsecCounter++;

   /**
    * Entity MIB event names.
    */
   private static final String[] ENTITY_EVENTS = {
      "config-change", "fru-insert", "fru-remove"
   };

   private static int entityCounter = 0;

   public static final int ENTITY_CONFIG_CHANGE = entityCounter++;
   public static final int ENTITY_FRU_INSERT = entityCounter++;
   public static final int ENTITY_FRU_REMOVE = entityCounter++;


   /**
    * Remote access event names.
    */
   private static final String[] REMOTE_ACCESS_EVENTS = {
      "session-threshold-exceeded"
   };

   private static int remoteAccessCounter = 0;

   public static final int REMOTE_ACCESS_SESSION_THRESHOLD = remoteAccessCounter++;

   private static final String[] SNMP_VERSIONS = {
      "1", "2c"
   };
 //-------------------------------------------------------------------------Const>

 //---------------------------------------------------------------<Data Structures
   /**
    * The agent port.
    */
   private int port = DEFAULT_SNMP_PORT;
   /**
    * Current SNMP community.
    */
   private String community = EMPTY_VALUE;
   /**
    * Current SNMP agent contact string.
    */
   private String contact = EMPTY_VALUE;
   /**
    * Current SNMP agent location string.
    */
   private String location = EMPTY_VALUE;
   /**
    * Currently configured SNMP traps.
    */
   private Vector authTraps = new Vector();
   /**
    * Currently configured Entity MIB traps.
    */
   private Vector entityTraps = new Vector();
   /**
    * Currently configured IPSEC traps.
    */
   private Vector ipsecTraps = new Vector();
   /**
    * Currently configured remote access traps.
    */
   private Vector remoteAccessTraps = new Vector();
   /**
    * true if syslog is running 
    */
   private boolean syslogEnabled = false;
 //---------------------------------------------------------------Data Structures>

 //------------------------------------------------------------------<Constructors
   /**
    * Constructs and initializes a SNMP configuration object.
    * @param parent The parent.
    */
   public SnmpConfig(com.cisco.pdm.pdmdata.collection.ValidatorBase parent)
   {
      super(parent);
   }

   public boolean isSyslogEnabled() { return this.syslogEnabled; }
   public void setSyslogEnabled(boolean enabled) {
      if (this.syslogEnabled != enabled) 
      {
         this.syslogEnabled = enabled;
         propagateModified();
      }
   }

   /**
    * Retrieves a category's trap name by its identifying constant.
    * @param category The category index as specified by TRAP_CATEGORIES
    * @param trapId The index of the trap within that category.
    * @return The trap name.
    * @see #TYPE_SNMP
    * @see #TRAP_CATEGORIES
    * @see #IPSEC_START
         */
   public static String getTrapName( int category, int trapId )
   {
      // TYPE_ALL or an unknown category returns null. A trapId outside the category's array throws
      // ArrayIndexOutOfBoundsException.
      String ret = null;

      switch ( category )
      {
         case TYPE_SNMP:
            ret = SNMP_TRAP_NAMES[ trapId ];
            break;
         case TYPE_SYSLOG:
            ret = SYSLOG_NAMES[ trapId ];
            break;
         case TYPE_IPSEC:
            ret = IPSEC_EVENTS[ trapId ];
            break;
         case TYPE_ENTITY:
            ret = ENTITY_EVENTS[ trapId ];
            break;
         case TYPE_REMOTE_ACCESS:
            ret = REMOTE_ACCESS_EVENTS[ trapId ];
            break;
      }

      return ret;
   }

   /**
    * If there are no traps in a trap category set up default ones.
    * @param cat The category to set defaults for.
    * @see #TYPE_SNMP
    * @see #SNMP_AUTHENTICATION
    */
   public void loadDefaultTraps( int cat )
   {
      // Appends every event name of the category to its live vector when it is empty. Syslog only sets the flag,
      // and TYPE_ALL or an unknown value does nothing.
      Vector targetVec = null;
      String[] eventNames = null;

      switch ( cat )
      {
         case TYPE_SNMP:
            targetVec = getAuthTraps();
            eventNames = this.SNMP_TRAP_NAMES;
            break;
         case TYPE_IPSEC:
            targetVec = getIpsecTraps();
            eventNames = this.IPSEC_EVENTS;
            break;
         case TYPE_ENTITY:
            targetVec = getEntityTraps();
            eventNames = this.ENTITY_EVENTS;
            break;
         case TYPE_REMOTE_ACCESS:
            targetVec = getRemoteAccessTraps();
            eventNames = this.REMOTE_ACCESS_EVENTS;
            break;
         case TYPE_SYSLOG:
            setSyslogEnabled( true );
            break;
		 default:
            break;
      }

      if ( ( targetVec != null ) && targetVec.isEmpty() )
      {
         for ( int i = 0; i < eventNames.length; i++ )
         {
            targetVec.addElement( eventNames[ i ] );
         }
         propagateModified();
      }
   }

   /**
    * Get the traps enabled
    * @return Vector of Strings
    */
   public Vector getAuthTraps()
   {
      // Returns the live vector, not a copy. The other trap getters do the same.
      return authTraps;
   }

   /**
    * Set the traps enabled
    * @param traps Vector of Strings
    */
   public void setAuthTraps( Vector traps )
   {
      // Vector.equals is order-sensitive, so the same traps in another order count as a change.
      // The caller's vector is stored itself, not copied.
      if ( !authTraps.equals( traps ) )
      {
         authTraps = traps;
         propagateModified();
      }
   }

   /**
    * Get the Entity MIB traps enabled
    * @return Vector of Strings
    */
   public Vector getEntityTraps()
   {
      return entityTraps;
   }

   /**
    * Set the Entity MIB traps enabled
    * @param traps Vector of Strings
    */
   public void setEntityTraps( Vector traps )
   {
      if ( !entityTraps.equals( traps ) )
      {
         entityTraps = traps;
         propagateModified();
      }
   }

   /**
    * Get the ipsec traps enabled
    * @return Vector of Strings
    */
   public Vector getIpsecTraps()
   {
      return ipsecTraps;
   }

   /**
    * Set the ipsec traps enabled
    * @param traps Vector of Strings
    */
   public void setIpsecTraps( Vector traps )
   {
      if ( !ipsecTraps.equals( traps ) )
      {
         ipsecTraps = traps;
         propagateModified();
      }
   }

   /**
    * Get the remoteAccess traps enabled
    * @return Vector of Strings
    */
   public Vector getRemoteAccessTraps()
   {
      return remoteAccessTraps;
   }

   /**
    * Set the remoteAccess traps enabled
    * @param traps Vector of Strings
    */
   public void setRemoteAccessTraps( Vector traps )
   {
      if ( !remoteAccessTraps.equals( traps ) )
      {
         remoteAccessTraps = traps;
         propagateModified();
      }
   }

   /**
    * Get the community string
    * @return community string
    */
   public String getCommunity()
   {
      return community;
   }

   /**
    * Set the community string
    * @param community The community string.
    */
   public void setCommunity( String community )
   {
      // The comparison ignores case, so a change only in letter case is neither stored nor flagged
      // as modified. Contact and location follow the same rule.
      if ( ( this.community == null ) || !this.community.equalsIgnoreCase( community ) )
      {
         this.community = community;
         propagateModified();
      }
   }

   /**
    * normalize the community, insuring that it is not null
    */
   public void normalizeCommunity()
   {
      // normalize community if no data.
      if ( ( community == null ) ||
           ( community.length() == 0 ) )
      {
         setCommunity( EMPTY_VALUE );
      }
   }

   /**
    * Get the contact string
    * @return Contact string
    */
   public String getContact()
   {
      return contact;
   }

   /**
    * Set the contact string
    * @param contact Contact string
    */
   public void setContact( String contact )
   {
      if ( !this.contact.equalsIgnoreCase( contact ) )
      {
         this.contact = contact;
         propagateModified();
      }
   }

   /**
    * Get the location string
    * @return location string
    */
   public String getLocation()
   {
      return location;
   }


   /**
    * Set the location string
    * @param location String
    */
   public void setLocation( String location )
   {
      if ( !this.location.equalsIgnoreCase( location ) )
      {
         this.location = location;
         propagateModified();
      }
   }

   /**
    * Get the listen port
    * @return int port
    */
   public int getPort()
   {
      return ( port );
   }


   /**
    * Set the listen port
    * @param port the listen port
    */
   public void setPort( int port )
   {
      if ( this.port != port )
      {
         this.port = port;
         propagateModified();
      }
   }

   /**
    * Creates a new SnmpHost from the given values and adds it to the collection.
    */
   public com.cisco.pdm.pdmdata.collection.ValidatorBase createEntry ( String host, IpAddress inPort, String community, String user, boolean traps, boolean informs, int version )
   {
      return add( new SnmpHost ( host, inPort, community, user, traps, informs, version ));
   }

   /**
    * Adds an existing entry into the entry list. No checking is done.
    * @param newEntry A SnmpHost entry.
    * @see SnmpHost
    */
   public com.cisco.pdm.pdmdata.collection.ValidatorBase addEntry ( SnmpHost newEntry )
   {
      // A null entry throws IllegalArgumentException.
      if ( ( newEntry != null ) && ( newEntry instanceof SnmpHost ) )
      {
         return add( newEntry );
      }
      else
      {
         throw new IllegalArgumentException();
      }
   }

   /**
    * Remove a SNMP host entry by individual fields.
    */
   public void removeEntryByValues ( String host, IpAddress outPort, String community, String user, boolean traps, boolean informs, int version )
   {
      // Builds a temporary entry only for its key. Removal is by key.
      removeEntry( new SnmpHost( host, outPort, community, user, traps, informs,  version ));
   }

   /**
    * Remove the entry that looks like this entry.
    * @param info An entry to remove.
    */
   public void removeEntry ( SnmpHost info )
   {
      if ( info != null )
      {
         remove( info.getObjectKey() );
      }
   }

   /**
    * Check to see if an entry already exists in the SNMP service hosts collection.
    */
   public boolean containsEntryFor ( String host, IpAddress outPort, String community, String user, boolean traps, boolean informs, int version )
   {
      return containsEntry( new SnmpHost( host, outPort, community, user, traps, informs,  version ));
   }

   /**
    * Check to see if an entry already exists in the SNMP host collection.
    * @param info entry to compare.
    */
   public boolean containsEntry ( SnmpHost info )
   {
      // A null info throws NullPointerException.
      return containsKey( info.getObjectKey() );
   }

   /**
    * Text fields compare without regard to case. Trap vectors compare in order. Whatever is not
    * checked here is left to the superclass.
    */
   public boolean equals ( Object other )
   {
      if ( ( other == null ) || !( other instanceof SnmpConfig ) )
      {
         return false;
      }
      SnmpConfig newSnmpConfig = ( SnmpConfig ) other;

      // first check the human friendly ones for equality
      if ( !community.equalsIgnoreCase( newSnmpConfig.community ) )
      {
         return false;
      }
      if ( !contact.equalsIgnoreCase( newSnmpConfig.contact ) )
      {
         return false;
      }
      if( !location.equalsIgnoreCase( newSnmpConfig.location ) )
      {
         return false;
      }

      if( port != newSnmpConfig.port )
      {
         return false;
      }

      // now check all the traps
      if ( !authTraps.equals( newSnmpConfig.authTraps ) )
      {
         return false;
      }
      if(syslogEnabled != newSnmpConfig.syslogEnabled)
      {
         return false;
      }

      if ( !ipsecTraps.equals( newSnmpConfig.ipsecTraps ) )
      {
         return false;
      }
      if ( !entityTraps.equals( newSnmpConfig.entityTraps ) )
      {
         return false;
      }

      if ( !remoteAccessTraps.equals( newSnmpConfig.remoteAccessTraps ) )
      {
         return false;
      }      
      // all traps are checked, rely on the superclass for the rest
      return super.equals(other);
   }

   public void diffAgainst( com.cisco.pdm.pdmdata.collection.ValidatorBase oldObject, Vector output )
   {
      // Requires an old SnmpConfig and a config not nested in its parent; otherwise
      // IllegalArgumentException is thrown.
      if ( ( oldObject == null ) || !( oldObject instanceof SnmpConfig ) ||
           isNestedInParent() )
      {
         throw new IllegalArgumentException();
      }
      SnmpConfig oldSnmpConfig = ( SnmpConfig ) oldObject;

      // decide what output filter policy we will use
      setOrigin ( OutputFilter.NEW_FILTER_LONG );

      String prefix = EMPTY_VALUE;
      String noPrefix = "no ";
      String trapPrefix = "snmp-server enable traps ";

      // Any difference rewrites the whole category. Old [linkup] against new [linkup, coldstart]
      // gives "no snmp-server enable traps snmp", then "snmp-server enable traps snmp linkup" and
      // "snmp-server enable traps snmp coldstart".
      if ( !authTraps.equals( oldSnmpConfig.authTraps ) )
      {
         // disable the category if it had traps before
         if ( !oldSnmpConfig.authTraps.isEmpty() )
         {
            addMessage ( output, noPrefix.concat( trapPrefix + TRAP_CATEGORIES[ 1 ] ) );
         }
         // enable each configured trap
         if ( !authTraps.isEmpty() )
         {
            String currTrap = null;
            for ( int trapInd = 0; trapInd < authTraps.size(); trapInd++ )
            {
               currTrap = ( String ) authTraps.elementAt( trapInd );
               addMessage( output, prefix.concat( trapPrefix +
                                                  TRAP_CATEGORIES[ 1 ] + " " ).concat( currTrap ) );
            }
         }
      }
      if ( syslogEnabled != oldSnmpConfig.syslogEnabled )
      {
         // Syslog has no per-event list. It is either "snmp-server enable traps syslog" or the
         // same with "no ".
         addMessage( output, (syslogEnabled ? prefix : noPrefix ) + trapPrefix + TRAP_CATEGORIES[ 2 ] );
      }
      // Indexes 3, 4 and 5 are TYPE_IPSEC, TYPE_ENTITY and TYPE_REMOTE_ACCESS in TRAP_CATEGORIES.
      // Commands come out in that category order after snmp and syslog.
      if ( !ipsecTraps.equals( oldSnmpConfig.ipsecTraps ) )
      {
         // disable the category if it had traps before
         if ( !oldSnmpConfig.ipsecTraps.isEmpty() )
         {
            addMessage( output, noPrefix.concat( trapPrefix + TRAP_CATEGORIES[ 3 ] ) );
         }
         // enable each configured trap

         if ( !ipsecTraps.isEmpty() )
         {
            String currTrap = null;
            for ( int trapInd = 0; trapInd < ipsecTraps.size(); trapInd++ )
            {
               currTrap = ( String ) ipsecTraps.elementAt( trapInd );
               addMessage( output, prefix.concat( trapPrefix + TRAP_CATEGORIES[ 3 ] + " " ).concat( currTrap ) );
            }
         }
      }

      if ( !entityTraps.equals( oldSnmpConfig.entityTraps ) )
      {
         if ( !oldSnmpConfig.entityTraps.isEmpty() )
         {
            // disable the category if it had traps before
            addMessage( output, noPrefix.concat( trapPrefix + TRAP_CATEGORIES[ 4 ] ) );
         }

         // enable each configured trap

         if ( !entityTraps.isEmpty() )
         {
            String currTrap = null;
            for ( int trapInd = 0; trapInd < entityTraps.size(); trapInd++ )
            {
               currTrap = ( String ) entityTraps.elementAt( trapInd );
               addMessage( output, prefix.concat( trapPrefix + TRAP_CATEGORIES[ 4 ] + " " ).concat( currTrap ) );
            }
         }
      }

      if ( !remoteAccessTraps.equals( oldSnmpConfig.remoteAccessTraps ) )
      {
         // disable the category if it had traps before

         if ( !oldSnmpConfig.remoteAccessTraps.isEmpty() )
         {
            addMessage( output, noPrefix.concat( trapPrefix + TRAP_CATEGORIES[ 5 ] ) );
         }

         // enable each configured trap
         if ( !remoteAccessTraps.isEmpty() )
         {
            String currTrap = null;
            for ( int trapInd = 0; trapInd < remoteAccessTraps.size(); trapInd++ )
            {
               currTrap = ( String ) remoteAccessTraps.elementAt( trapInd );
               addMessage( output, prefix.concat( trapPrefix + TRAP_CATEGORIES[ 5 ] + " " ).concat( currTrap ) );
            }
         }
      }
      // community
      compareStringsDefaultMsg( output, oldSnmpConfig.community, community,
                                "snmp-server community {0}" );
      compareStringsDefaultMsg( output, oldSnmpConfig.location, location,
                                "snmp-server location {0}" );
      compareStringsDefaultMsg( output, oldSnmpConfig.contact, contact,
                                "snmp-server contact {0}" );
      // The port goes through the same string comparison as the text settings, e.g. "161" against
      // "1161".
      compareStringsDefaultMsg( output, String.valueOf ( oldSnmpConfig.port ), String.valueOf( port ),
                                "snmp-server listen-port {0}" );

      // The superclass diff runs after all SNMP settings, so its output follows theirs.
      super.diffAgainst( oldObject, output );
   }
}
