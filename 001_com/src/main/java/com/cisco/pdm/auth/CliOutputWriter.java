package com.cisco.pdm.auth;

import com.cisco.pdm.pdmdata.CliError;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.xml.ConfigXmlBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Batch sender for a FileDispatch. Commands are printed to standard output, and their CLI text is
 * written to output/cli_output.xml under the dispatcher's folder. No response is read.
 */
class CliOutputWriter extends BatchMessenger {
    private Vector commands;
    private String basePath;
    private String cliXml;
    private FileDispatch dispatch;

    CliOutputWriter(FileDispatch dispatch, Vector commands, ProgressListener reporter) {
        super();
        this.commands = commands;
        this.dispatch = dispatch;

        this.cliXml = ConfigXmlBuilder.build(commands).trim();

        // The listener is optional, as in the device's own batch (HttpPostMessenger): the pages'
        // one-off commands pass none.
        if (reporter != null)
            reporter.onProgress(0, 0, "Writing CLI");

        dispatch.setStatusCode(1);
        Enumeration en = commands.elements();
        while (en.hasMoreElements()) {
            ConfigSetting setting = (ConfigSetting) en.nextElement();
            String value = setting.getPlainValue();

            System.out.println(value);
        }
        dispatch.setStatusCode(2);
        // getPromptText returns the dispatcher's folder path.
        this.basePath = dispatch.getPromptText();
        if (reporter != null)
            reporter.onProgress(commands.size(), 0, "Wrote CLI");
    }

    public CliError[] buildResults() throws IOException {
        FileOutputStream outputStream = null;
        OutputStreamWriter eout = null;

        String outputDirectory = this.basePath + "/output/";
        File outputDirectoryFile = new File(outputDirectory);

        // mkdir creates only the last level and its result is ignored; a missing parent makes
        // opening the file fail below.
        if (!outputDirectoryFile.exists())
            outputDirectoryFile.mkdir();

        // Truncate an existing output file before writing.
        File outputFile = new File(outputDirectory + "cli_output.xml");
        if (!outputFile.exists())
            outputFile.createNewFile();
        else {
            outputStream = new FileOutputStream(outputFile.toString());
            try {
                eout = new OutputStreamWriter(outputStream);
                eout.write("");
                eout.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The stream opened to truncate the file is reused, so the file is opened once either way.
        if(outputStream == null)
            outputStream = new FileOutputStream(outputFile.toString());
        try {
            if(eout == null)
                eout = new OutputStreamWriter(outputStream);
            eout.write(this.extractCliText());
            eout.flush();
        } finally {
            if (eout != null)
                eout.close();
        }
        // A command the folder holds an output file for is answered with it, as the device answers
        // a posted show line (its output, type 2); with none answered there is no reply: null, as
        // the device's batch answers a reply without error-info (BatchMessenger.parseErrors).
        CliError[] results = null;
        for (int i = 0; i < commands.size(); i++) {
            String cli = ((ConfigSetting) commands.elementAt(i)).getPlainValue().trim();
            File answer = dispatch.findExecFile(cli);
            if (answer != null) {
                if (results == null)
                    results = new CliError[commands.size()];
                results[i] = new CliError(cli, 2, new String(java.nio.file.Files.readAllBytes(answer.toPath())));
            }
        }
        return results;
    }

    /**
     * Take the text between the first '>' and the last '<' of each line containing "<cli id=",
     * e.g. <cli id="0">show ver</cli> gives "show ver". Each such line must hold the whole element
     * or substring throws. XML escapes are left as they are.
     */
    private String extractCliText() {
        String text = "";
        BufferedReader bufferedReader = new BufferedReader(new StringReader(cliXml));
        String line = null;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains("<cli id=")) {
                    String k = line.substring(line.indexOf(">") + 1, line.lastIndexOf("<"));
                    text += k;
                    text += "\n";
                }
            }

        } catch (IOException e) {
        }
        return text;
    }

    public void close() throws IOException {
        // There is no pending response to flush.
    }

    public void pause() throws IOException {
        // There is no pending response to wait for.
    }

    public void restart() throws IOException {
        // There is no pending response to wait for.
    }

}
