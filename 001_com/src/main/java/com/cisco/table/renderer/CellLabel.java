/*
 * A lightweight label used as one row of a stacked table cell. applyValue copies a ListItem's
 * text, icon, tooltip and alignment onto it, setPlainText resets it to left- and top-aligned plain
 * text, and setIndented switches a 20-pixel left inset on or off. The validate, revalidate,
 * repaint and property-change methods overridden here do nothing, so refilling the label for each
 * cell skips that work. Its accessible name and description join the label's own text with its
 * icon's.
 */
package com.cisco.table.renderer;

import com.cisco.timezone.DialogConstants;
import com.cisco.dnd.ListItem;

import java.awt.Rectangle;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.Border;

public class CellLabel extends JLabel {
	Border indentBorder = BorderFactory.createEmptyBorder(0, 20, 0, 0);
	AccessibleCellLabel accessibleContext;

	public CellLabel() {
		super();
		setOpaque(false);
		setForeground(null);
		setBackground(null);
		setFont(null);
	}

	public void applyValue(ListItem value) {
		if (value.isChecked()) {
			setFont(DialogConstants.BOLD_FONT);
		}
		else {
			setFont(null);
		}
		setText(value.getText());
		setIcon(value.getIcon());
		setToolTipText(value.getTooltip());
		// The item's depth is used as the horizontal alignment and its indent as the vertical
		// alignment. The alignmentX chosen below follows whatever horizontal value results.
		setHorizontalAlignment(value.getDepth());
		setVerticalAlignment(value.getIndent());
		// Any horizontal value other than LEFT or CENTER, including LEADING or TRAILING, falls
		// through to RIGHT_ALIGNMENT.
		if (getHorizontalAlignment() == JLabel.LEFT) {
			setAlignmentX(JLabel.LEFT_ALIGNMENT);
		}
		else if (getHorizontalAlignment() == JLabel.CENTER) {
			setAlignmentX(JLabel.CENTER_ALIGNMENT);
		}
		else {
			setAlignmentX(JLabel.RIGHT_ALIGNMENT);
		}
	}

	public void setPlainText(String value) {
		setText(value == null ? "" : value);
		setIcon(null);
		setToolTipText(null);
		setHorizontalAlignment(LEFT);
		setVerticalAlignment(TOP);
	}

	public void setIndented(boolean indent) {
		setBorder(indent ? indentBorder : null);
	}
	
    public void validate() {}

    public void revalidate() {}

    public void repaint(long tm, int x, int y, int width, int height) {}

    public void repaint(Rectangle r) { }

    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
	}

    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
	}

	/**
	 * Widens every bounds by 4 percent, rounded up. For example, a width of 100 becomes 104 and a
	 * width of 30 becomes 32, while x, y and height pass through unchanged.
	 */
	public void reshape(int x, int y, int w, int h) {
		super.reshape(x, y, w + (int)Math.ceil(w * 0.04), h);
	}

	public AccessibleContext getAccessibleContext() {
		// Created once, on the first call, and reused by later calls.
		if (accessibleContext == null) {
			accessibleContext = new AccessibleCellLabel();
		}
	
		return accessibleContext;
	}

	class AccessibleCellLabel extends AccessibleJLabel {

		public String getAccessibleName() {
			String name = (super.getAccessibleName() == null) ? "" : super.getAccessibleName();
			// When there is an icon, its accessible name is joined to the text with one space:
			// after the text for a TRAILING or LEFT text position, and before it otherwise. For
			// example, text "Inbox" with icon name "unread" and TRAILING gives "Inbox unread". The
			// icon is cast to ImageIcon here, so it must be one.
			if ((CellLabel.this.getIcon () != null)) {
				String accessibleIcon = 
					((ImageIcon) CellLabel.this.getIcon()).getAccessibleContext().getAccessibleName();
				if (accessibleIcon != null) {
				    int textPosition = CellLabel.this.getHorizontalTextPosition();
				    if ((textPosition == TRAILING) || (textPosition == LEFT)) {
					    name = name + " " + accessibleIcon;
					}
					else {
						name = accessibleIcon + " " + name;
					}
				}
			}
			return name;
		}

		public String getAccessibleDescription() {
			String description = (super.getAccessibleDescription() == null) ? "" : super.getAccessibleDescription();
			// Uses the same joining rule as the name, with the icon's accessible description
			// instead.
			if ((CellLabel.this.getIcon () != null)) {
				String accessibleIcon = 
					((ImageIcon) CellLabel.this.getIcon()).getAccessibleContext().getAccessibleDescription();
				if (accessibleIcon != null) {
				    int textPosition = CellLabel.this.getHorizontalTextPosition();
				    if ((textPosition == TRAILING) || (textPosition == LEFT)) {
					    description = description + " " + accessibleIcon;
					}
					else {
						description = accessibleIcon + " " + description;
					}
				}
			}
			return description;
		}
	}
}
