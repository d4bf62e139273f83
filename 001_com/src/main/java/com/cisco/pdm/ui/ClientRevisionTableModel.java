/*
 * Table model that shows one row per client type, each row backed by a ClientUpdate that holds
 * revision numbers and an image URL. setData makes sure every client type has an entry by adding
 * empty ones where needed, and getValueAt turns each row's stored type back into a display label
 * through the same translation table.
 */
package com.cisco.pdm.ui;

import com.cisco.applet.support.StringTranslationTable;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.crypto.CertificateMapEntries;
import com.cisco.pdm.pdmdata.crypto.ClientUpdate;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

import java.util.Vector;

class ClientRevisionTableModel extends BoundTableModel
{
   private final int COL_CLIENT_TYPE = 0;
   private final int COL_REVISION = 1;
   private final int COL_IMAGE_URL = 2;
   
   /**
    * Counter that numbers the constants below in declaration order: CLIENT_TYPE_ALL_WINDOWS is 0,
    * CLIENT_TYPE_VPN3002 is 5, and CLIENT_TYPE_COUNT ends at 6, which is the number of rows in
    * CLIENT_TYPE_LABELS.
    */
   private static int nextOrdinal = 0;
   public static final int CLIENT_TYPE_ALL_WINDOWS  = nextOrdinal++;
   public static final int CLIENT_TYPE_WIN9X        = nextOrdinal++;
   public static final int CLIENT_TYPE_WINNT        = nextOrdinal++;
   public static final int CLIENT_TYPE_MAC          = nextOrdinal++;
   public static final int CLIENT_TYPE_LINUX        = nextOrdinal++;
   public static final int CLIENT_TYPE_VPN3002      = nextOrdinal++;
   public static final int CLIENT_TYPE_COUNT        = nextOrdinal++;

   public static final StringTranslationTable CLIENT_TYPE_LABELS =
      new StringTranslationTable(new String[][]{
          {"All Windows Based", "Windows"  },
          {"Windows 95/98/ME",  "Win9X"    },
          {"Windows NT/2000/XP","WinNT"    },
          {"Mac OS X",          "mac" },
          {"Linux",             "linux"    },
          {"VPN3002 Hardware Client", "vpn3002"},

      });
   
   ClientRevisionTableModel()
   {
      super();
      setColumnNames("Client Type",
                     "VPN Client Revisions",
                     "Image URL");
   }

   @Override
   public void setData(KeyedCollection data)
   {
      CertificateMapEntries entries = (CertificateMapEntries) data;
      Vector rows = new Vector();
      // One row per client type; missing entries are created empty.
      for (int i = 0; i < CLIENT_TYPE_COUNT; ++i)
      {
         // Index i is passed straight to CLIENT_TYPE_LABELS.getValue, so each ordinal is paired
         // with a label row by its position.
         String type = CLIENT_TYPE_LABELS.getValue(i);
         ClientUpdate upd = entries.findEntry(type);
         // A missing type is added to the passed collection itself, so after this call the
         // collection holds an entry for each of the six types.
         if (upd == null)
         {
            upd = new ClientUpdate(
                CLIENT_TYPE_LABELS.getValue(i), "", "");
            entries.addEntry(upd);
         }
         rows.addElement(upd);
      }
      this.entries = entries;
      super.setRows(rows);
   }

   @Override
   public Object getValueAt(int row, int col)
   {
      ClientUpdate upd = (ClientUpdate) getRowAt(row);
      switch (col)
      {
      case COL_CLIENT_TYPE:
         // The stored type is turned back into a display label with the same table that produced
         // it in setData.
         return CLIENT_TYPE_LABELS.reverseLookup(upd.getType());
      case COL_REVISION:
         return upd.getRevNums();
      case COL_IMAGE_URL:
         return upd.getUrl();
      // Unknown column indexes give an empty string instead of an error.
      default:
         return "";
      }
   }
}
