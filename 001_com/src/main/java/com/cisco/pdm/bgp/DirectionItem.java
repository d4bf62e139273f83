/*
 * Maps the model's distribute-list directions to combo items and back. getDirection gives the
 * model value for a chosen item, and fromDirection finds the item for a stored value through a
 * table built once when the enum loads.
 */
package com.cisco.pdm.bgp;

import com.cisco.pdm.pdmdata.bgp.DistributeListEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * Pairs each DistributeListEntry.Direction with a display label. toString returns the label, so
 * the direction combo shows "Inbound" or "Outbound".
 */
enum DirectionItem
{
    IN(DistributeListEntry.Direction.IN, "Inbound"),
    OUT(DistributeListEntry.Direction.OUT, "Outbound");

    private final String label;
    private final DistributeListEntry.Direction direction;
    private static final Map<DistributeListEntry.Direction, DirectionItem> byDirection =
            new HashMap<DistributeListEntry.Direction, DirectionItem>();
    static {
        // Filled in a static block because enum constructors cannot touch the enum's static
        // fields; fromDirection returns null for any direction missing here, including null.
        for (DirectionItem item : values())
            byDirection.put(item.direction, item);
    }

    DirectionItem(DistributeListEntry.Direction direction, String label)
    {
        this.label = label;
        this.direction = direction;
    }

    public DistributeListEntry.Direction getDirection()
    {
        return direction;
    }

    @Override
    public String toString()
    {
        return label;
    }

    public static DirectionItem fromDirection(DistributeListEntry.Direction direction)
    {
        return byDirection.get(direction);
    }
}
