/*
 * Mouse listener for a JTable that enables a given button once a row is selected and, on a popup
 * trigger, shows a one-item menu whose action runs a command taken from a fixed column of the
 * clicked row. The command runs in a CommandWindow opened on the main frame.
 */
package com.cisco.pdm.monitor;

import com.cisco.netdiag.tools.CommandWindow;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

public class TableRowPopupListener extends MouseAdapter
{

    public TableRowPopupListener(JTable myTable, int nameColumn, JMenuItem myMenuItem, JButton myButton)
    {
        table = myTable;
        column = nameColumn;
        menuItem = myMenuItem;
        button = myButton;
    }

    public void mousePressed(MouseEvent e)
    {
        if(button != null && table.getSelectedRow() >= 0)
            button.setEnabled(true);
        // Press and release both pass through here because the popup trigger arrives on press on
        // some platforms and on release on others.
        if(e.isPopupTrigger())
            showPopup(e);
    }

    public void mouseReleased(MouseEvent e)
    {
        mousePressed(e);
    }

    private void showPopup(MouseEvent e)
    {
        JPopupMenu popup = buildPopupMenu(e);
        if(popup != null)
            popup.show((Component)e.getSource(), e.getPoint().x, e.getPoint().y);
    }

    private JPopupMenu buildPopupMenu(MouseEvent e)
    {
        // Clicks outside any cell give -1 for row or column and no popup is shown.
        int row = table.rowAtPoint(e.getPoint());
        int col = table.columnAtPoint(e.getPoint());
        if(row >= 0 && col >= 0)
        {
            String command = null;
            JPopupMenu popup = new JPopupMenu();
            popup.add(menuItem);
            // The command comes from the fixed column given to the constructor, not the clicked
            // one, using the view row index directly on the model.
            command = table.getModel().getValueAt(row, column).toString();
            // Use only the text inside parentheses as the command, if present
            if(command.indexOf("(") != -1)
            {
                // For example "abc (xyz)" becomes "xyz"; if ")" is missing or comes before "(",
                // the whole text is kept.
                int s = command.indexOf("(");
                int e1 = command.indexOf(")");
                if(e1 > s)
                    command = command.substring(s + 1, e1);
            }
            final String fcommand = command;
            // The same menu item is reused for every popup, so earlier listeners are removed
            // first; otherwise each popup would add another and one click would run every past
            // command.
            ActionListener listeners[] = menuItem.getActionListeners();
            if(listeners != null)
            {
                for(int i = 0; i < listeners.length; i++)
                    menuItem.removeActionListener(listeners[i]);

            }
            menuItem.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e)
                {
                    executeCommand(fcommand);
                }

            }
);
            return popup;
        } else
        {
            return null;
        }
    }

    public static void executeCommand(String command)
    {
        // Opens the command window over the main frame and runs the command at once.
        CommandWindow cwin = CommandWindow.showCommand(MainFrameController.getMainFrame(), 3, command);
        cwin.execute();
    }

    private JTable table;
    private int column;
    private JMenuItem menuItem;
    private JButton button;
}
