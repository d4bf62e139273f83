package com.cisco.common.swing.components;

import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.Icon;

/**
 * A label whose text wraps to its width: a WrappingLabel under the name the screens use.
 */
public class WrappedLabel extends WrappingLabel {

    public WrappedLabel() {
        super();
    }

    public WrappedLabel(String text) {
        super(text);
    }

    public WrappedLabel(String text, Icon icon) {
        super(text, icon);
    }

    public String getDefaultText() {
        return getRawText();
    }

    public String getLabelText() {
        return getRawText();
    }

    public String getMessageText() {
        return getRawText();
    }

    public String getWrappedText() {
        return getRawText();
    }
}
