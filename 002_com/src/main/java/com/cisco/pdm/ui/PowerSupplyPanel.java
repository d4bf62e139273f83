/*
 * A configuration page for power supply settings: a dual-power checkbox tied to the current
 * device's power supply object, plus status text for supplies A and B. Construction wires the
 * checkbox and starts a background thread. That thread runs a show command, splits its output and
 * posts the two texts back to the Swing event thread. loadData and saveData copy the checkbox
 * state from and to the device's status holder, and any click on the checkbox enables the page's
 * apply button.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;

import javax.swing.SwingUtilities;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PowerSupplyPanel  extends ConfigPanel implements ActionListener
{
    private PowerSupplyForm powerPanel = new PowerSupplyForm();
    /**
     * CLI command whose output supplies both status texts.
     */
    private static final String POWER_SUPPLY_COMMAND =  "sh env power-supplies";
    /**
     * Written by the background thread and read only inside fetchPowerStatus.
     */
    private String powerOutput;

    public PowerSupplyPanel(PageHost newHost, ManagerApplet newContext)
    {
        super(newHost, newContext);
        // Any click on the checkbox reaches actionPerformed, which enables Apply.
        powerPanel.dualPowerCheckBox.addActionListener(this);
        startStatusLoad();
    }

    private void startStatusLoad()
    {
        try
        {
            // Runs the CLI command off the calling thread. The status text fields are then set
            // on the event dispatch thread.
            Thread thr = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    fetchPowerStatus();
                }
            });

            // The thread is started once per panel, and the constructor returns without waiting
            // for the command to finish.
            thr.start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public Container getContentPanel()
    {
        return powerPanel;
    }

    @Override
    public void loadData()
    {
        com.cisco.pdm.pdmdata.PowerSupply powerSupply = MainFrameController.currentDevice().getStatusHolder();
        // Shows the stored dual-power state; saveData writes it back to the same holder.
        powerPanel.dualPowerCheckBox.setSelected(powerSupply.isDualPower());
    }

    @Override
    public boolean isDataValid()
    {
        // No input on this page is checked, so a save is never blocked.
        return true;
    }

    @Override
    public void saveData()
    {
        com.cisco.pdm.pdmdata.PowerSupply powerSupply = MainFrameController.currentDevice().getStatusHolder();
        powerSupply.setDualPower(powerPanel.dualPowerCheckBox.isSelected());
    }

    @Override
    public void actionPerformed(ActionEvent ev)
    {
        if (ev.getSource() == powerPanel.dualPowerCheckBox)
            getApplyButton().setEnabled(true);
    }

    private void fetchPowerStatus()
    {
        String aText = null;
        String bText = null;
        try {
            // The command output comes back as the selected file string, and null or empty output
            // counts as a failure.
            FilePicker cmd = new FilePicker(POWER_SUPPLY_COMMAND);
        cmd.pickFile();
        powerOutput = cmd.getSelectedFile();
            if (powerOutput != null && !powerOutput.equals(""))
            {
                // Text from "Power A" up to "Power B" goes to the A field, and the rest goes to B.
                // If either marker is missing, substring throws, and the catch block prints the
                // exception and shows the message in the A field.
                aText = powerOutput.substring(powerOutput.indexOf("Power A"),
                                                       powerOutput.indexOf("Power B"));
                bText = powerOutput.substring(powerOutput.indexOf("Power B"));
            }else {
                // B text stays null on this path, so the B field keeps whatever it showed before.
                aText = "Unable to get the Power Supplies status.";
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            aText = "Unable to get the Power Supplies status.";
            bText = null;
        }
        // Final copies are needed because the anonymous Runnable can only capture final locals,
        // and aText and bText are assigned on several paths.
        final String powerAText = aText;
        final String powerBText = bText;
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                // A null text leaves that field unchanged rather than clearing it.
                if (powerAText != null)
                    powerPanel.powerAStatusText.setText(powerAText);
                if (powerBText != null)
                    powerPanel.powerBStatusText.setText(powerBText);
            }
        });
    }
}
