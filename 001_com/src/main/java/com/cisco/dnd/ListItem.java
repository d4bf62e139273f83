package com.cisco.dnd;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Provides a generic list item with an icon, text, depth, indent,
 * tooltip and checked flag.
 */
public class ListItem {
	private Icon icon;
	private String text;
	private int depth;
	private int indent;
	private String tooltip;
	
	/**
	 * This field is package-private, so classes in com.cisco.dnd can read or set it without the
	 * accessors.
	 */
	boolean checked;
	
	/**
	 * Empty ListItem constructor
	 */
	public ListItem() {
		// The text starts as an empty string, not null. LineSplitter calls getText().length() and
		// relies on this.
		this("");
	}
	
	/**
	 * Constructor with text
	 * @param p_text String to display in parent component
	 */
	public ListItem(String p_text) {
		this((Icon) null, p_text);
	}
	
	/**
	 * Constructor with text and check flag.
	 * @param p_text String to display in parent component
	 * @param p_checked Initial checked state
	 */
	public ListItem(String p_text, boolean p_checked) {
		// checked is set after the chained constructor, so it overrides the false default.
		this(p_text);
		
		checked = p_checked;
	}
	
	/**
	 * Constructor with an image icon and text
	 * @param p_icon Image type of icon to display in parent component
	 * @param p_text String to display in parent component
	 */
	public ListItem(Image p_icon, String p_text) {
		this(new ImageIcon(p_icon), p_text);
	}
	
	/**
	 * Constructor with an image icon, text and check flag.
	 * @param p_icon Image type of icon to display in parent component
	 * @param p_text String to display in parent component
	 * @param p_checked Initial checked state
	 */
	public ListItem(Image p_icon, String p_text, boolean p_checked) {
		this(p_icon, p_text);
		
		checked = p_checked;
	}
	
	/**
	 * Constructor
	 * @param p_icon Icon icon to display in parent component
	 * @param p_text String to display in parent component
	 */
	public ListItem(Icon p_icon, String p_text) {
		// Every constructor except the full one ends here, giving depth 2 and indent 1.
		this(p_icon, p_text, 2, 1);
	}
	
	/**
	 * Full constructor.
	 * @param p_icon Icon to display in parent component
	 * @param p_text String to display in parent component
	 * @param p_depth the depth of this ListItem
	 * @param p_indent the indent of this ListItem
	 */
	public ListItem(Icon p_icon, String p_text, int p_depth, int p_indent) {
		icon = p_icon;
		text = p_text;
		depth = p_depth;
		indent = p_indent;
	}

	/**
	 * Sets the icon for this ListItem.
	 * @param icon The icon to set.
	 */
	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	/**
	 * Gets the icon for this ListItem.
	 * @return Returns the icon.
	 */
	public Icon getIcon() {
		return icon;
	}

	/**
	 * Sets the text for this ListItem.
	 * @param text The text to set.
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Gets the text for this ListItem.
	 * @return Returns the text for this ListItem.
	 */
	public String getText() {
		return text;
	}
	
	public void setDepth(int depth) {
		this.depth = depth;
	}
	
	public int getDepth() {
		return depth;
	}
	
	public void setIndent(int indent) {
		this.indent = indent;
	}

	public int getIndent() {
		return indent;
	}
	
	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}
	
	public String getTooltip() {
		return tooltip;
	}

	/**
     * @param checked The checked to set.
     */
    public void setChecked(boolean checked)
    {
        this.checked = checked;
    }

	/**
     * @return Returns the checked.
     */
    public boolean isChecked()
    {
        return checked;
    }

	@Override
	public String toString() {
		// Returns the raw text, which is null if null was passed to a constructor or to setText().
		return text;
	}
}
