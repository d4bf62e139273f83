package com.cisco.pdm.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class MonitorPanelsTest {

	@Test
	public void btfStatisticsHeaderShowsDescription() {
		BtfStatisticsPanel panel = new BtfStatisticsPanel();
		assertEquals(1, panel.headerPanel.getComponentCount());
		assertSame(panel.descriptionLabel, panel.headerPanel.getComponent(0));
	}

	@Test
	public void asbrSummaryRowPaintedAfterRefreshEmptiedTheList() {
		// the table still holds a row of the earlier refresh while the new one has none yet
		AsbrSummaryPanel panel = new AsbrSummaryPanel();
		assertEquals("", panel.model.getValueAt(0, 0));
	}
}
