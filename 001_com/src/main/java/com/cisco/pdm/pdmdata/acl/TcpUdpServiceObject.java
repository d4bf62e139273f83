/*
 * A named service object that matches ports of one protocol: destination ports, plus source ports
 * when those are set. It is kept in a ServiceObjectTable under its name. It uses the same
 * three-key rename tracking as NetworkProtocolObject: the current name, savedKey at the last
 * commit and previousKey before the latest setName. setName lets the owning table re-key the
 * object and rolls the change back if the table refuses. generateDelta writes a service line,
 * built from the display name, and a description line under "object service <name>". In JSON the
 * value is the PortMatch text, plus a source part when the source is an object id, and fromJson4
 * rebuilds the object from kind, value and name through NetworkService.fromJson.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedObject;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Vector;

@JsonIgnoreProperties({ })
public class TcpUdpServiceObject extends PortMatch implements KeyedObject {

    private String savedKey;
    private String previousKey;
    // getValue places this between the port text and the source spec, as in "<port
    // text>,source=<spec>".
    public static final String SOURCE_SUFFIX = ",source=";

    public TcpUdpServiceObject(int type, String name, String description) {
        // Only the protocol is given, so no destination ports are set; copy uses this form when
        // isDestinationSet is false.
        super(type);
        this.name = name;
        previousKey = name;
        savedKey = name;
        this.description = description;
    }

    public TcpUdpServiceObject(int type, int value, String name, String description) {
        // One port value becomes both the low and the high port, with operator 1.
        super(type, 1, value, value);
        this.name = name;
        previousKey = name;
        savedKey = name;
        this.description = description;
    }

    public TcpUdpServiceObject(int type, int op, int value, String name, String description) {
        super(type, op, value, value);
        this.name = name;
        previousKey = name;
        savedKey = name;
        this.description = description;
    }

    public TcpUdpServiceObject(int type, String value, String name, String description) {
        // The string port is passed as both low and high; unlike the constructor taking a boolean,
        // it is not run through parsePort first.
        super(type, 1, value, value);
        this.name = name;
        previousKey = name;
        savedKey = name;
        this.description = description;
    }

    public TcpUdpServiceObject(int type, int op, String lowValue, String highValue, String name, String description) {
        super(type, op, lowValue, highValue, false);
        this.name = name;
        previousKey = name;
        savedKey = name;
        this.description = description;
    }

    public TcpUdpServiceObject(int type, int op, String lowValue, String highValue, boolean unused, String name, String description) {
        // Each port string is converted by parsePort for the given type before PortMatch stores
        // it.
        super(type, op, parsePort(type, lowValue), parsePort(type, highValue), unused);
        this.name = name;
        previousKey = name;
        savedKey = name;
        this.description = description;
    }

    public TcpUdpServiceObject(int type, int op, int lowValue, int highValue, String name, String description) {
        super(type, op, lowValue, highValue, false);
        this.name = name;
        previousKey = name;
        savedKey = name;
        this.description = description;
    }

    @Override
    public TcpUdpServiceObject copy() {
        TcpUdpServiceObject result;
        // The constructor is chosen by whether a destination is set, so the copy has no
        // destination ports when the original had none.
        if (isDestinationSet()) {
            result = new TcpUdpServiceObject(getNumber(), getOperator(), getDestinationPort(), getHighPort(),
                                             getName(), getDescription());
        } else {
            result = new TcpUdpServiceObject(getNumber(),
                                             getName(), getDescription());
        }
        // Source ports are copied apart from the constructor. The copy's keys all start at the
        // current name, so a pending rename is not carried over.
        if (sourceSet) {
            result.setSourcePorts(getSourceOperator(), getSourcePort(), getSourceHighPort());
        }
        return result;
    }

    /*
     * Source side as text: the source spec when the source operator is 5,
     * otherwise the formatted source port.
     */
    public String getPortDescription() {
        if (getSourceOperator() == 5) {
            return getSourceSpec();
        } else {
            return formatPort(getNumber(), getSourcePort());
        }
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    public boolean sameTypeAs(Object o) {
        // This compares only the PortMatch fields, so two objects with different names but the
        // same ports match, while equals also needs the same name and description.
        if (!super.equals(o)) {
            return false;
        }
        return true;
    }

    public boolean equals(Object o) {
        // Checked in order: port fields through PortMatch, the exact type, then name and
        // description.
        if (!super.equals(o)) {
            return false;
        }
        if (!(o instanceof TcpUdpServiceObject)) {
            return false;
        }
        TcpUdpServiceObject rpo = (TcpUdpServiceObject)o;

        if (bothEqual(name, rpo.getName()) &&
                bothEqual(description, rpo.getDescription())) {
            return true;
        }
        return false;
    }

    public void generateDelete(Vector<ConfigSetting> TheCommandVector) {
        setModeCommand(null);
        appendLine(TheCommandVector, "no object service " + getName());
    }

    public void generateDelta(ConfigObject old, Vector<ConfigSetting> TheCommandVector) {

        TcpUdpServiceObject rpo = (TcpUdpServiceObject)old;

        // The mode command is set first so that the lines below are issued under "object service
        // <name>".
        setModeCommand("object service " + getName());

        if (old == null || old instanceof TcpUdpServiceObject) {
        } else {
            throw new IllegalArgumentException();
        }

        // The service line changes whenever the display name of the ports differs from the old
        // object's. With old null, both lines are compared with null.
        addStringDeltaSimple(TheCommandVector,
                            old == null ? null : rpo.getDisplayName(),
                            getDisplayName(),
                            "service {0}");

        addStringDeltaSimple(TheCommandVector,
                old == null ? null : rpo.description,
                description,
                "description {0}");

    }

    public String getObjectKey() {
        return name;
    }

    /**
     * Takes the protocol (tcp, udp, sctp or tcp-udp) of an edited copy, as
     * NetworkProtocolObject.updateFrom does; the ports are set apart.
     */
    public void setProtocol(ProtocolObject o) {
        // Only a different protocol number triggers an update. If the numbers match but the names
        // differ, nothing changes.
        if (protocolNumber != o.getNumber()) {
            protocolNumber = o.getNumber();
            protocolName = o.getProtocolName();
            setModified();
        }
    }

    public String toString() {
        return name;
    }

    @Override
    public boolean isCollection() {
        return true;
    }

    /*
     * Returns this object if it already belongs to the config's service
     * object table; otherwise hands it to that table and returns the
     * table's result.
     */
    @Override
    public ProtocolObject bind(Firewall rc) {
        if (rc == null) {
            // With no firewall the object stays unbound and is returned as is.
            return this;
        }

        ServiceObjectTable target = rc.getNameTable();

        if (target == getParentGroup()) {
            return this;
        }
        return target.addServiceObject(this);
    }

    @Override
    public void resetModified() {
        super.resetModified();
        // After a commit both keys collapse to the name, so isKeyChanged returns false and
        // addKeyChangeDeltas writes nothing until the next rename.
        savedKey = previousKey = name;
    }

    /*
     * Renames the object and lets the owning table re-key it; a non-zero
     * result from the table is returned as is.
     */
    @Override
    public int setName(String name) {

        if (bothEqual(name, getName())) {
            return 0;
        }

        // The name and previousKey change before renameService so the table sees the new name. If
        // the table returns non-zero, both are put back and the result is passed on.
        String old = this.name;
        String oldKey = this.previousKey;
        this.name = name;
        this.previousKey = old;

        ServiceObjectTable sot = getParentGroup();

        if (sot != null) {
            int r = sot.renameService(this, old);
            if (r != 0) {
                this.name = old;
                this.previousKey = oldKey;
                return r;
            }
        }
        setModified();
        return 0;
    }

    @Override
    public boolean keyEquals(Object o) {
        if (!(o instanceof TcpUdpServiceObject)) {
            return false;
        }
        TcpUdpServiceObject tco = (TcpUdpServiceObject)o;
        // The other object's current key is matched against this object's current name, then
        // savedKey, then previousKey.
        if (tco.getObjectKey().equals(getObjectKey())) {
            return true;
        }
        if (tco.getObjectKey().equals(getAlternateKey())) {
            return true;
        }
        if (tco.getObjectKey().equals(getLabel2())) {
            return true;
        }
        return false;
    }

    @Override
    public String getKey() {
        return name;
    }

    @Override
    public String getAlternateKey() {
        return savedKey;
    }

    @Override
    public String getLabel2() {
        return previousKey;
    }

    @Override
    public void addKeyChangeDeltas(Vector<ConfigSetting> res) {
        setModeCommand(null);
        // With savedKey "a" and name "b" this writes "object service a rename b". A null savedKey
        // writes nothing.
        if (savedKey != null && !name.equals(savedKey)) {
            appendLine(res, "object service " + savedKey + " rename " + name);
        }
    }

    @Override
    public boolean isKeyChanged() {
        // This reads previousKey, so only the last setName counts; a rename from a to b and back
        // to a reports no change.
        if (getLabel2() == null) {
            return false;
        }
        if (bothEqual(getLabel2(), getName())) {
            return false;
        }
        return true;
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.TCP_UDP_SERVICE_OBJ;
    }

    @Override
    @JsonProperty("value")
    public String getValue() {
        // The suffix is added only when the source is set and its object id is not -1; otherwise
        // the value is the PortMatch text alone.
        if (sourceSet && getSourceObjectId() != -1) {
            return super.toString() + SOURCE_SUFFIX + getSourceSpec();
        } else {
            return super.toString();
        }
    }

    @JsonCreator
    public static TcpUdpServiceObject fromJson4(
            @JsonProperty("kind") String kind,
            @JsonProperty("objectId") String objectId,
            @JsonProperty("value") String value,
            @JsonProperty("name") String name) throws JsonMappingException {
        // The parsed result must be a PortMatch; other results are rejected with a mapping error.
        NetworkService ns = NetworkService.fromJson(kind, objectId, value, name);
        if (!(ns instanceof PortMatch)) {
            throw new JsonMappingException("Value does not match kind");
        }
        PortMatch cns = (PortMatch)ns;
        // The operator and both destination ports are copied through the explicit-port constructor
        // even when the parsed match has no destination set.
        TcpUdpServiceObject result = new TcpUdpServiceObject(cns.getNumber(), cns.getOperator(), cns.getDestinationPort(), cns.getHighPort(),
                               name, cns.getDescription());
        if (cns.isSourceSet()) {
            // Generate source port operator and parameters. If the source could be an object, then we need to set
            // "low port" to the object ID.
            result.setSourcePorts(cns.getSourceOperator(),
                    cns.getSourceOperator() == 5 ? cns.getSourceObjectId() : cns.getSourcePort(),
                    cns.getSourceHighPort());
        }
        // The new object's keys all equal the given name, so it starts with no pending rename.
        return result;
    }
}
