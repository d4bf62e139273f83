package com.cisco.pdm.pdmdata.gateway;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.httpmap.HttpMapList;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.pdmdata.model.SortedCollection;

import java.util.Vector;

/*****************************************************************************
    Holds the gateway related collections of the firewall configuration.
    It is modelled as a ModelList so that its deltas are generated
    through the inherited generateDelta method.
    Access to the collections is via the individual getter methods.
*****************************************************************************/
public class GatewayConfig extends ModelList
{
    /**
     * Each field holds the child index returned by addChild and is passed to get and set. Only the
     * Firewall constructor registers children. After the default constructor every index
     * stays 0 and no child exists.
     */
    private int unitList,
                rangeSetting,
                commandSet,
                tableOne,
                trunkSetting,
                tableTwo,
                listThree,
                listFour,
                nodeSetting,
                listFive;

    // Default constructor
    public GatewayConfig()
    {

    }
    public GatewayConfig(Firewall config)

    {
        super( config );
        // Each getter casts to the type added here. Changing a child's type requires changing its
        // getter and setter to match.
        unitList     = addChild(new KeyedCollection());
        rangeSetting = addChild(new ManagedEntryMap());
        commandSet   = addChild(new HttpMapList());
        tableOne     = addChild(new SortedCollection());
        trunkSetting = addChild(new ManagedEntryList());
        tableTwo     = addChild(new SortedCollection());
        listThree    = addChild(new KeyedCollection());
        listFour     = addChild(new KeyedCollection());
        nodeSetting  = addChild(new MapContainer());
        listFive     = addChild(new KeyedCollection());
    }

    /***************************************************************************
        @return the unit list
    ***************************************************************************/
    public KeyedCollection getUnitList()
    {
      return (KeyedCollection) get(unitList);
    }

    /***************************************************************************
        @return the range setting
    ***************************************************************************/
    public ManagedEntryMap getRangeSetting()
    {
      return (ManagedEntryMap) get(rangeSetting);
    }

    /***************************************************************************
        sets the range setting if it differs from the current one
    ***************************************************************************/
    public void setRangeSetting( ManagedEntryMap g )
    {
        // The child is replaced only when it differs by equals from the current one.
        if ( ! getRangeSetting().equals( g ) )
        {
            set( g, rangeSetting );;
        }
    }

    /***************************************************************************
        returns the http map list
    ***************************************************************************/
    public HttpMapList getCommandSet()
    {
        return (HttpMapList) get(commandSet);
    }


    /***************************************************************************
         @return the first table
     **************************************************************************/
    public SortedCollection getTableOne()
    {
        return (SortedCollection) get(tableOne);
    }

    /***************************************************************************
         @return the trunk setting
     **************************************************************************/
    public ManagedEntryList getTrunkSetting()
    {
        return (ManagedEntryList) get(trunkSetting);
    }

     /***************************************************************************
         sets the trunk setting if it differs from the current one
     **************************************************************************/
    public void setTrunkSetting( ManagedEntryList nc)
    {
    // Same rule as setRangeSetting: replaced only when different.
    if ( ! getTrunkSetting().equals( nc ) )
    {
        set( nc, trunkSetting );;
    }
   }

    /***************************************************************************
         @return the second table
     **************************************************************************/
    public SortedCollection getTableTwo()
    {
        return (SortedCollection) get(tableTwo);
    }

    /***************************************************************************
         @return the third list
     **************************************************************************/
    public KeyedCollection getListThree()
    {
        return (KeyedCollection) get(listThree);
    }

    /***************************************************************************
         @return the fourth list
     **************************************************************************/
    public KeyedCollection getListFour()
    {
        return (KeyedCollection) get(listFour);
    }

    /***************************************************************************
         @return the node setting
     **************************************************************************/
    public MapContainer getNodeSetting()
    {
        return (MapContainer) get(nodeSetting);
    }

    /***************************************************************************
         @return the listFive
     **************************************************************************/
    public KeyedCollection getListFive()
    {
        return (KeyedCollection) get(listFive);
    }

    /***************************************************************************
         sets the node setting if it differs from the current one
     **************************************************************************/
    public void setNodeSetting( MapContainer np)
    {
        // Same rule as setRangeSetting: replaced only when different.
        if ( ! getNodeSetting().equals( np ) )
        {
            set( np, nodeSetting );;
        }
    }

    /***************************************************************************
         @return true if the given object is a GatewayConfig with equal
         members, otherwise false
     **************************************************************************/
    public boolean equals( Object object )
    {
        // Member comparison is left to ModelList once the type matches.
        if ( object == null || !(object instanceof GatewayConfig) )
        {
            return false;
        }
        return super.equals( object );
    }

    /***************************************************************************
         generates the deltas; the old object must be a GatewayConfig
     **************************************************************************/
    public void generateDelta( ConfigObject old, Vector out )
    {
        // Unlike the other classes here, old must be non-null, so a GatewayConfig can only be
        // diffed against an earlier GatewayConfig.
        if ( old == null || !(old instanceof GatewayConfig) )
        {
            throw new IllegalArgumentException();
        }
        super.generateDelta( old, out );
    }
}
