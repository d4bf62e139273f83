package com.cisco.timezone;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Small helpers of the screens: fitting a dialog to its content, HTML text for labels and
 * headers, accessible names and focus.
 */
public final class UiUtil
{
	private UiUtil()
	{
	}

	/** Resizes the window that holds the component to the preferred size of its content. */
	public static void fitDialog(Component component)
	{
		fitDialog(component, false);
	}

	/**
	 * Resizes the window that holds the component to the preferred size of its content; with
	 * growOnly the window only grows, never shrinks.
	 */
	public static void fitDialog(Component component, boolean growOnly)
	{
		Window window = component instanceof Window ? (Window) component : SwingUtilities.getWindowAncestor(component);
		// Only a dialog is fitted: a page shown in the main window leaves the window as it is.
		if (!(window instanceof Dialog))
			return;
		Dimension before = window.getSize();
		window.pack();
		if (growOnly) {
			Dimension after = window.getSize();
			window.setSize(Math.max(before.width, after.width), Math.max(before.height, after.height));
		}
		window.validate();
	}

	public static void centerOnOwner(Window window)
	{
		window.setLocationRelativeTo(window.getOwner());
	}

	public static void centerOn(Window window, Component component)
	{
		window.setLocationRelativeTo(component);
	}

	public static boolean isHtml(String text)
	{
		return text != null && text.trim().toLowerCase().startsWith("<html>");
	}

	/** The text as HTML: special characters escaped, line breaks as <br>. HTML stays as it is. */
	public static String toHtml(String text)
	{
		return wrapHtml(text, false);
	}

	/** The text as HTML, centered when asked. */
	public static String wrapHtml(String text, boolean center)
	{
		if (text == null)
			return null;
		if (isHtml(text))
			return text;
		StringBuilder html = new StringBuilder("<html>");
		if (center)
			html.append("<center>");
		for (char c : text.toCharArray()) {
			switch (c) {
			case '<':
				html.append("&lt;");
				break;
			case '>':
				html.append("&gt;");
				break;
			case '&':
				html.append("&amp;");
				break;
			case '\n':
				html.append("<br>");
				break;
			default:
				html.append(c);
			}
		}
		if (center)
			html.append("</center>");
		return html.append("</html>").toString();
	}

	public static String formatMultiLine(String text, boolean center)
	{
		return wrapHtml(text, center);
	}

	/** The plain text of HTML: tags dropped, <br> and </p> as line breaks, entities decoded. */
	public static String stripHtml(String html)
	{
		if (html == null)
			return null;
		String text = html.replaceAll("(?i)<br\\s*/?>|</p>", "\n").replaceAll("<[^>]*>", "");
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&nbsp;", " ").replace("&quot;", "\"")
				.replace("&amp;", "&").trim();
	}

	/**
	 * Gives the components below the container accessible names: a labelled component takes its
	 * label's text, a button its text, any other component its tooltip.
	 */
	public static void makeAccessible(Component component)
	{
		if (component instanceof JLabel) {
			JLabel label = (JLabel) component;
			if (label.getLabelFor() != null && label.getText() != null)
				setNameIfMissing(label.getLabelFor(), stripHtml(label.getText()));
		} else if (component instanceof AbstractButton) {
			String text = ((AbstractButton) component).getText();
			if (text != null && text.length() > 0)
				setNameIfMissing(component, stripHtml(text));
		}
		if (component instanceof JComponent && ((JComponent) component).getToolTipText() != null)
			setNameIfMissing(component, ((JComponent) component).getToolTipText());
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents())
				makeAccessible(child);
	}

	private static void setNameIfMissing(Component component, String name)
	{
		AccessibleContext context = component.getAccessibleContext();
		if (context != null && context.getAccessibleName() == null)
			context.setAccessibleName(name);
	}

	/** The component takes the keyboard focus, also when it is clicked. */
	public static void makeFocusable(final Component component)
	{
		component.setFocusable(true);
		component.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e)
			{
				component.requestFocusInWindow();
			}
		});
	}
}
