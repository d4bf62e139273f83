/*
 * A named service object that wraps one protocol, given by number and name, and is kept in a
 * ServiceObjectTable under its name. It tracks three keys: the current name, savedKey (the name at
 * construction or at the last resetModified) and previousKey (the name before the latest rename).
 * keyEquals accepts a match on any of the three, so a renamed object can still be found by its old
 * key. setName lets the owning table re-key the object and undoes the change if the table refuses.
 * Commands come from generateDelta (service and description lines under "object service <name>"),
 * generateDelete and addKeyChangeDeltas (a rename from savedKey). fromJson3 builds an instance
 * from JSON through NetworkService.fromJson.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedObject;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Vector;

@JsonIgnoreProperties({ })
public class NetworkProtocolObject extends ProtocolObject implements KeyedObject {

    // The old name used in the rename command; reset to the current name by resetModified.
    private String savedKey;
    // The name held before the latest setName; isKeyChanged compares it with the current name.
    private String previousKey;

    public NetworkProtocolObject(int type, int protocol, String name, String description) {
        super(type, protocol);
        this.name = name;
        // All three keys start equal to the name, so a new object reports no key change and emits
        // no rename.
        previousKey = name;
        savedKey = name;
        this.description = description;
    }

    public NetworkProtocolObject(int type, String number, String name, String description) {
        super(type, number);
        this.name = name;
        previousKey = name;
        savedKey = name;
        this.description = description;
    }

    @Override
    public NetworkProtocolObject copy() {
        // The copy's keys all start at the current name, so a pending rename is not carried over.
        return new NetworkProtocolObject(getFlags(), getNumber(), getName(), getDescription());
    }
    /*
     * A network protocol object cannot be modified on the object.
     */
    @Override
    public boolean isReadOnly() {
        return true;
    }

    public void updateFrom(ProtocolObject o) {
        // Only the protocol number and name are taken; the name and description of this object
        // stay as they are.
        if ((protocolNumber != o.getNumber()) ||
                (!protocolName.equals(o.getProtocolName()))) {
            protocolNumber = o.getNumber();
            protocolName = o.getProtocolName();
            setModified();
        }
    }

    @Override
    public String getObjectKey() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    public boolean sameAs(NetworkProtocolObject other) {
        if (other == null) {
            return false;
        }
        if (other == (Object)this) {
            return true;
        }

        // Compares the protocol number, protocol name, object name and description, with bothEqual
        // used for the strings.
        if (protocolNumber == other.protocolNumber &&
                bothEqual(protocolName, other.protocolName) &&
                bothEqual(name, other.getName()) &&
                bothEqual(description, other.getDescription())) {
            return true;
        }
        return false;
    }

    public boolean sameTypeAs(Object o) {
        if (!(o instanceof NetworkProtocolObject)) {
            return false;
        }
        // Unlike sameAs, the object name and description are ignored, so two differently named
        // objects with the same protocol match.
        return protocolNumber == ((NetworkProtocolObject)o).protocolNumber &&
            bothEqual(protocolName, ((NetworkProtocolObject)o).protocolName);
    }

    public boolean equals(Object o) {
        if (!(o instanceof NetworkProtocolObject)) {
            return false;
        }

        return sameAs((NetworkProtocolObject)o);
    }

    public void generateDelete(Vector<ConfigSetting> TheCommandVector) {
        setModeCommand(null);
        appendLine(TheCommandVector, "no object service " + getName());
    }

    public void generateDelta(ConfigObject old, Vector<ConfigSetting> TheCommandVector) {

        NetworkProtocolObject rpo = (NetworkProtocolObject)old;

        // The mode command is set first so that the lines below are issued under "object service
        // <name>".
        setModeCommand("object service " + getName());

        if (old == null || old instanceof NetworkProtocolObject) {
        } else {
            throw new IllegalArgumentException();
        }

        // When old is null, each line is compared with null, so creating an object writes both its
        // service and its description lines.
        addStringDeltaSimple(TheCommandVector,
                            old == null ? null : rpo.getProtocolName(),
                            getProtocolName(),
                            "service {0}");

        addStringDeltaSimple(TheCommandVector,
                old == null ? null : rpo.description,
                description,
                "description {0}");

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

        // The name and previousKey change before renameService so the table sees the new name.
        // Renaming "web" to "www" sets previousKey to "web"; a non-zero result puts back "web" and
        // the earlier previousKey.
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
        if (!(o instanceof NetworkProtocolObject)) {
            return false;
        }
        NetworkProtocolObject tco = (NetworkProtocolObject)o;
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
        // With savedKey "web" and name "www" this writes "object service web rename www", with no
        // mode command. A null savedKey writes nothing.
        if (savedKey != null && !name.equals(savedKey)) {
            appendLine(res, "object service " + savedKey + " rename " + name);
        }
    }

    @Override
    public boolean isKeyChanged() {
        // This reads previousKey, not savedKey: after renames from a to b to c, previousKey is b,
        // so it shows only whether the last rename changed the name.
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
        // With the flag value 2048 the kind comes from ProtocolObject.
        if (getFlags() == 2048) {
            return super.getKind();
        }
        return ObjectType.NETOWORK_PROTOCOL_OBJ;
    }

    @Override
    @JsonProperty("value")
    public String getValue() {
        // The JSON value is the protocol text from ProtocolObject, while toString here gives the
        // object name.
        return super.toString();
    }

    @JsonCreator
    public static NetworkProtocolObject fromJson3(
            @JsonProperty("kind") String kind,
            @JsonProperty("objectId") String objectId,
            @JsonProperty("value") String value,
            @JsonProperty("name") String name) throws JsonMappingException {
        // objectId is passed to the parser, but the new object keeps only the flags, number and
        // description of the parsed result, together with the given name.
        NetworkService ns = NetworkService.fromJson(kind, objectId, value, name);
        if (!(ns instanceof ProtocolObject)) {
            throw new JsonMappingException("Value does not match kind");
        }
        ProtocolObject cns = (ProtocolObject)ns;
        return new NetworkProtocolObject(cns.getFlags(), cns.getNumber(), name, cns.getDescription());
    }
}
