/*
 * Sets up an empty seven-column table for type 4 OSPF link state advertisements, giving each
 * column a heading, justification and width, and makes four applyRowAction calls; loading rows
 * happens elsewhere.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.TablePanel;

/**
 * Browse OSPF link state advertisements (LSAs) of type 4.
 */

public final class OspfType4LsaPanel extends TablePanel {
    public OspfType4LsaPanel() {
        super ("OSPF LSA - Type 4", "Each row represents one type 4 link state advertisement (LSA).  The table displays the IP address of the AS boundary router.");

        // The three arrays line up by index, so for example "Age" is right-justified with width
        // 32.
        setTableData (
            new String[] {
                "Process", "Area", "Router ID", "Advertiser",
                "Age", "Sequence #", "Checksum"
            },
            new String[] {
                "Right", "Left", "Left", "Left", "Right", "Right", "Right"
            },
            new String[] {
                "65", "86", "100", "100", "32", "86", "75"
            });

        applyRowAction (0, 0);
        applyRowAction (2, 1);
        applyRowAction (3, 1);
        applyRowAction (4, 0);
    }
}
