package com.cisco.pdm.pdmdata.attribute;

import com.cisco.pdm.pdmdata.xmlmodel.AbstractModel;
import com.cisco.pdm.pdmdata.xmlmodel.TextElement;
import org.jdom.Element;

/**
 * <pre>
 * &lt;xs:complexType name="CriteriaAttrType">
 * &lt;xs:annotation>
 * &lt;xs:documentation>Type definition for Criteria Attribute.&lt;/xs:documentation>
 * &lt;/xs:annotation>
 * &lt;xs:sequence>
 * &lt;xs:element name="name" type="xsd:string">
 * &lt;xs:annotation>
 * &lt;xs:documentation>Name of the attribute. This consits of category and key. If attribute can be further subdivided then nested keys can be used.
 * For example: aaa.radius.Reply-Message or aaa.radius
 * &lt;/xs:documentation>
 * &lt;/xs:annotation>
 * &lt;/xs:element>
 * &lt;xs:element name="value" type="xsd:string"/>
 * &lt;/xs:sequence>
 * &lt;xs:attribute name="operation">
 * &lt;xs:annotation>
 * &lt;xs:documentation>Operations supported by this attribute.&lt;/xs:documentation>
 * &lt;/xs:annotation>
 * &lt;xs:simpleType>
 * &lt;xs:restriction base="xsd:string">
 * &lt;xs:enumeration value="EQ"/>
 * &lt;xs:enumeration value="LT"/>
 * &lt;xs:enumeration value="GT"/>
 * &lt;xs:enumeration value="LE"/>
 * &lt;xs:enumeration value="GE"/>
 * &lt;xs:enumeration value="NE"/>
 * &lt;/xs:restriction>
 * &lt;/xs:simpleType>
 * &lt;/xs:attribute>
 * &lt;xs:attribute name="type" use="optional">
 * &lt;xs:annotation>
 * &lt;xs:documentation>Type of value this attribute can hold. These includes simple data types like string and integer.&lt;/xs:documentation>
 * &lt;/xs:annotation>
 * &lt;xs:simpleType>
 * &lt;xs:restriction base="xsd:string">
 * &lt;xs:enumeration value="caseless"/>
 * &lt;xs:enumeration value="string"/>
 * &lt;xs:enumeration value="integer"/>
 * &lt;xs:enumeration value="hex"/>
 * &lt;/xs:restriction>
 * &lt;/xs:simpleType>
 * &lt;/xs:attribute>
 * &lt;xs:attribute name="description" type="xsd:string" use="nonpersistent">
 * &lt;xs:annotation>
 * &lt;xs:documentation>Optional description for the attribute object.
 * &lt;/xs:documentation>
 * &lt;/xs:annotation>
 * &lt;/xs:attribute>
 * &lt;xs:attribute name="notes" type="xsd:string" use="nonpersistent">
 * &lt;xs:annotation>
 * &lt;xs:documentation>Notes are additional information about the attribute object.&lt;/xs:documentation>
 * &lt;/xs:annotation>
 * &lt;/xs:attribute>
 * &lt;xs:attribute name="scope" type="Scope" use="optional">
 * &lt;xs:annotation>
 * &lt;xs:documentation>Scope of this attribute. This can be used to indicate where (user, log or both) this attribute should be matched in dynamic
 * access policies.&lt;/xs:documentation>
 * &lt;/xs:annotation>
 * &lt;/xs:attribute>
 * &lt;/xs:complexType>
 * </pre>
 */
public class SelectionAttribute extends AbstractModel {
    public static final String    ATTR_ELEMENT      = "attr";                                                     //$NON-NLS-1$
    public static final String    TYPE_ATTRIBUTE    = "type";                                                     //$NON-NLS-1$
    public static final String    OPERATION_ATTRIBUTE = "operation";                                                //$NON-NLS-1$
    static final String    NAME_ELEMENT      = "name";                                                     //$NON-NLS-1$
    static final String    VALUE_ELEMENT     = "value";                                                    //$NON-NLS-1$
    static final String    SCOPE_ATTRIBUTE   = "scope";                                                    //$NON-NLS-1$
    /**
     * Used when the XML has no "type" attribute, because parse only changes the type when that
     * attribute is present.
     */
    static final ValueType DEFAULT_TYPE      = ValueType.STRING;

    protected String       category;
    protected String       key;
    protected Object       value;
    protected ValueType    type              = DEFAULT_TYPE;
    protected Operator     operator          = Operator.EQ;
    protected String       description       = null;
    protected String       notes             = null;
    protected Scope        scope             = null;

    /// Indicates the the key value is quoted by[" "] in the canonical name.
    protected boolean      quotedKey         = false;

    /**
     * Possible operators used to compare two values of the same type.
     */
    public static enum Operator {
        GT, LT, GE, LE, EQ, NE;

        /**
         * The match is exact and case-sensitive against the enum name, e.g. "EQ". Unknown or null
         * input returns null.
         */
        static Operator fromString(String str) {
            for (Operator op : values())
                if (op.toString().equals(str)) return op;
            return null;
        }
    }

    /**
     * Data type of the value.
     */
    public static enum ValueType {
        INTEGER, HEX, STRING, CASELESS;

        /**
         * Compares against the lowercased toString, so "string" matches and "STRING" does not.
         * Unknown or null input returns null.
         */
        static ValueType fromString(String str) {
            for (ValueType o : values())
                if (o.toString().equals(str)) return o;
            return null;
        }

        @Override
        public String toString() {
            // toElement writes this lowercase form and fromString expects it, so the two must stay
            // in step.
            return super.toString().toLowerCase();
        }
    }

    /**
     * Where the attribute should be matched.
     */
    public static enum Scope {
        /**
         * The attribute should be matched in user assessment phase of a DAP rule.
         */
        USER,
        /**
         * The attribute should be matched in logging phase of a DAP rule.
         */
        LOG,
        /**
         * The attribute should be matched in both user assessment and logging phases of a DAP rule.
         */
        BOTH;

        /**
         * BOTH is matched by "USER+LOG", not by "BOTH", because of the toString override below.
         */
        static Scope fromString(String str) {
            for (Scope o : values())
                if (o.toString().equals(str)) return o;
            return null;
        }

        @Override
        public String toString() {
            // fromString depends on this text to find BOTH again.
            if (this == BOTH) return "USER+LOG";
            return super.toString();
        }
    }

    /**
     *
     * Constructor for SelectionAttribute
     *
     * @param category
     */
    SelectionAttribute(String category) {
        super(null, ATTR_ELEMENT);
        // The category is required; the key and value may stay unset.
        requireNonNull(category);
        this.category = category;
    }

    /**
     *
     * Constructor for SelectionAttribute
     *
     * @param category
     * @param key
     */
    SelectionAttribute(String category, String key) {
        this(category);
        requireNonNull(key);
        this.key = key;
    }

    /**
     *
     * Constructor for SelectionAttribute
     *
     * @param category
     * @param type
     */
    SelectionAttribute(String category, ValueType type) {
        this(category);
        requireNonNull(type);
        this.type = type;
    }

    /**
     *
     * Constructor for SelectionAttribute
     *
     * @param category
     * @param key
     * @param type
     */
    SelectionAttribute(String category, String key, ValueType type) {
        this(category, key);
        requireNonNull(type);
        this.type = type;
    }

    /**
     *
     * Constructor for SelectionAttribute
     *
     * @param element
     * @throws IllegalArgumentException
     */
    SelectionAttribute(Element element) {
        // parse fills the category, key, value, operator and type from the element. It throws if
        // the name or operation is missing or malformed.
        super(null, ATTR_ELEMENT);
        parse(element);
    }

    /**
     *
     * Constructor for SubClass to check category
     *
     * @param expectedCategory
     * @param element
     * @throws IllegalArgumentException
     */
    SelectionAttribute(String expectedCategory, Element element) {
        this(element);
        // The parsed category is always the first two dotted segments of the name, so
        // expectedCategory must have that form, e.g. "aaa.radius".
        if (!category.equals(expectedCategory))
            throw new IllegalArgumentException("Wrong element for the given category of SelectionAttribute"); //$NON-NLS-1$
    }

    /**
     *
     *
     * @return the category of the attribute.
     */
    public String getCategory() {
        return category;
    }

    /**
     *
     *
     * @return the unique identifier of the attribute within a category.
     */
    public String getKey() {
        return key;
    }

    /**
     *
     *
     * @param key
     *            the attribute's identifier.
     */
    public void setKey(String key) {
        requireNonNull(key);
        // setModified fires only on a real change, so setting the same key again does not mark the
        // model dirty.
        if (!bothEqual(this.key, key)) {
            this.key = key;
            setModified();
        }
    }

    /**
     * This does not call setModified. It changes how toElement writes the name and value.
     */
    protected void setQuotedKey(boolean b) {
        this.quotedKey = b;
    }

    /**
     *
     *
     * @return the type of the attribute.
     */
    public ValueType getType() {
        return type;
    }

    /**
     *
     *
     * @param type
     *            the setting for the value type.
     */
    public void setType(ValueType type) {
        requireNonNull(type);
        if (!bothEqual(type, this.type)) {
            this.type = type;
            setModified();
        }
    }

    /**
     *
     *
     * @return the value of the attribute.
     */
    public Object getValue() {
        return value;
    }

    /**
     *
     *
     * @param value
     *            the value of the attribute.
     */
    public void setValue(Object value) {
        // Null is allowed here. A null value makes isEmpty4 return true.
        if (!bothEqual(this.value, value)) {
            this.value = value;
            setModified();
        }
    }

    /**
     *
     *
     * @return the logical operator between two values of the same type.
     */
    public Operator getOperator() {
        return operator;
    }

    /**
     *
     *
     * @param operator
     *            the operator.
     */
    public void setOperator(Operator operator) {
        requireNonNull(operator);
        if (!bothEqual(this.operator, operator)) {
            this.operator = operator;
            setModified();
        }
    }

    /**
     *
     *
     * @return The description String for the attribute.
     */
    public String getDescription() {
        return description;
    }

    /**
     *
     *
     * @param description
     *            The description String for the attribute. This string will not be persisted.
     */
    public void setDescription(String description) {
        // A non-null argument is required. Text that is blank after trimming is stored as null, so
        // "" and "  " compare equal to an unset description.
        description = description.trim();
        if (description.length() == 0) description = null;
        if (!bothEqual(description, this.description)) {
            this.description = description;
            setModified();
        }
    }

    /**
     *
     *
     * @return The notes String for the attribute.
     */
    public String getNotes() {
        return notes;
    }

    /**
     *
     *
     * @param notes
     *            The notes String for the attribute.
     */
    public void setNotes(String notes) {
        // Same rule as setDescription: a non-null argument is required, and blank text is stored
        // as null.
        notes = notes.trim();
        if (notes.length() == 0) notes = null;
        if (!bothEqual(notes, this.notes)) {
            this.notes = notes;
            setModified();
        }
    }

    /**
     *
     *
     * @return the scope of this attribute. Can be null.
     */
    public Scope getScope() {
        return scope;
    }

    /**
     * @param scope
     *            the scope of this attribute.
     */
    public void setScope(Scope scope) {
        // Null means no scope is set.
        if (!bothEqual(this.scope, scope)) {
            this.scope = scope;
            setModified();
        }
    }

    /**
     * Checks if two attributes are equal. Category, key, type, operator, value, description, notes and scope must all be equal for the objects to
     * be considered equal.
     * <p>
     * For caseless attributes, the values are compared ignoring case.
     *
     * @see java.lang.Object#equals(java.lang.Object)
     * @param obj
     * @return true if two attributes are equal, false otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof SelectionAttribute)) return false;
        SelectionAttribute o = (SelectionAttribute) obj;
        if (!bothEqual(category, o.category)) return false;
        if (!bothEqual(key, o.key)) return false;
        if (!bothEqual(type, o.type)) return false;
        if (!bothEqual(operator, o.operator)) return false;
        // The types are already known to be equal here, so checking only this.type covers both
        // sides. Values are compared through toString, so an Integer 5 equals a String "5".
        if (ValueType.CASELESS == type) {
            if (value == null) {
                if (o.value != null) return false;
            } else {
                if (o.value == null) return false;
                if (!value.toString().equalsIgnoreCase(o.value.toString())) return false;
            }
        } else if (!bothEqual(value, o.value)) return false;
        if (!bothEqual(description, o.description)) return false;
        if (!bothEqual(notes, o.notes)) return false;
        return bothEqual(scope, o.scope);
    }

    /**
     * Copy the internal data members, except the value type, from another attribute object.
     *
     * @param attr
     */
    void copyFrom(SelectionAttribute attr) {
        // A null source is ignored. The type is kept and setModified is not called.
        if (attr == null) return;
        category = attr.category;
        key = attr.key;
        value = attr.value;
        operator = attr.operator;
        description = attr.description;
        notes = attr.notes;
        scope = attr.scope;
        quotedKey = attr.quotedKey;
    }

    /*
     * @see com.cisco.pdm.pdmdata.xmlmodel.AbstractModel#getObjectKey()
     */
    @Override
    public String getObjectKey() {
        // Example: "string:Reply-Message EQ abc". The type is lowercased and a missing key prints
        // as "null".
        return type + ":" + key + " " + operator + " " + value;
    }

    /*
     * @see com.cisco.pdm.pdmdata.xmlmodel.AbstractModel#isEmpty4()
     */
    @Override
    public boolean isEmpty4() {
        return value == null;
    }

    /*
     * @see com.cisco.pdm.pdmdata.xmlmodel.AbstractModel#parse(org.jdom.Element)
     */
    @Override
    public void parse(Element element) {
        super.parse(element);
        // This needs a name child with at least two dotted segments, otherwise it throws.
        // "aaa.cert.subject.cn" gives category "aaa.cert" and key "subject.cn".
        final String[] names = element.getChildText(NAME_ELEMENT).split("\\.");
        category = names[0] + '.' + names[1];
        if (names.length > 2) {
            key = names[2];
            // The remaining segments are rejoined with dots so nested keys round-trip.
            for (int index = 3; index < names.length; ++index) {
                key += '.' + names[index];
            }
        } else {
            key = null;
        }
        value = element.getChildTextTrim(VALUE_ELEMENT);
        // In the quoted form the value is carried inside the name. `port["80"]` splits into "port"
        // and "80", and the XML value ("true") is discarded.
        if (null != key && key.indexOf("[\"") != -1) {
            // Set the quoted key which will save key name between quotes
            quotedKey = true;

            // Set the real key. We will assign it to the
            // value later
            String[] vals = key.split("\\[\"|\"\\]");
            // Any other shape keeps the raw key, brackets included, while quotedKey stays true.
            if (vals.length == 2) {
                key = vals[0];
                value = vals[1];
            }
        }
        // A missing or unknown operation becomes null, which setOperator rejects. Subclass
        // overrides of setOperator also run here, during construction.
        setOperator(Operator.fromString(element.getAttributeValue(OPERATION_ATTRIBUTE)));
        final String type = element.getAttributeValue(TYPE_ATTRIBUTE);
        // The type attribute is optional. An unrecognised type becomes null and is rejected by
        // setType.
        if (type != null) {
            setType(ValueType.fromString(type));
        }
        setScope(Scope.fromString(element.getAttributeValue(SCOPE_ATTRIBUTE)));

    }

    /*
     * @see com.cisco.pdm.pdmdata.xmlmodel.AbstractModel#toElement()
     */
    @Override
    public Element toElement() {
        // Only the operator, type, scope, name and value are written. Description and notes are not,
        // matching their nonpersistent use in the schema.
        final Element element = super.toElement();
        element.setAttribute(OPERATION_ATTRIBUTE, operator.toString());
        element.setAttribute(TYPE_ATTRIBUTE, type.toString());
        if (scope != null) element.setAttribute(SCOPE_ATTRIBUTE, scope.toString());

        // a quoted key carries the value inside the name and "true" as its value
        String name = category;
        // A null or empty key leaves the name as the bare category.
        if (!isEmptyString(key)) name += '.' + key;
        String v;
        if (quotedKey) {
            // Example: `endpoint.device.port["80"]` with the value "true", which parse turns back
            // into key "port" and value "80".
            name += "[\"" + value + "\"]";
            v = "true";
        } else {
            // A non-quoted attribute must have a non-null value before it is serialized.
            v = value.toString();
        }
        element.addContent(new TextElement(NAME_ELEMENT, name));
        element.addContent(new TextElement(VALUE_ELEMENT, v));

        return element;
    }
}
