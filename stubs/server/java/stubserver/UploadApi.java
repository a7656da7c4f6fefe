/*
 * Stands in for the upload API (fileuploadlibrary/network/UploadTypesApi: POST cases/{id}/files on
 * the v2.0 base, which hands out signed URLs) and for the object storage those URLs point to
 * (fileuploadlibrary/network/S3UploadApi: the PUT of each file with the signed headers).
 * Part of StubServer; files are kept in memory, one per checksum and case.
 */
package stubserver;

import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class UploadApi {
    private final StubServer s;
    private final Map<String, String[]> signed = new HashMap<>(); // signature -> {case id, prompt code, checksum}
    private final Map<String, Map<String, byte[]>> stored = new HashMap<>(); // case id -> checksum -> file

    UploadApi(StubServer s) {
        this.s = s;
        s.on("POST", "/api/v2\\.0/cases/([^/]+)/files", true, this::sign);
        s.on("PUT", "/storage/([^/]+)/([^/]+)", false, this::put);
    }

    int count(String caseId) {
        return stored.containsKey(caseId) ? stored.get(caseId).size() : 0;
    }

    /** One signed URL per prompt; a file whose checksum is already stored for the case answers 409. */
    private Object sign(Req r) {
        String caseId = str(s.cases.find(r.path(1)), "case_id");
        JsonElement body = r.jsonElement();
        if (!body.isJsonArray() || body.getAsJsonArray().size() == 0) throw new Fail(400, "A list of prompts is required");
        JsonArray urls = new JsonArray();
        for (JsonElement element : body.getAsJsonArray()) {
            JsonObject prompt = element.getAsJsonObject();
            String checksum = str(prompt, "checksum").toLowerCase();
            if (!checksum.matches("[0-9a-f]{32}")) throw new Fail(400, "checksum must be an MD5 in hex");
            if (stored.containsKey(caseId) && stored.get(caseId).containsKey(checksum)) throw new Fail(409, "File already uploaded");
            String signature = StubServer.token();
            signed.put(signature, new String[]{caseId, str(prompt, "prompt_code"), checksum});
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-MD5", Base64.getEncoder().encodeToString(hex(checksum)));
            urls.add(s.obj("prompt_code", str(prompt, "prompt_code"), "file_path", caseId + "/" + str(prompt, "prompt_code"),
                    "url", "https://" + r.host() + "/storage/" + caseId + "/" + str(prompt, "prompt_code") + "?signature=" + signature,
                    "headers", headers));
        }
        return ok(s.obj("signed_urls", urls), "Signed URLs");
    }

    private static byte[] hex(String hex) {
        byte[] bytes = new BigInteger("1" + hex, 16).toByteArray();
        return Arrays.copyOfRange(bytes, 1, bytes.length);
    }

    /** Stores the body when the signature is live and the body matches the signed checksum. */
    private Object put(Req r) throws Exception {
        String[] grant = signed.get(r.query().getOrDefault("signature", ""));
        if (grant == null || !grant[0].equals(r.path(1)) || !grant[1].equals(r.path(2))) throw new Fail(403, "Signature invalid or used");
        byte[] md5 = MessageDigest.getInstance("MD5").digest(r.body);
        if (!Arrays.equals(md5, hex(grant[2])) || !Base64.getEncoder().encodeToString(md5).equals(r.header("Content-MD5"))) {
            throw new Fail(400, "Content-MD5 does not match the body");
        }
        signed.remove(r.query().get("signature"));
        stored.computeIfAbsent(grant[0], k -> new HashMap<>()).put(grant[2], r.body);
        s.cases.filesStored(s.cases.find(grant[0]), count(grant[0]));
        StubServer.log("storage: " + grant[1] + " of case " + grant[0] + " stored, " + r.body.length + " bytes");
        return new Reply(200, "text/plain", new byte[0]);
    }
}
