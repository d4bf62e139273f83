/*
 * Shows the IPv6 neighbor cache page and adds a DbFailure button labeled to clear dynamic neighbor
 * entries. The button is exposed through a package-level getter.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.db.DbFailure;
import com.cisco.ui.help.TablePage;

public final class Ipv6NeighborCachePanel extends TablePage {
    private final DbFailure clearButton;

    public Ipv6NeighborCachePanel() {
        super("IPv6 Neighbor Discovery Cache", "Each row represents one IPv6 neighbor discovery cache entry.");
        clearButton = new DbFailure("Clear Dynamic Neighbor Entries");
        clearButton.setSize(clearButton.getPreferredSize());
        // The right edge is pinned at x 577 whatever the label width. For example, a 200-pixel
        // button is placed at x 377, y 417.
        clearButton.setLocation(577 - clearButton.getBounds().width, 417);
        add(clearButton);

    }

    DbFailure getClearButton() {
        return clearButton;
    }
}
