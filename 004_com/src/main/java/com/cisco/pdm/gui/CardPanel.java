/*
 * Holds named panels in a card-layout holder nested in the center of border-layout panels; addCard
 * registers a panel under a name, and showCard brings that panel to the front.
 */
package com.cisco.pdm.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Panel;

class CardPanel extends Panel {

    private Panel cardHolder;
    Panel centerPanel;
    CardLayout cardLayout;


    CardPanel() {
        cardHolder = new Panel();
        centerPanel = new Panel();
        cardLayout = new CardLayout();
        setLayout(new BorderLayout());
        cardHolder.setLayout(cardLayout);
        centerPanel.setLayout(new BorderLayout(0, 0));
        centerPanel.add(cardHolder);
        add(centerPanel, "Center");
    }

    public void showCard(String s) {
        cardLayout.show(cardHolder, s);
        // Revalidates both the holder and the outer panel so the newly shown card is laid out.
        cardHolder.validate();
        validate();
    }

    public void addCard(Panel panel, String s) {
        cardHolder.add(panel, s);
    }
}
