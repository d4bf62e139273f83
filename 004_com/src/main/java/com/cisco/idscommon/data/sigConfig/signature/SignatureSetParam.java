/*
 * Rule-based parameter that reflects a schema KeyedSet of signature references. parse rebuilds the
 * inherited value map and item list from the set, and it marks each reference by whether its XPath
 * is found in the signatureDefinition working tree. validate re-validates the set, fetches it
 * again by name, and parses it again. appendTo checks a "^"-separated candidate entry against the
 * set's key rules and adds any messages to a buffer. syncWith finds the mismatches between another
 * parameter's items and its source keys and applies them to that source.
 */
package com.cisco.idscommon.data.sigConfig.signature;

import com.cisco.idscommon.config.ConfigUtil;
import com.cisco.idscommon.config.KeyedSet;
import com.cisco.idscommon.config.KeyedSet.KeyEntry;
import com.cisco.idscommon.config.SchemaItem;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.sigConfig.RuledParam;
import com.cisco.idscommon.data.sigConfig.SignatureRef;
import com.cisco.idscommon.strings.TextUtils;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class SignatureSetParam extends RuledParam
{

    public SignatureSetParam(String xmlName, String title, String description, boolean isOptional, String baseValue, String defaultValue, int primaryFrom, int secondaryFrom)
    {
        super(xmlName, title, description, isOptional, true, baseValue, defaultValue, primaryFrom, secondaryFrom);
        source = null;
        subGroup = new SigConfigCloner(this);
    }

    public void parse()
        throws Exception
    {
        // Both collections are cleared first, so parse replaces their contents rather than adding
        // to them.
        valueMap.clear();
        items.clear();
        // The source must already be a KeyedSet, or the cast fails.
        KeyedSet set = (KeyedSet)source;
        TextUtils.copyAsStrings(set.getKeyMap(), valueMap);
        Iterator it = set.iterator2();
        while(it.hasNext()) 
        {
            KeyEntry entry = (KeyEntry)it.next();
            boolean exists = signatureExists(entry.getXPath());
            SignatureRef ref = new SignatureRef(entry.getValue(), exists);
            // Each reference is parented to this parameter so that it can be found from it.
            ref.setParent2(this);
            items.addElement(ref);
        }
    }

    public void appendTo(String values, StringBuffer message)
        throws Exception
    {
        Vector v = new Vector();
        Hashtable map = new Hashtable();
        // A duplicate adds a message but does not stop the key checks below.
        if(hasItem(values))
            message.append("The same entry already exists.");
        mapValues(map, values);
        if(source != null && (source instanceof KeyedSet))
        {
            KeyedSet set = (KeyedSet)source;
            set.collectKeyErrors(v, map);
            message.append(ConfigUtil.formatErrors(v));
        }
    }

    public void validate()
        throws Exception
    {
        // The current value is cleared, the set is validated against its parent, and the set is
        // then fetched again from that parent by xmlName before it is reparsed.
        currentValue = null;
        KeyedSet s = (KeyedSet)source;
        SchemaItem parent = s.getParent();
        s.validateWithParent();
        source = (KeyedSet)parent.findItem(xmlName);
        parse();
    }

    public void syncWith(SignatureSetParam other)
        throws Exception
    {
        // The first pass collects keys in other's source that no item names (extra); the second
        // collects item names absent from the source (missing). Each pass compares every key with
        // every item.
        Vector extra = new Vector();
        Vector missing = new Vector();
        Vector otherItems = other.getItems();
        SchemaItem otherSource = other.getSource();
        // A missing or non-KeyedSet source leaves everything unchanged.
        if(otherSource == null || !(otherSource instanceof KeyedSet))
            return;
        KeyedSet set = (KeyedSet)otherSource;
        // Source keys that have no matching item
        for(Iterator it = set.iterator2(); it.hasNext();)
        {
            KeyEntry entry = (KeyEntry)it.next();
            String key = entry.getValue();
            boolean found = false;
            for(int i = 0; i < otherItems.size(); i++)
            {
                SignatureRef sigRef = (SignatureRef)otherItems.get(i);
                if(key.equals(sigRef.getSignatureName()))
                {
                    found = true;
                    break;
                }
            }

            if(!found)
                extra.addElement(key);
        }

        // Items that have no matching source key
        for(int i = 0; i < otherItems.size(); i++)
        {
            SignatureRef sigRef = (SignatureRef)otherItems.get(i);
            boolean found = false;
            Iterator it = set.iterator2();
            while(it.hasNext()) 
            {
                KeyEntry entry = (KeyEntry)it.next();
                if(entry.getValue().equals(sigRef.getSignatureName()))
                {
                    found = true;
                    break;
                }
            }
            if(!found)
                missing.addElement(sigRef.getSignatureName());
        }

        // Each extra key is passed to matchesName, and each missing name is converted with
        // fromKeyString and flagged with applyFlag(..., true).
        for(int i = 0; i < extra.size(); i++)
            set.matchesName(extra.get(i).toString());

        for(int i = 0; i < missing.size(); i++)
            set.applyFlag(set.fromKeyString(missing.get(i).toString()), true);

    }

    public void setSource(SchemaItem item)
    {
        source = item;
    }

    public SchemaItem getSource()
    {
        return source;
    }

    /**
     * The root must be a Sensor; the signature exists when its XPath is found in the
     * signatureDefinition working tree.
     */
    private boolean signatureExists(String xPath)
    {
        Sensor sensor = (Sensor)getRoot();
        return sensor.getComponentIdconf("signatureDefinition").getWorkingRoot().findItem(xPath) != null;
    }

    /**
     * Pairs the "^"-separated tokens with valueMap's keys in that map's iteration order and stores
     * each token under the mapped name. For example, if valueMap gives a to X and b to Y, "1^2"
     * yields X to "1" and Y to "2". Extra tokens are ignored, and too few tokens leave later names
     * unset.
     */
    private void mapValues(Hashtable map, String values)
    {
        Vector v = new Vector();
        TextUtils.tokenizeInto(values, v, "^");
        int count = v.size();
        int i = 0;
        Iterator it = valueMap.keySet().iterator();
        // An empty string puts "" under the first mapped name only.
        if(values.length() == 0) 
        {
            if(it.hasNext()) 
            {
                String key = it.next().toString();
                map.put(valueMap.get(key).toString(), values);
            }
        } else
        {
            while(it.hasNext() && i < count) 
            {
                String key = it.next().toString();
                map.put(valueMap.get(key).toString(), v.get(i).toString());
                i++;
            }
        }
    }

    private SchemaItem source;
}
