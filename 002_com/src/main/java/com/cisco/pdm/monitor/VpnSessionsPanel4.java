/*
 * Builds the VPN sessions monitor. A summary table with a license warning sits on top. Unless the
 * panel is shown from the cluster view, it also gets a filter row, a card stack of per-type
 * session tables with Details, Logout and Ping beside it, a sort hint, a logout-by row and a
 * footer button bar. Each card is a scroll pane keyed by its tab title. Which cards exist depends
 * on multi-context mode and on device features read once in the constructor. getPrivilegeLevel
 * supplies the level that decides whether the warning is shown.
 */
package com.cisco.pdm.monitor;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.common.ui.monitor.MonitorPanel;
import com.cisco.common.swing.components.LinkLabel;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

public class VpnSessionsPanel4 extends MonitorPanel {
	/**
	 * The tab titles are also the CardLayout card names in tabCards, so showing a card takes the
	 * exact string.
	 */
	public static final String sessionsTabTitle = "Sessions";
	public static final String ikev1TabTitle = "IPsec(IKE v1) Remote Access";
	public static final String ikev2TabTitle = "IPsec(IKE v2) Remote Access";
	public static final String siteToSiteTabTitle = "IPsec Site-to-Site";
	public static final String clientlessTabTitle = "Clientless SSL VPN";
	public static final String anyConnectTabTitle = "AnyConnect Client";
	public static final String allRemoteAccessTabTitle = "All Remote Access";
	public static final String ospfv3TabTitle = "OSPFv3 IPsec";
	public static final String emailProxyTabTitle = "E-mail Proxy";

	public ListTable sessionsTable = new ListTable();
	public JScrollPane sessionsScroll = new JScrollPane(sessionsTable);
	JPanel filterPanel = new JPanel();
	JComboBox filterByCombo = new JComboBox();
	JButton filterButton = new JButton("Filter");
	JComboBox filterValueCombo;
	JComboBox filterOptionCombo;
	BoundedTextField filterByValueField;
	private JPanel contentPanel;
	JPanel tabCards;
	ListTable siteToSiteTable;
	private JScrollPane siteToSiteScroll;
	ListTable ikev1Table;
	private JScrollPane ikev1Scroll;
	ListTable ikev2Table;
	private JScrollPane ikev2Scroll;
	ListTable clientlessTable;
	private JScrollPane clientlessScroll;
	ListTable anyConnectTable;
	private JScrollPane anyConnectScroll;
	ListTable allRemoteAccessTable;
	private JScrollPane allRemoteAccessScroll;
	ListTable ospfv3Table;
	private JScrollPane ospfv3Scroll;
	ListTable emailProxyTable;
	private JScrollPane emailProxyScroll;
	JPanel actionPanel;
	JButton logoutButton;
	JButton pingButton;
	JButton detailsButton;
	/**
	 * Embedded as an anchor inside warningText below.
	 */
	final String securityContextLink = "<a href='System!Configuration!Context Management!Security Contexts'>Security Context Management</a>";
	final String warningText = "<b><font color=red>WARNING:</font></b> There is no site-to-site VPN license allocated to this context. Please go to " + securityContextLink + " to allocate VPN license to this context.\n\n";
	LinkLabel warningLabel;
	JComboBox logoutFilterCombo;
	JComboBox logoutValueCombo;
	BoundedTextField logoutByValueField;
	JButton logoutSessionsButton;
	JPanel logoutPanel;
	JPanel footerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
	WrappedLabel sortHintLabel = new WrappedLabel();

	public VpnSessionsPanel4(boolean viewFromCluster) {
		// Each combo and text field overrides getPreferredSize to fix only the width (190 here,
		// 120 or 150 below) and keeps the computed height. This gives the FlowLayout rows stable
		// widths whatever the content.
		filterValueCombo = new JComboBox() {
			@Override
			public Dimension getPreferredSize() {
				Dimension d = super.getPreferredSize();
				d.width = 190;
				return d;
			}
		};

		filterOptionCombo = new JComboBox() {
			@Override
			public Dimension getPreferredSize() {
				Dimension d = super.getPreferredSize();
				d.width = 120;
				return d;
			}
		};
		filterByValueField = new BoundedTextField(
				"", "Filter By value") {
			@Override
			public Dimension getPreferredSize() {
				Dimension d = super.getPreferredSize();
				d.width = 120;
				return d;
			}
		};

		contentPanel = new JPanel(new GridBagLayout());
		tabCards = new JPanel();

		siteToSiteTable = new ListTable();
		siteToSiteScroll = new JScrollPane(siteToSiteTable);

		ikev1Table = new ListTable();
		ikev1Scroll = new JScrollPane(ikev1Table);

		ikev2Table = new ListTable();
		ikev2Scroll = new JScrollPane(ikev2Table);
		
		clientlessTable = new ListTable();
		clientlessScroll = new JScrollPane(clientlessTable);

		anyConnectTable = new ListTable();
		anyConnectScroll = new JScrollPane(anyConnectTable);
		
		allRemoteAccessTable = new ListTable();
		allRemoteAccessScroll = new JScrollPane(allRemoteAccessTable);
		
		ospfv3Table = new ListTable();
		ospfv3Scroll = new JScrollPane(ospfv3Table);
		
		emailProxyTable = new ListTable();
		emailProxyScroll = new JScrollPane (emailProxyTable);
		
		actionPanel = new JPanel();
		logoutButton = new JButton();
		pingButton = new JButton();
		detailsButton = new JButton();
		warningLabel = new LinkLabel(warningText);
		logoutFilterCombo = new JComboBox() {
			@Override
			public Dimension getPreferredSize() {
				Dimension d = super.getPreferredSize();
				d.width = 150;
				return d;
			}
		};

		logoutValueCombo = new JComboBox() {
			@Override
			public Dimension getPreferredSize() {
				Dimension d = super.getPreferredSize();
				d.width = 120;
				return d;
			}
		};
		logoutByValueField = new BoundedTextField("",
				"Logout By value") {
			@Override
			public Dimension getPreferredSize() {
				Dimension d = super.getPreferredSize();
				d.width = 120;
				return d;
			}
		};
		logoutSessionsButton = new JButton("Logout Sessions");
		logoutPanel = new JPanel();

		Firewall device = AsdmMainWindow.getFirePowerDevice();
		// standbyMode holds isMultiContext(). It and the feature flags are read only here, so the
		// set of cards never changes after construction.
		boolean standbyMode = device.isMultiContext();
		
		setLayout(new BorderLayout(12, 12));
		setPreferredSize(new Dimension(810, 330));

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(warningLabel, BorderLayout.NORTH);
		panel.add(sessionsScroll, BorderLayout.CENTER);
		// This north panel is all a cluster-view instance gets, because the constructor returns
		// right after it.
		add(panel, BorderLayout.NORTH);
		
		// The warning is shown only outside the cluster view and at privilege level 0. An
		// exception in getPrivilegeLevel gives -1 and keeps it hidden.
		warningLabel.setVisible(!viewFromCluster && getPrivilegeLevel() == 0);
		// Returning here skips the sort modes, the filter, card, action and logout panels, and the
		// footer. Those fields still exist but are never added.
		if (viewFromCluster) {
			return;
		}
		
		// All eight session tables get the same sort mode.
		siteToSiteTable.setSortMode(5);
		ikev1Table.setSortMode(5);
		ikev2Table.setSortMode(5);
		clientlessTable.setSortMode(5);
		anyConnectTable.setSortMode(5);
		allRemoteAccessTable.setSortMode(5);
		ospfv3Table.setSortMode(5);
		emailProxyTable.setSortMode(5);
		filterPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 7));
		{
			// Both combos are read-only selectors. filterOptionCombo keeps JComboBox's default,
			// which is also non-editable.
			filterValueCombo.setEditable(false);
			filterByCombo.setEditable(false);
		}

		filterPanel.add(new JLabel("Filter By:"));
		filterPanel.add(filterByCombo);
		filterPanel.add(filterValueCombo);
		filterPanel.add(filterOptionCombo);
		filterPanel.add(filterByValueField);
		filterPanel.add(filterButton);
		{
			// contentPanel rows are: 0, the filter row across both columns; 1, the card stack in
			// column 0 with the action buttons in column 1; 2, the sort hint; 3, the logout row.
			GridBagConstraints __gridBagConstraints = new GridBagConstraints(
					0, 0, 2, 1, 1.0d, 1.0d, GridBagConstraints.SOUTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
			contentPanel.add(filterPanel, __gridBagConstraints);
		}
		logoutPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 7));
		logoutPanel.add(new JLabel("Logout By:"));
		logoutPanel.add(logoutFilterCombo);
		logoutPanel.add(logoutValueCombo);
		logoutPanel.add(logoutByValueField);
		logoutPanel.add(logoutSessionsButton);

		sortHintLabel.setText("To sort VPN sessions, right-click on the above table "
						+ "and select Table Sort Order from popup menu.");
		{
			GridBagConstraints __gridBagConstraints = new GridBagConstraints(
					0, 2, 2, 1, 1.0d, 0.5d, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0);
			contentPanel.add(sortHintLabel, __gridBagConstraints);
		}
		{
			GridBagConstraints __gridBagConstraints = new GridBagConstraints(
					0, 3, 2, 1, 1.0d, 1.0d, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
			contentPanel.add(logoutPanel, __gridBagConstraints);
		}
		{
			{
				// CardLayout shows one table at a time. Until another card is selected, the first
				// card added, site-to-site, is the one visible.
				tabCards.setLayout(new CardLayout(0, 0));
				// Row 1 has weighty 100 against 1, 0.5 and 1 for rows 0, 2 and 3. Out of 102.5
				// units, about 98 percent of the spare height goes to the card stack.
				GridBagConstraints __gridBagConstraints = new GridBagConstraints(
						0, 1, 1, 1, 1.0d, 100.0d, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
						0, 0);
				contentPanel.add(tabCards, __gridBagConstraints);
			}
			tabCards.add(siteToSiteTabTitle, siteToSiteScroll);
			// The IKE v1 and clientless cards are added only when standbyMode is false.
			if (!standbyMode) {
				tabCards.add(ikev1TabTitle, ikev1Scroll);
			}
			// This reduces to feature 269 and (not standbyMode or feature 412). For example, in
			// multi-context mode without feature 412 there is no IKE v2 card.
			if(device.isFeatureEnabled(269) && (!standbyMode || 
					(standbyMode && device.isFeatureEnabled(412)))) {
				tabCards.add(ikev2TabTitle, ikev2Scroll);
			}
			if(!standbyMode) {
				tabCards.add(clientlessTabTitle, clientlessScroll);
			}
			tabCards.add(anyConnectTabTitle, anyConnectScroll);
			tabCards.add(allRemoteAccessTabTitle, allRemoteAccessScroll);
			tabCards.add(ospfv3TabTitle, ospfv3Scroll);
			// The e-mail proxy card is added only when neither feature 322 nor 379 is enabled.
			if (!device.isFeatureEnabled(322) && !device
					.isFeatureEnabled(379)) {
				tabCards.add(emailProxyTabTitle, emailProxyScroll);
			}

		}
		{
			// Three rows, one per button, 10 pixels apart. The order of the adds below puts
			// Details, Logout and Ping from top to bottom.
			actionPanel.setLayout(new GridLayout(3, 1, 5, 10));
			// Weightx 0 keeps the button column at its preferred width so the card stack takes all
			// spare width, and the 12-pixel left inset separates the two.
			GridBagConstraints __gridBagConstraints = new GridBagConstraints(
					1, 1, 1, 1, 0.0d, 100.0d, GridBagConstraints.NORTH,
					GridBagConstraints.HORIZONTAL, new Insets(0, 12, 6, 0), 0,
					0);
			contentPanel.add(actionPanel, __gridBagConstraints);
		}
		{
			detailsButton.setText("Details");
			actionPanel.add(detailsButton);
		}
		{
			logoutButton.setText("Logout");
			actionPanel.add(logoutButton);
		}
		{
			pingButton.setText("Ping");
			actionPanel.add(pingButton);
		}

		add(footerPanel, BorderLayout.SOUTH);
		add(contentPanel, BorderLayout.CENTER);
		// getButtonBar is inherited from MonitorPanel, and its bar sits centered in the footer.
		footerPanel.add(getButtonBar());
	}
	
	int getPrivilegeLevel() {
		try {
			return AsdmMainWindow.getFirePowerDevice().getConnection().getCredentials().getUser().getPrivilegeLevel();
		}
		catch (Exception e) {
			// Any exception along the device, connection, credentials and user chain, including a
			// null link, gives -1.
			return -1; // Unknown
		}
	}
}
