package com.cisco.ui.help;

import com.cisco.ui.widgets.EnterKeyButton;
import com.cisco.ui.widgets.TimestampPanel;
import com.cisco.ui.widgets.WrappingLabel;

/**
 * Base panel with a text label and a refresh button; descendant classes
 * add a text area or a table for results.
 */
public class BaseDialog
        extends TimestampPanel
{
    protected WrappingLabel content = new WrappingLabel();
    EnterKeyButton refreshButton = new EnterKeyButton("Refresh");

    public static final int ROW_HEIGHT = 30;
    public static final int BUTTON_HEIGHT = ROW_HEIGHT;
    public static final int BUTTON_X = 450;
    public static final int DIALOG_HEIGHT = 514;
    public static final int DIALOG_WIDTH_MAX = 585;
    public static final int BUTTON_Y = 237;
    public static final int BUTTON_Y_MAX = 465;

    public BaseDialog()
    {
        try
        {
            layoutWidgets();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Constructor.
     * @param tabName title of the dialog/ tab.
     * @param content of the dialog.
     */
    public BaseDialog(String tabName, String content)
    {
        // Exceptions in either step are only printed, so a dialog may be returned partly laid out.
        setTitle(tabName);
        try
        {
            this.content.setText(content);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        try
        {
            layoutWidgets();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    private void layoutWidgets() throws Exception
    {
        // Null layout: every child needs explicit bounds, as TablePage sets them.
        setLayout(null);
        setSize(DIALOG_WIDTH_MAX, DIALOG_HEIGHT);

        add(content);

        add(refreshButton);
        refreshButton.setSize(refreshButton.getPreferredSize());
        // The names are swapped: this places the button at x=237, y=465.
        refreshButton.setLocation(BUTTON_Y, BUTTON_Y_MAX);
    }
    public WrappingLabel getContent()
    {
        return (content);
    }

    public EnterKeyButton getRefreshButton()
    {
        return refreshButton;
    }

    boolean hadFocus = false;
    /**
     * Sets the dialog to an active or inactive (i.e. executing) state.
     */
    public void setActive(boolean state)
    {
        // Focus is remembered when going inactive and given back to the refresh button only if it
        // had it then.
        if(!state)
            hadFocus = refreshButton.hasFocus();
        refreshButton.setEnabled(state);
        if(state && hadFocus)
            refreshButton.requestFocus();
    }

}
