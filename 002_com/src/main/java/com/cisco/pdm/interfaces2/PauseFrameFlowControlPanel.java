/*
 * Fixed-layout Swing panel with a titled group that holds an enable checkbox, a use-defaults
 * checkbox, and three value rows: low watermark, high watermark and pause time. Each row has a
 * label, an input field and a range hint. buildLayout places every component with absolute bounds
 * and records the nine row components in dependentComponents. The two setDependents methods then
 * switch that whole list together, so a caller can tie the rows to the checkboxes. No listeners
 * are attached and no values are read or checked here; the range labels are only text.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.gui.toolkit.components.fields.HostField;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PauseFrameFlowControlPanel extends JPanel {
    /**
     * Uses a null layout, so the bounds of its children are measured from the group's own corner.
     */
    TitledPanel flowControlGroup = new TitledPanel();
    JCheckBox enablePauseFrameCheck = new JCheckBox("Enable Pause Frame");
    JCheckBox useDefaultValuesCheck = new JCheckBox("Use Default Values");
    HostField lowWatermarkField = new HostField();
    HostField highWatermarkField = new HostField();
    HostField pauseTimeField = new HostField();

    /**
     * Raw list of the nine labels and fields that depend on the pause-frame setting; the two
     * checkboxes are not in it.
     */
    ArrayList dependentComponents = new ArrayList();
    
    public PauseFrameFlowControlPanel() {
        // A layout failure is printed, and the panel is left partly built instead of failing the
        // constructor.
        try {
            buildLayout();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        // With a null layout, a child without explicit bounds has zero size and does not appear,
        // so every component below gets setBounds.
        this.setLayout(null);
        this.setSize(new Dimension(420, 225));
        // Copies the fixed 420x225 size as the preferred size, so a parent that uses a layout
        // manager still reserves that space.
        this.setPreferredSize(getSize());
        flowControlGroup.setTitle("Pause Frame for Flow Control");
        flowControlGroup.setBounds(new Rectangle(10, 10, 400, 200));
        enablePauseFrameCheck.setBounds(new Rectangle(10, 20, 200, 24));
        enablePauseFrameCheck.setPreferredSize(new Dimension(200, 25));
        // The x offsets step from 10 to 30 to 50, indenting the defaults checkbox and then the
        // value rows beneath the enable checkbox.
        useDefaultValuesCheck.setBounds(new Rectangle(30, 55, 200, 24));
        useDefaultValuesCheck.setPreferredSize(new Dimension(200, 25));
        JLabel lowWatermarkLabel = new JLabel("Low Watermark (in Kilobyte):");
        lowWatermarkLabel.setBounds(new Rectangle(50, 90, 150, 24));
        lowWatermarkField.setBounds(new Rectangle(205, 90, 60, 24));
        JLabel lowWatermarkRangeLabel = new JLabel("(0-511)");
        lowWatermarkRangeLabel.setBounds(new Rectangle(275, 90, 120, 24));
        JLabel highWatermarkLabel = new JLabel("High Watermark (in Kilobyte):");
        highWatermarkLabel.setBounds(new Rectangle(50, 125, 150, 24));
        highWatermarkField.setBounds(new Rectangle(205, 125, 60, 24));
        JLabel highWatermarkRangeLabel = new JLabel("(0-511)");
        highWatermarkRangeLabel.setBounds(new Rectangle(275, 125, 135, 24));
        JLabel pauseTimeLabel = new JLabel("Pause Time:");
        pauseTimeLabel.setBounds(new Rectangle(50, 160, 150, 24));
        pauseTimeField.setBounds(new Rectangle(205, 160, 60, 24));
        JLabel pauseTimeRangeLabel = new JLabel("(0-65535)");
        pauseTimeRangeLabel.setBounds(new Rectangle(275, 160, 135, 24));
        flowControlGroup.setLayout(null);
        flowControlGroup.add(enablePauseFrameCheck);
        flowControlGroup.add(useDefaultValuesCheck);
        flowControlGroup.add(lowWatermarkLabel);
        flowControlGroup.add(lowWatermarkField);
        flowControlGroup.add(lowWatermarkRangeLabel);
        flowControlGroup.add(highWatermarkLabel);
        flowControlGroup.add(highWatermarkField);
        flowControlGroup.add(highWatermarkRangeLabel);
        flowControlGroup.add(pauseTimeLabel);
        flowControlGroup.add(pauseTimeField);
        flowControlGroup.add(pauseTimeRangeLabel);
        // Every entry must be a JComponent, because both setDependents loops cast to that type;
        // the order of entries has no effect.
        dependentComponents.add(lowWatermarkLabel);
        dependentComponents.add(lowWatermarkRangeLabel);
        dependentComponents.add(highWatermarkLabel);
        dependentComponents.add(highWatermarkRangeLabel);
        dependentComponents.add(pauseTimeLabel);
        dependentComponents.add(pauseTimeRangeLabel);
        dependentComponents.add(lowWatermarkField);
        dependentComponents.add(highWatermarkField);
        dependentComponents.add(pauseTimeField);
        this.add(flowControlGroup);
    }
    
    /**
     * Enables or disables the labels and fields only; neither checkbox changes state.
     */
    public void setDependentsEnabled(boolean enabled) {
        for (Iterator iter = dependentComponents.iterator(); iter.hasNext(); ) {
            JComponent comp = (JComponent)iter.next();
            comp.setEnabled(enabled);
        }
    }
    
    /**
     * Also shows or hides the use-defaults checkbox but never the enable checkbox, so hiding
     * leaves only the enable checkbox visible.
     */
    public void setDependentsVisible(boolean visible) {
        for (Iterator iter = dependentComponents.iterator(); iter.hasNext(); ) {
            JComponent comp = (JComponent)iter.next();
            comp.setVisible(visible);
        }
        useDefaultValuesCheck.setVisible(visible);
    }

}
