/*
 * Provides an AWT panel that can be divided again and again into two panes, either side by side or
 * stacked, with a bar between them that can be dragged. A panel made by a public constructor is an
 * outer frame. It draws the margin and border and passes adds, removals, splits and queries on to
 * one inner pane, and every pane below the frame points back to it through rootPane. An unsplit
 * pane holds at most one content component. A split pane holds two child panes, which updateLayout
 * sizes through computeSplitSize. Mouse handlers, installed in addNotify, show the split cursor
 * over a bar, start a drag on press and call moveSplit, which resizes the two panes and runs their
 * layout again, while propagateSettings copies appearance and sizing settings from a pane down to
 * all panes below it.
 */
package symantec.itools.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.Serializable;
import symantec.itools.beans.PropertyChangeDispatcher;
import symantec.itools.beans.VetoableChangeDispatcher;
import symantec.itools.util.Util;

/**
 * An instance is either the frame (outer true, owning innerPane) or an inner pane. An inner pane
 * with splitType 0 has an optional content component; with splitType 1 or 2 it has firstPane and
 * secondPane.
 */
public class SplitPanel extends Panel
{
    /**
     * Vetoes a SplitType change whose new value isValidSplitType rejects, so only 0, 1 and 2 pass.
     * addNotify registers it on the panel's own vetoSupport.
     */
    class SplitTypeValidator
        implements VetoableChangeListener, Serializable
    {

        public void vetoableChange(PropertyChangeEvent propertychangeevent)
            throws PropertyVetoException
        {
            // The new value must be an Integer; any other type fails this cast before the check
            // runs.
            int type = ((Integer)propertychangeevent.getNewValue()).intValue();
            if(!isValidSplitType(type))
                throw new PropertyVetoException((new StringBuffer()).append("InvalidSplitType").append(type).toString(), propertychangeevent);
        }

    }

    /**
     * This class is not static, so it reads and writes the enclosing pane's drag and cursor fields
     * directly. Each pane gets its own instance in addNotify.
     */
    class MouseMotionHandler
        implements MouseMotionListener, Serializable
    {

        public void mouseDragged(MouseEvent mouseevent)
        {
            int x = mouseevent.getX();
            int y = mouseevent.getY();
            // The frame has no bar of its own, so motion over its margin only clears the split
            // cursor.
            if(outer)
                handleMousePress(x, y);
            else
            if(dragging)
            {
                setCursor(splitCursor);
                // With dynamic moving, the split follows each drag event and the start point is
                // moved up to the current point, so each call moves the bar only by the step since
                // the last event. Without it nothing moves until mouseReleased applies the whole
                // offset.
                if(allowDynamicMoving)
                {
                    moveSplit(x - dragStartX, y - dragStartY);
                    dragStartX = x;
                    dragStartY = y;
                }
            }
        }

        /**
         * Over this pane's bar, whether the panes sit side by side or stacked, the root shows the
         * split cursor, and setCursor also sets the root's cursorSet. Off every bar in this
         * subtree and outside a drag, resetCursor restores the default cursor. The frame only
         * clears the cursor.
         */
        public void mouseMoved(MouseEvent mouseevent)
        {
            int x = mouseevent.getX();
            int y = mouseevent.getY();
            if(outer)
                handleMousePress(x, y);
            else
            if(splitType == 2 && hitSplitBar(x, y))
                setCursor(splitCursor);
            else
            if(splitType == 1 && hitSplitBar(x, y))
                setCursor(splitCursor);
            else
            if(!dragging && !hitTest(x, y))
                resetCursor();
        }

        MouseMotionHandler()
        {
        }
    }

    /**
     * This class is static, so it keeps its pane in m_panel. A child pane also calls its parent's
     * instance directly to pass on presses that land in the child.
     */
    static class MouseHandler extends MouseAdapter
        implements Serializable
    {

        public void mousePressed(MouseEvent mouseevent)
        {
            int x = mouseevent.getX();
            int y = mouseevent.getY();
            // The frame never drags; its presses only clear the split cursor when no bar is under
            // the point.
            if(m_panel.outer)
                m_panel.handleMousePress(x, y);
            else
            if(m_panel.splitType == 2 && m_panel.rootPane.cursorSet)
            {
                // The root's cursorSet, which mouseMoved sets over a bar, turns a press on a split
                // pane into a drag start. The recorded point is what mouseDragged and
                // mouseReleased measure offsets from.
                m_panel.dragging = true;
                m_panel.dragStartX = x;
                m_panel.dragStartY = y;
            } else
            if(m_panel.splitType == 1 && m_panel.rootPane.cursorSet)
            {
                m_panel.dragging = true;
                m_panel.dragStartX = x;
                m_panel.dragStartY = y;
            } else
            if(m_panel.rootPane.cursorSet)
            {
                // Forward the press to the parent pane, translated into its coordinates
                Point point = m_panel.location();
                // The split cursor is showing, but this pane has no bar, so the press fell in a
                // border strip that the parent counts as part of its bar. The press is replayed to
                // the parent's handler with coordinates shifted by this pane's location, so the
                // parent starts the drag. Example: a pane at (0,103) in its parent, pressed at
                // (10,1), sends (10,104).
                SplitPanel splitpanel = (SplitPanel)m_panel.getParent();
                if(splitpanel != null)
                {
                    MouseListener mouselistener = splitpanel.mouseHandler;
                    if(mouselistener != null)
                        mouselistener.mousePressed(new MouseEvent(SplitPanel.hitTarget, mouseevent.getID(), mouseevent.getWhen(), mouseevent.getModifiers(), point.x + x, point.y + y, mouseevent.getClickCount(), mouseevent.isPopupTrigger()));
                }
            }
        }

        public void mouseReleased(MouseEvent mouseevent)
        {
            int x = mouseevent.getX();
            int y = mouseevent.getY();
            if(m_panel.outer)
                m_panel.handleMousePress(x, y);
            else
            if(m_panel.dragging)
            {
                // Applies the offset from the drag start. With dynamic moving the start was moved
                // on each drag event, so only the movement since the last one is left.
                m_panel.moveSplit(x - m_panel.dragStartX, y - m_panel.dragStartY);
                m_panel.dragging = false;
            }
        }

        private final SplitPanel m_panel;

        MouseHandler(SplitPanel splitpanel)
        {
            m_panel = splitpanel;
        }
    }


    /**
     * Builds a frame whose inner pane is empty and unsplit.
     */
    public SplitPanel()
    {
        this(true);
    }

    public SplitPanel(int width, int height)
    {
        this(true);
        if(this == null)
        {
            return;
        } else
        {
            // resize sets the bounds through the overridden reshape, which records the size and
            // places the inner pane.
            resize(width, height);
            return;
        }
    }

    /**
     * Builds the numbered layout first, then sizes the frame.
     */
    public SplitPanel(int width, int height, int layout)
    {
        this(layout);
        if(this == null)
        {
            return;
        } else
        {
            resize(width, height);
            return;
        }
    }

    public SplitPanel(int layout)
    {
        this(layout, null, null, null, null);
    }

    /**
     * The component slots go by position: component is top-left, component1 top-right, component2
     * bottom-left and component3 bottom-right. Each layout fills the slots it has and ignores the
     * rest. Example: layout 7 stacks two panes, then splits the top one side by side, so component
     * and component1 share the top row, component2 fills the bottom, and component3 is never used.
     */
    public SplitPanel(int layout, Component component, Component component1, Component component2, Component component3)
    {
        this(true);
        if(this == null)
        {
            return;
        }
        switch(layout)
        {
        // Layout 0 keeps one unsplit pane, and an unknown layout number leaves the frame empty and
        // unsplit.
        case 0: // '\0'
            if(component != null)
                add(component);
            // fall through

        default:
            break;

        // Two panes side by side, left and right.
        case 1: // '\001'
            split(1, component, component1);
            break;

        // Two stacked panes, so the bottom-left slot fills the lower pane.
        case 2: // '\002'
            split(2, component, component2);
            break;

        // Four quadrants, stacked first, so each row has its own vertical bar.
        case 3: // '\003'
            createSplit(2);
            getChild(1).split(1, component, component1);
            getChild(2).split(1, component2, component3);
            break;

        // Four quadrants, side by side first, so each column has its own horizontal bar.
        case 4: // '\004'
            createSplit(1);
            getChild(1).split(2, component, component2);
            getChild(2).split(2, component1, component3);
            break;

        // The left column is stacked from component and component2, and the right pane holds
        // component1 at full height.
        case 5: // '\005'
            split(1, null, component1);
            getChild(1).split(2, component, component2);
            break;

        // The left pane holds component at full height, and the right column is stacked from
        // component1 and component3.
        case 6: // '\006'
            split(1, component, null);
            getChild(2).split(2, component1, component3);
            break;

        case 7: // '\007'
            split(2, null, component2);
            getChild(1).split(1, component, component1);
            break;

        // The top pane holds component at full width, and the bottom row is split into component2
        // and component3.
        case 8: // '\b'
            split(2, component, null);
            getChild(2).split(1, component2, component3);
            break;
        }
    }

    /**
     * Every public constructor ends here with flag true. Flag false builds the panes inside a
     * frame, and whoever creates them sets their rootPane.
     */
    private SplitPanel(boolean flag)
    {
        enforceMinDim = false;
        propResize = true;
        dragging = false;
        cursorSet = false;
        mouseHandler = null;
        motionHandler = null;
        vetoValidator = null;
        vetoSupport = new VetoableChangeDispatcher(this);
        propertySupport = new PropertyChangeDispatcher(this);
        outer = flag;
        heightChanged = false;
        widthChanged = false;
        allowDynamicMoving = false;
        splitType = 0;
        minSize = new Dimension(0, 0);
        currentSize = new Dimension(0, 0);
        origin = new Point(0, 0);
        layoutSize = new Dimension(0, 0);
        // The setter declares a checked veto exception, but no listener has been added to
        // vetoSupport at this point.
        try
        {
            setGapColor(Color.lightGray);
        }
        catch(PropertyVetoException ignored) { }
        gapWidth = 3;
        gapHeight = 3;
        innerBorder = 2;
        marginX = 3;
        marginY = 3;
        outerBorder = 2;
        if(flag)
        {
            // The outer panel only draws the frame and delegates everything to an inner pane
            innerPane = new SplitPanel(false);
            // super.add is used because this class's own add would pass the component to
            // innerPane, which is the component being added.
            super.add(innerPane, -1);
            rootPane = this;
            innerPane.rootPane = this;
            layout();
        }
    }

    /**
     * The veto fires first, so a rejected change throws before the field changes. This setter does
     * not call propagateSettings, so panes below get the value at the next propagation.
     */
    public void setUse3DBorder(boolean flag)
        throws PropertyVetoException
    {
        if(use3DBorder != flag)
        {
            Boolean boolean1 = new Boolean(use3DBorder);
            Boolean boolean2 = new Boolean(flag);
            vetoSupport.fireVetoableChange("Use3DBorder", boolean1, boolean2);
            use3DBorder = flag;
            propertySupport.firePropertyChange("Use3DBorder", boolean1, boolean2);
        }
    }

    public boolean getUse3DBorder()
    {
        return use3DBorder;
    }

    /**
     * Descendants copy the flag, and each pane's motion handler reads its own copy during a drag.
     */
    public void setAllowDynamicMoving(boolean flag)
        throws PropertyVetoException
    {
        if(allowDynamicMoving != flag)
        {
            Boolean boolean1 = new Boolean(allowDynamicMoving);
            Boolean boolean2 = new Boolean(flag);
            vetoSupport.fireVetoableChange("AllowDynamicMoving", boolean1, boolean2);
            allowDynamicMoving = flag;
            propagateSettings();
            propertySupport.firePropertyChange("AllowDynamicMoving", boolean1, boolean2);
        }
    }

    public boolean isAllowDynamicMoving()
    {
        return allowDynamicMoving;
    }

    /**
     * The frame reports its inner pane's type, so a new frame reads 0 and a split one reads 1 or
     * 2.
     */
    public int getSplitType()
    {
        SplitPanel splitpanel = this;
        if(outer)
            splitpanel = innerPane;
        return splitpanel.splitType;
    }

    public void setSplitCursor(Cursor cursor1)
        throws PropertyVetoException
    {
        // The comparison is null-safe, so setting an equal cursor fires no events.
        if(!Util.equalsNullSafe(splitCursor, cursor1))
        {
            Cursor cursor2 = splitCursor;
            vetoSupport.fireVetoableChange("MoveSplitCursor", cursor2, cursor1);
            splitCursor = cursor1;
            propagateSettings();
            propertySupport.firePropertyChange("MoveSplitCursor", cursor2, cursor1);
        }
    }

    /**
     * Cursor's constructor throws IllegalArgumentException for a type outside the predefined
     * range.
     */
    public void setSplitCursorType(int cursorType)
        throws PropertyVetoException, IllegalArgumentException
    {
        setSplitCursor(new Cursor(cursorType));
    }

    public Cursor getSplitCursor()
    {
        return splitCursor;
    }

    public void setGapColor(Color color)
        throws PropertyVetoException
    {
        if(!Util.equalsNullSafe(gapColor, color))
        {
            Color color1 = gapColor;
            vetoSupport.fireVetoableChange("GapColor", color1, color);
            // Stores an opaque copy built from red, green and blue, so any alpha is dropped, while
            // the change event still carries the color that was passed in.
            gapColor = new Color(color.getRed(), color.getGreen(), color.getBlue());
            propagateSettings();
            propertySupport.firePropertyChange("GapColor", color1, color);
        }
    }

    public Color getGapColor()
    {
        return gapColor;
    }

    public Color getDefaultGapColor()
    {
        return getGapColor();
    }

    /**
     * When on, moveSplit keeps each pane at least its minimumSize in the drag direction; when off,
     * the floor is twice the inner border.
     */
    public void setEnforceMinDim(boolean flag)
        throws PropertyVetoException
    {
        if(enforceMinDim != flag)
        {
            Boolean boolean1 = new Boolean(enforceMinDim);
            Boolean boolean2 = new Boolean(flag);
            vetoSupport.fireVetoableChange("EnforceMinDim", boolean1, boolean2);
            enforceMinDim = flag;
            propagateSettings();
            propertySupport.firePropertyChange("EnforceMinDim", boolean1, boolean2);
        }
    }

    public boolean getEnforceMinDim()
    {
        return enforceMinDim;
    }

    public boolean isEnforceMinDim()
    {
        return getEnforceMinDim();
    }

    /**
     * When off, an unsplit pane only moves its content and leaves the content's size as it is.
     */
    public void setPropResize(boolean flag)
        throws PropertyVetoException
    {
        if(propResize != flag)
        {
            Boolean boolean1 = new Boolean(propResize);
            Boolean boolean2 = new Boolean(flag);
            vetoSupport.fireVetoableChange("PropResize", boolean1, boolean2);
            propResize = flag;
            propagateSettings();
            propertySupport.firePropertyChange("PropResize", boolean1, boolean2);
        }
    }

    public boolean isPropResize()
    {
        return propResize;
    }

    public boolean isPropResizeEnabled()
    {
        return isPropResize();
    }

    /**
     * One value sets both gaps and both margins, then clampMargins raises any margin below the
     * outer border. Example: gap 1 with outerBorder 2 gives gaps of 1 and margins of 2. No veto or
     * change events fire for these geometry setters.
     */
    public void setUniformGap(int gap)
    {
        gapWidth = gap;
        gapHeight = gap;
        marginX = gap;
        marginY = gap;
        clampMargins();
        propagateSettings();
        repaint();
    }

    public void setGaps(int width, int height)
    {
        gapWidth = width;
        gapHeight = height;
        marginX = width;
        marginY = height;
        clampMargins();
        propagateSettings();
        repaint();
    }

    public void setGapsAndMargins(int splitGapWidth, int splitGapHeight, int horizontalMargin, int verticalMargin)
    {
        gapWidth = splitGapWidth;
        gapHeight = splitGapHeight;
        marginX = horizontalMargin;
        marginY = verticalMargin;
        clampMargins();
        propagateSettings();
        repaint();
    }

    /**
     * The borders are stored before clampMargins runs, so a thicker outer border can raise the
     * margins as well.
     */
    public void setBorders(int innerWidth, int outerWidth)
    {
        innerBorder = innerWidth;
        outerBorder = outerWidth;
        clampMargins();
        propagateSettings();
        repaint();
    }

    public void setBorder(int width)
    {
        innerBorder = width;
        outerBorder = width;
        clampMargins();
        propagateSettings();
        repaint();
    }

    /**
     * Pane numbers follow PANE_FIRST and PANE_SECOND. Any other number, or an unsplit pane, gives
     * null.
     */
    public SplitPanel getChild(int pane)
    {
        SplitPanel splitpanel = this;
        if(outer)
            splitpanel = innerPane;
        if(pane == 1)
            return splitpanel.firstPane;
        if(pane == 2)
            return splitpanel.secondPane;
        else
            return null;
    }

    /**
     * Returns the child only when this pane is split in the given direction, so walking an
     * expected tree shape yields null as soon as the shape differs.
     */
    public SplitPanel getNestedChild(int pane, int type)
    {
        if(getSplitType() == type)
            return getChild(pane);
        else
            return null;
    }

    /**
     * Two steps of getNestedChild; the result is null if either level has a different split type.
     */
    public SplitPanel getDescendant(int pane, int type, int childPane, int childType)
    {
        SplitPanel splitpanel = getNestedChild(pane, type);
        if(splitpanel != null)
            return splitpanel.getNestedChild(childPane, childType);
        else
            return null;
    }

    public SplitPanel getTopChild()
    {
        return getNestedChild(1, 2);
    }

    public SplitPanel getBottomChild()
    {
        return getNestedChild(2, 2);
    }

    public SplitPanel getLeftChild()
    {
        return getNestedChild(1, 1);
    }

    public SplitPanel getRightChild()
    {
        return getNestedChild(2, 1);
    }

    /**
     * Both shapes of a four-pane grid lead to the top-left leaf: stacked first goes to the top
     * then the left, and side by side first goes to the left then the top. Layouts 5 to 8 have
     * three panes, so some of these getters return null for them.
     */
    public SplitPanel getFirstLeafPane()
    {
        if(getSplitType() == 2)
            return getDescendant(1, 2, 1, 1);
        else
            return getDescendant(1, 1, 1, 2);
    }

    /**
     * Top-right: the second pane of the top row, or the first pane of the right column.
     */
    public SplitPanel getSecondLeafPane()
    {
        if(getSplitType() == 2)
            return getDescendant(1, 2, 2, 1);
        else
            return getDescendant(2, 1, 1, 2);
    }

    /**
     * Bottom-left: the first pane of the bottom row, or the second pane of the left column.
     */
    public SplitPanel getThirdLeafPane()
    {
        if(getSplitType() == 2)
            return getDescendant(2, 2, 1, 1);
        else
            return getDescendant(1, 1, 2, 2);
    }

    /**
     * Bottom-right: the second pane of the bottom row, or the second pane of the right column.
     */
    public SplitPanel getFourthLeafPane()
    {
        if(getSplitType() == 2)
            return getDescendant(2, 2, 2, 1);
        else
            return getDescendant(2, 1, 2, 2);
    }

    public int getSplitGapWidth()
    {
        return gapWidth;
    }

    public int getSplitGapHeight()
    {
        return gapHeight;
    }

    public int getMarginY()
    {
        return marginY;
    }

    public int getMarginX()
    {
        return marginX;
    }

    public int getOuterBorder()
    {
        return outerBorder;
    }

    public int getInnerBorder()
    {
        return innerBorder;
    }

    /**
     * AWT reaches this method from doLayout during validate. setLayout ignores layout managers, so
     * all placement happens in updateLayout.
     */
    public synchronized void layout()
    {
        updateLayout();
    }

    /**
     * Moves this pane's bar by the offset in its own direction and ignores the other offset.
     * firstPane and secondPane are used at once, so the pane must already be split, and the mouse
     * handlers only start drags on split panes.
     */
    public void moveSplit(int dx, int dy)
    {
        if(outer)
        {
            innerPane.moveSplit(dx, dy);
            return;
        }
        Dimension dimension = firstPane.minimumSize();
        Dimension dimension1 = secondPane.minimumSize();
        Rectangle rectangle = new Rectangle(firstPane.origin.x, firstPane.origin.y, firstPane.currentSize.width, firstPane.currentSize.height);
        Rectangle rectangle1 = new Rectangle(secondPane.origin.x, secondPane.origin.y, secondPane.currentSize.width, secondPane.currentSize.height);
        int x = rectangle.x;
        int y = rectangle.y;
        // For stacked panes the total height stays fixed, and whichever pane shrinks stops at its
        // floor. Example: heights 100 and 80, dy 30, innerBorder 2, no enforced minimum: second =
        // max(50, 4) = 50 and first = 180 - 50 = 130. With dy 90 the second stops at 4 and the
        // first gets 176.
        if(splitType == 2)
        {
            if(dy == 0)
                return;
            int firstHeight;
            int secondHeight;
            if(dy > 0)
            {
                if(enforceMinDim)
                    secondHeight = Math.max(rectangle1.height - dy, dimension1.height);
                else
                    secondHeight = Math.max(rectangle1.height - dy, 2 * innerBorder);
                firstHeight = (rectangle.height + rectangle1.height) - secondHeight;
            } else
            {
                if(enforceMinDim)
                    firstHeight = Math.max(rectangle.height + dy, dimension.height);
                else
                    firstHeight = Math.max(rectangle.height + dy, 2 * innerBorder);
                secondHeight = (rectangle1.height + rectangle.height) - firstHeight;
            }
            int firstWidth = rectangle.width;
            int secondWidth = rectangle1.width;
            int secondX = rectangle1.x;
            // The lower pane moves down by as much as the upper one grew. With the upper pane 100
            // high, lower y at 103 and a new height of 130, secondY is 133.
            int secondY = (rectangle1.y - rectangle.height) + firstHeight;
            // resizeHeight keeps each pane's x and width and marks the height change, so bars
            // nested inside the panes keep their positions across.
            firstPane.resizeHeight(y, firstHeight);
            secondPane.resizeHeight(secondY, secondHeight);
        }
        // For side-by-side panes the same rule applies to widths, and each pane keeps its y and
        // height.
        if(splitType == 1)
        {
            if(dx == 0)
                return;
            int firstWidth;
            int secondWidth;
            if(dx > 0)
            {
                if(enforceMinDim)
                    secondWidth = Math.max(rectangle1.width - dx, dimension1.width);
                else
                    secondWidth = Math.max(rectangle1.width - dx, 2 * innerBorder);
                firstWidth = (rectangle.width + rectangle1.width) - secondWidth;
            } else
            {
                if(enforceMinDim)
                    firstWidth = Math.max(rectangle.width + dx, dimension.width);
                else
                    firstWidth = Math.max(rectangle.width + dx, 2 * innerBorder);
                secondWidth = (rectangle1.width + rectangle.width) - firstWidth;
            }
            int firstHeight = rectangle.height;
            int secondHeight = rectangle1.height;
            int secondY = rectangle1.y;
            int secondX = (rectangle1.x - rectangle.width) + firstWidth;
            firstPane.resizeWidth(x, firstWidth);
            secondPane.resizeWidth(secondX, secondWidth);
        }
        // The resize methods write the new size into currentSize before reshape compares, so a
        // size-only change may not trigger reshape's layout. invalidate and validate run it here.
        firstPane.invalidate();
        firstPane.validate();
        firstPane.repaint();
        secondPane.invalidate();
        secondPane.validate();
        secondPane.repaint();
    }

    /**
     * Skips the background clear that Component.update does, since paint fills the whole area
     * itself.
     */
    public void update(Graphics g)
    {
        paint(g);
    }

    public void paint(Graphics g)
    {
        Dimension dimension = size();
        Color color = getBackground();
        g.setColor(color);
        if(outer)
        {
            // The frame is filled with the gap color and gets a raised border outerBorder rings
            // thick.
            g.setColor(gapColor);
            g.fillRect(0, 0, dimension.width, dimension.height);
            drawBorder(g, 0, 0, dimension.width - 1, dimension.height - 1, outerBorder, gapColor, true);
        } else
        if(splitType == 0)
        {
            // A leaf gets its background color and a sunken border innerBorder rings thick around
            // its content.
            g.setColor(color);
            g.fillRect(0, 0, dimension.width, dimension.height);
            drawBorder(g, 0, 0, dimension.width - 1, dimension.height - 1, innerBorder, gapColor, false);
        } else
        {
            // In a split pane, the gap color shows through between the two children and forms the
            // bar.
            g.setColor(gapColor);
            g.fillRect(0, 0, dimension.width, dimension.height);
        }
        super.paint(g);
    }

    public Component getContentComponent()
    {
        if(outer)
            return innerPane.getContentComponent();
        else
            return content;
    }

    /**
     * The frame reports its inner pane's children instead of its own single child, so callers
     * never see innerPane.
     */
    public Component[] getComponents()
    {
        if(outer)
            return innerPane.getComponents();
        else
            return super.getComponents();
    }

    public int getComponentCount()
    {
        if(outer)
            return innerPane.getComponentCount();
        else
            return super.getComponentCount();
    }

    /**
     * Never smaller than the current size, so a pane already laid out larger asks for at least
     * that size again. getMinimumSize leads to the overridden minimumSize.
     */
    public Dimension preferredSize()
    {
        Dimension dimension = size();
        Dimension dimension1 = getMinimumSize();
        return new Dimension(Math.max(dimension.width, dimension1.width), Math.max(dimension.height, dimension1.height));
    }

    /**
     * Built up from the leaves, then floored by minSize. Example: a leaf with innerBorder 2 and
     * content minimum 50 by 20 needs 54 by 24. Two such leaves stacked with gapHeight 3 need 54 by
     * 51, and a frame with margin 3 and outerBorder 2 adds 10 each way, giving 64 by 61.
     */
    public Dimension minimumSize()
    {
        Dimension dimension;
        if(outer)
        {
            dimension = new Dimension(innerPane.minimumSize());
            dimension.width += 2 * (marginX + outerBorder);
            dimension.height += 2 * (marginY + outerBorder);
        } else
        if(splitType == 0)
        {
            if(content == null)
                dimension = new Dimension(0, 0);
            else
                dimension = new Dimension(content.minimumSize());
            dimension.width += 2 * innerBorder;
            dimension.height += 2 * innerBorder;
        } else
        {
            Dimension dimension1 = firstPane.minimumSize();
            Dimension dimension2 = secondPane.minimumSize();
            // Across the bar the two sizes and the gap add up; along the bar only the first pane's
            // size counts.
            if(splitType == 2)
            {
                dimension = new Dimension(dimension1.width, dimension1.height + dimension2.height);
                dimension.height += gapHeight;
            } else
            {
                dimension = new Dimension(dimension1.width + dimension2.width, dimension1.height);
                dimension.width += gapWidth;
            }
        }
        return maxDimension(minSize, dimension);
    }

    public void setLayoutSize(Dimension dimension)
    {
        layoutSize.width = dimension.width;
        layoutSize.height = dimension.height;
        layoutSize = maxDimension(dimension, layoutSize);
        layout();
    }

    /**
     * minSize becomes the floor applied at the end of minimumSize, and layoutSize is raised to at
     * least the same size.
     */
    public void setMinSize(Dimension dimension)
    {
        minSize.width = dimension.width;
        minSize.height = dimension.height;
        layoutSize = maxDimension(dimension, layoutSize);
        layout();
    }

    /**
     * Keeps origin and currentSize in step with the bounds, since updateLayout and moveSplit read
     * those fields. Layout runs only when one of them differs, so repeating the same bounds does
     * no work.
     */
    public synchronized void reshape(int x, int y, int width, int height)
    {
        super.reshape(x, y, width, height);
        if(currentSize.width != width || currentSize.height != height || origin.x != x || origin.y != y)
        {
            currentSize.width = width;
            currentSize.height = height;
            origin.x = x;
            origin.y = y;
            layout();
        }
    }

    /**
     * Changes only x and width, keeping y and height from origin and currentSize. widthChanged
     * tells updateLayout to pass the change on to the children through resizeWidth.
     * currentSize.width is written first, so reshape's own change test sees only a change of x.
     */
    public synchronized void resizeWidth(int x, int width)
    {
        Rectangle rectangle = new Rectangle(origin.x, origin.y, currentSize.width, currentSize.height);
        if(currentSize.width != width)
        {
            widthChanged = true;
            currentSize.width = width;
        }
        reshape(x, rectangle.y, width, rectangle.height);
    }

    /**
     * The height counterpart of resizeWidth; updateLayout reads and clears heightChanged.
     */
    public synchronized void resizeHeight(int y, int height)
    {
        Rectangle rectangle = new Rectangle(origin.x, origin.y, currentSize.width, currentSize.height);
        if(currentSize.height != height)
        {
            heightChanged = true;
            currentSize.height = height;
        }
        reshape(rectangle.x, y, rectangle.width, height);
    }

    /**
     * A leaf holds a single component: adding replaces the previous content, and index is ignored
     * because the component is always appended. A null component is refused with a null result.
     */
    public synchronized Component add(Component component, int index)
    {
        if(component == null)
            return null;
        if(outer)
            return innerPane.add(component, index);
        if(content != null)
            super.remove(content);
        content = super.add(component, -1);
        layout();
        return content;
    }

    public Component add(Component component)
    {
        return add(component, -1);
    }

    /**
     * Searches down the tree; only content components are removed, and the child panes stay in
     * place.
     */
    public synchronized void remove(Component component)
    {
        if(outer)
            innerPane.remove(component);
        else
        if(component == content)
        {
            content = null;
            super.remove(component);
        } else
        {
            if(firstPane != null)
                firstPane.remove(component);
            if(secondPane != null)
                secondPane.remove(component);
        }
    }

    /**
     * Clears the content of every leaf but keeps the split structure. super.removeAll drops
     * everything, then each child pane is added back and emptied in turn.
     */
    public synchronized void removeAll()
    {
        if(outer)
        {
            innerPane.removeAll();
        } else
        {
            super.removeAll();
            if(firstPane != null)
            {
                super.add(firstPane, -1);
                firstPane.removeAll();
            }
            if(secondPane != null)
            {
                super.add(secondPane, -1);
                secondPane.removeAll();
            }
        }
        content = null;
    }

    public SplitPanel createSplit(int type)
    {
        return split(type, null, null);
    }

    /**
     * Only an unsplit pane can split, and only with type 1 or 2; otherwise the result is null and
     * nothing changes. Both new panes share this pane's rootPane, get its settings from
     * propagateSettings, and the first pane is returned.
     */
    public synchronized SplitPanel split(int type, Component component, Component component1)
    {
        if(outer)
            return innerPane.split(type, component, component1);
        if(splitType != 0)
            return null;
        if(type != 1 && type != 2)
            return null;
        firstPane = new SplitPanel(false);
        if(firstPane == null)
            return null;
        secondPane = new SplitPanel(false);
        if(secondPane == null)
        {
            super.remove(firstPane);
            return null;
        }
        splitType = type;
        firstPane.rootPane = rootPane;
        secondPane.rootPane = rootPane;
        // super.add is used because this class's add would store each pane as content and replace
        // the one before.
        super.add(firstPane, -1);
        super.add(secondPane, -1);
        if(component != null)
            firstPane.add(component);
        if(component1 != null)
            secondPane.add(component1);
        propagateSettings();
        return firstPane;
    }

    /**
     * Ignores every layout manager, including the one Panel's constructor installs, so placement
     * comes only from updateLayout.
     */
    public void setLayout(LayoutManager layoutmanager)
    {
    }

    /**
     * Resets the split cursor unless a drag is in progress or some bar in this subtree lies under
     * the point.
     */
    public void handleMousePress(int x, int y)
    {
        if(!dragging && !hitTest(x, y))
            resetCursor();
    }

    /**
     * Old-style event entry point: any event position is treated like a press, and the event is
     * always reported as handled.
     */
    public boolean handleLegacyEvent(Event event)
    {
        handleMousePress(event.x, event.y);
        return true;
    }

    public String toString()
    {
        // Bad Panel remains only when splitType holds a value outside 0 to 2.
        String s = "Bad Panel ";
        if(outer)
            s = "Outer ";
        else
        {
            if(splitType == 0)
                s = "Unsplit ";
            if(splitType == 1)
                s = "Vertically split ";
            if(splitType == 2)
                s = "Horizontally split ";
        }
        Container container = getParent();
        String s1;
        if(container == null)
            s1 = " with no parent (not added)";
        else
            s1 = (new StringBuffer()).append(" with parent @").append(container.hashCode()).toString();
        return (new StringBuffer()).append(s).append(super.toString()).append(": @").append(hashCode()).append(s1).toString();
    }

    /**
     * Each handler is created only if missing, and removeNotify removes it and clears the field,
     * so a pane removed and added again does not pile up duplicate listeners.
     */
    public synchronized void addNotify()
    {
        super.addNotify();
        if(mouseHandler == null)
        {
            mouseHandler = new MouseHandler(this);
            addMouseListener(mouseHandler);
        }
        if(motionHandler == null)
        {
            motionHandler = new MouseMotionHandler();
            addMouseMotionListener(motionHandler);
        }
        if(vetoValidator == null)
        {
            vetoValidator = new SplitTypeValidator();
            addSplitTypeVetoListener(vetoValidator);
        }
    }

    public synchronized void removeNotify()
    {
        if(mouseHandler != null)
        {
            removeMouseListener(mouseHandler);
            mouseHandler = null;
        }
        if(motionHandler != null)
        {
            removeMouseMotionListener(motionHandler);
            motionHandler = null;
        }
        if(vetoValidator != null)
        {
            removeSplitTypeVetoListener(vetoValidator);
            vetoValidator = null;
        }
        super.removeNotify();
    }

    public boolean isValidSplitType(int type)
    {
        switch(type)
        {
        case 0: // '\0'
        case 1: // '\001'
        case 2: // '\002'
            return true;
        }
        return false;
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener propertychangelistener)
    {
        propertySupport.addPropertyChangeListener(propertychangelistener);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener propertychangelistener)
    {
        propertySupport.removePropertyChangeListener(propertychangelistener);
    }

    public synchronized void addVetoableChangeListener(VetoableChangeListener vetoablechangelistener)
    {
        vetoSupport.addVetoableChangeListener(vetoablechangelistener);
    }

    public synchronized void removeVetoableChangeListener(VetoableChangeListener vetoablechangelistener)
    {
        vetoSupport.removeVetoableChangeListener(vetoablechangelistener);
    }

    public synchronized void addSplitTypeListener(PropertyChangeListener propertychangelistener)
    {
        propertySupport.addPropertyChangeListener("SplitType", propertychangelistener);
    }

    public synchronized void removeSplitTypeListener(PropertyChangeListener propertychangelistener)
    {
        propertySupport.removePropertyChangeListener("SplitType", propertychangelistener);
    }

    public synchronized void addSplitTypeVetoListener(VetoableChangeListener vetoablechangelistener)
    {
        vetoSupport.addVetoableChangeListener("SplitType", vetoablechangelistener);
    }

    public synchronized void removeSplitTypeVetoListener(VetoableChangeListener vetoablechangelistener)
    {
        vetoSupport.removeVetoableChangeListener("SplitType", vetoablechangelistener);
    }

    protected MouseListener getMouseListener()
    {
        return mouseHandler;
    }

    // Size of the first pane: shares the space left over beyond the preferred (or else minimum) sizes in proportion to the preferred sizes
    protected int computeSplitSize(int total, int gap, int firstMin, int secondMin, int firstPref, int secondPref)
    {
        // Negative gaps count as 0 and each minimum is at least 1, which also keeps both sums used
        // as divisors at 2 or more.
        int clampedGap = Math.max(gap, 0);
        firstMin = Math.max(firstMin, 1);
        secondMin = Math.max(secondMin, 1);
        firstPref = Math.max(firstPref, firstMin);
        secondPref = Math.max(secondPref, secondMin);
        // Example: total 203, gap 3, preferred 60 and 40: extra is 100, so the first pane gets 60
        // + 100 * 0.6 = 120, leaving 203 - 123 = 80 for the second in updateLayout.
        int extra = total - (firstPref + secondPref + clampedGap);
        if(extra >= 0)
            return firstPref + (int)((float)extra * ((float)firstPref / (float)(firstPref + secondPref)));
        // The preferred sizes don't fit: start from the minimums and share the rest, still by
        // preferred proportion.
        extra = total - (firstMin + secondMin + clampedGap);
        if(extra >= 0)
            return firstMin + (int)((float)extra * ((float)firstPref / (float)(firstPref + secondPref)));
        // Even the minimums don't fit, so extra is negative and both panes shrink in proportion to
        // their minimums. Example: total 53, gap 3, minimums 40 and 60: extra is -50, the first
        // gets 40 - 20 = 20 and the second 53 - 23 = 30. With no room beyond the gap the whole
        // total is returned.
        if(total > clampedGap)
            return firstMin + (int)((float)extra * ((float)firstMin / (float)(firstMin + secondMin)));
        else
            return total;
    }

    protected void updateLayout()
    {
        Rectangle rectangle = new Rectangle(origin.x, origin.y, currentSize.width, currentSize.height);
        if(outer)
        {
            // The frame's inner pane starts inside the margin and outer border. Example: 200 wide
            // with marginX 3 and outerBorder 2 gives x 5 and width 200 - 9 = 191.
            int x = marginX + outerBorder;
            int y = marginY + outerBorder;
            int width = rectangle.width - (2 * marginX + outerBorder + 1);
            int height = rectangle.height - (2 * marginY + outerBorder + 1);
            innerPane.reshape(x, y, width, height);
        } else
        {
            Dimension dimension;
            Dimension dimension1;
            // A missing pane counts as 1 by 1. Only an unsplit pane has none, and that case
            // returns before these sizes are used.
            if(firstPane == null)
            {
                dimension = new Dimension(1, 1);
                dimension1 = new Dimension(1, 1);
            } else
            {
                dimension = firstPane.minimumSize();
                dimension1 = firstPane.preferredSize();
            }
            Dimension dimension2;
            Dimension dimension3;
            if(secondPane == null)
            {
                dimension2 = new Dimension(1, 1);
                dimension3 = new Dimension(1, 1);
            } else
            {
                dimension2 = secondPane.minimumSize();
                dimension3 = secondPane.preferredSize();
            }
            int firstX = 0;
            int firstY = 0;
            int firstWidth = 0;
            int firstHeight = 0;
            int secondX = 0;
            int secondY = 0;
            int secondWidth = 0;
            int secondHeight = 0;
            switch(splitType)
            {
            case 0: // '\0'
                // Content fills the area inside the inner border, never below zero size. Example:
                // 100 by 60 with innerBorder 2 puts it at (2,2), 96 by 56.
                if(content != null)
                {
                    int x = innerBorder;
                    int y = innerBorder;
                    int width = rectangle.width - 2 * innerBorder;
                    int height = rectangle.height - 2 * innerBorder;
                    if(width < 0)
                        width = 0;
                    if(height < 0)
                        height = 0;
                    if(propResize)
                        content.reshape(x, y, width, height);
                    else
                        content.move(x, y);
                    content.layout();
                    content.invalidate();
                    content.validate();
                    // If the content's repaint throws, this pane is repainted instead.
                    try
                    {
                        content.repaint();
                    }
                    catch(Exception ignored)
                    {
                        repaint();
                    }
                }
                return;

            case 1: // '\001'
                firstX = 0;
                firstY = 0;
                // The first width comes from computeSplitSize and the second takes what is left
                // after the gap, so the two widths and the gap add up to the full width.
                firstWidth = computeSplitSize(rectangle.width, gapWidth, dimension.width, dimension2.width, dimension1.width, dimension3.width);
                firstHeight = rectangle.height;
                secondX = firstWidth + gapWidth;
                secondY = 0;
                secondWidth = rectangle.width - secondX;
                secondHeight = rectangle.height;
                break;

            case 2: // '\002'
                firstX = 0;
                firstY = 0;
                firstWidth = rectangle.width;
                firstHeight = computeSplitSize(rectangle.height, gapHeight, dimension.height, dimension2.height, dimension1.height, dimension3.height);
                secondX = 0;
                // The same split applied to heights, with the bottom pane starting one gap below
                // the top one.
                secondY = firstHeight + gapHeight;
                secondWidth = rectangle.width;
                secondHeight = rectangle.height - secondY;
                break;

            default:
                return;
            }
            // A pending height or width change is passed on with resizeHeight or resizeWidth.
            // These keep each child's position and size in the other direction, so a bar moved
            // inside a child survives a resize across it; otherwise both children get a full
            // reshape. If both flags are pending, only the height is handled in this pass.
            if(heightChanged)
            {
                heightChanged = false;
                firstPane.resizeHeight(firstY, firstHeight);
                secondPane.resizeHeight(secondY, secondHeight);
            } else
            if(widthChanged)
            {
                widthChanged = false;
                firstPane.resizeWidth(firstX, firstWidth);
                secondPane.resizeWidth(secondX, secondWidth);
            } else
            {
                firstPane.reshape(firstX, firstY, firstWidth, firstHeight);
                secondPane.reshape(secondX, secondY, secondWidth, secondHeight);
            }
            firstPane.invalidate();
            firstPane.validate();
            firstPane.repaint();
            secondPane.invalidate();
            secondPane.validate();
            secondPane.repaint();
        }
    }

    /**
     * Draws thickness nested rectangles, each one pixel further in; zero draws nothing. Example:
     * thickness 2 at (0,0) with width 99 draws (0,0,99) and (1,1,97). The flat style uses a darker
     * shade of the color.
     */
    protected void drawBorder(Graphics g, int x, int y, int width, int height, int thickness, Color color, boolean raised)
    {
        if(thickness < 0)
            return;
        g.setColor(use3DBorder ? color : color.darker());
        for(int step = 0; step < thickness; step++)
            if(use3DBorder)
                g.draw3DRect(x + step, y + step, width - 2 * step, height - 2 * step, raised);
            else
                g.drawRect(x + step, y + step, width - 2 * step, height - 2 * step);

    }

    /**
     * Walks the whole subtree depth first, so a setting changed on the frame reaches every pane.
     */
    protected void propagateSettings()
    {
        if(innerPane != null)
        {
            copySettingsTo(innerPane);
            innerPane.propagateSettings();
        }
        if(firstPane != null)
        {
            copySettingsTo(firstPane);
            firstPane.propagateSettings();
        }
        if(secondPane != null)
        {
            copySettingsTo(secondPane);
            secondPane.propagateSettings();
        }
    }

    /**
     * Color, the minimum-size rule, cursor and proportional resizing are always copied. The
     * geometry group is copied, and both panes laid out again, only when at least one of those
     * values differs, so propagating unchanged settings causes no layout.
     */
    protected void copySettingsTo(SplitPanel splitpanel)
    {
        splitpanel.gapColor = gapColor;
        splitpanel.enforceMinDim = enforceMinDim;
        splitpanel.splitCursor = splitCursor;
        splitpanel.propResize = propResize;
        if(splitpanel.marginX != marginX || splitpanel.gapWidth != gapWidth || splitpanel.marginY != marginY || splitpanel.gapHeight != gapHeight || splitpanel.innerBorder != innerBorder || splitpanel.outerBorder != outerBorder || splitpanel.use3DBorder != use3DBorder || splitpanel.allowDynamicMoving != allowDynamicMoving)
        {
            splitpanel.marginX = marginX;
            splitpanel.gapWidth = gapWidth;
            splitpanel.marginY = marginY;
            splitpanel.gapHeight = gapHeight;
            splitpanel.innerBorder = innerBorder;
            splitpanel.outerBorder = outerBorder;
            splitpanel.use3DBorder = use3DBorder;
            splitpanel.allowDynamicMoving = allowDynamicMoving;
            layout();
            splitpanel.layout();
        }
    }

    protected Dimension maxDimension(Dimension dimension, Dimension dimension1)
    {
        return new Dimension(Math.max(dimension.width, dimension1.width), Math.max(dimension.height, dimension1.height));
    }

    protected void resetCursor()
    {
        // cursorSet lives on the root pane and means the split cursor is showing.
        if(!rootPane.cursorSet)
            return;
        try
        {
            // Cleared first because setCursor does nothing while it is set, and cleared again
            // afterwards because setting the default cursor on the frame sets it to true.
            // hitTarget, shared by all panes, is cleared as well.
            rootPane.cursorSet = false;
            setCursor(new Cursor(0));
            rootPane.cursorSet = false;
            hitTarget = null;
        }
        catch(IllegalArgumentException ignored) { }
    }

    /**
     * Inner panes pass the call to the root, so only the frame ever changes its cursor. Once the
     * root's cursorSet is on, further calls are ignored until resetCursor clears it.
     */
    public synchronized void setCursor(Cursor cursor1)
    {
        if(rootPane.cursorSet)
            return;
        if(outer)
        {
            try
            {
                super.setCursor(cursor1);
                cursorSet = true;
            }
            catch(IllegalArgumentException ignored) { }
        } else
        {
            rootPane.setCursor(cursor1);
        }
    }

    /**
     * Shrinks the component's bounds by innerBorder + 1 on each side, so points in a child's
     * border strip count as outside it. Example: bounds (0,0,100,50) with innerBorder 2 become
     * (3,3,94,44), and all edges are included.
     */
    protected boolean isInsideComponent(Component component, int x, int y)
    {
        Rectangle rectangle = component.bounds();
        rectangle.grow(-innerBorder - 1, -innerBorder - 1);
        return x - rectangle.x >= 0 && x - rectangle.x <= rectangle.width && y - rectangle.y >= 0 && y - rectangle.y <= rectangle.height;
    }

    /**
     * True when the point lies on this pane's bar or on the bar of any pane below it, translating
     * the point into each child's coordinates through that child's origin.
     */
    protected boolean hitTest(int x, int y)
    {
        if(hitSplitBar(x, y))
            return true;
        if(outer)
            return innerPane.hitTest(x - innerPane.origin.x, y - innerPane.origin.y);
        if(splitType == 2 || splitType == 1)
            return firstPane.hitTest(x - firstPane.origin.x, y - firstPane.origin.y) || secondPane.hitTest(x - secondPane.origin.x, y - secondPane.origin.y);
        else
            return false;
    }

    /**
     * A bar hit is a point inside this split pane and the root's grip area but not in either
     * child's interior, so the gap together with the children's border strips forms the bar.
     */
    protected boolean hitSplitBar(int x, int y)
    {
        if(!inside(x, y))
            return false;
        if(outer)
            return false;
        if(isOutsideGrip(x, y))
            return false;
        if(splitType == 2 || splitType == 1)
        {
            if(isInsideComponent(firstPane, x, y) || isInsideComponent(secondPane, x, y))
                return false;
            // Records this pane in the shared hitTarget, which mousePressed uses as the source of
            // a forwarded press.
            if(isInsideComponent(this, x, y))
                hitTarget = this;
            return true;
        } else
        {
            return false;
        }
    }

    // True when the point, translated up to the root pane, lies outside the root's area inset by its borders and margins
    protected boolean isOutsideGrip(int x, int y)
    {
        Component component = this;
        Rectangle rectangle = component.bounds();
        int absX = rectangle.x;
        int absY = rectangle.y;
        // Adds each parent's offset up to and including the root, so absX and absY end in the
        // root's parent's coordinates, the same space as the root's bounds. rootPane must be an
        // ancestor; otherwise getParent eventually returns null and the bounds call throws.
        while(component != rootPane) 
        {
            component = component.getParent();
            rectangle = component.bounds();
            absX += rectangle.x;
            absY += rectangle.y;
        }
        // Example: root bounds (0,0,200,150), innerBorder 2, outerBorder 2, margins 3: the inset
        // is 2 + 2 + 1 + 4 = 9, giving (9,9,182,132), and the next line moves it to (10,10).
        rectangle.grow(-(rootPane.innerBorder + rootPane.outerBorder + rootPane.marginX / 2 + 4), -(rootPane.innerBorder + rootPane.outerBorder + rootPane.marginY / 2 + 4));
        rectangle.move(rectangle.x + rootPane.marginX / 2, rectangle.y + rootPane.marginY / 2);
        return !rectangle.inside(absX + x, absY + y);
    }

    protected void clampMargins()
    {
        // Margins are raised to at least the outer border; when the outer border is negative, the
        // raised margin is 0.
        if(marginX < outerBorder)
            marginX = Math.max(0, outerBorder);
        if(marginY < outerBorder)
            marginY = Math.max(0, outerBorder);
    }

    /**
     * Split types: 0 leaves a pane whole, 1 puts the panes side by side with a vertical bar and
     * divides the width, and 2 stacks them with a horizontal bar and divides the height.
     */
    protected static final int NO_SPLIT = 0;
    public static final int PANE_FIRST = 1;
    public static final int PANE_SECOND = 2;
    public static final int VERTICAL_SPLIT = 1;
    public static final int HORIZONTAL_SPLIT = 2;
    /**
     * Layout numbers 3 to 8 are read only by the constructor that takes four components.
     */
    public static final int LAYOUT_3 = 3;
    public static final int LAYOUT_4 = 4;
    public static final int LAYOUT_5 = 5;
    public static final int LAYOUT_6 = 6;
    public static final int LAYOUT_7 = 7;
    public static final int LAYOUT_8 = 8;
    protected boolean use3DBorder = true;
    /**
     * Type 13 is the AWT move cursor.
     */
    protected Cursor splitCursor = new Cursor(13);
    protected Dimension minSize;
    protected Dimension layoutSize;
    /**
     * The last size and, in origin, the last position given to reshape or the resize methods;
     * layout reads these instead of the component's bounds.
     */
    protected Dimension currentSize;
    protected int gapWidth;
    protected int gapHeight;
    protected int marginX;
    protected int marginY;
    protected int innerBorder;
    protected int outerBorder;
    /**
     * Changed only by split, from 0 to 1 or 2.
     */
    protected int splitType;
    /**
     * The point of the press or, with dynamic moving, of the last drag event, in this pane's
     * coordinates.
     */
    protected int dragStartX;
    protected int dragStartY;
    protected transient boolean suspended;
    protected boolean enforceMinDim;
    protected boolean propResize;
    /**
     * True only for a frame built by a public constructor.
     */
    protected boolean outer;
    /**
     * One-direction resize flags set by resizeHeight and resizeWidth and cleared in updateLayout.
     */
    protected boolean heightChanged;
    protected boolean widthChanged;
    /**
     * Kept per pane; set by a press on its bar and cleared on release.
     */
    protected transient boolean dragging;
    /**
     * Read and written only on rootPane, so the whole tree shares one flag.
     */
    protected transient boolean cursorSet;
    protected boolean allowDynamicMoving;
    protected SplitPanel firstPane;
    protected SplitPanel secondPane;
    protected SplitPanel innerPane;
    /**
     * The frame at the top of the tree; the frame points to itself.
     */
    protected SplitPanel rootPane;
    /**
     * Static, so one value is shared by every SplitPanel instance.
     */
    protected static SplitPanel hitTarget = null;
    protected Point origin;
    /**
     * The single component of an unsplit pane, or null.
     */
    protected Component content;
    protected Color gapColor;
    private MouseHandler mouseHandler;
    private MouseMotionHandler motionHandler;
    private SplitTypeValidator vetoValidator;
    private VetoableChangeDispatcher vetoSupport;
    private PropertyChangeDispatcher propertySupport;
}
