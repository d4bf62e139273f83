/*
 * Holds one named configuration value together with an "inherited" flag, and turns it into command
 * lines. The flag starts true. Setting any value clears it, and setInherited sets it again and
 * drops the value. equals and hashCode look at the value only while the attribute is not
 * inherited. diffAgainst uses them to decide whether to emit "no <name>" or the subclass's own
 * toCommand text. The nested subclasses store a String, an Integer with an extra unset state, a
 * Boolean or a Set, and each renders it in its own command format.
 */
package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public abstract class Attribute2 extends ValidatorBase {
    /**
     * Used as the length limit by the StringAttribute constructors that take no explicit length.
     */
    public static final int DEFAULT_MAX_LENGTH = 500;

    private Object value = null;
    /**
     * While true, getValue throws, so toCommand and the typed getters may only be called after a
     * value has been set.
     */
    private boolean inherited = true;
    protected String name;

    /**
     * The stored value is an Integer, Boolean, String or Set depending on the subclass.
     * The attribute starts out inherited.
     */
    public Attribute2( String name ) {
        this.name = name;
    }

    //-----------------------------------------------------

    public boolean equals(Object obj) {
        if (obj == this) 
            return true;
        if ( !(obj instanceof Attribute2) ) 
            return false;
        Attribute2 other = (Attribute2)obj;
        // Inherited and non-inherited attributes are never equal, even when their stored raw
        // values match.
        if (inherited != other.inherited) 
            return false;
        if ( !equalsNullSafe(name,other.name) ) 
            return false;
        // The inherited flags already match at this point, so values are compared only when both
        // attributes hold their own value. Two inherited attributes with the same name are equal
        // whatever setRawValue left in them.
        if (!inherited && !valueEquals(other.value) ) 
            return false;
        return true;
    }

    // Compares the given value with this attribute's value.
    public boolean valueEquals(Object other) {
        return equalsNullSafe( other, value );
    }

    public int hashCode() {
        // The inherited case cannot use toCommand, because toCommand reaches getValue, which
        // throws while inherited.
        if (inherited)
            return (name == null) ? 0 : name.hashCode();
        return toCommand().hashCode();
    }

    //-----------------------------------------------------
    public void collectChanges( Vector commands ) {
        // nothing to do for simple data items like this
    }

    public void diffAgainst( ValidatorBase other, Vector commands ) {
        // A null argument is allowed and means there is no counterpart attribute.
        if ( (other != null ) && !(other instanceof Attribute2) )
            throw new IllegalArgumentException();
        // Nothing to emit when there is no counterpart and this attribute has no value of its own.
        if ( (other == null) && (isInherited()) )
            return;
        // When the attributes differ and this one is inherited, the output is its removal: with
        // name "vpn-filter" the line is "no vpn-filter". Otherwise the current value is written
        // out in full.
        if ( equalsNullSafe(this,other) )
            return;
        // value changed: take care of inherited
        if ( isInherited() ) {
            // the value is inherited: "no" command is necessary
            addNewMessage( commands, "no " + name );
        } else {
            // normal change
            addNewMessage( commands, toCommand() );
        }
    }

    //-----------------------------------------------------
    // Other methods

    protected Object getValue() {
        // This is an Error, not an exception, so callers must test isInherited first rather than
        // catch it.
        if (inherited) throw new IllegalAccessError("value is inherited");
        return value;
    }

    public boolean isInherited() {
        return inherited;
    }

    protected void setValue(Object obj) {
        // Leaving the inherited state counts as a change even when the new value equals the stored
        // raw value. On a fresh attribute, setValue(null) marks it modified once and leaves the
        // value null.
        if (inherited) {
            // Automatically set non-inherited as soon as ANY value is set
            inherited = false;
            propagateModified();
        }
        // A second modification notice is raised only when the value itself differs.
        if ( !valueEquals(obj) ) {
            value = obj;
            propagateModified();
        }
    }

    protected void setRawValue(Object obj) {
        // Replaces the value without touching the inherited flag and without raising a
        // modification notice.
        value = obj;
    }

    public void setInherited() {
        if (!inherited) {
            inherited = true;
            // The value is cleared so that a later setValue of the old value still counts as a
            // change.
            value = null;
            propagateModified();
        }
    }

    //-----------------------------------------------------

    public abstract String toCommand();

    /**
     * Output: {"<name> <value>"|"<name> none"}
     */
    public static class StringAttribute extends Attribute2 {
        /**
         * When true, toCommand puts " value " between name and value: "banner value hi" instead of
         * "banner hi".
         */
        protected boolean valueKeyword; 
        /**
         * Zero or a negative number switches off checkLength.
         */
        protected int maxLength = 0;

        public StringAttribute(String nm) { 
            this( nm, true);
        }

        public StringAttribute(String nm, boolean hasValueKeyword) { 
            this( nm, hasValueKeyword, DEFAULT_MAX_LENGTH);
        }

        public StringAttribute(String nm,int maxStringLength) { 
            this( nm, true, maxStringLength );
        }

        public StringAttribute( String nm, boolean hasValueKeyword, int maxStringLength) {
            super( nm );
            valueKeyword = hasValueKeyword;
            maxLength = maxStringLength;
        }

        public String getStringValue() {
            return (String)getValue();
        }

        public void setStringValue(String s) {
            // Whitespace-only input is stored as null, which toCommand renders as "<name> none".
            if ((s != null) && (s.trim().length() == 0)) s = null; // replace empty values with nulls
            setValue(s);
        }

        public int getMaxLength() {
            return maxLength;
        }

        /**
         * Returns 1 for a blank value or one longer than maxLength, and 0 otherwise. With a limit
         * of 500, a 501-character string gives 1. When the limit is off, even a blank value gives
         * 0.
         */
        public int checkLength( String testValue) {
            if (maxLength <= 0)
                return 0;
            if (isBlank(testValue))
                return 1;
            else if (testValue.length() > maxLength)
                return 1;
            else 
                return 0;
        }

        public String toCommand() {
            String s = null;
            // Throws if the attribute is still inherited.
            String val = getStringValue();
            String separator = valueKeyword ? " value " : " ";
            if (isBlank(val)) {
                s = name + " none";
            } else {
                s = name + separator + val;
            }
            return s;
        }
    } // StringAttribute

    //-----------------------------------------------------

    /**
     * Output: {"<name> <value>"|"<name> none"}
     */
    public static class IntAttribute extends Attribute2 {
        /**
         * Starts true. While set, toCommand prints "none" whatever number is stored.
         */
        protected boolean unset = true;
        protected int minValue;
        protected int maxValue;

        public IntAttribute( String nm ) {
            // A 0..0 range makes checkRange accept every int.
            this( nm, 0, 0 );
        }

        public IntAttribute( String nm, int min, int max ) {
            super( nm );
            minValue = min;
            maxValue = max;
        }

        public int getIntValue() {
            return (Integer)getValue();
        }

        public void setIntValue(int i) {
            // The range is checked before anything is stored, so a rejected value leaves the
            // attribute unchanged.
            if (checkRange(i) != 0) throw new IllegalArgumentException();
            setValue( new Integer(i) );
            // The first accepted value clears unset and reports a further modification.
            if (unset) {
                unset = false;
                propagateModified();
            }
        }

        public boolean isUnset() {
            return unset;
        }

        public void setUnset() {
            // Runs when a number was set, or when the attribute is still inherited, so an
            // inherited attribute becomes an explicit "<name> none".
            if ( ! unset || isInherited() ) {
                unset = true;
                // Integer.MAX_VALUE is stored so that the attribute holds a value and stops being
                // inherited. toCommand ignores that number because unset is true.
                setValue( new Integer(Integer.MAX_VALUE) );
                propagateModified();
            }
        }

        public int getMinValue() {
            return minValue;
        }

        public int getMaxValue() {
            return maxValue;
        }

        public int checkRange( int testValue ) {
            // Equal bounds disable the check. With bounds 1..35791394, 0 returns 1 and 30 returns
            // 0.
            if ( minValue == maxValue )
                return 0;
            else if (testValue > maxValue || testValue < minValue)
                return 1;
            else 
                return 0;
        }

        public String toCommand() {
            String s = null;
            Object nullObj = null;
            // Throws while inherited, before the unset test below.
            int val = getIntValue();
            if (unset) {
                s = name + " none";
            } else {
                s = name + " " + val;
            }
            return s;
        }
    } //IntAttribute

    //-----------------------------------------------------

    /**
     * Output: {"<name> enable"|"<name> disable"}
     */
    public static class BooleanAttribute extends Attribute2 {

        public BooleanAttribute( String nm ) {
            super( nm );
        }

        public boolean getBooleanValue() {
            return ((Boolean)getValue()).booleanValue();
        }

        public void setBooleanValue(boolean b) {
            setValue( new Boolean(b) );
         }

        public String toCommand() {
            boolean val = ((Boolean)getValue()).booleanValue();
            // For "password-storage" with false, the line is "password-storage disable".
            return name + (val ? " enable" : " disable");
        }
    } //BooleanAttribute

    //-----------------------------------------------------

    /**
     * Handles set. Output {"<name> <value>"|"<name> none"}
     */
    public static class SetAttribute extends Attribute2 {
        // Allowed values
        protected Set allowedValues = null;

        public SetAttribute( String nm ) {
            super( nm );
        }

        public SetAttribute( String nm, Set allowedValue ) {
            super( nm );
            allowedValues = allowedValue;
        }

        public String toCommand() {
            String s = "";
            Set set = (Set)getValue();
            if (set == null)
                throw new IllegalAccessError("SetValue cannot be null.");
            else if (set.isEmpty()) {
                // An empty set renders as "<name> none".
                s = " none";
            } else {
                // Each element is prefixed with a space, in the set's iteration order, so
                // {"IPSec"} gives "vpn-tunnel-protocol IPSec". The order for several elements
                // follows the Set implementation.
                for (Iterator it = set.iterator(); it.hasNext();) {
                    s += " " + it.next().toString();
                }
            }
            return name + s;
        }
    
        public Set getSetValue() {
            // Returns a new HashSet, so changes by the caller do not reach the stored set.
            // setSetValue, in contrast, stores the caller's set itself.
            return new HashSet((Set)getValue());
        }

        public void setSetValue( Set set ) {
            // A set rejected by checkSetValue throws before anything is stored or marked modified.
            if (checkSetValue( set ) != 0) throw new IllegalArgumentException();
            setValue( set );
        }

        public int checkSetValue( Set set ) {
            // Returns 0 when no allowed values are configured. Otherwise it returns 2 for a null
            // set, 1 when some element is not allowed, and 0 otherwise.
            if (allowedValues == null) {
                return 0;
            } else 
                if (set == null) return 2;
            else if (!allowedValues.containsAll( set )) {
                return 1;
            }
            return 0;
        }
    } //SetAttribute
}
