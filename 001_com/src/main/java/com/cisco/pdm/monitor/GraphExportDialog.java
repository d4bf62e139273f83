package com.cisco.pdm.monitor;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JFileChooser;

/**
 * The File/Export action of a graph frame (MenuToolbar.ExportAction): asks for a file and writes
 * the table data of each graph to it as comma-separated text. Each graph starts with its current
 * title on a line of its own, followed by one line per table row; graphs are separated by an
 * empty line.
 */
final class GraphExportDialog
{
    private GraphExportDialog()
    {
    }

    /**
     * Nothing happens when there is no graph or the file dialog is cancelled. An existing file is
     * overwritten.
     */
    static void exportGraphs(GraphPanel2[] graphs, Component owner) throws IOException
    {
        if (graphs == null || graphs.length == 0) {
            return;
        }
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Export Graphs");
        if (chooser.showSaveDialog(owner) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        PrintWriter out = new PrintWriter(new FileWriter(file));
        try {
            for (int g = 0; g < graphs.length; g++) {
                if (graphs[g] == null) {
                    continue;
                }
                if (g > 0) {
                    out.println();
                }
                out.println(quote(graphs[g].getCurrentTitle()));
                String[][] rows = graphs[g].getTableData();
                if (rows == null) {
                    continue;
                }
                for (int r = 0; r < rows.length; r++) {
                    StringBuilder line = new StringBuilder();
                    for (int c = 0; rows[r] != null && c < rows[r].length; c++) {
                        if (c > 0) {
                            line.append(',');
                        }
                        line.append(quote(rows[r][c]));
                    }
                    out.println(line);
                }
            }
            if (out.checkError()) {
                throw new IOException("Could not write " + file);
            }
        } finally {
            out.close();
        }
    }

    /** A null value is written as an empty field; a value with a comma or quote is quoted. */
    private static String quote(String value)
    {
        if (value == null) {
            return "";
        }
        if (value.indexOf(',') < 0 && value.indexOf('"') < 0 && value.indexOf('\n') < 0) {
            return value;
        }
        return '"' + value.replace("\"", "\"\"") + '"';
    }
}
