package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A multipart/form-data body read for CompanyServer: parts without a filename are text fields,
 * parts with one are files, kept as their name and size. NanoHTTPD 2.3.1 tells the two apart by
 * whether a part has a Content-Type instead, and the app's text fields carry one (text/plain).
 */
class MultipartForm {
    final Map<String, String> fields = new HashMap<>();
    final Map<String, JsonArray> files = new HashMap<>();

    MultipartForm(InputStream in, int length, String contentType) throws IOException {
        byte[] body = new byte[length];
        new DataInputStream(in).readFully(body);
        // ISO-8859-1 maps each byte to one char, so indexes in raw are byte offsets.
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + attribute(contentType, "boundary");
        int pos = raw.indexOf(delimiter);
        while (pos >= 0 && !raw.startsWith("--", pos + delimiter.length())) {
            int partStart = pos + delimiter.length() + 2;
            int next = raw.indexOf("\r\n" + delimiter, partStart);
            int headersEnd = raw.indexOf("\r\n\r\n", partStart);
            if (next < 0 || headersEnd < 0) {
                break;
            }
            String headers = raw.substring(partStart, headersEnd);
            String name = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            int dataStart = headersEnd + 4;
            if (filename == null) {
                fields.put(name, new String(body, dataStart, next - dataStart, StandardCharsets.UTF_8));
            } else {
                JsonObject file = new JsonObject();
                file.addProperty("name", filename);
                file.addProperty("size", next - dataStart);
                files.computeIfAbsent(name, key -> new JsonArray()).add(file);
            }
            pos = next + 2;
        }
    }

    private static String attribute(String header, String key) {
        Matcher matcher = Pattern.compile("[;\\s]" + key + "=\"?([^\";\\r\\n]*)\"?").matcher(header);
        return matcher.find() ? matcher.group(1) : null;
    }
}
