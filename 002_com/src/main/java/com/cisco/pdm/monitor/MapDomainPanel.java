/*
 * Runs "show map-domain" with the domain typed into the dialog and shows the device output in its
 * text area. The Filter button calls doWork directly, and other actions go to the superclass.
 * doWork stores the response in mapDomainText, blanking it when checkAuth rejects the reply.
 * performAction clears the domain field and shows the stored text.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.help.BaseDialog;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.event.ActionEvent;

public class MapDomainPanel
    extends AuthorizedCommand
{
    private String mapDomainText;
    private MapDomainPanel2 view;

    /**
     * Wraps the given dialog without casting it to the view or attaching the Filter listener.
     */
    public MapDomainPanel(BaseDialog main)
    {
        super(main);
    }

    public MapDomainPanel()
    {
        super(new MapDomainPanel2());
        view = (MapDomainPanel2)super.getDialog();
        view.filterButton.addActionListener(this);
    }


    public void actionPerformed(ActionEvent evt)
    {
        if (evt.getSource() == view.filterButton) {
            try {
                // Clearing first leaves the area blank when the result is empty. An exception
                // replaces it with the exception text.
                view.textArea.setText("");
                // An empty field sends "show map-domain " with a trailing space and no domain.
                doWork("show map-domain " + view.domainField.getText());
            }
            catch (Exception ex) {
                ex.printStackTrace();
                view.textArea.setText(ex.toString());
            }
        }
        else
            super.actionPerformed(evt);
    }

    @Override
    public void doWork(Object obj) throws Exception
    {
        if ((String)obj != null) {
            mapDomainText = MainFrameController.getConfigHelper().handleWithTimeout((String)obj);
            if (!checkAuth((String)obj, mapDomainText)) {
                mapDomainText = "";
            }
        }
        else {
            mapDomainText = "";
        }
        // Only non-empty text is shown; an empty result leaves the area as it was.
        if (mapDomainText.length() > 0) {
            view.textArea.setText(mapDomainText);
            view.textArea.setCaretPosition(0); // to top to show first lines
        }
    }


    @Override
    public void performAction()
    {
        view.domainField.setText("");
        // Shows the text stored by the last doWork run.
        view.textArea.setText(mapDomainText);
        view.textArea.setCaretPosition(0); // to top to show first lines
    }

    @Override
    public Object getTarget()
    {
        // The bare command with no domain argument.
        return "show map-domain";
    }

}
