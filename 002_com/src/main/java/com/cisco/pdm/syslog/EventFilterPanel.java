/*
 * Lays out a form for naming an event list and editing its filters. It holds a name field, a
 * description, and two tables side by side: one for class/severity filters and one for message
 * IDs, each with its own Add, Edit and Delete buttons. Only widgets and layout are built here. The
 * tables, buttons and name field are package-private and get no listeners in this class.
 */
package com.cisco.pdm.syslog;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.widgets.GroupNameField;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.toolkit.swing.layout.PanelLayoutBuilder;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class EventFilterPanel extends JPanel
{
    GroupNameField nameField = new GroupNameField();
    
    JButton addIdButton = new JButton("Add");
    
    JButton deleteClassButton = new JButton("Delete");
    
    JButton addClassButton = new JButton("Add");
    
    JButton editClassButton = new JButton("Edit");
    
    ListTable idTable = new ListTable();
    
    JScrollPane idScroll = new JScrollPane(idTable);
    
    ListTable classTable = new ListTable();
    
    JScrollPane classScroll = new JScrollPane(classTable);
    
    JButton editIdButton = new JButton("Edit");
    
    JButton deleteIdButton = new JButton("Delete");
    
    WrappedLabel descriptionLabel = new WrappedLabel();
    
    public EventFilterPanel()
    {
        // A failure while building the layout is printed and swallowed, so the constructor still
        // returns a partly built panel instead of throwing.
        try
        {
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    private void buildLayout()
        throws Exception
    {
        this.nameField.setColumnCount(20);
        
        // The product name from AsdmDeviceUtils is spliced into the sentence when the panel is
        // built.
        this.descriptionLabel
                                        .setText("Specify filters for the event list. You can filter syslogs by their class and severity, or by their IDs.  The severity level represents the maximum level for logging messages.  The "
                                                                + AsdmDeviceUtils.getProductName()
                                                                + " will filter system log messages with severity levels up to the specified level.");
        
        // Both tables get the same 160 by 160 preferred size, so the two filter sections start out
        // the same size.
        this.classScroll.setPreferredSize(new Dimension(160, 160));
        // ButtonBar2 pairs the scrolled class table with its three buttons. layoutButtons is
        // called before its panel is taken for the builder.
        ButtonBar2 classButtons = new ButtonBar2(this.classScroll, new JButton[]{
                                                                                              this.addClassButton,
                                                                                              this.editClassButton,
                                                                                              this.deleteClassButton });
        
        classButtons.layoutButtons();
        // A single growing column with a titled separator above the class table. The table row is
        // set to FILL alignment.
        PanelLayoutBuilder classLayout = new PanelLayoutBuilder("pref:grow",
                                                                  true);
        classLayout.appendSeparator("Event Class/Severity Filters");
        classLayout.append(classButtons.getPanel());
        classLayout.setRowAlignment(FormAlignment.FILL);
        // The ID table gets the same treatment as the class table: fixed preferred size, button
        // bar, separator, FILL row.
        this.idScroll.setPreferredSize(new Dimension(160, 160));
        ButtonBar2 idButtons = new ButtonBar2(this.idScroll, new JButton[]{
                                                                                         this.addIdButton,
                                                                                         this.editIdButton,
                                                                                         this.deleteIdButton });
        
        idButtons.layoutButtons();
        PanelLayoutBuilder idLayout = new PanelLayoutBuilder("pref:grow",
                                                               true);
        idLayout.appendSeparator("Message ID Filters");
        idLayout.append(idButtons.getPanel());
        idLayout.setRowAlignment(FormAlignment.FILL);
        // Two preferred-width columns with a 20dlu gap between them, then a filler column. The
        // class and ID sections sit next to each other through appendPair.
        PanelLayoutBuilder filtersLayout = new PanelLayoutBuilder("pref, 20dlu, pref, filler", false);
        
        filtersLayout.appendPair(classLayout.getPanel(), idLayout.getPanel());
        
        // Builds directly into this panel with label, gap, field and filler columns. The
        // description and the filter block each span all four columns.
        PanelLayoutBuilder builder = new PanelLayoutBuilder("pref, lgap, pref, filler", this, false);
        
        builder.appendRow("Name:", this.nameField);
        builder.appendGap();
        builder.appendSpanning(this.descriptionLabel, 4);
        builder.appendSpanning(filtersLayout.getPanel(), 4);
    }
}
