/*
 * Part of the API stand-in server (see ApiServer): the data it holds in memory, loaded from
 * seed.json, and the JSON shapes the app's classes read, built from that data.
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class Store {

    /** The session token that the Firebase Auth stand-in issues is this prefix followed by the uid. */
    static final String TOKEN_PREFIX = "standin-token.";

    final String base;
    final JsonObject seed;
    final List<JsonObject> stations;
    final List<JsonObject> users;
    final List<JsonObject> programs;
    final List<JsonObject> podcasts;
    final List<JsonObject> cms;
    final List<JsonObject> promos;
    final List<JsonObject> prizes;
    final List<JsonObject> redemptions;
    final List<JsonObject> campaigns;
    final List<JsonObject> notifications;
    /** Share counts by "kind:key". */
    final Map<String, Integer> shares = new HashMap<>();
    /** Viewers of each station's live, by idPlaza. */
    final Map<Integer, Integer> liveViewers = new HashMap<>();
    /** Prize QR requests: idPrizeRequest, idPrize, idUser, code, created (epoch ms). */
    final List<JsonObject> prizeRequests = new ArrayList<>();
    /** Reported chat messages: "idUser|idMessageFirebase". */
    final List<String> chatReports = new ArrayList<>();
    /** Uploaded profile photos by file name. */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** Yopter customers, TuneIn reports, Yopter heartbeats. */
    final List<JsonObject> yopterCustomers = new ArrayList<>();
    final List<JsonObject> tuneInReports = new ArrayList<>();
    final List<JsonObject> heartbeats = new ArrayList<>();
    private int nextId = 1000;

    Store(String seedJson, String base) {
        this.base = base;
        seed = JsonParser.parseString(seedJson.replace("$BASE", base)).getAsJsonObject();
        stations = list(seed, "stations");
        users = list(seed, "users");
        programs = list(seed, "programs");
        podcasts = list(seed, "podcasts");
        cms = list(seed, "cms");
        promos = list(seed, "promos");
        prizes = list(seed, "prizes");
        redemptions = list(seed, "redemptions");
        campaigns = list(seed, "campaigns");
        notifications = list(seed, "notifications");
    }

    int newId() {
        return nextId++;
    }

    // ---- plain JSON helpers ------------------------------------------------------------------

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) e.getAsJsonArray().forEach(x -> out.add(x.getAsJsonObject()));
        return out;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int i(JsonObject o, String key, int def) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return def;
        try {
            return e.getAsInt();
        } catch (RuntimeException ex) {
            return def;
        }
    }

    static boolean b(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean() && e.getAsBoolean();
    }

    /** Builds an object from key, value pairs (values: String, Number, Boolean, JsonElement, null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], el(kv[k + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof String s) return new JsonPrimitive(s);
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean bo) return new JsonPrimitive(bo);
        throw new IllegalArgumentException(String.valueOf(v));
    }

    static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** Copies the given keys of o (those it has). */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) if (o.has(k)) out.add(k, o.get(k).deepCopy());
        return out;
    }

    /** A user's relation set, e.g. rel(user, "follows", "stations"); created empty on first use. */
    static JsonArray rel(JsonObject user, String group, String kind) {
        if (!user.has(group)) user.add(group, new JsonObject());
        JsonObject g = user.getAsJsonObject(group);
        if (!g.has(kind)) g.add(kind, new JsonArray());
        return g.getAsJsonArray(kind);
    }

    static JsonArray rel(JsonObject user, String kind) {
        if (!user.has(kind)) user.add(kind, new JsonArray());
        return user.getAsJsonArray(kind);
    }

    static boolean has(JsonArray a, Object v) {
        return a.contains(el(v));
    }

    /** Adds v when absent, removes it when present; answers whether it is present afterwards. */
    static boolean toggle(JsonArray a, Object v) {
        if (a.remove(el(v))) return false;
        a.add(el(v));
        return true;
    }

    static <T> List<T> page(List<T> items, int offset, int limit) {
        int from = Math.max(0, Math.min(offset, items.size()));
        int to = limit <= 0 ? items.size() : Math.min(items.size(), from + limit);
        return new ArrayList<>(items.subList(from, to));
    }

    static <T> List<T> where(List<T> items, Predicate<T> keep) {
        return new ArrayList<>(items.stream().filter(keep).toList());
    }

    /** idPlaza -1, 0 or absent means every station. */
    static boolean anyStation(int idPlaza) {
        return idPlaza <= 0;
    }

    int share(String kind, Object key, JsonObject user) {
        if (user != null && !has(rel(user, "shares", kind), key)) rel(user, "shares", kind).add(el(key));
        return shares.merge(kind + ":" + key, 1, Integer::sum);
    }

    // ---- users and sessions ----------------------------------------------------------------------

    /**
     * The uid in an Authorization value, optionally after "Bearer ": "standin-token.<uid>", or an
     * unsigned JWT whose payload carries "user_id" (or "sub"). Absent, "", "null", "Bearer " and
     * anything else are anonymous (null).
     */
    static String uidOf(String authorization) {
        if (authorization == null) return null;
        String t = authorization.trim();
        if (t.startsWith("Bearer")) t = t.substring(6).trim();
        if (t.startsWith(TOKEN_PREFIX)) return t.length() > TOKEN_PREFIX.length() ? t.substring(TOKEN_PREFIX.length()) : null;
        String[] jwt = t.split("\\.", -1);
        if (jwt.length != 3) return null;
        try {
            // Only the payload segment is Base64url-decoded and read here; the signature, expiry
            // and issuer go unchecked, whereas the Firebase Admin SDK's ID-token verification
            // rejects a token unless its signature, expiry, audience and issuer check out.
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(jwt[1]),
                StandardCharsets.UTF_8)).getAsJsonObject();
            return claims.has("user_id") ? s(claims, "user_id") : s(claims, "sub");
        } catch (RuntimeException e) {
            return null;
        }
    }

    JsonObject userByUid(String uid) {
        return uid == null ? null : users.stream().filter(u -> uid.equals(s(u, "uid"))).findFirst().orElse(null);
    }

    /** The user whose session this uid opens: registered, not disabled, not being erased. */
    JsonObject sessionUser(String uid) {
        JsonObject u = userByUid(uid);
        return u == null || b(u, "disabled") || b(u, "erasing") ? null : u;
    }

    JsonObject userById(int id) {
        return users.stream().filter(u -> i(u, "idUser", -1) == id).findFirst().orElse(null);
    }

    JsonObject userBy(String key, String value) {
        return value == null ? null : users.stream()
            .filter(u -> value.equalsIgnoreCase(s(u, key))).findFirst().orElse(null);
    }

    static final String[] USER_KEYS = {"idUser", "fullName", "userName", "email", "birthday", "description",
        "countryCode", "phone", "genre", "city", "registerDate", "instagram", "twitter", "facebook", "idUserRole",
        "tiktok", "youtube", "userPhoto", "socialImage", "userPhotoThumb", "userRole", "agreeCondService"};

    JsonObject user(JsonObject u) {
        return pick(u, USER_KEYS);
    }

    /** UserSuggestion / BlockedUser shape. */
    JsonObject userBrief(JsonObject u) {
        return pick(u, "idUser", "fullName", "userName", "email", "userPhoto", "userRole");
    }

    boolean isTalent(JsonObject u) {
        return i(u, "idUserRole", 1) == 2;
    }

    List<String> talentNames(JsonObject o) {
        List<String> names = new ArrayList<>();
        for (JsonElement id : rel(o, "talents")) {
            JsonObject u = userById(id.getAsInt());
            if (u != null) names.add(s(u, "fullName"));
        }
        return names;
    }

    JsonArray names(List<String> names) {
        JsonArray a = new JsonArray();
        names.forEach(a::add);
        return a;
    }

    JsonArray nameObjects(List<String> names) {
        return arr(names.stream().map(n -> obj("name", n)).toList());
    }

    // ---- stations ------------------------------------------------------------------------------

    JsonObject station(int idPlaza) {
        return stations.stream().filter(s -> i(s, "idPlaza", -1) == idPlaza).findFirst().orElse(null);
    }

    JsonObject stationBySlug(String slug) {
        return stations.stream().filter(s -> s(s, "slug").equals(slug)).findFirst().orElse(null);
    }

    String streamUrl(JsonObject st) {
        return base + "/triton/" + s(st, "stream") + ".mp3";
    }

    String image(String key) {
        return base + "/static/img/" + key + ".png";
    }

    /** Station (home list). */
    JsonObject stationItem(JsonObject st) {
        JsonObject o = pick(st, "idPlaza", "name", "frecuency", "phone", "description", "priority", "plazaName",
            "lat", "lon", "topPlaylist", "radioIdUSA", "chatActivo");
        o.addProperty("url", streamUrl(st));
        o.addProperty("website", "plaza/" + s(st, "slug") + "/");
        o.addProperty("image", image("station-" + i(st, "idPlaza", 0)));
        o.addProperty("thumb", image("station-" + i(st, "idPlaza", 0)));
        o.addProperty("isSelected", false);
        o.addProperty("playlist", s(st, "topPlaylist").replace("playlist?list=", ""));
        return o;
    }

    /** StationProfile (follow lists). */
    JsonObject stationFollowed(JsonObject st) {
        JsonObject o = stationItem(st);
        o.remove("isSelected");
        o.add("topPlaylist", el(s(st, "topPlaylist") != null));
        for (String k : new String[] {"secondPhone", "instagram", "twitter", "facebook", "tiktok", "youtube"}) {
            o.add(k, el(s(st, k)));
        }
        o.addProperty("plazaType", "radio");
        return o;
    }

    // ---- programs ------------------------------------------------------------------------------

    static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};

    JsonObject program(int id) {
        return programs.stream().filter(p -> i(p, "idProgram", -1) == id).findFirst().orElse(null);
    }

    /** Program (lists). */
    JsonObject programItem(JsonObject p) {
        JsonObject o = pick(p, "idProgram", "name", "startTime", "endTime", "description", "website", "image", "thumb");
        for (String d : DAYS) o.addProperty(d, b(p, d));
        JsonObject st = station(i(p, "idPlaza", 0));
        o.addProperty("frecuency", s(p, "frecuency"));
        o.addProperty("city", s(st, "plazaName"));
        return o;
    }

    /** ProgramProfile (program detail screen). */
    JsonObject programDetail(JsonObject p, JsonObject me) {
        JsonObject o = programItem(p);
        o.add("imageThumb", p.get("thumb"));
        for (String k : new String[] {"instagram", "facebook", "twitter", "tiktok", "youtube"}) o.add(k, el(s(p, k) == null ? "" : s(p, k)));
        o.add("talents", names(talentNames(p)));
        o.addProperty("isFollowed", me != null && has(rel(me, "follows", "programs"), i(p, "idProgram", 0)));
        return o;
    }

    /** ProgramProfile of the follow lists (talent as [{name}]). */
    JsonObject programFollowed(JsonObject p) {
        JsonObject o = programItem(p);
        for (String k : new String[] {"instagram", "facebook", "twitter", "tiktok", "youtube"}) o.add(k, el(s(p, k)));
        o.add("talent", nameObjects(talentNames(p)));
        return o;
    }

    /** HistoryProgram. */
    JsonObject historyItem(JsonObject p) {
        JsonObject o = programItem(p);
        o.addProperty("idStation", i(p, "idPlaza", 0));
        o.addProperty("idPlaza", i(p, "idPlaza", 0));
        o.addProperty("filename", base + "/static/audio/program-" + i(p, "idProgram", 0) + ".wav");
        o.addProperty("fileType", "audio/wav");
        o.add("talent", names(talentNames(p)));
        return o;
    }

    /** The programs of a station on a weekday ("monday"...), by start time. */
    List<JsonObject> schedule(int idPlaza, String weekday) {
        List<JsonObject> day = where(programs, p -> i(p, "idPlaza", 0) == idPlaza && b(p, weekday));
        day.sort(Comparator.comparing(p -> s(p, "startTime")));
        return day;
    }

    /** The program on air now (UTC) at a station, or null. */
    JsonObject onAir(int idPlaza) {
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        String hhmm = now.toLocalTime().format(DateTimeFormatter.ofPattern("HH:mm"));
        String weekday = now.getDayOfWeek().name().toLowerCase(Locale.ROOT);
        return schedule(idPlaza, weekday).stream().filter(p -> isCurrent(p, hhmm)).findFirst().orElse(null);
    }

    static boolean isCurrent(JsonObject p, String hhmm) {
        String end = s(p, "endTime");
        return s(p, "startTime").compareTo(hhmm) <= 0 && (hhmm.compareTo(end) < 0 || end.equals("23:59"));
    }

    // ---- podcasts and episodes -------------------------------------------------------------------

    JsonObject podcast(int id) {
        return podcasts.stream().filter(p -> i(p, "idPodcast", -1) == id).findFirst().orElse(null);
    }

    List<JsonObject> episodesOf(JsonObject podcast) {
        return list(podcast, "episodes");
    }

    String mediaPlayer(JsonObject ep) {
        return base + "/static/episode/" + s(ep, "guid");
    }

    /** [podcast, episode] for an episode's mediaPlayer key, or null. */
    JsonObject[] episodeByKey(String mediaPlayer) {
        for (JsonObject p : podcasts) {
            for (JsonObject e : episodesOf(p)) if (mediaPlayer(e).equals(mediaPlayer)) return new JsonObject[] {p, e};
        }
        return null;
    }

    static ZonedDateTime published(JsonObject ep) {
        return ZonedDateTime.parse(s(ep, "pubDate"), DateTimeFormatter.RFC_1123_DATE_TIME);
    }

    /** Episode. */
    JsonObject episode(JsonObject podcast, JsonObject ep) {
        JsonObject st = station(i(podcast, "idPlaza", 0));
        return obj("idPodcast", i(podcast, "idPodcast", 0), "podcastTitle", s(podcast, "title"),
            "episodeTitle", s(ep, "title"), "id", s(ep, "guid"), "transmission", s(st, "frecuency"),
            "pubDate", s(ep, "pubDate"), "description", s(ep, "description"), "duration", i(ep, "duration", 0),
            "city", s(st, "plazaName"), "itunesImage", s(podcast, "image"), "mediaPlayer", mediaPlayer(ep),
            "mediaContent", base + "/static/audio/" + s(ep, "guid") + ".wav", "image", s(podcast, "image"));
    }

    /** Every episode with its podcast, newest first. */
    List<JsonObject[]> allEpisodes() {
        List<JsonObject[]> all = new ArrayList<>();
        for (JsonObject p : podcasts) for (JsonObject e : episodesOf(p)) all.add(new JsonObject[] {p, e});
        all.sort(Comparator.comparing((JsonObject[] pe) -> published(pe[1])).reversed());
        return all;
    }

    String programName(JsonObject podcast) {
        JsonObject p = program(i(podcast, "idProgram", 0));
        return p == null ? "" : s(p, "name");
    }

    /** Podcast (podcast list). */
    JsonObject podcastItem(JsonObject p) {
        JsonObject o = pick(p, "idPodcast", "title", "idPlaza", "idProgram", "description", "instagram", "twitter",
            "facebook", "tiktok", "youtube", "image", "order");
        o.addProperty("rss", base + "/static/rss/" + i(p, "idPodcast", 0) + ".xml");
        o.addProperty("rss2", "");
        o.add("requestDatetime", obj("date", "2024-03-01 00:00:00.000000", "timezone_type", 3, "timezone", "UTC"));
        o.addProperty("disabledReason", "");
        o.addProperty("disabled", false);
        return o;
    }

    /** Podcast (home and station profile). */
    JsonObject podcastHome(JsonObject p) {
        JsonObject st = station(i(p, "idPlaza", 0));
        return obj("idPodcast", i(p, "idPodcast", 0), "title", s(p, "title"), "program", programName(p),
            "description", s(p, "description"), "city", s(st, "plazaName"), "talent", names(talentNames(p)),
            "image", s(p, "image"));
    }

    /** PodcastProfile of the follow lists. */
    JsonObject podcastFollowed(JsonObject p) {
        JsonObject o = podcastHome(p);
        o.add("talent", nameObjects(talentNames(p)));
        return o;
    }

    /** Podcast with its episodes (episode lists). */
    JsonObject podcastWith(JsonObject p, List<JsonObject> episodes) {
        JsonObject st = station(i(p, "idPlaza", 0));
        return obj("idPodcast", i(p, "idPodcast", 0), "title", s(p, "title"), "city", s(st, "plazaName"),
            "image", s(p, "image"), "episodes", arr(episodes.stream().map(e -> episode(p, e)).toList()));
    }

    // ---- news CMS items ------------------------------------------------------------------------

    JsonObject cmsItem(int id) {
        return cms.stream().filter(c -> i(c, "id_noticia", -1) == id).findFirst().orElse(null);
    }

    int stationOf(JsonObject item) {
        JsonObject st = stationBySlug(s(item, "plaza"));
        return st == null ? 0 : i(st, "idPlaza", 0);
    }

    String link(JsonObject item) {
        return base + "/static/noticia/" + i(item, "id_noticia", 0);
    }

    /** ContentEditor80. */
    JsonObject contentItem(JsonObject c) {
        int id = i(c, "id_noticia", 0);
        boolean video = !s(c, "videoUrl").isEmpty();
        return obj("id_noticia", id, "titulo", s(c, "titulo"), "descripcion", s(c, "descripcion"), "fecha", s(c, "fecha"),
            "seccion", s(c, "seccion"), "subseccion", "", "id_seccion", i(c, "id_seccion", 0), "id_subseccion", 0,
            "url", link(c) + "?id_noticia=" + id, "foto", s(c, "foto"), "foto_movil", s(c, "foto"), "foto_creditos", "",
            "foto_descripcion", s(c, "titulo"), "autor", "Redacción", "id_autor", 1, "creador", "Redacción",
            "id_creador", 1, "contenido", s(c, "contenido"), "isSound", 0, "SoundUrl", "", "Tipo", video ? "video" : "nota",
            "tags", "", "cantidad_noticias", 1, "plaza", s(c, "plaza"), "programa", s(c, "programa"), "numero", id,
            "isVideo", video ? 1 : 0, "videoUrl", s(c, "videoUrl"));
    }

    /** NewsItemBasic. */
    JsonObject newsBasic(JsonObject c) {
        return obj("id", i(c, "id_noticia", 0), "titleRendered", s(c, "titulo"), "link", link(c) + "?id_noticia="
            + i(c, "id_noticia", 0), "image", s(c, "foto"), "date_gmt", s(c, "fecha"));
    }

    /** InterviewsProfile / EventProfile / Events. */
    JsonObject videoItem(JsonObject c) {
        return obj("id", i(c, "id_noticia", 0), "link", link(c), "video", s(c, "videoUrl"), "date_gmt", s(c, "fecha"));
    }

    static String nowText(String pattern) {
        return ZonedDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
    }
}
