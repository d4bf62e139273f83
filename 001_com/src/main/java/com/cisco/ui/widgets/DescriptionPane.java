package com.cisco.ui.widgets;

/**
 * The description shown at the top of a page, above its controls: a label that word wraps its
 * text (see WrappingLabel).
 */
public class DescriptionPane extends WrappingLabel {

    public DescriptionPane() {
        super();
    }
}
