package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.IpAddress;

import java.util.HashSet;

import javax.swing.DefaultListModel;

class HostNameListModel extends DefaultListModel {
   HostNameListModel(HashSet<String> collection) {
      for (Object obj : collection) {
         super.addElement(obj);
      }

   }

   /**
    * Return codes are 2 for null or empty, 16 when four entries already exist, 4 for a value that
    * is not valid IPv4, 20 for a duplicate, and 0 when the value is accepted. The full-list check
    * comes before the format check.
    */
   public int validateName(String v6) {
      if (v6 != null && v6.length() != 0) {
         if (this.size() == 4) {
            return 16;
         } else if (!IpAddress.isValidIpv4(v6)) {
            return 4;
         } else {
            return this.contains(v6) ? 20 : 0;
         }
      } else {
         return 2;
      }
   }
}
