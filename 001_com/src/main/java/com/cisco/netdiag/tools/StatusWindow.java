/*
 * Status dialog showing a wrapped message and a wait animation. showStatus keeps one shared
 * instance, rebuilds it only when the owner window changes, and updates the text only when the
 * message differs. Components are placed with absolute bounds on a null layout. addNotify grows
 * the window once by its insets so those bounds stay inside the client area. dispose is
 * overridden, so closing the window leaves the shared instance usable.
 */
package com.cisco.netdiag.tools;

import com.cisco.client.images.ImageLoader;
import com.cisco.ui.widgets.DefaultDialog;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class StatusWindow extends DefaultDialog implements WindowListener {
	private JLabel iconLabel;

	public WrappingLabel messageField;

	public Label waitLabel;

	private static StatusWindow instance;

	/**
	 * Set after the first addNotify so that later peer creation does not grow the window again.
	 */
	boolean packed = false;

	private JLabel waitIconLabel;

	ImageIcon icon = null;

	private StatusWindow(Frame frame) {
		super(frame);
		initUi();
	}

	private StatusWindow(Dialog dialog) {
		super(dialog);
		initUi();
	}

	/**
	 * The parent is either a Frame or a Dialog, and the matching private constructor is chosen.
	 * The instance is replaced only for a new owner, because a dialog's owner cannot change after
	 * construction.
	 */
	public static StatusWindow showStatus(Container container, String message) {
		Window parent = DefaultDialog.findWindow(container, 1);
		if (instance == null || instance.getOwner() != parent) {
			instance = (parent instanceof Frame) ? new StatusWindow(
					(Frame) parent) : new StatusWindow((Dialog) parent);
		}
		// The text is set only when it differs from what the label already shows.
		if (!message.equals(instance.messageField.getText())) {
			instance.setMessage(message);
		}
		return instance;
	}

	private void setMessage(String message) {
		messageField.setText(message);

	}

	/**
	 * With the null layout, each component is placed by setBounds in content-pane coordinates
	 * inside a 300x120 window: the message spans y 10 to 50 and the wait icon y 55 to 75, both 280
	 * wide.
	 */
	private void initUi() {
		iconLabel = new JLabel(new ImageIcon(ImageLoader
				.getImage("informational32.gif")));
		setTitle("Status");
		getContentPane().setLayout(null);
		setSize(300, 120);
		setResizable(false);
		messageField = new WrappingLabel();
		messageField.setBounds(10, 10, 280, 40);
		getContentPane().add(messageField);
		messageField.setHorizontalAlignment(JTextField.CENTER);
		// The wait image comes from this class's loadImage, so a missing resource makes
		// construction throw an IllegalArgumentException.
		waitIconLabel = new JLabel(new ImageIcon(loadImage("wait.gif")));
		waitIconLabel.setBounds(10, 55, 280, 20);
		getContentPane().add(waitIconLabel, BorderLayout.CENTER);

		waitLabel = new Label();
		waitLabel.setBounds(10, 80, 280, 40);
		setResizable(false);
		addWindowListener(this);

	}

	public void setBusy(boolean busy, boolean showIcon) {
	}

	// Grows the window once by its insets and shifts the children accordingly.
	public void addNotify() {
		// The size is captured before the peer exists. For example, 300x120 with insets of 4 on
		// the left, right and bottom and 30 on top becomes 308x154, and each child moves 4 right
		// and 30 down.
		Dimension d = getSize();
		super.addNotify();
		if (packed)
			return;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + d.width, insets.top + insets.bottom
				+ d.height);
		Component components[] = getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(insets.left, insets.top);
			components[i].setLocation(p);
		}
		packed = true;
	}

	public void disposeIf(boolean doit) {
		if (doit)
			super.dispose();
	}

	// The shared window is kept alive; only disposeIf(true) really disposes it.
	public void dispose() {
		disposeIf(false);
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	/**
	 * Closing calls the overridden dispose, which leaves the shared window intact.
	 */
	public void windowClosing(WindowEvent e) {
		dispose();
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	/**
	 * Reads the named resource from a fixed package path into a byte array sized by available()
	 * and builds an AWT image from it. A missing resource or an IOException becomes an
	 * IllegalArgumentException.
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
