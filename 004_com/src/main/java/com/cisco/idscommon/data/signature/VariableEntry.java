/*
 * Holds one variable for editing: its key, chosen value name and text, plus flags for selection,
 * multiplicity and read-only. loadFrom fills these from a map entry's "variable" union, reading
 * only its first item. VariableList creates these in loadEntries and passes them back when adding,
 * updating or deleting. Getters for key text, value and text return "" in place of null.
 */
package com.cisco.idscommon.data.signature;

import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.config.MapData.MapEntry;
import com.cisco.idscommon.config.SchemaItem;
import com.cisco.idscommon.config.UnionData;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.base.IDSObject;

import java.util.Iterator;

/**
 * VariableEntry is the model for a name/value pair in the list of
 * variables in an instance config.
 */
public class VariableEntry extends IDSObject
{
    /**
     * The key of this variable's map entry; null until loadFrom or setObjectKey sets it.
     */
    private String objectKey;
    private String value;
    private String text;
    /**
     * VariableList sets this when the default configuration also holds the key. equals ignores it.
     */
    private boolean selected = false;
    private boolean multiple = false;
    private boolean readOnly = false;

    /**
     * Constructor
     */
    public VariableEntry() {
    }

    /**
     * Constructor
     */
    public VariableEntry(final IDSObject parent) {
        super(parent);
    }

    /**
     * Populates the object members with values from a map entry.
     */
    public void loadFrom(final MapEntry entry) {
        // The entry must be non-null; its value becomes the key.
        objectKey = entry.getValue();
        SchemaItem x = entry.findItem("variable");
        if (x != null && x instanceof UnionData) {
            final UnionData d = (UnionData) x;
            // multiple mirrors the union's protected flag, while readOnly mirrors the flag of the
            // first item.
            multiple = d.isProtected();
            Iterator it = d.iterator2();
            // Only the first item counts. An empty union leaves value, text and readOnly
            // unchanged.
            if (it.hasNext()) {
                final VariableItem v = (VariableItem) it.next();
                value = v.getName();
                text = v.getValue();
                readOnly = v.isProtected();
            }
        }
    }
    public String getKeyText() {
        // Unlike getObjectKey, this never returns null: a missing key gives "".
        return (objectKey == null ? "" : objectKey);
    }
    public void setObjectKey(String key) {
        objectKey = key;
    }
    public String getValue() {
        return (value == null ? "" : value);
    }
    public void setValue(String value) {
        this.value = value;
    }
    public String getText() {
        return (text == null ? "" : text);
    }
    public boolean isMultiple() {
        return multiple;
    }
    public boolean isReadOnly() {
        return readOnly;
    }
    public boolean isSelected() {
        return selected;
    }
    public void setSelected(boolean x) {
        selected = x;
    }
    public void setText(String text) {
        this.text = text;
    }
    public String getObjectKey() {
        return objectKey;
    }
    public boolean equals(Object o) {
        if (o == null || !(o instanceof VariableEntry)) {
            return false;
        }
        VariableEntry ve = (VariableEntry) o;
        // Only key, value and text are compared, on the raw fields, so a null key and a "" key are
        // not equal even though getKeyText shows both as "".
        return InputValidator.objectsEqual((Object) objectKey, (Object) ve.objectKey)
            && InputValidator.objectsEqual((Object) value, (Object) ve.value)
            && InputValidator.objectsEqual((Object) text, (Object) ve.text);
    }
    public void generateDelta(IDSObject baseline) throws Exception {
    }
    public void generateDelete() throws Exception {
    }
}
