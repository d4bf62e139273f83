/*
 * Builds the best-path selection form: a right-aligned default local preference field and four MED
 * and router-id check boxes, stacked in one growing column. The stack sits under a description
 * line and the BGP notice panel. The components are package-visible fields for reading and writing
 * the settings, and the notice and the form each occupy their own row of the outer layout.
 */
package com.cisco.pdm.bgp;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.swing.field.NumberField;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * BestPath panel UI.
 */
public final class BestPathPanel extends JPanel {

    final JCheckBox allowMedComparison = new JCheckBox("Allow comparing MED from different neighbors");
    final JPanel notice = new BgpNoticePanel();
    final JCheckBox compareRouterId = new JCheckBox("Compare router-id for identical EBGP paths");
    final JPanel form;
    /**
     * The field width comes from the digit count of 4294967295, the largest unsigned 32-bit value.
     */
    final NumberField localPreference = new NumberField(FormValidator.digitCountLong(4294967295L));
    final JCheckBox pickBestMed;
    final JCheckBox missingMedLeast;

    BestPathPanel() {
        localPreference.setHorizontalAlignment(SwingConstants.RIGHT);
        pickBestMed = new JCheckBox("Pick the best-MED path among paths advertised from the neighboring AS");
        missingMedLeast = new JCheckBox("Treat missing MED as the least preferred one");
        ExtendedFormBuilder b1 = new ExtendedFormBuilder("pref, lgap, default");
        b1.appendLabelledLine("Default Local Preference:", localPreference);
        // This is a single growing column. The labelled preference row goes in as one nested
        // panel, so the check boxes below span the full width instead of sharing a label column.
        ExtendedFormBuilder b2 = new ExtendedFormBuilder("default:grow");
        b2.appendLine(b1.getPanel());
        b2.appendLine(FormValidator.wrapComponent(allowMedComparison));
        b2.appendLine(FormValidator.wrapComponent(compareRouterId));
        b2.appendLine(FormValidator.wrapComponent(pickBestMed));
        b2.appendLine(FormValidator.wrapComponent(missingMedLeast));
        form = b2.getPanel();
        // The outer layout on this panel runs: gap, description, paragraph gap, notice, form,
        // closing gap.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow",
                this);
        builder.appendLineGap();
        builder.appendLine(new MultilineLabel("Configure the BGP best path selection parameters."));
        builder.appendParagraphGap();
        builder.appendLine(notice);
        builder.appendLine(form);
        builder.appendLineGap();
    }
}
