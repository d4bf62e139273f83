/*
 * Draws a fixed 14 by 14 pixel check box that clicks move through off, on and, in three-state
 * style, mixed. A nested mouse handler, added with the peer, shares the pressed and released flags
 * with the box. It uses them to shade the box while the button is held and to advance the state on
 * release. Style and state are also vetoable, bound properties that repaint on change.
 */
package symantec.itools.widgets;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.Serializable;

import symantec.itools.beans.PropertyChangeDispatcher;
import symantec.itools.beans.VetoableChangeDispatcher;

public class TriStateBox extends Canvas {
   /**
    * The size used for painting and preferredSize; reshape restores it whatever bounds are given.
    */
   private static final int WIDTH = 14;
   private static final int HEIGHT = 14;
   public static final int STYLE_TWO_STATE = 0;
   public static final int STYLE_THREE_STATE = 1;
   public static final int STATE_OFF = 0;
   public static final int STATE_ON = 1;
   public static final int STATE_MIXED = 2;
   protected VetoableChangeDispatcher vetoSupport = new VetoableChangeDispatcher(this);
   protected PropertyChangeDispatcher changeSupport = new PropertyChangeDispatcher(this);
   protected MouseHandler mouseHandler = null;
   protected ActionListener actionListener = null;
   /**
    * pressed drives the shading and gates the state change; released is false only while a press
    * that began here is held.
    */
   transient boolean pressed;
   transient boolean released;
   private int width;
   private int height;
   int state;
   /**
    * STYLE_TWO_STATE gives two states; any other value makes a click cycle through three.
    */
   int style = 0;

   public TriStateBox() {
      this.state = 0;
      this.width = WIDTH;
      this.height = HEIGHT;
      this.state = 0;
      this.pressed = false;
      this.released = true;
   }

   public void setStyle(int newStyle) throws PropertyVetoException {
      // Equal values return at once, so no events fire and no repaint happens; a veto throws
      // before the field changes.
      if(this.style != newStyle) {
         Integer oldValue = new Integer(this.style);
         Integer newValue = new Integer(newStyle);
         this.vetoSupport.fireVetoableChange("Style", oldValue, newValue);
         this.style = newStyle;
         this.changeSupport.firePropertyChange("Style", oldValue, newValue);
         this.repaint();
      }

   }

   public int getStyle() {
      return this.style;
   }

   public void setState(int newState) throws PropertyVetoException {
      // Any int is accepted; paint treats values other than 1 and 2 as off.
      if(this.state != newState) {
         Integer oldValue = new Integer(this.state);
         Integer newValue = new Integer(newState);
         this.vetoSupport.fireVetoableChange("State", oldValue, newValue);
         this.state = newState;
         this.changeSupport.firePropertyChange("State", oldValue, newValue);
         this.repaint();
      }

   }

   public int getState() {
      return this.state;
   }

   public synchronized void addActionListener(ActionListener listener) {
      this.actionListener = AWTEventMulticaster.add(this.actionListener, listener);
   }

   public synchronized void removeActionListener(ActionListener listener) {
      this.actionListener = AWTEventMulticaster.remove(this.actionListener, listener);
   }

   public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
      this.changeSupport.addPropertyChangeListener(listener);
   }

   public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
      this.changeSupport.removePropertyChangeListener(listener);
   }

   public synchronized void addVetoableChangeListener(VetoableChangeListener listener) {
      this.vetoSupport.addVetoableChangeListener(listener);
   }

   public synchronized void removeVetoableChangeListener(VetoableChangeListener listener) {
      this.vetoSupport.removeVetoableChangeListener(listener);
   }

   public void reshape(int x, int y, int w, int h) {
      this.width = WIDTH;
      this.height = HEIGHT;
      // The requested w and h go to the superclass unchanged, so the bounds can differ from the 14
      // by 14 area that paint uses.
      super.reshape(x, y, w, h);
   }

   public Dimension preferredSize() {
      return new Dimension(this.width, this.height);
   }

   public void paint(Graphics g) {
      g.clipRect(0, 0, this.width, this.height);
      g.setColor(Color.white);
      g.fillRect(0, 0, this.width, this.height);
      int right = this.width - 1;
      int bottom = this.height - 1;
      if(this.pressed) {
         g.setColor(Color.lightGray);
         // With right and bottom at 13, this shades a 9 by 9 square at (2,2).
         g.fillRect(2, 2, right - 4, bottom - 4);
      }

      g.setColor(Color.gray);
      // Gray outer lines and black inner lines on the left and top give a sunken edge.
      g.drawLine(0, bottom - 1, 0, 0);
      g.drawLine(0, 0, right - 1, 0);
      g.setColor(Color.lightGray);
      g.drawLine(1, bottom - 2, right - 2, bottom - 2);
      g.drawLine(right - 2, bottom - 2, right - 2, 1);
      g.setColor(Color.black);
      g.drawLine(1, bottom - 2, 1, 1);
      g.drawLine(1, 1, right - 2, 1);
      switch(this.state) {
      case 2:
         // mixed state: shade the box, then fall through to draw the check mark
         g.setColor(Color.lightGray);
         g.fillRect(2, 2, right - 4, bottom - 4);
         g.setColor(Color.black);
      case 1:
         // Three passes, each one pixel lower, make a three-pixel-thick mark from (3,5) to (5,7)
         // to (9,3).
         for(int i = 0; i < 3; ++i) {
            g.drawLine(3, 5 + i, 5, 7 + i);
            g.drawLine(5, 7 + i, 9, 3 + i);
         }
      default:
      }
   }

   public synchronized void addNotify() {
      super.addNotify();
      if(this.mouseHandler == null) {
         this.mouseHandler = new MouseHandler(this);
         this.addMouseListener(this.mouseHandler);
      }

   }

   public synchronized void removeNotify() {
      if(this.mouseHandler != null) {
         this.removeMouseListener(this.mouseHandler);
         this.mouseHandler = null;
      }

      super.removeNotify();
   }

   protected void fireActionPerformed() {
      if(this.actionListener != null) {
         // Unlike ActionButton, the command here is null; id 1001 is ActionEvent.ACTION_PERFORMED.
         this.actionListener.actionPerformed(new ActionEvent(this, 1001, null));
      }

   }

   static class MouseHandler extends MouseAdapter implements Serializable {
      private final TriStateBox owner;

      MouseHandler(TriStateBox owner) {
         this.owner = owner;
      }

      public void mousePressed(MouseEvent event) {
         // released is cleared so mouseEntered can tell that a drag which left the box is still
         // holding the button.
         this.owner.pressed = true;
         this.owner.released = false;
         this.owner.repaint();
      }

      public void mouseReleased(MouseEvent event) {
         if(this.owner.pressed) {
            this.owner.pressed = false;
            // cycle through two or three states depending on the style
            this.owner.state = (this.owner.state + 1) % (this.owner.style == TriStateBox.STYLE_TWO_STATE?2:3);
            // state is written directly, so no veto or property change event fires. A three-state
            // box at 2 goes to (2+1)%3 = 0; a two-state box at 2 goes to (2+1)%2 = 1.
            this.owner.repaint();
            this.owner.fireActionPerformed();
         }

         // Set whether or not the state changed, so a later mouseEntered does not restore the
         // shading.
         this.owner.released = true;
      }

      public void mouseEntered(MouseEvent event) {
         // Re-entering while the press is still held re-applies the pressed look by replaying
         // mousePressed.
         if(!this.owner.released) {
            this.mousePressed(event);
         }

      }

      public void mouseExited(MouseEvent event) {
         // Clearing pressed here means a release after leaving does not advance the state unless
         // the pointer came back first.
         if(this.owner.pressed) {
            this.owner.pressed = false;
            this.owner.repaint();
         }

      }
   }
}
