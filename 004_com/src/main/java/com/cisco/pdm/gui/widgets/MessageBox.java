/*
 * DialogButton under this package's name; both constructors pass through to the superclass.
 */
package com.cisco.pdm.gui.widgets;

import com.cisco.dmcommon.gui.widgets.DialogButton;

public class MessageBox
    extends DialogButton
{
    public MessageBox(String tooltip) {
        super(tooltip);
    }

    public MessageBox() {
    }
}
