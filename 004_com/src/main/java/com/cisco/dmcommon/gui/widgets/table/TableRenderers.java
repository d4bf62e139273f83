/*
 * Cell renderers for JTable columns that show text, numbers, dates, icons and booleans, with one
 * shared instance of each exposed as a static field. Each renderer works by stamping:
 * getTableCellRendererComponent configures the single component for one cell and returns it, so
 * every call must set each property it depends on. When the table is a DMTable, the renderers ask
 * it for per-row background, foreground, font and grid visibility, and add bottomLineBorder under
 * the cell where the grid is on. Text from BaseCellRenderer and HeaderRenderer goes through
 * HtmlText.toHtml before display.
 */
package com.cisco.dmcommon.gui.widgets.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.NumberFormat;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import com.cisco.dmcommon.gui.HtmlText;

/**
 * TableRenderers holds the shared cell renderers used to display table cells
 * as text, html, formatted numbers, dates, icons or check boxes.
 */
public class TableRenderers
{
	/* SYNOPSIS: Renderers used by a JTable's columns to display cells. Text values are passed through HtmlText,
	 * and when the table is a DMTable its row colors, row fonts and row grid lines are used.
	 * Specialized cell renderers use alignment and are built for numbers and objects of known type. 
	 */

	/* The following renderers are shared by all columns with same display requirements */
	public static final	DefaultRenderer defaultRenderer	        = new DefaultRenderer();
	/**
	 * Each field is one component reused for every cell it paints, across all columns and tables
	 * that use it. A property set while painting one cell stays in place until a later call
	 * changes it.
	 */
	public static final	CenterRenderer centerRenderer           = new CenterRenderer();
	public static final	IntegerRenderer integerRenderer         = new IntegerRenderer();
	public static final	LongRenderer longRenderer		= new LongRenderer();
	public static final	NumberRenderer numberRenderer	        = new NumberRenderer();
	public static final	DateRenderer dateRenderer	        = new DateRenderer();
	public static final	IconRenderer iconRenderer               = new IconRenderer();
	public static final	CheckBoxRenderer	checkBoxRenderer                = new CheckBoxRenderer();

	public static final	BaseCellRenderer baseCellRenderer               = new BaseCellRenderer();
	public static final	DecoratedTextRenderer	decoratedTextRenderer           = new DecoratedTextRenderer();
	public static final	HeaderRenderer	headerRenderer	                = new HeaderRenderer();
	public static final	RightRenderer	rightRenderer	                = new RightRenderer();

	
	/**
	 * The value must be null or a Boolean, because it is cast to Boolean; null shows as unchecked.
	 */
	static class CheckBoxRenderer extends JCheckBox implements TableCellRenderer
//	================================================================================
	{
		//: A cell renderer with a checkbox.
		protected boolean showFocusBorder;
		
		public CheckBoxRenderer() {
			super();
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column)
		//===========================================================
		{                                                                           
			// Outside a DMTable an unselected cell takes the table foreground and background.
			if (isSelected) 
			{
				// Selected cells take the table's selection colors in any table. Only unselected
				// cells in a DMTable use per-row colors, and they fall back to the table's own
				// colors.
				setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());
			}
			else
			{
			    if (table instanceof DMTable)
			    {
			        DMTable dmt=(DMTable)(table);
			        if (!isSelected)
			        {
			            // Check if row has special background
			            Color background = dmt.getRowBackground(row);
			            if (background!=null)
			                setBackground(background);
			            else
			                setBackground(table.getBackground());
			            // Check if row has special foreground
			            Color foreground = dmt.getRowForeground(row);
			            if (foreground!=null)
			                setForeground(foreground);
			            else
			                setForeground(table.getForeground());
			        }
			        else
			        {
			            setForeground(table.getForeground());
			            setBackground(table.getBackground());
			        }
			    }
			    else
			    {
			        setForeground(table.getForeground());
			        setBackground(table.getBackground());
			    }
			}
			setSelected((value != null && ((Boolean)value).booleanValue()));     //render the checkbox
			// The bottom line is drawn whenever the DMTable reports the row's grid as visible,
			// whether or not the cell has focus; other tables never get it.
			showFocusBorder = ((table instanceof DMTable) && ((DMTable)table).isRowGridVisible(row));
			return this;
		}
		/**
		 * Paints the normal border first, then draws the one-pixel bottom line across the
		 * component's full size.
		 */
		protected void paintBorder(Graphics g)
		{
			super.paintBorder(g);
			if (showFocusBorder)
				bottomLineBorder.paintBorder(this, g, 0, 0, getWidth(), getHeight());
		}
	}
	/**
	 * One-pixel line along the bottom edge in the system text color; its insets reserve that pixel
	 * at the bottom so wrapped content sits above it.
	 */
	protected static Border bottomLineBorder = new AbstractBorder() {
		int thickness=1;
		@Override public Insets getBorderInsets(Component c)
		{
			return new Insets(0,0,thickness,0);
		}
		@Override public boolean isBorderOpaque() {
			return true;
		}
		@Override public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			g.setColor(SystemColor.textText);
			g.fillRect(x, y + height - thickness, width, thickness);
		}
		public void setThickness(int t){thickness=t;}
	};


	/**
	 * Label-based renderer that sets colors, font and border itself rather than through
	 * DefaultTableCellRenderer; DecoratedTextRenderer changes only setDisplayValue.
	 */
	public static class BaseCellRenderer extends JLabel implements TableCellRenderer, Serializable 
	//=======================================================================================
	{
		/**
		 * Shared padding border: 1 pixel top and bottom, 2 pixels left and right.
		 */
		protected static Border paddingBorder = new EmptyBorder(1, 2, 1, 2);
		private Color customForeground;
		private Color customBackground;
		
		public BaseCellRenderer() { 
			super(); 
			setOpaque(true); 
			setBorder(paddingBorder); 
			setVerticalAlignment(TOP); 
			setVerticalTextPosition(TOP); 
		}
		/**
		 * Stores the color and records it as customForeground only when it is null, when no
		 * foreground is set yet, or when it equals the current foreground; any other color is
		 * ignored. The render path calls super.setForeground directly, which skips this check.
		 */
		public void setForeground(Color fg)
		{
			//-------------------------------
			// does a check before calling superclass
			//  from table related update
			if(fg == null || getForeground() == null || fg.equals(getForeground()))
			{
				super.setForeground(fg);
				customForeground = fg;
			}
		}

		/**
		 * Same rule for the background and customBackground.
		 */
		public void setBackground(Color bg) 
		//------------------------------
		{
			if(bg == null || getBackground() == null || bg.equals(getBackground())) 	// does a check before calling superclass
			{
				super.setBackground(bg);
				customBackground = bg;
			}
		}
		public void updateUI()
		{
			/* updateUI() below clears out properties that
			 * may have been set for an instance of this
			 * class in setForeground to allow table
			 * selection colors to work properly.
			 */
			super.updateUI();
			// A null argument always passes the check, so these calls reset both custom colors
			// after a look-and-feel change.
			setForeground(null);
			setBackground(null);
		}
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
		//==============================================================================================
		{
			// A focused cell in cell-selection mode gets the look-and-feel focus border. Otherwise
			// the padding border replaces whatever border the previous cell left.
			if (hasFocus && table.getCellSelectionEnabled()) 		// draw a highlighted border if this cell has the focus
			{
				setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
				if (table.isCellEditable(row, column)) 					// draw focus foreground and background for editable cells only
				{ 
					super.setForeground(UIManager.getColor("Table.focusCellForeground"));
					super.setBackground(UIManager.getColor("Table.focusCellBackground"));
				} 
			}
			else
				setBorder(paddingBorder); 

			// In a DMTable, unselected rows use the row's colors or the table's, and selected rows
			// use the selection colors; customForeground and customBackground are not consulted
			// here.
			if (table instanceof DMTable)
			{
				DMTable dmt=(DMTable)(table);
				if (! isSelected){
					// Check if row has special background
					Color background = dmt.getRowBackground(row);
					if (background!=null)
						super.setBackground(background);
					else
						super.setBackground(table.getBackground());
					// Check if row has special foreground
					Color foreground = dmt.getRowForeground(row);
					if (foreground!=null)
						super.setForeground(foreground);
					else
						super.setForeground(table.getForeground());
				}
				else{
					super.setForeground(table.getSelectionForeground());
					super.setBackground(table.getSelectionBackground());
				}
				// Check if row has special font
				Font font=dmt.getRowFont(row);
				if(font!=null)
					setFont(font);
				else
					setFont(table.getFont());	
				// The bottom line is placed outside the current border, which is either the focus
				// border or the padding set above. A new CompoundBorder is built on each call.
				if(dmt.isRowGridVisible(row)){
					setBorder(new CompoundBorder(bottomLineBorder,getBorder()));
				}
			}
			else
				{
				if (isSelected)
				{
	
					super.setForeground(table.getSelectionForeground());
					super.setBackground(table.getSelectionBackground());
				}
				else
				{
					// Outside a DMTable, colors stored through setForeground and setBackground act
					// as defaults for unselected cells.
					super.setForeground(customForeground != null? customForeground : table.getForeground());
					super.setBackground(customBackground != null? customBackground : table.getBackground());
				}

				setFont(table.getFont());
			}

			// Focus colors were already set at the top, but the row and selection colors above
			// overwrite them. They are therefore applied again last for a focused editable cell.
			if (hasFocus && table.getCellSelectionEnabled() && table.isCellEditable(row, column))
			{
				super.setForeground(UIManager.getColor("Table.focusCellForeground"));
				super.setBackground(UIManager.getColor("Table.focusCellBackground"));
			}
			setDisplayValue(value);
			return this;
		}
		/**
		 * Reports non-opaque when the background equals that of the grandparent, normally the
		 * table for a stamped renderer, and that component is opaque, so the same fill is not
		 * painted twice.
		 */
		public boolean isOpaque() 
		{ 
			Color back = getBackground();
			Component p = getParent(); 
			if (p != null) { p = p.getParent(); }
			boolean colorMatch = (back != null) && (p != null) && back.equals(p.getBackground()) && p.isOpaque();
			return !colorMatch && super.isOpaque(); 
		}
		/**
		 * These are the same no-op overrides DefaultTableCellRenderer uses: a stamped renderer
		 * does not need layout or repaint requests.
		 */
		public void validate() {}
		public void revalidate() {}
		public void repaint(long tm, int x, int y, int width, int height) {}
		public void repaint(Rectangle r) { }
		/**
		 * Only changes to text, font, background and foreground are forwarded; all boolean
		 * property change events are dropped below.
		 */
		protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) 
		{
			if (propertyName == "text"
					|| propertyName == "font"
						|| propertyName == "background"
							|| propertyName == "foreground")
			{
				super.firePropertyChange(propertyName, oldValue, newValue);
			}
		}
		public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {}

		/**
		 * null shows as empty text; any other value is converted with toString and passed through
		 * HtmlText.toHtml.
		 */
		public void setDisplayValue(Object value) //==================================================
		{
			if (value == null) {setText("");}
			else
			{
				setText(HtmlText.toHtml(value.toString()));
			}
		}

		/**
		 * Empty DefaultTableCellRenderer subclass marked as a UIResource.
		 */
		public static class UIResourceCellRenderer extends DefaultTableCellRenderer implements UIResource {}
	}

	public static class DecoratedTextRenderer extends BaseCellRenderer 
	//================================================================
	{
		public void setDisplayValue(Object value)
		//---------------------------------------
		{
			super.setDisplayValue(value);
			// The icon and alignments are set only for DecoratedText values. For any other value,
			// those left by the previously rendered cell stay on this shared instance.
			if (value instanceof DecoratedText)
			{
				DecoratedText decoratedText = (DecoratedText)value;
				setIcon(decoratedText.getIcon());
				setHorizontalAlignment(decoratedText.getHorizontalAlignment());
				setVerticalAlignment(decoratedText.getVerticalAlignment());
			}
		}

	}

	public static class CenterRenderer extends DefaultRenderer
	//========================================================
	{
		public CenterRenderer() {setHorizontalAlignment(SwingConstants.CENTER);}
	}



	/**
	 * Built on DefaultTableCellRenderer, which sets the text, selection colors and focus border;
	 * this class then applies the DMTable row colors, font and grid line.
	 */
	public static class DefaultRenderer extends DefaultTableCellRenderer
	//==================================================================
	{
		public DefaultRenderer()
		{
			super();
			// Cells without focus get 1 pixel of padding vertically and 2 horizontally, matching
			// BaseCellRenderer.paddingBorder.
			noFocusBorder=new EmptyBorder(1,2,1,2);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			Component c=super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);	//---Readjust background and borders
			// In row-selection mode, a focused cell drops the single-cell focus border that the
			// superclass set, so the row looks the same across its cells.
			if (hasFocus && !table.getCellSelectionEnabled())
				setBorder(noFocusBorder);
			if (table instanceof DMTable)
			{
				DMTable dmt=(DMTable)(table);
				// Selected cells keep the selection colors the superclass already set.
				if (!isSelected){
					// Check if row has special background
					Color background = dmt.getRowBackground(row);
					if (background!=null)
						c.setBackground(background);
					else
						c.setBackground(table.getBackground());
					// Check if row has special foreground
					Color foreground = dmt.getRowForeground(row);
					if (foreground!=null)
						c.setForeground(foreground);
					else
						c.setForeground(table.getForeground());
				}
				// Check if row has special font
				Font font=dmt.getRowFont(row);
				if(font!=null)
					c.setFont(font);
				else
					c.setFont(table.getFont());	
				// The bottom line wraps whichever border was chosen earlier in this call.
				if(dmt.isRowGridVisible(row)){
					setBorder(new CompoundBorder(bottomLineBorder,getBorder()));
				}
			}
			return c;
		}

	}

	static class DateRenderer extends DefaultRenderer
	//===============================================
	{
		DateFormat dateFormat;
		public void setValue(Object value)
		{
			// The format is created on first use with the default locale's date style.
			// DateFormat.format throws IllegalArgumentException for values that are neither a Date
			// nor a Number.
			if (dateFormat == null) {dateFormat = DateFormat.getDateInstance();}
			setText(value == null? "" : dateFormat.format(value));
		}
	}

	public static class HeaderRenderer extends DefaultTableCellRenderer
	//============================================================
	{
		public HeaderRenderer()
		{
			super();
			setHorizontalAlignment(CENTER);                 //render center aligned headers
		}

		/**
		 * Takes foreground, background and font from the table header when there is one; a null
		 * table or header keeps the values from the previous call.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			if (null != table)
			{
				JTableHeader header = table.getTableHeader();
				if (null != header)
				{
					setForeground(header.getForeground());
					setBackground(header.getBackground());
					setFont(header.getFont());
				}
			}
			// Null shows as empty text; any other value goes through HtmlText.toHtml with a second
			// argument of true.
			setText((value == null) ? "" : HtmlText.toHtml(value.toString(), true)); //allow formatted html
			setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			return this;
		}
	}

	static class IconRenderer extends DefaultRenderer
	//===============================================
	{
		public IconRenderer()
		{
			super();
			setHorizontalAlignment(CENTER);                 //render center aligned icons
		}
		/**
		 * Non-Icon values, null included, clear the icon; no text is set.
		 */
		public void setValue(Object value) {setIcon((value instanceof Icon) ? (Icon) value : null);}
	}

	public static class IntegerRenderer extends NumberRenderer
	//========================================================
	{
		public void setValue(Object value)
		{
			// A non-empty String is parsed with new Integer, so "42" renders as a formatted 42 and
			// a non-numeric string throws NumberFormatException. Empty strings and other values
			// reach NumberRenderer unchanged.
			if (value != null && value instanceof String && value.toString().length() > 0) {value = new Integer((String) value);}
			super.setValue(value);
		}
	}

	public static class LongRenderer extends NumberRenderer
	//=======================================================
	{
		/* Converts non-empty strings to Long before formatting
		 */
		public void setValue(Object value)
		//---------------------------------
		{
			// Same as IntegerRenderer but parses to Long, so strings beyond the int range, such as
			// "3000000000", parse.
			if (value != null && value instanceof String && value.toString().length() > 0) {value = new Long((String) value);}
			super.setValue(value);
		}
	}
	

	public static class NumberRenderer extends DefaultRenderer
	//========================================================
	{
		NumberFormat numberFormat;
		/**
		 * Numbers are right-aligned.
		 */
		public NumberRenderer() { super(); setHorizontalAlignment(SwingConstants.RIGHT); }

		public void setValue(Object value)
		{
			// A default-locale NumberFormat is created on first use; in an English locale 1234567
			// shows as 1,234,567. Null, or a value whose text is empty, shows as empty.
			// NumberFormat.format throws IllegalArgumentException for any other non-Number value.
			if (numberFormat == null) {numberFormat = NumberFormat.getInstance(); }
			setText((value == null || value.toString().length() == 0) ? "" : numberFormat.format(value));
		}
	}

	public static class RightRenderer extends DefaultRenderer
	//========================================================
	{
		public RightRenderer() {setHorizontalAlignment(SwingConstants.RIGHT);}
	}
}
