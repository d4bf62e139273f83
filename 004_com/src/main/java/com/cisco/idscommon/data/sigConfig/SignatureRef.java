/*
 * Reference to a signature by name, with a flag that is fixed at construction and records whether
 * the signature was found. The name is also the object key.
 */
package com.cisco.idscommon.data.sigConfig;

import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.data.base.IDSObject;

public class SignatureRef extends IDSObject
{

    public SignatureRef(String name, boolean exists)
    {
        // Overwritten by the parameter two lines below.
        this.exists = false;
        signatureName = name;
        this.exists = exists;
    }

    public String getSignatureName()
    {
        return signatureName;
    }

    public boolean isExists()
    {
        return exists;
    }

    public String getObjectKey()
    {
        return signatureName;
    }

    public void generateDelta(IDSObject object)
    {
    }

    public void generateDelete()
    {
    }

    /**
     * Requires super.equals to pass, then the same exists flag, then names equal under
     * InputValidator.objectsEqual, which lets two null names count as equal.
     */
    public boolean equals(Object obj)
    {
        if(obj == null || !(obj instanceof SignatureRef))
        {
            return false;
        }
        if(!super.equals(obj))
        {
            return false;
        }
        SignatureRef other = (SignatureRef)obj;
        if(exists != other.exists)
        {
            return false;
        }
        if(!InputValidator.objectsEqual((Object)signatureName, (Object)other.signatureName))
        {
            return false;
        } else
        {
            return true;
        }
    }

    private boolean exists;
    private String signatureName;
}
