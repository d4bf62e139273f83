/*
 * A confirm-dialog subclass owned by a Frame, whose single constructor is private.
 */
package com.cisco.pdm.ui.db;

import java.awt.Frame;

public class FrameDialog extends com.cisco.ui.widgets.ConfirmDialog{

    private FrameDialog(Frame parent) {
        super(parent);
    }

}
