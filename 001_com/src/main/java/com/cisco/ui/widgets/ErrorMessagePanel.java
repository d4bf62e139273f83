/*
 * Builds a panel that shows an error icon beside a wrapping title, with a read-only, word-wrapping
 * message area in a scroll pane underneath; setters let callers change the text and the area's
 * editing, wrapping, width and scroll behaviour after construction.
 */
package com.cisco.ui.widgets;

import com.cisco.client.images.ImageLoader;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * ErrorMessagePanel is a panel for displaying a message.  An error icon and
 * the title appear at the top; the message is shown in a read-only,
 * word-wrapping text area below the title.
 */
public class ErrorMessagePanel extends JPanel {
	private WrappingLabel titleLabel = new WrappingLabel();
	private JTextArea messageArea = new JTextArea();
	private JScrollPane scrollPane;

	public ErrorMessagePanel() {
		// Fills the panel with fixed sample text, which setTitle and setMessage replace.
		this("This is the example label", "This is the example message");
	}

	/**
	 * Constructor that takes a title string and a message string.
	 */
	public ErrorMessagePanel(String title, String message) {
		// Horizontal scrolling is turned off so that, with line wrap switched on below, long lines
		// wrap to the width instead of scrolling; setScrollPolicy can change both policies later.
		scrollPane = new JScrollPane(messageArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		titleLabel.setText(title);
		messageArea.setText(message);

		ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("pref,urgap,default:grow", this);
		formBuilder.append(new JLabel(new ImageIcon(ImageLoader.getImage("fatalerror32.gif"))));
		formBuilder.appendLine(titleLabel);
		// The 3 matches the three columns in the spec, so the message can span the icon and title
		// columns.
		formBuilder.append(scrollPane, 3);
		formBuilder.setCurrentRowSpec(FormSpecs.growDefaultRow);

		messageArea.setEditable(false);
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		// Sixty columns give the area its preferred width; setMessageColumns changes it.
		messageArea.setColumns(60);
	}

	public void setTitle(String title) {
		titleLabel.setText(title);
	}

	public void setMessage(String message) {
		messageArea.setText(message);
	}

	public void setMessageEditable(boolean editable) {
		messageArea.setEditable(editable);
	}

	public void setMessageColumns(int cols) {
		messageArea.setColumns(cols);
	}

	public void setScrollPolicy(int verticalPolicy, int horizontalPolicy) {
		scrollPane.setVerticalScrollBarPolicy(verticalPolicy);
		scrollPane.setHorizontalScrollBarPolicy(horizontalPolicy);
	}

	public void setMessageLineWrap(boolean lineWrap) {
		messageArea.setLineWrap(lineWrap);
	}

	public void setMessageWordWrap(boolean wordWrap) {
		messageArea.setWrapStyleWord(wordWrap);
	}
}
