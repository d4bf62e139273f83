/*
 * Builds a titled panel that shows either an HTML "not configured" notice, whose link target is a
 * '!'-separated navigation path, or a scrollable details area with a clear button and the standard
 * button bar. initComponents only creates and configures the components; nothing is added to the
 * panel until showDetails is called. showDetails then swaps between the two states by adding and
 * removing components.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.common.swing.components.LinkLabel;
import com.cisco.pdm.ui.UiFonts;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DnsSnoopingPanel extends TitledPanel {

    public static final String NOT_CONFIGURED_HTML = "<p>DNS Snooping is not configured on this Security" +
        " Appliance. To configure DNS Snooping, go to <a href='Context!Configuration!Firewall!Botnet Traffic" +
        " Filter!DNS Snooping'>DNS Snooping</a>.";
    LinkLabel messagePane = new LinkLabel();
    JLabel descriptionLabel = new JLabel();
    JTextArea detailsArea = new JTextArea();
    JScrollPane detailsScroll;
    JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    JPanel buttonPanel = new JPanel();
    JButton clearButton = new JButton();

    public DnsSnoopingPanel() {
	super("DNS Snooping", "");
	try {
	    initComponents();
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    private void initComponents() throws Exception {
	this.setLayout(null);

	descriptionLabel.setText("Displays BTF DNS Snooping Details");

	descriptionLabel.setBounds(new Rectangle(25, 19, 560, 22));

	detailsArea.setFont(UiFonts.TEXT_FONT);
	// Word wrapping keeps long detail lines inside the 700-pixel-wide scroll area instead of
	// scrolling sideways.
	detailsArea.setLineWrap(true);
	detailsArea.setWrapStyleWord(true);

	// Setup Buttons
	buttonPanel.setLayout(new BorderLayout());
	clearButton.setText("Clear DNS Snoop Entries");
	buttonPanel.add(clearButton);
	buttonPanel.setBounds(new Rectangle(25, 361, 560, 25));

	// Set bounds for message text pane
	messagePane.setBounds(new Rectangle(25, 20, 650, 150));
	messagePane.setText(NOT_CONFIGURED_HTML);
	// Not focusable, so keyboard traversal skips the notice text.
	messagePane.setFocusable(false);

	// showDetails' CENTER and SOUTH constraints rely on this BorderLayout, which has 5-pixel
	// horizontal and 10-pixel vertical gaps.
	this.setLayout(new BorderLayout(5, 10));
	detailsScroll = new JScrollPane(detailsArea);
	detailsScroll.setPreferredSize(new Dimension(700, 600));

	bottomPanel.add(buttonPanel);
	// The clear button and the base class button bar sit side by side in a centered row.
	bottomPanel.add(getButtonBar());
    }

    public void showDetails(boolean show) {
	if (!show) {
	    // Added without a constraint, the notice goes to BorderLayout's CENTER, taking the place
	    // of the details scroll that is removed next.
	    this.add(messagePane);
	    this.remove(detailsScroll);
	    this.remove(bottomPanel);
	} else {
	    this.add(detailsScroll, BorderLayout.CENTER);
	    this.add(bottomPanel, BorderLayout.SOUTH);
	    this.remove(messagePane);
	}
    }
}
