/*
 * Turns a mouse press followed by a release on this component into an action event that carries a
 * settable command string. A nested mouse handler is attached when the peer is created and removed
 * when it is torn down. It sets the shared pressed flag on press and, on release, clears it and
 * fires the event to the chained action listeners. The command is a vetoable, bound property.
 */
package symantec.itools.widgets;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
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

public class ActionButton extends Component {
   /**
    * Sent as the command of every action event until setActionCommand replaces it.
    */
   String actionCommand = "ButtonPressed";
   ActionListener actionListener = null;
   /**
    * Set only by a press and cleared by the next release; transient, so default serialization
    * skips it.
    */
   protected transient boolean pressed;
   private MouseHandler mouseHandler = null;
   private VetoableChangeDispatcher vetoSupport = new VetoableChangeDispatcher(this);
   private PropertyChangeDispatcher changeSupport = new PropertyChangeDispatcher(this);

   public ActionButton() {
      this.pressed = false;
   }

   public synchronized void addNotify() {
      super.addNotify();
      // The null check keeps repeated addNotify calls from registering a second handler, which
      // would fire each action twice.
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

   /**
    * Vetoable listeners run first; if one throws PropertyVetoException, the field is left
    * unchanged and no change event is sent.
    */
   public void setActionCommand(String command) throws PropertyVetoException {
      String oldCommand = this.actionCommand;
      this.vetoSupport.fireVetoableChange("ActionCommand", oldCommand, command);
      this.actionCommand = command;
      this.changeSupport.firePropertyChange("ActionCommand", oldCommand, command);
   }

   public String getActionCommand() {
      return this.actionCommand;
   }

   public synchronized void addActionListener(ActionListener listener) {
      // AWTEventMulticaster chains the listeners into one; with no listeners the field is null.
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

   protected void fireActionPerformed() {
      if(this.actionListener != null) {
         // Event id 1001 is ActionEvent.ACTION_PERFORMED.
         this.actionListener.actionPerformed(new ActionEvent(this, 1001, this.actionCommand));
      }

   }

   static class MouseHandler extends MouseAdapter implements Serializable {
      private final ActionButton owner;

      MouseHandler(ActionButton owner) {
         this.owner = owner;
      }

      public void mousePressed(MouseEvent event) {
         this.owner.pressed = true;
      }

      public void mouseReleased(MouseEvent event) {
         // Fires only when a press on this component came first, so a release without a prior
         // press does nothing.
         if(this.owner.pressed) {
            this.owner.pressed = false;
            this.owner.fireActionPerformed();
         }

      }
   }
}
