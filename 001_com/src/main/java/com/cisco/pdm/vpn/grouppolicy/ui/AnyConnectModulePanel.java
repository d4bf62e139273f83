/*
 * Binds an editable, multi-select combo box of module names to a group policy's module-list string
 * setting, which can be inherited or set directly. The inner converter turns the comma-separated
 * stored string into an array for the combo box and back again, renaming entries through the two
 * rows of ClientSettingsPanel.activeModules. loadState fills the box from a non-inherited setting.
 * saveState writes the box back only while it is enabled, and onCheckChanged clears or restores
 * the box as the inherit box toggles. focusLost and saveState both add a posture entry whenever
 * telemetry is chosen without one.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.b.ab.grouppolicy.widget.AbstractCheckBoxBinding;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyList;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;
import com.jidesoft.combobox.CheckBoxListComboBox;
import com.jidesoft.converter.ArrayConverter;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Array;

import javax.swing.ComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class AnyConnectModulePanel extends AbstractCheckBoxBinding implements FocusListener
{
    private CheckBoxListComboBox moduleComboBox;
    /**
     * Converter-string form of the module list to bring back when inheritance is switched off. It
     * starts as the default policy's value and is replaced by the box's text each time inheritance
     * is switched on.
     */
    private String savedModuleList;

    private static final String MODULE_DELIMITER_TIP =
            "Use comma as delimiter when entering multiple module names.";

    public AnyConnectModulePanel(JCheckBox inherit, CheckBoxListComboBox moduleComboBox, ManagerApplet context)
    {
        super(inherit, context);
        this.moduleComboBox = moduleComboBox;
        this.moduleComboBox.setEditable(true);
        // The comma converter lets typed text such as "a,b" become a two-element selection, and
        // turns a selection back into one string for display and storage.
        this.moduleComboBox.setConverter(new ModuleListConverter(",", String.class));
        // Registered so that focusLost can add the posture module when the user leaves the box.
        this.moduleComboBox.addFocusListener(this);

        // Read from the default policy so that the first time inherit is unticked, the box shows
        // those modules rather than an empty value.
        savedModuleList = ((Setting.StringSetting)selectState(GroupPolicyList.DEFAULT_POLICY)).getString();
        addComponent(this.moduleComboBox);
    }

    @Override
    public JComponent getCheckBox()
    {
        // Returns the inherit box while inheriting and the combo box's text editor otherwise,
        // matching whichever control is enabled at the time.
        if (inheritBox.isSelected())
        {
            return super.getCheckBox();
        }
        else
        {
            return (JComponent)moduleComboBox.getEditor().getEditorComponent();
        }
    }

    @Override
    public void focusGained(FocusEvent e)
    {
    }

    @Override
    public void focusLost(FocusEvent e)
    {
        // Events from any source other than the combo box are ignored.
        if (e.getSource() != moduleComboBox)
        {
            return;
        }

        try
        {
            boolean hasTelemetry = false;
            boolean hasPosture = false;
            Object[] slectedModules = moduleComboBox.getSelectedObjects();

            // With nothing selected there is nothing to check, so the selection is left alone.
            if (slectedModules == null || slectedModules.length == 0)
            {
                return;
            }

            // Case-insensitive substring test. Because of the else-if, one entry containing both
            // words counts only as telemetry.
            for (Object ele : slectedModules)
            {
                String elename = (String)ele;
                elename = elename.toLowerCase();

                if (elename.indexOf("telemetry") >= 0)
                {
                    hasTelemetry = true;
                }
                else if (elename.indexOf("posture") >= 0)
                {
                    hasPosture = true;
                }
            }

            // Goes on only when telemetry is chosen and posture is not. Every other combination
            // leaves the selection unchanged.
            if (!hasTelemetry || hasPosture)
            {
                return;
            }

            ComboBoxModel comboModel = moduleComboBox.getModel();
            String postureName = null;

            // Takes the first model entry whose name contains "posture" in any case. If the model
            // has no such entry, nothing is added.
            for (int i = 0; i < comboModel.getSize(); i++)
            {
                String elename = ((String)comboModel.getElementAt(i));

                if (elename.toLowerCase().indexOf("posture") >= 0)
                {
                    postureName = elename;
                    break;
                }
            }

            if (postureName == null)
            {
                return;
            }

            // Copies the current selection into an array one longer and puts the posture entry
            // last, so two selected entries become three with posture at index 2.
            String[] selected = new String[slectedModules.length + 1];
            System.arraycopy(slectedModules, 0, selected, 0, slectedModules.length);
            selected[selected.length - 1] = postureName;
            moduleComboBox.setSelectedObjects(selected);

            // The notice is queued on the event thread, so the modal dialog opens after this focus
            // handler has returned. Any exception thrown earlier in this method is discarded, and
            // no dialog is queued.
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    JOptionPane.showMessageDialog(null,
                                                  "Posture module is auto-selected by ASDM since " +
                                                  "Posture is required for Telemetry module.",
                                                  "AnyConnect Module Selection", JOptionPane.INFORMATION_MESSAGE);
                }
            });
        }
        catch (Exception ex)
        {
        }
    }

    @Override
    protected void onCheckChanged(boolean selected)
    {
        // A ticked inherit box disables the combo box, and saveState reads that enabled state to
        // decide whether to write a value.
        moduleComboBox.setEnabled(!selected);

        if (!moduleComboBox.isEnabled())
        {
            // Saves the typed list before clearing the box, so unticking inherit again brings the
            // list back instead of leaving the box empty.
            savedModuleList = moduleComboBox.getConverter().toString(moduleComboBox.getEditor().getItem(), null);
            moduleComboBox.setSelectedItem(null);
            moduleComboBox.setToolTipText(null);
        }
        else
        {
            // Parses the saved string back into an array through the same converter and selects
            // it.
            moduleComboBox.setSelectedItem(moduleComboBox.getConverter().fromString(savedModuleList, null));
            moduleComboBox.setToolTipText(MODULE_DELIMITER_TIP);
        }
    }

    @Override
    protected Setting selectState(Object o)
    {
        // Picks the module-list setting of the given policy. The constructor also calls this on
        // the default policy.
        return getSettings(o).getSvcModules();
    }

    @Override
    protected void saveState(Setting setting)
    {
        // The superclass saves first. The string is written only while the box is enabled, so an
        // inherited setting keeps whatever the superclass stored.
        super.saveState(setting);

        if (moduleComboBox.isEnabled())
        {
            Object obj = moduleComboBox.getEditor().getItem();
            String str = moduleComboBox.getConverter().toString(obj, null);

            if (str != null)
            {
                // Spaces are removed before storage. For example, "a, telemetry" becomes
                // "a,telemetry", and then, because it has no posture, "a,telemetry,posture".
                str = str.replaceAll(" ", "");
            }

            // A plain lowercase substring test on the whole joined string.
            if (str.indexOf("telemetry") >= 0 && str.indexOf("posture") < 0)
            {
                str += ",posture";
            }

            ((Setting.StringSetting)setting).setString(str);
        }
    }

    @Override
    protected void loadState(Setting setting)
    {
        super.loadState(setting);

        // An inherited setting puts nothing into the box here. Only an explicit value is parsed
        // into an array and selected, and the delimiter tip is shown with it.
        if (!setting.isInherited())
        {
            String str = ((Setting.StringSetting)setting).getString();
            moduleComboBox.setSelectedItem((Object[])moduleComboBox.getConverter().fromString(str, null));
            moduleComboBox.setToolTipText(MODULE_DELIMITER_TIP);
        }
    }

    // Inner Classes
    // Converts between internal module names and their display names.
    class ModuleListConverter extends ArrayConverter
    {
        /**
         * Splits and joins on the given delimiter. The enclosing panel passes "," with String
         * elements.
         */
        public ModuleListConverter(String delimiter, Class<?> elementType)
        {
            super(delimiter, -1, elementType);
        }

        @Override
        public String toString(Object object, ConverterContext context)
        {
            // Joins an array into one delimited string after renaming its elements. A null value
            // gives "", and a value that is not an array is converted as a single element.
            String result = "";
            if (object == null)
            {
                return "";
            }

            if (object.getClass().isArray())
            {
                Object objs[];

                // When the element class is Object, the given array itself is reused, so the
                // renaming below writes into the caller's array. Otherwise a new Object array of
                // the same length receives the values.
                if (getElementClass() == Object.class)
                {
                    objs = (Object[])object;
                }
                else
                {
                    objs = new Object[Array.getLength(object)];
                }

                for (int i = 0; i < objs.length; i++)
                {
                    objs[i] = Array.get(object, i);

                    // Null elements stay null and are skipped by the renaming.
                    if (objs[i] == null)
                    {
                        continue;
                    }

                    // Values found in ClientSettingsPanel.activeModules[1] are replaced by the entry in the same
                    // column of names[0]. Values with no match are kept unchanged.
                    for (int j = 0; j < ClientSettingsPanel.activeModules[0].length; j++)
                    {
                        // There is no break in this loop, so later columns are compared against a
                        // value that was already replaced, and the last match in the loop decides
                        // the result.
                        if (ClientSettingsPanel.activeModules[1][j] == null)
                        {
                            continue;
                        }

                        if (ClientSettingsPanel.activeModules[1][j].equals(objs[i]))
                        {
                            objs[i] = ClientSettingsPanel.activeModules[0][j];
                        }
                    }
                }

                // The renamed array is joined by the inherited arrayToString.
                result = arrayToString(objs, context);
            }
            else
            {
                result = ObjectConverterManager.toString(object, getElementClass(), context);
            }

            return result;
        }

        @Override
        public boolean supportToString(Object object, ConverterContext context)
        {
            // Returns true for every value, including null, which toString turns into an empty
            // string.
            return true;
        }

        @Override
        public Object fromString(String str, ConverterContext context)
        {
            Object result = null;
            // Null or empty text gives a zero-length Object array, never null.
            if (str == null || "".equals(str))
            {
                return new Object[0];
            }

            Object[] objs = arrayFromString(str, context);

            Object arr1 = objs;

            // This mapping runs the reverse way to toString: a value equal to activeModules[0][j]
            // becomes activeModules[1][j], the first matching column wins, and unmatched values
            // stay as they are. For example, if one column holds "x" over "y", the text "x,z"
            // yields {"y","z"}.
            if (getElementClass() == Object.class)
            {
                for (int i = 0; i < objs.length; i++)
                {
                    for (int j = 0; j < ClientSettingsPanel.activeModules[0].length; j++)
                    {
                        if (ClientSettingsPanel.activeModules[0][j] == null)
                        {
                            continue;
                        }

                        if (objs[i] != null && ClientSettingsPanel.activeModules[0][j].equals((String)objs[i]))
                        {
                            objs[i] = ClientSettingsPanel.activeModules[1][j];
                            break;
                        }
                    }
                }
            }
            else
            {
                // For any other element class, a new array of that class is built and filled with
                // the mapped values, so the result's runtime type matches the element class.
                arr1 = Array.newInstance(getElementClass(), objs.length);
                for (int i = 0; i < objs.length; i++)
                {
                    Object obj = objs[i];

                    if (obj != null)
                    {
                        for (int j = 0; j < ClientSettingsPanel.activeModules[0].length; j++)
                        {
                            if (ClientSettingsPanel.activeModules[0][j] == null)
                            {
                                continue;
                            }

                            if (ClientSettingsPanel.activeModules[0][j].equals((String)obj))
                            {
                                obj = ClientSettingsPanel.activeModules[1][j];
                                break;
                            }
                        }
                    }

                    Array.set(arr1, i, obj);
                }
            }
            result = arr1;
            return result;
        }

        @Override
        public boolean supportFromString(String attribute, ConverterContext context)
        {
            // Text of any form is accepted.
            return true;
        }
    }
}
