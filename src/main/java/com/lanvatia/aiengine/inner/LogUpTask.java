/*
 * Joins a batch of log lines with CRLF and sends it in one HTTP POST as UTF-8 text/csv. upload
 * reports success only for a 200 response.
 */
package com.lanvatia.aiengine.inner;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

class LogUpTask {
    private String logs = null;

    public LogUpTask(ArrayList<String> data) {
        // A null or empty list leaves logs null, so upload returns true without any network use.
        if(data != null && !data.isEmpty()) {// 仅只有日志非空，才进行上报
            StringBuilder sb = new StringBuilder(4096);
            Iterator<String> it = data.iterator();
            if(it.hasNext())
                sb.append(it.next());
            while(it.hasNext()) {
                sb.append("\r\n");
                sb.append(it.next());
            }

            this.logs = sb.toString();
        }
    }

    public boolean upload() {
        // A task with nothing to send counts as successful, which keeps callers from retrying it.
        if(this.logs == null || this.logs.isEmpty()) {// 任务为空，就是绿色通道
            return true;
        }

        URL url = null;
        try {
            url = new URL("https://trace.logs.example:444/upload");
        } catch (MalformedURLException e) {
            AILog.e("evalsdk", e.getMessage());
            return false;
        }

        boolean ret = false;
        HttpURLConnection urlConnection = null;
        OutputStreamWriter wr = null;
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-type", "text/csv");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);

            // Both connecting and reading the response use the same timeout.
            urlConnection.setConnectTimeout(20 * 1000);
            urlConnection.setReadTimeout(20 * 1000);
            // The body is written only after connect succeeds. A connect timeout or refusal goes
            // to the IOException branch and gives false.
            urlConnection.connect();

            wr = new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8");
            wr.write(this.logs);
            wr.flush();

            int rsp_code = urlConnection.getResponseCode();
            // Only 200 counts as delivered. Any other status, including other 2xx codes, makes the
            // caller treat the batch as failed.
            ret = rsp_code == 200;
        } catch (IOException e) {
            // Network errors are logged, not thrown, so a failed upload always gives false.
            AILog.e("evalsdk", e.getMessage());
        } finally {
            // The writer is closed before the connection is released, and both steps run on every
            // path.
            if(wr != null)
                try {
                    wr.close();
                } catch (IOException e) {
                }
            if(urlConnection != null)
                urlConnection.disconnect();
        }

        return ret;
    }
}
