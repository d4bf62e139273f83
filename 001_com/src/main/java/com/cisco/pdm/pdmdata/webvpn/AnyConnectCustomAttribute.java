/*
 * Models a named custom attribute in webvpn mode. The name is held as the validated value, under
 * the keyword "anyconnect-custom-attr" with a limit of MAX_NAME_LENGTH characters, and a free-text
 * second description is kept beside it. The name is also the object key, the string form and the
 * hash. Equality also compares the description, and describe() appends " description <text>" when
 * one is set.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.ValidatedString;
import com.cisco.pdm.pdmdata.model.NamedValue;

public class AnyConnectCustomAttribute extends ValidatedString {
    public static final int MAX_DESCRIPTION_LENGTH = 127;
    public static final int MAX_NAME_LENGTH = 32;
    private String description2;
    private NamedValue nameAttribute;

    /**
     * When forEdit is true, a description of MAX_DESCRIPTION_LENGTH (127) characters or more is
     * cut to its first 127 characters and then trimmed. For example, 130 characters become the
     * first 127 with leading and trailing spaces removed. Otherwise the text is kept as given.
     */
    public AnyConnectCustomAttribute(String name_, String description2_, boolean forEdit) {
        this(name_, description2_);
        if (forEdit) {
            if (description2_ != null && description2_.length() >= MAX_DESCRIPTION_LENGTH) {
                this.description2 = description2_.substring(0, MAX_DESCRIPTION_LENGTH).trim();
            }
        }
    }

    public AnyConnectCustomAttribute(String name_, String description2_) {
        // The superclass is built with the command keyword and the 32-character name limit before
        // the name is stored as its value.
        super("anyconnect-custom-attr", MAX_NAME_LENGTH);
        setModeCommand("webvpn");
        setValue(name_);
        this.description2 = description2_;
        // The default name attribute is a fresh ValidatedString labelled "name"; the
        // three-argument constructor replaces it afterwards.
        this.nameAttribute = new ValidatedString("name");
    }

    public AnyConnectCustomAttribute(String name_, String description2_, NamedValue nameAttribute_) {
        this(name_, description2_);
        this.nameAttribute = nameAttribute_;
    }

    public NamedValue getNameAttribute() {
        return this.nameAttribute;
    }

    public String getKey() {
        return getValue();
    }

    public String getDescription2() {
        return this.description2;
    }

    public void setDescription2(String description2_) {
        // Only a real change to the description marks the object modified.
        if (!bothEqual(this.description2, description2_)) {
            this.description2 = description2_;
            setModified();
        }
    }

    @Override
    public String toString() {
        return getObjectKey();
    }

    @Override
    public String getObjectKey() {
        return getKey();
    }

    @Override
    public int hashCode() {
        // Only the name key is hashed, while equals also compares the description. Two attributes
        // with the same name but different descriptions therefore share a hash but are not equal.
        return getObjectKey().hashCode();
    }

    @Override
    public boolean equals(Object other) {
        // The description is compared only when the inherited comparison has already passed.
        if (!super.equals(other)) {
            return false;
        }
        return bothEqual(this.description2, ((AnyConnectCustomAttribute) other).description2);
    }

    @Override
    public String describe() {
        String description = super.describe();
        // For example, description "bar" adds " description bar" after the inherited text; an
        // empty description adds nothing.
        if (!isEmptyString(this.description2)) {
            description = description + " description " + this.description2;
        }
        return description;
    }
}
