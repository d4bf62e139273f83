/*
 * Paints one tree-table cell in the expandable column. It fills the background, places and paints
 * the wrapped actual renderer shifted by the node's depth, draws the focus border, and then draws
 * the tree connector lines and the expand/collapse handle icon. paint copies display settings from
 * the table into fields on each call, and the helper methods read those fields, so paintLine
 * relies on paint having run first. The node must be supplied through setExpandableCell or setNode
 * before the panel is painted. Positions are worked out left-to-right and mirrored against the
 * panel width for right-to-left tables.
 */
package com.jidesoft.grid;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import javax.swing.plaf.synth.SynthIcon;

/**
 * TreeExpandablePanel is used by TreeTable to paint a cell's expand/collapse
 * handle, the tree lines and the actual cell renderer.
 */
public class TreeExpandablePanel extends CellRendererPaneEx {
    /**
     * Gap between a set of text and an icon.
     */
    public static final int TEXT_ICON_GAP = 0;

    /**
     * Left margin of a cell. We will use this value to paint expand handler.
     */
    public static final int LEFT_MARGIN = 16;

    /**
     * Height of a cell.
     */
    public static final int CELL_HEIGHT = 16;

    /**
     * Source of the fallback text and of the editable check when there is no actual renderer;
     * setExpandableCell also stores it as _node.
     */
    protected ExpandableCell _expandableCell;

    /**
     * Row whose level, parent and siblings decide the indentation, lines and handle; paint
     * dereferences it without a null check.
     */
    protected Node _node;

    protected JTable _table;

    /**
     * Stored only by the deprecated constructor; paintIconAndLines asks the table for its icons
     * instead of reading this field or _collapsedIcon.
     */
    protected Icon _expandedIcon;

    protected Icon _collapsedIcon;

    protected Color _disabledForeground;

    protected Color _disabledBackground;

    /**
     * This flag and the settings through _lineTypeDashed are overwritten from the TreeTable (or
     * from the UI defaults for the dash flag) at the start of every paint.
     */
    protected boolean _paintLines;

    protected boolean _showRootHandles;

    protected boolean _respectRendererPreferredSize;

    protected boolean _paintLeafNodeLines;

    protected boolean _lineTypeDashed;

    /**
     * Set only when the table is a TreeTable; paintLine draws in whatever value it holds.
     */
    protected Color _lineColor;    // The color used to paint the tree lines

    protected int _indent;

    protected boolean _isSelected;          //selection indicator

    protected boolean _hasFocus;
    /**
     * Width the renderer is given in getPreferredSize, after the space taken by indentation is
     * subtracted.
     */
    private int _columnWidth;
    /**
     * Bit flags for the paintLine mode, combined with |: TOP draws a vertical segment up to the
     * top edge, BOTTOM one down to the bottom edge, and RIGHT the horizontal leg toward the
     * content.
     */
    private final int TOP = 0x01;

    private final int BOTTOM = 0x02;

    private final int RIGHT = 0x04;

	/**
	 * Used only when lines are dashed; the two strokes differ only in dash phase (1 versus 0), one
	 * for vertical segments and one for horizontal legs.
	 */
	private final static BasicStroke DOTTED_STROKE = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1, new float[]{0, 2, 0, 2}, 1);
	private final static BasicStroke DOTTED_STROKE_HORIZONTAL = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1, new float[]{0, 2, 0, 2}, 0);

    /**
     * Constructs a TreeExpandablePanel.
     *
     * @param table the original JTable.
     */
    public TreeExpandablePanel(JTable table) {
        // _table must be assigned before initComponents, which reads its orientation.
        _table = table;
        initComponents();
    }

    @Deprecated //do not call    TreeExpandablePanel  with parameters
    public TreeExpandablePanel(JTable table, Icon expandedIcon, Icon collapsedIcon, Color disabledBackground, Color disabledForeground) {
        // All fields are assigned before initComponents runs, for the same reason as in the main
        // constructor.
        _table = table;
        _expandedIcon = expandedIcon;
        _collapsedIcon = collapsedIcon;
        _disabledBackground = disabledBackground;
        _disabledForeground = disabledForeground;
        initComponents();
    }

    protected void initComponents() {
        // paint reads this flag again on every call, so a later change to the UI default still
        // takes effect.
        _lineTypeDashed = UIDefaultsLookup.getBoolean("Tree.lineTypeDashed");
        applyComponentOrientation(_table.getComponentOrientation());
    }

    /**
     * Sets the enabled state of this panel and of the actual cell renderer
     * of the expandable column.
     *
     * @param enabled true/false
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the renderer found at row 0 of the expandable column is updated; when the table has
        // no rows, only this panel changes.
        if ((_table instanceof TreeTable) && _table.getRowCount() > 0) {
            TableCellRenderer cellRenderer = _table.getCellRenderer(0, ((TreeTable) _table).getExpandableColumnViewIndex());
            if (cellRenderer instanceof TreeTableCellRenderer) {
            	TableCellRenderer actualCellRenderer = ((TreeTableCellRenderer) cellRenderer).getActualCellRenderer();
                if (actualCellRenderer instanceof JComponent) {
                    ((JComponent) actualCellRenderer).setEnabled(enabled);
                }
            }
        }
    }

    public void setExpandableCell(ExpandableCell expandableCell) {
        // Both fields end up pointing at the same object, so paint and the text fallback agree on
        // the cell.
        this._expandableCell = expandableCell;
        _node = expandableCell;
    }

    public void setNode(Node node) {
        // Leaves _expandableCell unchanged, so the fallback text and the editable check keep using
        // the cell set earlier.
        _node = node;
    }

    private int getLeftMargin() {
        // Width reserved for the handle: the TreeTable's own value, or LEFT_MARGIN (16) for other
        // tables.
        return _table instanceof TreeTable ? ((TreeTable) _table).getLeftMargin() : LEFT_MARGIN;
    }

    /**
     * Paints this TreeExpandablePanel.
     *
     * @param g Graphics used to paint this component
     */
    @Override
    public void paint(Graphics g) {
        super.paint(g);
        // The settings are refreshed here, not cached, so changes made on the table show up on the
        // next repaint.
        _lineTypeDashed = UIDefaultsLookup.getBoolean("Tree.lineTypeDashed");
        TreeTableModel treeTableModel = null;
        TableModel model = null;
        // The starting value of 16 is always replaced by one of the two branches below.
        int indent = 16;
        if (_table instanceof TreeTable) {
            _lineColor = ((TreeTable) _table).getTreeLineColor();
            _paintLines = ((TreeTable) _table).isShowTreeLines();
            _paintLeafNodeLines = ((TreeTable) _table).isShowLeafNodeTreeLines();
            _showRootHandles = ((TreeTable) _table).getShowsRootHandles();
            _respectRendererPreferredSize = ((TreeTable) _table).isRespectRenderPreferredHeight();
            indent = ((TreeTable) _table).getIndent();
            model = _table.getModel();
            treeTableModel = (TreeTableModel) ((TreeTable) _table).getTreeTableModel();
        }
        else {
            // For a plain table, treeTableModel and model stay null; the sibling checks then see
            // them as equal and fall back to the row's own sibling links.
            indent = getLeftMargin();
        }
        boolean leftToRight = _table.getComponentOrientation().isLeftToRight();

        // Start of this node's indentation; for example, level 2 with indent 16 gives 32 px from
        // the leading edge.
        int horizontalLegPosition = (_node.getLevel() * indent); // horizontal position of horizontal line
        // -1 means the TreeTable gives no preferred leg position; with a height of 20 the leg then
        // sits at y = 10.
        int treelineY = -1;	
        if(_table instanceof TreeTable) {
        	treelineY = ((TreeTable)_table).getHorizontalLegPosition(getHeight());
        }
        if (treelineY == -1) {
            // default to the vertical middle of the cell
        	treelineY = getHeight() / 2;
        }
     
        Rectangle actualRendererBounds = null; 
        
        // When the renderer is opaque and the client property asks for it, the renderer paints
        // first and the background fills only the four bands around it, so the renderer's own
        // background is not covered. The work happens on a copy of the Graphics so the clip
        // changes do not reach the focus and line painting.
        if (_actualRenderer != null && _actualRenderer.isOpaque() && Boolean.TRUE.equals(_table.getClientProperty("TreeTable.doNotPaintCellContentBackground"))) {
        	Graphics2D g2d = (Graphics2D)g.create();
        	// actual renderer.
            actualRendererBounds = paintCellContent(g2d, indent, leftToRight, horizontalLegPosition, treelineY);

            Rectangle clip = new Rectangle(0, 0, getWidth(), getHeight());
            Rectangle clipGraphics = g2d.getClipBounds();
            Rectangle clipOriginal = new Rectangle(clipGraphics);
            
            // Top band, from 0 down to the renderer's top. For example, with a height of 24 and
            // renderer bounds y=4, h=16, it covers rows 0 to 4 and the bottom band covers 20 to
            // 24.
            g2d.setClip(SwingUtilities.computeIntersection(clip.x, clip.y, clip.width, actualRendererBounds.y - clip.y, clipGraphics));
            paintBackground(g2d);

            // computeIntersection writes its result into the rectangle passed in, so each band
            // starts again from a fresh copy of the original clip.
            clipGraphics = (Rectangle) clipOriginal.clone();
            g2d.setClip(SwingUtilities.computeIntersection(clip.x, actualRendererBounds.y + actualRendererBounds.height, clip.width, clip.height - actualRendererBounds.y - actualRendererBounds.height, clipGraphics));
            paintBackground(g2d);

            clipGraphics = (Rectangle) clipOriginal.clone();
            g2d.setClip(SwingUtilities.computeIntersection(clip.x, actualRendererBounds.y, actualRendererBounds.x - clip.x, actualRendererBounds.height, clipGraphics));
            paintBackground(g2d);

            clipGraphics = (Rectangle) clipOriginal.clone();
            g2d.setClip(SwingUtilities.computeIntersection(actualRendererBounds.x + actualRendererBounds.width, actualRendererBounds.y, clip.width - actualRendererBounds.width - actualRendererBounds.x, actualRendererBounds.height, clipGraphics));
            paintBackground(g2d);

            g2d.dispose();
        }
        else {
        	// Background first, so the renderer paints on top of it.
        	paintBackground(g);
            // actual renderer.
            paintCellContent(g, indent, leftToRight, horizontalLegPosition, treelineY);        	
        }
        // The focus border is drawn after the content so nothing paints over it.
        paintFocus(g);
        // node's icon and lines
        Object paintTreeLinesOnTreeTable = _table.getClientProperty("TreeTable.paintTreeLineOnTreeTable");
        // Lines and handle are drawn here for plain tables, and for a TreeTable only when the
        // client property is exactly Boolean.FALSE; when the property is unset, a TreeTable gets
        // none here.
        if (!(_table instanceof TreeTable) || (paintTreeLinesOnTreeTable instanceof Boolean && ((Boolean) paintTreeLinesOnTreeTable) == false)) {
            paintIconAndLines(g, treeTableModel, model, indent, leftToRight, horizontalLegPosition, treelineY, actualRendererBounds);
        }

    }

	private void paintIconAndLines(Graphics g, TreeTableModel treeTableModel, TableModel model, int indent, boolean leftToRight, int horizontalLegPosition, int treelineY, Rectangle actualRendererBounds) {
		// node's icon
        Icon icon = null;
        boolean isExpandIconVisible = isExpandIconVisible(_table);
        int iconWidth = 0;
        int iconHeight = 0;
        // A handle appears only if the table shows expand icons, the node has children, and either
        // root handles are on or the node is below level 0.
        if (isExpandIconVisible && _node instanceof Expandable && ((Expandable) _node).hasChildren() && (_showRootHandles || _node.getLevel() > 0)) {
            // Expanded with at least one child gives the expanded icon, collapsed gives the
            // collapsed icon, and expanded with a child count of 0 gives none. TreeTable rows ask
            // for an icon by their row index.
            if (((Expandable) _node).isExpanded() && ((Expandable) _node).getChildrenCount() > 0) {
                if (_table instanceof TreeTable && _node instanceof Row) {
                    icon = ((CategorizedTable) _table).getExpandedIcon(((TreeTable) _table).getRowIndex((Row) _node));
                }
                else {
                    icon = ((CategorizedTable) _table).getExpandedIcon();
                }
            }
            else if (!((Expandable) _node).isExpanded()) {
                if (_table instanceof TreeTable && _node instanceof Row) {
                    icon = ((CategorizedTable) _table).getCollapsedIcon(((TreeTable) _table).getRowIndex((Row) _node));
                }
                else {
                    icon = ((CategorizedTable) _table).getCollapsedIcon();
                }
            }
            else {
                icon = null;
            }
            // in case keep all children is false, we shall not show the handler if there is no visible descendant.
            if (icon != null) {
                // Looks through the wrapped models for a FilterableTreeTableModel that drops
                // non-matching children. If that model has filters applied and the node has no
                // visible descendant, the handle is hidden.
                TableModel wrappableModel = _table.getModel();
                while (wrappableModel != null) {
                	if (_node instanceof Row) {
                		wrappableModel = TableModelWrapperUtils.getActualTableModel(wrappableModel, FilterableTreeTableModel.class);
                		if (wrappableModel instanceof FilterableTreeTableModel) {
                			if (((FilterableTreeTableModel) wrappableModel).isKeepAllChildren() == false && ((FilterableTreeTableModel) wrappableModel).hasFilter() && ((FilterableTreeTableModel) wrappableModel).isFiltersApplied()) {
                				if (TreeTableUtils.hasDescendant(wrappableModel, (Row) _node, false, true) == false) {
                					icon = null;
                				}
                				break;
                			}
                			else { // keepAllChildren
                				// This layer keeps all children, so the search moves on to the
                				// model it wraps.
                				wrappableModel = ((FilterableTreeTableModel) wrappableModel).getActualModel();
                			}
                		}
                	}
                	else {
            			break;
            		}
	           	}
            }
            // The icon size leaves a gap in the lines so they do not run through the handle.
            if (icon != null) {
                iconWidth = icon.getIconWidth();
                iconHeight = icon.getIconHeight();
            }
        }
        // paint tree lines
        if (_paintLines && (_showRootHandles || _node.getLevel() > 0)) {
            // Walks up the ancestors, one column per level. Each ancestor that has a parent and a
            // later sibling gets a full-height vertical line, so its branch runs on past this row.
            Expandable currentNode = _node.getParent();
            int level = _node.getLevel() - 1;
            while (level >= 0) {
                if (currentNode.getParent() != null) {
                    if (hasNextSibling((Row) currentNode, treeTableModel, model)) {
                        // Column centre of a level. For example, level 1, indent 16 and margin 16
                        // give 16 + 8 - 1 = 23; without root handles the column moves left by a
                        // whole margin, giving 16 - 8 - 1 = 7.
                        int x = _showRootHandles ? (level * indent + getLeftMargin() / 2 - 1) : (level * indent - getLeftMargin() / 2 - 1);
                        Point point = new Point(leftToRight ? x : getWidth() - x, treelineY + (actualRendererBounds != null ? actualRendererBounds.height / 2 : 0));
                        paintLine(g, point, TOP | BOTTOM, getWidth(), getHeight(), indent, leftToRight, 0, 0); // paint | for the parent level

                    }
                    currentNode = currentNode.getParent();
                }
                level--;
            }

            // An expanded parent gets a segment down to the bottom edge in its children's column,
            // joining it to the first child in the next row.
            if (_node instanceof Expandable && ((Expandable) _node).hasChildren() && ((Expandable) _node).isExpanded()) {
                int level1 = _node.getLevel() + 1;
                int x = _showRootHandles ? (level1 * indent + getLeftMargin() / 2 - 1) : (level1 * indent - getLeftMargin() / 2 - 1);
                Point point1 = new Point(leftToRight ? x : getWidth() - x, treelineY + (actualRendererBounds != null ? actualRendererBounds.height / 2 : 0));
                paintLine(g, point1, BOTTOM, getWidth(), getHeight(), indent, leftToRight, iconWidth, iconHeight);
            }

            // paint "_"
            int mode = 0x0;
            // Only expandable nodes, or any node when leaf lines are on, get a leg; otherwise mode
            // stays 0 and paintLine draws nothing.
            if ((_node instanceof Expandable) || (_paintLeafNodeLines)) {
            	if ((_node instanceof Expandable) && ((Expandable) _node).hasChildren() || _paintLeafNodeLines || !hasNextSibling((Row) _node, treeTableModel, model)) {
            		mode |= RIGHT; // add right
            	}
            	if (_node.getParent()!=null) {
            		// A line above is drawn when a previous sibling is visible, or when the parent
            		// is not a RootExpandableRow; the first child directly under a root therefore
            		// starts at its own leg.
            		if (hasPrevSibling((Row) _node, treeTableModel, model) || !(_node.getParent() instanceof RootExpandableRow)) {
            			mode |= TOP;
            		}
            		if (hasNextSibling((Row) _node, treeTableModel, model)) {
            			mode |= BOTTOM;
            		}
            	}
            }
            int x = _showRootHandles ? (horizontalLegPosition + getLeftMargin() / 2 - 1) : horizontalLegPosition - getLeftMargin() / 2 - 1;
            Point point = new Point(leftToRight ? x : getWidth() - x, treelineY);
            // The left margin is passed as the indent, so the horizontal leg reaches half a margin
            // from the column.
            paintLine(g, point, mode, getWidth(), getHeight(), getLeftMargin(), leftToRight, iconWidth, iconHeight);
        }

        // paint node icon
        if (icon != null) {
            // Centres the icon in the margin after the indentation. For example, position 32,
            // margin 16 and an icon of 9 give 32 + 3 = 35; the next line mirrors this for
            // right-to-left.
            int x1 = _showRootHandles ? (horizontalLegPosition + (getLeftMargin() - icon.getIconWidth()) / 2) : (horizontalLegPosition - (icon.getIconWidth() + getLeftMargin()) / 2);
            x1 = (leftToRight ? x1 : getWidth() - (horizontalLegPosition) - icon.getIconWidth() - (getLeftMargin() - icon.getIconWidth()) / 2);
            // -(h+1)%2 is -1 for even heights and 0 for odd ones, the same one-pixel shift
            // paintLine gives the leg, so icon and leg line up.
            int y = -(getHeight() + 1) % 2;
            y = (treelineY - icon.getIconHeight() / 2) + y;
            // Synth icons need a SynthContext for the tree-cell region, so one is built from the
            // table's style with state 0.
            if (icon instanceof SynthIcon) {
                SynthContext context = new SynthContext(_table, Region.TREE_CELL, SynthLookAndFeel.getStyle(_table, Region.TREE_CELL), 0);
                ((SynthIcon) icon).paintIcon(context, g, x1, y, ((SynthIcon) icon).getIconWidth(context), ((SynthIcon) icon).getIconHeight(context));
            }
            else {
                icon.paintIcon(this, g, x1, y);
            }
        }
	}

	private Rectangle paintCellContent(Graphics g, int indent, boolean leftToRight, int horizontalLegPosition, int treelineY) {
		Rectangle actualRendererBounds;
		// actual renderer.
		int xPos = _showRootHandles ? (horizontalLegPosition + getLeftMargin()) : horizontalLegPosition;
		// Content starts after the margin when root handles are shown, otherwise right at the
		// indentation, and takes the rest of the width.
		int bounds = (getWidth() - xPos);
		if (_actualRenderer != null) {
		    if (_table instanceof TreeTable && _node instanceof Row) {
		        // A row with its own indent shifts the content. For example, table indent 16 and
		        // row indent 10 move the renderer 6 px toward the leading edge and widen it by 6.
		        int indentDiff = indent - ((TreeTable) _table).getIndent((Row) _node);
		        xPos -= indentDiff;
		        bounds += indentDiff;
		    }
		    _actualRenderer.applyComponentOrientation(_table.getComponentOrientation());
		    // In right-to-left the renderer keeps the same width but starts at 0, leaving the
		    // handle area on the right.
		    actualRendererBounds = leftToRight ? new Rectangle(xPos, 0, bounds, getHeight()) : new Rectangle(0, 0, bounds, getHeight());
		    if (_respectRendererPreferredSize) {
		        // The preferred height is clamped to the cell and centred on the leg, never above
		        // 0. For example, height 30, preferred 18 and leg 15 give y = 6, h = 18.
		        int preferredHeight = Math.min(_actualRenderer.getPreferredSize().height, actualRendererBounds.height);
		        actualRendererBounds.y = Math.max(0, treelineY - preferredHeight / 2);
		        actualRendererBounds.height = preferredHeight;
		    }
		    // The bounds are returned so paint can clip the background bands around them.
		    paintComponent(g, _actualRenderer, _table, actualRendererBounds.x, actualRendererBounds.y, actualRendererBounds.width, actualRendererBounds.height, true);
		    
		}
		else {  // try to paint something even though there is no renderer
		    // Text colour: the selection foreground when selected, the table foreground for an
		    // editable cell, and the disabled foreground otherwise.
		    g.setFont(_table.getFont());
		    if(isSelected()) {
		        g.setColor(_table.getSelectionForeground());
		    }
		    else {
		        if(_expandableCell != null && _expandableCell.isEditable()) {
		            g.setColor(_table.getForeground());
		        }
		        else {
		            g.setColor(((CategorizedTable) _table).getDisabledForeground());
		        }
		    }
		
		    FontMetrics fm = g.getFontMetrics();
		    int textHeight = fm.getHeight();
		    // Centres the font's line height in the cell and moves the baseline down one pixel.
		    int baseLine = (getHeight() - textHeight) / 2 + fm.getAscent() + 1;
		    String str = _expandableCell == null ? "" : _expandableCell.toString();
		    int strWidth = SwingUtilities.computeStringWidth(fm, str);
		    // Adds character widths on top of the width of "..." and cuts at the first character
		    // that overflows. For example, bounds 50, "..." 12 and 8 px per character stop at the
		    // fifth (52 > 50), so four characters plus "..." are kept.
		    if(strWidth > bounds) {
		        String ellipsesString = "...";
		        int ellipsesWidth = SwingUtilities.computeStringWidth(fm, ellipsesString);
		        int nChars = 0;
		        for(nChars = 0; nChars < str.length(); nChars++) {
		            ellipsesWidth += fm.charWidth(str.charAt(nChars));
		            if(ellipsesWidth > bounds) {
		                break;
		            }
		        }
		        str = str.substring(0, nChars) + ellipsesString;
		        strWidth = SwingUtilities.computeStringWidth(fm, str);
		    }
	
		    // The text is offset by the indent, not by the left margin as the renderer is.
		    xPos = (horizontalLegPosition + indent + TEXT_ICON_GAP);
		    if (_table instanceof TreeTable && _node instanceof Row) {
		        int indentDiff = indent - ((TreeTable) _table).getIndent((Row) _node);
		        xPos -= indentDiff;
		    }
		    JideSwingUtilities.drawString(_table, g, str, leftToRight ? xPos : getWidth() - xPos - strWidth, baseLine);
		    // null tells paint there are no renderer bounds; band clipping only happens with a
		    // renderer.
		    actualRendererBounds = null;
		}
		return actualRendererBounds;
	}
    /**
	 * Returns whether node has a next sibling (in according table model).
	 */
	private boolean hasNextSibling(Row row, TreeTableModel treeTableModel, TableModel model) {
    	// When the table model is the tree model itself, the row's sibling links match what is
    	// shown. Otherwise a sibling counts only if it maps to a visible view row (>= 0) after
    	// this row. For example, with this row at view row 5, a hidden sibling (-1) is ignored and
    	// one at 8 gives true.
    	if (model == treeTableModel) {
    		return row.getNextSibling() != null;
    	}
    	boolean lastChild = true;
		ExpandableRow parent = (ExpandableRow) row.getParent();
		int parentChildCount = parent.getChildrenCount();
		int nodeViewRow = TableModelWrapperUtils.getRowAt(model, treeTableModel, treeTableModel.getRowIndex(row));
		for (int j = parentChildCount - 1; j >= 0; j--) {
		    Row child = (Row) parent.getChildAt(j);
		    if(child == row) continue;
		    int childViewRow = TableModelWrapperUtils.getRowAt(model, treeTableModel, treeTableModel.getRowIndex(child));
		    if (childViewRow >= 0 && childViewRow > nodeViewRow) {
		        lastChild = false;
		        break;
		    }
		}
		return !lastChild;
	}

	/**
	 * Returns whether node has a previous sibling (in according table model).
	 */
	private boolean hasPrevSibling(Row row, TreeTableModel treeTableModel, TableModel model) {
    	// Mirror of hasNextSibling: with a wrapping model, a sibling counts only if it is visible
    	// at a view row before this one.
    	if (model == treeTableModel) {
    		return row.getPreviousSibling() != null;
    	}
    	boolean firstChild = true;
		ExpandableRow parent = (ExpandableRow) row.getParent();
		int parentChildCount = parent.getChildrenCount();
		int nodeViewRow = TableModelWrapperUtils.getRowAt(model, treeTableModel, treeTableModel.getRowIndex(row));
		for (int j = 0; j < parentChildCount; j++) {
		    Row child = (Row) parent.getChildAt(j);
		    if(child == row) continue;
		    int childViewRow = TableModelWrapperUtils.getRowAt(model, treeTableModel, treeTableModel.getRowIndex(child));
		    if (childViewRow >= 0 && childViewRow < nodeViewRow) {
		        firstChild = false;
		        break;
		    }
		}
		return !firstChild;
	}

	/**
	 * Paints the border around a cell if it has focus.
	 */
	protected void paintFocus(Graphics g) {
		// The background is switched to the selection colour while the border paints, so borders
		// that use the component background match the selection. The original colour is restored
		// afterwards.
		Color c = super.getBackground();
		if (isSelected()) {
		    super.setBackground(_table.getSelectionBackground());
		}
		else {
		    super.setBackground(c);
		}
		if (isHasFocus()) {
		    Border border = UIDefaultsLookup.getBorder("Table.focusCellHighlightBorder");
		    if (border != null) {
		        // An exception from the look-and-feel border is swallowed so the tree lines still
		        // get painted.
		        try {
		            border.paintBorder(this, g, 0, 0, getWidth(), getHeight());
		        }
		        catch (Exception ignored) {
		        }
		    }
		}
		super.setBackground(c);
	}

	/**
	 * Paints the background of a cell.
	 */
	protected void paintBackground(Graphics g) {
		if (isPaintBackground()) {
		    // An opaque renderer's explicit (non-UIResource) background is preferred, so a custom
		    // row colour also fills the indentation area.
		    if(_actualRenderer != null && _actualRenderer.isOpaque() && !(_actualRenderer.getBackground() instanceof UIResource)) {
		        g.setColor(_actualRenderer.getBackground());
		    }
		    else {
		        g.setColor(getBackground());
		    }
		    g.fillRect(0, 0, getWidth(), getHeight());
		}
	}

    /**
     * Indicates whether cell is selected.
     */
    public boolean isSelected() {
        return _isSelected;
    }

    /**
     * Sets the selected state of this TreeExpandablePanel.
     */
    public void setSelected(boolean b) {
        this._isSelected = b;
    }

    /**
     * Indicates whether cell has focus.
     */
    public boolean isHasFocus() {
        return _hasFocus;
    }

    /**
     * Sets the "hasFocus" state of this TreeExpandablePanel.
     */
    public void setHasFocus(boolean b) {
        this._hasFocus = b;
    }

    @Override
    public Dimension getMinimumSize() {
        // A zero minimum lets the column shrink below the indentation width.
        return new Dimension(0, 0);
    }

    public int getColumnWidth() {
		return _columnWidth;
	}

	public void setColumnWidth(int _columnWidth) {
		this._columnWidth = _columnWidth;
	}

	/**
     * Returns the preferred size of this TreeExpandablePanel.
     *
     * @return the preferred size.
     */
    @Override
    public Dimension getPreferredSize() {
        // Reserved width is (level + 1) × margin + gap + 1; for example, level 2 with margin 16
        // gives 49.
        int level = _node == null ? 0 : _node.getLevel();
        int width = level * getLeftMargin() + getLeftMargin() + TEXT_ICON_GAP + 1;

        if (_actualRenderer != null) {
            Dimension size = _actualRenderer.getPreferredSize();
            // The renderer is sized to the column width left after indentation before its
            // preferred size is read again, so renderers whose height depends on width report the
            // height for that space.
            _actualRenderer.setSize(getColumnWidth() - width, size.height);
            size = _actualRenderer.getPreferredSize();
            size.width += width;
            return size;
        }
        else {
            // This branch calls toString on _expandableCell, so a cell must have been set through
            // setExpandableCell when there is no renderer.
            FontMetrics fm = getFontMetrics(_table.getFont());
            int strWidth = SwingUtilities.computeStringWidth(fm, _expandableCell.toString());
            return new Dimension(strWidth + width, fm.getHeight() + 2);
        }
    }

    /**
     * Draws around location and restores the Graphics colour afterwards; the stroke is saved and
     * restored only when dashed, since only then is it changed.
     */
    void paintLine(Graphics g, Point location, int mode, int width, int height, int indent, boolean leftToRight, int iconWidth, int iconHeight) {
        Color c = g.getColor();
        g.setColor(_lineColor);
        
        Stroke defaultStroke = ((Graphics2D)g).getStroke();
        
		// The same one-pixel shift for even heights as the icon, so legs and handles line up.
		int verticalAdjustment = -(height + 1) % 2;
        if (_lineTypeDashed){
        	((Graphics2D)g).setStroke(DOTTED_STROKE);
        }
        // vertical line
        if ((mode & TOP) != 0) // add |
        {
            // Stops half an icon height above the point, so the segment ends at the handle instead
            // of crossing it.
            g.drawLine(location.x, location.y - iconHeight / 2 + verticalAdjustment, location.x, 0);
        }
        if ((mode & BOTTOM) != 0) // add |
        {
            g.drawLine(location.x, location.y + iconHeight / 2, location.x, height );
        }

        if (_lineTypeDashed){
        	((Graphics2D)g).setStroke(DOTTED_STROKE_HORIZONTAL);
        }
        // Runs from the icon edge to half the indent. For example, left-to-right with x = 23, icon
        // 9 and indent 16 draws from 27 to 31; right-to-left mirrors this with one extra pixel.
        if ((mode & RIGHT) != 0) // add _
        {
            if (leftToRight){
                g.drawLine(location.x + iconWidth / 2, location.y + verticalAdjustment, location.x + indent / 2, location.y + verticalAdjustment);
            }
            else{
                g.drawLine(location.x - iconWidth / 2 - 1, location.y + verticalAdjustment, location.x - indent / 2 - 1, location.y + verticalAdjustment);
            }
        }

        if (_lineTypeDashed){
        	((Graphics2D)g).setStroke(defaultStroke);
        }
        
        g.setColor(c);
    }

    @Override
    public void setFont(Font font) {
        // Keeps the wrapped renderer's font the same as the panel's.
        super.setFont(font);
        if (_actualRenderer != null) {
            _actualRenderer.setFont(font);
        }
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        // Tooltips come from the actual renderer; without a JComponent renderer the result is an
        // empty string.
        if (_actualRenderer instanceof JComponent) {
            return ((JComponent) _actualRenderer).getToolTipText(event);
        }
        else {
            return "";
        }
    }

    /**
     * Returns whether the expand icon is visible for the given table.
     */
    public boolean isExpandIconVisible(JTable table) {
        // Tables that are not CategorizedTable always report true.
        return !(table instanceof CategorizedTable) || (((CategorizedTable) table).isExpandIconVisible());
    }
}
