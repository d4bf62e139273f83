/*
 * Builds the delegation form from top to bottom: a wrapping description, the group chooser with
 * its New button, and a config panel. The config panel holds the credential row, the group
 * settings and the server table. It starts hidden, and setConfigVisible shows or hides it as one
 * block. The two nested panels are static, so they hold no reference to an outer panel and can be
 * created without one. ServerGroupConfigPanel's boolean constructor adds a group-name row. The
 * only listener here is the dead-time toggle, so loading values and reacting to input happen
 * outside this class.
 */
package com.cisco.pdm.ipsec;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The view of KerberosPage: the Kerberos server group used for constrained delegation (KCD),
 * its server access credential, the group settings and the group's server table. The
 * configuration part is hidden until a group is chosen (setConfigVisible). Port of 002's
 * ipsec/ui/AaaServerPanel under the names KerberosPage uses.
 */
public class KerberosDelegationPanel extends JPanel
{
    /**
     * Empty when constructed; its items are supplied outside this class.
     */
    JComboBox serverGroupCombo = new JComboBox();

    JButton newServerGroupButton = new JButton("New");

    JTextField usernameField = new JTextField(10);

    JPasswordField passwordField = new JPasswordField(10);

    /**
     * Built with the no-argument constructor, so this instance has no group-name row.
     */
    ServerGroupConfigPanel serverGroupPanel;

    ServerTablePanel serverTablePanel;

    /**
     * Holds everything below the chooser, so hiding it leaves only the description and the chooser
     * row visible.
     */
    private JPanel configPanel;

    private static final String KCD_DESCRIPTION = "Configure the Microsoft Kerberos "
            + "Constrained Delegation (KCD) Server from where the service tickets can be "
            + "requested on behalf of end user.\n\nMicrosoft's Kerberos Constrained "
            + "Delegation allows Smartcard logon to Outlook Web Access (OWA) and other services "
            + "such as Sharepoint and IIS.";

    public KerberosDelegationPanel()
    {
        // A single growing column; each part is appended as one full-width line.
        ExtendedFormBuilder b = new ExtendedFormBuilder("pref:grow", this, true);
        b.appendLine(new WrappingLabel(KCD_DESCRIPTION));
        b.appendParagraphGap();

        // Five columns for the label, the combo and the button, with 3dlu gaps between them.
        ExtendedFormBuilder gb = new ExtendedFormBuilder("pref, 3dlu, pref, 3dlu, pref");
        gb.appendLabelledLinePair("Kerberos Server Group for Constrained Delegation:",
                serverGroupCombo, newServerGroupButton);
        b.appendLine(gb.getPanel());
        b.appendParagraphGap();

        configPanel = new JPanel();
        ExtendedFormBuilder cb = new ExtendedFormBuilder("pref:grow", configPanel, true);
        cb.appendSeparator("Server access credential");
        // Username and password share one row. The 15dlu gap separates the two pairs, and the
        // trailing 0:grow column takes the spare width, so the fields keep their 10-column size.
        ExtendedFormBuilder credentials = new ExtendedFormBuilder(
                "pref, 3dlu, pref, 15dlu, pref, 3dlu, pref, 0:grow");
        credentials.appendLabelledLineTriple("Username:", usernameField,
                new JLabel("Password:"), passwordField);
        cb.appendLine(credentials.getPanel());

        cb.appendSeparator("Server group configuration");
        serverGroupPanel = new ServerGroupConfigPanel();
        cb.appendLine(serverGroupPanel);

        cb.appendSeparator("Server table");
        serverTablePanel = new ServerTablePanel();
        cb.appendLine(serverTablePanel);
        b.appendLine(configPanel);

        // Hidden until a group other than the disabled entry is chosen.
        setConfigVisible(false);
    }

    /**
     * Affects only the config panel; the description and the chooser stay visible in both states.
     */
    void setConfigVisible(boolean visible)
    {
        configPanel.setVisible(visible);
    }

    /**
     * The group settings: reactivation mode (depletion with its dead time, or timed) and the
     * maximum failed attempts; with a name row when withGroupName is true (the New group dialog).
     */
    static class ServerGroupConfigPanel extends JPanel
    {
        /**
         * Created in every case but laid out only when withGroupName is true, so its text is never
         * shown in the default layout.
         */
        JTextField serverGroupNameField = new JTextField(20);

        JRadioButton depletionButton = new JRadioButton("Depletion", true);

        JRadioButton timedButton = new JRadioButton("Timed");

        JTextField deadTimeField = new JTextField(5);

        JTextField maxFailedAttemptsField = new JTextField(5);

        ServerGroupConfigPanel()
        {
            this(false);
        }

        ServerGroupConfigPanel(boolean withGroupName)
        {
            ExtendedFormBuilder b = new ExtendedFormBuilder(
                    "pref, 3dlu, pref, 3dlu, pref, 0:grow", this);
            // When present, the name row comes first, ahead of the reactivation settings.
            if (withGroupName)
            {
                b.appendLabelledLine("Server Group Name:", serverGroupNameField);
            }
            b.appendLabelledLinePair("Reactivation Mode:", depletionButton, timedButton);
            b.appendLabelledLinePair("Dead time:", deadTimeField, new JLabel("minutes"));
            b.appendLabelledLine("Max Failed Attempts:", maxFailedAttemptsField);
            deadTimeField.setHorizontalAlignment(JTextField.RIGHT);
            maxFailedAttemptsField.setHorizontalAlignment(JTextField.RIGHT);

            // The dead time applies only to depletion mode.
            depletionButton.addItemListener(new ItemListener()
            {
                @Override
                public void itemStateChanged(ItemEvent e)
                {
                    // Runs on both selection and deselection of Depletion. Selecting Timed
                    // deselects Depletion, which disables the field, and selecting Depletion again
                    // enables it.
                    deadTimeField.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
                }
            });

            // The group is formed after the listener is attached. Depletion was already created
            // selected, so the setSelected(true) call below changes nothing and fires no event,
            // and the dead-time field keeps its initial enabled state.
            ButtonGroup group = new ButtonGroup();
            group.add(depletionButton);
            group.add(timedButton);
            depletionButton.setSelected(true);
            // Every instance starts with a dead time of 10, shown next to the minutes label.
            deadTimeField.setText("10");
        }
    }

    /**
     * The servers of the chosen group, with six buttons (no listeners attached here).
     */
    static class ServerTablePanel extends JPanel
    {
        EnhancedTable serverTable = new EnhancedTable();

        JButton addButton = new JButton("Add");

        JButton editButton = new JButton("Edit");

        JButton deleteButton = new JButton("Delete");

        JButton moveUpButton = new JButton("Move up");

        JButton moveDownButton = new JButton("Move down");

        JButton testButton = new JButton("Test");

        ServerTablePanel()
        {
            // The table sits in its own scroll pane, and the six buttons are passed in the order
            // they are shown.
            ScrollPaneFormBuilder spb = new ScrollPaneFormBuilder(new JScrollPane(serverTable),
                    new JButton[] {addButton, editButton, deleteButton, moveUpButton,
                            moveDownButton, testButton});
            spb.setGrowRow();
            // One growing column holds the combined table-and-buttons panel.
            ExtendedFormBuilder b = new ExtendedFormBuilder("default:grow", this);
            b.appendLine(spb.getPanel());
        }
    }
}
