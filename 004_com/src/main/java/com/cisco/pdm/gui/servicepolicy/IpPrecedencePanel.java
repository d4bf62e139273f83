/*
 * A wizard page that lets the user choose which IP precedence values the policy's class map
 * matches. load splits the entries of ClassMap.precedenceTable into an available list and a match
 * list, according to the values the class map already holds. The Add and Delete buttons move
 * entries between the two lists. selectedPrecedences is kept in ascending order and at the same
 * indexes as the match list. commit writes a copy of the selection back only when it differs from
 * the stored set, and onHide empties the class map's stored precedences.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.policy.ClassMap;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

// Referenced classes of package com.cisco.pdm.gui.servicepolicy:
//            WizardPage

public class IpPrecedencePanel extends WizardPage
    implements ActionListener
{

    public IpPrecedencePanel()
    {
        precedenceForm = new IpPrecedencePanel2();
        selectedPrecedences = new Vector();
        title = "Traffic Match - IP Precedence";
        helpKey = "spr_wiz_traffic_match_ip_precedence";
        requiredFlags = 32;
        precedenceForm.addButton.addActionListener(this);
        precedenceForm.deleteButton.addActionListener(this);
    }

    public Panel getPanel()
    {
        return precedenceForm;
    }

    public void load()
    {
        super.load();
        // The class map's own vector, used only to decide which list each table entry starts in.
        Vector vector = policy.getClassMap().getPrecedences();
        selectedPrecedences.removeAllElements();
        precedenceForm.availableList.removeAll();
        precedenceForm.matchList.removeAll();
        // The bound is length - 1, so the last entry of precedenceTable is never offered.
        for(int i = 0; i < ClassMap.precedenceTable.length - 1; i++)
        {
            // Each item is shown as "name (value)", and parsePrecedence later recovers the value
            // from the name part.
            String s = new StringBuffer().append(ClassMap.precedenceTable[i].getName()).append(" (").append(ClassMap.precedenceTable[i].getValue()).append(")").toString();
            Integer integer = new Integer(ClassMap.precedenceTable[i].getValue());
            // indexOf compares with equals, so a new Integer matches a stored Integer of the same
            // value.
            if(vector.indexOf(integer) == -1)
            {
                precedenceForm.availableList.add(s);
            } else
            {
                precedenceForm.matchList.add(s);
                selectedPrecedences.add(integer);
            }
        }

        if(precedenceForm.availableList.getItemCount() > 0)
            precedenceForm.availableList.select(0);
        if(precedenceForm.matchList.getItemCount() > 0)
            precedenceForm.matchList.select(0);
        // Delete is enabled only if the match list ended up with a selection.
        updateButtons();
    }

    public boolean canAdvance()
    {
        // The page cannot advance with an empty match list.
        if(selectedPrecedences.size() == 0)
        {
            PromptDialog.displayMessage(precedenceForm, "Please add at-least one Match on IP Precedence value.", 2);
            return false;
        } else
        {
            return true;
        }
    }

    public void commit()
    {
        ClassMap classmap = policy.getClassMap();
        Vector vector = classmap.getPrecedences();
        // The selection counts as changed if the sizes differ or any selected value is missing
        // from the stored vector. For example, stored [2, 5] with selected [2, 5] is unchanged,
        // while selected [2, 6] is changed because 6 is not found.
        changed = vector.size() != selectedPrecedences.size();
        for(int i = 0; !changed && i < selectedPrecedences.size(); i++)
            if(vector.indexOf((Integer)selectedPrecedences.elementAt(i)) == -1)
                changed = true;

        if(changed)
            classmap.setPrecedences((Vector)selectedPrecedences.clone());
    }

    public void onHide()
    {
        // Empties the stored precedence vector in place when the page is hidden.
        policy.getClassMap().getPrecedences().removeAllElements();
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        // Any source other than the Add button is handled as Delete.
        if(actionevent.getSource() == precedenceForm.addButton)
            addEntry();
        else
            removeEntry();
    }

    private void addEntry()
    {
        // At most four values can be selected, so Add is refused once four are present.
        if(selectedPrecedences.size() == 4)
        {
            PromptDialog.displayMessage(precedenceForm, "Maximum number of IP Precedence entries allowed is 4.", 2);
            return;
        }
        int i = precedenceForm.availableList.getSelectedIndex();
        String s = precedenceForm.availableList.getItem(i);
        Integer integer = parsePrecedence(s);
        int j;
        // Finds the first position whose value is greater than the new one, which keeps the list
        // ascending. For example, [1, 3, 5] plus 4 stops at j = 2 and gives [1, 3, 4, 5]. The
        // match list receives the text at the same index.
        for(j = 0; j < selectedPrecedences.size() && ((Integer)selectedPrecedences.elementAt(j)).intValue() <= integer.intValue(); j++);
        selectedPrecedences.insertElementAt(integer, j);
        precedenceForm.matchList.add(s, j);
        precedenceForm.matchList.select(j);
        precedenceForm.availableList.delItem(i);
        // Keeps the selection at the same position, or moves it back one when the last item was
        // removed. If the list became empty, k is -1.
        int k = i >= precedenceForm.availableList.getItemCount() ? i - 1 : i;
        precedenceForm.availableList.select(k);
        updateButtons();
    }

    private void removeEntry()
    {
        int i = precedenceForm.matchList.getSelectedIndex();
        String s = precedenceForm.matchList.getItem(i);
        Integer integer = parsePrecedence(s);
        selectedPrecedences.remove(i);
        precedenceForm.matchList.remove(i);
        // Same selection rule as in addEntry. When the match list is now empty, j is -1 and
        // nothing is selected.
        int j = i >= precedenceForm.matchList.getItemCount() ? i - 1 : i;
        if(j != -1)
            precedenceForm.matchList.select(j);
        int k;
        // Reinserts the entry into the available list in ascending value order, parsing each
        // existing item to compare.
        for(k = 0; k < precedenceForm.availableList.getItemCount() && parsePrecedence(precedenceForm.availableList.getItem(k)).intValue() <= integer.intValue(); k++);
        precedenceForm.availableList.add(s, k);
        precedenceForm.availableList.select(k);
        updateButtons();
    }

    private Integer parsePrecedence(String s)
    {
        // Cuts off the " (value)" suffix; i - 1 also drops the space before '('. For example, "abc
        // (3)" becomes "abc", which precedenceValueOf maps back to a number.
        int i = s.indexOf('(');
        if(i != -1)
            s = s.substring(0, i - 1);
        return new Integer(ClassMap.precedenceValueOf(s));
    }

    private void updateButtons()
    {
        precedenceForm.deleteButton.setEnabled(precedenceForm.matchList.getSelectedIndex() != -1);
    }

    private IpPrecedencePanel2 precedenceForm;
    /**
     * Selected values as Integers, ascending, index-for-index with the match list.
     */
    private Vector selectedPrecedences;
}
