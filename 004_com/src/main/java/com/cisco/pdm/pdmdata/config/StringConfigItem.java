package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.Md5Digest;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * Used to maintain an object updatable only as a whole string.
 * @see com.cisco.pdm.pdmdata.collection.ValidatorBase
 */
public abstract class StringConfigItem extends ValidatorBase
{
    // Constants.
    public static final int OPTION_ONE   = 0x01;
    /**
     * OPTION_THREE is OPTION_ONE | OPTION_TWO.
     */
    public static final int OPTION_TWO   = 0x02;
    public static final int OPTION_THREE = 0x03;
    public static final int OPTION_SIXTEEN = 0x10;
    public static final int OPTION_THIRTYTWO = 0x20;
    public static final int OPTION_DEFAULT = OPTION_ONE;

    /**
     * Public, static and mutable, so a change affects indexOfDelimiter for every caller. The order
     * of characters sets the search priority.
     */
    public  static String delimiters=" ?";

    // Values.
    protected String value;

    /**
     * Constructor.
     *
     * @param parent the parent object
     */
    public StringConfigItem(ValidatorBase parent)
    {
        super(parent);
    }

    public final void setValue(String newValue)
    {
        // value stays null until the first set, so matchesValue returns false before then.
        if (newValue==null)
            throw new IllegalArgumentException();
        if (!newValue.equals(value))
        {
            value=newValue;
            propagateModified();
        }
    }

    public final void setEscapedValue(String newValue)
    {
        // Only the digest is stored, never the given text; null is digested as the empty string.
        setValue(Md5Digest.toCryptString(newValue==null ? "" : newValue));
    }

    public final boolean matchesValue(String passStr)
    {
        // This is only meaningful when value was stored through setEscapedValue.
        return Md5Digest.toCryptString(passStr==null ? "" : passStr).equals(value);
    }

    /**
     * Compares two objects for equality. They are equal if both are
     * StringConfigItem objects and have the same value.
     * @param obj the object to compare to
     * @return true if equal
     */
    public final boolean equals(Object obj)
    {
        if (!(obj instanceof StringConfigItem))
            return false;
        StringConfigItem that=(StringConfigItem)obj;

        // Only value is compared, so items of different subclasses with equal values are equal.
        return equalsNullSafe(this.value,that.value);
    }

    /**
     * No-op for string item container.
     *
     * @param messages not used
     */
    public void collectChanges(Vector messages)
    {
    }

    /*
     * Return the index of the first delimiter found in the item, trying
     * the delimiters in order, or -1 if there is none.
     */
    public static int indexOfDelimiter(String item)
    {
        if (item==null)
            throw new IllegalArgumentException();
        int delim=-1;
        // Delimiters are tried in order, not by earliest position: "a?b c" returns 3, the space,
        // not 1.
        for (int searchWitch=0; searchWitch<delimiters.length(); searchWitch++)
        {
            delim=item.indexOf(delimiters.charAt(searchWitch));
            if (delim>=0)
                break;
        }
        return delim;
    }
}
