/*
 * Contract for loading, saving and checking dialog fields against Attributes2 values.
 */
package com.cisco.pdm.gui.useraccount;

import com.cisco.pdm.pdmdata.config.LocalUser.Attributes2;

interface FieldBinder {
    void load(Attributes2 ua);
    void save(Attributes2 ua);
    String validate(Attributes2 ua);
}
