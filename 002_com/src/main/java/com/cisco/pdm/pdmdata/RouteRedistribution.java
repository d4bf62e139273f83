/*
 * Describes one route redistribution rule (static, connected or NAT) on a named interface, with an
 * optional route map, access list and global pool. It emits "redistribute" commands inside the
 * "route-inject" mode. Unset numbers hold -1 and unset strings the literal "INVALID", and the
 * command builder leaves those parts out. The key and equals both combine interface, type, route
 * map, access list and pool. A delta adds this rule only when it differs from the previous one.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class RouteRedistribution extends ConfigObject
{
    /**
     * These codes are mapped by typeKeyword to command keywords and by typeLabel to display text;
     * any other value maps to INVALID.
     */
    public static final int TYPE_STATIC    = 1;
    public static final int TYPE_CONNECTED = 2;
    public static final int TYPE_NAT       = 3;

    public static final String STATIC_DESCRIPTION    = "Static routes";
    public static final String CONNECTED_DESCRIPTION = "Connected LAN";
    public static final String NAT_DESCRIPTION       = "NAT";

    /**
     * Marks an unset type or global pool; the global-pool clause is omitted when the pool equals
     * this.
     */
    public static final int NONE = -1;

    /**
     * Marks an unset string; a route map or access list equal to this, or empty, is left out of
     * the command.
     */
    public  static final String INVALID = "INVALID";

    private int    type         = NONE;
    private int    globalPoolId = NONE;
    private String routeMap     = INVALID;
    private String accessList   = INVALID;
    private String interfaceName= INVALID;

    public RouteRedistribution()
    {
    }

    public RouteRedistribution(int type, int globalPoolId, String interfaceName)
    {
        super();
        this.type = type;
        this.globalPoolId = globalPoolId;
        this.interfaceName = interfaceName;
    }

    public RouteRedistribution(int type, String accessList, String interfaceName)
    {
        super();
        this.type = type;
        this.interfaceName = interfaceName;
        this.accessList = accessList;
    }

    /**
     * Interface name comes first so this overload is told apart from the access-list one, which
     * has the same parameter types in a different order.
     */
    public RouteRedistribution(String interfaceName, int type, String routeMap)
    {
        super();
        this.type = type;
        this.interfaceName = interfaceName;
        this.routeMap = routeMap;
    }

    public RouteRedistribution(int type, String interfaceName)
    {
        super();
        this.type = type;
        this.interfaceName = interfaceName;
    }

    public void setType(int type)
    {
        if (this.type != type) {
            this.type = type;
            setModified();
        }
    }
    public int getType()
    {
        return type;
    }

    /**
     * Only an actual change marks the object modified; setting the same value again does not.
     */
    public void setRouteMap(String routeMap) {
        if(!bothEqual(routeMap,this.routeMap)){
            this.routeMap = routeMap;
            setModified();
        }
    }
    public String getRouteMap() {
        return routeMap;
    }

    public void setAccessList(String accessList) {
        if(!bothEqual(accessList,this.accessList)){
            this.accessList = accessList;
            setModified();
        }
    }
    public String getAccessList() {
        return accessList;
    }

    public void setGlobalPoolId(int globalPoolId)
    {
        if (this.globalPoolId != globalPoolId) {
            this.globalPoolId = globalPoolId;
            setModified();
        }
    }
    public int getGlobalPoolId()
    {
        return globalPoolId;
    }

    /**
     * Unlike the other setters, this one does not mark the object modified.
     */
    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }
    public String getInterfaceName() {
        return interfaceName;
    }

    public String typeKeyword(int t) {
        if (t == TYPE_STATIC)
            return "static";
        else if (t == TYPE_CONNECTED)
            return "connected";
        else if (t == TYPE_NAT)
            return "nat";

        return INVALID;
    }

    public String typeLabel(int t) {
        if (t == TYPE_STATIC)
            return STATIC_DESCRIPTION;
        else if (t == TYPE_CONNECTED)
            return CONNECTED_DESCRIPTION;
        else if (t == TYPE_NAT)
            return NAT_DESCRIPTION;

        return INVALID;
    }

    /**
     * Uses the type's display label rather than its keyword, so type 1 contributes "Static routes"
     * between the encoded interface and route map. A null interface gives an empty key.
     */
    public String getObjectKey() {
        if (interfaceName == null)
            return "";

        return encodeString(interfaceName) + typeLabel(type) + encodeString(routeMap) + encodeString(accessList) + encodeInt(globalPoolId);
    }


    public String toString() {
        return interfaceName + "/" + typeLabel(type);
    }

    public boolean equals(Object o) {
        if (o == null || !(o instanceof RouteRedistribution))
            return false;

        RouteRedistribution another = (RouteRedistribution)o;

        // Calls equals on interfaceName, routeMap and accessList, so these must be non-null on
        // this object.
        return interfaceName.equals(another.interfaceName)
            && type == another.type
            && globalPoolId == another.globalPoolId
            && routeMap.equals(another.routeMap)
            && accessList.equals(another.accessList);
    }

    /**
     * Example: type 3, access list "acl1", pool 2 and interface outside give "redistribute nat
     * access-list acl1 global-pool 2 interface outside". The final trim removes leading and
     * trailing blanks only.
     */
    private String buildRedistributeCommand() {
        // Build up the redistribute command def.
        String cmd = "redistribute ";
        String str = typeKeyword(type);
        if (str.equals(INVALID))
            str = "";
        cmd += str;
        if (!routeMap.equals(INVALID) && !routeMap.equals(""))
            cmd += " route-map "+routeMap;
        if (!accessList.equals(INVALID) && !accessList.equals(""))
            cmd += " access-list "+accessList;
        if (globalPoolId != NONE)
            cmd += " global-pool "+globalPoolId;

        cmd += " interface "+interfaceName;

        cmd = cmd.trim();

        return cmd;
    }

    /**
     * The mode is set before the line is added so the "no" form is emitted inside route-inject.
     */
    public void generateDelete(Vector vector) {
        setModeCommand("route-inject");
        addLine(vector, "no " + buildRedistributeCommand());
    }

    public void generateDelta(ConfigObject preObj, Vector vector) {
        if (preObj != null && !(preObj instanceof RouteRedistribution))
            throw new IllegalArgumentException();
            
        // An equal previous rule emits nothing; any other previous rule, or none, adds this rule's
        // command.
        if ((preObj == null || !equals(preObj))) {
            setModeCommand("route-inject");
            addLine(vector, buildRedistributeCommand());
        }
    }
}
