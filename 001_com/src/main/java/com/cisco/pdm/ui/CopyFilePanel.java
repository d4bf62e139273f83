package com.cisco.pdm.ui;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.pdm.wizard.control.TextField;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * panel for carrying out a copy file operation
 */
public class CopyFilePanel extends JPanel
{
    /**
     * description label
     */
    JLabel descriptionLabel = new JLabel();

    /**
     * source file label; fixed
     */
    JLabel sourceFileLabel  = new JLabel();

    /**
     * source file value
     */
    JLabel sourceFileValue  = new JLabel();

    /**
     * destination panel; contains destination directory and filename
     */
    TitledPanel destinationPanel  = new TitledPanel();

    /**
     * destination directory
     */
    JLabel directoryLabel = new JLabel();

    /**
     * destination directory value
     */
    JLabel directoryValue = new JLabel();

    /**
     * destination file name
     */
    JLabel filenameLabel = new JLabel();

    /**
     * destination filename value
     */
    TextField filenameField = new TextField();

    /**
     * default constructor for the file copy panel
     */
    public CopyFilePanel() 
    {
        // A layout failure is only printed, and construction still succeeds.
        try
        {
            buildLayout();
        }
        catch(Exception exc)
        {
            exc.printStackTrace();
        }
    }

    /**
     * set the layout for the file copy panel
     *
     * @exception  Exception
     */
    private void buildLayout() throws Exception
    {
       descriptionLabel.setText("Enter the destination filename for copy operation.");
       descriptionLabel.setBounds(new Rectangle(22, 19, 272, 35));
       // Null layout: children rely on their explicit bounds, and the enclosing container sizes
       // this panel from the fixed 379x239 preferred size.
       this.setLayout(null);
       this.setPreferredSize(new Dimension(379, 239));
       sourceFileLabel.setText("Source file:");
       sourceFileLabel.setBounds(new Rectangle(45, 54, 79, 22));
       // The source and directory values start empty, and nothing in this class fills them.
       sourceFileValue.setText("");
       sourceFileValue.setBounds(new Rectangle(131, 54, 230, 22));
       destinationPanel.setTitle("Destination");
       // Children of destinationPanel use its coordinates. The filename field ends at 95+209=304,
       // inside the 349 width.
       destinationPanel.setBounds(new Rectangle(23, 92, 349, 126));
       directoryLabel.setBounds(new Rectangle(22, 32, 72, 24));
       directoryLabel.setText("Directory:");
       directoryValue.setText("");
       directoryValue.setBounds(new Rectangle(96, 28, 229, 24));
       filenameLabel.setText("Filename:");
       filenameLabel.setBounds(new Rectangle(22, 67, 64, 24));
       filenameField.setBounds(new Rectangle(95, 67, 209, 24));
       // Gives the field the name "Filename".
       filenameField.setLabel("Filename");
       this.add(descriptionLabel, null);
       this.add(destinationPanel, null);
       destinationPanel.add(filenameField, null);
       destinationPanel.add(directoryValue, null);
       destinationPanel.add(filenameLabel, null);
       destinationPanel.add(directoryLabel, null);
       this.add(sourceFileValue, null);
       this.add(sourceFileLabel, null);
    }
}
