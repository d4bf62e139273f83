package com.jidesoft.combobox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A combo box with color editor and renderer. It expects value as Color or null (indicating automatic). If the value
 * is not a Color (no matter what the type), the input is ignored.
 */
public class ColorExComboBox extends ExComboBox implements PropertyChangeListener {
	private int _colorMode = 1;
	private boolean _colorValueVisible = true;
	private boolean _colorIconVisible = true;
	private PopupPanel _popupPanel;
	public static final String PROPERTY_COLOR_MODE = "colorMode";
	public static final String PROPERTY_SELECTED_COLOR = "selectedColor";
	public static final String PROPERTY_COLOR_VALUE_VISIBLE = "colorValueVisible";
	public static final String PROPERTY_COLOR_ICON_VISIBLE = "colorIconVisible";
	private boolean _crossBackGroundStyle = false;
	private boolean _allowDefaultColor = true;
	private boolean _allowMoreColors = true;
	private boolean _invalidValueAllowed = false;

	/**
	 * Creates a ColorExComboBox.
	 */
	public ColorExComboBox() {
		super(0);
		setType(Color.class);
	}

	/**
	 * Creates a ColorExComboBox with specified colorMode.
	 *
	 * @param mode the color mode.
	 */
	public ColorExComboBox(int mode) {
		super(0);
		setType(Color.class);
		_colorMode = mode;
	}

	public PopupPanel createPopupComponent() {
		// Mode, More Colors and default-color options are read only here, when the popup panel is
		// built.
		ColorChooserPanel colorChooserPanel = new ColorChooserPanel(getColorMode(), isAllowMoreColors(), isAllowDefaultColor(), getLocale());
		colorChooserPanel.addPropertyChangeListener("selectedColor", this);
		// Alpha starts from the current Color. For a null or non-Color item the panel keeps its
		// own alpha.
		if (getSelectedItem() instanceof Color) {
			Color object = (Color) getSelectedItem();
			int alpha = 255;
			if (object != null) {
				alpha = object.getAlpha();
			}
			colorChooserPanel.setAlphaValue(alpha);
		}
		_popupPanel = colorChooserPanel;
		return _popupPanel;
	}

	/**
	 * Relays a color picked in the popup. The item is set with no event, then DESELECTED for the
	 * old item and SELECTED for the new one are fired explicitly, old first. super.propertyChange
	 * still runs for every property.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if ("selectedColor".equals(evt.getPropertyName())) {
			Object selectedItem = getSelectedItem();
			setSelectedItem(evt.getNewValue(), false);
			fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, selectedItem, ItemEvent.DESELECTED));
			fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, evt.getNewValue(), ItemEvent.SELECTED));
			repaint();
		}
		super.propertyChange(evt);
	}

	/**
	 * Gets the color mode that is passed to the popup color chooser panel.
	 *
	 * @return the color mode.
	 */
	public int getColorMode() {
		return _colorMode;
	}

	/**
	 * Sets the color mode that is passed to the popup color chooser panel. Fires a property change event if the
	 * mode changes.
	 *
	 * @param mode the mode.
	 */
	public void setColorMode(int mode) {
		int oldValue = _colorMode;
		if (oldValue != mode) {
			_colorMode = mode;
			firePropertyChange(PROPERTY_COLOR_MODE, oldValue, _colorMode);
		}
	}

	/**
	 * Checks if the default color (null color) is allowed in the combo box.
	 *
	 * @return true if default color allowed. Otherwise false.
	 */
	public boolean isAllowDefaultColor() {
		return _allowDefaultColor;
	}

	/**
	 * Sets the the default color (null color) to be allowed or not in the combo box.
	 *
	 * @param allowDefaultColor true if allow default color.
	 */
	public void setAllowDefaultColor(boolean allowDefaultColor) {
		_allowDefaultColor = allowDefaultColor;
	}

	/**
	 * Checks if "More Colors" button is shown in the popup panel.
	 *
	 * @return true is "More Colors" button is shown.
	 */
	public boolean isAllowMoreColors() {
		return _allowMoreColors;
	}

	/**
	 * Sets the "More Colors" button available or not on the popup panel.
	 *
	 * @param allowMoreColors true if allow "More Colors" button on the popup panel.
	 */
	public void setAllowMoreColors(boolean allowMoreColors) {
		_allowMoreColors = allowMoreColors;
	}

	/**
	 * Gets the current selected color.
	 *
	 * @return the selected color.
	 */
	public Color getSelectedColor() {
		// Commits the editor's value first, so a color typed but not yet committed is what gets
		// returned.
		updateColorFromEditorComponent();
		return getSelectedItem() instanceof Color ? (Color) getSelectedItem() : null;
	}

	protected void updateColorFromEditorComponent() {
		Object value = getEditor().getItem();
		Object selectedItem = getSelectedItem();

		// Only a Color or null from the editor changes the selection. Any other editor value is
		// ignored.
		if (value instanceof Color && !value.equals(selectedItem)) {
			setSelectedItem(value, false);
		}
		else if (value == null && selectedItem != null) {
			setSelectedItem(null, false);
		}
	}

	/**
	 * Sets the selected color.
	 *
	 * @param selectedColor the selected color.
	 */
	public void setSelectedColor(Color selectedColor) {
		setSelectedItem(selectedColor);
	}

	@Override
	public void setSelectedItem(Object anObject, boolean postEvent) throws IllegalArgumentException {
		// Non-Color values become null unless invalid values are allowed, and the change event is
		// suppressed for them. If default color is also disallowed, the next check then throws.
		if (!(anObject instanceof Color) && !isInvalidValueAllowed() && anObject != null) {
			anObject = null;
			postEvent = false;
		}

		// Null is rejected only when invalid values are not allowed and default color is off.
		if (!isInvalidValueAllowed() && anObject == null && !isAllowDefaultColor()) {
			throw new IllegalArgumentException("Null color not accepted.");
		}
		// The model is updated first, then the popup's alpha is brought in line with the new
		// value.
		super.setSelectedItem(anObject, postEvent);
		if (anObject instanceof Color) {
			if (_popupPanel != null && _popupPanel instanceof ColorChooserPanel) {
				int defaultAlpha = 255;
				int alpha = ((Color) anObject).getAlpha();
				((ColorChooserPanel) _popupPanel).setAlphaValue(alpha);
			}
		}
		else if (anObject == null) {
			if (_popupPanel != null && _popupPanel instanceof ColorChooserPanel) {
				((ColorChooserPanel) _popupPanel).setAlphaValue(255);
			}
		}
		else {
			if (isInvalidValueAllowed()) {
				if (_popupPanel != null && _popupPanel instanceof ColorChooserPanel) {
					((ColorChooserPanel) _popupPanel).setAlphaValue(255);
				}
			}
		}
	}

	/**
	 * Checks if use cross background style. This style is  commonly used by many applications to show transparent color.
	 * <p/>
	 * The default is false.
	 *
	 * @return true if use cross background style.
	 */
	public boolean isCrossBackGroundStyle() {
		return _crossBackGroundStyle;
	}

	/**
	 * Sets if use cross background style. This style is  commonly used by many applications to show transparent color.
	 *
	 * @param crossBackGround true if use cross background style.
	 */
	public void setCrossBackGroundStyle(boolean crossBackGround) {
		if (_crossBackGroundStyle != crossBackGround) {
			_crossBackGroundStyle = crossBackGround;
			repaint();
		}
	}

	/**
	 * Gets the preferred size.
	 *
	 * @return the preferred size.
	 */
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		if (isColorIconVisible()) {
			// Room for the color icon beside the text.
			size.width += 20;
		}
		return size;
	}

	/**
	 * Checks if the color value is shown as text in the renderer.
	 *
	 * @return true if the color value is shown as text. Otherwise false.
	 */
	public boolean isColorValueVisible() {
		return _colorValueVisible;
	}

	/**
	 * Sets true if the color value is shown as text in the renderer.
	 *
	 * @param visible true or false.
	 */
	public void setColorValueVisible(boolean visible) {
		boolean old = _colorValueVisible;
		if (old != visible) {
			_colorValueVisible = visible;
			firePropertyChange(PROPERTY_COLOR_VALUE_VISIBLE, old, visible);
			invalidate();
			repaint();
		}
	}

	/**
	 * Checks if the color icon (the small icon shown next to the color string) visible or not.
	 *
	 * @return true if the color icon visible. Otherwise false.
	 */
	public boolean isColorIconVisible() {
		return _colorIconVisible;
	}

	/**
	 * Sets true if the color icon (the small icon shown next to the color string) visible or not.
	 *
	 * @param colorIconVisible true or false.
	 */
	public void setColorIconVisible(boolean colorIconVisible) {
		boolean old = _colorIconVisible;
		if (old != colorIconVisible) {
			_colorIconVisible = colorIconVisible;
			firePropertyChange(PROPERTY_COLOR_ICON_VISIBLE, old, colorIconVisible);
			invalidate();
			repaint();
		}
	}

	/**
	 * Checks if invalid values are allowed in the combo box. By default, it is false.
	 *
	 * @return true if invalid value is allowed.
	 */
	public boolean isInvalidValueAllowed() {
		return _invalidValueAllowed;
	}

	/**
	 * Sets if invalid values are allowed in the combo box. Invalid values are those not Color or null. If the value is
	 * allowed, it will still be set on the combo box. However, when created the renderer component, it won't be able
	 * to get the Color value from the item and therefore it will render (and edit) as null color.
	 *
	 * @param invalidValueAllowed true if invalid value is allowed.
	 */
	public void setInvalidValueAllowed(boolean invalidValueAllowed) {
		_invalidValueAllowed = invalidValueAllowed;
	}

	@Override
	public void customizeRendererComponent(Component rendererComponent, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		super.customizeRendererComponent(rendererComponent, value, index, isSelected, cellHasFocus);
		if (rendererComponent instanceof JLabel) {
			// One icon instance is created lazily and shared by every rendered cell, so its color
			// is reset on each call.
			if (_colorIcon == null) {
				_colorIcon = new ColorIcon();
			}
			if (value instanceof Color) {
				_colorIcon.setColor((Color) value);
			}
			else {
				_colorIcon.setColor(null);
			}
			if (isColorIconVisible()) {
				((JLabel) rendererComponent).setIcon(_colorIcon);
			}
			else {
				((JLabel) rendererComponent).setIcon(null);
			}
			((JLabel) rendererComponent).setIconTextGap(10);
			// Hides the value text but keeps the icon.
			if (!isColorValueVisible()) {
				((JLabel) rendererComponent).setText("");
			}
		}
	}

	/**
	 * Icon for the color value.
	 */
	protected ColorIcon _colorIcon;

	public class ColorIcon implements Icon {
		private int _margin = 1;
		private static final double RATIO = 1.618;
		private Color _color;

		public ColorIcon() {
			setOpaque(false);
		}

		public Color getColor() {
			return _color;
		}

		public void setColor(Color color) {
			_color = color;
		}

		public void paintIcon(Component c, final Graphics g, int x, int y) {
			int height = c.getHeight();
			// Components taller than 18 pixels get a 2-pixel margin.
			if (height > 18) {
				_margin = 2;
			}

			if (!isColorIconVisible()) {
				return;
			}

			// With value text shown, the swatch width follows the golden ratio of the height, e.g.
			// height 20 gives 32. Otherwise it spans the whole component width.
			int width = isColorValueVisible() ? (int) (height * RATIO) : c.getWidth();
			// Inset by the margin on every side. Height 20 with margin 2 gives a 28 by 16 swatch.
			final Rectangle itemRect = new Rectangle(_margin, _margin, width - 2 * _margin, height - 2 * _margin);
			itemRect.height = itemRect.height - (getHeight() - height + 1) % 2;
			if (isCrossBackGroundStyle()) {
				g.drawLine(itemRect.x, itemRect.y, itemRect.x + itemRect.width, itemRect.y + itemRect.height);
				g.drawLine(itemRect.x, itemRect.y + itemRect.height, itemRect.x + itemRect.width, itemRect.y);
			}
			else {
				// checkerboard background so transparent colors are visible
				g.setColor(new Color(204, 204, 204));
				int right = itemRect.x + itemRect.width;
				int bottom = itemRect.y + itemRect.height;
				int w = 4;
				int h = 4;
				int i = 0;
				// Rows step 4 pixels. Each row's start alternates between x+1+w and x+1, and
				// columns step 2w, so filled cells form a checkerboard. Math.min clips the last
				// cells to the right and bottom edges.
				for (int row = itemRect.y + 1; row <= bottom; row += h) {
					int col = i != 0 ? itemRect.x + 1 : itemRect.x + 1 + w;
					i = (i == 0) ? 1 : 0;
					for (; col <= right; col += w * 2) {
						g.fillRect(col, row, Math.min(w, right - col + 1), Math.min(h, bottom - row + 1));
					}
				}
			}
			// A null color leaves only the background pattern visible, which shows automatic.
			if (getColor() != null) {
				g.setColor(getColor());
				g.fillRect(itemRect.x, itemRect.y, itemRect.width, itemRect.height);
			}
			// The gray border is drawn last so it sits over the fill.
			g.setColor(Color.gray);
			g.drawRect(itemRect.x, itemRect.y, itemRect.width, itemRect.height);
		}

		public int getIconWidth() {
			return 26;
		}

		public int getIconHeight() {
			return 20;
		}
	}
}
