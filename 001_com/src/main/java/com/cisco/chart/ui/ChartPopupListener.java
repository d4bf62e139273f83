/*
 * Opens a new ChartPopupMenu at the mouse position when a press or a release is the popup trigger;
 * both are checked because platforms differ on which of the two triggers.
 */
package com.cisco.chart.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ChartPopupListener extends MouseAdapter {
   ConfigurableChart chart;
   
   public ChartPopupListener(ConfigurableChart chart) {
      this.chart = chart;
   }
   
   public void mousePressed(MouseEvent e) {
      if (e.isPopupTrigger()) {
         showPopup(e);
      }
   }
   
   public void mouseReleased(MouseEvent e) {
      if (e.isPopupTrigger()) {
         showPopup(e);
      }
   }
   
   private void showPopup(MouseEvent e) {
      new ChartPopupMenu(chart).show(e.getComponent(),e.getX(), e.getY());
   }
}
