/*
 * Stands in for the lookup endpoints: the main REST API's users/{id}/get (api2/UserApi.getUser, and
 * the branch lookup of ui/customviews/CustomSpinner, whose UserBranch is the same reply),
 * utils/mobile/version/check (api2/VersionApi), vehicles/years and vehicles/variants (api2/CaseApi),
 * surveys/list (api2/SurveyApi), and the search API (ui/customviews/ElasticSearchService).
 * Part of StubServer; answers from stubs/seed.json.
 */
package stubserver;

import static stubserver.StubServer.matches;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeSet;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/**
 * Answers lookups from the seed data: the constructor registers the routes, and each handler reads
 * s.seed and filters or reshapes its entries. Version checks compare the app's dotted version,
 * number by number, against the seed's minimum and latest. Vehicle years and variants both come
 * from the single make, model and category match that vehicleVariants finds.
 */
final class CatalogApi {
    private static final String V1 = "/api/v1\\.0/";
    private final StubServer s;

    CatalogApi(StubServer s) {
        this.s = s;
        s.on("GET", V1 + "users/([^/]+)/get", true, this::user);
        s.on("GET", V1 + "utils/mobile/version/check", true, this::version);
        s.on("GET", V1 + "vehicles/years", true, this::years);
        s.on("GET", V1 + "vehicles/variants", true, this::variants);
        s.on("GET", V1 + "surveys/list", false, this::surveys);
        s.on("GET", V1 + "companies/search", true, r -> ok(s.obj("companies",
                StubServer.filter(seed("companies"), c -> matches(r.query("q"), str(c, "name")))), "Companies"));
        s.on("GET", V1 + "companies/offices/search", true, r -> ok(s.obj("company_offices", StubServer.filter(seed("offices"),
                o -> str(o, "company_id").equals(r.query("company_id")) && matches(r.query("qst"), str(o, "bo_name"),
                        str(o, "do_name"), str(o, "ro_name"), str(o, "office_code")))), "Offices"));
        s.on("GET", V1 + "vehicles/search", true, this::searchVehicles);
        s.on("GET", V1 + "requesters/search", true, r -> ok(s.obj("requesters", StubServer.filter(seed("requesters"),
                q -> matches(r.query("q"), str(q, "name"), str(q, "phone"), str(q, "code")))), "Requesters"));
    }

    private JsonArray seed(String name) {
        return s.seed.getAsJsonArray(name);
    }

    private Object user(Req r) {
        JsonObject user = StubServer.find(seed("users"), u -> str(u, "user_id").equals(r.path(1)));
        if (user == null) throw new Fail(404, "No user " + r.path(1));
        JsonArray roles = new JsonArray();
        roles.add(s.obj("id", user.get("role_id"), "role", str(user, "role")));
        JsonObject profile = s.obj("id", str(user, "user_id"), "roles", roles);
        for (String f : new String[]{"name", "email", "phone", "country_code", "profile_avatar_url", "agent_code", "branches",
                "companies", "company_offices"}) {
            profile.add(f, user.get(f));
        }
        return ok(s.obj("user", profile), "User");
    }

    /** Compares dotted versions part by part as numbers. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private Object version(Req r) {
        String version = r.query("version");
        JsonObject known = s.seed.getAsJsonObject("app_version");
        return ok(s.obj("forcedUpdate", compare(version, str(known, "minimum")) < 0,
                "recommendedUpdate", compare(version, str(known, "latest")) < 0), "Version checked");
    }

    private JsonArray vehicleVariants(Req r) {
        JsonObject vehicle = StubServer.find(seed("vehicles"), v -> str(v, "make").equalsIgnoreCase(r.query("make"))
                && str(v, "model").equalsIgnoreCase(r.query("model")) && str(v, "category").equalsIgnoreCase(r.query("category")));
        return vehicle == null ? new JsonArray() : vehicle.getAsJsonArray("variants");
    }

    private Object years(Req r) {
        TreeSet<String> years = new TreeSet<>();
        for (JsonElement variant : vehicleVariants(r)) {
            for (JsonElement year : variant.getAsJsonObject().getAsJsonArray("years")) years.add(year.getAsString());
        }
        return ok(s.obj("years", years.descendingSet()), "Years");
    }

    private Object variants(Req r) {
        JsonArray found = new JsonArray();
        for (JsonElement variant : vehicleVariants(r)) {
            JsonObject v = variant.getAsJsonObject();
            if (v.getAsJsonArray("years").contains(new com.google.gson.JsonPrimitive(r.query("year")))) {
                found.add(s.obj("id", v.get("id"), "variant", str(v, "variant")));
            }
        }
        return ok(s.obj("variants", found), "Variants");
    }

    /** Active surveys whose fields equal every query parameter that names a survey field. */
    private Object surveys(Req r) {
        Map<String, String> query = r.query();
        JsonArray found = StubServer.filter(seed("surveys"), info -> {
            if (!info.get("is_active").getAsBoolean()) return false;
            for (Map.Entry<String, String> q : query.entrySet()) {
                if (info.has(q.getKey()) && !str(info, q.getKey()).equals(q.getValue())) return false;
            }
            return true;
        });
        return ok(s.obj("count", found.size(), "surveys", found), "Surveys");
    }

    private Object searchVehicles(Req r) {
        JsonArray vmm = new JsonArray();
        for (JsonElement element : seed("vehicles")) {
            JsonObject v = element.getAsJsonObject();
            if (matches(r.query("q"), str(v, "make"), str(v, "model"), str(v, "category"))) {
                vmm.add(s.obj("id", v.get("id"), "category", str(v, "category"), "make", str(v, "make"), "model", str(v, "model")));
            }
        }
        return ok(s.obj("vmm", vmm), "Vehicles");
    }
}
