/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.axis.TickCalculator (commercial, not served by
 * any registry): places the ticks of an axis over its range.
 */
package com.jidesoft.chart.axis;

import com.jidesoft.range.Range;

public interface TickCalculator {
	Tick[] calculateTicks(Range<?> range);
}
