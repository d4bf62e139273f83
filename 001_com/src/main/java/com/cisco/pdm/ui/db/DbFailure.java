/*
 * An EnterKeyButton subclass whose two constructors only pass the optional text on.
 */
package com.cisco.pdm.ui.db;

import com.cisco.ui.widgets.EnterKeyButton;

public class DbFailure extends EnterKeyButton {


    public DbFailure() {
    }

    public DbFailure(String text) {
        super(text);
    }
}
