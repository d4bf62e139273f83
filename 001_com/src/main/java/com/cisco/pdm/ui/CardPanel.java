/*
 * Switches between named views held in a CardLayout. On each switch it enables or disables the
 * frame's docked panes to match the key being shown.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.docking.ApplicationFrame;
import com.cisco.pdm.home.HomePanel;

import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class CardPanel extends JPanel {

    private CardLayout      cards = new CardLayout();

    private HomePanel homePanel;


    public CardPanel() {
        setLayout(cards);
    }


    /**
     * addCard must already have set homePanel under the name ContextHome, or the
     * isFirstTabSelected() call throws NullPointerException. Example: the key ContextHome with the
     * first home tab selected enables ASDM Messages and disables Navigation and the four object
     * panes.
     */
    public void showCard(String key) {
        ApplicationFrame parent = MainFrameController.getInstance().getFrame();
        boolean isContextHome = key.equals( "ContextHome" );
        boolean isSystemHome = key.equals( "SystemHome" );
        boolean isHome = homePanel.isFirstTabSelected();
        parent.setFrameEnabled("ASDM Messages", isContextHome && isHome);
        parent.setFrameEnabled("Navigation", (!(isContextHome) && !(isSystemHome) ));
        parent.showView(key);
        if( !key.equals( "ContextConfiguration" )){
            parent.setFrameEnabled("Addresses", false);
            parent.setFrameEnabled("Services", false);
            parent.setFrameEnabled("Time Ranges", false);
            parent.setFrameEnabled("Global Pools", false);
        }

        cards.show(this, key);
        validate();
    }

    public void addCard(Component card, String name) {
        if( name.equals( "ContextHome" ))
            homePanel = (HomePanel) card;
        add(card, name);
    }

}
