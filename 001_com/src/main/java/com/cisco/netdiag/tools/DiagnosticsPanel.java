/*
 * Swing panel holding the controls that CommandWindow drives. At the top are a command selector,
 * an address field, Go and Cancel buttons, a busy spinner and a provider selector that can be
 * hidden. A read-only scrolling output area fills the middle, with Close and Clear buttons at the
 * bottom. The fields are package-private, so CommandWindow reads, fills and enables them directly.
 */
package com.cisco.netdiag.tools;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.BusySpinner;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class DiagnosticsPanel extends JPanel {
	JComboBox commandBox = new JComboBox();
	JTextArea outputArea = new JTextArea();
	JScrollPane scrollPane;
	WrappingLabel statusLabel;
	/**
	 * CommandWindow.execute starts it, and it is stopped when a run finishes or is cancelled.
	 */
	BusySpinner gap = new BusySpinner(16);
	StringBuffer buffer = new StringBuffer();
	JButton closeButton = new JButton("Close");
	JLabel addressLabel = new JLabel();
	JTextField addressField = new JTextField();
	AbstractButton goButton = new JButton();
	AbstractButton cancelButton = new JButton();
	AbstractButton clearButton = new JButton();
	JLabel providerLabel = new JLabel("Provider:");
	JComboBox providerBox = new JComboBox();

	public DiagnosticsPanel() {
		ExtendedFormBuilder b = new ExtendedFormBuilder(
			"pref, lgap, pref, lgap, pref:grow, lgap, pref, lgap, pref, lgap, pref", 
			true
		);
		addressLabel.setText("Address:");
		goButton.setText("Go");
		// Go starts disabled and is enabled by CommandWindow.onFinished or onStopped.
		goButton.setEnabled(false);

		cancelButton.setText("Cancel");
		clearButton.setText("Clear");
		cancelButton.setEnabled(false);
		// These strings must equal CommandWindow's *_LABEL constants, which selectedType compares
		// with equals. The display order (Whois before DNS) differs from the numeric type order.
		commandBox.addItem("Ping");
		commandBox.addItem("Traceroute");
		commandBox.addItem("Whois");
		commandBox.addItem("DNS");
		addressField.setColumns(20);
		JPanel buttonPanel = new JPanel();
		closeButton.setPreferredSize(new Dimension(80, 24));
		clearButton.setPreferredSize(new Dimension(80, 24));
		buttonPanel.add(closeButton);
		buttonPanel.add(clearButton);
		statusLabel = new WrappingLabel("    ");
		statusLabel.setHorizontalAlignment(JTextField.LEFT);
		statusLabel.setWrapWidth(280);
		// Margins of 5 pixels on the left and right keep text off the area's edges.
		outputArea.setMargin(new Insets(0, 5, 0, 5));
		scrollPane = new JScrollPane(outputArea,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setPreferredSize(new Dimension(400, 200));
		b.appendParagraphGap();
		b.append(commandBox);
		b.append(addressLabel);
		b.append(addressField);
		b.append(goButton);
		b.append(cancelButton);
		b.appendLine(gap);
		b.append("");
		b.appendLinePair(providerLabel, providerBox);
		// The anonymous subclass fixes the padding around the scroll pane at 5 pixels top and
		// bottom and 10 pixels left and right.
		JPanel scrollPanel = new JPanel() {
			public Insets getInsets() {
				return new Insets(5, 10, 5, 10);
			}
		};
		scrollPanel.setLayout(new BorderLayout(20, 10));
		scrollPanel.add(scrollPane, BorderLayout.CENTER);
		setLayout(new BorderLayout());
		add(b.getPanel(), BorderLayout.NORTH);
		add(scrollPanel, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
		// Read-only because the area only shows output that CommandWindow appends.
		outputArea.setEditable(false);
		try {
			setup();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setup() throws Exception {
	}

	/**
	 * Resolves the file under a fixed package path through StatusWindow's class and builds an AWT
	 * image from its bytes. A missing resource or read failure throws an IllegalArgumentException.
	 */
	public static Image loadImage(String filename) {
		final String pn = "/com/cisco/iev/gui/widgets/";
		String request = pn + filename;
		try {
			InputStream is = StatusWindow.class.getResourceAsStream(request);
			if (is == null) {
				throw new IllegalArgumentException("Image " + filename
						+ " not found");
			}
			// The buffer is sized from available(), and the loop keeps reading until the offset
			// reaches its length.
			byte bits[] = new byte[is.available()];
			for (int offs = 0; offs < bits.length;) {
				offs += is.read(bits, offs, bits.length - offs);
			}
			is.close();
			return Toolkit.getDefaultToolkit().createImage(bits);
		} catch (IOException e) {
			throw new IllegalArgumentException("Image " + filename
					+ " not found");
		}
	}
}
