/*
 * Empty subclass that names TextOrLabelPanel in this package.
 */
package com.cisco.pdm.gui.widgets;

import com.cisco.dmcommon.gui.widgets.TextOrLabelPanel;

public class StyledWidget extends TextOrLabelPanel {}
