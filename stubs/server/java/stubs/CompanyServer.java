/*
 * Serves the app's HTTP calls from one in-memory JsonObject. NanoHTTPD hands each request to
 * handle(), which is synchronized; it counts the URI for hits() and then either serves a GET under
 * /uploads/ through upload() or sends a POST under the API path, with its form or multipart fields
 * and any "pictures[]" files, to call(). call() picks the endpoint method by the last path
 * segment, and that method reads or appends to the shared data and builds its answer with ok() or
 * fail(), the {status, message, result} shape that BaseRetroResponse reads. An unknown endpoint
 * gives 404, and an exception thrown while handling gives 500 with the exception's text. Callers
 * run start() and then pointAppAtMe() before the app builds its Retrofit client, since MyRetrofit
 * reads ClassGlobal.Base_Url when it builds one, and they call stop() when done.
 */
package stubs;

import com.TordaRia.ClassGlobal;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

/**
 * Stand-in for the company's server, for the tests and the start command. It answers the app's
 * calls under /mobileapi/Mobile_app/ on 127.0.0.1 and serves /uploads/ (placeholder images and
 * the order PDFs it writes). All state is one JsonObject seeded from company-data.json (seeded
 * collections without a date are dated the day the server starts) and it keeps what the app sends
 * for the rest of the run. Requests are handled one at a time.
 */
public class CompanyServer {
    private static final String API = "/mobileapi/Mobile_app/";
    private static final String UPLOADS = "/uploads/";

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final byte[] placeholder;
    private final File pdfDir;
    private final Map<String, Integer> hits = new HashMap<>();
    private final NanoHTTPD http;

    private CompanyServer() throws IOException {
        try (InputStreamReader reader = new InputStreamReader(resource("/company-data.json"), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, JsonObject.class);
        }
        for (JsonElement collection : data.getAsJsonArray("collections")) {
            if (!collection.getAsJsonObject().has("fld_pc_payment_date")) {
                collection.getAsJsonObject().addProperty("fld_pc_payment_date", today());
            }
        }
        try (InputStream in = resource("/placeholder.png")) {
            placeholder = in.readAllBytes();
        }
        pdfDir = Files.createTempDirectory("company-server-pdf").toFile();
        http = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                return handle(session);
            }
        };
    }

    /**
     * Starts a server seeded from the data file on a free port of 127.0.0.1.
     */
    public static CompanyServer start() {
        try {
            CompanyServer server = new CompanyServer();
            server.http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getListeningPort();
    }

    /**
     * Points ClassGlobal's Base_Url, IMAGE_URL and PDF_URL at this server.
     */
    public void pointAppAtMe() {
        String root = "http://127.0.0.1:" + port();
        ClassGlobal.Base_Url = root + API;
        ClassGlobal.IMAGE_URL = root + UPLOADS;
        ClassGlobal.PDF_URL = root + UPLOADS + "pdf/";
    }

    public void stop() {
        http.stop();
    }

    /**
     * The live state: dealers, categories, products, cropSchedules, orders, collections, stock.
     */
    public JsonObject data() {
        return data;
    }

    /**
     * How many requests were made to paths ending with pathSuffix.
     */
    public synchronized int hits(String pathSuffix) {
        int count = 0;
        for (Map.Entry<String, Integer> entry : hits.entrySet()) {
            if (entry.getKey().endsWith(pathSuffix)) {
                count += entry.getValue();
            }
        }
        return count;
    }

    private synchronized Response handle(IHTTPSession session) {
        String uri = session.getUri();
        hits.merge(uri, 1, Integer::sum);
        try {
            if (session.getMethod() == NanoHTTPD.Method.GET && uri.startsWith(UPLOADS)) {
                return upload(uri.substring(UPLOADS.length()));
            }
            if (session.getMethod() == NanoHTTPD.Method.POST && uri.startsWith(API)) {
                String contentType = session.getHeaders().get("content-type");
                Map<String, String> params;
                JsonArray pictures = new JsonArray();
                if (contentType != null && contentType.startsWith("multipart/form-data")) {
                    MultipartForm form = new MultipartForm(session.getInputStream(), Integer.parseInt(session.getHeaders().get("content-length")), contentType);
                    params = form.fields;
                    pictures = form.files.getOrDefault("pictures[]", pictures);
                } else {
                    session.parseBody(new HashMap<>());
                    params = session.getParms();
                }
                JsonObject answer = call(uri.substring(API.length()), params, pictures);
                if (answer != null) {
                    return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, "application/json", gson.toJson(answer));
                }
            }
            return NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "Not found");
        } catch (Exception e) {
            return NanoHTTPD.newFixedLengthResponse(Response.Status.INTERNAL_ERROR, NanoHTTPD.MIME_PLAINTEXT, e.toString());
        }
    }

    private JsonObject call(String name, Map<String, String> p, JsonArray pictures) throws IOException {
        switch (name) {
            case "getCropsSchedule":
                return getCropsSchedule();
            case "getTalukaWiseOutletForOrder":
                return getTalukaWiseOutletForOrder(p);
            case "submitPaymentDetails":
                return submitPaymentDetails(p, pictures);
            case "getCollectionList":
                return getCollectionList(p);
            case "getDealerwiseOutstanding":
                return getDealerwiseOutstanding(p);
            case "getDispatchDetails":
                return getDispatchDetails(p);
            case "placeOrder":
                return placeOrder(p, pictures);
            case "getOrderList":
                return getOrderList(p);
            case "getOrderListPdf":
                return getOrderListPdf(p);
            case "getProductsForStock":
                return getProductsForStock();
            case "getProductStock":
                return getProductStock(p);
            case "addStock":
                return addStock(p);
            default:
                return null;
        }
    }

    private JsonObject getCropsSchedule() {
        JsonArray crops = data.getAsJsonArray("cropSchedules");
        return crops.size() == 0 ? fail("No crop schedule found") : ok("Crop schedules found", crops);
    }

    private JsonObject getTalukaWiseOutletForOrder(Map<String, String> p) {
        String searchText = param(p, "searchText");
        JsonArray found = new JsonArray();
        for (JsonElement dealer : data.getAsJsonArray("dealers")) {
            if (str(dealer, "fld_outlet_name").toLowerCase(Locale.ROOT).contains(searchText.toLowerCase(Locale.ROOT))) {
                found.add(dealer);
            }
        }
        return found.size() == 0 ? fail("No dealer found for \"" + searchText + "\"") : ok(found.size() + " dealer(s) found", found);
    }

    private JsonObject submitPaymentDetails(Map<String, String> p, JsonArray pictures) {
        JsonObject dealer = dealer(param(p, "dealerId"));
        if (dealer == null) {
            return fail("Dealer not found");
        }
        JsonArray collections = data.getAsJsonArray("collections");
        JsonObject collection = new JsonObject();
        collection.addProperty("fld_pc_id", nextId(collections, "fld_pc_id"));
        collection.addProperty("fld_emp_id", param(p, "userId"));
        collection.addProperty("outlet_id", str(dealer, "outlet_id"));
        collection.addProperty("fld_outlet_name", str(dealer, "fld_outlet_name"));
        collection.addProperty("fld_pc_payment_mode", param(p, "strPaymentMode"));
        collection.addProperty("fld_pc_payment_amount", param(p, "strAmount"));
        collection.addProperty("fld_pc_payment_date", today());
        collection.addProperty("fld_pc_cheque_no", param(p, "strChequeNumber"));
        collection.addProperty("fld_pc_cheque_date", param(p, "strChequeDate"));
        collection.addProperty("fld_pc_bank_name", param(p, "strBankName"));
        collection.addProperty("fld_pc_deposit_bank_name", param(p, "strDepositBankName"));
        collection.addProperty("fld_pc_branch_name", param(p, "strDepositBrachName"));
        collection.addProperty("fld_pc_rtgs_no", param(p, "strRTGSNo"));
        collection.addProperty("fld_pc_neft_no", param(p, "strNEFTNo"));
        collection.addProperty("fld_status", "Pending");
        collection.add("pictures", pictures);
        collections.add(collection);
        return ok("Payment details submitted successfully", "success");
    }

    private JsonObject getCollectionList(Map<String, String> p) {
        String userId = param(p, "userId");
        String status = param(p, "strStatus");
        String month = param(p, "strMonth");
        int year = LocalDate.now().getYear();
        JsonArray rows = new JsonArray();
        double total = 0;
        for (JsonElement collection : data.getAsJsonArray("collections")) {
            LocalDate date = LocalDate.parse(str(collection, "fld_pc_payment_date"));
            if (str(collection, "fld_emp_id").equals(userId) && str(collection, "fld_status").equals(status)
                    && date.getYear() == year && String.valueOf(date.getMonthValue()).equals(month)) {
                rows.add(collection);
                total += num(str(collection, "fld_pc_payment_amount"));
            }
        }
        if (rows.size() == 0) {
            return fail("No collection found");
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("fld_pc_payment_amount", money(total));
        rows.add(summary);
        return ok("Collections found", rows);
    }

    private JsonObject getDealerwiseOutstanding(Map<String, String> p) {
        String empId = param(p, "empId");
        Map<String, Double> dispatched = new LinkedHashMap<>();
        for (JsonElement order : ordersOf(empId)) {
            Map<String, Double> rates = new HashMap<>();
            for (JsonElement line : order.getAsJsonObject().getAsJsonArray("orderDetails")) {
                rates.put(str(line, "fld_product_details_id"), num(str(line, "fld_rate")));
            }
            for (JsonElement dispatch : order.getAsJsonObject().getAsJsonArray("dispatch")) {
                for (JsonElement line : dispatch.getAsJsonObject().getAsJsonArray("dispatchDetails")) {
                    double value = num(str(line, "fld_actual_dispatch_qty")) * rates.getOrDefault(str(line, "fld_product_details_id"), 0.0);
                    dispatched.merge(str(order, "outlet_id"), value, Double::sum);
                }
            }
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, Double> entry : dispatched.entrySet()) {
            double paid = 0;
            for (JsonElement collection : data.getAsJsonArray("collections")) {
                if (str(collection, "fld_emp_id").equals(empId) && str(collection, "outlet_id").equals(entry.getKey())
                        && !str(collection, "fld_status").equals("Cancelled")) {
                    paid += num(str(collection, "fld_pc_payment_amount"));
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("outlet_id", entry.getKey());
            row.addProperty("fld_outlet_name", str(dealer(entry.getKey()), "fld_outlet_name"));
            row.addProperty("dispatchAmount", money(entry.getValue()));
            row.addProperty("totalPaid", money(paid));
            rows.add(row);
        }
        return rows.size() == 0 ? fail("No outstanding found") : ok("Outstanding found", rows);
    }

    private JsonObject getDispatchDetails(Map<String, String> p) {
        JsonArray orders = ordersOf(param(p, "userId"));
        return orders.size() == 0 ? fail("No orders found") : ok("Dispatch details found", orders);
    }

    private JsonObject placeOrder(Map<String, String> p, JsonArray pictures) {
        JsonObject dealer = dealer(param(p, "orderTypeId"));
        if (dealer == null) {
            return fail("Dealer not found");
        }
        JsonArray cart = gson.fromJson(param(p, "productJsonString"), JsonArray.class);
        if (cart == null || cart.size() == 0) {
            return fail("Order should contain at least one product");
        }
        JsonArray lines = new JsonArray();
        for (JsonElement row : cart) {
            JsonObject product = product(str(row, "productDetailsId"));
            if (product == null) {
                return fail("Product not found: " + str(row, "productDetailsId"));
            }
            JsonObject line = new JsonObject();
            line.add("fld_product_details_id", product.get("fld_product_details_id"));
            line.addProperty("fld_product_name", str(product, "fld_product_name"));
            line.addProperty("fld_packing", str(product, "fld_packing"));
            line.addProperty("fld_unit", str(product, "fld_unit"));
            line.addProperty("fld_rate", money(num(str(row, "mrp"))));
            line.addProperty("fld_qty", str(row, "quantity"));
            line.addProperty("fld_total_case_quantity", str(row, "caseQuantity"));
            line.addProperty("fld_product_amt", money(num(str(row, "totalAmount"))));
            line.addProperty("fld_product_path", str(product, "fld_product_path"));
            lines.add(line);
        }
        JsonArray orders = data.getAsJsonArray("orders");
        String id = nextId(orders, "fld_order_id");
        JsonObject order = new JsonObject();
        order.addProperty("fld_order_id", id);
        order.addProperty("fld_order_no", String.format(Locale.ROOT, "ORD-%04d", Integer.parseInt(id)));
        order.addProperty("fld_emp_id", param(p, "empId"));
        order.addProperty("outlet_id", str(dealer, "outlet_id"));
        order.addProperty("fld_outlet_name", str(dealer, "fld_outlet_name"));
        order.addProperty("fld_order_date", today());
        order.addProperty("fld_total_qty", (int) num(param(p, "totalQuantity")));
        order.addProperty("fld_grand_total", money(num(param(p, "grandTotal"))));
        order.addProperty("fld_status", "0");
        order.addProperty("orderType", param(p, "orderType"));
        order.addProperty("digitalSignature", param(p, "digitalSignature"));
        order.add("pictures", pictures);
        order.add("orderDetails", lines);
        order.add("dispatch", new JsonArray());
        orders.add(order);
        return ok("Order placed successfully", "success");
    }

    private JsonObject getOrderList(Map<String, String> p) {
        JsonArray orders = ordersOf(param(p, "empId"));
        return orders.size() == 0 ? fail("No orders found") : ok("Orders found", orders);
    }

    private JsonObject getOrderListPdf(Map<String, String> p) throws IOException {
        for (JsonElement order : ordersOf(param(p, "empId"))) {
            if (str(order, "fld_order_id").equals(param(p, "orderId"))) {
                List<String> text = new ArrayList<>();
                text.add("Order " + str(order, "fld_order_no"));
                text.add("Date: " + str(order, "fld_order_date"));
                text.add("Dealer: " + str(order, "fld_outlet_name"));
                text.add("");
                for (JsonElement line : order.getAsJsonObject().getAsJsonArray("orderDetails")) {
                    text.add(str(line, "fld_product_name") + " " + str(line, "fld_packing") + " " + str(line, "fld_unit")
                            + "   qty " + str(line, "fld_qty") + "   Rs. " + str(line, "fld_product_amt"));
                }
                text.add("");
                text.add("Total: Rs. " + str(order, "fld_grand_total"));
                String pdfName = "order_" + str(order, "fld_order_no") + ".pdf";
                Files.write(new File(pdfDir, pdfName).toPath(), pdf(text));
                JsonObject link = new JsonObject();
                link.addProperty("pdfName", pdfName);
                return ok("PDF generated", link);
            }
        }
        return fail("Order not found");
    }

    private JsonObject getProductsForStock() {
        JsonArray categories = data.getAsJsonArray("categories");
        return categories.size() == 0 ? fail("No categories found") : ok("Categories found", categories);
    }

    private JsonObject getProductStock(Map<String, String> p) {
        String dealerId = param(p, "dealerId");
        if (dealer(dealerId) == null) {
            return fail("Dealer not found");
        }
        JsonArray products = new JsonArray();
        for (JsonElement product : data.getAsJsonArray("products")) {
            if (str(product, "fld_category_id").equals(param(p, "categoryId"))) {
                JsonObject row = product.getAsJsonObject().deepCopy();
                double units = lastClosingUnits(dealerId, str(product, "fld_product_details_id"));
                row.addProperty("fld_closing_stock", units);
                row.addProperty("fld_closing_stock_units", units);
                row.addProperty("fld_closing_stock_cases", Math.floor(units / num(str(product, "fld_units_per_case"))));
                products.add(row);
            }
        }
        return products.size() == 0 ? fail("No products found for this category") : ok("Products found", products);
    }

    private JsonObject addStock(Map<String, String> p) {
        if (dealer(param(p, "dealerId")) == null) {
            return fail("Dealer not found");
        }
        JsonArray rows = gson.fromJson(param(p, "productsJson"), JsonArray.class);
        if (rows == null || rows.size() == 0) {
            return fail("Please add stock for at least one item");
        }
        JsonArray stock = data.getAsJsonArray("stock");
        JsonObject entry = new JsonObject();
        entry.addProperty("fld_stock_id", nextId(stock, "fld_stock_id"));
        for (String name : new String[]{"empId", "dealerId", "categoryId", "stockDate", "latitude", "longitude", "geoAddress", "digitalSignature"}) {
            entry.addProperty(name, param(p, name));
        }
        entry.add("products", rows);
        stock.add(entry);
        return ok("Stock submitted successfully", "success");
    }

    /**
     * The closingStockUnits of the dealer's last submission that holds the product, 0 if none.
     */
    private double lastClosingUnits(String dealerId, String productDetailsId) {
        double units = 0;
        for (JsonElement entry : data.getAsJsonArray("stock")) {
            if (str(entry, "dealerId").equals(dealerId)) {
                for (JsonElement row : entry.getAsJsonObject().getAsJsonArray("products")) {
                    if (str(row, "productDetailsId").equals(productDetailsId)) {
                        units = num(str(row, "closingStockUnits"));
                    }
                }
            }
        }
        return units;
    }

    /**
     * The employee's orders, newest first.
     */
    private JsonArray ordersOf(String empId) {
        JsonArray orders = new JsonArray();
        JsonArray all = data.getAsJsonArray("orders");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (str(all.get(i), "fld_emp_id").equals(empId)) {
                orders.add(all.get(i));
            }
        }
        return orders;
    }

    private JsonObject dealer(String outletId) {
        return find("dealers", "outlet_id", outletId);
    }

    private JsonObject product(String productDetailsId) {
        return find("products", "fld_product_details_id", productDetailsId);
    }

    private JsonObject find(String list, String field, String value) {
        for (JsonElement item : data.getAsJsonArray(list)) {
            if (str(item, field).equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private Response upload(String path) throws IOException {
        int slash = path.indexOf('/');
        String folder = slash < 0 ? "" : path.substring(0, slash);
        String name = path.substring(slash + 1);
        boolean known = false;
        if (folder.equals("crop_schedule")) {
            for (JsonElement crop : data.getAsJsonArray("cropSchedules")) {
                known |= str(crop, "fldAttachment").equals(name);
                for (JsonElement detail : crop.getAsJsonObject().getAsJsonArray("details")) {
                    known |= str(detail, "fldCropScheduleDetailImageName").equals(name);
                }
            }
        } else if (folder.equals("products")) {
            known = find("products", "fld_product_path", name) != null;
        } else if (folder.equals("pdf") && !name.contains("/") && new File(pdfDir, name).isFile()) {
            byte[] bytes = Files.readAllBytes(new File(pdfDir, name).toPath());
            return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, "application/pdf", new ByteArrayInputStream(bytes), bytes.length);
        }
        if (!known || name.isEmpty()) {
            return NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "Not found");
        }
        return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, "image/png", new ByteArrayInputStream(placeholder), placeholder.length);
    }

    /**
     * A one-page PDF showing the lines in Helvetica; characters outside printable ASCII become '?'.
     */
    private static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 800 Td 16 TL");
        for (String line : lines) {
            text.append(" (");
            for (char c : line.toCharArray()) {
                if (c == '(' || c == ')' || c == '\\') {
                    text.append('\\').append(c);
                } else {
                    text.append(c < 32 || c > 126 ? '?' : c);
                }
            }
            text.append(") Tj T*");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static JsonObject ok(String message, JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.addProperty("message", message);
        answer.add("result", result);
        return answer;
    }

    private static JsonObject ok(String message, String result) {
        JsonObject answer = ok(message, (JsonElement) null);
        answer.addProperty("result", result);
        return answer;
    }

    private static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", false);
        answer.addProperty("message", message);
        return answer;
    }

    private static String param(Map<String, String> p, String name) {
        String value = p.get(name);
        return value == null ? "" : value;
    }

    private static String str(JsonElement item, String field) {
        JsonElement value = item == null ? null : item.getAsJsonObject().get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /**
     * The number in text such as "1,250.50"; 0 where there is none.
     */
    private static double num(String text) {
        try {
            return Double.parseDouble(text.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String nextId(JsonArray items, String field) {
        int max = 0;
        for (JsonElement item : items) {
            max = Math.max(max, (int) num(str(item, field)));
        }
        return String.valueOf(max + 1);
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = CompanyServer.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException(name + " is not on the class path");
        }
        return in;
    }
}
