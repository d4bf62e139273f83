/*
 * Holds one physical interface's settings copied out of a configuration map entry. loadFrom reads
 * the entry key, admin state, duplex, speed, description, media type and alternate TCP reset
 * interface into fields, and records a protected flag for admin state, duplex, speed and the reset
 * interface. Most getters return an empty string instead of null, setters overwrite fields
 * directly, and equals compares the seven string values while ignoring the flags.
 */
package com.cisco.idscommon.data.interfaces;

import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.config.MapData.MapEntry;
import com.cisco.idscommon.config.SchemaItem;
import com.cisco.idscommon.config.UnionData;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.base.IDSObject;

import java.util.Iterator;

public class PhysicalInterfaceConfig2 extends IDSObject {
    private String objectKey;
    private String adminState;
    private boolean adminStateFlag;
    private String duplex;
    private boolean duplexFlag;
    private String speed;
    private boolean speedFlag;
    private String altTcpResetInterface;
    private boolean altTcpResetFlag;
    private String description;
    private String mediaType;
    
    /**
     * Constructor.
     */
    public PhysicalInterfaceConfig2() {
        super();
    }
    
    public PhysicalInterfaceConfig2(IDSObject root) {
        super(root);
    }

    /**
     * Load from config.
     */
    public void loadFrom(MapEntry me) {
        // The entry's own value becomes the interface name returned by getName and getObjectKey.
        objectKey = me.getValue();
        // Each lookup is cast straight to VariableItem, so if findItem yields null or another item
        // type, the cast or the getValue call throws and the load stops partway.
        VariableItem vi = (VariableItem)me.findItem("physical-interface/admin-state");
        adminState = vi.getValue();
        adminStateFlag = vi.isProtected();
        vi = (VariableItem)me.findItem("physical-interface/duplex");
        duplex = vi.getValue();
        duplexFlag = vi.isProtected();
        vi = (VariableItem)me.findItem("physical-interface/speed");
        speed = vi.getValue();
        speedFlag = vi.isProtected();
        description = ((VariableItem)me.findItem("physical-interface/description")).getValue();
        mediaType = ((VariableItem)me.findItem("physical-interface/media-type")).getValue();
        SchemaItem si = me.findItem("physical-interface/alt-tcp-reset-interface");
        altTcpResetFlag = si.isProtected();
        // Reset first so that a union with no first element, or with a first element that is not a
        // VariableItem, leaves null rather than a value kept from an earlier load.
        altTcpResetInterface = null;
        Iterator iter = ((UnionData)si).iterator2();
        if (iter.hasNext()) {
            Object item = iter.next();
            if (item instanceof VariableItem) {
                altTcpResetInterface = ((VariableItem)item).getValue();
            }
        }
    }

    public String getName() {
        return (objectKey==null)?"":objectKey;
    }

    public void setName(String name) {
        this.objectKey = name;
    }
    
    public String getAdminState() {
        return (adminState==null)?"":adminState;
    }

    public void setAdminState(String state) {
        this.adminState = state;
    }
    
    public boolean isAdminStateFlag() {
        return adminStateFlag;
    }
    
    public String getDuplex() {
        return (duplex==null)?"":duplex;
    }

    public void setDuplex(String duplex) {
        this.duplex = duplex;
    }
    
    public boolean isDuplexFlag() {
        return duplexFlag;
    }
    
    public String getSpeed() {
        return (speed==null)?"":speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }
    
    public boolean isSpeedFlag() {
        return speedFlag;
    }
    
    /**
     * Unlike most string getters this one passes null through, which means no variable item was
     * found in the union.
     */
    public String getAltTcpResetInterface() {
        return altTcpResetInterface;
    }

    public void setAltTcpResetInterface(String altTcpResetInterface) {
        this.altTcpResetInterface = altTcpResetInterface;
    }

    public boolean isAltTcpResetFlag() {
        return altTcpResetFlag;
    }

    public String getDescription() {
        return (description==null)?"":description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    
    public String getMediaType() {
        return (mediaType==null)?"":mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }
    
    /**
     * Returns the raw key, which may be null, while getName substitutes an empty string.
     */
    public String getObjectKey() {
        return objectKey;
    }
    
    /**
     * The protected flags are not compared, so two configs that differ only in protection status
     * are equal; null fields are handed to InputValidator.objectsEqual rather than dereferenced
     * here.
     */
    public boolean equals(Object o) {
        if ((o == null) || !(o instanceof PhysicalInterfaceConfig2)) {
            return false;
        }
        PhysicalInterfaceConfig2 ps = (PhysicalInterfaceConfig2)o;
        return (InputValidator.objectsEqual(objectKey, ps.objectKey)
                && InputValidator.objectsEqual(adminState, ps.adminState)
                && InputValidator.objectsEqual(duplex, ps.duplex)
                && InputValidator.objectsEqual(speed, ps.speed)
                && InputValidator.objectsEqual(description, ps.description)
                && InputValidator.objectsEqual(mediaType, ps.mediaType)
                && InputValidator.objectsEqual(altTcpResetInterface, ps.altTcpResetInterface));
    }

    public void generateDelete() throws Exception {
    }

    public void generateDelta(IDSObject currObject) throws Exception {
    }

}
