/*
 * Abstract base for license records read and written as JSON. Jackson maps the "details" and "key"
 * properties, and the key is also returned as the object's REST key. In this class, delta and
 * delete generation are empty overrides, so they add nothing to the ConfigSetting list. Subclasses
 * must supply verify, which checks an ErrorResponse for a given uuid and may throw
 * ResourceException2.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.LicenseInfo;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Vector;

public abstract class LicenseEntry extends ConfigObject {
    @JsonProperty("details")
    protected ArrayList<LicenseInfo.LicenseFeature> details;
    @JsonProperty("key")
    protected String key;

    public LicenseEntry()
    {
    }

    @JsonProperty("details")
    public ArrayList<LicenseInfo.LicenseFeature> getDetails()
    {
        return details;
    }

    @JsonProperty("details")
    private void setDetails(ArrayList<LicenseInfo.LicenseFeature> details) 
    {
    }

    public String getKey()
    {
        return key;
    }
    
    /**
     * REST lookups use the same key that Jackson reads from "key", so this is null until that
     * property has been set.
     */
    @Override
    public String getDMObjectKeyForRestApi()
    {
        return key;
    }
    
    @Override
    public String getKindForCollectionEntry()
    {
        return "License";
    }

    @Override
    public void generateDelta(ConfigObject other, Vector<ConfigSetting> ccList) {
        
    }

    public abstract boolean verify(ErrorResponse response, String uuid) throws ResourceException2;

    @Override
    public void generateDelete(Vector<ConfigSetting> ccList) {
        
    }

}
