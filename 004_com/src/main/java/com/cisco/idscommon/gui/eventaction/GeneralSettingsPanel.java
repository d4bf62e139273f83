/*
 * Lays out the general event action settings form. A description label read from the screen setup
 * sits at the top, and a null-layout panel below holds two option checkboxes and three integer
 * fields with their labels. The class only builds these package-private components, which
 * same-package code can reach; it reads and writes no settings itself.
 */
package com.cisco.idscommon.gui.eventaction;

import com.cisco.dmcommon.gui.GuiConstants;
import com.cisco.dmcommon.gui.widgets.textfield.IntegerField;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.components.SizedLabel;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

/*
 * This class creates the gui component for the general event action
 * settings
 */

public class GeneralSettingsPanel extends Panel
{

    //~ Instance fields ****************************************************

    Checkbox summarizerCheckbox   = new Checkbox("Use Summarizer", true);

    /**
     * Both checkboxes start ticked.
     */
    Checkbox metaEventCheckbox    = new Checkbox("Use Meta Event Generator",true);

    Label denyDurationLabel = new Label("Deny Attacker Duration:");

    IntegerField denyDurationField = new IntegerField();

    Label secondsLabel            = new Label("seconds");

    Label blockDurationLabel      = new Label("Block Action Duration:");

    IntegerField blockDurationField  = new IntegerField();

    Label minutesLabel            = new Label("minutes");

    Label maxDeniedLabel        = new Label("Maximum Denied Attackers:");

    IntegerField maxDeniedField      = new IntegerField();

    //~ Constructors *******************************************************

    /**
     * Constructor
     */
    public GeneralSettingsPanel()
    {
        super(new BorderLayout());

        // A failure while building, for example from the screen setup lookup, is only printed,
        // which leaves the panel with whatever was added before the exception.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //~ Methods ************************************************************

    /*
     * Method to setup components in the panel
     */
        private void buildLayout() throws Exception {

            // The description text is looked up under this key at level 0 of the screen setup.
            String key = "sigEventActionGeneral";
            String panelDescription =
                IDSHost.getScreenSetup().getPanelDescription(0, key);
            SizedLabel descriptionLabel =
                new SizedLabel(panelDescription, 580, GuiConstants.DIALOG_FONT);
            Panel panel = new Panel();

	    add(descriptionLabel,BorderLayout.NORTH);

	    // With no layout manager, every component needs explicit bounds; the rows sit 40 pixels
	    // apart, at y 10, 50, 90, 130 and 170.
	    panel.setLayout(null);

            summarizerCheckbox.setBounds(50,10,115,21);


	    metaEventCheckbox.setBounds(50,50,165,21);

            // Labels start at x 50 with width 160; fields start at 215, 5 pixels past the label's
            // end, with width 100; unit labels start at 320, 5 pixels past the field's end. The
            // maximum-denied row has no unit label.
            denyDurationLabel.setBounds(50,90,160,21);

            denyDurationField.setBounds(215,90,100,21);


            secondsLabel.setBounds(320,90,100,21);

            blockDurationLabel.setBounds(new Rectangle(50,130,160,21));

            blockDurationField.setBounds(new Rectangle(215,130,100,21));

            minutesLabel.setBounds(new Rectangle(320,130,100,21));

            maxDeniedLabel.setBounds(new Rectangle(50,170,160,21));

            maxDeniedField.setBounds(new Rectangle(215,170,100,21));

            panel.add(summarizerCheckbox, null);

	    panel.add(metaEventCheckbox,null);

            panel.add(denyDurationLabel, null);

            panel.add(denyDurationField, null);

            panel.add(secondsLabel,null);

            panel.add(blockDurationLabel, null);

            panel.add(blockDurationField, null);

            panel.add(minutesLabel,null);

            panel.add(maxDeniedLabel, null);

            panel.add(maxDeniedField, null);

            add(panel,BorderLayout.CENTER);

    }

}
