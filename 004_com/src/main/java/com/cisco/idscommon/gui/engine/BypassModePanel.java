/*
 * Lays out the bypass-mode page: a descriptive text block on top and a labelled drop-down below
 * it. The text is fetched from the host's screen setup under BypassModeController.PANEL_KEY. The
 * fields are package-private so the controller can read and listen to modeChoice directly.
 */
package com.cisco.idscommon.gui.engine;

import com.cisco.idscommon.gui.IDSHost;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

import symantec.itools.widgets.AlignedLabel;

public class BypassModePanel extends Panel {

    Label modeLabel = new Label("Bypass Mode:");
    Choice modeChoice = new Choice();

    /*** CONSTRUCTOR(s) ********************************************************************************/

    public BypassModePanel() {
        this.setLayout(new BorderLayout());
        try {
            // If building the layout throws, the stack trace is printed and the panel keeps
            // whatever components were added before the failure.
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*** PRIVATE METHODS *******************************************************************************/

    private void buildLayout() throws Exception {
        String text = IDSHost.getScreenSetup().getPanelDescription(
                0, BypassModeController.PANEL_KEY)
                .replaceAll("##PARA##", "\n\n");
        AlignedLabel label = new AlignedLabel(text);
        label.setBounds(5, 10, 560, 230);
        this.add(label, BorderLayout.NORTH);

        Panel lower = new Panel(new GridBagLayout());
        // Label in column 0 and choice in column 1 of a single grid row; both are anchored to the
        // top with no fill, so they keep their preferred sizes.
        lower.add(modeLabel, new GridBagConstraints(0, 0, 1, 1, 0, 1,
                GridBagConstraints.NORTH, GridBagConstraints.NONE,
                new Insets(10, 20, 10, 0), 0, 0));
        lower.add(modeChoice, new GridBagConstraints(1, 0, 1, 1, 0, 1,
                GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(
                        10, 5, 10, 25), 0, 0));

        this.add(lower, BorderLayout.CENTER);
    }

}
