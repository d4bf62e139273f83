/*
 * Restores the backed-up running-config by posting it to the device's config URL as an XML
 * config-data document, merging or replacing according to the constructor flag. execute passes
 * running-config.cfg through uploadConfigFile and sendConfigFile to runConnectionTask, which
 * submits a ConfigUploader to run in the background. The uploader wraps each config line as a
 * numbered cli element through encodeCommand, which records each id and its line in commandsById.
 * Error entries in the device's reply are then mapped back to their CLI through that map and shown
 * on the progress panel. onComplete reports to the base class's finish counters.
 */
package com.cisco.pdm.restore;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.pdmdata.AsdmUrlBuilder;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.Component;
import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

// Referenced classes of package com.cisco.pdm.ui.restore:
//            ConfigRestorer, RestoreManager, RestoreProgressPanel

public class RunningConfigTask extends ConfigRestorer
{
    /**
     * Worker callback that posts the config and reads the device's reply; its fields hold the
     * state of one run.
     */
    class ConfigUploader
        implements WorkerCallback
    {

        HttpURLConnection connection;
        byte buffer[];
        FileInputStream fos;
        BufferedReader responseReader;
        URL url;
        String unusedText;
        RestoreProgressPanel progress;
        String responseText;

        /**
         * Cuts the line after the first "password " and appends the saved credential at index 1;
         * e.g. "key password abc x" with {"u","xyz"} becomes "key password xyz". No match, or a
         * match at position 0, leaves the line unchanged.
         */
        String maskPassword(String line, String credentials[])
        {
            String result = line;
            int index = line.indexOf("password ");
            if(index > 0)
                result = line.substring(0, index + 9) + credentials[1];
            return result;
        }

        @Override
        public void doWork(Object arg)
        {
            // Only the first item is sent; status starts at -1 and becomes 0 only when the reply
            // has no error entries.
            UploadItem uploaditem = ((UploadItem[])arg)[0];
            uploaditem.status = -1;
            try
            {
                String baseUrl = "";
                baseUrl = MainFrameController.currentDevice().getDatabase().getBaseUrl();
                String configSuffix = getConfigUrlSuffix();
                // The exception is caught below, leaving status -1 and its message in
                // responseText.
                if(configSuffix == null)
                    throw new IOException("Not authorized to change the running-config");
                url = new URL(baseUrl + configSuffix);
                connection = (HttpURLConnection)url.openConnection();
                if(connection != null)
                {
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setAllowUserInteraction(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    if(DeviceContext.getBasicAuthHeader() != null)
                        connection.setRequestProperty("Authorization", DeviceContext.getBasicAuthHeader());
                    connection.setRequestProperty("Content-Length", String.valueOf(buffer.length));
                    connection.setRequestProperty("Content-Type", "text/xml");
                    progress.appendMessage(replace ? "Replacing running-config...\n" : "Merging running-config...\n");
                    // Maps a uc-ime name to its saved credentials, used below for "ticket epoch"
                    // lines.
                    HashMap savedConfig = ConfigRestorer.monitor.getSavedConfig();
                    // Type 1 items are streamed line by line from localPath; other items send
                    // their bytes array as is.
                    if(uploaditem.type == 1)
                    {
                        BufferedReader reader = null;
                        try
                        {
                            reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(uploaditem.localPath))));
                            String line = null;
                            byte data[] = null;
                            int id = 1;
                            // The header sets merge or replace and errors="continue", so the
                            // device goes on past failing lines.
                            connection.getOutputStream().write(configDataHeader.getBytes(), 0, configDataHeader.getBytes().length);
                            String imeName = null;
                            while((line = reader.readLine()) != null) 
                            {
                                if(line.startsWith("Cryptochecksum:"))
                                    continue;
                                // The last uc-ime line seen names the section whose credentials
                                // apply to later "ticket epoch" lines; substring(7) skips "uc-ime"
                                // and the following character.
                                if(line.startsWith("uc-ime"))
                                    imeName = line.substring(7).trim();
                                else
                                if(line.indexOf("ticket epoch") > -1)
                                {
                                    String credentials[] = (String[])savedConfig.get(imeName);
                                    if(credentials != null && credentials.length >= 2)
                                    {
                                        line = maskPassword(line, credentials);
                                    }
                                }
                                // id rises once per line sent, so each cli id matches a
                                // commandsById key; the panel advances 3 on every even id.
                                data = encodeCommand(id, line);
                                if(data != null)
                                    connection.getOutputStream().write(data, 0, data.length);
                                if(id % 2 == 0)
                                    progress.advanceProgress(3);
                                id++;
                            }
                            connection.getOutputStream().write("</config-data>\n".getBytes(), 0, "</config-data>\n".getBytes().length);
                            reader.close();
                            connection.getOutputStream().flush();
                            connection.getOutputStream().close();
                        }
                        finally
                        {
                            try
                            {
                                if(reader != null)
                                    reader.close();
                                if(connection != null && connection.getOutputStream() != null)
                                    connection.getOutputStream().close();
                            }
                            catch(Exception closeException) { }
                        }
                    } else
                    {
                        connection.getOutputStream().write(uploaditem.bytes);
                        connection.getOutputStream().flush();
                        connection.getOutputStream().close();
                    }
                    // In replace mode the panel is completed and made closable after a 4 second
                    // pause, before the reply is read.
                    if(replace)
                    {
                        progress.appendMessage("\n***Note:\nSome ASDM functionality will be lost. Close this session and relaunch ASDM.");
                        try
                        {
                            Thread.sleep(4000L);
                        }
                        catch(Exception sleepException) { }
                        progress.setProgress(1000);
                        progress.closeButton.setEnabled(true);
                    }
                    progress.appendMessage("\n");
                    responseReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    responseText = "";
                    boolean inError = false;
                    String lastLine = null;
                    boolean hasErrors = false;
                    if(responseReader != null)
                    {
                        String responseLine;
                        while((responseLine = responseReader.readLine()) != null) 
                        {
                            progress.advanceProgress(2);
                            try
                            {
                                // For a line such as <error-info id="12" type="error">Bad CLI,
                                // idIndex+4 skips id=" and the space search ends just past "12",
                                // so minus 1 drops the closing quote, giving "12". The message
                                // starts 13 characters past typeIndex, the marker's length.
                                if(responseLine.startsWith("<error-info"))
                                {
                                    int typeIndex = responseLine.indexOf("type=\"error\">");
                                    // error-info lines without the error marker are skipped and do
                                    // not start a block.
                                    if(typeIndex == -1)
                                        continue;
                                    int idIndex = responseLine.indexOf("id=");
                                    String commandId = responseLine.substring(idIndex + 4, responseLine.indexOf(' ', idIndex + 1) - 1);
                                    String cli = (String)commandsById.get(commandId);
                                    progress.appendMessage("CLI: " + cli + "\n");
                                    progress.appendMessage(responseLine.substring(typeIndex + 13) + "\n");
                                    hasErrors = true;
                                    inError = true;
                                } else
                                if(responseLine.startsWith("</error-info>"))
                                    inError = false;
                                else
                                if(inError)
                                    progress.appendMessage(responseLine + "\n");
                            }
                            catch(Exception parseException)
                            {
                                parseException.printStackTrace();
                            }
                            // Lines are prepended, so responseText holds the reply in reverse line
                            // order.
                            responseText = responseLine + responseText;
                        }
                    }
                    if(!hasErrors)
                        uploaditem.status = 0;
                    else
                        uploaditem.status = -1;
                } else
                {
                    System.out.println("Failed to connect to device");
                }
            }
            catch(Exception exception)
            {
                uploaditem.status = -1;
                responseText = exception.getMessage();
                exception.printStackTrace();
            }
            finally
            {
                try
                {
                    if(responseReader != null)
                        responseReader.close();
                }
                catch(IOException ioexception)
                {
                    ioexception.printStackTrace();
                }
            }
        }

        @Override
        public void onComplete(boolean success, boolean stopped)
        {
            // In replace mode the panel is completed here too, covering runs where doWork stopped
            // before doing so.
            if(replace)
            {
                progress.closeButton.setEnabled(true);
                progress.setProgress(1000);
            }
            incrementFinished();
            notifyFinished();
        }

        public ConfigUploader(RestoreProgressPanel restoreprogresspanel)
        {
            // buffer is not filled anywhere in the shown code; only its length is read, for
            // Content-Length.
            buffer = new byte[102400];
            progress = restoreprogresspanel;
        }
    }


    /**
     * Progress panel taken from the monitor at construction; ConfigUploader writes to it and
     * runConnectionTask shows it.
     */
    RestoreProgressPanel progressMonitor;
    String suffix;
    /**
     * Set from the constructor flag; it chooses configDataHeader and the early panel completion in
     * doWork.
     */
    boolean replace;
    AsdmUrlBuilder configQuery;
    String configDataHeader;
    static final String CONFIG_DATA_END = "</config-data>\n";
    static final String ERROR_INFO_START = "<error-info";
    static final String ERROR_INFO_END = "</error-info>";
    static final String ERROR_TYPE_MARKER = "type=\"error\">";
    static final String ID_ATTRIBUTE = "id=";
    /**
     * Keys are decimal id strings written by encodeCommand, values the unescaped CLI lines; used
     * to name the CLI behind each error.
     */
    HashMap commandsById;

    public RunningConfigTask(ManagerApplet managerapplet, boolean flag)
    {
        super("running-config", RestoreManager.localize("running-config"), managerapplet);
        progressMonitor = RunningConfigTask.monitor.progress;
        suffix = "";
        replace = false;
        commandsById = new HashMap();
        // The flag overrides the false set just above.
        replace = flag;
        if(replace)
            configDataHeader = "<config-data config-action=\"replace\" errors=\"continue\">\n";
        else
            configDataHeader = "<config-data config-action=\"merge\" errors=\"continue\">\n";
        configQuery = new AsdmUrlBuilder();
    }

    @Override
    public void execute(String backupDir)
    {
        File file = new File(backupDir + File.separator + "running-config.cfg");
        // The single config upload is the only thread counted.
        threadCount = 1;
        uploadConfigFile(file.getAbsolutePath());
        monitor.onHandlerDone(this);
    }

    /**
     * Returns the config path when command authorization is off, or when it is on and the user has
     * privilege 15 and the config model is editable; otherwise null, which makes doWork fail.
     */
    public String getConfigUrlSuffix()
    {
        if(!DeviceContext.isCommandAuthorizationEnabled())
            return configQuery.getConfigPath();
        if(DeviceContext.getPrivilegeLevel() == 15 && MainFrameController.getInstance2().getConfigModel().isEditable())
            return configQuery.getConfigPath();
        else
            return null;
    }

    void uploadConfigFile(String path)
    {
        sendConfigFile(monitor.progress, path);
    }

    String getSuffix()
    {
        return suffix;
    }

    /**
     * Wraps one CLI line as <cli id="n">...</cli> followed by a newline, and records the unescaped
     * line under "n"; e.g. id 3 and "a<b" give <cli id="3">a&lt;b</cli>. The result is never null.
     */
    byte[] encodeCommand(int id, String cli)
    {
        StringBuffer stringbuffer = new StringBuffer();
        // "&" is escaped first so the entities added next are not escaped again. For example,
        // "a<b&c" becomes "a&lt;b&amp;c".
        String escaped = cli.replaceAll("&", "&amp;");
        escaped = escaped.replaceAll(">", "&gt;");
        escaped = escaped.replaceAll("<", "&lt;");
        stringbuffer.append("<cli id=\"" + id + "\">");
        stringbuffer.append(escaped);
        stringbuffer.append("</cli>\n");
        commandsById.put("" + id, cli);
        return stringbuffer.toString().getBytes();
    }

    public WorkerTask sendConfigFile(Component component, String path)
    {
        UploadItem items[] = new UploadItem[1];
        items[0] = new UploadItem(null, path);
        return runConnectionTask(component, items);
    }

    /**
     * Shows the wait cursor (AWT cursor 3) on the component and the main frame while the uploader
     * is submitted, then shows the progress panel and restores the default cursor (0). The upload
     * runs in the background, so the wait cursor covers only the submit step.
     */
    private WorkerTask runConnectionTask(Component component, UploadItem items[])
    {
        if(component != null)
            component.setCursor(Cursor.getPredefinedCursor(3));
        DeviceContext.getMainFrame().setCursor(Cursor.getPredefinedCursor(3));
        WorkerTask workertask = WorkerTask.submitWithData(new ConfigUploader(progressMonitor), items);
        if(progressMonitor != null)
            progressMonitor.setVisible(true);
        if(component != null)
            component.setCursor(Cursor.getPredefinedCursor(0));
        DeviceContext.getMainFrame().setCursor(Cursor.getPredefinedCursor(0));
        return workertask;
    }

}
