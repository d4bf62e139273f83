package com.cisco.pdm.webvpn.bookmark;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.pdm.auth.UploadStream;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.widgets.StatusDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * Worker of UrlListManager's uploads: writes each LanguageResource (its bytes, or the local file
 * its text names) to the device file named by the resource, "domain:path" (for example
 * "disk0:/a.xml"). A resource's index is set to 0 when the device reports the full byte count
 * stored, else 1. The status dialog, if any, is hidden when the work ends.
 */
class FileUploader implements WorkerCallback {

    private StatusDialog dialog;

    FileUploader(StatusDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void doWork(Object data) throws Exception {
        LanguageResource[] resources = (LanguageResource[]) data;
        for (int i = 0; i < resources.length; i++) {
            LanguageResource lr = resources[i];
            if (lr == null)
                continue;
            lr.index = 1;
            try {
                byte[] bytes = lr.kind == LanguageResource.KIND_BYTES
                        ? lr.data : Files.readAllBytes(new File(lr.value).toPath());
                int colon = lr.name.indexOf(':');
                String domain = lr.name.substring(0, colon);
                String path = lr.name.charAt(colon + 1) == '/'
                        ? lr.name.substring(colon + 2) : lr.name.substring(colon + 1);

                UploadStream out = MainFrameController.getInstance2().getCurrentDevice().getDatabase()
                        .uploadSimulated(bytes.length, domain, path, null);
                try {
                    out.writeBytes(bytes, 0, bytes.length);

                    // The device answers with the number of bytes it stored.
                    char[] buf = new char[1000];
                    int pos = 0;
                    int read;
                    while (pos < buf.length && (read = out.readChars(buf, pos, buf.length - pos)) >= 0)
                        pos += read;
                    long stored = 0;
                    for (int j = 0; j < pos && Character.isDigit(buf[j]); j++)
                        stored = stored * 10 + Character.getNumericValue(buf[j]);
                    if (stored == bytes.length)
                        lr.index = 0;
                } finally {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onComplete(boolean cancelled, boolean more) {
        if (dialog != null)
            dialog.setVisible(false);
    }
}
