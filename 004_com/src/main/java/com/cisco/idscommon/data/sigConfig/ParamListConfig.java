/*
 * Merges the list values of several params of one ConfigContainer into sorted ListEntry objects,
 * one per distinct value, each marked by how the params share it. collectValues must run first: it
 * fills originalValues with each param's entry values and valueOwners with the "|"-separated
 * tokens of the owning ConfigEntry's value type. buildEntries then classifies every value from
 * those tokens. applyChanges later rewrites each param's tokens from the entries' actions and
 * passes the "|"-joined result to owner.rename.
 */
package com.cisco.idscommon.data.sigConfig;

import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.base.SortedObjectContainer;
import com.cisco.idscommon.strings.TextUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

public class ParamListConfig
    extends SortedObjectContainer
{
    /**
     * Required non-null, since collectValues and applyChanges call into it.
     */
    protected ConfigContainer owner = null;
    /**
     * Maps each param name to a Vector of its entry values as first read, duplicates kept.
     */
    protected Hashtable originalValues = null;
    /**
     * Maps each param name to a Vector of tokens split on "|"; a param whose owner object is not a
     * ConfigEntry gets no mapping here.
     */
    protected Hashtable valueOwners = null;

    public ParamListConfig(IDSObject parent, ConfigContainer owner,
        Vector paramNames)
    {
        super(parent);

        if (owner == null) {
            throw new IllegalArgumentException();
        }

        this.owner = owner;
        originalValues = new Hashtable();
        valueOwners = new Hashtable();

        // Runs last because it reads owner and fills both tables created just above.
        buildEntries(paramNames);
    }

    public ConfigContainer getOwner() {
        return owner;
    }

    /**
     * Only params with a token vector are rewritten. A none entry puts back a value that was
     * originally present but has gone missing, a remove entry drops one occurrence, and an add
     * entry leaves the tokens as they are. For example tokens [a], originals [a, b], entry a
     * remove and entry b none give [b], passed on as "b".
     */
    public void applyChanges()
        throws Exception
    {
        Enumeration enum2 = valueOwners.keys();
        while (enum2.hasMoreElements()) {
    
            String paramName = enum2.nextElement().toString();
    
            Vector valueOwner = (Vector) valueOwners.get(paramName);
            Vector valueOriginal = (Vector) originalValues.get(paramName);
    
            // find the new value by applying all the changes
            Enumeration enum3 = elements();
            while (enum3.hasMoreElements()) {
    
                ListEntry entry = (ListEntry) enum3.nextElement();
                int action = entry.getAction();
                String value = entry.getValue();
    
                if (action == ListEntry.ACTION_NONE) {
                    if (!containsValue(valueOwner, value)) {
                        // if it was originally present, add it back
                        if (containsValue(valueOriginal, value)) {
                            valueOwner.addElement(value);
                        }
                    }
                }
                else if (action == ListEntry.ACTION_REMOVE) {
                    if (containsValue(valueOwner, value)) {
                        valueOwner.removeElement(value);
                    }
                }
            }
    
            // update the owner's param with the new value
            owner.rename(paramName, TextUtils.join(valueOwner, "|"));
        }
    }

    public Object clone()
    {
        ParamListConfig newObj = (ParamListConfig) super.clone();

        // New tables let applyChanges on the copy add to and remove from its own vectors; each
        // element is copied as its string form.
        newObj.originalValues = new Hashtable();
        newObj.valueOwners = new Hashtable();
    
        Enumeration enum2 = valueOwners.keys();
        while (enum2.hasMoreElements()) {
    
            String paramName = enum2.nextElement().toString();
            Vector v = (Vector) valueOwners.get(paramName);
    
            Vector newV = new Vector();
            int size2 = v.size();
            for (int i2 = 0; i2 < size2; i2++) {
                newV.addElement(v.get(i2).toString());
            }
            newObj.valueOwners.put(paramName, newV);
        }

        Enumeration enum3 = originalValues.keys();
        while (enum3.hasMoreElements()) {
    
            String paramName = enum3.nextElement().toString();
            Vector v = (Vector) originalValues.get(paramName);
    
            Vector newV = new Vector();
            int size2 = v.size();
            for (int i2 = 0; i2 < size2; i2++) {
                newV.addElement(v.get(i2).toString());
            }
            newObj.originalValues.put(paramName, newV);
        }

        return newObj;
    }
    
    /**
     * Orders keys by String.compareTo, with equal strings counted as in order.
     */
    protected boolean isOrdered(Object obj1, Object obj2) {
        return ((String) obj1).compareTo((String) obj2) <= 0;
    }

    /**
     * A value's action ends as none when every param's tokens hold it, remove when none of them
     * do, and add when they differ; with params A and B, "x" in both stays none, "x" in neither
     * stays remove, and "x" in A only turns into add at B.
     */
    protected void buildEntries(Vector paramNames)
    {
        Vector allValues = new Vector();
        collectValues(allValues, paramNames);

        int size1 = allValues.size();
        for (int i1 = 0; i1 < size1; i1++) {

            String value = allValues.get(i1).toString();

            // determine what type of entry this is
            int action = ListEntry.ACTION_NONE;

            int size2 = paramNames.size();
            for (int i2 = 0; i2 < size2; i2++) {

                String paramName = paramNames.get(i2).toString();

                Vector v = (Vector) valueOwners.get(paramName);

                boolean found = containsValue(v, value);

                if (i2 == 0) {
                    // if the first param doesn't contain the value, then
                    // set the flag.  If the first param has the value, then
                    // leave the flag off
                    if (!found) {
                        action = ListEntry.ACTION_REMOVE;
                    }
                }
                else { // non-base params
                    if (found && action == ListEntry.ACTION_REMOVE) {
                        // present here but not in the first param - mixed
                        action = ListEntry.ACTION_ADD;
                        break;
                    }
                    else if (!found && action == ListEntry.ACTION_NONE) {
                        // missing here but present in the first param - mixed
                        action = ListEntry.ACTION_ADD;
                        break;
                    }
                }
            }

            // Keyed by value, so each distinct value yields one entry.
            put(value, new ListEntry(this, action, value));
        }
    }

    /**
     * Matches against the string form of each element; a null vector gives false, and value is
     * dereferenced, so it must be non-null whenever the vector has elements.
     */
    protected boolean containsValue(Vector valueOwner, String value) {
        boolean response = false;

        if (valueOwner != null) {
            int size = valueOwner.size();
            for (int i = 0; i < size; i++) {
                String testVal = valueOwner.get(i).toString();
                if (value.equals(testVal)) {
                    response = true;
                    break;
                }
            }
        }
        return response;
    }

    protected void collectValues(Vector allValues, Vector paramNames)
    {
        int size1 = paramNames.size();
        for (int i1 = 0; i1 < size1; i1++) {

            String paramName = paramNames.get(i1).toString();
    
            // collect off all unique values, plus the original values
            Vector orig = new Vector();
    
            // The TreeMap's values, not its keys, are the list values gathered here.
            TreeMap paramMap = owner.getEntryParams(paramName);
            Iterator enum2 = paramMap.keySet().iterator();
            while (enum2.hasNext()) {
    
                String value = paramMap.get(enum2.next().toString()).toString();
    
                // if we haven't seen the value yet, then store it
                if (!containsValue(allValues, value)) {
                    allValues.addElement(value);
                }
    
                // store off a copy of the original values for the param
                orig.addElement(value);
            }
            originalValues.put(paramName, orig);
    
            // split the owner's value into tokens (only works for ConfigEntries)
            Vector owner2 = new Vector();
            // The tokens come from the ConfigEntry's value type, a separate source from the entry
            // params read above, so a value can be among the originals without being among the
            // tokens.
            IDSObject parentObj = owner.get2(paramName);
            if (parentObj instanceof ConfigEntry) {
                TextUtils.tokenizeInto(
                    ((ConfigEntry) parentObj).getValueType(), owner2, "|");
                valueOwners.put(paramName, owner2);
            }
        }
    }
}
