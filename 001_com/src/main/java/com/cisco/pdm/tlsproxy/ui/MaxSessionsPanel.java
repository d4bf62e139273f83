package com.cisco.pdm.tlsproxy.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.policy.TlsProxyLimits;
import com.cisco.swing.field.NumberField;

import java.text.MessageFormat;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class is used to define the maximum sessions panel.
 *
 */
public class MaxSessionsPanel extends JPanel
{
    /** Checkbox for the maximum number of sessions setting. */
    JCheckBox descriptionBox = new JCheckBox();
    /** Label for the maximum number of sessions field. */
    JLabel maxSessionsLabel = new JLabel(" Maximum Number of Sessions:");
    /**  Number field to enter the maximum number of session values. */
    NumberField maxSessionsField = new NumberField(10);

    /**
     * This is the default constructor.
     */
    public MaxSessionsPanel()
    {
        // A layout failure is printed and swallowed, so the panel is still created, holding
        // whatever components were added before the failure.
        try
        {
            layoutComponents();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This method is responsible for populating this form panel with the
     * appropriate components.
     *
     * @throws Exception if the given panel could not be built properly.
     */
    void layoutComponents() throws Exception
    {
        // The label and field start disabled and read-only, and nothing in this class enables
        // them, so ticking the checkbox does not unlock them.
        maxSessionsLabel.setEnabled(false);
        maxSessionsField.setEnabled(false);
        maxSessionsField.setEditable(false);

        // The default count is passed as a string so MessageFormat inserts it verbatim instead of
        // applying locale number formatting such as grouping separators.
        String strUnlimited = MessageFormat.format(
                "Specify the maximum number of TLS Proxy sessions that the ASA needs to support. By default, ASA supports {0} sessions.",
                "" + TlsProxyLimits.getMinSessions());
        descriptionBox.setText(strUnlimited);

        // Five columns: indent, label, gap, field and filler. The checkbox below spans all five,
        // and after indent() the label and field form one line.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref, lgap, pref, filler", this, true);

        builder.appendSeparator("Maximum TLS Sessions");
        builder.appendLineWithSpan(descriptionBox, 5);

        builder.indent();
        builder.appendLinePair(maxSessionsLabel, maxSessionsField);
    }
}
