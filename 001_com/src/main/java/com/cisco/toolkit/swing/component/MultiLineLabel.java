package com.cisco.toolkit.swing.component;

import com.cisco.ui.widgets.WrappingLabel;

/**
 * A label whose text wraps over several lines: a WrappingLabel under the name some screens use.
 */
public class MultiLineLabel extends WrappingLabel {

    public MultiLineLabel() {
        super();
    }

    public MultiLineLabel(String text) {
        super(text);
    }
}
