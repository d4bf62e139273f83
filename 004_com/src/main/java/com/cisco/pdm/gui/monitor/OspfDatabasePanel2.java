/*
 * Runs the OSPF database command and keeps only the Type-7 external link-state rows, which fill an
 * OspfLsa7Panel table. onResult splits the reply into lines and passes each to parseLine, which
 * keeps the process ID, the area ID and a section flag in fields between calls, so lines must
 * arrive in reply order. doAction appends the rows past the table's current count.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.dmcommon.gui.refresh.SelectionPreservingCommand;

import java.util.StringTokenizer;
import java.util.Vector;

public final class OspfDatabasePanel2 extends SelectionPreservingCommand
{
    private Vector lsas = new Vector();
    private static final String OSPF_COMMAND = "show ospf database";
    public static final String TYPE7_HEADER = "Type-7 AS External Link States";
    /**
     * These hold the values from the last process header and Type-7 header seen; a new run does
     * not reset them, and only the next header replaces them.
     */
    private String processId = "";
    private String areaId = "";
    private boolean inExternalSection = false;

    public OspfDatabasePanel2()
    {
        super(new OspfLsa7Panel());
    }

    public void doAction()
    {
        view.getTable().setUpdatesSuspended(true);
        int i, numRows = view.getTable().rowCount();
        int next = 0;
        for( i = numRows; i < lsas.size(); i++ )
        {
            OspfLsaEntry entry =(OspfLsaEntry)lsas.elementAt(i);
            // Columns 0 to 7 receive process, area, link ID, advertiser, age, sequence, checksum
            // and tag; next is reset after each row.
            view.setCellValue(i, next++, entry.processId);
            view.setCellValue(i, next++, entry.areaId);
            view.setCellValue(i, next++, entry.linkId);
            view.setCellValue(i, next++, entry.advertisingRouter);
            view.setCellValue(i, next++, entry.age);
            view.setCellValue(i, next++, entry.sequence);
            view.setCellValue(i, next++, entry.checksum);
            view.setCellValue(i, next++, entry.tag);
            next = 0;
        }
        view.getTable().setUpdatesSuspended(false);
    }

    public OspfLsaEntry parseLine(String line)
    {
        OspfLsaEntry lsa = null;
        line = line.trim();

        if (line.length() == 0)
            return null;

        // For "(Process ID 5)", the substring from Process ID is "Process ID 5)", and skipping its
        // 10 characters up to the first ")" gives " 5", which trims to "5"; a process header also
        // closes any open Type-7 section.
        if (line.indexOf("Process ID") != -1)
        {
            String proc = line.substring(line.indexOf("Process ID"));
            processId = proc.substring(10, proc.indexOf(")"));
            processId = processId.trim();
            inExternalSection = false;
            return null;
        }

        if (line.startsWith(TYPE7_HEADER))
        {
            // The same steps apply with the 4 characters of Area: "(Area 0)" gives "0", and the
            // rows that follow belong to that area.
            String area = line.substring(line.indexOf("Area"));
            areaId = area.substring(4, area.indexOf(")")).trim();
            inExternalSection = true;
            return null;
        }

        if (line.startsWith("Link ID")) {
            return null;
        }

        // Inside a Type-7 section, data rows start with a digit; the first line that does not ends
        // the section.
        if (inExternalSection && (!Character.isDigit( line.charAt(0)))) {
            inExternalSection = false;
            return null;
        }


        if (inExternalSection)
        {
            StringTokenizer st = new StringTokenizer(line);
            lsa = new OspfLsaEntry();
            lsa.processId = processId;
            lsa.areaId = areaId;
            // Each row needs at least six tokens, or seven when the checksum is split; fewer make
            // nextToken throw NoSuchElementException.
            lsa.linkId = st.nextToken();
            lsa.advertisingRouter = st.nextToken();
            lsa.age = st.nextToken();
            lsa.sequence = st.nextToken();
            lsa.checksum = st.nextToken();
            // A checksum printed as "0x" plus a separate token is joined, so "0x 1a2b" becomes
            // "0x1a2b" and the tag is the token after it.
            if (lsa.checksum.equals("0x"))
            {
                lsa.checksum += st.nextToken();
            }

            lsa.tag = st.nextToken();

        }
        return lsa;
    }

    public void onResult(Object param) throws Exception
    {
        // Runs the fixed command, not param; param only goes to the authorization check.
        FirewallConfig fc = FirewallConfig.getCurrentFirewall();
        String response = fc.executeCommand(OSPF_COMMAND);

        if (response.startsWith("https://"))
            return;

        if( !checkAuthorization((String) param, response) )
          return;

        StatusBar.advanceProgress(3);
        // Splitting on newline drops empty lines.
        StringTokenizer st = new StringTokenizer(response, "\n");
        lsas.removeAllElements();
        int errCnt = 0;

        while( !isCancelled() && st.hasMoreTokens() )
        {
            if( (lsas.size() % 30) == 0 || lsas.size() < 30 )
            {
                runOnEventThread();
            }

            String line = st.nextToken();

            // A busy reply makes the code retry up to three times, 3 seconds apart, and restart
            // from the first line of the new reply; the fourth shows an error dialog.
            if( line.startsWith("Another session ") )
            {
                if( errCnt >= 3 )
                {
                    PromptDialog.displayMessage(CliContext.getFrame(),
                        FirewallUtils.getProductName() +
                        " is temporarily unable to contact the firewall.",
                        3);
                    return;
                }
                Thread.sleep(3000);
                errCnt++;
                response = fc.executeCommand(OSPF_COMMAND);
                st = new StringTokenizer(response, "\n");
                continue;
            }

            line = line.trim();

            // Lines starting with PDM are skipped before parsing.
            if (line.startsWith("PDM"))
            {
                continue;
            }

            OspfLsaEntry lsa = parseLine(line);
            if (lsa != null)
            {
                lsas.addElement(lsa);
            }


        }
    }

    public Object buildRequest() { return OSPF_COMMAND; }


    class OspfLsaEntry
    {
        public String processId = "";
        public String areaId = "";
        public String linkId = "";
        public String advertisingRouter = "";
        public String age = "";
        public String sequence = "";
        public String checksum = "";
        public String tag = "";

        /**
         * Gives a one-line, labelled form of all eight fields.
         */
        public String toString()
        {
            return processId + " " + areaId + " link id " + linkId +
                " advertising router " + advertisingRouter + " age " +
                age + " sequence " + sequence + " check sum " + checksum +
                " tag " + tag;
        }
    }
}
