/*
 * Button that, when clicked, refreshes the identity list of the first combo through
 * CertTrustPoints and then calls refreshItems on each combo given; at least one combo must be
 * passed, because the click reads boxes[0].
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.ui.db.KeyTypeComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class MultiActionButton extends JButton {
    public MultiActionButton(String aText, final KeyTypeComboBox ... boxes) {
        super(aText);
        this.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent event) {
                CertTrustPoints.refreshIdentityCombo(2, boxes[0], MainFrameController.getInstance().getConfigModel());
                for (int x = 0; x < boxes.length; ++x) {
                    boxes[x].refreshItems();
                }
            }
        });
    }
}
