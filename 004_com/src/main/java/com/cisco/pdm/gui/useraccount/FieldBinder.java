package com.cisco.pdm.gui.useraccount;

import com.cisco.pdm.pdmdata.config.UserAccount.UserAttributes;

/**
 * One form section; validate returns an error message, or null when the fields are acceptable.
 */
interface FieldBinder {
    void load(UserAttributes ua);
    void save(UserAttributes ua);
    String validate(UserAttributes ua);
}
