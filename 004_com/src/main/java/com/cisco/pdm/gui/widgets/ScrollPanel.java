package com.cisco.pdm.gui.widgets;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Internal ScrollPane implementation used with TabPanel.
 */
class ScrollPanel extends Panel 
	implements MouseListener, ActionListener {

	/** Bounds */
	private int x, y, width, height;
	
	/** Size of the arrow buttons */
	private int arrowSize = 14;
	
	/** Height of the painted border */
	private int contentHeight = 0;
	
	/** Scroll pane */
	private ScrollPane scrollPane = new ScrollPane();
	
	/** Panel holding the items */
	private ItemPanel content = new ItemPanel();
	
	/** Scroll buttons */
	private ArrowButton upArrow = new ArrowButton(true),
						downArrow = new ArrowButton(false);
	
	/** Vertical offset of the content panel */
	private int scrollOffset = arrowSize;
	
	/** Title of this tab */
	private String title;
	
	/** Composite margin */
	int margin = 2;
	
	/**
	 * Constructs this scroll panel with the
	 * given title.
	 *@param title Title of this panel.
	 */
	ScrollPanel(String title) {
		// The layout is null, so the arrows and content are placed only in setBounds.
		setBackground(SystemColor.control);
		width = 0;
		height = 0;
		this.title = title;
		setLayout(null);
		add(upArrow);
		add(downArrow);
		add(content);
		upArrow.addActionListener(this);
		downArrow.addActionListener(this);
		// The arrows don't take focus when clicked.
		upArrow.setFocusable(false);
		downArrow.setFocusable(false);
	}
	
	/**
	 * Sets the size of this panel.
	 *@param width Panel width
	 *@param height Panel height
	 */
	public void setSize(int width, int height) {
		// The cached width and height drive paint and scrolling, so both must be set before the
		// super call.
		this.width = width;
		this.height = height;
		super.setSize(width, this.height);
	}
	
	/**
	 * Paints this panel's border according to heights
	 * set by user.
	 *@param g Graphics context.
	 */
	public void paint(Graphics g) {
		// The border is 20 pixels taller than the cached height; a height of 100 draws a rectangle
		// covering rows 0 to 119.
		contentHeight = height + 20;
		g.setColor(SystemColor.control);
		g.drawRect(0, 0, width-1, contentHeight-1);
	}
	
	/**
	 * Sets new bounds for this panel. Bounds are cached internally.
	 *@param x Horizontal position.
	 *@param y Vertical position.
	 *@param width Panel width.
	 *@param height Panel height.
	 */
	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		// The arrows appear only when the content is more than 10 pixels taller than the panel;
		// content 200 in height 180 shows them, since 190 > 180.
		if(content.height-10 > this.height) {
			upArrow.setVisible(true);
			downArrow.setVisible(true);
			upArrow.setBounds(this.width-arrowSize, 2, arrowSize, arrowSize+3);
			// Arrows are 14 wide and 17 tall; with height 180, the down arrow sits at y 162.
			downArrow.setBounds(this.width-arrowSize, this.height-arrowSize-1-3, arrowSize, arrowSize+3);
		}
		else {
			upArrow.setVisible(false);
			downArrow.setVisible(false);
			// Without arrows the offset returns to 14, so content starts where it would sit below
			// the up arrow.
			scrollOffset = arrowSize;
		}
		content.setBounds(margin, scrollOffset, width-(margin*2), content.height);
		super.setBounds(x, y, width, height);
	}
	
	/**
	 * Paints this panel, bypassing unnecessary background clearing.
	 *@param g Graphics context.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	/** For Mouse Listener */
	public void mouseClicked(MouseEvent me) { }		
	public void mouseEntered(MouseEvent me) { }		
	public void mouseExited(MouseEvent me) { }		
	public void mousePressed(MouseEvent me) { }		
	public void mouseReleased(MouseEvent me) { }

	/**
	 * Adds an item to this composite. The text and icon will be
	 * used to represent this item on the container control.
	 *
	 *@param itemText Text of this item.
	 *@param icon Icon representing this item on the panel.
	 *@param iconDiscabled Icon used when this panel is disabled.
	 *@param valueContext User defined context information used if this item is selected.
	 *@param itemFont Font of this item.
	 */
	public void addItem(String itemText, Image icon, Image iconDiscabled, Object valueContext, Font itemFont) {
		content.addItem(itemText, icon, iconDiscabled, valueContext, itemFont);
	}

	/**
	 * Scrolls the panel accordingly depending on which arrow if pressed.
	 *@param e Action completed event.
	 */
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == downArrow) {
			// Scrolling continues while content reaches past the space left between the arrows.
			// For example, with height 180 and offset 14 the limit is 138, so content 200 moves to
			// offset -26.
			if(content.height > height-(arrowSize*2)-scrollOffset) {
				scrollOffset -= 40;
				content.setBounds(margin, scrollOffset, width-(margin*2), content.height);
				content.repaint();
			}
		}
		else if(e.getSource() == upArrow) {
			// Offsets only change in steps of 40 from 14, so scrolling up stops exactly at 14.
			if(scrollOffset < arrowSize) {
				scrollOffset += 40;
				content.setBounds(margin, scrollOffset, width-(margin*2), content.height);
				content.repaint();
			}
		}		
	}
	
	/**
	 * Relays the adding of events to the controlling TabPanel.
	 */
	public void addEntry(String section, Object item, boolean quickSelect) {
		((TabPanel)getParent()).fireEvent(title, section, item, quickSelect);
	}
	
	/**
	 * @return selection string in the form, section.title
	 */
	public String getSelection() {
		return content.getSelectedKey();	
	}
	
	/** 
	 * @return the value of the item with the given section
	 */
	public Object getItem(String section) {
		return content.getValue(section);	
	}
	
	/**
	 * Sets the selection of the item with given section
	 *@param section Section of item to set selected.
	 *@param quickSelect True to quick select, false to display selection border without selecting.
	 */
	public void setItemSelected(String section, boolean quickSelect) {
		content.setItemState(section, quickSelect);
	}

	/**
	 * @return the state reported by the controlling TabPanel.
	 */
	public boolean isPopulated() {
		// The parent must be a TabPanel, as in addEntry and refreshParent; any other parent throws
		// ClassCastException.
		return ((TabPanel)getParent()).isBusy();	
	}
	
	/**
	 * Clears the busy state of the controlling TabPanel.
	 */
	public void refreshParent() {
		((TabPanel)getParent()).clearBusy();
	}
}
