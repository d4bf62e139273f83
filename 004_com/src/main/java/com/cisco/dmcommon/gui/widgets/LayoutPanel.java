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
      up().setLayout(new BorderLayout(0, 0));
      try {
         super.bp(0);
         super.bo(0);
         super.bq(0);
         super.do_(0, 0, 0, 0);
         super.bk(6);
      } catch (PropertyVetoException e) {
         e.printStackTrace();
      }

   }
}
