/*
 * Exposes a range item for the IP logging limit on open log files. parse reads the "IpLogging"
 * typedef from the "analysisEngine" component's typedef registry and takes its
 * "max-open-iplog-files" entry. It then wraps the registry and that entry in a RangeItem, which
 * the getter returns.
 */
package com.cisco.idscommon.data.interfaces;

import com.cisco.idscommon.config.ChoiceSetting;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.TypedefRegistry;
import com.cisco.idscommon.config.ValueEntry;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.signature.RangeItem;

/**
 * Configuration information for a sensor, 
 * related to IP logging settings
 */
public class IpLoggingConfig extends IDSObject {

    public static final String IP_LOGGING = "IpLogging";
    public static final String MAX_OPEN_IPLOG_FILES = "max-open-iplog-files";

    public static final String VIRTUAL_SENSOR_PREFIX = "virtual-sensor/";
    public static final String DESCRIPTION = "description";
    public static final String SIGNATURE_DEFINITION = "signature-definition";
    public static final String EVENT_ACTION_RULES = "event-action-rules";
    public static final String PHYSICAL_INTERFACE = "physical-interface";
    public static final String LOGICAL_INTERFACE = "logical-interface";

    
    private  RangeItem ipLoggingSettings;    
    
    public IpLoggingConfig(IDSObject root) {
        super(root);
    }

    public void parse() throws Exception {

        // Throws IllegalArgumentException when the root Sensor has no "analysisEngine" component.
        ConfigManager ime = 
            ((Sensor)getRoot()).getComponentIdconf(
            "analysisEngine");

        if(ime == null) {
            throw new IllegalArgumentException();
        }

        TypedefRegistry reg = ime.getTypedefDocument();            
        // The typedef is cast to ChoiceSetting, so a typedef of another type makes parse throw
        // ClassCastException.
        ValueEntry lossBound = ((ChoiceSetting)reg.getTypedef(IP_LOGGING)).getItem(MAX_OPEN_IPLOG_FILES);
        
        ipLoggingSettings = new RangeItem(reg , lossBound);
    }

    public RangeItem getIpLoggingSettings() {
        // Returns null until parse has run.
        return ipLoggingSettings;
    }

    public void generateDelete() {
    }

    public void generateDelta(IDSObject objFinal) {
    }

}
