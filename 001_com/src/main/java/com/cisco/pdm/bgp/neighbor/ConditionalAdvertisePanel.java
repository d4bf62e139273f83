package com.cisco.pdm.bgp.neighbor;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Form for one conditional advertisement of a neighbor: the advertise map, then either an exist
 * map or a non-exist map (one radio each), every combo with its own Manage button.
 */
final class ConditionalAdvertisePanel extends JPanel
{
    final JComboBox advertiseMapBox = new JComboBox();
    final JButton advertiseMapButton = new JButton("Manage...");

    final JRadioButton existMapRadio = new JRadioButton("Exist Map:");
    final JComboBox existMapBox = new JComboBox();
    final JButton existMapButton = new JButton("Manage...");

    final JRadioButton nonExistMapRadio = new JRadioButton("Non-exist Map:");
    final JComboBox nonExistMapBox = new JComboBox();
    final JButton nonExistMapButton = new JButton("Manage...");

    ConditionalAdvertisePanel()
    {
        ButtonGroup group = new ButtonGroup();
        group.add(existMapRadio);
        group.add(nonExistMapRadio);

        // Label or radio, combo and Manage button, with gaps between them.
        ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref");
        formBuilder.appendLabelledLinePair("Advertise Map:", advertiseMapBox, advertiseMapButton);
        formBuilder.appendLine(existMapRadio, existMapBox, existMapButton);
        formBuilder.appendLine(nonExistMapRadio, nonExistMapBox, nonExistMapButton);

        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("default", this);
        mainBuilder.appendLine(formBuilder.getPanel());
    }
}
