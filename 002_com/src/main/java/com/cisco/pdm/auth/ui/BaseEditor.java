package com.cisco.pdm.auth.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.pages.ChildPage;
import com.cisco.pdm.ui.widgets.ErrorHelper;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Base editor for adding/editing/deleting connection profile. Each type of property can be add/edit/delete'ed
 * by one of this classes
 */
public abstract class BaseEditor implements ChildPage {
  /**
   * Components highlighted together with the focus field. Filled on the first highlight and kept
   * afterwards.
   */
  protected Set extraComponents = new HashSet();
  protected ErrorHelper errorHelper = new ErrorHelper();
  private ManagerApplet context;

  public BaseEditor(ManagerApplet ctx) {
    this.context = ctx;
  }

  /**
   * Load UI components values from connection profile
   * @param connection connection profile
   */
  public abstract void loadFromConnection(TunnelGroup connection);

  /**
   * Save UI component values to connection profile
   * @param connection  connection profile
   */
  public abstract void saveToConnection(TunnelGroup connection);

  /**
   * Checks whether the property is valid and we can proceed to the next dialog
   * @return true - OK and allow to continue to next panel
   *         false - error, stay in the current dialog
   */
  public boolean canProceed(TunnelGroup connection) {
    return true;
  }

  public void highlightError() {
      errorHelper.highlight(getFocusField(), getRelatedComponents());
  }


    /** Returns related components, or null if there are none
     */
  protected JComponent[] getRelatedComponents() {
      // The first call collects the components in the focus field's row. Later calls only add the
      // associated label; the set makes repeats harmless. Returns null when nothing is found.
      if(extraComponents.isEmpty()) {
          addSameRowComponents();
      } else {
          addRelatedComponent(getAssociatedLabel());
      }
      if(extraComponents.isEmpty()) {
          return null;
      }
      JComponent[] related = new JComponent[extraComponents.size()];
      extraComponents.toArray(related);
      return related;
  }

    protected void addRelatedComponent(JComponent component) {
        if(component != null) {
            extraComponents.add(component);
        }
    }

    protected JComponent getFocusField() {
        return null;
    }


    /** Adds all components in the same row as the focus component to the set of components
     * which will be highlighted when this panel is invalid.
     *
     */
    private void addSameRowComponents() {
        JComponent focusField = getFocusField();
        if(focusField == null) {
            return;
        }
        Rectangle r = focusField.getBounds();

        // Row test uses the field's vertical centre with strict bounds. Example: y=40, height=20
        // gives centre 50; a component spanning 45..70 counts, one spanning 30..50 does not. The
        // field must have a parent.
        int y = r.y + r.height/2;
        Component[] allComps = focusField.getParent().getComponents();
        for(int i = 0;i < allComps.length; i++) {
            Rectangle rec = allComps[i].getBounds();
            if(y > rec.y && y < rec.y + rec.height ) {
                extraComponents.add(allComps[i]);
            }
        }
    }

    protected JLabel getAssociatedLabel() {
        return findLabelFor(getFocusField());
    }


    public static JLabel findLabelFor(JComponent swingComp) {
        if(swingComp == null) {
            return null;
        }
        JLabel label = null;

        Rectangle r = swingComp.getBounds();
        int y = r.y + r.height/2;
        int x = r.x;
        Component[] allComps = swingComp.getParent().getComponents();
        for(int i = 0;i < allComps.length; i++) {
            if(allComps[i] instanceof JLabel) {
                JLabel likelyLabel = (JLabel)allComps[i];
                Rectangle rec = likelyLabel.getBounds();
                if(y > rec.y && y < rec.y + rec.height) {
                    // The first matching label in container order wins.
                    if(x > rec.x) { // The label must start left of the component
                        label = likelyLabel;
                        break;
                    }
                }
            }
        }
        return label;
    }


    /** Returns context of this editor
     */
    public ManagerApplet getContext() {
        return context;
    }
}
