/*
 * Wires the buttons of a graph window's toolbar and, on request, builds an HTML bookmark page for
 * the window's graphs. The constructor creates the toolbar, reads one device feature flag and
 * attaches all listeners. The flag decides whether the bookmark button shows the page or closes
 * the window. The page comes from a template fetched through CliConnection, whose placeholders are
 * filled with links built from the graphs and url fields, so setGraphs and setUrl must be called
 * before the bookmark button is pressed.
 */
package com.cisco.pdm.graph;

import com.cisco.pdm.PDMApplet;
import com.cisco.pdm.cli.CliConnection;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.cli.CliParams;
import com.cisco.pdm.cli.CommandException;
import com.cisco.pdm.cli.ScreenUtil;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.MessageStrings;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.net.URLEncoder;

/**
 * Button actions of a graph window and the bookmark page built from its graphs.
 */
public class BookmarkDialog {
    public static char SEPARATOR = ',';
    public static String LINE_SEPARATOR = "\r\n";

    /**
     * Holds the export, print, bookmark, close and help buttons that initListeners hooks up;
     * getPanel hands it out for layout.
     */
    private GraphToolbar buttonPanel;
    private ActionListener openListener;
    private ActionListener previewListener;
    private ActionListener closeListener;
    private ActionListener dismissListener;
    private ActionListener noOpListener;
    /**
     * Graphs to export, print or link; the link builders read entries in order and stop at the
     * first null, so trailing slots may stay empty.
     */
    private GraphFolder[]  graphs;
    /**
     * Encoded into the GT parameter of the all-graphs link and also shown, unencoded, as that
     * link's text.
     */
    private String url;
    private Frame frame;
    /**
     * Fixed in the constructor: true makes the bookmark button build the page, false relabels it
     * Close and makes it dispose the frame.
     */
    private boolean useDisplayBookmark;
    /**
     * Browser-specific wording substituted for each MENU_ITEM placeholder in the bookmark
     * template.
     */
    private String menuLabel;

    public BookmarkDialog(Frame frame) {
        this.frame = frame;
        buttonPanel = new GraphToolbar();

        useDisplayBookmark = AppContext.getDevice().supportsFeature(18);

        // Must run after the toolbar exists, since every listener is attached to one of its
        // buttons.
        initListeners();
    }

    /**
     * Each call attaches another listener to every button, so a second call would make each click
     * run twice.
     */
    public void initListeners() {
        openListener = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                try {
                    // The disabled state doubles as a busy flag: a click that arrives while the
                    // button is off is ignored, and the finally block turns it back on even when
                    // the dialog throws.
                    if (buttonPanel.exportButton.isEnabled()) {
                        buttonPanel.exportButton.setEnabled(false);
                        ExportGraphDialog.show(graphs, frame);
                        buttonPanel.exportButton.setEnabled(true);
                    }
                } catch (Exception ie) {
                    ie.printStackTrace();
                } finally {
                    buttonPanel.exportButton.setEnabled(true);
                }
            }
        };
        buttonPanel.exportButton.addActionListener(openListener);

        previewListener = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                try {
                    // Same busy-flag pattern as export, guarding the print dialog.
                    if (buttonPanel.printButton.isEnabled()) {
                        buttonPanel.printButton.setEnabled(false);
                        new PrintGraphDialog(graphs, frame).showOrPrint();
                        buttonPanel.printButton.setEnabled(true);
                    }
                } catch (Exception ie) {
                    ie.printStackTrace();
                } finally {
                    buttonPanel.printButton.setEnabled(true);
                }
            }
        };
        buttonPanel.printButton.addActionListener(previewListener);

        // Keeps the button text in line with closeListener, which closes the window in the same
        // case.
        if (!useDisplayBookmark) {
            buttonPanel.bookmarkButton.setLabel("Close");
        }

        closeListener = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (!useDisplayBookmark) {
                    frame.setVisible(false);
                    frame.dispose();
                } else {
                    displayBookmark();
                }
            }
        };
        buttonPanel.bookmarkButton.addActionListener(closeListener);

        dismissListener = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Acts only when the event came from the close button itself.
                if (event.getSource().equals(buttonPanel.closeButton)) {
                    frame.dispose();
                }
            }
        };
        buttonPanel.closeButton.addActionListener(dismissListener);

        noOpListener = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
            }
        };
        buttonPanel.helpButton.addActionListener(noOpListener);

        // Internet Explorer is tested first, so a browser reported as both gets the first label;
        // any other browser gets the third.
        if (CliContext.isInternetExplorer()) {
            menuLabel = "Bookmark This Link";
        } else if (CliContext.isNetscape()) {
            menuLabel = "Add Bookmark";
        } else {
            menuLabel = "Add to Favorites";
        }
    }

    public void setGraphs(GraphFolder[] graphs) {
        this.graphs = graphs;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Without an applet the user gets the applet-only message and no page is built; otherwise the
     * whole page text goes as the single argument of the browser call.
     */
    private void displayBookmark() {
        if (CliContext.isAppletMissing()) {
            PromptDialog.displayFrameMessage(frame, MessageStrings.appletOnlyMessage, 0);
            return;
        } else {
            Object[] args = {buildBookmarkPage()};
            CliParams.invokeBrowser("displayBookmark", args);
        }
    }

    /**
     * Copies the template line by line, filling one kind of placeholder per line, and ends every
     * kept line with a newline. A CommandException is shown to the user and any other failure is
     * printed; either way whatever was built so far is returned, possibly an empty string, and the
     * reader is closed in finally.
     */
    private String buildBookmarkPage() {
        StringBuffer fileBuf = new StringBuffer();
        BufferedReader reader = null;

        try {
            CliConnection connection = new CliConnection("bookmark.html");
            reader = connection.execute();
            String record = null;

            while ((record = reader.readLine()) != null) {
                // The branches are tested in order, so a line holding both TITLE and ALL_GRAPHS
                // gets only TITLE replaced.
                if (record.indexOf("TITLE") >= 0) {
                    record =
                    ScreenUtil.replaceFirstOccurrence(record, "TITLE", FirewallUtils.getTitle());
                    fileBuf.append(record);
                }
                else if (record.indexOf("ALL_GRAPHS") >= 0) {
                    String allGraphs = buildAllGraphsItem();
                    record = ScreenUtil.replaceFirstOccurrence(record, "ALL_GRAPHS", allGraphs);
                    fileBuf.append(record);
                }
                // individual graphs are listed only when a second graph is set
                else if ((graphs.length > 1) && (record.indexOf("INDIVIDUAL_GRAPHS") >= 0)) {
                    if (graphs[1] == null) {
                        continue;
                    }

                    String individualGraphs = buildGraphItems();
                    // MENU_ITEM has to be filled here because this branch shuts out the MENU_ITEM
                    // branch below.
                    record = ScreenUtil.replaceFirstOccurrence(record, "MENU_ITEM", menuLabel);
                    record =
                    ScreenUtil.replaceFirstOccurrence(record, "INDIVIDUAL_GRAPHS", individualGraphs);
                    fileBuf.append(record);
                }
                else if (record.indexOf("MENU_ITEM") >= 0) {
                    record = ScreenUtil.replaceFirstOccurrence(record, "MENU_ITEM", menuLabel);
                    fileBuf.append(record);
                } else {
                    fileBuf.append(record);
                }

                // Lines are rejoined with a bare newline whatever ending the template used.
                fileBuf.append('\n');
            }
        } catch (CommandException ce) {
            PDMApplet.showMessage(null, ce);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }

        return fileBuf.toString();
    }

    /**
     * The href is the code base, a query mark, GT set to the encoded url, then the GN, GI and GV
     * fields of each graph, every group followed by AMP, so the address ends with AMP; the link
     * text is the host name, a dash and the raw url.
     */
    private String buildAllGraphsItem() {
        StringBuffer buf = new StringBuffer();
        buf.append("<a onClick='javascript: return displayAddBookmark();' target=_blank href='");
        buf.append(CliContext.getCodeBase());
        buf.append(CliParams.QUESTION);
        buf.append(CliParams.PARAM_GT + "=" + URLEncoder.encode(url));
        buf.append(CliParams.AMP);

        // Stops at the first empty slot; later entries are not linked even if set.
        for (int i = 0; i < graphs.length; i++) {
            if (graphs[i] == null) {
                break;
            }

            buf.append(buildGraphItem(graphs[i], false));
            buf.append(CliParams.AMP);
        }

        buf.append("'>");
        buf.append(CliContext.getHost2());
        buf.append(" - ");
        buf.append(url);
        buf.append("</a>");
        return buf.toString();
    }

    /**
     * One paragraph with a link per graph up to the first null slot; each link carries the full
     * address from buildGraphItem, and its text shows the label unencoded.
     */
    private String buildGraphItems() {
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < graphs.length; i++) {
            if (graphs[i] == null) {
                break;
            }

            URLEncoder.encode(graphs[i].getCurrentLabel());
            buf.append("<p>");
            buf.append("<a onClick='javascript: return displayAddBookmark();' target=_blank href='");
            buf.append(buildGraphItem(graphs[i], true));
            buf.append("'>");
            buf.append(CliContext.getHost2());
            buf.append(" - ");
            buf.append(graphs[i].getCurrentLabel());
            buf.append("</a>");
            buf.append("</p>");
        }

        return buf.toString();
    }

    /**
     * The parameter frame is a GraphFolder and hides the window field of the same name. The label
     * is encoded once and reused: with fullAddress it also fills GT after the code base, and GN,
     * GI (selected tab) and GV (status value) follow in every case. A label "CPU Usage" becomes
     * CPU+Usage in both fields.
     */
    private String buildGraphItem(GraphFolder frame, boolean fullAddress) {
        String graphTitle = URLEncoder.encode(frame.getCurrentLabel());
        StringBuffer buf = new StringBuffer();

        if (fullAddress) {
            buf.append(CliContext.getCodeBase());
            buf.append(CliParams.QUESTION);
            buf.append(CliParams.PARAM_GT + "=" + graphTitle);
            buf.append(CliParams.AMP);
        }

        buf.append(CliParams.PARAM_GN + "=");
        buf.append(graphTitle);
        buf.append(CliParams.AMP);
        buf.append(CliParams.PARAM_GI + "=");
        buf.append(String.valueOf(frame.getSelectedTabIndex()));
        buf.append(CliParams.AMP);
        buf.append(CliParams.PARAM_GV + "=");
        buf.append(String.valueOf(frame.getStatusValue()));

        return buf.toString();
    }

    /**
     * Each call wraps the same toolbar in a new Panel; since an AWT component has one parent,
     * adding it here takes it out of any panel returned earlier.
     */
    public Panel getPanel() {
        Panel panel = new Panel();
        panel.add(buttonPanel);
        return panel;
    }
}
