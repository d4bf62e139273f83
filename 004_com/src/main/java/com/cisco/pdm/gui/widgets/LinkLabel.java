package com.cisco.pdm.gui.widgets;

import com.cisco.pdm.cli.CliParams;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

/**
 * A label that displays a url and when clicked asks for this url
 * to be displayed.  There are several constructors for this class.
 */
public class LinkLabel extends Label
                implements MouseListener
{
	/**  The url */
	private URL url;
	
	/**  The normal text color of the link */
	private Color normalColor;
	
	/** The cursor saved while the mouse hovers over the label.
	 */
	private Cursor savedCursor;
	
	
	/**
	 * Constructor with no url;
	 */
	public LinkLabel() {
		super();
		addMouseListener(this);
		// Hover uses the brighter form of this color, and exit restores it.
		normalColor = Color.blue.darker();
		setForeground(normalColor);
		savedCursor = null;
		url = null;
	}
	
	/**
	 * Create the label and set the url.
	 */
	public LinkLabel(String label, URL anUrl) {
		this();
		setText(label);
		url = anUrl;
	}
	
	/**
	 * Create a label with the url text as the label.
	 */
	public LinkLabel(URL anUrl) {
		this();
		url = anUrl;
		// anUrl must not be null, and its text becomes the label.
		setText(anUrl.toExternalForm());
	}
	
	/**
	 * Create the label.
	 */
	public LinkLabel(String str) {
		this();
		setText(str);
	}

	/**
	 * Set the url.
	 */
	public void setUrl(URL anUrl) {
		url = anUrl;
		// The label text is replaced by the URL only when it is empty.
		if (getText().length() == 0) {
			setText(anUrl.toExternalForm());
		}
	}
	
	/**
	 * Get the url text.
	 */
	public String getUrlText() {
		// Throws NullPointerException when no URL was set, as with the no-argument and string
		// constructors.
		return url.toExternalForm();
	}
	
	/**
	 * Process a mouse click by opening the url.
	 */
	public void mouseClicked(MouseEvent e) {
		openUrl();
	}
	
	/**
	 * Ask for the url to be displayed.
	 */
	protected void openUrl() {
		// Any failure, including a null url, is printed and swallowed, so a click never propagates
		// an exception.
		try {
			CliParams.invokeBrowser("displayURL", new Object[] {url.toString()});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Ignore the mouse press.
	 */
	public void mousePressed(MouseEvent e) {
		;
	}
	
	/** Ignore the mouse release.
	 */

	public void mouseReleased(MouseEvent e) {
		;
	}
	
	/** Highlight the mouse hover by setting the cursor to a hand
	 * and brightening the text color.
	 */
	public void mouseEntered(MouseEvent e) {
			// The cursor is saved so mouseExited can restore it. An exit without a prior enter
			// finds savedCursor null and does nothing.
			savedCursor = getCursor();
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			setForeground(normalColor.brighter()); 
	}
	
	/** Undo the mouse hover highlights.
	 */
	public void mouseExited(MouseEvent e) {
		if (savedCursor != null) {
			setCursor(savedCursor);
			setForeground(normalColor);
			savedCursor = null;
		}
	}
	
	/** Add the underline to the original label paint.
	 */
	public void paint(Graphics g) { 
		super.paint(g); 
		int width = g.getFontMetrics().stringWidth(getText()); 
		// The underline sits 2 pixels below height minus leading; for height 15 and leading 1 it
		// is at y=16. It starts at x=0, so it lines up only with left-aligned text.
		int lineHeight = g.getFontMetrics().getHeight() - 
			g.getFontMetrics().getLeading() + 2;
		g.drawLine(0, lineHeight, width, lineHeight);
	}
}
