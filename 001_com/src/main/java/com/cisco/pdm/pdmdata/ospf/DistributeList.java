/*
 * Models one OSPF distribute-list line that belongs to a router ospf process, and produces the
 * commands that add, replace or remove it. The constructor fixes the object key from the process,
 * ACL, direction and either an interface or a protocol name. Each generate method first sets the
 * mode command to router ospf with the process ID, so its lines are issued under that process.
 * Dispatch lets a search for an ACL name find this list.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class DistributeList extends ConfigObject implements MessageCodes {

    // Direction enum:
    //
    public enum DistributeDirection {
        IN ("in"),
        OUT ("out");
        /**
         * toString returns this lowercase keyword, so buildKey and buildDistributeCommand print in
         * or out directly.
         */
        private String keyword;
        DistributeDirection(String keyword) {
            this.keyword = keyword;
        }
        @Override
        public String toString() {
            return keyword;
        }
    }

    // Route protocol enum:
    //
    public enum RouteProtocol {
        CONNECTED ("connected", "Connected"),
        STATIC ("static", "Static"),
        RIP ("rip", "RIP"),
        EIGRP ("eigrp", "EIGRP"),
        OSPF ("ospf", "OSPF"),
        BGP ("bgp", "BGP");
        private String keyword;
        private String label;
        RouteProtocol(String k, String l) {
            this.keyword = k;
            this.label = l;
        }
        public String getKeyword() { return keyword; }
        public String getLabel() { return label; }
    }

    // -----

    public static final String INTERFACE_KEYWORD = "interface";

    private String processId = null;
    private String aclName = null;
    private String interfaceName = null;
    private String protocolName = null;
    /**
     * Built once in the constructor by buildKey and returned as is by getObjectKey.
     */
    private String objectKey = null;
    private DistributeDirection direction = null;

    public DistributeList( String processId, String aclName, DistributeDirection dir,
                           String interfaceName, String protocolName) {
        this.processId = processId;
        this.aclName = aclName;
        this.direction = dir;
        this.interfaceName = interfaceName;
        this.protocolName = protocolName;
        this.objectKey = buildKey(processId, direction, aclName, interfaceName, protocolName);
    }


    @Override
    public void generateDelete(Vector<ConfigSetting> lines) {
        // The mode is set before the line is added, so the no form is issued under this list's
        // process.
        setModeCommand(buildRouterCommand());
        addLine(lines, "no " + buildDistributeCommand());
    }

    @Override
    public void generateDelta(ConfigObject oldConfig, Vector<ConfigSetting> lines) {
        setModeCommand(buildRouterCommand());
        // A prior DistributeList is negated with its own command text first, so a change of ACL,
        // direction, interface or protocol replaces the whole line. A null or other prior object
        // yields only the add line.
        if (oldConfig instanceof DistributeList) {
            DistributeList y = (DistributeList) oldConfig;
            addLine(lines, "no " + y.buildDistributeCommand());
        }
        addLine(lines, buildDistributeCommand());
    }

    @Override
    public void dispatch(int type, String name,Vector<Assignment> targetObjects){
        // Adds this list to targetObjects only when the type code is 2 and name equals aclName
        // exactly.
        if(type == 2 && name.equals(aclName)){
           targetObjects.add(new Assignment(this, "OSPF Filter Rules at Configuration > Device Setup > Routing > OSPF > Filter Rules"));
        }
    }


    @Override
    public String getObjectKey() {
        return objectKey;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof DistributeList)) {
            return false;
        }
        DistributeList d = (DistributeList) o;
        // Process ID, ACL name and direction are compared directly, while the optional interface
        // and protocol names go through bothEqual.
        return processId.equals(d.processId)
                && aclName.equals(d.aclName)
                && direction == d.direction
                && bothEqual(interfaceName, d.interfaceName)
                && bothEqual(protocolName, d.protocolName)
                ;
    }

    // -----

    public String getProcessId() {
        return processId;
    }

    public String getAclName() {
        return aclName;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public DistributeDirection getDirection() {
        return direction;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setAclName(String aclName) {
        this.aclName = aclName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public void setDirection(DistributeDirection direction) {
        this.direction = direction;
    }

    // -----

    public static String buildKey(String processId, DistributeDirection direction,
                                  String aclName, String interfaceName, String protocolName) {
        // The interface takes precedence over the protocol whatever the direction. For example,
        // process 1, ACL acl1, IN and interface inside give 1 acl1 in interface inside. With
        // neither name, the key ends with the space after the direction.
        String key = processId + " " + aclName + " " + direction.toString() + " ";
        if (interfaceName != null) {
            key += INTERFACE_KEYWORD + " " + interfaceName;
        } else if (protocolName != null) {
            key += "protocol " + protocolName;
        }
        return key;
    }

    private String buildDistributeCommand() {
        String result = "distribute-list " + aclName + " " + direction.toString();
        // The interface is printed only for in lists and the protocol only for out lists. For
        // example, acl1, OUT and protocol rip give distribute-list acl1 out rip.
        if (direction == DistributeDirection.IN && interfaceName != null) {
            result += " " + INTERFACE_KEYWORD + " " + interfaceName;
        } else if (direction == DistributeDirection.OUT && protocolName != null) {
            result += " " + protocolName;
        }
        return result;
    }

    private String buildRouterCommand() {
        return "router ospf " + processId;
    }
}
