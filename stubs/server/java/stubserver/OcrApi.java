/*
 * Stands in for the OCR API (model/OCRModel through api2/CaseApi.uploadOcrImage and
 * extractOcrFields): api/identity/upload reads the uploaded image with Tesseract (Debian's
 * tesseract-ocr, run as a process) and api/identity/scan takes text already read on the phone; both
 * pick the labelled fields of an ID or registration document out of the text.
 * Part of StubServer.
 */
package stubserver;

import static stubserver.StubServer.str;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

final class OcrApi {
    /** OcrPojo field -> the labels that introduce it on a document. */
    private static final String[][] LABELS = {
            {"id", "reg(?:istration)?\\.?\\s*(?:no|number)|licen[cs]e\\s*(?:no|number)|dl\\s*no|id\\s*(?:no|number)"},
            {"dateOfBirth", "dob|date\\s*of\\s*birth"},
            {"dateOfIssue", "doi|date\\s*of\\s*issue|issue\\s*date|reg(?:istration)?\\.?\\s*date"},
            {"validTill", "valid\\s*(?:till|upto|up\\s*to)|validity|expiry(?:\\s*date)?"},
            {"address", "(?:permanent\\s*)?address"},
            {"make", "maker(?:'?s)?(?:\\s*name)?|make|manufacturer"},
            {"model", "model(?:\\s*name)?"},
            {"state", "state"},
            {"country", "country"}};
    private final StubServer s;

    OcrApi(StubServer s) {
        this.s = s;
        s.on("POST", "/api/identity/upload", false, this::upload);
        s.on("POST", "/api/identity/scan", false, r -> fields(str(r.json(), "content")));
    }

    private Object upload(Req r) throws Exception {
        byte[] image = filePart(r);
        File file = File.createTempFile("ocr", ".img");
        File out = new File(file.getPath() + ".txt");
        try {
            Files.write(file.toPath(), image);
            Process tesseract;
            try {
                ProcessBuilder run = new ProcessBuilder("tesseract", file.getPath(), file.getPath()).redirectErrorStream(true);
                // Tesseract's OpenMP threads spin while they wait for each other; one keeps its speed on shared cores.
                run.environment().put("OMP_THREAD_LIMIT", "1");
                tesseract = run.start();
            } catch (java.io.IOException e) {
                throw new Fail(503, "OCR engine (tesseract) is not installed");
            }
            StubServer.readAll(tesseract.getInputStream());
            if (!tesseract.waitFor(60, TimeUnit.SECONDS) || tesseract.exitValue() != 0) throw new Fail(422, "Image could not be read");
            JsonObject result = fields(new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
            result.addProperty("uploadId", StubServer.token());
            return result;
        } finally {
            file.delete();
            out.delete();
        }
    }

    /** The bytes of the multipart part named "file". */
    private static byte[] filePart(Req r) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(r.header("Content-Type")));
        if (!boundary.find()) throw new Fail(400, "multipart/form-data body expected");
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(boundary.group(1)))) {
            int start = part.indexOf("\r\n\r\n");
            if (start > 0 && part.substring(0, start).matches("(?is).*name=\"file\".*")) {
                return part.substring(start + 4, part.lastIndexOf("\r\n")).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        throw new Fail(400, "No part named file");
    }

    /** Fields as OcrPojo names them; "NA" / -1 where the text has none. */
    private JsonObject fields(String text) {
        JsonObject result = s.obj("body", text.trim().isEmpty() ? "NA" : text.trim(), "uploadId", "NA", "yearOfBirth", -1, "yearOfIssue", -1,
                "type", text.matches("(?is).*(registration\\s*certificate|\\bR\\.?C\\b).*") ? "RC"
                        : text.matches("(?is).*driving\\s*licen[cs]e.*") ? "DL" : "NA");
        for (String[] label : LABELS) {
            Matcher m = Pattern.compile("(?im)^\\s*(?:" + label[1] + ")\\s*[:\\-]\\s*(.+?)\\s*$").matcher(text);
            result.addProperty(label[0], m.find() ? m.group(1) : "NA");
        }
        result.addProperty("yearOfBirth", year(str(result, "dateOfBirth")));
        result.addProperty("yearOfIssue", year(str(result, "dateOfIssue")));
        return result;
    }

    private static int year(String date) {
        Matcher m = Pattern.compile("(19|20)\\d\\d").matcher(date);
        return m.find() ? Integer.parseInt(m.group()) : -1;
    }
}
