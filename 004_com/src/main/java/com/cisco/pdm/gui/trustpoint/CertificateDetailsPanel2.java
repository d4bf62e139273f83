/*
 * Lays out a 463×204 AWT panel whose only added child is a two-column Field/Value table,
 * positioned absolutely because the layout is null; the constructor runs layoutComponents and
 * prints any exception instead of throwing.
 */
package com.cisco.pdm.gui.trustpoint;

import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Rectangle;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import tea.set.SuperGrid;

public class CertificateDetailsPanel2 extends Panel {
    SuperGrid spareGrid = new SuperGrid();
    SuperGrid grid = new SuperGrid();
    SimpleWidget detailsTable = new SimpleWidget();

    public CertificateDetailsPanel2() {
        try {
            layoutComponents();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    void layoutComponents() throws Exception {
        setSize(new Dimension(463,204));
        setLayout(null);
      detailsTable.setHeadings(new String[] {"Field", "Value"});
      // Column widths are passed as strings; 130 plus 310 gives 440, close to the table's
      // 436-pixel width.
      detailsTable.setColumnSizes(new String[] {"130", "310"});
      detailsTable.setColumnAlignments(new String[] {"Left", "Left"});
      detailsTable.setAllowSorting(true);
      detailsTable.setMultipleMode(false);
      detailsTable.setBounds(new Rectangle(12, 12, 436, 168));
      add(detailsTable, null);
    }
}
