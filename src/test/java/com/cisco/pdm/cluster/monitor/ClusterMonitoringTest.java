package com.cisco.pdm.cluster.monitor;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

import com.cisco.pdm.PdmStandLauncher;
import com.cisco.pdm.cluster.graph.ClusterControlLinkStats;
import com.cisco.pdm.cluster.graph.ClusterMemberCpu;
import com.cisco.pdm.cluster.graph.ClusterMemberLoadBalancing;
import com.cisco.pdm.cluster.graph.ClusterMemberMemory;
import com.cisco.pdm.cluster.graph.ClusterMemberPerfmon;
import com.cisco.pdm.cluster.graph.ClusterMemberThroughput;
import com.cisco.pdm.cluster.graph.GraphableClusterMember;
import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.ui.MainFrameController;

/**
 * Monitoring > ASA Cluster: a member graph built for two members keeps one series per member when
 * another monitor of its kind is built for one member (the member count was shared by every
 * monitor of a kind), and the members table lists five members once each, in six rows, when the
 * members are loaded twice (rows piled up and the row count was cut back to three).
 */
public class ClusterMonitoringTest {

	private static final Vector<String> TWO = new Vector<String>(Arrays.asList("unit-a", "unit-b"));
	private static final Vector<String> ONE = new Vector<String>(Arrays.asList("unit-a"));

	@Test
	public void eachMemberGraphKeepsItsOwnMemberCount() {
		assertSeries(new ClusterMemberPerfmon(TWO, null), new ClusterMemberPerfmon(ONE, null));
		assertSeries(new ClusterMemberThroughput(TWO, null), new ClusterMemberThroughput(ONE, null));
		assertSeries(new ClusterMemberLoadBalancing(TWO, null), new ClusterMemberLoadBalancing(ONE, null));
		assertSeries(new ClusterControlLinkStats(TWO, null), new ClusterControlLinkStats(ONE, null));
	}

	private static void assertSeries(HistoryMonitor twoMembers, HistoryMonitor oneMember) {
		for (Object line : twoMembers.getGroups())
			assertEquals(twoMembers.getClass().getSimpleName(), 2, ((GraphData) line).getSeriesCount());
	}

	@Test
	public void membersTableListsEachMemberOnceInSixRows() throws Exception {
		PdmStandLauncher.main(new String[] { "demo/9.1/Single_Routed" });
		for (int i = 0; i < 600 && (MainFrameController.currentDevice() == null || MainFrameController.getInstance().configBusy); i++)
			Thread.sleep(100);
		String[] shown = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			HashMap<String, GraphableClusterMember> info = new LinkedHashMap<String, GraphableClusterMember>();
			for (String name : Arrays.asList("u1", "u2", "u3", "u4", "u5"))
				info.put(name, new GraphableClusterMember(name, MainFrameController.getInstance2()));
			HashMap<String, ClusterMemberCpu> cpu = new HashMap<String, ClusterMemberCpu>();
			HashMap<String, ClusterMemberMemory> memory = new HashMap<String, ClusterMemberMemory>();
			ClusterMembersPanel table = new ClusterMembersPanel(info, cpu, memory, new HashMap<String, ClusterHardwarePanel>());
			for (int i = 0; i < 2; i++)
				table.updateMembers(MainFrameController.currentDevice(), info, cpu, memory);
			shown[0] = table.getTableModel().getRowCount() + " members in " + table.membersTable.getVisibleRows() + " rows";
		});
		assertEquals("5 members in 6 rows", shown[0]);
	}
}
