/*
 * Binds the pause-frame panel to an interface's configuration and carries the user's choices into
 * a shared InterfaceSettings object. The constructor fills the panel from the InterfaceConfig and
 * only then attaches itself as listener to the two checkboxes. actionPerformed keeps the
 * default-values checkbox and the watermark and pause-time fields in step with the enable
 * checkbox. isActive validates the typed values and writes them into settings. When Firewall
 * reports a special model, only the enable checkbox is shown and no listeners are attached, so
 * isActive records just the enable state and marks defaults as used.
 */
package com.cisco.pdm.context;

import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.interfaces.InterfaceSettings;
import com.cisco.pdm.pdmdata.Firewall;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PauseFrameController
    implements ReorderableItems, ActionListener
{
    com.cisco.pdm.context.PauseFramePanel  panel;
		InterfaceConfig config;
		ManagerApplet   context;
		InterfaceSettings settings = null;

    //constructor
    PauseFrameController(PauseFramePanel thePanel,
                         InterfaceConfig theConfig,
                         ManagerApplet theContext,
                         InterfaceSettings theSettings)
    {
        panel = thePanel;
				config = theConfig;
				context = theContext;
				settings = theSettings;

        // The panel is filled before listeners are attached, and both calls read the fields set
        // just above.
        populatePanel();
        registerListeners();
    }

    private void populatePanel()
    {
        // With no config, the panel keeps the state its layout built and settings is left as
        // passed in.
        if (config == null)
                return;

        // Special model: the dependent labels and fields and the default-values checkbox are
        // hidden, and the frame and panel shrink to 350x100 and 400x120 to fit the single checkbox
        // left.
        if (Firewall.getInstance().isSpecialModel())
        {
            panel.setFieldsVisible(false);
            panel.framePanel.setSize(new Dimension(350, 100));
            panel.setSize(new Dimension(400, 120));
            panel.setPreferredSize(panel.getSize());

            //set the states
            panel.enablePauseFrameCheck.setSelected(config.isPauseFrameEnabled());
        }
        else
        {
            // Set the initial states and values
            panel.enablePauseFrameCheck.setSelected(
                    config.isPauseFrameEnabled());

            // Settings are seeded only when pause frame is enabled; when it is disabled, settings
            // keeps whatever values it came with.
            if (config.isPauseFrameEnabled())
            {
                settings.pauseFrameEnabled = true;
                settings.useDefaultValues = config.isUseDefaultValues();

                panel.useDefaultValuesCheck.setSelected(
                        config.isUseDefaultValues());
                // In default mode the text fields stay empty and disabled, and the numeric values
                // in settings are not changed.
                if (config.isUseDefaultValues() == true)
                {
                    panel.setFieldsEnabled(false);
                }
                else
                {
                    //show the configured values in the text fields
                    panel.lowWatermarkField.setText("" + config.getLowWatermark());
                    panel.highWatermarkField.setText("" + config.getHighWatermark());
                    panel.pauseTimeField.setText("" + config.getPauseTime());

                    settings.lowWatermark = config.getLowWatermark();
                    settings.highWatermark = config.getHighWatermark();
                    settings.pauseTime = config.getPauseTime();
                }
            }
            else
            {
                // Pause frame is off, so the default-values checkbox and all value fields are
                // greyed out until the enable checkbox is ticked.
                panel.useDefaultValuesCheck.setEnabled(false);
                panel.setFieldsEnabled(false);
            }
        }
    }

    private void registerListeners()
    {
        // On a special model nothing listens to the checkboxes, and their state is read only in
        // isActive.
        if (Firewall.getInstance().isSpecialModel() == false)
        {
            panel.enablePauseFrameCheck.addActionListener(this);
            panel.useDefaultValuesCheck.addActionListener(this);
        }
    }

    //action listener
    public void actionPerformed(ActionEvent ae)
    {
        Object obj = ae.getSource();
        // Unchecking defaults refills the fields from the stored config, not from earlier typing,
        // and checking it blanks them. With a null config, unchecking enables the fields but
        // leaves them as they were.
        if (obj == panel.useDefaultValuesCheck)
        {
            boolean selected = panel.useDefaultValuesCheck.isSelected();
            panel.setFieldsEnabled(!selected);
            if (selected == false && config != null)
            {
               panel.lowWatermarkField.setText("" + config.getLowWatermark());
               panel.highWatermarkField.setText("" + config.getHighWatermark());
               panel.pauseTimeField.setText("" + config.getPauseTime());
            }
            else if (selected)
            {
               panel.lowWatermarkField.setText("");
               panel.highWatermarkField.setText("");
               panel.pauseTimeField.setText("");
            }
        }
        else if (obj == panel.enablePauseFrameCheck)
        {
          // Ticking enable also ticks default-values and disables the fields, so a newly enabled
          // pause frame starts in default mode. Unticking greys out both.
          boolean selected = panel.enablePauseFrameCheck.isSelected();
          panel.useDefaultValuesCheck.setEnabled(selected);
          panel.useDefaultValuesCheck.setSelected(selected);
          panel.setFieldsEnabled(false); //default is to disable the other dependent fields.
        }
    }

    //Implementing Reorderable interface methods:
     public boolean isActive()
     {
        // Each failure shows an error and moves focus to the bad field, then the method returns
        // false. Fields left empty keep a value of 0.
        boolean returnVal = true;
				int lowWatermark = 0;
				int highWatermark = 0;
				int pauseTime = 0;

				if (Firewall.getInstance().isSpecialModel() == false)
				{
						//Nothing to validate unless the pause frame check box is visible and enabled
						if (panel.enablePauseFrameCheck.isVisible() == false ||
						    panel.enablePauseFrameCheck.isEnabled() == false)
								return returnVal;

						// The enable and default flags are written to settings before any field is
						// checked, so they are stored even when validation later fails.
						settings.pauseFrameEnabled = panel.enablePauseFrameCheck.isSelected();
						if (settings.pauseFrameEnabled == false)
							return returnVal;

						settings.useDefaultValues = panel.useDefaultValuesCheck.isSelected();
						if (settings.useDefaultValues == true)
								return returnVal;

						// Validate: check if field contains a valid low watermark
						String tempStr = panel.lowWatermarkField.getText();

						// An empty field is skipped and counts as 0. With low empty and high 100,
						// the check 0 < 100 passes; with both empty, 0 >= 0 fails the comparison
						// below.
						if (tempStr.length() > 0)
						{
							try
							{
								 int tempVal = Integer.parseInt(tempStr);
								 // The range 0-511 matches the label the panel shows next to the
								 // field.
								 if (tempVal < 0 || tempVal > 511)
								 {
										MessageDialogs.showErrorAndFocus
												(panel, panel.lowWatermarkField,
												 "Invalid pause frame low watermark value");
												returnVal = false;
								 }
								 else
								 		lowWatermark = tempVal;
							}
							catch(Exception exc)
							{
									// Reached for non-numeric text such as "12a" or numbers beyond
									// int range.
									MessageDialogs.showErrorAndFocus
											(panel, panel.lowWatermarkField,
											 "Invalid pause frame low watermark value");
											returnVal = false;
							}
						}

						// check high watermark too
						tempStr = panel.highWatermarkField.getText();

						if (tempStr.length() > 0)
						{
							try
							{
								 int tempVal = Integer.parseInt(tempStr);
								 if (tempVal < 0 || tempVal > 511)
								 {
										MessageDialogs.showErrorAndFocus
												(panel, panel.highWatermarkField,
												 "Invalid pause frame high watermark value");
												returnVal = false;
								 }
								 else
								 		highWatermark = tempVal;
							}
							catch(Exception exc)
							{
								MessageDialogs.showErrorAndFocus
									(panel, panel.highWatermarkField,
									"Invalid pause frame high watermark value.");
								returnVal = false;
							}
						}

						// Both watermark fields are checked first, so two error dialogs can appear
						// one after the other. A range or parse error stops here, before the
						// ordering test.
						if (returnVal == false)
								return returnVal;

						// The high watermark must be strictly larger: low 200 with high 200 is
						// rejected, and low 100 with high 300 passes.
						if (lowWatermark >= highWatermark)
						{
								MessageDialogs.showErrorAndFocus
									(panel, panel.highWatermarkField,
									"The high watermark value must be greater than the low watermark value.");
								returnVal = false;

								return returnVal;
						}

						//pause time
						tempStr = panel.pauseTimeField.getText();
						if (tempStr.length() > 0)
						{
							try
							{
								 int tempVal = Integer.parseInt(tempStr);
								 // The range 0-65535 matches the label the panel shows next to the
								 // field.
								 if (tempVal < 0 || tempVal > 65535)
								 {
										MessageDialogs.showErrorAndFocus
												(panel, panel.pauseTimeField,
												 "Invalid pause time value");
												returnVal = false;
								 }
								 else
								 		pauseTime = tempVal;
							}
							catch(Exception exc)
							{
									MessageDialogs.showErrorAndFocus
											(panel, panel.pauseTimeField,
											 "Invalid pause time value");
											returnVal = false;
							}
						}

						// The numbers reach settings only when every check passed, so a failed
						// pause time leaves the earlier numbers in place.
						if (returnVal == true)
						{
							 //now set the values in the "settings" object
								settings.lowWatermark = lowWatermark;
								settings.highWatermark = highWatermark;
								settings.pauseTime = pauseTime;

						}
				}
        else
				{
						//only the enable state is taken; the default values are always used
						settings.pauseFrameEnabled = panel.enablePauseFrameCheck.isSelected();
						settings.useDefaultValues = true;
				}

        return returnVal;
    }

    public boolean isCancelAllowed()
    {
        // Cancelling is always allowed and does not touch settings.
        return true;
    }

    public String getCaption()
    {
        return "cfg_physical_ifc";
    }
}
