package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.EncryptionConfig;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * <p>
 * This is the base class for the CLI commands in the Group Policy editor. This class holds a
 * user-settable configuration value that may also be inherited. Each subclass of this class stores
 * a value of a particular type. Several utility subclasses are provided for the most common
 * configuration types. Each subclass is responsible for translating the stored value into a command
 * for the server in the abstract <code>toCliString</code> method.
 * </p>
 * 
 * <p>
 * Each instance of Setting can generate the commands necessary to bring the server configuration
 * to the state represented by this instance.
 * </p>
 */
public abstract class Setting extends ConfigObject {
    /**
     * Default string length for editable values.
     */
    public static final int DEFAULT_LENGTH = 500;

    /**
     * Holds the setting's own value only while inherited is false; inherit() resets it to null.
     * Subclasses read it through getValue(), which refuses access while inherited.
     */
    private Object value = null;
    protected boolean inherited = true;

    protected String labelPrefix;

    /**
     * This is the constructor for all Setting objects. By default, the Setting is inherited.
     * 
     * @param label the config command to set the value.
     */
    public Setting(String label) {
        this.labelPrefix = label;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof Setting)) {
            return false;
        }

        Setting inst = (Setting) o;

        // Two inherited settings compare equal whatever their stored values, since only the flag
        // is checked for them.
        if (inherited != inst.inherited) {
            return false;
        }

        // The value is compared only when both sides hold their own value; the flags are already
        // known to match here.
        if ((!inherited) && !isValueEqual(inst.value)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return (inherited || (value == null)) ? 0 : value.hashCode();
    }

    // //////////////////////////////////////////
    //
    // SubClass Framework Methods
    //
    // //////////////////////////////////////////

    /**
     * This method checks to see if the passed value is logically the same as the cached value.
     * Subclasses may override it; a simple equality check is done with bothEqual().
     *
     * @param value check this value against the cache
     */
    public boolean isValueEqual(Object value) {
        // Reads the field directly rather than through getValue(), so this base version does not
        // throw while the setting is inherited.
        return bothEqual(value, this.value);
    }

    /**
     * This method does nothing.
     *
     * @param dest place to store the delete command.
     */
    @Override
    public void generateDelete(Vector<ConfigSetting> dest) {
    }

    /**
     * This method generates the no, or modified command. A no command is generated if the value of
     * this setting is inherited, otherwise the command for the current value is generated. Nothing
     * is generated if this setting is inherited and other is null, or if both are equal.
     *
     * @param other the configuration to compare this configuration with
     * @param dest place to store the commands.
     */
    @Override
    public void generateDelta(ConfigObject other, Vector<ConfigSetting> dest)
            throws IllegalArgumentException {
        // Null is accepted as "no other configuration"; any other non-Setting type is rejected.
        if ((other != null) && !(other instanceof Setting)) {
            throw new IllegalArgumentException();
        }

        // Nothing to send when there is no other and this setting is inherited
        if ((other == null) && isInherited()) {
            // An inherited setting with no counterpart needs no command, because the server
            // already has no value for it.
            return;
        }

        // Equal settings produce no command, so an unchanged setting adds nothing to dest.
        if (bothEqual(this, other)) {
            return;
        }

        // Note that we have to check for inheritance first, because if the
        // Setting is inherited, getValue() will throw an exception.

        // Need to add a "no" prefix.
        if (isInherited()) {
            // Inherited means the local value is removed, e.g. label "banner" gives "no banner".
            // toCliString() cannot be used here because it reads getValue().
            appendLine(dest, "no " + this.labelPrefix);
        } else {
            appendLine(dest, toCliString());
        }
    }

    /**
     * This method returns the cached value of this setting.
     *
     * @return value of the cached setting.
     */
    protected Object getValue() {
        // IllegalAccessError is an Error, not an Exception, so catch (Exception) blocks do not
        // stop it. Callers must test isInherited() first.
        if (inherited) {
            throw new IllegalAccessError("value is inherited");
        }
        return this.value;
    }

    /**
     * Subclasses must use isInherited() to find out if the value has not been set.
     * 
     * @return true if the object is inherited.
     */
    public boolean isInherited() {
        return inherited;
    }

    /**
     * Subclasses should call this method to store the newValue. If the value was inherited, then
     * inherited will be set to false. If the newValue is different then this value is updated.
     *
     * @param newValue new value to store and represent.
     */
    protected void storeValue(Object newValue) {
        // The flag must be cleared before isValueEqual() runs, because overrides such as
        // SetSetting's read getValue(), which throws while inherited.
        if (inherited) {
            inherited = false;
            setModified();
        }

        // A new value equal to the cached one leaves the modified state alone, except for the
        // inheritance change above.
        if (!isValueEqual(newValue)) {
            this.value = newValue;
            setModified();
        }
    }

    /**
     * Subclasses should call this method to store the value directly, without changing the
     * inherited flag or marking this setting as modified.
     * 
     * @param value new value to store.
     */
    protected void setRawValue(Object value) {
        // Unlike storeValue(), this leaves the inherited flag and modified state untouched. While
        // inherited, getValue() still will not return it.
        this.value = value;
    }

    /**
     * This method sets the inherited flag and clears the value.
     * 
     * @see com.cisco.pdm.pdmdata.grouppolicy.Setting#inherited
     */
    public void inherit() {
        // Already inherited is a no-op, so setModified() fires only on a real change.
        if (!this.inherited) {
            this.inherited = true;
            value = null;
            setModified();
        }
    }

    /**
     * Returns the command label.
     *
     * @return label
     */
    public String getLabel() {
        return labelPrefix;
    }

    /**
     * This method sets the command label.
     *
     * @param newLabel cli command that the server understands.
     */
    public void setLabel(String newLabel) {
        labelPrefix = newLabel;
    }

    /**
     * This method generates the cli text command for this setting.
     *
     * @return the text command for the server to manipulate the configuration.
     */
    public abstract String toCliString();

    /**
     * A class to handle string Settings, with an optional check of the string length.
     */
    public static class StringSetting extends Setting {

        /**
         * The maximum length allowed. Zero or less turns off the length check.
         */
        protected int maxLength = 0;

        /**
         * The value of <code>none</code> gets sent to the server when the string is empty. The
         * default value is "none".
         */
        protected String noneValue = "none";

        /**
         * A flag to tell whether the keyword must be printed with command
         */
        protected boolean showKeyword;

        /**
         * The value of <code>keyword</code> is put between the label and the value when
         * showKeyword is set. The default is "value".
         */
        protected String keyword = "value";

        /**
         * A Pattern object the value of this setting may be checked against.
         */
        protected Pattern pattern;

        /**
         * This constructor shows the keyword and uses the DEFAULT_LENGTH constant.
         * 
         * @param labelPrefix the name to be used to read the setting from the server.
         * @see com.cisco.pdm.pdmdata.grouppolicy.Setting#DEFAULT_LENGTH
         */
        public StringSetting(String labelPrefix) {
            this(labelPrefix, true);
        }

        /**
         * Constructor to set whether the keyword is shown, with the default length.
         * 
         * @param labelPrefix the command to pass to the server.
         * @param showValue true if the keyword must be after labelPrefix.
         */
        public StringSetting(String labelPrefix, boolean showValue) {
            this(labelPrefix, showValue, DEFAULT_LENGTH);
        }

        /**
         * Constructor to set length
         * 
         * @param labelPrefix the command to pass to the server.
         * @param maxLength the maximum length for String.
         */
        public StringSetting(String labelPrefix, int maxLength) {
            this(labelPrefix, true, maxLength);
        }

        /**
         * Constructor to set length and compare Pattern
         * 
         * @param labelPrefix the command to pass to the server.
         * @param maxLength the maximum length for String.
         * @param pattern to compare user entered String against.
         */
        public StringSetting(String labelPrefix, int maxLength, Pattern pattern) {
            this(labelPrefix, true, maxLength);
            this.pattern = pattern;
        }

        /**
         * Constructor to set length and whether the keyword is shown.
         * 
         * @param labelPrefix the command to pass to the server.
         * @param showValue a flag to show the keyword or not.
         * @param maxLength the maximum length for String.
         */
        public StringSetting(String labelPrefix, boolean showValue, int maxLength) {
            super(labelPrefix);
            this.showKeyword = showValue;
            this.maxLength = maxLength;
        }

        /**
         * Constructor to set the keyword and the value sent for an empty string.
         * 
         * @param labelPrefix the command to pass to the server.
         * @param keyword the word to put after the label. Usually "value".
         * @param noneValue the value to pass to the server for an empty string.
         */
        public StringSetting(String labelPrefix, String keyword, String noneValue) {
            this(labelPrefix, DEFAULT_LENGTH);
            this.noneValue = noneValue;
            this.keyword = keyword;
        }

        /**
         * Get the configured value of this setting.
         *
         * @return the current value of the string. If null, return empty string.
         */
        public String getString() {

            // Throws IllegalAccessError while inherited, through getValue().
            String theString = (String) getValue();

            // A null string is returned as empty
            if (theString == null) {
                theString = "";
            }
            return theString;
        }

        /**
         * This method stores the String value. A blank string is stored as null.
         *
         * @param aNewString The new configuration value to be stored.
         */
        public void setString(String aNewString) {
            // A whitespace-only string is stored as null, so setString("   ") followed by
            // getString() gives "". Null passes through unchanged.
            if ((aNewString != null) && (aNewString.trim().length() == 0)) {
                aNewString = null;
            }
            storeValue(aNewString);
        }

        /**
         * Standard accessor for the max length to validate a string.
         * 
         * @return maximum length for a valid string, or zero or less if none.
         */
        public int getMaxLength() {
            return maxLength;
        }

        /**
         * Standard accessor for the compare Pattern for a String.
         *
         * @return pattern for the String
         */
        public Pattern getPattern() {
            return pattern;
        }

        /**
         * This validation method tests the length of an input string. It returns 0 if no maximum
         * length is set or the string fits it, and 1 if the string is empty or longer than
         * maxLength.
         * 
         * @param newString string to check.
         * @return 0 if valid, 1 otherwise.
         */
        public int validateLength(String newString) {
            // With the check off, every input passes, including empty and null.
            if (maxLength <= 0) {
                return 0;
            }

            // With a limit in force, an empty string fails, e.g. maxLength 500 rejects "" and any
            // string of 501 characters.
            if (isEmptyString(newString)) {
                return 1;
            } else if (newString.length() > maxLength) {
                return 1;
            }
            return 0;
        }

        @Override
        public String toCliString() {
            String absoluteString = null;
            String value = getString();
            String valueString;

            // Without the keyword the slot becomes a single space, so label "x" and value "y" give
            // "x   y" (three spaces). With the keyword they give "x value y".
            if (showKeyword) {
                valueString = keyword;
            } else {
                valueString = " ";
            }

            // Find the correct string to output
            if (isEmptyString(value)) {
                // An empty or unset string sends noneValue, e.g. "banner none", and never the
                // keyword.
                absoluteString = labelPrefix + ' ' + noneValue;
            } else {
                absoluteString = labelPrefix + ' ' + valueString + ' ' + value;
            }
            return absoluteString;
        }
    }

    /**
     * A class to handle enabling a Setting.
     */
    public static class BooleanSetting extends Setting {

        /**
         * The value of <code>enableKeyword</code> gets sent to the server to enable this field.
         * The default string is "enable".
         */
        protected String enableKeyword = "enable";

        /**
         * The value of <code>disableKeyword</code> gets sent to the server to disable this field.
         * The default string is "disable".
         */
        protected String disableKeyword = "disable";

        /**
         * When set, the label alone enables and a "no" before the label disables instead of the
         * keywords.
         */
        protected boolean showNo = false;

        /**
         * Simplest Constructor (Default Enable Disable Command args).
         * 
         * @param labelPrefix the name to be used to read the setting from the server.
         */
        public BooleanSetting(String labelPrefix) {
            super(labelPrefix);
        }

        /**
         * Constructor to support show no instead of keywords
         * 
         * @param labelPrefix the name to be used to read the setting from the server.
         * @param showNo - toggle function of "no" keyword on and off.
         */
        public BooleanSetting(String labelPrefix, boolean showNo) {
            super(labelPrefix);
            this.showNo = showNo;
        }

        /**
         * Constructor to fine tune enable and disable keywords.
         * 
         * @param labelPrefix the name to be used to read the setting from the server.
         * @param enableKeyword the word that enables.
         * @param disableKeyword the word that disables.
         */
        public BooleanSetting(String labelPrefix, String enableKeyword, String disableKeyword) {
            super(labelPrefix);
            this.enableKeyword = enableKeyword;
            this.disableKeyword = disableKeyword;
        }

        /**
         * enable word accessor.
         * 
         * @return the word used to enable entry.
         */
        public String getEnableKeyword() {
            return this.enableKeyword;
        }

        /**
         * Disable word accessor.
         *
         * @return the word used to disable entry.
         */
        public String getDisableKeyword() {
            return this.disableKeyword;
        }

        /**
         * Retrieve value of setting.
         *
         * @return the value of the setting.
         */
        public boolean getBoolean() {
            // Unboxing the stored Boolean. Throws IllegalAccessError while inherited.
            return (Boolean) getValue();
        }

        /**
         * Saves the value of this cached setting as a Boolean object. <br>
         * Note: calling this method will also remove inheritance from this Setting.
         * 
         * @param newValue the value of this Setting.
         */
        public void setBoolean(boolean newValue) {
            storeValue(new Boolean(newValue));
        }

        @Override
        public String toCliString() {
            Boolean state = (Boolean) getValue();
            String absoluteString = null;

            if (showNo) {
                // With showNo, true gives the bare label. False gives " no " plus the label, with
                // a leading space, e.g. " no split".
                return state ? labelPrefix : " no " + labelPrefix;
            }

            // Keyword form: label "svc" gives "svc enable" or "svc disable".
            String useword = state ? enableKeyword : disableKeyword;
            absoluteString = labelPrefix + ' ' + useword;

            return absoluteString;
        }

    }

    /**
     * A subclass to handle entry of an int Setting with an optional range.
     */
    public static class IntSetting extends Setting {

        protected int min;
        protected int max;
        /**
         * True until setInt() is first called. It is independent of the inherited flag.
         */
        protected boolean none = true;

        /**
         * Simplest constructor
         * 
         * @param labelPrefix the name to be used to read the setting from the server.
         */
        public IntSetting(String labelPrefix) {
            // min equal to max (0, 0) turns the range check off.
            this(labelPrefix, 0, 0);
        }

        /**
         * Constructor, which sets the labelPrefix and allowable range.
         * 
         * @param labelPrefix the name to be used to read the setting from the server.
         * @param min the lowest allowable value, inclusive.
         * @param max the highest allowable value, inclusive.
         */
        public IntSetting(String labelPrefix, int min, int max) {
            super(labelPrefix);
            this.min = min;
            this.max = max;
        }

        /**
         * Returns the value of this cached int setting
         * 
         * @return the value of the setting.
         */
        public int getInt() {
            return (Integer) getValue();
        }

        /**
         * Sets the value of the integer setting. Will throw IllegalArgumentException if the value
         * is out of range.
         * 
         * @param intValue the value of the setting to be set.
         */
        public void setInt(int intValue) {
            // The range is checked before anything is stored, so a rejected value leaves the
            // setting unchanged.
            if (checkRange(intValue) != 0) {
                throw new IllegalArgumentException();
            }
            // storeValue() clears inheritance. Leaving the "none" state is marked modified on its
            // own.
            storeValue(new Integer(intValue));
            if (none) {
                none = false;
                this.setModified();
            }
        }

        /**
         * Check to see if this int value has been set.
         * 
         * @return true if no value is set for this setting, false otherwise.
         */
        public boolean isNone() {
            return none;
        }

        /**
         * Reset the state of this setting to indicate that no value has been set for this setting.
         * Integer.MAX_VALUE is stored in place of the previously set value.
         */
        public void setNone() {
            // Returns early only when already "none" with its own value. An inherited setting is
            // still switched to an explicit "none".
            if (none && !isInherited()) {
                return;
            }
            none = true;
            // Integer.MAX_VALUE is only a placeholder; toCliString() prints "none" rather than the
            // number while none is set.
            storeValue(new Integer(Integer.MAX_VALUE));
            setModified();
        }

        /**
         * Returns the minimum value that may be used to set the integer value of this IntSetting.
         * If it equals the maximum, no limit is imposed.
         * 
         * @return the minimum value
         */
        public int getMin() {
            return min;
        }

        /**
         * Returns the maximum value that may be used to set the integer value of this IntSetting.
         * If it equals the minimum, no limit is imposed.
         * 
         * @return the maximum value
         */
        public int getMax() {
            return max;
        }

        /**
         * Validates the specified value using the min and max range. If min equals max, any value
         * is accepted.
         * 
         * @param intValue the int value to be validated.
         * @return 0 if the specified int value is within the range, 1 if it is not.
         */
        public int checkRange(int intValue) {
            // Equal bounds accept any value, e.g. (5, 5) accepts 7, not only 5.
            if (min == max) {
                return 0;
            }

            // Both bounds are inclusive: a range of 1 to 10 accepts 1 and 10 and rejects 0 and 11.
            if ((intValue <= max) && (intValue >= min)) {
                return 0;
            }
            return 1;
        }

        @Override
        public String toCliString() {
            String absoluteString = null;
            // Read before the none test, so this throws while inherited even when the result would
            // be "none".
            int value = getInt();

            if (none) {
                absoluteString = labelPrefix + " none";
            } else {
                absoluteString = labelPrefix + " " + value;
            }
            return absoluteString;
        }

    }

    /**
     * A class to handle Settings to be entered through a Set object. This class has special
     * consideration for when LinkedHashSet objects are used and also compares the order of
     * insertion into the set. If an ordered listing is not needed, HashSet objects can be used.
     */
    public static class SetSetting extends Setting {

        /**
         * Null means any element is accepted by checkSet().
         */
        protected Set allowed = null;
        protected boolean showValue = false;
        /**
         * Placed between elements only, never before the first one.
         */
        protected char separator = ' ';

        /**
         * Constructor without an allowed set.
         *
         * @param labelPrefix the command to pass to the server.
         * @param showValue a flag to tell whether "value" must appear before the list
         */
        public SetSetting(String labelPrefix, boolean showValue) {
            super(labelPrefix);
            this.showValue = showValue;
        }

        /**
         * Constructor for single restricted access.
         *
         * @param labelPrefix the name to be used to read the setting from the server.
         * @param allowed The set of Objects that are allowed for use in this instance. If this
         *        parameter is <code>null</code> then no restrictions are in place regarding values
         *        added.
         */
        public SetSetting(String labelPrefix, Set allowed) {
            super(labelPrefix);
            this.allowed = allowed;
        }

        /**
         * Constructor
         *
         * @param labelPrefix the command to pass to the server. Space will be inserted after the
         *        label.
         * @param showValue flag to say if "value" must be displayed
         * @param allowed set of items allowed by this setting.
         * @param separator character to be inserted before the next value.
         */
        public SetSetting(String labelPrefix, boolean showValue, Set allowed, char separator) {
            this(labelPrefix, allowed);
            this.showValue = showValue;
            this.separator = separator;
        }

        @Override
        public String toCliString() {
            String absoluteString = null;
            Set cached = (Set) getValue();
            String spaceString = "";

            // A stored null set is refused, unlike StringSetting, which maps null to its none
            // form.
            if (cached == null) {
                throw new IllegalAccessError("SetValue cannot be null.");
            }

            if (cached.isEmpty()) {
                // An empty set gives label plus " none", e.g. "dns none".
                absoluteString = " none";
            } else {
                if (showValue) {
                    spaceString = " value";
                }
                int index = 0;
                spaceString += ' ';
                // Elements appear in the set's iteration order, which is insertion order only for
                // LinkedHashSet. With showValue, separator ',' and {a, b} the result is "dns value
                // a,b".
                for (Object o : cached) {
                    if (index > 0) {
                        spaceString = spaceString + separator;
                    }
                    spaceString = spaceString + o.toString();
                    ++index;
                }
                absoluteString = spaceString;
            }
            return labelPrefix + absoluteString;
        }

        /**
         * Get a copy of the entire set associated with this Setting. If the original set was a
         * LinkedHashSet, then the new set will also be a LinkedHashSet. If the original set was a
         * HashSet, then the new set will also be a HashSet. Otherwise null is returned.
         * 
         * @return a copy of the set contained within this instance
         */
        public Set getCopy() {
            Set original = (Set) getValue();
            // LinkedHashSet is tested before HashSet because it is a subclass; the other order
            // would lose insertion order. Only the set is copied, and the elements are shared.
            if (original instanceof LinkedHashSet) {
                return new LinkedHashSet(original);
            } else if (original instanceof HashSet) {
                return new HashSet(original);
            }
            // Any other Set type, such as TreeSet, yields null rather than a copy.
            return null;
        }

        /**
         * This method accepts a Set object and sets this Setting to have that Set value.
         * 
         * @param newSet A Set instance which will replace the original value of this Setting. If
         *        some of the values were disallowed an IllegalArgumentException is thrown and the
         *        set is not updated.
         */
        public void setSet(Set newSet) {
            // Validation runs before storing, so a rejected set leaves the current value and
            // inheritance unchanged.
            if (checkSet(newSet) != 0) {
                throw new IllegalArgumentException();
            }
            storeValue(newSet);
        }

        /**
         * Check set for valid content. If this Setting has an allowed set, the checked set must be
         * non-null and contain only allowed items.
         * 
         * @param newSet set to check.
         * @return 0 if valid, 2 if the set is null, 1 if it has items that are not allowed.
         */
        public int checkSet(Set newSet) {
            // Without an allowed set even a null set passes.
            if (allowed == null) {
                // no restrictions
                return 0;
            }
            // With restrictions in force, null is reported as 2, distinct from 1 for disallowed
            // items.
            if (newSet == null) {
                return 2;
            }

            if (!allowed.containsAll(newSet)) {
                return 1;
            }
            return 0;
        }

        @Override
        public boolean isValueEqual(Object newValue) {
            // getValue() throws while inherited; storeValue() clears the flag before calling here.
            Set original = (Set) getValue();
            boolean isSame = bothEqual(newValue, original);

            // Set.equals ignores order, so for a LinkedHashSet the order is compared element by
            // element: [a, b] and [b, a] are not equal here.
            if (isSame && (original instanceof LinkedHashSet)) {
                Iterator oi = original.iterator();
                Iterator ni = ((Set) newValue).iterator();

                while (oi.hasNext() && ni.hasNext()) {
                    if (!oi.next().equals(ni.next())) {
                        return false;
                    }
                }
                // Both iterators must run out together, so sets of different length never match.
                return !oi.hasNext() && !ni.hasNext();
            }
            return isSame;
        }
    }

    /**
     * A special class of StringSetting which stores a parsed value as well as a String value.
     */
    public static class ParsedStringSetting extends StringSetting {

        /**
         * Zero stands for "nothing parsed" and re-enables the length check in validateLength().
         */
        private int parsedValue = 0;

        /**
         * Constructor parameters.
         *
         * @param labelPrefix the command to pass to the server.
         * @param maxLength the maximum length for String.
         */
        public ParsedStringSetting(String labelPrefix, int maxLength) {
            this(labelPrefix, true, maxLength);
        }

        /**
         * Constructor parameters.
         *
         * @param labelPrefix the command to pass to the server.
         * @param showValue a flag to tell whether the keyword must appear before the value
         * @param maxLength the maximum length for String.
         */
        public ParsedStringSetting(String labelPrefix, boolean showValue, int maxLength) {
            super(labelPrefix, showValue, maxLength);
        }

        /**
         * Access a stored parsed value.
         *
         * @return parsed value associated with this Setting
         */
        public int getParsedValue() {
            return parsedValue;
        }

        /**
         * Sets the parsed value directly, without validation.
         *
         * @param newObject value to set.
         */
        public void setParsedValue(int newObject) {
            // Does not call setModified(), so a change made here alone marks nothing modified.
            parsedValue = newObject;
        }

        /**
         * The length check is skipped once a parsed value is set.
         */
        @Override
        public int validateLength(String newString) {
            // Any non-zero parsed value bypasses the maxLength check entirely.
            if (parsedValue != 0) {
                return 0;
            } else {
                return super.validateLength(newString);
            }

        }

        /**
         * Overridden method to set String value and parsed value.
         *
         * @param newString string to parse and set parsed value.
         */
        @Override
        public void setString(String newString) {
            // The parse uses the trimmed argument, not the stored value, so a whitespace-only
            // input is still parsed even though null is stored. Null resets the parsed value to 0.
            super.setString(newString);
            parsedValue = (newString != null) ? EncryptionConfig.parseEncryptionType(newString.trim()) : 0;
        }
    }

}
