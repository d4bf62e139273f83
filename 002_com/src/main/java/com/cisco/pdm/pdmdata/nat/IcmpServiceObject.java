/*
 * Models a named ICMP service object and produces the CLI lines that create, change, rename or
 * delete it under "object service <name>". It keeps three names: the current one, the one
 * committed at the last reset (previousKey), and the one held just before the latest rename
 * (backupKey). Every constructor sets all three names to the given name. renameObject moves the
 * current name and re-indexes it in the object manager, rolling back on failure. resetModified
 * sets all three names back to the current one. generateKeyDeltas turns the gap between the
 * committed and current names into one rename line, and keyEquals uses all three names to pair an
 * object with its backup.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.KeyedItem;
import com.cisco.pdm.rest.support.ObjectKind;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Vector;

@JsonIgnoreProperties({})
public class IcmpServiceObject extends IcmpObject
        implements KeyedItem {

    // Name committed at construction or at the last resetModified; getKey returns it, and
    // generateKeyDeltas renames from it, so any number of renames between commits becomes one
    // rename command.
    private String previousKey;
    // Name held just before the most recent rename; getAlternateKey and isKeyChanged compare
    // against it, and renameObject restores it when the manager rejects a rename.
    private String backupKey;
    /**
     * Construct with ICMP type
     * @param type ICMP type
     * @param key object name
     * @param desc object description
     */
    public IcmpServiceObject(int type, String key, String desc) {

        super(type);
        objectKey = key;
        backupKey = key;
        previousKey = key;
        description = desc;
    }

    /**
     * Construct with ICMP type
     * @param type ICMP type
     * @param code ICMP code
     * @param key object name
     * @param desc object description
     */
    public IcmpServiceObject(int type, int code, String key, String desc) {
        super(type);
        icmpCode = code;
        objectKey = key;
        backupKey = key;
        previousKey = key;
        description = desc;
    }

    public IcmpServiceObject(String type, String key, String desc) {

        // The type string is converted by parseType inside the super call because the superclass
        // constructor has to run first.
        super(parseType(type));
        objectKey = key;
        backupKey = key;
        previousKey = key;
        description = desc;
    }


    public IcmpServiceObject(String type, int code, String key, String desc) {

        super(parseType(type));
        icmpCode = code;
        objectKey = key;
        backupKey = key;
        previousKey = key;
        description = desc;
    }

    @Override
    public IcmpServiceObject copy() {

        // The copy gets the same type, code, name and description, but its three keys all start at
        // the current name, so no pending rename is carried into it.
        return new IcmpServiceObject(getIcmpType(), getIcmpCode(),
            getObjectName(), getDescription());
    }

    @Override
    public boolean isNamedObject() {
        return true;
    }

    /**
     *
     * Issues a setModified call on the underlying object if the data has
     * changed. Does not rename the copied object.
     *
     */
    public void copyFrom(IcmpServiceObject obj) {

        // Only the four type and code fields are compared and copied; description and keys stay
        // untouched, and setModified runs only when one of them differs, so copying equal data
        // leaves the modified flag as it was.
        if (this.icmpType != obj.icmpType ||
        !this.typeName.equals(obj.typeName) ||
        !this.typeNumberString.equals(obj.typeNumberString) ||
        this.icmpCode != obj.icmpCode) {

            this.icmpType         = obj.icmpType;
            this.icmpCode         = obj.icmpCode;
            this.typeName         = obj.typeName;
            this.typeNumberString = obj.typeNumberString;
            this.setModified();
        }
    }

    @Override
    public String getObjectKey() {
        return objectKey;
    }

    @Override
    public String toString() {

        return objectKey;
    }

    // Delegates to superclass equality alone, so name and description are ignored here, unlike in
    // equals.
    public boolean equalsIgnoringKey(Object obj) {

        if (!super.equals(obj)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object obj) {

        if (!super.equals(obj)) {
            return false;
        }

        IcmpServiceObject ein = (IcmpServiceObject) obj;

        // On top of superclass equality, name and description are compared with a null-tolerant
        // helper.
        return (equalsNullable(objectKey, ein.getObjectName()) &&
                    equalsNullable(description, ein.getDescription()));
    }

    @Override
    public void generateDelete(Vector<CliCommand> out)  {

        // Clearing the mode command puts the delete line at top level rather than inside an object
        // service block.
        setModeCommand(null);
        addLine(out, "no object service " + getObjectName());
    }

    @Override
    public void generateDelta(AbstractDMObject abo, Vector<CliCommand> out) {

        IcmpServiceObject ob = (IcmpServiceObject) abo;
        // Lines added below are emitted under the "object service <name>" mode for this object.
        setModeCommand("object service " + getObjectName());

        // Allow null objects

        if (abo != null && !(abo instanceof IcmpServiceObject)) {
            throw new IllegalArgumentException();
        }
        // An ICMP code of -1 is treated as absent and adds nothing; for example, type name "echo"
        // with code 0 gives "service icmp echo 0", and with code -1 gives "service icmp echo".
        String typeCurr = "";
        if (abo != null && ob.icmpCode != -1)
            typeCurr = " " + ob.icmpCode;
        String typeNew = "";
        if (icmpCode != -1)
            typeNew = " " + icmpCode;
        // When there is no backup, the old value passed is null, so the service line and the
        // description are compared against nothing.
        addValueDeltaSimple(out,
                (abo == null ? null : ob.typeName + typeCurr), this.typeName + typeNew,
                "service icmp {0}");

        addValueDeltaSimple(out,
                (abo == null ? null : ob.description   ), this.description,
                "description {0}");
    }

    @Override
    public boolean isNullable() {

        return true;
    }

    @Override
    public ServiceObject2 withContext(Firewall fw) {

        if (fw == null) {
            return this;
        }

        // If this object belongs to a different manager than the given firewall's service table,
        // the matching object from that table is returned instead, so references resolve into the
        // target firewall.
        ObjectManager mgr = fw.getServiceObjectTable();

        if (mgr != getObjectManager()) {
            return mgr.findMatching(this);
        }
        return this;
    }

    @Override
    public void resetModified() {

        super.resetModified();
        // After a commit all three names equal the current one, so isKeyChanged returns false and
        // generateKeyDeltas emits nothing until the next rename.
        this.previousKey = this.backupKey = this.objectKey;
    }

    @Override
    public int renameObject(String key) {

        // Renaming to the current name returns 0 without marking modified. Otherwise the new name
        // and backup are set before renameEntry is called, and a nonzero code restores both fields
        // and is returned. For example, renaming A to B leaves objectKey B, backupKey A and
        // previousKey A.
        if (equalsNullable(key, getObjectName())) {
            return 0;
        }
        String oldKey = this.objectKey;
        String oldBackupKey = this.backupKey;
        this.objectKey = key;
        this.backupKey = oldKey;

        ObjectManager mgr = getObjectManager();

        if (mgr != null) {

            int ecCode = mgr.renameEntry(this, oldKey);

            if (ecCode != 0) {
                this.objectKey = oldKey;
                this.backupKey = oldBackupKey;
                return ecCode;
            }
        }
        setModified();
        return 0;
    }
    @Override
    public boolean keyEquals(Object obj) {

        // Another object is key-equal when its current name equals this object's current,
        // committed or pre-rename name, so a renamed object still pairs with its backup.
        if (!(obj instanceof IcmpServiceObject))
            return false;

        if (((IcmpServiceObject)obj).getObjectKey().equals(this.getObjectKey()))
            return true;

        if (((IcmpServiceObject)obj).getObjectKey().equals(this.getKey()))
            return true;

        if (((IcmpServiceObject)obj).getObjectKey().equals(this.getAlternateKey()))
            return true;

        return false;
    }

    @Override
    public String getKeyName() {
        return this.objectKey;
    }

    @Override
    public String getKey() {
        return this.previousKey;
    }

    @Override
    public String getAlternateKey() {
        return this.backupKey;
    }

    @Override
    public void generateKeyDeltas(Vector<CliCommand> deltas) {

        setModeCommand(null);

        // After renames A to B and then B to C with no reset in between, previousKey is still A,
        // so the only line emitted is "object service A rename C".
        if (previousKey != null && !objectKey.equals(previousKey)) {
            addLine(deltas, "object service " + previousKey + " rename " + objectKey);
        }
    }

    @Override
    public boolean isKeyChanged() {
        // This compares against the pre-rename name, not the committed one, so after A to B and
        // then B back to A, backupKey is B and the result is still true.
        if ((getAlternateKey() != null) && !equalsNullable(getAlternateKey(),getObjectName())) {
            return true;
        }
        return false;
    }

    @Override
    public ObjectKind getKind() {
        return ObjectKind.ICMP_SERVICE_OBJ;
    }

    @JsonProperty("value")
    @Override public String getValue() {
        // Uses the superclass string form, because this class's toString returns the object name.
        return super.toString();
    }


    @JsonCreator
    public static IcmpServiceObject fromJson(
            @JsonProperty("kind") String kind,
            @JsonProperty("objectId") String objectId,
            @JsonProperty("value") String value,
            @JsonProperty("name") String name) throws JsonMappingException {

        // ServiceObject.create parses the value for the given kind; any non-ICMP result raises
        // JsonMappingException, and the JSON name becomes the key of the returned object.
        ServiceObject obj = ServiceObject.create(kind, objectId, value, name);
        if (!(obj instanceof IcmpObject)) {
            throw new JsonMappingException("Value does not match kind");
        }
        IcmpObject icmpObject = (IcmpObject)obj;
        return new IcmpServiceObject(icmpObject.getIcmpType(),
                icmpObject.getIcmpCode(),
                name, icmpObject.getDescription());
    }

}
