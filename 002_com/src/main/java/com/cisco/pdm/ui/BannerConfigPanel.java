/*
 * Edits the device's banner texts: session (exec), login, message-of-the-day and ASDM. onOpen
 * copies the four strings from a BannerConfig into text areas. onUpdate writes all four back to
 * the same object, chosen the same way. Typing in any area enables the host's primary button, and
 * isInputValid accepts any text.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.panel.ControlledPanel;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.config.BannerConfig;
import com.cisco.pdm.support.DeviceContext;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class BannerConfigPanel extends ControlledPanel
{
    WrappedLabel description = new WrappedLabel("Configure the Session (exec), Login or "
                                                + "Message-of-The-Day (motd) banners. \n"
                                                + "You can  use $(hostname) and $(domain) tokens to specify the "
                                                + "hostname and domain name of the device.");

    JTextArea sessionBannerArea = new JTextArea();
    JScrollPane sessionBannerScroll = new JScrollPane(sessionBannerArea);
    JTextArea loginBannerArea = new JTextArea();
    JScrollPane loginBannerScroll = new JScrollPane(loginBannerArea);
    JTextArea motdBannerArea = new JTextArea();
    JScrollPane motdBannerScroll = new JScrollPane(motdBannerArea);
    JTextArea asdmBannerArea = new JTextArea();
    JScrollPane asdmBannerScroll = new JScrollPane(asdmBannerArea);

    public BannerConfigPanel(TabPage pageHost,ManagerApplet context)
    {
         super(pageHost,context);
        try {
            buildLayout();
        } catch(Exception exp){
            // A layout failure is only printed; construction goes on so the key listeners are
            // still registered.
            exp.printStackTrace();
        }
        registerKeyListeners();
    }

    void buildLayout() throws Exception
    {
        // Line wrapping and the 300x40 pixel preferred size apply to the first three areas.
        sessionBannerArea.setLineWrap(true);
        loginBannerArea.setLineWrap(true);
        motdBannerArea.setLineWrap(true);

        sessionBannerScroll.setPreferredSize(new Dimension(300,40));
        loginBannerScroll.setPreferredSize(new Dimension(300,40));
        motdBannerScroll.setPreferredSize(new Dimension(300,40));

        // Two-column form. Each banner scroll spans both columns, and FILL row alignment lets it
        // stretch to the row's size.
        FormBuilder b = new FormBuilder("pref, filler", this,true);
        b.appendSpanning(description,2);

        b.appendSeparator("Session (exec) Banner");
        b.append(sessionBannerScroll,2);
        b.setRowAlignment(FormAlignment.FILL);
        b.nextLine();

        b.appendSeparator("Login Banner");
        b.append(loginBannerScroll, 2);
        b.setRowAlignment(FormAlignment.FILL);
        b.nextLine();

        b.appendSeparator("Message-of-The-Day (motd) Banner");
        b.append(motdBannerScroll, 2);
        b.setRowAlignment(FormAlignment.FILL);

        // The ASDM section is left off the form on FirePower devices.
        if(!MainFrameController.currentDevice().isFirePower()){
            b.nextLine();
            b.appendSeparator("ASDM Banner");
            b.append(asdmBannerScroll, 2);
            b.setRowAlignment(FormAlignment.FILL);
        }
    }

    /**
     * One listener instance is shared by all four areas, so typing in any of them has the same
     * effect.
     */
    public void registerKeyListeners(){
        BannerKeyListener keyListener = new BannerKeyListener();
        sessionBannerArea.addKeyListener(keyListener);
        loginBannerArea.addKeyListener(keyListener);
        motdBannerArea.addKeyListener(keyListener);
        asdmBannerArea.addKeyListener(keyListener);
    }

    @Override
    public void onOpen()
    {
        // Multiple context mode edits the per-context device banners; otherwise the system
        // config's. onUpdate makes the same choice, so edits go back to the object they came
        // from.
        BannerConfig bannerConfig = DeviceContext.isMultipleContextMode() ? getContext().getDevice().getExtraSettings().getBannerConfig() : MainFrameController.currentDevice().getExtraSettings().getBannerConfig();
        sessionBannerArea.setText(bannerConfig.getExecBanner());
        loginBannerArea.setText(bannerConfig.getLoginBanner());
        motdBannerArea.setText(bannerConfig.getMotdBanner());
        asdmBannerArea.setText(bannerConfig.getAsdmBanner());

        // Moving the caret to 0 makes a long banner open scrolled to its first line.
        sessionBannerArea.setCaretPosition(0);
        loginBannerArea.setCaretPosition(0);
        motdBannerArea.setCaretPosition(0);
        asdmBannerArea.setCaretPosition(0);
    }

    @Override
    public void onUpdate()
    {
        BannerConfig bannerConfig = DeviceContext.isMultipleContextMode() ? getContext().getDevice().getExtraSettings().getBannerConfig() : MainFrameController.currentDevice().getExtraSettings().getBannerConfig();
        bannerConfig.setExecBanner(sessionBannerArea.getText());
        bannerConfig.setLoginBanner(loginBannerArea.getText());
        bannerConfig.setMotdBanner(motdBannerArea.getText());
        // The ASDM text is written even on FirePower devices, where its area is not shown. There
        // it still holds what onOpen loaded, so the stored value comes back unchanged.
        bannerConfig.setAsdmBanner(asdmBannerArea.getText());
    }

    @Override
    public boolean isInputValid()
    {
        // No checks are made; any banner text, including an empty one, is accepted.
        return true;
    }

    /**
     * Each typed key enables the primary button. Nothing here disables it again, and pressed or
     * released events are ignored.
     */
    class BannerKeyListener implements KeyListener {
        public void keyTyped(KeyEvent e) {
            getPrimaryButton().setEnabled(true);
        }

        public void keyPressed(KeyEvent e){}
        public void keyReleased(KeyEvent e){}

    }
}
