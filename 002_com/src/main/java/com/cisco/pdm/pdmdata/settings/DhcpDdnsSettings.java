/*
 * Holds the DHCP client's global DNS update settings as two owned keyed containers plus an integer
 * update mode. Type records hold DdnsUpdateMethod objects, and server records hold per-interface
 * DdnsInterfaceSettings, which getOrCreateServerRecord creates on demand. The JSON value
 * updateDHCPServerRecords is checked by the creator constructor, mapped to mode 2, 0 or 1 for
 * default, both or none, and mapped back by the getter. Clone, delete and delta generation each
 * pass through to both containers, and generateDelta then adds a dhcp-client update dns line when
 * the mode differs from the compared object.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.rest.model.ValidationException;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Iterator;
import java.util.Vector;

@JsonIgnoreProperties(value = {"kind", "objectId", "selfLink"})
public class DhcpDdnsSettings extends AbstractDMObject {
    public static final int VALUE_0 = 0;
    public static final int VALUE_1 = 1;
    public static final int VALUE_2 = 2;
    public static final int VALUE_3 = 3;
    public static final int VALUE_4 = 4;
    public static final int VALUE_5 = 5;
    public static final int VALUE_6 = 6;
    public static final int VALUE_7 = 7;
    public static final int VALUE_8 = 8;
    // Both containers are created by the constructors with this object as owner, and are otherwise
    // replaced only through the setters, which re-assign the owner.
    private ModelContainer typeRecords;
    private ModelContainer serverRecords;

    // Mode codes as assigned by setUpdateRecords are 2 for default, 0 for both and 1 for none, so
    // the no-arg constructor starts at default without marking the object modified.
    private int updateMode = 2; // "default"

    public DhcpDdnsSettings() {
        typeRecords = new ModelContainer(this);
        serverRecords = new ModelContainer(this);
    }

    // Rejects null or unrecognized text before any container is built, and matching is
    // case-insensitive, so "BOTH" gives mode 0. Passing default keeps the initial mode 2, so
    // setUpdateMode sees no change and the new object is not marked modified.
    @JsonCreator
    public DhcpDdnsSettings(@JsonProperty(value = "updateDHCPServerRecords") String updateRecords) throws ValidationException {
        if (updateRecords != null && isValidUpdateRecords(updateRecords)) {
            typeRecords = new ModelContainer(this);
            serverRecords = new ModelContainer(this);
            setUpdateRecords(updateRecords);
        } else {
            throw new ValidationException("INVALID-INPUT", "updateDHCPServerRecords", "DHCP server record types must be one of the following 'default','both' and 'none'");
        }
    }

    public ModelContainer getTypeRecords() {
        return typeRecords;
    }

    public ModelContainer getServerRecords() {
        return serverRecords;
    }

    public void addServerRecord(DdnsInterfaceSettings ddnsInterfaceSettings) {
        serverRecords.putObject(ddnsInterfaceSettings.getObjectKey(), ddnsInterfaceSettings);
    }

    public void addTypeRecord(DdnsUpdateMethod ddnsUpdateMethod) {
        typeRecords.putObject(ddnsUpdateMethod.getObjectKey(), ddnsUpdateMethod);
    }

    // Looks the record up under the interface's raw display name. On a miss it builds one owned by
    // this object, copies the nameif only when present, sets the display name as the interface key
    // and stores the record before returning it.
    public DdnsInterfaceSettings getOrCreateServerRecord(FirewallInterface firewallInterface) {
        DdnsInterfaceSettings settings = (DdnsInterfaceSettings) getServerRecords().get(firewallInterface.getDisplayNameRaw());
        if (null == settings) {
            settings = new DdnsInterfaceSettings(this);
            if (firewallInterface.getNameIf() != null) {
                settings.setInterfaceName(firewallInterface.getNameIf());
            }
            settings.setInterfaceKey(firewallInterface.getDisplayNameRaw());
            addServerRecord(settings);
        }
        return settings;
    }

    // Case-insensitive test against both, default and none. The argument must be non-null because
    // equalsIgnoreCase is called on it, which is why the constructor checks for null first.
    public boolean isValidUpdateRecords(String updateRecords) {
        return !updateRecords.equalsIgnoreCase("both") && !updateRecords.equalsIgnoreCase("default") && !updateRecords.equalsIgnoreCase("none") ? false : true;
    }

    @JsonProperty(value = "updateDHCPServerRecords")
    public String getUpdateRecords() {
        // Any mode other than 2 or 0, including 1, reads back as none.
        return getUpdateMode() == VALUE_2 ? "default" : getUpdateMode() == VALUE_0 ? "both" : "none";
    }

    // Null or empty text leaves the mode unchanged. Any other text that is not default or both
    // selects mode 1, so "xyz" reads back as none.
    @JsonProperty(value = "updateDHCPServerRecords")
    public void setUpdateRecords(String updateRecords) {
        if (updateRecords != null && !updateRecords.isEmpty() && updateRecords.equals(updateRecords)) {
            if (updateRecords.equalsIgnoreCase("default")) {
                setUpdateMode(2);
            } else if (updateRecords.equalsIgnoreCase("both")) {
                setUpdateMode(0);
            } else {
                setUpdateMode(1);
            }
        }
    }

    public int getUpdateMode() {
        return updateMode;
    }

    public String describeUpdateMode() {
        return updateMode == 0 ? "both" : "none";
    }

    // setModified runs only on an actual change, so repeating the current mode leaves the object
    // unmodified.
    public void setUpdateMode(int mode) {
        if (updateMode != mode) {
            updateMode = mode;
            setModified();
        }
    }

    @Override
    public void generateDelete(Vector vector) {
        typeRecords.generateDelete(vector);
        serverRecords.generateDelete(vector);
    }

    public void setTypeRecords(ModelContainer records) {
        typeRecords = records;
        typeRecords.setOwner(this);
    }

    public void setServerRecords(ModelContainer records) {
        serverRecords = records;
        serverRecords.setOwner(this);
    }

    // Matches method names exactly and case-sensitively, in container iteration order. Returns
    // null rather than an empty Vector when nothing matches.
    public Vector findServerRecords(String methodname) {
        Vector matches = null;
        Iterator iter = serverRecords.values().iterator();
        while (iter.hasNext()) {
            DdnsInterfaceSettings ddnsinterface = (DdnsInterfaceSettings) iter.next();
            if (ddnsinterface.getMethodName().equals(methodname)) {
                if (null == matches) {
                    matches = new Vector();
                }
                matches.add(ddnsinterface);
            }
        }
        return matches;
    }

    // Replaces the container references taken over by super.clone with cloned containers that the
    // setters re-own to the copy, so the copy holds its own container objects.
    @Override
    public Object clone() {
        DhcpDdnsSettings clone = (DhcpDdnsSettings) super.clone();
        clone.setServerRecords((ModelContainer) serverRecords.clone());
        clone.setTypeRecords((ModelContainer) typeRecords.clone());
        return clone;
    }

    // Equality looks only at the two containers and the mode, and hashCode sums the same three
    // values, which keeps the two consistent.
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof DhcpDdnsSettings)) {
            return false;
        }
        DhcpDdnsSettings other = (DhcpDdnsSettings) o;
        return typeRecords.equals(other.typeRecords) && serverRecords.equals(other.serverRecords) && updateMode == other.updateMode;
    }

    @Override
    public int hashCode() {
        return typeRecords.hashCode() + serverRecords.hashCode() + updateMode;
    }

    @Override
    public void resetModified() {
        super.resetModified();
        typeRecords.resetModified();
        serverRecords.resetModified();
    }

    // A null other is allowed: the containers compare against null and no mode line is emitted.
    // Any other type throws IllegalArgumentException. The emitted line follows this object's mode
    // and comes after the container deltas; for example, mode 0 against mode 2 adds dhcp-client
    // update dns server both.
    @Override
    public void generateDelta(AbstractDMObject other, Vector vector) {
        if (null != other && !(other instanceof DhcpDdnsSettings)) {
            throw new IllegalArgumentException();
        }
        DhcpDdnsSettings otherSettings = null;
        ModelContainer otherTypeRecords = null, otherServerRecords = null;
        if (null != other) {
            otherSettings = (DhcpDdnsSettings) other;
            otherTypeRecords = otherSettings.getTypeRecords();
            otherServerRecords = otherSettings.getServerRecords();
        }
        typeRecords.generateDelta(otherTypeRecords, vector);
        serverRecords.generateDelta(otherServerRecords, vector);
        if (null != otherSettings) {
            if (otherSettings.getUpdateMode() != getUpdateMode()) {
                if (getUpdateMode() == 2) {
                    addLineDelta(vector, "dhcp-client update dns");
                } else if (getUpdateMode() == 0) {
                    addLineDelta(vector, "dhcp-client update dns server both");
                } else {
                    addLineDelta(vector, "dhcp-client update dns server none");
                }
            }
        }
    }

    @Override
    public ObjectKind getKind() {
        return ObjectKind.DDNS_GLOBAL_SETTINGS;
    }
}
