package app.core;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's own HTTP helpers. A non-empty postData is sent as a form-urlencoded POST body;
 * an empty one makes a plain GET.
 */
public class HttpUtils {

    private static HttpURLConnection open(String url, String postData) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        if (postData != null && postData.length() > 0) {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(postData.getBytes("UTF-8"));
            }
        }
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
        }
        return conn;
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static String requestString(String url, String postData) throws IOException {
        return readAll(open(url, postData).getInputStream());
    }

    /**
     * The sign-in requests: a POST whose reply is read as text.
     */
    public static String requestSecureString(String url, String postData) throws IOException {
        return readAll(open(url, postData).getInputStream());
    }

    /**
     * The sign-in requests whose reply is binary: the caller reads and closes the stream.
     */
    public static BufferedInputStream openHttpsStream(String url, String postData) throws IOException {
        return new BufferedInputStream(open(url, postData).getInputStream());
    }

    /**
     * Saves what url answers to localPath. With overwrite false an existing file is kept; with mkdirs the
     * missing folders are made. Returns false when the download fails.
     */
    public static boolean downloadFile(String url, String localPath, boolean overwrite, boolean mkdirs) {
        File file = new File(localPath);
        if (file.exists() && !overwrite) {
            return true;
        }
        if (mkdirs && file.getAbsoluteFile().getParentFile() != null) {
            file.getAbsoluteFile().getParentFile().mkdirs();
        }
        try (InputStream in = open(url, "").getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * POSTs the file's bytes as the request body and returns the reply. With checkReply, a reply other
     * than "0" or "1" counts as a failure.
     */
    public static String uploadFile(String url, String localFile, boolean checkReply) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/octet-stream");
        try (InputStream in = new FileInputStream(localFile); OutputStream out = conn.getOutputStream()) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
        }
        String reply = readAll(conn.getInputStream()).trim();
        if (checkReply && !"0".equals(reply) && !"1".equals(reply)) {
            throw new IOException("upload refused: " + reply);
        }
        return reply;
    }
}
