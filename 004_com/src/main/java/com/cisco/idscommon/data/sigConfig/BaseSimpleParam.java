/*
 * Holds one named configuration parameter with its display text, protected and required flags, and
 * three candidate values: typedef, default and current. getEffectiveValue picks the first non-null
 * of current, default and typedef. ParamGroup finds params through getObjectKey and updates them
 * through the setters. Subclasses in this package add list, rule and table contents on top of
 * these fields.
 */
package com.cisco.idscommon.data.sigConfig;

import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.data.base.IDSObject;

public class BaseSimpleParam
    extends IDSObject
{
    protected String xmlName = null;
    protected String guiName = null;
    protected String labelTip = null;
    protected boolean protectedFlag = false;
    protected boolean requiredFlag = false;
    protected String controlTip = null;
    protected String typedefValue = null;
    protected String defaultValue = null;
    protected String currentValue = null;

    public BaseSimpleParam(String xmlName,
        String guiName, String labelTip, boolean protectedFlag,
        boolean requiredFlag, String controlTip,
        String typedefValue, String defaultValue, String currentValue)
    {
        // The xml name becomes the object key that ParamGroup matches with equals, so it must be
        // non-null.
        if (xmlName == null) {
            throw new IllegalArgumentException();
        }

        this.xmlName = xmlName;
        this.guiName = guiName;
        this.labelTip = labelTip;
        this.protectedFlag = protectedFlag;
        this.requiredFlag = requiredFlag;
        this.controlTip = controlTip;
        this.typedefValue = typedefValue;
        this.defaultValue = defaultValue;
        this.currentValue = currentValue;
    }

    public String getXmlName() {
        return xmlName;
    }

    public String getGuiName() {
        return guiName;
    }

    public String getLabelTip() {
        return labelTip;
    }

    public String getControlTip()
    {
        return controlTip;
    }

    public boolean isProtected() {
        return protectedFlag;
    }

    public boolean isRequired() {
        return requiredFlag;
    }

    public String getTypedefValue() {
        return typedefValue;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getCurrentValue() {
        return currentValue;
    }

    public void setProtected(boolean flag) {
        protectedFlag = flag;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    /**
     * Current wins over default, and default over typedef; for example current null, default "10"
     * and typedef "5" give "10", while all three null give null.
     */
    public String getEffectiveValue()
    {
        if (currentValue != null) {
            return currentValue;
        }
        if (defaultValue != null) {
            return defaultValue;
        }    
        if (typedefValue != null) {
            return typedefValue;
        }
        return null;
    }

    public String getObjectKey() {
        return xmlName;
    }

    /**
     * Only default and current values take part, each pair compared with
     * InputValidator.objectsEqual, so params with different xml names, labels or flags are equal
     * when those two values match.
     */
    public boolean equals(Object obj)
    {
        if (obj != null && obj instanceof BaseSimpleParam) {

            BaseSimpleParam other = (BaseSimpleParam) obj;

            return InputValidator.objectsEqual(defaultValue, other.defaultValue) &&
                InputValidator.objectsEqual(currentValue, other.currentValue);
        }
        return false;
    }

    public Object clone()
    {
        BaseSimpleParam newObj = (BaseSimpleParam) super.clone();

        return newObj;
    }

    /**
     * Both generate methods do nothing at this level.
     */
    public void generateDelete()
    {
    }
        
    public void generateDelta(IDSObject base) 
    {
    }
        
    /**
     * Starts from the parent of obj, not obj itself, and recurses up the getParent2 chain until it
     * meets a ConfigEntry, which it returns.
     */
    public ConfigEntry getSigConfigOwner(IDSObject obj)
    {
        IDSObject parent = (IDSObject) obj.getParent2();
        if (parent instanceof ConfigEntry) {
            return (ConfigEntry) parent;
        }
        else {
            return getSigConfigOwner(parent);
        }
    }
}
