/*
 * Stands in for the main REST API's case endpoints (api2/CaseApi: cases, create, get, update,
 * accept/decline/submit, cancel/reschedule requests, payment link and status, report download),
 * the inspector's history (api2/UserApi.getInspectionHistory) and the report host's PDF path
 * (ui/history/HistoryFragment.downloadReport). Part of StubServer.
 */
package stubserver;

import static stubserver.StubServer.now;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

/**
 * Serves the case endpoints from the seed's cases array, held in memory. The constructor fills
 * each seeded inspection with its inspector's fields, numbers new cases after the seeded count and
 * registers every route with StubServer. Handlers change the shared case objects in place, so
 * later list, history and report replies show earlier changes. A case goes from case_assigned to
 * accepted or declined, then to inspection_submitted, and filesStored moves it to case_completed
 * once the stored count reaches the expected one. The submissions map keeps each submitted survey
 * body; it both refuses a second submit and feeds the report PDF.
 */
final class CasesApi {
    private static final String V1 = "/api/v1\\.0/";
    private final StubServer s;
    final Map<String, JsonObject> submissions = new HashMap<>();
    private int next;

    CasesApi(StubServer s) {
        this.s = s;
        next = 1001 + cases().size();
        for (JsonElement c : cases()) {
            JsonObject inspection = c.getAsJsonObject().getAsJsonObject("inspection");
            assign(inspection, StubServer.find(s.seed.getAsJsonArray("users"), u -> str(u, "user_id").equals(str(inspection, "inspector_id"))));
        }
        s.on("GET", V1 + "cases", true, this::list);
        s.on("POST", V1 + "cases/create", true, this::create);
        s.on("GET", V1 + "cases/([^/]+)/get", true, r -> single(find(r.path(1)), "Case"));
        s.on("PUT", V1 + "cases/([^/]+)/update", true, this::update);
        s.on("POST", V1 + "cases/([^/]+)/inspections/([^/]+)/(accept|decline)", true, this::answer);
        s.on("POST", V1 + "cases/([^/]+)/inspections/([^/]+)/submit", true, this::submit);
        s.on("POST", V1 + "cases/([^/]+)/request/cancel", true, this::cancel);
        s.on("PUT", V1 + "cases/([^/]+)/request/reschedule", true, this::reschedule);
        s.on("GET", V1 + "cases/([^/]+)/payments/link", true, this::paymentLink);
        s.on("PUT", V1 + "payments/status/update", true, this::payment);
        s.on("GET", V1 + "cases/([^/]+)/reports/(download|images/pdf)", true, this::report);
        s.on("GET", V1 + "users/([^/]+)/inspections", true, this::history);
    }

    private JsonArray cases() {
        return s.seed.getAsJsonArray("cases");
    }

    JsonObject find(String caseId) {
        JsonObject c = StubServer.find(cases(), x -> str(x, "case_id").equals(caseId));
        if (c == null) throw new Fail(404, "No case " + caseId);
        return c;
    }

    private static JsonObject child(JsonObject object, String name) {
        JsonElement child = object.get(name);
        return child != null && child.isJsonObject() ? child.getAsJsonObject() : new JsonObject();
    }

    private JsonObject single(JsonObject c, String message) {
        return ok(s.obj("case", c), message);
    }

    /** Cases assigned to the signed-in inspector, newest first. */
    private Object list(Req r) {
        int limit = Integer.parseInt(r.query().getOrDefault("limit", "15"));
        JsonArray mine = new JsonArray();
        for (int i = cases().size() - 1; i >= 0 && mine.size() < limit; i--) {
            JsonObject c = cases().get(i).getAsJsonObject();
            if (str(child(c, "inspection"), "inspector_id").equals(str(r.user, "user_id"))) mine.add(c);
        }
        return ok(s.obj("cases", mine), "Cases");
    }

    private static void assign(JsonObject inspection, JsonObject user) {
        inspection.addProperty("inspector_id", str(user, "user_id"));
        for (String f : new String[]{"name", "phone", "email", "country_code", "profile_avatar_url"}) {
            inspection.addProperty("inspector_" + f, str(user, f));
        }
    }

    /** Copies the request's prefix+name members into a new object under name. */
    private static JsonObject pick(JsonObject from, String prefix, String... names) {
        JsonObject to = new JsonObject();
        for (String name : names) if (from.has(prefix + name)) to.add(name, from.get(prefix + name));
        return to;
    }

    /** A created case is assigned to the user who created it and waits for acceptance. */
    private Object create(Req r) {
        JsonObject b = r.json();
        for (String required : new String[]{"case_type", "customer_name", "customer_phone", "vehicle_registration_number", "company_id"}) {
            if (str(b, required).isEmpty()) throw new Fail(400, required + " is required");
        }
        JsonObject company = StubServer.find(s.seed.getAsJsonArray("companies"), x -> str(x, "id").equals(str(b, "company_id")));
        if (company == null) throw new Fail(400, "Unknown company_id " + str(b, "company_id"));
        int n = next++;
        JsonObject c = s.obj("case_id", "cs-" + n, "case_code", "VIA-" + n, "status", "case_assigned",
                "company", s.obj("id", str(company, "id"), "name", str(company, "name"), "logo", str(company, "logo")),
                "expected_image_count", 0, "actual_image_count", 0, "case_history", new JsonArray(), "created_at", now());
        for (String f : new String[]{"case_type", "payment_type", "city", "state", "zipcode", "remarks", "dealer_name",
                "company_reference_number", "company_do_bo_code", "inspection_address_line_1", "inspection_address_line_2",
                "inspection_date_time", "inspection_location"}) {
            if (b.has(f)) c.add(f, b.get(f));
        }
        JsonObject office = StubServer.find(s.seed.getAsJsonArray("offices"), x -> str(x, "company_office_id").equals(str(b, "company_office_id")));
        if (office != null) {
            c.addProperty("company_office_code", str(office, "office_code"));
            c.addProperty("company_office_name", str(office, !str(office, "bo_name").isEmpty() ? "bo_name" : "do_name"));
        }
        c.add("customer", pick(b, "customer_", "name", "phone", "email", "address_line_1", "address_line_2", "city", "state",
                "zipcode", "additional_emails", "additional_phones"));
        JsonObject vehicle = pick(b, "vehicle_", "registration_number", "manufacturer", "model", "variant", "color", "fuel_type",
                "year_of_manufacture");
        vehicle.add("vehicle_category", b.get("vehicle_category"));
        c.add("vehicle", vehicle);
        c.add("requester", pick(b, "requester_", "code", "name", "phone", "email"));
        c.add("payment", s.obj("id", "pm-" + n, "payment_amount", s.seed.get("inspection_fee").getAsFloat(), "amount_received", 0,
                "conveyance_amount", 0, "payment_method", "", "is_approved", false, "km_outside_network", "0", "status", "pending"));
        JsonObject inspection = s.obj("id", "in-" + n, "inspection_id", "in-" + n, "inspection_type", "field", "status", "case_assigned",
                "assigned_at", now(), "completed_at", "", "reason_of_decline", "");
        assign(inspection, r.user);
        c.add("inspection", inspection);
        status(c, "case_assigned", r.user, "created");
        cases().add(c);
        return single(c, "Case created");
    }

    private Object update(Req r) {
        JsonObject b = r.json();
        JsonObject c = find(r.path(1));
        String[][] fields = {{"customer", "email", "customer_email"}, {"customer", "phone", "customer_phone"},
                {"vehicle", "registration_number", "vehicle_registration_number"}, {"vehicle", "vehicle_category", "vehicle_category"},
                {"vehicle", "manufacturer", "vehicle_make"}, {"vehicle", "model", "vehicle_model"}, {"vehicle", "variant", "vehicle_variant"},
                {"vehicle", "color", "vehicle_color"}, {"vehicle", "year_of_manufacture", "vehicle_year_of_manufacture"}};
        for (String[] f : fields) {
            if (b.has(f[2]) && !b.get(f[2]).isJsonNull()) {
                if (!c.has(f[0])) c.add(f[0], new JsonObject());
                c.getAsJsonObject(f[0]).add(f[1], b.get(f[2]));
            }
        }
        c.addProperty("updated_at", now());
        return single(c, "Case updated");
    }

    /** The case's inspection named in the path, which must be the signed-in inspector's. */
    private JsonObject inspection(JsonObject c, Req r) {
        JsonObject inspection = child(c, "inspection");
        if (!str(inspection, "id").equals(r.path(2))) throw new Fail(404, "No inspection " + r.path(2) + " on this case");
        if (!str(inspection, "inspector_id").equals(str(r.user, "user_id"))) throw new Fail(403, "Not your inspection");
        return inspection;
    }

    private void status(JsonObject c, String status, JsonObject user, String note) {
        c.addProperty("status", status);
        c.addProperty("updated_at", now());
        if (c.has("inspection")) c.getAsJsonObject("inspection").addProperty("status", status);
        c.getAsJsonArray("case_history").add(s.obj("action", note, "resource", "case", "status", status, "created_at", now(),
                "updated_at", now(), "user_id", str(user, "user_id"), "user_name", str(user, "name")));
    }

    private Object answer(Req r) {
        JsonObject c = find(r.path(1));
        JsonObject inspection = inspection(c, r);
        if (!str(c, "status").equals("case_assigned")) throw new Fail(409, "Case is " + str(c, "status") + ", not awaiting an answer");
        if (r.path(3).equals("accept")) {
            status(c, "case_accepted", r.user, "accepted");
            return single(c, "Case accepted");
        }
        String reason = str(r.json(), "reason");
        if (reason.isEmpty()) throw new Fail(400, "reason is required");
        inspection.addProperty("reason_of_decline", reason);
        status(c, "case_declined", r.user, reason);
        return single(c, "Case declined");
    }

    /** Keeps the survey as sent; a second submit answers 409, which the app takes as already done. */
    private Object submit(Req r) {
        JsonObject c = find(r.path(1));
        JsonObject inspection = inspection(c, r);
        if (submissions.containsKey(str(c, "case_id")) || str(c, "status").equals("inspection_submitted")) {
            throw new Fail(409, "Inspection already submitted");
        }
        if (!str(c, "status").equals("case_accepted")) throw new Fail(400, "Case is " + str(c, "status") + ", not accepted");
        JsonObject b = r.json();
        if (!b.has("survey_response") || !b.get("survey_response").isJsonArray()) throw new Fail(400, "survey_response is required");
        submissions.put(str(c, "case_id"), b);
        c.add("expected_image_count", b.get("expected_image_count"));
        c.addProperty("survey_time_in_ms", str(b, "survey_time_in_ms"));
        inspection.addProperty("completed_at", now());
        status(c, "inspection_submitted", r.user, "submitted");
        return ok(null, "Inspection submitted");
    }

    /** Counts a case's stored files; once all that its submitted inspection expects are in, the case is completed. */
    void filesStored(JsonObject c, int count) {
        c.addProperty("actual_image_count", count);
        JsonElement expected = c.get("expected_image_count");
        if (str(c, "status").equals("inspection_submitted") && expected != null && count >= expected.getAsInt()) {
            status(c, "case_completed", null, "all files received");
        }
    }

    private Object cancel(Req r) {
        JsonObject c = find(r.path(1));
        String reason = str(r.json(), "reason");
        if (reason.isEmpty()) throw new Fail(400, "reason is required");
        status(c, "case_cancel_request", r.user, reason);
        return ok(null, "Cancel request received");
    }

    private Object reschedule(Req r) {
        JsonObject c = find(r.path(1));
        JsonObject b = r.json();
        if (str(b, "inspection_date_time").isEmpty() || str(b, "reason").isEmpty()) {
            throw new Fail(400, "inspection_date_time and reason are required");
        }
        for (String f : new String[]{"inspection_address_line_1", "inspection_address_line_2", "inspection_date_time"}) c.add(f, b.get(f));
        if (!b.has("is_inspection_location_same") || !b.get("is_inspection_location_same").getAsBoolean()) {
            c.add("inspection_location", b.get("inspection_location"));
        }
        status(c, "case_reschedule_request", r.user, str(b, "reason"));
        return ok(null, "Reschedule request received");
    }

    private Object paymentLink(Req r) {
        JsonObject c = find(r.path(1));
        JsonObject payment = child(c, "payment");
        String phone = str(child(c, "customer"), "phone");
        if (phone.isEmpty()) throw new Fail(400, "The customer has no phone number");
        payment.addProperty("status", "link_sent");
        StubServer.log("payments: link for " + str(payment, "payment_amount") + " on case " + str(c, "case_id") + " sent to " + phone);
        return ok(null, "Payment link sent to " + phone);
    }

    private Object payment(Req r) {
        JsonObject b = r.json();
        JsonObject c = find(str(b, "case_id"));
        if (!c.has("payment")) c.add("payment", new JsonObject());
        JsonObject payment = c.getAsJsonObject("payment");
        payment.add("amount_received", b.get("amount_received"));
        payment.add("payment_method", b.get("payment_method"));
        payment.addProperty("status", b.has("status") && b.get("status").getAsBoolean() ? "received" : "failed");
        c.addProperty("updated_at", now());
        return ok(null, "Payment recorded");
    }

    /** The inspection report as a one-page PDF, once the inspection is submitted. */
    private Object report(Req r) {
        JsonObject c = find(r.path(1));
        String status = str(c, "status");
        if (!status.equals("inspection_submitted") && !status.equals("case_completed") && !status.startsWith("case_qc")) {
            throw new Fail(404, "No report yet: case is " + status);
        }
        JsonObject vehicle = child(c, "vehicle");
        JsonObject inspection = child(c, "inspection");
        List<String> lines = new ArrayList<>();
        lines.add("Inspection report " + str(c, "case_code") + " (" + str(c, "case_type") + ")");
        lines.add("Company: " + str(child(c, "company"), "name") + ", reference " + str(c, "company_reference_number"));
        lines.add("Customer: " + str(child(c, "customer"), "name") + ", " + str(child(c, "customer"), "phone"));
        lines.add("Vehicle: " + str(vehicle, "registration_number") + ", " + str(vehicle, "manufacturer") + " " + str(vehicle, "model")
                + " " + str(vehicle, "variant") + " " + str(vehicle, "year_of_manufacture"));
        lines.add("Inspector: " + str(inspection, "inspector_name") + ", completed " + str(inspection, "completed_at"));
        lines.add("Status: " + status + "; files received: " + s.uploads.count(str(c, "case_id")) + " of " + str(c, "expected_image_count"));
        JsonObject survey = submissions.get(str(c, "case_id"));
        if (survey != null) {
            for (JsonElement section : survey.getAsJsonArray("survey_response")) {
                lines.add("");
                lines.add(str(section.getAsJsonObject(), "subject"));
                for (JsonElement q : section.getAsJsonObject().getAsJsonArray("questions")) {
                    JsonObject response = child(q.getAsJsonObject(), "response");
                    int files = response.has("url") && response.get("url").isJsonArray() ? response.getAsJsonArray("url").size() : 0;
                    lines.add("  " + str(q.getAsJsonObject(), "primary_text") + ": " + str(response, "text") + (files > 0 ? " [" + files + " file(s)]" : ""));
                }
            }
        }
        return new Reply(200, "application/pdf", pdf(lines));
    }

    /** A plain PDF 1.4 file with one page of Helvetica text lines. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 10 Tf 40 800 Td 13 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
        }
        text.append("ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** One row per case of the inspector, shaped as repo/pojo/Inspection; not yet completed: no completed_at. */
    private Object history(Req r) {
        int limit = Integer.parseInt(r.query().getOrDefault("limit", "200"));
        JsonArray rows = new JsonArray();
        for (int i = cases().size() - 1; i >= 0 && rows.size() < limit; i--) {
            JsonObject c = cases().get(i).getAsJsonObject();
            JsonObject inspection = child(c, "inspection");
            if (!str(inspection, "inspector_id").equals(r.path(1))) continue;
            JsonObject company = child(c, "company");
            JsonObject vehicle = child(c, "vehicle");
            rows.add(s.obj("case_id", str(c, "case_id"), "case_code", str(c, "case_code"), "status", str(c, "status"),
                    "company_id", str(company, "id"), "company_logo", str(company, "logo"), "company_name", str(company, "name"),
                    "company_reference_number", str(c, "company_reference_number"),
                    "customer_name", str(child(c, "customer"), "name"), "customer_phone", str(child(c, "customer"), "phone"),
                    "inspection_id", str(inspection, "id"), "inspection_status", str(inspection, "status"),
                    "inspection_type", str(inspection, "inspection_type"), "assigned_at", str(inspection, "assigned_at"),
                    "completed_at", str(inspection, "completed_at").isEmpty() ? null : str(inspection, "completed_at"), "reason_of_decline", str(inspection, "reason_of_decline"),
                    "media_count", s.uploads.count(str(c, "case_id")), "expected_image_count", c.get("expected_image_count"),
                    "survey_time_in_ms", str(c, "survey_time_in_ms"), "verdict", str(c, "verdict"),
                    "vehicle_category", str(vehicle, "vehicle_category"), "vehicle_registration_number", str(vehicle, "registration_number")));
        }
        return ok(s.obj("inspections", rows), "Inspections");
    }
}
