/*
 * Stand-in for the challan server, which can't be had here: a small HTTP server on this machine's
 * loopback address that answers the app's form posts (getChallanStatus.php,
 * downloadPaidChallan.php, addFeedback.php) from the challan records in stubs/challans.json.
 */
package challanstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ChallanServer {
    private final JsonObject records;
    /** viewstate -> {viewstateGenerator, eventValidation, vehicle number} of each status answer. */
    private final Map<String, String[]> issuedForms = new ConcurrentHashMap<>();
    private final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
    private final AtomicInteger requests = new AtomicInteger();

    public ChallanServer(Path recordsFile) throws IOException {
        records = JsonParser.parseString(new String(Files.readAllBytes(recordsFile), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Starts on a free loopback port and returns the base URL for the app's challan.baseUrl. */
    public String start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/challanapi/", this::handle);
        server.start();
        return "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/challanapi/";
    }

    public int requests() {
        return requests.get();
    }

    public List<Map<String, String>> feedback() {
        return feedback;
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String path = exchange.getRequestURI().getPath();
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "getChallanStatus.php":
                status(exchange, form);
                break;
            case "downloadPaidChallan.php":
                download(exchange, form);
                break;
            case "addFeedback.php":
                addFeedback(exchange, form);
                break;
            default:
                sendText(exchange, 404, "Not found");
        }
    }

    private void status(HttpExchange exchange, Map<String, String> form) throws IOException {
        String vehicleNo = form.get("vehicleNo");
        if (vehicleNo == null || vehicleNo.isEmpty()) {
            sendText(exchange, 400, "vehicleNo is required");
            return;
        }
        JsonObject record = records.has(vehicleNo) ? records.getAsJsonObject(vehicleNo) : new JsonObject();
        JsonArray unpaid = new JsonArray();
        for (JsonElement element : challans(record, "unpaid")) {
            unpaid.add(item(element.getAsJsonObject(), "unpaidChallan"));
        }
        JsonArray paid = new JsonArray();
        for (JsonElement element : challans(record, "paid")) {
            JsonObject item = item(element.getAsJsonObject(), "paidChallan");
            item.addProperty("srNo", element.getAsJsonObject().get("srNo").getAsString());
            paid.add(item);
        }
        String viewstate = UUID.randomUUID().toString();
        String[] issued = {UUID.randomUUID().toString(), UUID.randomUUID().toString(), vehicleNo};
        issuedForms.put(viewstate, issued);
        JsonObject formState = new JsonObject();
        formState.addProperty("viewstate", viewstate);
        formState.addProperty("viewstateGenerator", issued[0]);
        formState.addProperty("eventValidation", issued[1]);

        JsonObject answer = new JsonObject();
        answer.addProperty("PaidChallanCount", String.valueOf(paid.size()));
        answer.addProperty("UnpaidChallanCount", String.valueOf(unpaid.size()));
        answer.add("PaidChallan", paid);
        answer.add("UnpaidChallan", unpaid);
        answer.add("ForDownloadingPaidChalan", formState);
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    private static JsonArray challans(JsonObject record, String kind) {
        return record.has(kind) ? record.getAsJsonArray(kind) : new JsonArray();
    }

    private static JsonObject item(JsonObject challan, String prefix) {
        JsonObject item = new JsonObject();
        item.addProperty(prefix + "Number", challan.get("number").getAsString());
        item.addProperty(prefix + "Date", challan.get("date").getAsString());
        item.addProperty(prefix + "Amount", challan.get("amount").getAsInt());
        item.addProperty(prefix + "ViolationType", challan.get("type").getAsString());
        item.addProperty(prefix + "ViolationPlace", challan.get("place").getAsString());
        return item;
    }

    /** Only a paid challan of the vehicle the form state was issued for, with all three values. */
    private void download(HttpExchange exchange, Map<String, String> form) throws IOException {
        String[] issued = issuedForms.get(String.valueOf(form.get("viewstate")));
        if (issued == null || !issued[0].equals(form.get("viewstateGenerator")) || !issued[1].equals(form.get("eventValidation"))) {
            sendText(exchange, 403, "Unknown form state");
            return;
        }
        JsonObject record = records.has(issued[2]) ? records.getAsJsonObject(issued[2]) : new JsonObject();
        for (JsonElement element : challans(record, "paid")) {
            JsonObject challan = element.getAsJsonObject();
            if (challan.get("srNo").getAsString().equals(form.get("chalanSerialNumber"))) {
                String number = challan.get("number").getAsString();
                byte[] pdf = pdf("Paid challan " + number + " of " + issued[2] + ", " + challan.get("date").getAsString()
                        + ", Rs " + challan.get("amount").getAsInt() + ", " + challan.get("type").getAsString());
                send(exchange, 200, "application/pdf", pdf, "attachment; filename=\"challan_" + number + ".pdf\"");
                return;
            }
        }
        sendText(exchange, 404, "No such paid challan");
    }

    private void addFeedback(HttpExchange exchange, Map<String, String> form) throws IOException {
        feedback.add(form);
        boolean complete = !form.getOrDefault("name", "").isEmpty() && !form.getOrDefault("remark", "").isEmpty();
        JsonObject answer = new JsonObject();
        answer.addProperty("IsResult", complete ? 1 : 0);
        answer.addProperty("Message", complete ? "Feedback received" : "Name and remark are required");
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    /** A one-page PDF showing the text, with a correct cross-reference table. */
    static byte[] pdf(String text) {
        String content = "BT /F1 14 Tf 50 780 Td (" + text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void sendText(HttpExchange exchange, int code, String text) throws IOException {
        send(exchange, code, "text/plain", text.getBytes(StandardCharsets.UTF_8), null);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body, String disposition) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (disposition != null) {
            exchange.getResponseHeaders().set("Content-Disposition", disposition);
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
