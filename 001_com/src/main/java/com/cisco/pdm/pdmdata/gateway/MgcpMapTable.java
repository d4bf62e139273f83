package com.cisco.pdm.pdmdata.gateway;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

import java.util.Vector;

/*****************************************************************************
    Represents the table of MGCP call agent groups of one mgcp-map command.
*****************************************************************************/
public class MgcpMapTable extends SortedCollection
{
     /************************************************************************
         Delta hook of the map table; does nothing.
      ************************************************************************/
     public void mapDeltaHook(ConfigObject config, Vector configs) 
     {
     }
     
     /*************************************************************************
     Generates the deltas of this table against the old one.
     
     @param   old_config    is the previous ConfigObject in the data store.
     @param   new_config    collects the generated delta commands.
    *************************************************************************/
     public void generateDelta(ConfigObject old_config,
                               Vector new_config)
     {
         // only another map table can be compared with this one
         if ( old_config != null && ! (old_config instanceof MgcpMapTable) )
         {
            // Only another MgcpMapTable can be compared with this one.
            throw new IllegalArgumentException();
         }
        
        // old_config may be null for a new table. Any other type was rejected above.
        super.generateDelta( old_config, new_config );
    }
}
