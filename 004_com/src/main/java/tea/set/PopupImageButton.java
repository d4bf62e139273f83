package tea.set;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**This is an ImageButton that supports popup menu show on click or right mouse click */

public class PopupImageButton extends ImageButton {
	private PopupMenu popupMenu;
	private boolean showOnLeftClick = true; // show popup menu on left or mandatory right mouse click;


	/** Constructs an empty button */
	public PopupImageButton() {
	}

    /** Constructs a button without image */
	public PopupImageButton(String imageLoc) {
		super(null, imageLoc);
	}

    /** Constructs a button with specified image and flags */
	public PopupImageButton(Image image, String action, int trace) {
		super(image, action, trace);
	}

    /** Sets popup menu for the image button */
	public synchronized void setPopupMenu(PopupMenu pm) {
		// The old menu is detached first, so at most one popup menu is attached to the button.
		// Passing null only removes it.
		if (popupMenu != null)
			remove(popupMenu);

		popupMenu = pm;
		if (popupMenu != null) {
			add(popupMenu);
			repaint();
		}
	}

    /** Gets popup menu for the image button */
	public PopupMenu getPopupMenu() {
		return popupMenu;
	}

    /** Sets whether we show popup menu on left mouse button (true) or on right mouse button (false);  */
	public void setShowOnLeftClick(boolean flag) {
		showOnLeftClick = flag;
		refreshLabel();
		// In right-click mode the button is set armed; in left-click mode it is cleared.
		setArmed(!showOnLeftClick);
	}

	public boolean isShowOnLeftClick() {
		return showOnLeftClick;
	}

	public void mousePressed(MouseEvent e) {
		// In left-click mode any press opens the menu; otherwise only a popup-trigger press does.
		// The menu opens just below the button's left edge.
		if (isEnabled() && (showOnLeftClick || e.isPopupTrigger()) && popupMenu != null)
			popupMenu.show(this, 0, getSize().height);

		super.mousePressed(e);
	}

	public void mouseReleased(MouseEvent e) {
		// The popup trigger arrives on release on some platforms, so right-click mode also checks
		// here.
		if (isEnabled() && !showOnLeftClick && e.isPopupTrigger() && popupMenu != null)
			popupMenu.show(this, 0, getSize().height);

		super.mouseReleased(e);
	}

	protected Image decorateImage(Image img, boolean pressed, boolean focused) {
		Dimension size = getSize();
		Image newImg = super.decorateImage(img, pressed, focused);
		Graphics g = newImg.getGraphics();
		Color c = getBackground();
		if (popupMenu != null) {
			// The arrow sits 8 px from the right edge when there is an image or label, and is
			// centred otherwise. For width 40 that is x=32 or x=20.
			int offset = getImage() != null || getLabel() != null ? size.width - 8 : size.width / 2;
			g.setColor(pressed ? c.darker() : c);
			AwtUtils.drawArrowRight(g, offset, size.height / 2, false);
		}

		g.dispose();
		return newImg;
	}

	/** Adds room for the popup arrow to the preferred size */
	protected Dimension computePreferredSize() {
		Dimension size = super.computePreferredSize();
		// These 12 px for the arrow must match the 12 px removed in getContentBounds.
		size.width += 12;
		size.height = Math.max(size.height, 12);
		return size;
	}

	protected Rectangle getContentBounds() {
		// Copying before narrowing leaves the superclass's rectangle untouched.
		Rectangle bounds = new Rectangle(super.getContentBounds());
		bounds.width -= 12;
		return bounds;
	}
}
