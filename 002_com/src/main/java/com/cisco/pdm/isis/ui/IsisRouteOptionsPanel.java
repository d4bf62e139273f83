/*
 * Builds the ISIS route options form: default route distribution, adjacency check, administrative
 * distance and path count, per-level ISIS metrics and TLV metric style choices. The constructor
 * creates every component, then nests small FormBuilder grids, placing each inner builder's panel
 * into an outer one. The finished form is wrapped in a borderless scroll pane with vertical
 * scrolling only. The components are package-visible final fields, so code in the same package
 * reads and sets them; this class adds no listeners or validation of its own.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import java.awt.BorderLayout;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class IsisRouteOptionsPanel extends JPanel {
    final JLabel            defaultRouteRangeLabel;
    final JLabel            pathsRangeLabel;

    final JLabel            defaultRouteLabel;
    final JComboBox<String> defaultRouteCombo;
    final JButton           manageButton;  

    final JLabel            metricStyleLabel;  

    final JLabel            level1MetricLabel;
    final JLabel            level2MetricLabel;

    final JLabel            distanceLabel;
    final JLabel            pathsLabel;
    final JLabel            distanceRangeLabel;

    final NumericField        level1MetricField;
    final NumericField        level2MetricField;
    final NumericField        pathsField;
    final NumericField        distanceField;

    final JRadioButton        narrowMetricRadio;
    final JRadioButton        wideMetricRadio;
    
    final ButtonGroup metricStyleGroup;

    final JCheckBox         adjacencyCheckBox;
    final JCheckBox         bothStylesSendAcceptBox;
    final JCheckBox         acceptBothStylesBox;
    final JCheckBox         applyMetricStyleBox;
    final JCheckBox         level1Box;
    final JCheckBox         level2Box;
    final JCheckBox         distributeDefaultRouteBox;

    final JPanel            routePanel;
    final HelpLabelPanel    routeSummaryPanel;
    final JScrollPane       scrollPane;

    /**
     * @param isLevel2Specific when true, the ISIS metrics section is left out
     */
    public IsisRouteOptionsPanel (boolean isLevel2Specific) {
        super();
        this.adjacencyCheckBox = new JCheckBox("Perform adjacency check");
        this.pathsRangeLabel = new JLabel ("(1-8)");
        this.distanceRangeLabel = new JLabel ("(1-255)");
        this.distanceLabel = new JLabel ("Administrative Distance");
        this.pathsLabel = new JLabel ("Maximum number of forward paths");
        // Each NumericField argument equals the digit count of the largest value in the range
        // label beside it: 3 for 255, 1 for 8 and 2 for 63.
        this.distanceField = new NumericField(3);
        this.pathsField = new NumericField( 1);
        this.distributeDefaultRouteBox = new JCheckBox("Distribute default route");
        this.defaultRouteLabel = new JLabel("Default Route");
        this.defaultRouteCombo = new JComboBox<String>();
        this.manageButton = new JButton("Manage");
        this.defaultRouteRangeLabel = new JLabel("(1-63)");
        this.level1MetricLabel = new JLabel("Global ISIS metric for level 1");
        this.level2MetricLabel = new JLabel("Global ISIS metric for level 2");
        this.level1MetricField = new NumericField( 2 );
        this.level2MetricField = new NumericField( 2 );
        this.narrowMetricRadio = new JRadioButton("Use old style of TLVs with narrow metric");
        this.wideMetricRadio = new JRadioButton("Use new style TLVs to carry wider metric");
        // Grouping the two radio buttons makes selecting one clear the other, so at most one
        // metric style is selected.
        this.metricStyleGroup = new ButtonGroup(); 
        metricStyleGroup.add(this.narrowMetricRadio);
        metricStyleGroup.add(this.wideMetricRadio);

        this.metricStyleLabel = new JLabel ("Metric style");
        this.bothStylesSendAcceptBox = new JCheckBox("Send and accept both styles of TLVs during transistion");
        this.acceptBothStylesBox = new JCheckBox("Accept both styles of TLVs during transition");
        this.applyMetricStyleBox = new JCheckBox("Apply metric style to");
        this.level1Box = new JCheckBox("Level-1");
        this.level2Box = new JCheckBox("Level-2");
        this.routePanel = new JPanel();
        this.routeSummaryPanel = new HelpLabelPanel ();
        this.scrollPane = new JScrollPane ();

        // b1 puts the default route check box on its own row, then the label, combo box and Manage
        // button on the next; its panel is later placed inside b2.
        final FormBuilder b1 = new FormBuilder("indent, pref, lgap, pref, lgap, pref, filler");
        b1.appendSpanned(InputValidator.wrapInPanel(this.distributeDefaultRouteBox),
                b1.getColumnCount() - 1);
        b1.newRow();
        b1.appendRow(this.defaultRouteLabel, this.defaultRouteCombo,
                  InputValidator.wrapInPanel(this.manageButton));

        // b2 is the top section: adjacency check, a Distance separator with the distance and path
        // fields beside their range labels, then b1's panel as the last line.
        final FormBuilder b2 = new FormBuilder("indent, pref, lgap, pref, lgap, pref, filler");
        b2.appendSpanned(this.adjacencyCheckBox, b2.getColumnCount());
        b2.newRow();
        b2.appendSeparator("Distance");
        b2.appendRow(this.distanceLabel, this.distanceField,
                this.distanceRangeLabel);
        b2.appendRow(this.pathsLabel, this.pathsField,
                this.pathsRangeLabel);
        b2.appendLine(b1.getPanel());

        // b3 puts the apply-metric-style check box above the Level-1 and Level-2 boxes; its panel
        // ends up nested in b4.
        final FormBuilder b3 = new FormBuilder("indent, pref, rgap, pref, filler");
        b3.appendSpanned(InputValidator.wrapInPanel(this.applyMetricStyleBox),
                b3.getColumnCount()-1 );
        b3.newRow();
        b3.append(InputValidator.wrapInPanel(this.level1Box) );
        b3.appendLine(this.level2Box);
        
        // b4 groups the TLV style controls: the send-and-accept box, the narrow and wide radios on
        // one row, the accept-both box, then b3's panel after two skipped columns.
        final FormBuilder b4 = new FormBuilder("indent, indent, pref, urgap, pref, filler");
        b4.appendSpanned(InputValidator.wrapInPanel(this.bothStylesSendAcceptBox),
                b4.getColumnCount()-1);
        b4.newRow();
        b4.append( InputValidator.wrapInPanel(this.narrowMetricRadio), 2);
        b4.appendLine(this.wideMetricRadio);
        b4.newRow();
        b4.appendLine(this.acceptBothStylesBox);
        b4.skipColumns(2);
        b4.appendSpanned(b3.getPanel(), b4.getColumnCount() - 1);

        // b5 is the ISIS Metrics section, each level metric field wrapped with a (1 - 63) label,
        // followed by b4's panel.
        final FormBuilder b5 = new FormBuilder("indent, pref, lgap, pref, lgap, pref, filler");
        b5.newRow();
        b5.appendSeparator("ISIS Metrics");
        b5.appendPair(this.level1MetricLabel,
                InputValidator.labelledPanel(this.level1MetricField, "(1 - 63)"));
        b5.appendPair(this.level2MetricLabel,
                InputValidator.labelledPanel(this.level2MetricField, "(1 - 63)"));
        b5.appendSpanned(b4.getPanel(), b5.getColumnCount() - 1);


        // b6 is built on routePanel, and the sections below are appended to it; b7 then shows
        // routePanel.
        final FormBuilder b6 = new FormBuilder("filler", this.routePanel, true);
        b6.appendLine(b2.getPanel());
        // With isLevel2Specific true only the b2 section appears; otherwise a gap and the b5
        // metrics section follow it.
        if (!isLevel2Specific) {
            b6.appendGap();
            b6.appendLine(b5.getPanel());
        }
        
        // The summary help panel sits above the option sections in a single column.
        final FormBuilder b7 = new FormBuilder("filler");
        b7.appendLine(this.routeSummaryPanel);
        b7.appendLine(this.routePanel);
        
        this.scrollPane.setViewportView(b7.getPanel());
        this.scrollPane.setBorder(null);
        // Removing the horizontal scroll bar leaves only vertical scrolling for the form.
        this.scrollPane.setHorizontalScrollBar(null);
        
        setLayout(new BorderLayout());
        // BorderLayout places a component added without a constraint in the centre, so the scroll
        // pane fills the whole panel.
        add(this.scrollPane);
        
    }
}
