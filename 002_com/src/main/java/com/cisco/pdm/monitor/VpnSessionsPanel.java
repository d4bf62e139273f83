/*
 * Builds the VPN sessions panel in a BorderLayout: the session table always sits at the top, and
 * when sessionsTableHeaderOnly is true the constructor stops there. Otherwise a GridBag main panel
 * holds the filter row, a card panel with the IPsec site-to-site table beside a column of Details,
 * Logout and Ping buttons, a sort hint and a logout row, with the base button bar centered at the
 * bottom. Several combo boxes and text fields override only the preferred width and keep their
 * natural height. getVpnLicenseCount reads the VPN license count and returns -1 on failure.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.components.LinkLabel;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.panels.BasePanel;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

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

public class VpnSessionsPanel extends BasePanel {
	public static final String SESSIONS_TITLE = "Sessions";
	public static final String IPSEC_SITE_TO_SITE_TITLE = "IPsec Site-to-Site";
	public ListTable sessionTable = new ListTable();
	public JScrollPane sessionScrollPane = new JScrollPane(sessionTable);

	JPanel filterPanel = new JPanel();
	JComboBox filterByCombo = new JComboBox();
	JButton filterButton = new JButton("Filter");
	/**
	 * The width is fixed at 190 px while the height still comes from the superclass.
	 */
	JComboBox filterValueCombo = new JComboBox() {
		@Override
		public Dimension getPreferredSize() {
			Dimension d = super.getPreferredSize();
			d.width = 190;
			return d;
		}
	};
	JComboBox filterTypeCombo = new JComboBox() {
		@Override
		public Dimension getPreferredSize() {
			Dimension d = super.getPreferredSize();
			d.width = 120;
			return d;
		}
	};

	BoundedTextField filterByValueField = new BoundedTextField("", "Filter By value") {
		@Override
		public Dimension getPreferredSize() {
			Dimension d = super.getPreferredSize();
			d.width = 120;
			return d;
		}
	};

	private JPanel mainPanel = new JPanel(new GridBagLayout());
	JPanel cardPanel = new JPanel();

	ListTable ipsecTable = new ListTable();
	private JScrollPane ipsecScrollPane = new JScrollPane(ipsecTable);

	JPanel actionButtonPanel = new JPanel();
	JButton logoutButton = new JButton();
	JButton pingButton = new JButton();
	JButton detailsButton = new JButton();

	final String securityContextLinkText = "<a href='System!Configuration!Context Management!Security Contexts'>Security Context Management</a>";
	final String licenseWarningText = "<b><font color=red>WARNNING:</font></b> There is no site-to-site VPN license allocated to this context. Please go to "
			+ securityContextLinkText + " to allocate VPN license to this context.\n\n";

	LinkLabel licenseWarningLabel = new LinkLabel(licenseWarningText);

	JComboBox logoutByCombo = new JComboBox() {

		@Override
		public Dimension getPreferredSize() {
			Dimension d = super.getPreferredSize();
			d.width = 150;
			return d;
		}
	};
	JComboBox logoutTypeCombo = new JComboBox() {

		@Override
		public Dimension getPreferredSize() {
			Dimension d = super.getPreferredSize();
			d.width = 120;
			return d;
		}
	};

	BoundedTextField logoutByValueField = new BoundedTextField("", "Logout By value") {
		@Override
		public Dimension getPreferredSize() {
			Dimension d = super.getPreferredSize();
			d.width = 120;
			return d;
		}
	};

	JButton logoutSessionsButton = new JButton("Logout Sessions");

	JPanel logoutPanel = new JPanel();
	JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));

	WrappedLabel sortHintLabel = new WrappedLabel();

	public VpnSessionsPanel(boolean sessionsTableHeaderOnly) {
		AsdmMainWindow.getFirePowerDevice().getDeviceConfig();

		setLayout(new BorderLayout(12, 12));
		setPreferredSize(new Dimension(810, 330));

		JPanel headerPanel = new JPanel(new BorderLayout());
		// In header-only mode this scroll pane is the panel's only content.
		headerPanel.add(sessionScrollPane, BorderLayout.CENTER);
		this.add(headerPanel, BorderLayout.NORTH);

		// Returning here leaves the filter, logout and action widgets constructed but not added.
		if (sessionsTableHeaderOnly)
			return;

		ipsecTable.setVisibleRowCount(5);

		filterPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 7));
		filterValueCombo.setEditable(false);
		filterByCombo.setEditable(false);

		filterPanel.add(new JLabel("Filter By:"));
		filterPanel.add(filterByCombo);
		filterPanel.add(filterValueCombo);
		filterPanel.add(filterTypeCombo);
		filterPanel.add(filterByValueField);
		filterPanel.add(filterButton);

		// Grid row 0, spanning both columns.
		mainPanel.add(filterPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.SOUTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		logoutPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 7));
		logoutPanel.add(new JLabel("Logout By:"));
		logoutPanel.add(logoutByCombo);
		logoutPanel.add(logoutTypeCombo);
		logoutPanel.add(logoutByValueField);
		logoutPanel.add(logoutSessionsButton);
		sortHintLabel
				.setText("To sort VPN sessions, right-click on the above table and select Table Sort Order from popup menu.");

		// Rows are added out of order: the hint at row 2 and the logout row at 3 come before the
		// card panel at row 1, since gridy, not call order, decides placement.
		mainPanel.add(sortHintLabel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.5, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));
		mainPanel.add(logoutPanel, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		cardPanel.setLayout(new CardLayout(0, 0));
		// GridBag takes the largest weighty in each row, so rows 0 to 3 get 1, 100, 0.5 and 1. Row
		// 1 receives 100 of 102.5 shares, about 98% of any extra height.
		mainPanel.add(cardPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 100.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		// The title doubles as the CardLayout key, so showing this card needs the same string.
		cardPanel.add(IPSEC_SITE_TO_SITE_TITLE, ipsecScrollPane);

		// Three rows in one column make the buttons equal in size, 10 px apart vertically.
		actionButtonPanel.setLayout(new GridLayout(3, 1, 5, 10));
		// weightx 0 keeps the button column at its preferred width, and the 12 px left inset
		// separates it from the table.
		mainPanel.add(actionButtonPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 100.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(0, 12, 6, 0), 0, 0));

		detailsButton.setText("Details");
		actionButtonPanel.add(detailsButton);
		logoutButton.setText("Logout");
		actionButtonPanel.add(logoutButton);
		pingButton.setText("Ping");
		actionButtonPanel.add(pingButton);

		this.add(southPanel, BorderLayout.SOUTH);
		this.add(mainPanel, BorderLayout.CENTER);

		southPanel.add(buttons());
	}

	/**
	 * Any exception along the chain, including one from a null link, yields -1, which a caller can
	 * tell apart from a real count of zero.
	 */
	int getVpnLicenseCount() {
		try {
			return AsdmMainWindow.getFirePowerDevice().getLicenses().getContext().getVpnLicense().getCount();
		} catch (Exception e) {
			return -1;
		}
	}
}
