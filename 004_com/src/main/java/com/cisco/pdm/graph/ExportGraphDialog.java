/*
 * Lets the user pick which of up to four graph folders to export, and writes their table data as
 * one text file through FileSaver. show keeps at most one dialog in the static instance field; it
 * rebuilds the dialog when the owner frame changes and shows it again in place otherwise. The
 * constructor wires checkbox, button, window and resize listeners, then either exports at once
 * when only the first slot holds a graph or shows the dialog. The selected array mirrors the four
 * checkboxes and is what exportSelected reads.
 */
package com.cisco.pdm.graph;

import com.cisco.dmcommon.util.FileSaver;
import com.cisco.pdm.gui.widgets.ModalDialog;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ExportGraphDialog extends ModalDialog {
    
    private ExportPanel panel;
    
    private GraphFolder[] graphs;
    
    private Frame owner;
    
    private ItemListener itemListener;
    
    /**
     * One flag per checkbox slot; populateCheckboxes sets the flag for each filled slot, and the
     * item listener updates it as boxes are toggled.
     */
    private boolean[] selected = new boolean[4];
    
    static ExportGraphDialog instance;
    
    /**
     * Set by the constructor so show can tell that the export already ran without the dialog being
     * displayed.
     */
    private static boolean hidden;
    
    /**
     * Saved position of the reused dialog, so a dialog shown again keeps its place.
     */
    private static Rectangle bounds;
    
    private ExportGraphDialog(GraphFolder[] graphs, Frame owner) {
        super(owner, "Export Graph Data : " + owner.getTitle());

        this.owner = owner;
        
        panel = new ExportPanel();
        
        this.graphs = graphs;
        
        add(panel);
        
        // This runs before the null check below, so graphs must be non-null with at least four
        // slots; populateCheckboxes reads indexes 0 to 3.
        populateCheckboxes();
        
        setSize(450, 300);
        setResizable(false);
        
        bounds = null;
        
        itemListener = new ItemListener() {
            public void itemStateChanged(ItemEvent itemEvent) {
                // only checkboxes are registered
                boolean checked = (itemEvent.getStateChange() == ItemEvent.SELECTED);
                if (itemEvent.getSource() == panel.graphBox1) {
                    selected[0] = checked;
                } else if (itemEvent.getSource() == panel.graphBox2) {
                    selected[1] = checked;
                } else if (itemEvent.getSource() == panel.graphBox3) {
                    selected[2] = checked;
                } else if (itemEvent.getSource() == panel.graphBox4) {
                    selected[3] = checked;
                }
                
                // The export button stays enabled only while at least one flag is set, so clearing
                // every box disables it.
                boolean somethingdChecked = false;
                for (int i = 0; i < selected.length; i++) {
                    if (selected[i]) {
                        somethingdChecked = true;
                        break;
                    }
                }
                panel.exportButton.setEnabled(somethingdChecked);
            }
        };
        
        panel.graphBox1.addItemListener(itemListener);
        panel.graphBox2.addItemListener(itemListener);
        panel.graphBox3.addItemListener(itemListener);
        panel.graphBox4.addItemListener(itemListener);
        
        panel.exportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    if (instance != null) {
                        instance.setVisible(false);
                    }
                    // The finally block clears instance and disposes the dialog even when
                    // exportSelected throws, so show builds a fresh dialog next time.
                    exportSelected(selected);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (instance != null) {
                        instance.setVisible(false);
                        instance = null;
                    }
                    ExportGraphDialog.this.dispose();
                }
            }
        });
        
        panel.cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (instance != null) {
                    instance.setVisible(false);
                    instance = null;
                }
                ExportGraphDialog.this.dispose();
            }
        });
        
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if (instance != null) {
                    instance.setVisible(false);
                }
                instance = null;
            }
        });
        
        addComponentListener(
                new ComponentAdapter() {
                    public void componentResized(ComponentEvent e) {
                        // Forces the fixed 450 by 300 size back after any resize.
                        setSize(450, 300);
                    }
                }
        );
        
        if (graphs == null || graphs.length == 0) {
            return;
        }
        
        
        // if only one possible graph, automatically export without dialog
        if (graphs[0] != null && graphs[1] == null && graphs[2] == null && graphs[3] == null) {
            exportSelected(new boolean[] {true, false, false, false});
            this.setVisible(false);
            hidden = true;
        } else {
            hidden = false;
            setVisible(true);
        }
    }

    /**
     * Three cases: no dialog yet; a dialog for another owner, which is hidden and replaced; or the
     * same owner, where the labels are refreshed from the folders and the dialog is shown again at
     * its saved location.
     */
    public static void show(GraphFolder[] graphs, Frame owner) {
        if (instance == null) {
            instance = new ExportGraphDialog(graphs, owner);
            // The constructor already exported, or the modal dialog was closed, so nothing is kept.
            if (hidden || !instance.isVisible()) {
                instance = null;
            }
        } else if (instance != null && instance.owner != owner) {
            instance.setVisible(false);
            instance = null;
            instance = new ExportGraphDialog(graphs, owner);
            if (hidden || !instance.isVisible()) {
                instance = null;
            }
        } else {
            bounds = instance.getBounds();
            instance.populateCheckboxes();
            instance.setLocation(bounds.x, bounds.y);
            instance.setVisible(true);
        }
    }
    
    private void populateCheckboxes() {
        panel.instructionLabel.setVisible(true);
        
        // Each filled slot shows its checkbox, labelled with the folder's current label, and
        // starts selected; each empty slot has its box hidden.
        if (graphs[0] != null) {
            panel.graphBox1.setVisible(true);
            panel.graphBox1.setLabel(graphs[0].getCurrentLabel());
            selected[0] = true;
        } else {
            panel.graphBox1.setVisible(false);
        }
        if (graphs[1] != null) {
            panel.graphBox2.setVisible(true);
            panel.graphBox2.setLabel(graphs[1].getCurrentLabel());
            selected[1] = true;
        } else {
            panel.graphBox2.setVisible(false);
        }
        if (graphs[2] != null) {
            panel.graphBox3.setVisible(true);
            panel.graphBox3.setLabel(graphs[2].getCurrentLabel());
            selected[2] = true;
        } else {
            panel.graphBox3.setVisible(false);
        }
        if (graphs[3] != null) {
            panel.graphBox4.setVisible(true);
            panel.graphBox4.setLabel(graphs[3].getCurrentLabel());
            selected[3] = true;
        } else {
            panel.graphBox4.setVisible(false);
        }
        panel.exportButton.setVisible(true);
        panel.cancelButton.setVisible(true);
    }
    
    private void exportSelected(boolean[] graphsToExport) {
        StringBuffer sb = new StringBuffer();
        
        sb.append(owner.getTitle());
        sb.append(BookmarkDialog.LINE_SEPARATOR);
        sb.append(BookmarkDialog.LINE_SEPARATOR);
        // Stops at the first empty slot, so folders after a gap are never exported; graphsToExport
        // is indexed in step with graphs.
        for (int i = 0; i < graphs.length && graphs[i] != null; i++) {
            if (graphsToExport[i]) {
                // Layout used: data[0][0] is the title line, data[1] the column headers and
                // data[2] the rows, whose ';'-separated fields are rewritten with
                // BookmarkDialog.SEPARATOR. With headers {"Time","Value"} the header line is
                // "Time", then SEPARATOR, then "Value", with both names quoted.
                String[][] data = graphs[i].getTableData();
                
                sb.append(data[0][0] + BookmarkDialog.LINE_SEPARATOR);
                
                sb.append("\"" + data[1][0] + "\"");
                for (int j = 1; j < data[1].length; j++) {
                    sb.append(BookmarkDialog.SEPARATOR + "\"" + data[1][j] + "\"");
                }
                sb.append(BookmarkDialog.LINE_SEPARATOR);
                
                
                for (int j = 0; j < data[2].length; j++) {
                    sb.append(data[2][j].replace(';', BookmarkDialog.SEPARATOR) + BookmarkDialog.LINE_SEPARATOR);
                }
                
                sb.append(BookmarkDialog.LINE_SEPARATOR);
            }
        }
        
        if (sb.toString() != null && sb.toString().length() > 0) {
            FileSaver.saveBytes(sb.toString().getBytes(), owner);
        }
        
        // Clears instance and disposes here as well, so the automatic single-graph export in the
        // constructor also leaves no dialog kept.
        instance = null;
        this.dispose();
    }
}
