/*
 * Runs a fixed command for dynamic-filter hit counts and shows the raw reply in a read-only text
 * area. doWork fetches the reply and checks it with checkAuth, storing the result in text.
 * performAction then copies text into the area and scrolls to the top.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.help.BaseDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DynamicFilterHits extends AuthorizedCommand implements ActionListener
{

    private AspTableHitsPanel view;
    private String text = "";
    private final String COMMAND = "show asp table dynamic-filter hits";

    public DynamicFilterHits()
    {
        super(new AspTableHitsPanel());
        view = (AspTableHitsPanel) super.getDialog();
        makeReadOnly();
    }

    private void makeReadOnly()
    {
        view.rulesArea.setEditable(false);
    }

    @Override
    public BaseDialog getDialog()
    {
        return view;
    }

    @Override
    public void execute()
    {
        // The area is cleared before the run starts, so output from an earlier run is not shown
        // while the new one is pending.
        view.rulesArea.setText("");
        super.execute();
    }

    @Override
    public void doWork(Object target) throws Exception
    {
        // A null target or a failed checkAuth yields empty text, so performAction then blanks the
        // area.
        if ((String) target != null)
        {
            text = MainFrameController.getConfigHelper().handleWithTimeout((String) target);
            if (!checkAuth((String)target,text))
                text = "";
        }
        else
        {
            text = "";
        }
    }

    @Override
    public Object getTarget()
    {
        return COMMAND;
    }

    @Override
    public void performAction()
    {
        view.rulesArea.setText(text);
        view.rulesArea.setCaretPosition(0);
    }

    @Override
    public void actionPerformed(ActionEvent ev)
    {
        super.actionPerformed(ev);
    }
}
