/*
 * Builds the form for one interface pair: a name field, a ten-row list of interfaces to choose
 * from, and a description field. Each is placed on its own row of a two-column GridBagLayout.
 * Labels sit in column 0 with zero horizontal weight, so all extra width goes to the inputs in
 * column 1. The components are package-private fields, so code in the same package can read and
 * fill them directly. The dialog passed to the constructor is stored but not used in the layout.
 */
package com.cisco.idscommon.gui.engine;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;

public class InterfacePairPanel extends Panel {

    Label pairNameLabel = new Label("Interface Pair Name: ");
    TextField pairNameField = new TextField();
    Label infoLabel = new Label();

    Label selectLabel = new Label("Select two interfaces: ");
    /**
     * The argument 10 sets the number of visible rows; the list's selection mode is left at the
     * AWT default.
     */
    List interfaceList = new List(10);

    Label descriptionLabel = new Label("Description: ");
    TextField descriptionField = new TextField();

    private InterfacePairDialog pairModel;

    /*** CONSTRUCTOR(s) ********************************************************************************/

    public InterfacePairPanel(InterfacePairDialog model) {
        super(new GridBagLayout());
        this.pairModel = model;
        try {
            // A layout exception is printed rather than propagated, so the constructor always
            // returns a panel.
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*** PRIVATE METHODS *******************************************************************************/

    private void buildLayout() {

        this.add(pairNameLabel, new GridBagConstraints(0, 0, 1, 1, 0, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(15, 15, 5, 5), 0, 0));
        this.add(pairNameField, new GridBagConstraints(1, 0, 1, 1, 1, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(15, 0, 5, 15), 0, 0));
        this.add(infoLabel, new GridBagConstraints(1, 0, 1, 1, 1, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(15, 0, 5, 15), 0, 0));

        this.add(selectLabel, new GridBagConstraints(0, 1, 1, 1, 0, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(5, 15, 5, 5), 0, 0));
        // BOTH fill with weights of 1 lets the interface list grow in both directions when the
        // dialog is resized.
        this.add(interfaceList, new GridBagConstraints(1, 1, 1, 1, 1, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(5, 0, 5, 15), 0, 0));

        this.add(descriptionLabel, new GridBagConstraints(0, 2, 1, 1, 0, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(5, 15, 5, 5), 0, 0));
        // Top insets are 15 on the first row and 5 on the later rows, which leaves a larger margin
        // above the form than between its rows.
        this.add(descriptionField, new GridBagConstraints(1, 2, 1, 1, 1, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 0, 5, 15), 0, 0));

    }

}
