package com.cisco.pdm.ui;

import com.cisco.gui.dialogs.DialogPanel;

/**
 * Dialog panel with no content of its own.
 */
public class EmptyDialogPanel extends DialogPanel {
	
}
