/*
 * Builds an SXP connections monitor view. An upper panel holds a title and a description label; a
 * lower panel holds a peer-status title, a peer table and a scrollable status table. Below them
 * come a glue row and a centered refresh button. All layout is done once in the constructor
 * through FormBuilder; no data is loaded here.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.CommonFonts;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.swing.panels.TitledMonitorView;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.SxpPeerTable;
import com.jgoodies.forms.factories.ButtonBarFactory;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SxpConnectionsPanel
    extends TitledMonitorView
{


    JPanel upperPanel = new JPanel();
    JPanel lowerPanel = new JPanel();
    SxpPeerTable peerTable;
    ListTable statusTable = new ListTable();
    JLabel sxpLabel = new JLabel("SGT Exchange Protocol (SXP) Connections:");
    JLabel peerStatusLabel = new JLabel("Peer Connection Status:");
    WrappedLabel descriptionLabel = new WrappedLabel();


    public SxpConnectionsPanel(ManagerApplet ctx)
    {
        super();
        sxpLabel.setFont(CommonFonts.titleFont);
        peerStatusLabel.setFont(CommonFonts.titleFont);

        // Created from the applet context before the lower panel is built, because that panel adds
        // it.
        peerTable = new SxpPeerTable(ctx, true);

        //
        // Upper Panel
        //
        FormBuilder sub = new FormBuilder("default:grow", upperPanel);
        sub.appendFullRow(sxpLabel);
        sub.appendFullRow(descriptionLabel);
        sub.appendGap();

        //
        // Lower Panel
        //
        lowerPanel = new JPanel();
        FormBuilder bot = new FormBuilder("default:grow", lowerPanel);
        bot.appendFullRow(peerStatusLabel);
        bot.appendFullRow(peerTable);
        // The status table is wrapped in a scroll pane, while the peer table is added directly.
        JScrollPane statusTablePanel = new JScrollPane(statusTable);
        bot.append(statusTablePanel);
        bot.setAlignment(FormAlignment.FILL);

        //
        // Main Panel
        //
        FormBuilder main = new FormBuilder("default:grow", this);
        // The upper panel takes a full row, followed by a gap before the lower panel.
        main.appendFullRow(upperPanel);
        main.appendGap();

        main.append(lowerPanel);
        main.setAlignment(FormAlignment.FILL);
        main.nextLine();
        // The glue row sits between the content and the button bar and takes the spare vertical
        // space.
        main.appendGlueRow();
        main.nextLine();
        // Centers the inherited refresh button in a bar on the last row.
        main.appendFullRow(ButtonBarFactory.buildCenteredBar(getRefreshButton()));


    }

}
