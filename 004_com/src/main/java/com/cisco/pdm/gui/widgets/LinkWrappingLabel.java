/*
 * Adds no behaviour: both constructors forward to the matching DMCommonLinkWrappingLabel
 * constructors.
 */
package com.cisco.pdm.gui.widgets;

import com.cisco.dmcommon.gui.widgets.DMCommonLinkWrappingLabel;

/**
 * extend DMCommonLinkWrappingLabel
 * 
 */
public class LinkWrappingLabel extends DMCommonLinkWrappingLabel {

    public LinkWrappingLabel() {
        super();
    }

    /**
     * The text is handed unchanged to the superclass.
     */
    public LinkWrappingLabel(String text) {
        super(text);
    }
}
