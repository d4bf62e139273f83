package com.cisco.pdm.pdmdata.config;

/**
 * Collection of configured items...
 */
public final class ConfigEntryGroup extends com.cisco.pdm.pdmdata.collection.HashCollection
{
   //------------------------------------------------------------ConfigEntryGroup<
   /**
    * <code>ConfigEntryGroup</code> constructor
    *    @param parent The parent ValidatorBase instance for this collection instance.
    */
   public ConfigEntryGroup( com.cisco.pdm.pdmdata.collection.ValidatorBase parent )
   {
      super( parent );
   }

   /**
    * Creates an empty collection.
    */
   public ConfigEntryGroup()
   {
      super();
   }

   //------------------------------------------------------------ConfigEntryGroup>


   /**
    * Creates an ARP inspection entry for the interface and adds it to this collection.
    */
   public com.cisco.pdm.pdmdata.collection.ModelElement createOption( String interfaceName,
                                                boolean isFromPort, boolean enable )
   {
      // Flags are set before add so that the entry already holds them when it is stored.
      ArpInspectionConfig temp = new ArpInspectionConfig ( interfaceName );
      temp.setFlood ( isFromPort );
      temp.setEnabled ( enable );
      return add( temp );
   }

   /**
    * Adds an ARP inspection entry to this collection.
    *    @param obj    An ArpInspectionConfig object
    */
   public com.cisco.pdm.pdmdata.collection.ModelElement addOption( ArpInspectionConfig obj )
   {
      return add( obj );
   }


   /**
    * Returns the created entry itself, not the value returned by add.
    */
   public ArpInspectionConfig createAndAddOption( String interfaceName )
   {
      ArpInspectionConfig newEntry = new ArpInspectionConfig ( interfaceName );
      addOption( newEntry );
      return newEntry;
   }

   public boolean containsOption( String interfaceName,
                                boolean isFromPort, boolean enableInspection )
   {
      // A throwaway entry exists only to compute its key. The match is by key alone, so it covers
      // only what getObjectKey includes.
      ArpInspectionConfig newEntry = new ArpInspectionConfig ( interfaceName );
      newEntry.setFlood ( isFromPort );
      newEntry.setEnabled ( enableInspection );
      return containsKey( newEntry.getObjectKey() );
   }
}
