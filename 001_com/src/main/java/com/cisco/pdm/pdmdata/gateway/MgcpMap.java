package com.cisco.pdm.pdmdata.gateway;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.pdmdata.mgcp.MgcpMatch;

import java.util.Enumeration;
import java.util.Vector;

/*****************************************************************************
Represents an MGCP map: an mgcp-map command with its command-queue setting
and the table of its call agent groups.
*****************************************************************************/
public class MgcpMap extends ModelList
{
    /**
     * Name length is 1 to 63. Queue size is 1 to Integer.MAX_VALUE with default 200.
     * setCommandQueueSize does not check these, and the long field can hold values above the
     * maximum.
     */
    public static final int MIN_NAME_LENGTH = 1,                 
                            MAX_NAME_LENGTH = 63, 
                            MIN_QUEUE_SIZE  = 1,
                            MAX_QUEUE_SIZE  = Integer.MAX_VALUE,
                            DEFAULT_QUEUE_SIZE = 200;
    
    private String mapName;
    
    private long commandQueueSize;
    
    private static final String MAP_PREFIX = "mgcp-map ";
    
    private static final String COMMAND_QUEUE_PREFIX = "command-queue ";
    
    private int queue;
    
    /**
     * The range message reads "...range 1 to 2147483647.". MAP_EXISTS_MESSAGE expects the map name
     * in place of {0}.
     */
    public static final String QUEUE_SIZE_RANGE_MESSAGE =
        
     "The MGCP command queue size must be in the range " + MIN_QUEUE_SIZE + 
        " to " + MAX_QUEUE_SIZE + ".\n" ,
        
        MAP_EXISTS_MESSAGE = "MGCP map name {0} already exists.\n",
        
        NAME_TOO_LONG_MESSAGE = "MGCP map name cannot contain more than " +
        MAX_NAME_LENGTH + " characters";

    /************************************************************************
        Constructs an mgcp-map with an empty queue and the default queue size
    ************************************************************************/
    public MgcpMap()
    {
        // The name is "" until setMapName is called.
        this("", DEFAULT_QUEUE_SIZE);
    }
    
    /************************************************************************
        Constructs an mgcp-map with an empty queue and the default queue size
   ************************************************************************/
   public MgcpMap(String name)
   {
       this(name, DEFAULT_QUEUE_SIZE);
   }
    
    /************************************************************************
        Constructs an mgcp-map with an empty queue
        @param name                name of the mgcp-map command
        @param commandQueueSize
   ************************************************************************/
   public MgcpMap(String name, long commandQueueSize)
   {
       super();
       mapName          = name;
       this.commandQueueSize = commandQueueSize;
       queue            = addChild(new MgcpMapTable());
   }
   

    
    /************************************************************************
        Resets the modified attribute
    ************************************************************************/
    public void resetModified()
    {
        super.resetModified();
    }

    public void setMapName(String mapName)
    {
        this.mapName = mapName;
    } 
    
    /************************************************************************
        @return the name of this map
    ************************************************************************/
    public String getMapName()
    {
        return mapName;
    } 
    
    /************************************************************************
        @return the queue table of this map
    ************************************************************************/
    public MgcpMapTable getQueue()
    {
        return (MgcpMapTable) get(queue);
    } 

    /************************************************************************
        Finds the group whose gateways contain the given name.
        @return the group id, or -1 if no such group is in this MgcpMap.
    ************************************************************************/
    public int findIdForName(String nameGw)
    {
        // Returns the id of the first group in key order whose gateways contain nameGw, so with
        // duplicates the earliest key wins.
        MgcpMapTable col = (MgcpMapTable) get(queue);
        Enumeration iter = col.getKeyEnumeration();
        String key;
        MgcpCallAgentGroup caGroup;
        while ( iter.hasMoreElements() )
        {
           key = (String) iter.nextElement();
           caGroup = (MgcpCallAgentGroup) col.getObject(key);
           if (caGroup.getGateways().contains(nameGw))
           {
              return caGroup.getGroupId();
           }
        }
        return -1;
    }
    
    /**
     * Groups are looked up by the decimal text of their id, e.g. id 5 is removed under key "5".
     */
    public void removeQueueEntry(int gwId)
    {
       ((MgcpMapTable)get(queue)).removeKey(String.valueOf(gwId));
       setModified();
    }
       
    public void addQueueEntry(MgcpCallAgentGroup callAgentGroup)
    {
       ((MgcpMapTable)get(queue)).addObject(callAgentGroup);
       setModified();
    }
       
    public boolean hasId(int gwId)
    {
        MgcpMapTable col = (MgcpMapTable) get(queue);
        Enumeration iter = col.getKeyEnumeration();
        String key;
        MgcpCallAgentGroup caGroup;
        while ( iter.hasMoreElements() )
        {
           key = (String) iter.nextElement();
           caGroup = (MgcpCallAgentGroup) col.getObject(key);
           if (caGroup.getGroupId() == gwId)
           {
              return true;
           }
        }
        return false;
    }
    
    
    /************************************************************************
        Find the group with the given key, or create a new one, and add
        the given call agent to it.
        @param marker the group key
        @param value the call agent address
    ************************************************************************/
    public void setEntryPrimary(String marker, IpAddress value)
    {
        MgcpCallAgentGroup callAgentGroup = null;
        MgcpMapTable table = (MgcpMapTable) get(queue);
        
        // marker is both the table key and the group id, so it must be plain decimal text.
        // Non-numeric text makes Integer.parseInt throw NumberFormatException. Text like "05"
        // parses to id 5 but is looked up under key "05".
        callAgentGroup = table.containsKey(marker) ? 
                (MgcpCallAgentGroup) table.getObject(marker):
                new MgcpCallAgentGroup(Integer.parseInt(marker));
            
        // The group is added back even when it was found in the table. Neither this method nor
        // setEntrySecondary calls setModified, unlike addQueueEntry and removeQueueEntry.
        callAgentGroup.addCallAgent(value.toString());
        table.addObject(callAgentGroup);
    }
    
    /************************************************************************
        Find the group with the given key, or create a new one, and add
        the given gateway to it.
        @param marker the group key
        @param value the gateway address
    ************************************************************************/
    public void setEntrySecondary(String marker, IpAddress value)
    {
        MgcpCallAgentGroup callAgentGroup = null;
        MgcpMapTable table = (MgcpMapTable) get(queue);

        callAgentGroup = table.containsKey(marker) ? 
                (MgcpCallAgentGroup) table.getObject(marker):
                new MgcpCallAgentGroup(Integer.parseInt(marker));
                
                        
       callAgentGroup.addGateway(value.toString());
          table.addObject(callAgentGroup);
    }

    public void setCommandQueueSize(long commandQueueSize)
    {
        // Only an actual change marks the map modified.
        if ( commandQueueSize != this.commandQueueSize )
        {
            this.commandQueueSize = commandQueueSize;
            setModified();
        }
    }

    public long getCommandQueueSize()
    {
        return commandQueueSize;
    } 
    
    public String getModeCommand()
    {
        // Inside an MgcpMatch the match supplies the mode, so map commands nest under it.
        // Otherwise the mode is "mgcp-map " plus the name, e.g. "mgcp-map m1".
        return (getOwner() instanceof MgcpMatch) ? 
                ((MgcpMatch) getOwner()).getParameterModeCommand() :
                MAP_PREFIX + mapName;
    } 
    
    /**************************************************************************
        Returns the map name, which is used as the key for this class in a
        map; this is different from getModeCommand.
    **************************************************************************/
    public String getObjectKey()
    {
        return mapName;
    }
    
    public boolean equals(Object object)
    {
        if ( (object == null) || !( object instanceof MgcpMap ) )
        {
            return false;
        }
        MgcpMap testCase = (MgcpMap) object;
        // mapName must be non-null here or this throws NullPointerException.
        if ( ! mapName.equals(testCase.getMapName()) )
        {
            return false;
        }

        if ( commandQueueSize != testCase.getCommandQueueSize() )
        {
            return false;
        }
        
        return ( (MgcpMapTable) get(queue ) ).equals ( testCase.getQueue() );
    }

    /*************************************************************************
    This will write delete commands so that when all
    then are executed the object is removed from the model.
    @param    deletes    collects the delete command strings.
    *************************************************************************/
    public void generateDelete(Vector deletes)
    {
        // A standalone map is deleted at top level with "no mgcp-map <name>". Under an MgcpMatch
        // the line is written in the match's mode.
        setModeCommand( (getOwner() instanceof MgcpMatch) ? getModeCommand() : null );
        appendLine( deletes, "no " + MAP_PREFIX + mapName );
    }
    
    /*************************************************************************
    Generates the command-queue delta and then the deltas of the members.
    
    @param   config     is the previous ConfigObject in the data store.
    @param   configs    collects the generated delta commands.
    *************************************************************************/
    public void generateDelta( ConfigObject config,
                               Vector                configs )
    {
        if ( config != null && !( config instanceof MgcpMap ) )
        {
            throw new IllegalArgumentException();
        }
        MgcpMap old_config = (MgcpMap) config;

        // null marks a new map, so "command-queue 200" is written for the default size.
        String old_value = ( old_config == null )
                                ? null : String.valueOf(old_config.commandQueueSize);

        setModeCommand(getModeCommand());
        addStringDeltaSimple( configs, old_value, String.valueOf(commandQueueSize), COMMAND_QUEUE_PREFIX + "{0}" );
        // Member deltas follow the queue size line. generateBaseDelta calls
        // ModelList.generateDelta directly, bypassing this override.
        generateBaseDelta(config, configs);
    }
    
    /*************************************************************************
    Generates the deltas of the members only, using the ModelList
    implementation of generateDelta.
    @param   old_config    is previous map
    @param   configs       collects the generated delta commands
    *************************************************************************/
    public void generateBaseDelta(ConfigObject old_config, Vector configs)
    {
        super.generateDelta( old_config, configs );
    }
}
