/*
 * Collects per-session hardware details from a sequence of responses. allocateSessions sizes an
 * array of ChassisInfo records, and each parseResponse call fills the record at the static
 * sessionIndex and then advances it. The value recorded into history is the index of the session
 * just parsed, shown through a single lazily built graph.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.pdmdata.ServiceContext;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class SipSessionMonitor extends HistoryMonitor
{
    private Vector items = new Vector(5);
    public static String SESSION_NAME = "SIP Session";
    public static String SESSION_LABEL = "SIP Session";
    /**
     * Static and shared by every instance. It is only incremented here, so allocateSessions does
     * not rewind it.
     */
    public static int sessionIndex = 0;
    public ChassisInfo[] sessions;
    public static final int TYPE_ID = 1;
    private static int SESSIONS_INDEX = 0;
    public static String[] KEYS = { "Sessions"};

    public SipSessionMonitor(ServiceContext paramServiceContext)
    {
        super(SESSION_NAME, 1, KEYS, null, paramServiceContext);
    }

    public void allocateSessions(int paramInt)
    {
        // Replaces any earlier array with paramInt empty records. A count of 0 gives an empty
        // array, and a negative count throws NegativeArraySizeException.
        this.sessions = new ChassisInfo[paramInt];
        for (int i = 0; i < paramInt; i++)
            this.sessions[i] = new ChassisInfo();
    }

    @Override
    public Vector getGroups()
    {
        Vector localVector = new Vector();

        if (this.items == null) this.items = new Vector();
        if (this.items.size() == 0) {
            createSessionItem();
        }
        Enumeration localEnumeration = this.items.elements();
        while (localEnumeration.hasMoreElements())
        {
            GraphData localGraphData = (GraphData)localEnumeration.nextElement();
            localVector.addElement(localGraphData);
        }

        return localVector;
    }

    private synchronized void createSessionItem()
    {
        GraphData localGraphData = new GraphData(SESSION_LABEL, "SIP|SIP Sessions", this.dataSource);
        try
        {
            localGraphData.addSeries(new MetricBinding(KEYS[SESSIONS_INDEX], this));
        }
        catch (Exception localException)
        {
            System.out.println(" - Error:" + localException.getMessage());
        }
        this.items.addElement(localGraphData);
    }

    public ChassisInfo[] getSessions()
    {
        // Returns the live array, so callers see records as later responses fill them.
        return this.sessions;
    }

    @Override
    public void parseResponse(String paramString)
    {
        // Requires allocateSessions to have run with a count above sessionIndex; otherwise this
        // line throws.
        ChassisInfo localChassisInfo = this.sessions[sessionIndex];
        StringTokenizer localStringTokenizer = new StringTokenizer(paramString, "|");
        // The history value is the index before the increment below: parsing the first session
        // records 0, the second 1.
        this.values[SESSIONS_INDEX] = sessionIndex;
        // A response needs at least 15 tokens: this leading one, which is dropped, then the seven
        // pairs read below.
        String str = localStringTokenizer.nextToken();

        // each value follows its own label token
        str = localStringTokenizer.nextToken();
        str = localStringTokenizer.nextToken();
        localChassisInfo.setSerialNumber(str);
        str = localStringTokenizer.nextToken();
        str = localStringTokenizer.nextToken();
        localChassisInfo.setModel(str);
        str = localStringTokenizer.nextToken();
        str = localStringTokenizer.nextToken();
        localChassisInfo.setRevision(str);
        str = localStringTokenizer.nextToken();
        str = localStringTokenizer.nextToken();
        localChassisInfo.setPartNumber(str);
        str = localStringTokenizer.nextToken();
        str = localStringTokenizer.nextToken();
        localChassisInfo.setVendor(str);
        str = localStringTokenizer.nextToken();
        str = localStringTokenizer.nextToken();
        localChassisInfo.setDescription(str);
        str = localStringTokenizer.nextToken();
        str = localStringTokenizer.nextToken();
        localChassisInfo.setHardwareId(str);

        recordAll();
        // The index moves to the next slot only after recording. If anything above throws, the
        // index stays the same and that slot is reused next time.
        sessionIndex += 1;
    }

    @Override
    public String buildKey(String paramString, int paramInt)
    {
        return "";
    }

    @Override
    public Measure createQuery(String paramString)
    {
        try
        {
            Measure localMeasure = new Measure(7, 105);
            return localMeasure;
        }
        catch (Exception localException)
        {
            System.out.println("Error :" + localException.getMessage());
        }return null;
    }
}
