/*
 * Holds the FIPS on/off flag as a configuration object. The setter marks the object modified only
 * when the value really changes. generateDelta compares the flag with a previous copy and adds the
 * "fips enable" flag command to the list, while deletion adds no commands.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class FipsSettingsItem extends ConfigObject{

    public FipsSettingsItem(ConfigObject parent)
    {
        super(parent);
    }


    private boolean fipsEnabled = false;

    public boolean isFipsEnabled()
    {
        return fipsEnabled;
    }

    public void setFipsEnabled(boolean fipsEnabled)
    {
        if (this.fipsEnabled != fipsEnabled)
        {
            this.fipsEnabled = fipsEnabled;

            setModified();
        }
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> commands)
    {
    }

    @Override
    public void generateDelta(ConfigObject before,
                                      Vector<ConfigSetting> commands)
    {
        // A before of any other type is rejected. A null before is treated as FIPS off, so an
        // enabled new item yields a delta from off to on.
        if(before != null && !(before instanceof FipsSettingsItem))
        {
            throw new IllegalArgumentException();
        }

        setResponseParser(ResponseParser.DEFAULT);

        addFlagDelta(commands, before != null && ((FipsSettingsItem) before).fipsEnabled,
                                        fipsEnabled, "fips enable");
    }

}
