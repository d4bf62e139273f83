/*
 * Builds a fixed-size, non-resizable message dialog by absolute positioning: a level icon on the
 * left, the message split at newlines into one WrappingLabel per piece, an optional hyperlink, and
 * a centred OK button, with the dialog sized from the widest row and the final vertical position.
 * addNotify then shifts every child once by the window insets, so build must lay out in inset-free
 * coordinates. Each static entry point ends in showDialog or showWindowMessage, which pick the
 * Frame or Dialog constructor for the owner and show the dialog.
 */
package com.cisco.ui.widgets;

import com.cisco.applet.support.BrowserLauncher;
import com.cisco.client.images.ImageLoader;
import com.cisco.timezone.BrowseHistory;
import com.cisco.timezone.DialogConstants;
import com.cisco.timezone.UiUtil;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class MessageDialog extends DefaultDialog implements ActionListener {
	public static final int LEVEL_INFORMATION = 0;
	public static final int LEVEL_WARNING = 1;
	public static final int ERROR = 2;
	public static final int LEVEL_FATAL = 3;

	/**
	 * Indexed directly by level, so valid levels are 0 to 3; any other level throws
	 * ArrayIndexOutOfBoundsException here before build can reject it.
	 */
	public static final String LEVEL_TITLES[] = { "Information", "Warning", "Error",
			"Error"};

	public static final int MAX_WIDTH = 400;

	/**
	 * Set after addNotify applies the insets once, so a later addNotify does not shift the
	 * children again.
	 */
	boolean laidOut = false;
	EnterKeyButton okButton;
	WrappingLabel textLabel;
	JLabel iconLabel;



	/**
	 * Creates a dialog with the given message
	 * 
	 * @param parent
	 *            the AWT parent component
	 * @param message
	 *            the message to display
	 */
	public MessageDialog(Frame parent, String title, String message, int level,
			HyperlinkLabel link) {
		super(parent);
		build(title, message, level, link);
	}

	public MessageDialog(Dialog parent, String title, String message,
			int level, HyperlinkLabel link) {
		super(parent);
		build(title, message, level, link);
	}

	protected void build(String title, String message, int level,
			HyperlinkLabel link) {
		// With no layout manager, every child keeps exactly the bounds set below.
		getContentPane().setLayout(null);
		setResizable(false);

		iconLabel = new JLabel();
		// The title set per level is provisional; a non-null title argument replaces it at the end
		// of build.
		switch (level) {
		case LEVEL_INFORMATION:
			setTitle("Information");
			iconLabel.setIcon(new ImageIcon(ImageLoader.getImage("informational32.gif")));
			break;
		case LEVEL_WARNING:
			setTitle("Warning");
			iconLabel.setIcon(new ImageIcon(ImageLoader.getImage("warning32.gif")));
			break;
		case ERROR:
		case LEVEL_FATAL:
			setTitle("Stop");
			iconLabel.setIcon(new ImageIcon(ImageLoader.getImage("fatalerror32.gif")));
			break;
		default:
			throw new IllegalArgumentException("PDMMessageDialog: unknown level "
					+ level);
		}
		getContentPane().add(iconLabel);
		iconLabel.setBounds(24, 24, 32, 32);

		Font font = getFont();
		if (font == null)
			font = DialogConstants.DEFAULT_FONT;

		FontMetrics fontMetrics = getFontMetrics(font);
		// Returning the delimiters makes each "\n" its own token, so "a\n\nb" yields "a", "\n",
		// "\n", "b" and blank lines take vertical space.
		StringTokenizer tokens = new StringTokenizer(message, "\n", true);
		int x = 88;
		int y = 32;
		int h = fontMetrics.getHeight();
		int maxWidth = 0;
		while (tokens.hasMoreTokens()) {
			String s;
			try {
				s = tokens.nextToken();
			} catch (NoSuchElementException e) {
				break;
			}

			if (s.equals("\n")) { // each newline moves down one line
				y += h;
				continue;
			}

			textLabel = new WrappingLabel(s);
			getContentPane().add(textLabel);
			int width;
			int height;

			// HTML text is measured by the label; if it prefers more than MAX_WIDTH it is
			// rewrapped at 400 and measured again. The row count is its height in font lines plus
			// 2.
			if ( UiUtil.isHtml(s) ) {
				Dimension size = textLabel.getPreferredSize();
				if (size.width > MAX_WIDTH) {
					textLabel.setWrapWidth(MAX_WIDTH);
					size = textLabel.getPreferredSize();
				}
				width = size.width;
				height = size.height / h + 2;
			} else {
				// Plain text is estimated: with a string width of 590, width is 600, rows = 600 /
				// 400 + 2 = 3, and the width is then capped at 400.
				width = fontMetrics.stringWidth(s) + 10;
				height = width / MAX_WIDTH + 2;
			}
			if (width > MAX_WIDTH)
				width = MAX_WIDTH;

			if (width > maxWidth)
				maxWidth = width;

			// The label gets rows times the line height, but y advances one row less, so the next
			// piece starts on the label's last row. A following "\n" adds one more line.
			textLabel.setBounds(x, y, width, height * h);
			y += (height - 1) * h;
		}
		
		// The link is placed at the current y without advancing it, so the OK button position
		// below does not include the link's height.
		if (link != null) {
			getContentPane().add(link);
			int width = fontMetrics.stringWidth(link.getText()) + 10;
			int height = width / MAX_WIDTH + 2;
			if (width > MAX_WIDTH)
				width = MAX_WIDTH;

			if (width > maxWidth)
				maxWidth = width;

			link.setBounds(x, y, width, height * h);
			// The action command decides the target: a URL opens in the browser, anything else
			// goes to the browse history. In both cases the dialog is then closed.
			link.setLinkAction(new AbstractAction() {
				public void actionPerformed(ActionEvent ae) {
					String link = ae.getActionCommand();
					if (HyperlinkLabel.isUrl(link)) {
						BrowserLauncher.openUrl(link);
					} else {
						BrowseHistory.visit(link);
					}
					dispose();
				}
			});
		}

		okButton = new EnterKeyButton();
		okButton.setText("OK");
		getContentPane().add(okButton);

		// Width is the 88 pixel text indent, plus the widest row, plus a 26 pixel right margin.
		// For example, a widest row of 60 gives 174.
		int w = 88 + maxWidth + 26;
		// One short line with a line height of 16 leaves y at 48. Because 16 is less than 26, the
		// button top is 90, the button's x is (174 - 110) / 2 = 32, and the dialog height is 130.
		int h_dialog = 64 + ((y - 32 > 26) ? (y - 32) : 26); // at least 26
		okButton.setBounds((w - 110) / 2, h_dialog, 110, 26);
		setSize(w, h_dialog + 24 + 16);

		okButton.addActionListener(this);

		if (title != null)
			setTitle(title);
	}

	/**
	 * Resizes the button to the text width plus 24, at a height of 24. Its location is kept, so it
	 * is not re-centred.
	 */
	public void setButtonText(String text) {
		okButton.setText(text);
		Font font = getFont();
		if (font == null)
			font = DialogConstants.DEFAULT_FONT;
		FontMetrics fontMetrics = getFontMetrics(font);
		okButton.setSize((fontMetrics.stringWidth(text)+24), 24);
		okButton.validate();
	}
	
	/**
	 * window system thing
	 */
	public void addNotify() {
		// The size is read before super.addNotify, since the insets are only added once the peer
		// exists; the content size is kept and the border grows around it.
		Dimension size = getSize();
		super.addNotify();

		if (laidOut)
			return;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top
				+ insets.bottom + size.height);
		// Each child returned by getComponents moves right and down by the left and top insets,
		// matching the size growth above.
		Component children[] = getComponents();
		for (int i = 0; i < children.length; i++) {
			Point p = children[i].getLocation();
			p.translate(insets.left, insets.top);
			children[i].setLocation(p);
		}
		laidOut = true;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton)
			handleOk(e);
	}

	/**
	 * Closing only disposes; any exception from dispose is printed and not rethrown.
	 */
	void handleOk(ActionEvent e) {
		try {
			dispose();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Titles the dialog from LEVEL_TITLES, so ERROR and LEVEL_FATAL both get "Error".
	 */
	public static void showLevelOwned(Object parentPeerOrNull, String message,
			int level) {
		showMessageOwned(parentPeerOrNull, LEVEL_TITLES[level], message, level);
	}

	/**
	 * The null literal selects showMessage(String, String, int) as the most specific overload, so
	 * the title becomes LEVEL_TITLES[level].
	 */
	public static void showLevel(String message, int level) {
		showMessage(null, message, level);
	}

	public static void showMessage(String title, String message, int level) {
		// A null title (a caller with no owner to give) is titled by the level.
		showMessageOwned(null, title != null ? title : LEVEL_TITLES[level], message, level);
	}

	public static void showMessageOwned(Object parentPeerOrNull, String title,
			String message, int level) {
		showDialog(parentPeerOrNull, title, message, level, null);

	}

	public static void showLinkMessage(String title, String message,
			int level, HyperlinkLabel link) {
		showDialog(null, title, message, level, link);

	}

	/**
	 * The parent must be a Frame, a Dialog or null. A null parent fails the instanceof test and
	 * goes to the Dialog constructor, because casting null succeeds. Any other Window type throws
	 * ClassCastException.
	 */
	public static void showDialog(Object parentPeerOrNull, String title,
			String message, int level, HyperlinkLabel link) {
		Window parent = resolveWindowFor(parentPeerOrNull, 1);
		
		MessageDialog messageDialog;
		if (parent instanceof Frame)
			messageDialog = new MessageDialog((Frame)parent, title, message, level, link);
		else
			messageDialog = new MessageDialog((Dialog)parent, title, message, level, link);

		messageDialog.setVisible(true);
	}

	/**
	 * Takes a Window directly, with no owner resolution, and titles it by level.
	 */
	public static void showWindowLevel(Window parent, String message, int level) {
		showWindowMessage(parent, LEVEL_TITLES[level], message, level);
	}

	/**
	 * Has the same Frame, Dialog or null rule for the parent as showDialog, and never shows a
	 * link.
	 */
	public static void showWindowMessage(Window parent, String title,
			String message, int level) {
		MessageDialog messageDialog;
		if (parent instanceof Frame)
			messageDialog = new MessageDialog((Frame)parent, title, message, level, null);
		else
			messageDialog = new MessageDialog((Dialog)parent, title, message, level, null);
		messageDialog.setVisible(true);
	}

	// The further names the screens show a message by (also as StandardDialog2). A message
	// given with an owner is shown over that owner's window.

	public static void showMessageWithComponent(String title, String message, int level,
			HyperlinkLabel link) {
		// Only the link variant passes a HyperlinkLabel through; every other alias shows no link.
		showLinkMessage(title, message, level, link);
	}

	/**
	 * Each owner-taking two-argument alias down to this showDialog overload forwards unchanged to
	 * showLevelOwned, so all of them title by level and resolve the owner in the same way.
	 */
	public static void showMessage(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showMessageOwned(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showStandardMessage(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showLevelMessage(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void gd(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showError(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showDialogFor(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showMessageDialog(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showAlert(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showMessageOver(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showOwnedMessage(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showInfoMessage(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showLevelDialog(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showMessageFor(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showErrorMessage(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showOwnerlessMessage(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showOwnedNotice(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showMessageOn(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showMessageLevel(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showComponentMessage(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showMessageInWindow(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void show(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	public static void showDialog(Object parentPeerOrNull, String message, int level) {
		showLevelOwned(parentPeerOrNull, message, level);
	}

	/**
	 * These owner-less aliases go through showLevel and end at showDialog with a null owner.
	 */
	public static void showMessage(String message, int level) {
		showLevel(message, level);
	}

	public static void showLevelMessage(String message, int level) {
		showLevel(message, level);
	}

	public static void showGlobalMessage(String message, int level) {
		showLevel(message, level);
	}

	public static void showNotice(String message, int level) {
		showLevel(message, level);
	}

	public static void showMessageNoParent(String message, int level) {
		showLevel(message, level);
	}

	public static void showStandaloneMessage(String message, int level) {
		showLevel(message, level);
	}

	public static void showMessageNoOwner(String message, int level) {
		showLevel(message, level);
	}

	public static void showAlert(String message, int level) {
		showLevel(message, level);
	}

	public static void showDialog(String message, int level) {
		showLevel(message, level);
	}

	/**
	 * A String title selects the String overload of showMessage, where a null title falls back to
	 * the level title.
	 */
	public static void showTitledMessage(String title, String message, int level) {
		showMessage(title, message, level);
	}

	public static void showStartupMessage(String title, String message, int level) {
		showMessage(title, message, level);
	}

	public static void showStandardError(String title, String message, int level) {
		showMessage(title, message, level);
	}

	/**
	 * These four-argument forms keep the given title, even when it is null; build then keeps the
	 * title it set for the level.
	 */
	public static void showTitledMessage(Object parentPeerOrNull, String title, String message, int level) {
		showMessageOwned(parentPeerOrNull, title, message, level);
	}

	public static void showDialog(Object parentPeerOrNull, String title, String message, int level) {
		showMessageOwned(parentPeerOrNull, title, message, level);
	}

	public static void showMessage(Object parentPeerOrNull, String title, String message, int level) {
		showMessageOwned(parentPeerOrNull, title, message, level);
	}
}
