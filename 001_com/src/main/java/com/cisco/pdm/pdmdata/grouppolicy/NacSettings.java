/*
 * Holds the group policy's nac-settings string setting and, when a given name matches that
 * setting's own value, records an assignment that names the owning group policy.
 */
package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ModelList;

import java.util.Enumeration;
import java.util.Vector;

/*
 * Contains the group-policy nac-settings attribute.
 */
public class NacSettings extends ModelList {
    private int nacSettingsIndex = addEntry(new Setting.StringSetting("nac-settings"));


    @Override
    public void setModeCommand(String mode) {
          super.setModeCommand(mode);

        // Passes the list's mode on to each entry so the entries write their commands in that
        // mode.
        for (Enumeration iter = elements(); iter.hasMoreElements();) {
              ((ConfigObject) iter.nextElement()).setModeCommand(mode);
       }
    }
    public Setting.StringSetting getNacSettings() {
          return (Setting.StringSetting) get(nacSettingsIndex);
    }

    @Override
    public void dispatch(int type, String text, Vector items) {
          Setting.StringSetting setting = null;
         Assignment value;

         switch (type) {
              // Only dispatch type 28 is checked against the nac-settings value; every type still
              // goes on to super.dispatch.
              case 28:
                   setting = getNacSettings();
                   break;
              default:
                   break;
        }

        // An inherited setting is skipped, so only a value set in this policy produces an
        // assignment.
        if ((setting != null) && !setting.isInherited() && text.equals(setting.getString())) {
              value = new Assignment();
              value.update(this, getOwnerLabel());

              items.add(value);
       }

        super.dispatch(type, text, items);
   }

    private String getOwnerLabel() {
          // The label falls back to "unknown" when the owner's owner is not a GroupPolicy.
          ModelObject obj = getOwner().getOwner(); // owner of the attribute holding this list
          String itemLabel = "unknown";
          if (obj instanceof GroupPolicy) {
                itemLabel = "group policy " + ((GroupPolicy) obj).getName();
        }

         return itemLabel;
   }

}
/* EOF */
