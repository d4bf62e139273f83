package com.cisco.dmcommon.gui.widgets;

import java.awt.BorderLayout;
import java.beans.PropertyVetoException;

/**
 * <P>
 * Description: simple paneling to allow borderlayoutting in items built with
 * symantec visual cafe
 * </P>
 */

public class LayoutPanel extends symantec.itools.widgets.BorderedPanel {

   /**
    * The border layout goes on the container returned by up(). A vetoed setting is only printed,
    * and construction continues.
    */
   public LayoutPanel() {
      getContentPanel().setLayout(new BorderLayout(0, 0));
      try {
         super.setInnerBottom(0);
         super.setInnerTop(0);
         super.setInnerLeft(0);
         super.setMargins(0, 0, 0, 0);
         super.setMode(6);
      } catch (PropertyVetoException e) {
         e.printStackTrace();
      }

   }
}
