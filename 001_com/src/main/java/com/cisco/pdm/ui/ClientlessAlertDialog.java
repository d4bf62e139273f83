/*
 * Builds the confirm dialog that posts or cancels an administrator alert to clientless SSL VPN
 * users, with the alert's panel as its body. The same UserAlertPanel serves as both the caption
 * source and the update listener. setup lets ConfirmDialog build the whole dialog, then swaps in a
 * button bar ordered OK, other, cancel, with help set apart.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.Captioned;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.UpdateListener;
import com.cisco.ui.forms.ButtonBarUtils;
import com.cisco.pdm.support.DeviceContext;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;

/**
 *
 * @why An implementation class for alerting users of clientless connections.
 */
class ClientlessAlertDialog extends ConfirmDialog
{


    ClientlessAlertDialog() {
        super(DeviceContext.sessionLabel());
    }

    private static ClientlessAlertDialog createDialog2(Component component)
    {
         return new ClientlessAlertDialog();
    }

    public static ClientlessAlertDialog createAlertDialog(UserAlertPanel alert)
    {
        ClientlessAlertDialog cad = createDialog2(DeviceContext.sessionLabel());

        // OK reads "Post Alert" and cancel reads "Close". No text is passed for the other button,
        // "Cancel Alert" goes in as the close text, and "Help" is passed as the help id.
        cad.setup("Administrator's Alert to Clientless SSL VPN Users",
                  true,
                  alert.panel,
                  "Post Alert",
                  "Close",
                  "Help",
                  alert,
                  null,
                  "Cancel Alert",
                  alert);

        return cad;
    }

    protected void setup(String title,
    		             boolean addClose,
                         Component component,
                         String okText,
                         String cancelText,
                         String helpId,
                         Captioned updateListener,
                         String otherText,
                         String closeText,
                         UpdateListener notifyListener) {
        // rebuild the button bar in OK, other, cancel order
        super.setup(title,
        		    addClose,
                    component,
                    okText,
                    cancelText,
                    helpId,
                    updateListener,
                    otherText,
                    closeText,
                    notifyListener);

        // buttonPanel must already sit in a container after super.setup. It is removed, and the
        // rebuilt bar is added at the south edge of that same parent, which assumes the parent
        // uses BorderLayout.
        Container parent = buttonPanel.getParent();
        parent.remove(buttonPanel);
        buttonPanel = ButtonBarUtils.dialogBar(new JButton[] { okButton,
                                                               otherButton,
                                                               cancelButton },
                                               helpButton);
        parent.add(buttonPanel, BorderLayout.SOUTH);
    }

}// ClientlessAlertDialog
