package com.cisco.pdm.syslog.viewer;

import com.cisco.table.renderer.ValueCellRenderer;

/** A table cell renderer with trailing horizontal alignment. */

public class TrailingLabel extends ValueCellRenderer {
    public TrailingLabel() {
        super();
        // 11 is SwingConstants.TRAILING, so cell text aligns to the end edge for the component
        // orientation.
        setHorizontalAlignment(11);
    }
}
