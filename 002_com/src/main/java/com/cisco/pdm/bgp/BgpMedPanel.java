package com.cisco.pdm.bgp;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.widgets.fields.NumericField;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The main panel of the MED setup for a BGP process.
 *
 */
public final class BgpMedPanel
        extends JPanel
{

    /**
     * The panel that is shown while the items of this panel are disabled.
     */
    final JPanel medOptionsPanel;
    /**
     * Enables or disables MED comparisons from different neighbors.
     */
    final JCheckBox medCompareCheck;
    /**
     * Enables or disables the use of router-id to compare paths.
     */
    final JCheckBox routerIdCheck;
    /**
     * The panel providing the set of items which can be configured for this
     * panel.
     */
    final JPanel contentPanel;
    /**
     * The field holding the default local preference value.
     */
    final NumericField localPrefField;
    /**
     * Enables or disables best MED selection among paths advertised from the
     * neighboring AS.
     */
    final JCheckBox bestMedCheck;
    /**
     * Enables or disables treating a missing MED as the least preferred one.
     */
    final JCheckBox missingMedCheck;

    /**
     * Creates a new BgpMedPanel.
     */
    BgpMedPanel()
    {
        FormBuilder fb;

        medCompareCheck = new JCheckBox(
                "Allow comparing MED from different neighbors");
        // BgpMedSetup shows this panel only while BGP is off.
        medOptionsPanel = new ConditionsPanel();
        routerIdCheck = new JCheckBox(
                "Compare router-id for identical EBGP paths");




        // Sized to the digit count of 4294967295, which is 10. That matches the upper bound used
        // when BgpMedSetup validates this field.
        localPrefField = new NumericField(
                InputValidator.longDigitLength(4294967295L));
        localPrefField.setHorizontalAlignment(SwingConstants.RIGHT);

        bestMedCheck = new JCheckBox("Pick the best-MED path among "
                                     + "paths advertised from the neighboring AS");
        missingMedCheck = new JCheckBox(
                "Treat missing MED as the least preferred one");

        FormBuilder fb2 = new FormBuilder("pref, lgap, default");
        fb2.appendLabeled("Default Local Preference:", localPrefField);

        fb = new FormBuilder("default:grow");
        fb.appendRow(fb2.getPanel());
        fb.appendRow(InputValidator.wrapInPanel(medCompareCheck));
        fb.appendRow(InputValidator.wrapInPanel(routerIdCheck));
        fb.appendRow(InputValidator.wrapInPanel(bestMedCheck));
        fb.appendRow(InputValidator.wrapInPanel(missingMedCheck));

        // Kept as its own panel so that BgpMedSetup can enable or disable all of these controls as
        // one container.
        contentPanel = fb.getPanel();

        fb = new FormBuilder("default:grow", this);
        fb.appendParagraphGap();
        fb.appendRow(new MultilineLabel(
            "Configure the BGP best path selection parameters."));
        fb.appendGap();
        // Both panels are always added; only visibility and enabled state change afterwards.
        fb.appendRow(medOptionsPanel);
        fb.appendRow(contentPanel);
        fb.appendParagraphGap();
    }
}
