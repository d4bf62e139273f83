package com.cisco.pdm.metrics;

import com.cisco.pdm.pdmdata.DeviceContext;

import java.util.StringTokenizer;
import java.util.Vector;

public class SipRegistrationMonitor
        extends PerfmonBase
{
  public static String sipRegistrationName = "SIP Registration";
  /**
   * This is static, so all instances share it. It is reset when registrations are allocated and
   * wraps to the first slot once past the end. Each parse uses the current slot and then advances.
   */
  public static int entryIndex = 0;

  public static final int DEFAULT_COUNT = 1;

  public RegistrationInfo[] registrations;

  // override metric labels.
  public static String[] metricLabels =
  {
    "Registrations"
  };

  public SipRegistrationMonitor(DeviceContext context)
  {
    super(sipRegistrationName, DEFAULT_COUNT, metricLabels, null, context);

  }

  /**
   * Must run before parse, which needs registrations[entryIndex] to exist.
   */
  public void allocateRegistrations(int count)
  {
    registrations = new RegistrationInfo[count];
    entryIndex = 0;
    for (int i = 0; i < count; i++)
    {
      registrations[i] = new RegistrationInfo();
    }
  }

  public RegistrationInfo[] getRegistrations()
  {
    return this.registrations;
  }


  @Override
  public Vector  getSessions()
  {
    return null;
  }

  @Override
  public void parse(String data)
  {
    // Start again at the first slot once more readings arrive than slots were allocated.
    if (entryIndex >= registrations.length)
    {
      entryIndex = 0;
    }
    RegistrationInfo regInfo = registrations[entryIndex];
    StringTokenizer st = new StringTokenizer(data, "|");
    // skip over all the category.
    st.nextToken();
    st.nextToken();

    // Fields arrive as label/value pairs in a fixed order, and the labels are not checked.
    st.nextToken();  // get the label
    regInfo.setForm(st.nextToken());
    st.nextToken();  // get the label
    regInfo.setType(st.nextToken());
    st.nextToken();  // get the label
    regInfo.setApplication(st.nextToken());
    st.nextToken();  // get the label
    regInfo.setRegType(st.nextToken());
    st.nextToken();  // get the label
    regInfo.setCount(Integer.parseInt(st.nextToken()));
    st.nextToken();  // get the label
    regInfo.setTy(st.nextToken());

    storeValues();
    entryIndex++;
  }

  @Override
  public DataSource getUnitOfMeasure(String metric)
  {
    return null;
  }

  @Override
  public String describe(String metric, int delta)
  {
    return "";
  }

}
