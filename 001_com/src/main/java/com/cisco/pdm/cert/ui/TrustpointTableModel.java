package com.cisco.pdm.cert.ui;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.config.SslTrustPoint;

/**
 * The SSL certificate table of KeyPairSelectionPanel: one row per interface SSL trustpoint ("ssl
 * trust-point TP interface"), with the load-balancing trustpoint as a third column when the panel
 * shows load balancing.
 */
class TrustpointTableModel extends BoundTableModel
{
  TrustpointTableModel(boolean loadBalancing)
  {
    if (loadBalancing)
      setColumnNames("Interface", "ID Certificate", "Load Balancing Certificate");
    else
      setColumnNames("Interface", "ID Certificate");
  }

  @Override
  public Object getValueAt(int row, int column)
  {
    SslTrustPoint entry = (SslTrustPoint) getRowAt(row);
    switch (column)
    {
      case 0:
        return entry.getInterfaceName();
      case 1:
        return entry.getTrustPoint();
      case 2:
        return entry.getVpnlbTrustPoint();
      default:
        return "";
    }
  }
}
