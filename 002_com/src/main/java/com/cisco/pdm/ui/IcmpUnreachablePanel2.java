/*
 * Settings page for the device's ICMP unreachable rate limit and burst size. The constructor
 * builds the panel and an AccessRuleEditor sized by a buffer value that depends on the device.
 * When isDualStack holds, three radio buttons swap that value and refresh the editor. onOpen
 * copies the stored settings into the fields, isValid checks the text, and onUpdate parses it and
 * writes it back to the device's IcmpUnreachableRateLimit. onUpdate therefore relies on isValid
 * having passed first.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.IcmpUnreachableRateLimit;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;

public class IcmpUnreachablePanel2 extends PanelController {

    private int bufferSize;

    private IcmpUnreachablePanel panel;

    private AccessRuleEditor rateController;

    public IcmpUnreachablePanel2(TabPage host, ManagerApplet context)
    {
        super(host, context);
        Firewall device = MainFrameController.currentDevice();
        boolean isDualStack = device.isNormalState() || device.matchesModelCode(139);
        // 1536 is used when the device is in normal state or matches model code 139, otherwise
        // 512; the bothRadio listener restores the same 1536.
        bufferSize = isDualStack ? 1536 : 512;
        panel = new IcmpUnreachablePanel();
        panel.rateLimitField.attachApplyButton(getApplyButton());
        panel.burstSizeField.attachApplyButton(getApplyButton());
        // The editor starts with the initial buffer size; later radio changes reach it only
        // through refreshController.
        rateController = new AccessRuleEditor(panel, bufferSize, context, getApplyButton());
        // The buffer size follows the selected radio button.
        if(isDualStack) {
            panel.bothRadio.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e)
                {
                    // State change 1 is ItemEvent.SELECTED, so the deselect event of the radio
                    // being left is ignored and only the newly chosen radio sets the size.
                    if(e.getStateChange() == 1) {
                        bufferSize = 1536;
                        refreshController();
                    }
                }

            });
            panel.ipv4Radio.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e)
                {
                    if(e.getStateChange() == 1) {
                        bufferSize = 512;
                        refreshController();
                    }
                }
            });
            panel.ipv6Radio.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e)
                {
                    if(e.getStateChange() == 1) {
                        bufferSize = 1024;
                        refreshController();
                    }
                }
            });
        }
    }

    @Override
    public Container createContent()
    {
        return panel;
    }

    private IcmpUnreachableRateLimit currentConfig()
    {
        Firewall device = MainFrameController.currentDevice();
        return device.getAttributes().getIcmpUnreachableRateLimit();
    }

    @Override
    public void onOpen()
    {
        // currentConfig looks the settings up on the device each call, so the fields and the
        // editor are filled from the same stored object.
        panel.rateLimitField.setText(Integer.toString(currentConfig().getRateLimit()));
        panel.burstSizeField.setText(Integer.toString(currentConfig().getBurstSize()));
        rateController.showEntry(currentConfig());
    }

    @Override
    public boolean isValid()
    {
        // Field-specific checks run only when isValidNumbers rejects the pair; the rate limit is
        // checked before the burst size, so one error dialog appears at a time.
        if(!IcmpUnreachableRateLimit.isValidNumbers(panel.rateLimitField.getText(), panel.burstSizeField.getText())) {
            if(panel.rateLimitField.getText().equals("") || IcmpUnreachableRateLimit.isInvalidRateLimit(panel.rateLimitField.getText())) {
                // Message type 0 is JOptionPane.ERROR_MESSAGE; afterwards focus moves to the field
                // that failed.
                JOptionPane.showMessageDialog(panel, "ICMP unreachable message rate limit should be between 1 and 100 inclusive.", "Error", 0);
                panel.rateLimitField.requestFocus(true);
                return false;
            }
            if(panel.burstSizeField.getText().equals("") || IcmpUnreachableRateLimit.isInvalidBurstSize(panel.burstSizeField.getText())) {
                JOptionPane.showMessageDialog(panel, "ICMP unreachable message burst size should be between 1 and 10 inclusive.", "Error", 0);
                panel.burstSizeField.requestFocus(true);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onUpdate()
    {
        // Both fields are parsed as plain integers, so their text must already have passed
        // isValid.
        MainFrameController.currentDevice().getAttributes().getIcmpUnreachableRateLimit().setValues(Integer.parseInt(panel.rateLimitField.getText()), Integer.parseInt(panel.burstSizeField.getText()));
    }

    private void refreshController()
    {
        // Pushes the latest buffer size into the editor, then redisplays the stored configuration
        // under it.
        rateController.setRuleFlags(bufferSize);
        rateController.showEntry(currentConfig());
    }
}
