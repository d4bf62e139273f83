package tea.set;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Hashtable;

/** ConstraintLayout allows for explicit sizes and alignments of all components in a container.
	By default, all sizes and positions are specified in percents - numbers from
	0 (most left) to 100. In this case the layout will arrange all items proportionally to
	the container size.  You can change the setting to set exact component sizes.
 *
	Flags and bounds for each component are specified with an
	additional object called Constraints. The Constraints object is supplied as
	parameter in calls like
	<pre>
 	 comp.setLayout(new ConstraintLayout());

     comp.add(c1, new Constraints(0., 0., 50., 50.));
     comp.add(c1, new Constraints(0., 50., 50., 50., ConstraintLayout.FILL_WIDTH));
     comp.add(c1, new Constraints(50., 0., 50., 100., ConstraintLayout.FILL_WIDTH | ConstraintLayout.FILL_HEIGHT));
	</pre>
	<p>
 *
	If the constraints of a component are undefined (never set) then the
	component is not laid out.
 *
 */


public class ConstraintLayout implements LayoutManager2 {
	/**
	 * Vertical alignment is top when neither ALIGN_CENTER_Y nor ALIGN_BOTTOM is set, and
	 * horizontal alignment is left when neither ALIGN_CENTER_X nor ALIGN_RIGHT is set.
	 */
	public final static int ALIGN_ABSOLUTE = 0x01;

	public final static int ALIGN_CENTER_X = 0x02;	// center horizontally when narrower than its cell

	public final static int ALIGN_RIGHT = 0x04;	// align to the right of its cell when narrower than it

	public final static int FILL_WIDTH = 0x40;	// stretch to the full width of its cell

	public final static int ALIGN_TOP = 0x08;

	public final static int ALIGN_CENTER_Y = 0x10;	// center vertically when lower than its cell

	public final static int ALIGN_BOTTOM = 0x20;	// align to the bottom of its cell when lower than it

	public final static int FILL_HEIGHT = 0x80;	// stretch to the full height of its cell

	/**
	 * Components map to Constraints; a component without an entry is neither sized nor placed.
	 */
	private Hashtable constraints = new Hashtable();
	private boolean absolute = false;

	/** Sets an absolute ConstraintLayout on the container, keeping the current
		component bounds as percent-based constraints.
 	 */
	public static void applyPercentLayout(Container container) {
		// The current bounds become percent constraints, so the container must already have a
		// non-zero size. Because the layout is absolute, its preferred size stays the container's
		// current size.
		ConstraintLayout layout = new ConstraintLayout();
		layout.setAbsolute(true);
		container.setLayout(layout);

		Dimension size = container.getSize();

		for (int i = 0; i < container.getComponentCount(); i++) {
			Rectangle b = container.getComponent(i).getBounds();
			// For example, a 400x200 container with bounds (100,50,200,100) gives 25,25,50,50.
			Constraints c = new Constraints(b.x * 100. / size.width,
											b.y * 100. / size.height,
											b.width * 100. / size.width,
											b.height * 100. / size.height
											);
			layout.addLayoutComponent(container.getComponent(i), c);
		} /* for i */
	}

	/** Sets whether the preferred layout size is the current container size. */
	public void setAbsolute(boolean flag) {
		absolute = flag;
	}

	/** Returns whether the preferred layout size is the current container size. */
	public boolean isAbsolute() {
		return absolute;
	}

	/**
	 * Adds by name are ignored, so such a component stays unplaced until it is added with a
	 * Constraints object.
	 */
	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	public Dimension preferredLayoutSize(Container comp) {
		// In absolute mode the preferred size is the container's current size, whatever the
		// children want.
		if (absolute)
			return comp.getSize();

		Component[] c = comp.getComponents();
		Dimension size = new Dimension(0, 0);

		for (int i = 0; i < c.length; i++) {
			Constraints con = (Constraints)constraints.get(c[i]);
			if (con == null)
				continue;

			Dimension ps = c[i].getPreferredSize();
			if (con.absolute) {
				// An absolute constraint stretches the size to its right and bottom edges.
				size.width = Math.max(size.width, (int)(con.x + con.width));
				size.height = Math.max(size.height, (int)(con.y + con.height));
			}
			else {
				// This is the container size at which the cell equals the preferred size. For
				// example, a preferred width of 120 in a 30% cell needs 400.
				size.width = Math.max(size.width, (int)(ps.width * 100 / con.width));
				size.height = Math.max(size.height, (int)(ps.height * 100 / con.height));
			}
		}

		return size;
	}

	public Dimension minimumLayoutSize(Container comp) {
		return preferredLayoutSize(comp);
	}

	/**
	 * con must be a Constraints, because it is cast on every layout pass.
	 */
	public void addLayoutComponent(Component comp, Object con) {
		constraints.put(comp, con);
	}

	public Dimension maximumLayoutSize(Container comp) {
		return preferredLayoutSize(comp);
	}

	/**
	 * Alignment is taken from the container itself.
	 */
	public float getLayoutAlignmentX(Container comp) {
		return comp.getAlignmentX();
	}

	public float getLayoutAlignmentY(Container comp) {
		return comp.getAlignmentY();
	}

	/**
	 * Nothing is cached between passes, so there is nothing to discard.
	 */
	public void invalidateLayout(Container comp) {
	}

	public void layoutContainer(Container comp) {
		Component[] c = comp.getComponents();
		Dimension size = comp.getSize();
		Insets insets = comp.getInsets();

		// Percentages refer to the area inside the insets.
		size.width -= insets.left + insets.right;
		size.height -= insets.top + insets.bottom;

		for (int i = 0; i < c.length; i++) {
			Constraints con = (Constraints)constraints.get(c[i]);
			if (con == null)
				continue;

			// Absolute bounds are applied as given, without the inset offset.
			if (con.absolute)
				c[i].setBounds((int)con.x, (int)con.y, (int)con.width, (int)con.height);
			else {
				Dimension ps = c[i].getPreferredSize();
				// With an inner area of 400x200, no insets and constraint 25,25,50,50, the bounds
				// are (100,50,200,100).
				Rectangle r = new Rectangle(insets.left + (int)(con.x * size.width / 100.),
											insets.top + (int)(con.y * size.height / 100.),
											(int)(con.width * size.width / 100.),
											(int)(con.height * size.height / 100.));

				// The component is shrunk only when the cell is wider than its preferred width; a
				// narrower cell is kept as is.
				if ((con.flags & FILL_WIDTH) == 0 && r.width > ps.width) { // component wants to keep its width, but all possible space is assigned to it: let's align it
					if ((con.flags & ALIGN_CENTER_X) != 0)
						r.x += (r.width - ps.width) / 2;
					else if ((con.flags & ALIGN_RIGHT) != 0)
						r.x += r.width - ps.width;

					r.width = ps.width;
				}

				// The same rule applies vertically: only a taller cell is reduced to the preferred
				// height.
				if ((con.flags & FILL_HEIGHT) == 0 && r.height > ps.height) { // component wants to keep its hight, but all possible space is assigned to it: let's align it
					if ((con.flags & ALIGN_CENTER_Y) != 0)
						r.y += (r.height - ps.height) / 2;
					else if ((con.flags & ALIGN_BOTTOM) != 0)
						r.y += r.height - ps.height;

					r.height = ps.height;
				}

				c[i].setBounds(r);
			}
		}
	}

	/** Specifies the bounds and the alignment flags of a component when displayed on screen.
	 */

	public static class Constraints implements Serializable {
		/**
		 * These are percentages of the container, or pixels when absolute is set.
		 */
		double x, y, width, height;
		/**
		 * A flags constructor replaces this default entirely, so passing ALIGN_CENTER_X alone also
		 * drops FILL_HEIGHT.
		 */
		int flags = FILL_WIDTH | FILL_HEIGHT;	// fill the cell in both directions by default
		boolean absolute = false;	// indicates that all dimensions are fixed in absolute values

		/** Constructs a Constraints object by position and dimensions
			@param x - x coordinate of upper-left corner (in the container's percents)
			@param y - y coordinate of upper-left corner (in the container's percents)
			@param width - component width in the container's percent-based width
			@param height - component height in the container's percent-based height
		 */
		public Constraints(double x, double y, double width, double height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}

        /** Constructs a Constraints object by position and dimensions
			@param x - x coordinate of upper-left corner
			@param y - y coordinate of upper-left corner
			@param width - component width in the container's percent-based width
			@param height - component height in the container's percent-based height
		 */
		public Constraints(int x, int y, int width, int height) {
			// The int values are widened to double, so they mean the same as the double version.
			this((double)x, (double)y, (double)width, (double)height);
		}

        /** Constructs a Constraints object by position and dimensions
			@param x - x coordinate of upper-left corner
			@param y - y coordinate of upper-left corner
			@param width - component width
			@param height - component height
			@param absolute - indicates that the component should be painted with
				the absolute (exact) coordinates and dimensions (no percent-based).
		 */
		public Constraints(double x, double y, double width, double height, boolean absolute) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			this.absolute = absolute;
		}

		/** Constructs a Constraints object by position and dimensions
			@param x - x coordinate of upper-left corner
			@param y - y coordinate of upper-left corner
			@param width - component width
			@param height - component height
			@param absolute - indicates that the component should be painted with
				the absolute (exact) coordinates and dimensions (no percent-based).
		 */
		public Constraints(int x, int y, int width, int height, boolean absolute) {
			this((double)x, (double)y, (double)width, (double)height, absolute);
		}

		/** Constructs a Constraints object by position and dimensions and flag settings
			@param x - x coordinate of upper-left corner (in the container's percents)
			@param y - y coordinate of upper-left corner (in the container's percents)
			@param width - component width
			@param height - component height
			@param flags - a number with bitwise OR of the individual flags.

		 */
		public Constraints(double x, double y, double width, double height, int flags) {
			this(x, y, width, height);
			this.flags = flags;
		}

		/** Constructs a Constraints object by position and dimensions and flag settings
			@param x - x coordinate of upper-left corner (in the container's percents)
			@param y - y coordinate of upper-left corner (in the container's percents)
			@param width - component width
			@param height - component height
			@param flags - a number with bitwise OR of the individual flags.
		 */
		public Constraints(int x, int y, int width, int height, int flags) {
			this((double)x, (double)y, (double)width, (double)height, flags);
		}

		/** Sets whether all dimensions are displayed in exact absolute values */
		public void setAbsolute(boolean flag) {
			absolute = flag;
		}

		/** Returns whether all dimensions are displayed in exact absolute values */
		public boolean isAbsolute() {
			return absolute;
		}

		public String toString() {
			// For example, the output is "0.0,50.0 50.0x50.0 192 false", where 192 is FILL_WIDTH |
			// FILL_HEIGHT.
			return x + "," + y + " " + width + "x" + height + " " + flags + " " + absolute;
		}
	}
}
