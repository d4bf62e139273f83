package com.cisco.pdm.pdmdata.routemap;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

/**
 * This manager class manages route map objects.
 */
public final class RouteMapManager extends SortedCollection<RouteMap>
{
    /**
     * Creates a {@code RouteMapManager} attached to an owner.
     * 
     * @param owner the owner of the {@code RouteMapManager}
     */
    public RouteMapManager(ConfigObject owner)
    {
        // The owner is passed on to the sorted collection.
        super(owner);
    }
    
    /**
     * Adds a route map object to the manager.
     * 
     * @param object the route map to add
     * @return the result of adding the route map
     */
    public ConfigObject createRouteMapObject(RouteMap object)
    {
        return add2(object);
    }
    
    /**
     * Removes the specified route-map.
     * 
     * @param object the {@code RouteMap} to remove
     */
    public void removeRouteMap(RouteMap object)
    {
        // A null route map is ignored.
        if (object != null)
        {
            removeObject(object);
        }
    }
    
    /**
     * Checks if the route-map exists based on its ID key string.
     * 
     * @param routeMapName the name of the route-map
     * @param sequence the sequence number for the route map
     * @return whether route-map exists based on its ID key string
     */
    public boolean hasRouteMap(String routeMapName, int sequence)
    {
        // This builds the same "<name> <sequence>" form as RouteMap.getObjectKey, e.g. "OUT 10".
        // The two must change together.
        return containsKey(routeMapName + " " + sequence);
    }
        
    
}
