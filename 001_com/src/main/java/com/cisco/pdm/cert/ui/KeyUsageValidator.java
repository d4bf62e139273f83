/*
 * Enables an action for the selected certificate row only when the base selection check passes and
 * the trustpoint best matching the usage mask either does not exist or has at least one mask bit
 * set. Example: mask 8 with usage 24 passes, since 24 & 8 is 8.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.config.widgets.table.BaseTablePane;

class KeyUsageValidator extends com.cisco.pdm.panel.SelectionHelper {
   private int usageMask;

   public KeyUsageValidator(BaseTablePane tablePane, String name, int usageMask) {
      super(tablePane, name);
      this.usageMask = usageMask;
   }

   @Override
   public boolean isActive() {
      if (!super.isActive()) {
         return false;
      } else {
         CertificateEnrollment enrollment = (CertificateEnrollment)this.getSelectedRow();
         Trustpoint trustpoint = CertTrustPoints.findBestTrustpoint(enrollment, this.usageMask);
         return trustpoint == null || (trustpoint.getUsage() & this.usageMask) != 0;
      }
   }
}
