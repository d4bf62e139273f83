package tea.set;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Hashtable;

/**
 * A layout using a grid coordinate system for alignment, autosizing or spanning cells. 
 * 
 * Each cell represents a 1x1 cell to manipulate, spanning can combine cells in either direction. 
 */
public class TableLayout implements LayoutManager2
{
	/**
	 * Align left
	 */
	public static final int ALIGN_LEFT =				0x0001;

	/**
	 * Align center
	 */
	public static final int ALIGN_CENTER =				0x0002;

	/**
	 * Align right
	 */
	public static final int ALIGN_RIGHT =		 		0x0004;

	/**
	 * Fill horizontally, sizes the component to the grid width available to it.
	 */
	public static final int FILL_HORIZONTAL =			0x0040;

	/**
	 * Align top
	 */
	public static final int ALIGN_TOP =				0x0008;

	/**
	 * Align center, vertically
	 */	
	public static final int ALIGN_VERTICAL_CENTER =	0x0010;

	/**
	 * Align bottom
	 */		
	public static final int ALIGN_BOTTOM =			0x0020;

	/**
	 * Fill vertically, sizes the component to the grid height available to it.
	 */
	public static final int FILL_VERTICAL =			0x0080;

	/**
	 * Maps each component to its GridConstraints. A component without an entry is skipped in
	 * sizing and layout.
	 */
	private Hashtable constraintsMap = new Hashtable();
	private int rows;
	private int columns;
	/**
	 * The column starts at -1, so the first component added without constraints lands in cell (0,
	 * 0).
	 */
	private GridConstraints lastConstraints = new GridConstraints(0, -1, 1, 1);
	private Insets defaultMargin = new Insets(0, 0, 0, 0);

	public TableLayout()
	{
		this(1, 1);	
	}	

	/**
	 * Construct an empty table layout with the given number of rows and columns.
	 */	
	public TableLayout(int rows, int columns)
	{
		this.rows = rows;
		this.columns = columns;
	}

	/**
	 * Construct an empty table layout with the given number of rows and columns and a default cell margin.
	 */	
	public TableLayout(int rows, int columns, Insets defaultMargin)
	{
		this.rows = rows;
		this.columns = columns;
		this.defaultMargin = defaultMargin;
	}

	/**
	 * Gets the rows of the table
	 */
	public int getRows()
	{
		return rows;
	}

	/**
	 * Sets the rows of the table
	 */
	public void setRows(int rows)
	{
		this.rows = rows;
	}

	/**
	 * Gets the columns of the table
	 */
	public int getColumns()
	{
		return columns;
	}
	
	/**
	 * Sets the columns of the table
	 */
	public void setColumns(int columns)
	{
		this.columns = columns;
	}	

	/**
	 * Gets margins
	 */
	public Insets getMargin()
	{
		return defaultMargin;
	}

	/**
	 * Sets default margins
	 * @param margin table insets
	 */	
	public void setMargin(Insets margin)
	{
		this.defaultMargin = margin;
	}

	/**
	 * @param name ignored
	 * @param comp ignored
	 */
	public void addLayoutComponent(String name, Component comp)
	{
	}
	
	/**
	 * Removes a component from the table.
	 * @param comp component to remove
	 */
	public void removeLayoutComponent(Component comp)
	{
		constraintsMap.remove(comp);
	}
	
	/**
	 * Size needed so that every component gets its preferred size plus margins in its cells.
	 */
	public Dimension preferredLayoutSize(Container parent)
	{
		Component comps[] = parent.getComponents();
		
		Dimension d = new Dimension(0, 0);
		
		for(int i = 0; i < comps.length; i++)
		{
			GridConstraints c = (GridConstraints)constraintsMap.get(comps[i]);
			
			if(c == null)
				continue;

			Dimension z = comps[i].getPreferredSize();
			Insets margin = (c.cellMargin == null) ? defaultMargin : c.cellMargin;
			// Scales one cell's need up to the whole grid. A preferred width of 50 spanning 2 of 4
			// columns needs 50 * 4 / 2 = 100.
			d.width = Math.max(d.width, (z.width + margin.left + margin.right) * columns / c.gridColumns);	
			d.height = Math.max(d.height, (z.height + margin.top + margin.bottom) * rows / c.gridRows);
		}
		
		Insets insets = parent.getInsets();
		d.width += insets.left + insets.right;
		d.height += insets.top + insets.bottom;
		
		return d;
	}
	
	/**
	 * Minimum size of alignment is the listed layout size.
	 */
	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}
	
	/**	
	 * Places component in the table.  Constraint is of type GridConstraints, passing null places the
	 * component in the cell following the last one added.
	 */
	public void addLayoutComponent(Component comp, Object constraint)
	{
		if(constraint == null)
			constraint = nextConstraints(lastConstraints);

		constraintsMap.put(comp, constraint);

		lastConstraints = (GridConstraints)constraint;
	}
	
	/** 
	 * Uses preferredLayoutSize to calculate this.
	 */
	public Dimension maximumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}
	
	public float getLayoutAlignmentX(Container parent)
	{
		return parent.getAlignmentX();
	}
	
	public float getLayoutAlignmentY(Container parent)
	{
		return parent.getAlignmentY();
	}
	
	/**
	 * No layout state is cached, so there is nothing to invalidate.
	 */
	public void invalidateLayout(Container parent)
	{
	}
	
	/** 
	 * Calculates the layout.
	 */
	public void layoutContainer(Container parent)
	{
		Component comps[] = parent.getComponents();
		
		Dimension d = parent.getSize();
		
		Insets margin = parent.getInsets();
		
		d.width -= margin.left + margin.right;
		d.height -= margin.top + margin.bottom;
		
		for(int i = 0; i < comps.length; i++)
		{
			GridConstraints c = (GridConstraints)constraintsMap.get(comps[i]);
			
			if(c == null)
				continue;
			
			Dimension pref = comps[i].getPreferredSize();
			Insets cellMargin = (c.cellMargin == null) ? defaultMargin : c.cellMargin;
			
			// gridY picks the column and gridX the row. With 400 pixels across 4 columns, gridY 1
			// starts at 100 plus the left insets.
			Rectangle r = new Rectangle(margin.left + ((c.gridY * d.width) / columns) + cellMargin.left, margin.top + ((c.gridX * d.height) / rows) + cellMargin.top, 						
			 							(c.gridColumns * d.width) / columns - cellMargin.left - cellMargin.right,
						 				(c.gridRows * d.height) / rows - cellMargin.top - cellMargin.bottom);
						 		
					 						
			// Alignment applies only when the fill flag is cleared and the cell is larger than the
			// preferred size. Without CENTER or RIGHT the component stays at the left.
			if(((c.flags & FILL_HORIZONTAL) == 0) && r.width > pref.width)
			{
				if((c.flags & ALIGN_CENTER) != 0) r.x += (r.width - pref.width) / 2;
				else if((c.flags & ALIGN_RIGHT) != 0) r.x += r.width - pref.width;
				
				r.width = pref.width;
			}
			
			if(((c.flags & FILL_VERTICAL) == 0) && r.height > pref.height)
			{
				if((c.flags & ALIGN_VERTICAL_CENTER) != 0) r.y += (r.height - pref.height) / 2;
				else if((c.flags & ALIGN_BOTTOM) != 0) r.y += r.height - pref.height;
				
				r.height = pref.height;
			}
			
			comps[i].setBounds(r);
		}
	}

	GridConstraints nextConstraints(GridConstraints gc)
	{
		// Advances one column and wraps to the next row at columns. After the last row it wraps
		// back to row 0. The span resets to 1 by 1.
		gc = new GridConstraints(gc.gridX, gc.gridY+1);
		
		if(gc.gridY >= columns)
		{
			gc.gridX++;
			gc.gridY = 0;
		}
			
		if(gc.gridX >= rows)
			gc.gridX = 0;
		
		return gc;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// inner class
	
	/**
	 * The constraints of one component in the table.
	 */
	public static class GridConstraints implements Serializable
	{
		int gridX;
		int gridY;
		int gridRows;
		int gridColumns;
		
		/**
		 * Fill in both directions by default, so alignment flags have no effect unless the fill
		 * flags are replaced.
		 */
		int flags = FILL_HORIZONTAL | FILL_VERTICAL;

		Insets cellMargin = null;
		
		/**
		 * Construct a grid constraint in a specified cell
		 * 
		 * @param gridX location x
		 * @param gridY location y
		 */
		public GridConstraints(int gridX, int gridY)
		{
			this(gridX, gridY, 1, 1);
		}

		/**
		 * Construct a grid constraint in a specified cell
		 * 
		 * @param gridX location x
		 * @param gridY location y
		 * @param rows span rows
		 * @param cols span columns
		 */
		public GridConstraints(int gridX, int gridY, int rows, int cols)
		{
			this.gridX = gridX;
			this.gridY = gridY;
			this.gridRows = rows;
			this.gridColumns = cols;
		}
		
		/**
		 * Construct a grid constraint in a specified cell
		 * 
		 * @param gridX location x
		 * @param gridY location y
		 * @param rows span rows
		 * @param cols span columns
		 * @param flags alignment flags
		 */
		public GridConstraints(int gridX, int gridY, int rows, int cols, int flags)
		{
			this(gridX, gridY, rows, cols);
			this.flags = flags;
		}
		
		/**
		 * Construct a grid constraint in a specified cell
		 * 
		 * @param gridX location x
		 * @param gridY location y
		 * @param rows span rows
		 * @param cols span columns
		 * @param flags alignment flags
		 * @param cellMargin margin of the cell
		 */
		public GridConstraints(int gridX, int gridY, int rows, int cols, int flags, Insets cellMargin)
		{
			this(gridX, gridY, rows, cols, flags);
			this.cellMargin = cellMargin;
		}
	}
		
}
