/*
 * Popup menu with one item that saves the chart as a PNG image. The file chooser proposes the
 * chart's name plus .png. Once a file is chosen, ChartUtils writes the chart to it; a
 * FileNotFoundException is printed and reported in an error dialog over the chart.
 */
package com.cisco.chart.ui;

import com.cisco.applet.support.FileSaver;
import com.jidesoft.chart.util.ChartUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

class ChartPopupMenu extends JPopupMenu {
   JMenuItem saveItem;
   ConfigurableChart chart;
   
   public ChartPopupMenu(ConfigurableChart chart) {
      this.chart = chart;
      
      saveItem = new JMenuItem("Save to file...");
      saveItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            try {
               FileSaver.SaveFileChooser save = FileSaver.SaveFileChooser.create(ChartPopupMenu.this.chart.getName() + ".png", 
                     ".png", "PNG Files", false);
               
               int result = save.chooseAction(ChartPopupMenu.this.chart);
               
               // 2 means the dialog was cancelled
               if (result == 2) {
                  return;
               }
               
               // Reached only when the chooser returned something other than 2, the cancel code.
               ChartUtils.writePngToFile(ChartPopupMenu.this.chart, save.getSelectedFile());
            } catch (FileNotFoundException e) {
               e.printStackTrace();
               JOptionPane.showMessageDialog(ChartPopupMenu.this.chart,
                     "The chart could not be saved: " + e.getMessage(),
                     "Save to file", JOptionPane.ERROR_MESSAGE);
            }
         }
      });
      add(saveItem);
   }
}
