package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.pdmdata.config.BannerConfig;

import java.awt.TextArea;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import symantec.itools.widgets.a2;
import symantec.itools.widgets.ab;

/**
 * Panel that edits the session (exec), login and motd banners of the device config. The Apply
 * button is enabled only while at least one text area differs from the stored value.
 */
public class BannerConfigPanel extends BasePanel
{

    private String helpText =
                  "Configure the Session (exec), Login or Message-of-The-Day (motd) banners. \n" +
                  "You can  use $(hostname) and $(domain) tokens to specify the hostname and domain name of the device.";

    a2 headerLabel = new a2();

    ab sessionBanner = new ab();
    TextArea sessionBannerText = new TextArea(0, 70);

    ab loginBanner = new ab();
    TextArea loginBannerText = new TextArea(0, 70);

    ab motdBanner = new ab();
    TextArea motdBannerText = new TextArea(0, 70);

    public BannerConfigPanel(BasePanel2 context)
    {
        super(context);
        try {
             // A layout failure is only printed. The listeners below are still registered.
             layoutComponents();
        }
        catch (Exception ex) {
               ex.printStackTrace();
        }

        registerTextListeners();
    }

    void layoutComponents() throws Exception
    {
        headerLabel.setText(helpText);

        setLayout(null);
        setSize(580, 380);

        add(headerLabel);
        headerLabel.setBounds(12, 8, 492, 50);

        // sessionBanner
        sessionBanner.bp(4);
        sessionBanner.e2("Session (exec) Banner");
        sessionBanner.bq(6);
        sessionBanner.bn(4);
        sessionBanner.bm(4);
        sessionBanner.bs(4);
        sessionBanner.bo(0);
        sessionBanner.br(4);
        sessionBanner.bj(0);
        sessionBanner.setLayout(null);
        add(sessionBanner);
        sessionBanner.setBounds(12, 60, 552, 100);

        sessionBanner.add(sessionBannerText);
        sessionBannerText.setBounds(5, 5, 520, 63);

        // loginBanner
        loginBanner.bp(4);
        loginBanner.e2("Login Banner");
        loginBanner.bq(6);
        loginBanner.bn(4);
        loginBanner.bm(4);
        loginBanner.bs(4);
        loginBanner.bo(0);
        loginBanner.br(4);
        loginBanner.bj(0);
        loginBanner.setLayout(null);
        add(loginBanner);
        loginBanner.setBounds(12, 168, 552, 100);

        loginBanner.add(loginBannerText);
        loginBannerText.setBounds(5, 5, 520, 63);

        // motdBanner
        motdBanner.bp(4);
        motdBanner.e2("Message-of-The-Day (motd) Banner");
        motdBanner.bq(6);
        motdBanner.bn(4);
        motdBanner.bm(4);
        motdBanner.bs(4);
        motdBanner.bo(0);
        motdBanner.br(4);
        motdBanner.bj(0);
        motdBanner.setLayout(null);
        add(motdBanner);
        motdBanner.setBounds(12, 276, 552, 100);
        
        motdBanner.add(motdBannerText);
        motdBannerText.setBounds(5, 5, 520, 63);
    }

    public void registerTextListeners()
    {
        // One listener instance is shared by all three text areas.
        BannerTextListener listener = new BannerTextListener();

        sessionBannerText.addTextListener(listener);
        loginBannerText.addTextListener(listener);
        motdBannerText.addTextListener(listener);
    }

    /**
     * Loads the stored banners into the text areas, so the panel starts with no difference from
     * the config.
     */
    public void prepare()
    {
        BannerConfig bannerConfig = 
              AppContext.getDevice().getConfig().getBannerConfig();

        sessionBannerText.setText(bannerConfig.getExecBanner());
        loginBannerText.setText(bannerConfig.getLoginBanner());
        motdBannerText.setText(bannerConfig.getMotdBanner());
    }

    /**
     * Copies the current text of each area into the stored banner config. After this the
     * listener's comparison finds no change.
     */
    public void reset()
    {
        BannerConfig bannerConfig = 
              AppContext.getDevice().getConfig().getBannerConfig();

        bannerConfig.setExecBanner(sessionBannerText.getText());
        bannerConfig.setLoginBanner(loginBannerText.getText());
        bannerConfig.setMotdBanner(motdBannerText.getText());
    }

    public boolean isBusy()
    {
        return true;
    }

    /**
     * Compares every area on each event. A change in one area is then not hidden by another area
     * that was reverted.
     */
    class BannerTextListener implements TextListener 
    {
        public void textValueChanged(TextEvent textEvent)
        {
            BannerConfig bannerConfig = 
                  AppContext.getDevice().getConfig().getBannerConfig();

            boolean changed = false;

            // String.equals(null) is false, so a null stored banner always counts as changed.
            if (!sessionBannerText.getText().equals(bannerConfig.getExecBanner()))
                changed = true;

            if (!loginBannerText.getText().equals(bannerConfig.getLoginBanner()))
                changed = true;

            if (!motdBannerText.getText().equals(bannerConfig.getMotdBanner()))
                changed = true;

            // Reverting all edits to the stored text disables Apply again.
            getApplyButton().setEnabled(changed);
        }
    }
}
