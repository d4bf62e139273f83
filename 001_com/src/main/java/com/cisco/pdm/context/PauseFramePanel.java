/*
 * Lays out the pause-frame controls with fixed pixel bounds inside a titled frame: an enable
 * checkbox, a default-values checkbox, and three labelled text fields for low watermark, high
 * watermark and pause time. The six labels and three fields are also collected in
 * dependentComponents, so a controller can enable or hide them as one group while the checkboxes
 * are handled separately.
 */
package com.cisco.pdm.context;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.swing.field.TypedTextField;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PauseFramePanel
    extends JPanel
{
    TitledPanel framePanel = new TitledPanel();

    JCheckBox enablePauseFrameCheck = new JCheckBox("Enable Pause Frame");
    JCheckBox useDefaultValuesCheck = new JCheckBox("Use Default Values");

    TypedTextField lowWatermarkField = new TypedTextField();
    TypedTextField highWatermarkField = new TypedTextField();
    TypedTextField pauseTimeField = new TypedTextField();
    /**
     * Holds the six labels and three text fields, but not the two checkboxes.
     */
    ArrayList dependentComponents = new ArrayList();

    public PauseFramePanel()
    {
        // A layout failure is only printed, so the panel may be left partly built.
        try
        {
            buildLayout();
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
    }

    void buildLayout() throws Exception
    {
        // With a null layout, each component needs explicit setBounds or it will not show.
        this.setLayout(null);
        this.setSize(new Dimension(420, 225));
        // The preferred size is pinned to 420x225 so parents that use preferred sizes keep the
        // panel at its fixed size.
        this.setPreferredSize(getSize());
        framePanel.setTitle("Pause Frame for Flow Control");
        // The 400x200 frame at offset 10,10 fits inside the 420x225 panel.
        framePanel.setBounds(new Rectangle(10, 10, 400, 200));
        enablePauseFrameCheck.setBounds(new Rectangle(10, 20, 200, 24));
        enablePauseFrameCheck.setPreferredSize(new Dimension(200, 25));
        useDefaultValuesCheck.setBounds(new Rectangle(30, 55, 200, 24));
        useDefaultValuesCheck.setPreferredSize(new Dimension(200, 25));

        JLabel lblLowWatermark = new JLabel("Low Watermark (in Kilobyte):");
        lblLowWatermark.setBounds(new Rectangle(50, 90, 150, 24));
        lowWatermarkField.setBounds(new Rectangle(205, 90, 60, 24));
        JLabel lblLowWatermarkRange = new JLabel("(0-511)");
        lblLowWatermarkRange.setBounds(new Rectangle(275, 90, 120, 24));

        JLabel lblHighWatermark = new JLabel("High Watermark (in Kilobyte):");
        lblHighWatermark.setBounds(new Rectangle(50, 125, 150, 24));
        highWatermarkField.setBounds(new Rectangle(205, 125, 60, 24));
        JLabel lblHighWatermarkRange = new JLabel("(0-511)");
        lblHighWatermarkRange.setBounds(new Rectangle(275, 125, 135, 24));

        JLabel lblPauseTime = new JLabel("Pause Time:");
        lblPauseTime.setBounds(new Rectangle(50, 160, 150, 24));
        pauseTimeField.setBounds(new Rectangle(205, 160, 60, 24));
        JLabel lblPauseTimeRange = new JLabel("(0-65535)");
        lblPauseTimeRange.setBounds(new Rectangle(275, 160, 135, 24));

        framePanel.setLayout(null);
        framePanel.add(enablePauseFrameCheck);
        framePanel.add(useDefaultValuesCheck);
        framePanel.add(lblLowWatermark);
        framePanel.add(lowWatermarkField);
        framePanel.add(lblLowWatermarkRange);
        framePanel.add(lblHighWatermark);
        framePanel.add(highWatermarkField);
        framePanel.add(lblHighWatermarkRange);
        framePanel.add(lblPauseTime);
        framePanel.add(pauseTimeField);
        framePanel.add(lblPauseTimeRange);

        dependentComponents.add(lblLowWatermark);
        dependentComponents.add(lblLowWatermarkRange);
        dependentComponents.add(lblHighWatermark);
        dependentComponents.add(lblHighWatermarkRange);
        dependentComponents.add(lblPauseTime);
        dependentComponents.add(lblPauseTimeRange);

        dependentComponents.add(lowWatermarkField);
        dependentComponents.add(highWatermarkField);
        dependentComponents.add(pauseTimeField);

        this.add(framePanel);
    }

    /**
     * Only the grouped labels and fields are affected; both checkboxes keep their own enabled
     * state.
     */
    public void setFieldsEnabled(boolean enabled)
    {
        for (java.util.Iterator itr = dependentComponents.iterator();
             itr.hasNext(); )
        {
            JComponent comp = (JComponent) itr.next();
            comp.setEnabled(enabled);
        }
    }

    public void setFieldsVisible(boolean visible)
    {
        for (java.util.Iterator itr = dependentComponents.iterator();
             itr.hasNext(); )
        {
            JComponent comp = (JComponent) itr.next();
            comp.setVisible(visible);
        }
        // Hiding also covers the default-values checkbox, but the enable checkbox stays visible.
        useDefaultValuesCheck.setVisible(visible);
    }

}
