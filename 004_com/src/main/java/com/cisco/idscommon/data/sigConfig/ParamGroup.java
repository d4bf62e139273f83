/*
 * Holds a list of BaseSimpleParam objects and finds them by key, either at this level or along a
 * "/"-separated path that descends into the value lists of CompositeParam and ListParam members.
 * The read and write helpers act on the first param whose key matches. resetGroup walks a whole
 * tree, clearing protection and turning defaults back into typedef values. Every element is cast
 * to BaseSimpleParam, so the list must hold only that type and its subclasses.
 */
package com.cisco.idscommon.data.sigConfig;

import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.base.ObjectList;

import java.util.Enumeration;

public class ParamGroup
    extends ObjectList
{
    public ParamGroup(IDSObject parent)
    {
        super(parent);
    }

    /**
     * Searches only this level and gives the effective value of the first match, or null when no
     * key matches.
     */
    public String getValueByKey(String xmlName)
    {
        String value = null;

        Enumeration enum2 = elements();
        while (enum2.hasMoreElements()) {

            BaseSimpleParam param = (BaseSimpleParam) enum2.nextElement();

            if (param.getObjectKey().equals(xmlName)) {

                value = param.getEffectiveValue();
                break;
            }
        }
        return value;
    }

    /**
     * Changes only the first match and does nothing when no key matches.
     */
    public void setValueByKey(String xmlName, String value)
    {
        Enumeration enum2 = elements();
        while (enum2.hasMoreElements()) {

            BaseSimpleParam param = (BaseSimpleParam) enum2.nextElement();

            if (param.getObjectKey().equals(xmlName)) {

                param.setCurrentValue(value);
                break;
            }
        }
    }

    /**
     * Overwrites all three fields on the first matching param, null values included.
     */
    public void setParamFields(String xmlName, boolean protectedFlag,
        String defaultValue, String currentValue)
    {
        Enumeration enum3 = elements();
        while (enum3.hasMoreElements()) {

            BaseSimpleParam param = (BaseSimpleParam) enum3.nextElement();

            if (param.getObjectKey().equals(xmlName)) {
    
                param.setProtected(protectedFlag);
                param.setDefaultValue(defaultValue);
                param.setCurrentValue(currentValue);
                break;
            }
        }
    }

    /**
     * Works on the group passed in rather than on this one, and recurses into the value list of
     * each composite or list param it meets.
     */
    public void resetGroup(ParamGroup group)
    {
        Enumeration enum3 = group.elements();
        while (enum3.hasMoreElements()) {

            BaseSimpleParam param = (BaseSimpleParam) enum3.nextElement();

            // clear the protected flag
            param.setProtected(false);

            // with no current value, a default that differs from the
            // typedef value becomes the current value
            if (param.getCurrentValue() == null
                && param.getDefaultValue() != null
                && !param.getDefaultValue().equals(
                    param.getTypedefValue())) {
                // For example current null, default "5" and typedef "3": current becomes "5" and
                // default then becomes "3", so the effective value stays "5"; when default equals
                // typedef, current stays null.
                param.setCurrentValue(param.getDefaultValue());
            }

            // set the new default value to the typedef value
            param.setDefaultValue(param.getTypedefValue());

            // handle composites and lists
            if (param instanceof CompositeParam) {

                CompositeParam cParam = (CompositeParam) param;
                ParamGroup subGroup = cParam.getValueList();
                if (subGroup != null) {
                    resetGroup(subGroup);
                }
            }
            else if (param instanceof ListParam) {

                ListParam lParam = (ListParam) param;
                ParamGroup subGroup = lParam.getValueList();
                if (subGroup != null) {
                    resetGroup(subGroup);
                }
            }
        }
    }

    /**
     * Both path lookups give null when the path leads to no param.
     */
    public String getEffectiveValueAt(ParamGroup group, String path)
    {
        String value = null;

        BaseSimpleParam param = findParam(group, path);
        if (param != null) {
            value = param.getEffectiveValue();
        }
        return value;
    }    

    public String getCurrentValueAt(ParamGroup group, String path)
    {
        String value = null;

        BaseSimpleParam param = findParam(group, path);
        if (param != null) {
            value = param.getCurrentValue();
        }
        return value;
    }    

    // path is a "/"-separated list of param keys
    public BaseSimpleParam findParam(ParamGroup group, String path)
    {
        BaseSimpleParam result = null;

        Enumeration enum3 = group.elements();
        // The scan stops at the first hit, whether found at this level or in a nested list.
        while (enum3.hasMoreElements() && result == null) {
            BaseSimpleParam param = (BaseSimpleParam) enum3.nextElement();
            String name = param.getObjectKey();
            if (name.equals(path)) {
                result = param;
            }
            else if (path.indexOf(name + "/") == 0) {

                // A key that is a leading segment, such as "a" in "a/b/c", is stripped with its
                // slash and the child list is searched for "b/c"; a param of any other type at
                // that point is skipped and the scan goes on.
                String subPath = path.substring(name.length() + 1);

                if (param instanceof CompositeParam) {
                    CompositeParam cParam = (CompositeParam) param;
                    result = findParam(cParam.getValueList(), subPath);
                }
                else if (param instanceof ListParam) {
                    ListParam lParam = (ListParam) param;
                    result = findParam(lParam.getValueList(), subPath);
                }
            }
        }
        return result;
    }

    /**
     * Resolves the path from this group; gives false and changes nothing when no param is found.
     */
    public boolean setCurrentValue(String path, String value)
    {
        boolean worked = false;

        BaseSimpleParam param = findParam(this, path);
        if (param != null) {
            param.setCurrentValue(value);
            worked = true;
        }
        return worked;
    }
}
