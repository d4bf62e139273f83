package com.cisco.pdm.ui;

import com.cisco.timezone.TimeZoneTable;

/**
 * Adds nothing to TimeZoneTable and behaves exactly like it.
 */
public class PlaceholderPanel extends TimeZoneTable {
}
