/*
 * Lays out a fixed-size Swing panel holding the user account table in a scroll pane, an intro
 * note, and Add, Edit and Delete buttons, and hands the table and buttons out through
 * TableButtonProvider. The constructor builds the components and then sets the note. In system
 * mode the note is the formatted intro alone; otherwise it is the intro followed by an
 * authorization note containing a link. refreshNote later moves the note and resets it to the
 * intro text only. Edit and Delete start disabled.
 */
package com.cisco.pdm.gui.useraccount;

import com.cisco.dmcommon.gui.widgets.DMCommonLinkWrappingLabel;
import com.cisco.dmcommon.gui.widgets.table.DMTable;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.m.table.TableButtonProvider;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class UserAccountTablePanel extends JPanel implements TableButtonProvider {
    DMTable table = new DMTable();
    JScrollPane scrollPane = new JScrollPane(table);
    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();
    /**
     * The {0} placeholder is filled in by FeatureFlags.formatMessage before the text is shown.
     */
    private String introText="Create entries in the {0} local user database.";
    /**
     * Appended to the intro only outside system mode; the leading space keeps the two sentences
     * apart once they are joined.
     */
    private String authorizationNote=" Command authorization must be enabled in order for the user account privileges to be enforced. To enable command authorization, go to <a href='Context!Configuration!Properties!Device Access!AAA Access!Authorization'>Authorization</a>.";
    DMCommonLinkWrappingLabel noteLabel=new DMCommonLinkWrappingLabel();
    
    //Construct the panel
    public UserAccountTablePanel() {
        // If building or formatting throws, the exception is printed and the note may be left
        // without text.
        try  {
            initComponents();
            String introTextString= FeatureFlags.formatMessage(introText);
            if(AppContext.getMainInstance().isSystemMode()) {
                noteLabel.setText(introTextString);
            } else {
                noteLabel.setText(introTextString+authorizationNote);
            }
        }
        catch(Exception e)  {
            e.printStackTrace();
        }
    }

    //Component initialization
    void initComponents() throws Exception  {
        
        setLayout(null);
        setSize(new Dimension(580, 380));
        noteLabel.setBounds(15,0, 570, 50);
        noteLabel.setFocusable(true);
        // The scroll pane starts at y 75, below the note, which spans y 0 to 50.
        scrollPane.setBounds(15, 75, 470, 280);

        addButton.setText("Add");
        addButton.setBounds(new Rectangle(500, 75, 80, 28));
        editButton.setText("Edit");
        editButton.setBounds(new Rectangle(500, 113, 80, 28));
        editButton.setEnabled(false);
        deleteButton.setText("Delete");
        deleteButton.setBounds(new Rectangle(500, 151, 80, 28));
        deleteButton.setEnabled(false);
        this.add(noteLabel,null);
        this.add(scrollPane, null);
        this.add(addButton, null);
        this.add(editButton, null);
        this.add(deleteButton, null);
       
    }

    /**
     * Unlike the constructor, this always leaves out the authorization note, and it moves the
     * label from y 0 to y 20 and narrows it to 550.
     */
    void refreshNote() {
         noteLabel.setBounds(15,20, 550, 50);       
         noteLabel.setText(FeatureFlags.formatMessage("Create entries in the {0} local user database."));
    }

    /**
     * The insert button handed to table code is the Add button.
     */
    public JButton getInsertButton() {
        return addButton;
    }

    public JButton getDeleteButton() {
        return deleteButton;
    }

    public JButton getAddButton() {
        return editButton;
    }

    public DMTable getTable() {
        return table;
    }

}
