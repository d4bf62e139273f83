/*
 * Groups eight strings into public, writable fields, copied in argument order by the single
 * constructor.
 */
package com.cisco.pdm.ui;

/**
 * Plain holder for eight related string values.
 */
class OptionRecord {
    /**
     * The null initializer is always overwritten by the constructor.
     */
    public String label = null;
    public String value, prefix, suffix, keyName, keyHint, typeName, typeHint;

    public OptionRecord(String label, String value,
            String prefix, String suffix, String keyName,
            String keyHint, String typeName, String typeHint) {
        this.label = label;
        this.value = value;
        this.prefix = prefix;
        this.suffix = suffix;
        this.keyName = keyName;
        this.keyHint = keyHint;
        this.typeName = typeName;
        this.typeHint = typeHint;
    }       
}
