/*
 * Builds a multipart/form-data POST body in memory from the form fields followed by one file,
 * using a fixed boundary. The reply bytes are decoded into text with the charset from the response
 * headers and passed to the listener.
 */
package com.qualerix.ecbao.core.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Volley POST of one file and form fields as multipart/form-data; the answer is delivered as text.
 */
public class MultipartRequest extends Request<String> {

    /**
     * Fixed; the body is only parsed correctly if this text never appears inside a field value or
     * the file content.
     */
    private static final String BOUNDARY = "----MultipartRequestBoundary7MA4YWxk";

    private final String fileField;
    private final File file;
    private final Map<String, String> params;
    private final Response.Listener<String> listener;

    public MultipartRequest(String url, String fileField, File file, Response.Listener<String> listener,
                            Response.ErrorListener errorListener, Map<String, String> params) {
        // Errors go to errorListener through the base Request.
        super(Method.POST, url, errorListener);
        this.fileField = fileField;
        this.file = file;
        this.listener = listener;
        this.params = params;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        // Builds the entire body in memory, so the whole file is held in RAM.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // With null params only the file part is written.
            if (params != null) {
                for (Map.Entry<String, String> p : params.entrySet()) {
                    // Each field is written as boundary line, header, blank line, value, with
                    // nothing escaped; for key "uid" and value "7" that is --BOUNDARY,
                    // Content-Disposition: form-data; name="uid", a blank line, 7.
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + p.getKey() + "\"\r\n\r\n"
                            + p.getValue() + "\r\n").getBytes("UTF-8"));
                }
            }
            // The file part comes after every field and is always labelled
            // application/octet-stream; file must be non-null because its name is read here.
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            // Closed in finally, so a read error does not leave the stream open.
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            // The leading CRLF ends the file content, and a boundary ending in -- closes the body.
            out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure becomes an unchecked exception, so no partial body is sent.
            throw new IllegalStateException("Could not read upload file", e);
        }
        return out.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String text;
        try {
            // Uses the charset named in Content-Type, or UTF-8 when none is given.
            text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (IOException e) {
            // An unknown charset name falls back to the platform default.
            text = new String(response.data);
        }
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // Volley calls this on the main thread by default, so the listener may update views.
        listener.onResponse(response);
    }
}
