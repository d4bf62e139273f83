package com.cisco.common.swing.components;

import com.cisco.ui.widgets.HyperlinkLabel;

/**
 * A wrapping text with links (web addresses, or paths to pages of the program) that open when
 * clicked: a HyperlinkLabel under the name the screens use.
 */
public class LinkLabel extends HyperlinkLabel {

    public LinkLabel() {
        super();
    }

    public LinkLabel(String text) {
        super(text);
    }
}
