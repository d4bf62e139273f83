/*
 * Edits a banner string setting for a dialog. The constructor copies the current text into the
 * panel's text area, using empty text when the setting is inherited or null. pdmValidate writes
 * the text back only after checking it against the setting's maximum length.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;

public class BannerController
    implements Labelled
{
    private Setting.StringSetting banner;

    private BannerTextPanel panel = new BannerTextPanel();

    public BannerController(Setting.StringSetting banner)
    {
        this.banner = banner;

        // An inherited banner opens empty, so confirming typed text stores a local value.
        String value = banner.isInherited()?
                        "": banner.getString();
        if (value == null)
            value = "";
        panel.textArea.setText(value);
        panel.textArea.setCaretPosition(0);
        panel.textArea.requestFocus();
    }

    public boolean pdmValidate()
    {
        String text = panel.textArea.getText();
        // Whitespace-only text is stored as null, which clears the banner.
        if (text.trim().length() == 0) {
            text = null;
        } else {
            // A positive excess blocks saving. For example, a maximum of 510 and 515 typed
            // characters gives 5, which the message reports, and the setting is left unchanged.
            int chars = text.length() - banner.getMaxLength();
            if (chars > 0) {
                text = "Banner text cannot exceed " + banner.getMaxLength()
                                + " characters.\nIt now exceeds the maximum by "
                                + chars + " characters.";
                PromptDialog.displayMessage(panel, text,
                                         2);
                panel.textArea.requestFocus();
                return false;
            } //if (chars > 0)
        } //else

        banner.setString(text);
        return true;
    } //pdmValidate()

    public boolean pdmCancel()
    {
        // Cancel never blocks closing and leaves the setting untouched.
        return true;
    }

    public String pdmGetHelpURL()
    {
        return "view_config_banner";
    }

    public BannerTextPanel getPanel()
    {
        return panel;
    }

    public Setting.StringSetting getBanner() {
        return banner;
    }

}
