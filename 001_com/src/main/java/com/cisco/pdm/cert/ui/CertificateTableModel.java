/*
 * Supplies the read-only table of CA certificates held in a trustpoint registry. setData takes the
 * registry, collects its CA certificates and makes each one a row, and getValueAt maps a column
 * index to a field of that row's enrollment. Removing a row detaches the enrollment from each
 * trustpoint it belongs to, then rebuilds all rows from the registry and redraws. The issued-to
 * text comes from pickDisplayName for certificate chains or from the key label otherwise, with
 * everything up to the first '=' or ':' cut off.
 */
package com.cisco.pdm.cert.ui;

class CertificateTableModel extends com.cisco.pdm.config.widgets.table.BoundTableModel {
   static final int COLUMN_ISSUED_TO = 0;
   static final int COLUMN_ISSUED_BY = 1;
   static final int COLUMN_EXPIRY_DATE = 2;
   static final int COLUMN_TRUSTPOINTS = 3;
   static final int COLUMN_USAGE = 4;
   static final int COLUMN_ACTIVE = 5;

   CertificateTableModel() {
      this.setColumnNames("Issued To", "Issued By", "Expiry Date", "Associated Trustpoints", "Usage", "Active");
      // Marks the model read-only for the base class.
      this.readOnly = true;
   }

   @Override
   public Object getValueAt(int row, int column) {
      com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment enrollment = (com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment)this.getRowObject(row);
      switch(column) {
      case 0:
         return getIssuedToName(enrollment);
      case 1:
         return CertTrustPoints.joinStrings(enrollment.getDnComponents());
      case 2:
         return enrollment.getHostname();
      case 3:
         return enrollment.getTrustpointNames();
      case 4:
         return enrollment.getEnrollmentUrl();
      case 5:
         // "Yes" whenever an owner trustpoint is found for the enrollment with the 255 mask passed
         // in findCertificate.
         return findCertificate(enrollment) != null ? "Yes" : "No";
      default:
         return null;
      }
   }

   private static com.cisco.pdm.pdmdata.crypto2.Trustpoint findCertificate(com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment enrollment) {
      return CertTrustPoints.findOwnerTrustpoint(enrollment, 255);
   }

   @Override
   public void setData(com.cisco.pdm.pdmdata.model.KeyedCollection entries) {
      this.entries = entries;
      // entries must be a TrustpointRegistry; the cast fails for any other KeyedCollection.
      java.util.Map certificates = ((com.cisco.pdm.pdmdata.crypto2.TrustpointRegistry)this.entries).getAllCaCertificates();
      this.setRows(new java.util.Vector(certificates.values()));
   }

   @Override
   public void insertRow(int row, Object value) {
      super.insertRow(row, value);
   }

   @Override
   public void removeRow(int row) {
      com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment enrollment = (com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment)this.getRowObject(row);
      com.cisco.pdm.pdmdata.crypto2.Trustpoint[] trustpoints = enrollment.getTrustpoints();

      for(int i = 0; i < trustpoints.length; ++i) {
         this.updateCertificate(trustpoints[i], enrollment);
      }

      // Rebuilding from the registry instead of deleting one row picks up every trustpoint the
      // loop above removed or changed.
      this.setData(this.entries);
      this.fireTableDataChanged();
   }

   private void updateCertificate(com.cisco.pdm.pdmdata.crypto2.Trustpoint trustpoint, com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment enrollment) {
      // A trustpoint with an enrolled identity is kept and only loses usage bits 16 and 8;
      // otherwise its CA subordinates are updated first, then this enrollment's entry is dropped
      // by key if other certificates remain, or the whole trustpoint leaves the registry when it
      // holds one certificate or none.
      if (trustpoint.hasEnrolledIdentity()) {
         trustpoint.removeUsage(16);
         trustpoint.removeUsage(8);
      } else {
         CertTrustPoints.updateCaSubordinates(trustpoint, trustpoint.getCertificate("CA"));
         if (trustpoint.getCertificates() != null && trustpoint.getCertificates().count() > 1) {
            trustpoint.getCertificates().removeEntry(enrollment.getObjectKey());
         } else {
            ((com.cisco.pdm.pdmdata.crypto2.TrustpointRegistry)this.entries).removeObject(trustpoint);
         }
      }

   }

   /**
    * Picks one subject attribute as a display string, preferring CN, then OU, then O, then the
    * first other attribute, and returns it as "key:value" whatever separator it had. Each entry is
    * split on '=', or on ':' when '=' yields fewer than two tokens; entries still short of two
    * tokens are skipped, and a repeated key keeps its last value. Example: ["O=Example", "CN=vpn"]
    * gives "CN:vpn"; an empty or unparseable list gives "".
    */
   static String pickDisplayName(java.util.Vector attributes) {
      java.util.Vector others = new java.util.Vector();
      String commonName = null;
      String orgUnit = null;
      String organization = null;

      for(int i = 0; i < attributes.size(); ++i) {
         String attribute = (String)attributes.get(i);
         java.util.StringTokenizer tokenizer = new java.util.StringTokenizer(attribute, "=");
         if (tokenizer.countTokens() < 2) {
            tokenizer = new java.util.StringTokenizer(attribute, ":");
         }

         if (tokenizer.countTokens() >= 2) {
            String key = tokenizer.nextToken();
            String value = tokenizer.nextToken();
            if (key.equalsIgnoreCase("cn")) {
               commonName = key + ':' + value;
            } else if (key.equalsIgnoreCase("ou")) {
               orgUnit = key + ':' + value;
            } else if (key.equalsIgnoreCase("o")) {
               organization = key + ':' + value;
            } else {
               others.add(key + ':' + value);
            }
         }
      }

      if (commonName != null) {
         return commonName;
      } else if (orgUnit != null) {
         return orgUnit;
      } else if (organization != null) {
         return organization;
      } else {
         return others.size() > 0 ? (String)others.get(0) : "";
      }
   }

   private static String getIssuedToName(com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment enrollment) {
      String source;
      if (enrollment.isCertificateChain()) {
         source = pickDisplayName(enrollment.getExtraAttributes());
      } else {
         source = enrollment.getKeyLabel();
      }

      String name;
      // 61 is '=' and 58 is ':'; with neither present indexOf gives -1, so the substring starts at
      // 0 and the whole text is kept. Example: "CN:vpn" yields "vpn".
      if (source.indexOf(61) != -1) {
         name = source.substring(source.indexOf(61) + 1);
      } else {
         name = source.substring(source.indexOf(58) + 1);
      }

      return name;
   }

   @Override
   public String getCellText(int row, int column) {
      Object value = this.getValueAt(row, column);
      String text = value == null ? null : value.toString();
      // Empty text is reported as null, the same as a null value.
      return text == null || text.length() == 0 ? null : text;
   }
}
