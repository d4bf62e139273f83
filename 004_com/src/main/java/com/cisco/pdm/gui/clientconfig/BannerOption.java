/*
 * Links the banner's inherit check box to an edit button that opens the banner dialog. load keeps
 * the loaded banner setting. actionPerformed passes that setting to a new BannerController on each
 * click, so load must run before the button is used. The dialog's confirmed text is written
 * straight into that setting. validate accepts every input.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.binding.CheckBoxBinding;
import com.cisco.pdm.gui.binding.ValueBinding;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;

import javax.swing.JButton;

/**
 * Banner check box and button.
 */
class BannerOption
    extends CheckBoxBinding
    implements ActionListener, ValueBinding
{
    private JButton bannerButton;

    /**
     * Setting from the last load. BannerController writes confirmed text directly into this
     * object.
     */
    private Setting.StringSetting bannerConfig;

    BannerOption(ClientConfigPanel panel)
    {
        super(panel.bannerInherit);
        bannerButton = panel.editBannerButton;

        bannerButton.addActionListener(this);

    }

    public void actionPerformed(ActionEvent e)
    {
        String dialogTitle = "View/Config Banner";
        // A new controller on each click reads the setting again, so the dialog shows its current
        // text.
        BannerController bc = new BannerController(bannerConfig);
        FrameDialog.showDefaultDialog(bannerButton,
                               dialogTitle,
                               bc.getPanel(),
                               bc);
    } //actionPerformed()

    public void itemStateChanged(ItemEvent e)
    {
        // The button works only while the row is not inheriting.
        bannerButton.setEnabled(!checkBox.isSelected());
    } //itemStateChanged()

    public void save(GroupPolicyAttributeList gpa)
    {
        Setting.StringSetting a = gpa.getClientAttributes().getBanner();
        load2(a);
    } //save()

    public void load(GroupPolicyAttributeList gpa)
    {
        bannerConfig = gpa.getClientAttributes().getBanner();
        load(bannerConfig);
    } //load()

    public String validate(GroupPolicyAttributeList gpa)
    {
        return null;
    }

} //class BannerOption
