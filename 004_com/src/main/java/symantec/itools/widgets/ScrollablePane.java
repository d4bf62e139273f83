package symantec.itools.widgets;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.ScrollPane;

/**
 * A ScrollPane with fixed minimum size properties and helper
 * methods for scrolling its single child.
**/
public class ScrollablePane extends ScrollPane
	{
		// Construct with the default scrollbar policy.
		public ScrollablePane()
		{
			super();
		}

		/**
		 * policy must be one of ScrollPane's SCROLLBARS_* constants.
		 */
		public ScrollablePane(int policy)
		{
			super(policy);
		}

		// add with specified size.
		public ScrollablePane(Component component, int w, int h)
		{
			// ScrollPane keeps a single child, so this replaces any existing one. The fixed
			// minimum stays 100x100 and does not become w by h.
			addImpl(component, null, -1);
			setSize(w, h);
		}

		// Fixed size properties, used as the minimum size
		public void setFixedWidth(int width)
		{
			// This value affects only minimumSize and, through it, preferredSize.
			this.width = width;
		}

		public int getFixedWidth()
		{
			return width;
		}

		public void setFixedHeight(int height)
		{
			this.height = height;
		}

		public int getFixedHeight()
		{
			return height;
		}

		//
		// Scrollable properties that have no effect here: the set()
		// calls set no value, and the get() calls return 0.
		//

		/**
		 * Set the scroll increment - ignored
		 *
		 * @param scrollIncrement int
		**/
		public void setScrollIncrementIgnored(int scrollIncrement)
		{
		}

		/**
		 * Get the scroll increment
		 *
		 * @return int always 0
		**/
		public int getScrollIncrementIgnored()
		{
			// This always returns 0, and the matching setter stores nothing.
			return 0;
		}

		/**
		 * Set the scroll block factor - ignored
		 *
		 * @param scrollBlock int
		**/
		public void setScrollBlockIgnored(int scrollBlock)
		{
		}

		/**
		 * Get the scroll block factor
		 *
		 * @return int always 0
		**/
		public int getScrollBlockIgnored()
		{
			return 0;
		}

		/**
		 * Sets the scroll bars to ignored.
		 *
		 * @param isScrollbars boolean
		**/
		public void setScrollbarIgnored(boolean isScrollbars)
		{
		}

		/**
		 * get whether scroll bars are visible or not.
		 *
		 * @return boolean
		**/
		public boolean isScrollbarVisible()
		{
			int displayPolicy = getScrollbarDisplayPolicy();

			// This is true for ALWAYS and AS_NEEDED and false only for NEVER. It reflects the
			// policy, not whether a bar is currently shown.
			return displayPolicy==SCROLLBARS_ALWAYS ||
				(displayPolicy == SCROLLBARS_AS_NEEDED);
		}

		/**
		 * set the scroll bars to ignored.
		 *
		 * @param isScrollbars boolean
		 *
		**/
		public void setScrollbarFlagIgnored(boolean isScrollbars)
		{
		}

		/**
		 * return the scrollbars flag (whether or not they are visible)
		 *
		 * @return boolean
		**/
		public boolean isScrollbarShown()
		{
			int displayPolicy = getScrollbarDisplayPolicy();

			return displayPolicy==SCROLLBARS_ALWAYS ||
				(displayPolicy == SCROLLBARS_AS_NEEDED);
		}

		// Accessors for the current unit increment.
		/**
		 * Set the scroll unit increment on the screen.  Set both the
		 * horizontal and vertical increment to this value
		 *
		 * @param scrollIncrement int
		**/
		public void setUnitIncrement2(int scrollIncrement)
		{
			// Both axes get the same value, but the getter returns the larger. Example: horizontal
			// 5 and vertical 10 read back as 10.
			getHAdjustable().setUnitIncrement(scrollIncrement);
			getVAdjustable().setUnitIncrement(scrollIncrement);
		}

		/**
		 * Get the scroll unit increment on the screen
		 *
		 * @return int maximum of the horizontal and vertical scroll
		 * 	increments
		**/
		public int getUnitIncrement2()
		{
			return java.lang.Math.max(
				getHAdjustable().getUnitIncrement(),
				getVAdjustable().getUnitIncrement());
		}

		/**
		 * add the child component to the scrolling pane.
		 *
		 * @param c Component
		 *
		**/
		public void addChild(Component c)
		{
			addImpl(c, null, -1);
		}

		/**
		 * Retrieve the currently added (and singular since
		 * container behaves like an awt panel) child for the
		 * container.
		 * @return Component Currently added component or null
		**/
		public Component getChild()
		{
			// This returns null when no child has been added.
			if (getComponentCount() > 0)
				return getComponent(0);
			else
				return null;
		}

		// UI equivalents for the scroll increments and block increments
		/**
		 * Scroll up a single increment.
		**/
		public void scrollUp()
		{
			// Get the current position
			Point current_position = getScrollPosition();

			// And move up by one increment
			setScrollPosition(new Point(current_position.x,
				current_position.y - getVAdjustable().getUnitIncrement()));
		}

		/**
		 * Scroll left a single increment.
		**/
		public void scrollLeft()
		{
			// Get the current position
			Point current_position = getScrollPosition();

			// And move left by one increment
			setScrollPosition(new Point(current_position.x -
				getHAdjustable().getUnitIncrement(), current_position.y));
		}

		/**
		 * Scroll down a single increment
		**/
		public void scrollDown()
		{
			// Get the current position
			Point current_position = getScrollPosition();

			// And move down by one increment
			setScrollPosition(new Point(current_position.x,
				current_position.y + getVAdjustable().getUnitIncrement()));
		}

		/**
		 * Scroll right a single increment
		**/
		public void scrollRight()
		{
			// Get the current position
			Point current_position = getScrollPosition();

			// And move right by one increment
			setScrollPosition(new Point(current_position.x +
				getHAdjustable().getUnitIncrement(), current_position.y));
		}

		/**
		 * Page up a single screen.
		**/
		public void pageUp()
		{
			// Get the current position
			Point current_position = getScrollPosition();

			// And move up by one screenful
			setScrollPosition(new Point(current_position.x,
				current_position.y - getVAdjustable().getBlockIncrement()));
		}

		/**
		 * Page left a single screen.
		**/
		public void pageLeft()
		{
			// Get the current position
			Point current_position = getScrollPosition();

			// And move left by one screenful
			setScrollPosition(new Point(current_position.x -
				getHAdjustable().getBlockIncrement(), current_position.y));
		}

		/**
		 * Scroll down a single screen
		**/
		public void pageDown()
		{
			// Get the current position
			Point current_position = getScrollPosition();

			// And move down by one screenful
			setScrollPosition(new Point(current_position.x,
				current_position.y + getVAdjustable().getBlockIncrement()));
		}

		/**
		 * Scroll right a single screen
		**/
		public void pageRight()
		{
			// Get the current position
			Point current_position = getScrollPosition();

			// And move right by one screenful
			setScrollPosition(new Point(current_position.x +
				getHAdjustable().getBlockIncrement(), current_position.y));
		}

		/**
		 * set the Y position of the scroll
		 * @param scrollY int
		**/
		public void setScrollY(int scrollY)
		{
			// Get the current position
			Point current_position = getScrollPosition();

			// And move to the requested Y position
			setScrollPosition(new Point(current_position.x, scrollY));
		}

		/**
		 * set the X position of the scroll
		 * @param x int
		**/
		public void setScrollX(int x)
		{
			// Get the current position
			Point current_position = getScrollPosition();

			// And move to the requested X position
			setScrollPosition(new Point(x, current_position.y));
		}

		// Preferred and minimum sizes.
		public Dimension preferredSize()
		{
			// Get our current dimensions
			Dimension d = size();
			// Preferred size never drops below the fixed minimum. Example: a current size of
			// 80x300 gives 100x300.
			Dimension m = minimumSize();

			// Create the dimension
			return new Dimension(Math.max(d.width, m.width),
					Math.max(d.height, m.height));
		}

		public Dimension getPreferredSize()
		{
			// Both getters route through the older names, so overriding preferredSize or
			// minimumSize changes both paths.
			return preferredSize();
		}

		public Dimension minimumSize()
		{
			return new Dimension(width, height);
		}

		public Dimension getMinimumSize()
		{
			return minimumSize();
		}

		// Fixed minimum width and height.
		private int width = 100;
		/**
		 * The fixed minimum defaults to 100x100 until a setter changes it.
		 */
		private int height = 100;
	}
