/*
 * Places two child panels along one axis with a gap strip between them and sizes them by a pair of
 * weights. doLayout divides the space left after the gap by the weights. paint draws the gap as a
 * 3D bar on an off-screen image and then copies the image to the screen. The mouse handlers form a
 * drag cycle: moving over the gap swaps in a resize cursor, a press shows the thin Divider at the
 * gap, drags move it, and a release turns its position into new weights, lays the panes out again
 * and posts a Resize ActionEvent.
 */
package tea.set;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
  * A split panel is a simple layout class for two components, stacked on top of
  * each other or arranged side to side, separated by a resizable divider bar. 
  * The gap between the two components and their relative weights can be
  * changed after the panel is created.
  */
public class SplitPanel extends ComponentPanel {
   /**
    * Orientation codes. A value other than these matches neither case in doLayout, so the panes
    * keep their bounds, and paint draws it as VERTICAL.
    */
   public static final int HORIZONTAL = 0;
   public static final int VERTICAL = 1;

   /**
    * Size the off-screen image was made for. A mismatch in paint recreates the image, and
    * readObject resets it because it is transient.
    */
   private transient Dimension lastSize = new Dimension(0, 0);
   private Image offscreenImage;   
   /**
    * Cursor that was in effect before the pointer entered the gap. It is non-null from the move
    * that enters the gap until the move that leaves it, and only then can a press start a drag.
    */
   private Cursor savedCursor = null;

   /**
    * Thin bar that is shown only during a drag; its location on release becomes the new split.
    */
   Divider divider;
   private boolean raised = true;

   protected EventDispatcher listeners = new EventDispatcher(this);

   /**
     * 0: horizontal (panes side by side, separated by a vertical divider bar)
     * 1: vertical (panes stacked, separated by a horizontal divider bar)
     */
   int orientation = 0;

   /**
     * The weights of top/left and bottom/right components
     */
   int[] weights = {1, 1};

   /**
     * The gap between in-line components
     */
   int gap = 3;

   /**
     * An array of panels where children are placed.
     */
   Panel[] panes;
   
   public SplitPanel() {
      this(HORIZONTAL);
   }
   
   public SplitPanel(int orientation) {
      // Enabling these masks makes AWT deliver presses, releases, moves and drags on this panel to
      // processMouseEvent and processMouseMotionEvent, even with no listeners registered.
      enableEvents(AWTEvent.MOUSE_EVENT_MASK + AWTEvent.MOUSE_MOTION_EVENT_MASK);
      panes = new Panel[] { new PaneCanvas(this), new PaneCanvas(this) };
      setLayout(null);
      this.orientation = orientation;
      // The divider is added before the panes, so it takes index 0, the top of AWT's stacking
      // order, and is drawn above them while dragged.
      divider = new Divider(this);
      divider.setVisible(false);
      // The tracker passes the mouse events it receives to this panel's handlers; the instance
      // itself is not kept.
      new DividerMouseTracker(this);
      add(divider);
      // A BorderLayout makes a single component added to a pane fill it.
      panes[0].setLayout(new BorderLayout());
      panes[1].setLayout(new BorderLayout());
      add(panes[0]);
      add(panes[1]);
   }

   /**
    * The array is stored as given, not copied, and later drag releases overwrite both of its
    * entries. Nothing is laid out again until doLayout runs.
    */
   public void setWeights(int[] weights) {
      this.weights = weights;
   }
   
   public void setWeight(int index, int weight) {
      if (index < weights.length) weights[index] = weight;
   }
   
   /**
    * Returns the live array, so writing into it changes the weights the next layout uses.
    */
   public int[] getWeights() {
      return weights;
   }
   
   public int getWeight(int index) {
      return (index < weights.length) ? weights[index] : 0;
   }

   public void setGap(int pGap) {
      if (gap != pGap) {
         gap = pGap;
         doLayout();
         repaint();
      }
   }

   public int getGap() {
      return gap;
   }
   
   public void setRaised(boolean pRaised) {
      if (raised != pRaised) {
         raised = pRaised;
         repaint();
      }
   }
   
   public boolean isRaised() {
      return raised;
   }   
   
   public Panel getPane(int index) {
      return (index < panes.length) ? panes[index] : null;
   }

   /**
    * An index past the end changes nothing. The new panel is laid out at once, but unlike the
    * constructor's panes it is not given a BorderLayout here.
    */
   public void setPane(int index, Panel pane) {
      if (index < panes.length) {
         remove(panes[index]);
         panes[index] = pane;
         add(pane);
         doLayout();
      }
   }

   /**
    * The width is chosen so each pane gets at least its preferred width at the current weights.
    * With weights 1 and 2, pane widths 100 and 150 and gap 3, this gives max(300, 225) + 3 = 303.
    * A zero weight leaves its pane out of the size along the split axis.
    */
   public Dimension getPreferredSize() {
      Dimension d1 = panes[0].getPreferredSize();
      Dimension d2 = panes[1].getPreferredSize();
      int sum = weights[0] + weights[1];      
      if (orientation == VERTICAL) {
         return new Dimension(Math.max(d1.width, d2.width), Math.max(scaled(d1.height, sum, weights[0]),
            scaled(d2.height, sum, weights[1])) + gap);
      }
      return new Dimension(Math.max(scaled(d1.width, sum, weights[0]),
         scaled(d2.width, sum, weights[1])) + gap, Math.max(d1.height, d2.height));
   }

   public Dimension getMinimumSize() {
      Dimension d1 = panes[0].getMinimumSize();
      Dimension d2 = panes[1].getMinimumSize();
      int sum = weights[0] + weights[1];      
      if (orientation == VERTICAL) {
         return new Dimension(Math.max(d1.width, d2.width), Math.max(scaled(d1.height, sum, weights[0]),
            scaled(d2.height, sum, weights[1])) + gap);
      }
      return new Dimension(Math.max(scaled(d1.width, sum, weights[0]),
         scaled(d2.width, sum, weights[1])) + gap, Math.max(d1.height, d2.height));
   }

   /**
    * Returns the total length at which a pane of this length receives its share weight/sum: length
    * 90, weight 3 and sum 5 give 450 / 3 = 150. The zero check avoids dividing by zero.
    */
   private static int scaled(int length, int sum, int weight) {
      return (weight == 0) ? 0 : length * sum / weight;
   }
   
   /**
     * Splits the available space between the two panes by their weights,
     * leaving the gap for the divider between them.
     */
   public void doLayout() {
      Dimension size = getSize();
      int sum = weights[0] + weights[1];
      
      if (size.width > 0 && size.height > 0) {
         switch (orientation) {
         case HORIZONTAL:
            // Pane 0 gets its weighted share of the width that remains after the gap, and pane 1
            // takes the rest, so any rounding goes to pane 1. With width 404, gap 3 and weights 1
            // and 1, pane 0 gets 401 / 2 = 200, and pane 1 starts at x 203 with width 201.
            int width = weights[0] * (size.width - gap) / sum;
            panes[0].setBounds(0, 0, width, size.height);
            panes[1].setBounds(width + gap, 0, size.width - width - gap, size.height);
            break;
         case VERTICAL:
            int height = weights[0] * (size.height - gap) / sum;
            panes[0].setBounds(0, 0, size.width, height);
            panes[1].setBounds(0, height + gap, size.width, size.height - height - gap);
            break;
         }
         // Validating makes each pane's own layout fit its children to the new bounds.
         panes[0].validate();
         panes[1].validate();
      }
   }

   public void paint(Graphics g) {
      // re-create double buffering image when the size changes
      Dimension size = getSize();

      // lastSize starts at zero, so the first paint at a non-empty size also creates the image.
      if (lastSize.width != size.width || lastSize.height != size.height) {
         lastSize = size;
         offscreenImage = createImage(size.width, size.height);
      }
      
      // paint drawing onto image
      Graphics ig = offscreenImage.getGraphics();
      ig.setFont(getFont());
      ig.setColor(getBackground());           
      ig.fillRect(0, 0, size.width, size.height);
      
      // The bar's position is found from pane 1's position minus the gap, and it is one pixel
      // narrower than the gap.
      if (orientation == HORIZONTAL) {
         ig.draw3DRect(panes[1].getLocation().x - gap, 0, gap - 1, size.height,
            raised);
      } else {
         ig.draw3DRect(0, panes[1].getLocation().y - gap, size.width, gap - 1,
            raised);
      }
      
      // Children are painted into the same image, and then the whole image reaches the screen in
      // one drawImage call.
      super.paint(ig);
      g.drawImage(offscreenImage, 0, 0, this);
      ig.dispose();
   }

   /**
    * Calling paint directly skips AWT's default background clear, so the buffered image replaces
    * the screen contents without a blank frame.
    */
   public void update(Graphics g) {
      paint(g);
   }

   public void processMouseEvent(MouseEvent e) {      
      if (e.getID() == MouseEvent.MOUSE_PRESSED) {
         if (savedCursor != null) divider.setVisible(true);
      } else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
         // turn the dropped divider location into new pane weights
         if (divider.isVisible()) {
            Point location = divider.getLocation();
            switch (orientation) {
            case HORIZONTAL:
               // The weights become pixel lengths. With width 403 and gap 3, a drop at x 100 gives
               // weights 100 and 300, and doLayout then computes 100 * 400 / 400 = 100, so the
               // split lands where it was dropped. Later resizes keep the 1:3 proportion.
               weights[0] = Math.max(location.x, 0);
               weights[1] = getSize().width - weights[0] - gap;
               break;
            case VERTICAL:
               weights[0] = Math.max(location.y, 0);
               weights[1] = getSize().height - weights[0] - gap;
               break;
            }
            weights[1] = Math.max(weights[1], 0);
            divider.setVisible(false);
            doLayout();
            repaint();
            EventDispatcher.post(new ActionEvent(this,
               ActionEvent.ACTION_PERFORMED, "Resize"));
         }                  
      }
      super.processMouseEvent(e);
   }

   public void processMouseMotionEvent(MouseEvent e) {
      Point p = new Point(e.getX(), e.getY());
      
      if (e.getID() == MouseEvent.MOUSE_MOVED) {
         // Entering the gap saves the current cursor once and shows a resize cursor that matches
         // the orientation; leaving the gap restores the saved cursor.
         if (savedCursor == null && divider.isOverDivider(p)) {
            savedCursor = getCursor();
            setCursor(new Cursor(orientation == HORIZONTAL ? Cursor.W_RESIZE_CURSOR : Cursor.S_RESIZE_CURSOR));
         } else if (savedCursor != null && !divider.isOverDivider(p)) {
            setCursor(savedCursor);
            savedCursor = null;
         }
      } else if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
         // During a drag the divider moves along the split axis only, and its other coordinate
         // stays at 0.
         if (divider.isVisible()) {
            if (orientation == HORIZONTAL) {
               divider.setLocation(p.x, 0);
            } else {
               divider.setLocation(0, p.y);
            }
         }
      }
      super.processMouseMotionEvent(e);
   }

   public void addActionListener(ActionListener listener) {
      // The dispatcher returns an event mask when a listener is registered, and enabling that mask
      // makes matching events reach processEvent.
      enableEvents(listeners.addActionListener(listener));
   }
   
   public void removeActionListener(ActionListener listener) {
      listeners.removeActionListener(listener);
   }

   public void processEvent(AWTEvent e) {
      // The dispatcher sees each event first, and standard AWT processing runs only when dispatch
      // returns false.
      if (!listeners.dispatch(e)) super.processEvent(e);
   }

   public void fireActionEvent(ActionEvent e) {
      listeners.dispatchToListeners(e);
   }

   private void readObject(ObjectInputStream s)
         throws ClassNotFoundException, IOException {
      // A transient field is null after deserialization, so lastSize is rebuilt here before paint
      // compares against it.
      s.defaultReadObject();
      lastSize = new Dimension(0, 0);
   }
   
   static class PaneCanvas extends ComponentPanel {
      private final SplitPanel splitPanel;

      PaneCanvas(SplitPanel splitPanel) {
         this.splitPanel = splitPanel;
      }

      /**
       * A repaint of a pane paints the pane directly with its own Graphics,
       * instead of clearing the pane's background first.
       */
      public void update(Graphics g) {
         paint(g);
      }               
   }

   /**
    * Each handler runs the superclass handling first and then hands the event to the enclosing
    * SplitPanel, so the gap logic sees the events this tracker receives.
    */
   private class DividerMouseTracker extends ListenerForwarder {
      public DividerMouseTracker(Panel panel) {
         super(AWTEvent.MOUSE_MOTION_EVENT_MASK + AWTEvent.MOUSE_EVENT_MASK +
            AWTEvent.CONTAINER_EVENT_MASK);
         attachTo(panel);
      }
      
      public void mouseMoved(MouseEvent e) {
         super.mouseMoved(e);
         SplitPanel.this.processMouseMotionEvent(e);
      }
      
      public void mouseDragged(MouseEvent e) {
         super.mouseDragged(e);
         SplitPanel.this.processMouseMotionEvent(e);
      }
      
      public void mousePressed(MouseEvent e) {
         super.mousePressed(e);
         SplitPanel.this.processMouseEvent(e);
      }
      
      public void mouseReleased(MouseEvent e) {
         super.mouseReleased(e);
         SplitPanel.this.processMouseEvent(e);
      }              
   }

   private static class Divider extends BaseCanvas {
      private final SplitPanel splitPanel;

      public Divider(SplitPanel splitPanel) {
         this.splitPanel = splitPanel;
         enableEvents(AWTEvent.MOUSE_EVENT_MASK + AWTEvent.MOUSE_MOTION_EVENT_MASK);
      }

      public void paint(Graphics g) {
         g.setColor(this.getForeground());
         g.fillRect(0, 0, getSize().width, getSize().height);
      }              
      
      public boolean isOverDivider(Point p) {
         // True only inside the gap strip just before pane 1. With pane 1 at x 203 and a gap of 3,
         // x values 200 through 202 qualify.
         Point location = splitPanel.panes[1].getLocation();
         return (splitPanel.orientation == HORIZONTAL) ?
            ((p.x < location.x) && (p.x >= location.x - splitPanel.gap)) :
            ((p.y < location.y) && (p.y >= location.y - splitPanel.gap));
      }
      
      public void setVisible(boolean visible) {
         // Before it is shown, the divider is placed 2 pixels thick at the start of the gap and
         // spans the whole other dimension, so a drag begins at the current split.
         if (visible) {
            switch (splitPanel.orientation) {
            case HORIZONTAL:
               splitPanel.divider.setBounds(splitPanel.panes[1].getLocation().x - splitPanel.gap,
                  0, 2, splitPanel.getSize().height);
               break;
            case VERTICAL:
               splitPanel.divider.setBounds(0, splitPanel.panes[1].getLocation().y - splitPanel.gap,
                  splitPanel.getSize().width, 2);
               break;
            }
         }
         super.setVisible(visible);   
      }
   }                     
}
