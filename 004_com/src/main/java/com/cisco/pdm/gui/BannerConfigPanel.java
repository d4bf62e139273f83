/*
 * Lets the user edit the session (exec), login and message-of-the-day banner texts of the current
 * device. prepare fills the three text areas from the BannerConfig object reached through
 * AppContext. One shared listener compares all three areas with that object on every edit and
 * enables the inherited Apply button only while at least one of them differs. reset copies the
 * area contents back into the same object, so afterwards the areas and the stored values match
 * again.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.pdmdata.config.BannerConfig;

import java.awt.TextArea;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class BannerConfigPanel extends BasePanel
{

    /**
     * Shown as the header label; the newline splits it into two lines of the label.
     */
    private String helpText =
                  "Configure the Session (exec), Login or Message-of-The-Day (motd) banners. \n" +
                  "You can  use $(hostname) and $(domain) tokens to specify the hostname and domain name of the device.";

    AlignedLabel headerLabel = new AlignedLabel();

    BorderedPanel sessionBanner = new BorderedPanel();
    /**
     * Zero rows and 70 columns give only a preferred size; the absolute bounds set in
     * layoutComponents decide the real size.
     */
    TextArea sessionBannerText = new TextArea(0, 70);

    BorderedPanel loginBanner = new BorderedPanel();
    TextArea loginBannerText = new TextArea(0, 70);

    BorderedPanel motdBanner = new BorderedPanel();
    TextArea motdBannerText = new TextArea(0, 70);

    public BannerConfigPanel(BasePanel2 context)
    {
        super(context);
        // Layout failures are printed, not rethrown, so the panel is still built and its text
        // listeners are still registered.
        try {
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

        // Absolute positioning: each bordered panel is 100 pixels tall and they start at y 60, 168
        // and 276, leaving an 8 pixel gap between them and ending at 376, inside the 380 pixel
        // panel height.
        setLayout(null);
        setSize(580, 380);

        add(headerLabel);
        headerLabel.setBounds(12, 8, 492, 50);

        // sessionBanner
        sessionBanner.setInnerBottom(4);
        sessionBanner.setTitle("Session (exec) Banner");
        sessionBanner.setInnerLeft(6);
        sessionBanner.setLeftMargin(4);
        sessionBanner.setBottomMargin(4);
        sessionBanner.setTopMargin(4);
        sessionBanner.setInnerTop(0);
        sessionBanner.setRightMargin(4);
        sessionBanner.setOption(0);
        sessionBanner.setLayout(null);
        add(sessionBanner);
        sessionBanner.setBounds(12, 60, 552, 100);

        sessionBanner.add(sessionBannerText);
        // Offsets are relative to the bordered panel, which has its own null layout.
        sessionBannerText.setBounds(5, 5, 520, 63);

        // loginBanner
        loginBanner.setInnerBottom(4);
        loginBanner.setTitle("Login Banner");
        loginBanner.setInnerLeft(6);
        loginBanner.setLeftMargin(4);
        loginBanner.setBottomMargin(4);
        loginBanner.setTopMargin(4);
        loginBanner.setInnerTop(0);
        loginBanner.setRightMargin(4);
        loginBanner.setOption(0);
        loginBanner.setLayout(null);
        add(loginBanner);
        loginBanner.setBounds(12, 168, 552, 100);

        loginBanner.add(loginBannerText);
        loginBannerText.setBounds(5, 5, 520, 63);

        // motdBanner
        motdBanner.setInnerBottom(4);
        motdBanner.setTitle("Message-of-The-Day (motd) Banner");
        motdBanner.setInnerLeft(6);
        motdBanner.setLeftMargin(4);
        motdBanner.setBottomMargin(4);
        motdBanner.setTopMargin(4);
        motdBanner.setInnerTop(0);
        motdBanner.setRightMargin(4);
        motdBanner.setOption(0);
        motdBanner.setLayout(null);
        add(motdBanner);
        motdBanner.setBounds(12, 276, 552, 100);
        
        motdBanner.add(motdBannerText);
        motdBannerText.setBounds(5, 5, 520, 63);
    }

    public void registerTextListeners()
    {
        // One listener instance serves all three areas because it rechecks every area on each
        // event, not only the one that changed.
        BannerTextListener listener = new BannerTextListener();

        sessionBannerText.addTextListener(listener);
        loginBannerText.addTextListener(listener);
        motdBannerText.addTextListener(listener);
    }

    public void prepare()
    {
        // The banner object is looked up on each call rather than kept in a field, so the values
        // come from whatever banner object the AppContext device currently references.
        BannerConfig bannerConfig = 
              AppContext.getDevice().getReferences().getBanner();

        sessionBannerText.setText(bannerConfig.getExecBanner());
        loginBannerText.setText(bannerConfig.getLoginBanner());
        motdBannerText.setText(bannerConfig.getMotdBanner());
    }

    public void reset()
    {
        BannerConfig bannerConfig = 
              AppContext.getDevice().getReferences().getBanner();

        // Writes the edited texts into the device's banner object; after this the listener's
        // comparisons find no difference, so the next text event disables Apply.
        bannerConfig.setExecBanner(sessionBannerText.getText());
        bannerConfig.setLoginBanner(loginBannerText.getText());
        bannerConfig.setMotdBanner(motdBannerText.getText());
    }

    public boolean isBusy()
    {
        return true;
    }

    class BannerTextListener implements TextListener 
    {
        public void textValueChanged(TextEvent textEvent)
        {
            BannerConfig bannerConfig = 
                  AppContext.getDevice().getReferences().getBanner();

            boolean changed = false;

            // The three checks are independent and changed ends true if any one area differs, e.g.
            // editing only the motd text still enables Apply.
            if (!sessionBannerText.getText().equals(bannerConfig.getExecBanner()))
                changed = true;

            if (!loginBannerText.getText().equals(bannerConfig.getLoginBanner()))
                changed = true;

            if (!motdBannerText.getText().equals(bannerConfig.getMotdBanner()))
                changed = true;

            getApplyButton().setEnabled(changed);
        }
    }
}
