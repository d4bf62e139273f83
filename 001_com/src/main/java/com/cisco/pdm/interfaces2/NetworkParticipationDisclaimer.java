/*
 * Shows a wrapping disclaimer text above a three-column text table held in a scroll pane, stacked
 * in one panel. The constructor builds everything at once. If layout throws, it prints the stack
 * trace, so a panel is still returned.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class NetworkParticipationDisclaimer extends JPanel {
    
    WrappingLabel disclaimerText = new WrappingLabel();
    public final String [] columnNames = {"Participation Level", "Type of Data", "Purpose"};
    /**
     * Preferred widths matched by position to columnNames: participation gets 80 and the other two
     * get 250 each.
     */
    public final int [] columnWidths = {80, 250, 250};
    /**
     * Indices into columnNames, used when giving each column its class.
     */
    public static final int PARTICIPATION_COLUMN = 0;
    public static final int DATA_TYPE_COLUMN = 1;
    public static final int PURPOSE_COLUMN = 2;
    
    EnhancedTable agreementTable = new EnhancedTable();
    JScrollPane tableScroll = new JScrollPane(agreementTable);
    
    public NetworkParticipationDisclaimer() {
        try {
            buildLayout();
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }
    
    private void buildLayout() {
        disclaimerText.setText("If you agree to participate in the SensorBase Network, Acme will collect aggregated statistics about traffic sent to your IPS." +
        		"   This includes summary data on the Acme IPS network traffic properties and how this traffic was handled by the Acme appliances." +
        		"  We do not collect the data content of traffic or other confidential business or personal information. All data is aggregated and sent " +
        		"via secure HTTP to the Acme SensorBase Network servers in periodic intervals.  All data shared with Acme will be anonymous and treated " +
        		"as strictly confidential.\n\n" +
        				"The table below describes how the data will be used by Acme.");
        
        final AttackSpanModel model = new AttackSpanModel();
        agreementTable.setModel(model);
        model.setColumnNames(columnNames);
        agreementTable.setColumnWidths(columnWidths);
        
        // All three columns are typed as plain text.
        model.setColumnClass(PARTICIPATION_COLUMN, VectorTableModel.TEXT_TYPE);
        model.setColumnClass(DATA_TYPE_COLUMN, VectorTableModel.TEXT_TYPE);
        model.setColumnClass(PURPOSE_COLUMN, VectorTableModel.TEXT_TYPE);
        
        // A single preferred-width column, so the text and the scroll pane each take a whole line,
        // one under the other.
        final ExtendedFormBuilder layoutBuilder = new ExtendedFormBuilder("pref", this);
        layoutBuilder.appendLine(disclaimerText);
        layoutBuilder.appendLine(tableScroll);

    }

}
