package com.cisco.common.swing.components;

import com.cisco.ui.widgets.StatusDialog;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * A dialog shown while the program waits for the device: a StatusDialog (message and busy bar)
 * under the name some screens use.
 */
public class WaitDialog extends StatusDialog {

    public WaitDialog(Frame owner) {
        super(owner);
    }

    public WaitDialog(Dialog owner) {
        super(owner);
    }
}
