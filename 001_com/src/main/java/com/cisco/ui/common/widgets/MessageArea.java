package com.cisco.ui.common.widgets;

import com.cisco.ui.widgets.WrappingLabel;

/**
 * A read-only wrapping description text: a WrappingLabel under the name some screens use.
 */
public class MessageArea extends WrappingLabel {

    public MessageArea() {
        super();
    }

    public MessageArea(String text) {
        super(text);
    }
}
