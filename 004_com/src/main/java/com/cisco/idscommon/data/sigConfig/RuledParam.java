/*
 * Extends a simple param with a list of SignatureRef items, a value map, a sub-group and item
 * count limits. Each item mutator here ends with propagateModified. Edits made directly on the
 * vector from getItems make no such call. Subclasses supply validate and appendTo.
 */
package com.cisco.idscommon.data.sigConfig;

import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.strings.TextUtils;

import java.util.TreeMap;
import java.util.Vector;

public abstract class RuledParam
    extends BaseSimpleParam
{
    protected TreeMap valueMap = null;

    // contains SignatureRef objects
    protected Vector items = null;

    /**
     * The constructor leaves this null.
     */
    protected ParamGroup subGroup = null;

    protected int maxItems;
    protected int minItems;

    public RuledParam(String xmlName,
        String guiName, String labelTip, boolean protectedFlag, boolean required,
        String defaultValue, String currentValue, int maxItems, int minItems)
    {
        // Typedef value and control tip go to the base as null, so getEffectiveValue falls back
        // only on current, then default.
        super(xmlName, guiName, labelTip, protectedFlag, required,
            null, null, defaultValue, currentValue);

        // The constructor takes maxItems before minItems.
        this.maxItems = maxItems;
        this.minItems = minItems;
        valueMap = new TreeMap();
        items = new Vector();
    }

    // called to clear the item list
    public void clearItems()
    {
        items.clear();
        propagateModified();
    }

    // called to check if an item exists in the list
    public boolean hasItem(String name)
    {
        // Linear search that calls equals on each ref's signature name.
        int size = items.size();
        for (int i = 0; i < size; i++) {
            SignatureRef ref = (SignatureRef) items.get(i);
            if (ref.getSignatureName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    // called to obtain the exists flag for an item in the list
    public boolean isItemEnabled(String name)
    {
        // Gives false both when no ref has the name and when the first ref with the name reports
        // isExists false.
        int size = items.size();
        for (int i = 0; i < size; i++) {
            SignatureRef ref = (SignatureRef) items.get(i);
            if (ref.getSignatureName().equals(name)) {
                return ref.isExists();
            }
        }
        return false;
    }

    // called to remove an item from the list
    public void removeItem(String name)
    {
        // Null is rejected up front because name is the receiver of equals in the loop below.
        if (name == null) {
            throw new IllegalArgumentException();
        }

        int size = items.size();
        for (int i = 0; i < size; i++) {

            SignatureRef ref = (SignatureRef) items.get(i);
            if (name.equals(ref.getSignatureName())) {
                // Only the first ref with the name is removed, and the break right after removal
                // ends the loop before it reads past the shortened vector; with no match,
                // propagateModified is not called.
                items.removeElement(ref);

                propagateModified();
                break;
            }
        }
    }

    // called to add a new SignatureRef (disabled) to the list
    public void addItem(String name)
    {
        if (name == null) {
            throw new IllegalArgumentException();
        }

        // Names are not checked for duplicates, so adding a name twice gives two refs; setting the
        // parent ties the new ref to this param.
        SignatureRef ref = new SignatureRef(name, false);
        ref.setParent2(this);
        items.addElement(ref);

        propagateModified();
    }

    // getters

    public ParamGroup getSubGroup() {
        return subGroup;
    }

    public TreeMap getValueMap() {
        return valueMap;
    }

    public Vector getItems() {
        return items;
    }

    public int getMaxItems() {
        return maxItems;
    }

    public int getMinItems() {
        return minItems;
    }

    public Object clone()
    {
        // Gives the copy its own map, item vector and sub-group; each ref and the sub-group are
        // cloned and reparented to the copy, so item changes on either object leave the other
        // untouched.
        RuledParam newObj = (RuledParam) super.clone();

        newObj.valueMap = new TreeMap();
        newObj.items = new Vector();

        TextUtils.copyAsStrings(valueMap, newObj.valueMap);

        int size1 = items.size();
        for (int i1 = 0; i1 < size1; i1++) {

            SignatureRef ref = (SignatureRef) items.get(i1);
            ref = (SignatureRef) ref.clone();

            ref.setParent2(newObj);
            newObj.items.addElement(ref);
        }

        newObj.subGroup = (ParamGroup) subGroup.clone();
        newObj.subGroup.setParent2(newObj);

        return newObj;
    }

    public boolean equals(Object obj)
    {
        // Adds to the base comparison of default and current values an in-order comparison of
        // items; the value map, sub-group and limits do not take part.
        if (obj != null && obj instanceof RuledParam) {

            if (!super.equals(obj)) {
                return false;
            }
            RuledParam other = (RuledParam) obj;

            if (items.size() != other.items.size()) {
                return false;
            }

            int size1 = items.size();
            for (int size2 = 0; size2 < size1; size2++) {
                if (!InputValidator.objectsEqual(items.elementAt(size2),
                    other.items.elementAt(size2))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public abstract void validate() throws Exception;
    public abstract void appendTo(String paramDesc, StringBuffer errs)
        throws Exception;
}
