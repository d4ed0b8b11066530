/*
 * Part of the API stand-in server (see ApiServer): the main REST API under /api/, the paths of the
 * app's APIService, working on the data the Store holds.
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import standin.api.ApiServer.Fail;
import standin.api.ApiServer.Req;
import standin.api.ApiServer.Res;

import static standin.api.Store.anyStation;
import static standin.api.Store.arr;
import static standin.api.Store.b;
import static standin.api.Store.el;
import static standin.api.Store.has;
import static standin.api.Store.i;
import static standin.api.Store.list;
import static standin.api.Store.obj;
import static standin.api.Store.page;
import static standin.api.Store.rel;
import static standin.api.Store.s;
import static standin.api.Store.toggle;
import static standin.api.Store.where;

final class MainApi {

    private MainApi() { }

    static final String ERASING = "El usuario buscado esta en proceso de borrado.";
    static final String[] NOTIFY_TYPES = {"programs", "podcasts", "promos", "mentions"};

    static void register(ApiServer api) {
        Store st = api.store;
        String a = "/api/";

        // ---- users, session, registration ----------------------------------------------------
        api.on("POST", a + "users/login", q -> {
            String uid = Store.uidOf(q.authorization);
            JsonObject u = st.userByUid(uid);
            if (u != null && b(u, "erasing")) return Res.errorText(400, ERASING);
            if (u == null || b(u, "disabled")) return Res.errorText(401, "Credenciales inválidas");
            JsonObject body = q.json();
            u.add("firebaseToken", body.get("firebaseToken"));
            u.add("providers", body.get("providers"));
            return Res.ok(st.user(u));
        });
        api.on("POST", a + "users/updateTokenSession", q -> {
            q.me();
            return Res.ok(obj("success", true));
        });
        api.on("GET", a + "users/logout", q -> {
            q.me().remove("firebaseToken");
            return Res.ok(obj("success", true));
        });
        api.on("GET", a + "users/userProfile", q -> Res.ok(st.user(q.me())));
        api.on("GET", a + "users/getMailFromUsername/{}", q -> {
            JsonObject u = st.userBy("userName", q.param(0));
            if (u == null) return Res.errorText(400, "Usuario no encontrado");
            return Res.ok(obj("email", s(u, "email"), "userName", s(u, "userName")));
        });
        api.on("GET", a + "users/resetPassword", q -> {
            JsonObject u = st.userBy("email", q.query.get("email"));
            if (u == null) return Res.errorText(404, "Correo no registrado");
            if (b(u, "disabled")) return Res.errorText(403, "Cuenta deshabilitada");
            return Res.ok(obj("success", true));
        });
        api.on("GET", a + "register/validateUserName/{}", q ->
            Res.ok(obj("isAvailable", st.userBy("userName", q.param(0)) == null)));
        api.on("GET", a + "register/validateUid/{}", q -> Res.ok(obj("exist", st.userByUid(q.param(0)) != null)));
        api.on("POST", a + "register/validateEmailPhone", q -> {
            JsonObject body = q.json();
            JsonObject data = new JsonObject();
            if (body.has("email")) data.addProperty("isAvailableEmail", st.userBy("email", s(body, "email")) == null);
            if (body.has("phone")) {
                String phone = digits(s(body, "phone"));
                data.addProperty("isAvailablePhone", st.users.stream().noneMatch(u ->
                    !digits(s(u, "phone")).isEmpty() && phone.endsWith(digits(s(u, "phone")))));
            }
            return Res.ok(data);
        });
        api.on("POST", a + "register/userNew", q -> {
            JsonObject body = q.json();
            String uid = s(body, "uid");
            if (uid == null || uid.isEmpty()) return Res.errorText(400, "Falta el uid");
            if (st.userByUid(uid) != null) return Res.errorText(400, "El usuario ya existe");
            if (st.userBy("userName", s(body, "userName")) != null) return Res.errorText(400, "El nombre de usuario ya existe");
            if (st.userBy("email", s(body, "email")) != null) return Res.errorText(400, "El correo ya está registrado");
            JsonObject u = obj("idUser", st.newId(), "uid", uid, "fullName", s(body, "fullName"),
                "userName", s(body, "userName"), "email", s(body, "email"), "birthday", s(body, "birthdate"),
                "countryCode", s(body, "countryCode"), "phone", s(body, "phone"), "genre", s(body, "genre"),
                "city", s(body, "city"), "registerDate", LocalDate.now().toString(), "idUserRole", 1,
                "userRole", "user", "socialImage", s(body, "socialImage"), "userPhoto", s(body, "socialImage"),
                "userPhotoThumb", s(body, "socialImage"), "agreeCondService", false,
                "firebaseToken", s(body, "firebaseToken"));
            st.users.add(u);
            return Res.ok(st.user(u));
        });
        api.on("POST", a + "users/editUserProfile", q -> {
            JsonObject me = q.me();
            var parts = ApiServer.multipart(q);
            Object[] data = parts.get("userData");
            if (data == null) return Res.errorText(400, "Falta userData");
            JsonObject edit = JsonParser.parseString(new String((byte[]) data[2], java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            String name = s(edit, "userName");
            JsonObject other = st.userBy("userName", name);
            if (other != null && other != me) return Res.errorText(400, "El nombre de usuario ya existe");
            for (String k : new String[] {"youtube", "facebook", "fullName", "instagram", "userName", "tiktok", "twitter",
                "email", "description", "birthday", "city", "countryCode", "genre", "phone"}) {
                if (edit.has(k)) me.add(k, edit.get(k));
            }
            Object[] photo = parts.get("userPhoto");
            if (photo != null) {
                String file = "user-" + i(me, "idUser", 0) + "-" + st.newId() + ext((String) photo[0]);
                st.uploads.put(file, (byte[]) photo[2]);
                me.addProperty("userPhoto", st.base + "/static/uploads/" + file);
                me.addProperty("userPhotoThumb", st.base + "/static/uploads/" + file);
            }
            return Res.ok(st.user(me));
        });
        api.on("GET", a + "users/eraseProfilePic", q -> {
            JsonObject me = q.me();
            me.remove("userPhoto");
            me.remove("userPhotoThumb");
            return Res.ok(201, obj("success", true));
        });
        api.on("POST", a + "users/removeUserProfile", q -> {
            JsonObject me = q.me();
            me.addProperty("erasing", true);
            me.add("eraseComments", q.json().get("comments"));
            return Res.ok(obj("success", "true"));
        });
        api.on("POST", a + "users/agreeConditionService", q -> {
            JsonObject me = q.me();
            me.addProperty("agreeCondService", b(q.json(), "acceptCondService"));
            return Res.ok(st.user(me));
        });

        // ---- other users: profile, follow, share, notifications, report and block ------------
        api.on("POST", a + "users/externalUserProfile", q ->
            Res.ok(external(st, q.me(), other(st, i(q.json(), "externalIdUser", -1)))));
        api.on("POST", a + "users/followUser", q -> {
            JsonObject me = q.me();
            JsonObject u = other(st, i(q.json(), "idUserToFollow", -1));
            if (u == me) return Res.errorText(400, "No puedes seguirte a ti mismo");
            toggle(rel(me, "follows", "users"), i(u, "idUser", 0));
            return Res.ok(external(st, me, u));
        });
        api.on("POST", a + "users/shareUser", q -> {
            JsonObject u = other(st, i(q.json(), "idUserShare", -1));
            int id = i(u, "idUser", 0);
            return Res.ok(obj("idUser", id, "count", st.share("users", id, q.me())));
        });
        api.on("POST", a + "users/reciveExternalUserNotifications", q -> {
            JsonObject u = other(st, i(q.json(), "idUserNotifications", -1));
            int id = i(u, "idUser", 0);
            return Res.ok(obj("idUser", id, "externalNotifications", toggle(rel(q.me(), "notifyUsers"), id)));
        });
        api.on("POST", a + "users/reportUser", q -> {
            JsonObject me = q.me();
            JsonObject body = q.json();
            JsonObject u = other(st, i(body, "idUser", -1));
            int id = i(u, "idUser", 0);
            JsonArray reported = rel(me, "reported");
            JsonArray blocked = rel(me, "blocked");
            switch (String.valueOf(s(body, "action"))) {
                case "report" -> {
                    if (has(reported, id)) return Res.error(412, "Ya reportaste a este usuario");
                    reported.add(id);
                }
                case "block" -> {
                    if (has(blocked, id)) return Res.error(412, "Ya bloqueaste a este usuario");
                    blocked.add(id);
                    rel(me, "follows", "users").remove(el(id));
                }
                case "unlock" -> blocked.remove(el(id));
                default -> {
                    return Res.error(400, "Acción desconocida");
                }
            }
            return Res.ok(obj("idUser", id, "reported", has(reported, id), "blocked", has(blocked, id)));
        });
        api.on("GET", a + "users/usersBlocked", q -> {
            JsonObject me = q.me();
            int myId = i(me, "idUser", 0);
            List<JsonElement> mine = new ArrayList<>();
            List<JsonElement> byOthers = new ArrayList<>();
            for (JsonObject u : st.users) {
                if (has(rel(me, "blocked"), i(u, "idUser", 0))) mine.add(st.userBrief(u));
                if (has(rel(u, "blocked"), myId)) byOthers.add(st.userBrief(u));
            }
            return Res.ok(obj("usersBlocked", arr(mine), "usersBlockedMe", arr(byOthers)));
        });
        api.on("POST", a + "users/userFullFavorites", q -> {
            JsonObject me = q.me();
            JsonObject body = q.json();
            JsonObject u = body.has("idUser") && !body.get("idUser").isJsonNull() ? other(st, i(body, "idUser", -1)) : me;
            return Res.ok(favorites(st, u, i(body, "offset", 0), i(body, "limit", 0), i(body, "idPlaza", -1)));
        });
        api.on("POST", a + "users/userFollowing", q -> {
            JsonObject me = q.me();
            JsonObject body = q.json();
            JsonObject u = body.has("idUser") && !body.get("idUser").isJsonNull() ? other(st, i(body, "idUser", -1)) : me;
            return Res.ok(following(st, u, i(body, "offset", 0), i(body, "limit", 0)));
        });

        // ---- notifications and configuration ---------------------------------------------------
        api.on("GET", a + "notifications/getNotificationsConfig", q -> Res.ok(config(q.me())));
        api.on("POST", a + "notifications/switchNotifications", q -> {
            JsonObject me = q.me();
            JsonObject body = q.json();
            String type = s(body, "type");
            if (!List.of(NOTIFY_TYPES).contains(type)) return Res.errorText(400, "Tipo desconocido");
            JsonObject cfg = config(me);
            cfg.addProperty(type, b(body, "status"));
            me.add("notificationConfig", cfg);
            return Res.ok(cfg);
        });
        api.on("POST", a + "notifications/getMailbox", q -> {
            JsonObject me = q.me();
            JsonObject cfg = config(me);
            List<JsonObject> all = new ArrayList<>(st.notifications);
            all.addAll(list(me, "inbox"));
            all = where(all, n -> !cfg.has(s(n, "topic")) || cfg.get(s(n, "topic")).getAsBoolean());
            all.sort(Comparator.comparing((JsonObject n) -> i(n, "idNotification", 0)).reversed());
            JsonObject body = q.json();
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject n : page(all, i(body, "offset", 0), i(body, "limit", 0))) {
                JsonObject o = Store.pick(n, "idNotification", "title", "message", "sendDate", "topic", "clickAction");
                o.add("attatchment", obj("podcast", obj("idPodcast", n.has("idPodcast") ? n.get("idPodcast") : null)));
                out.add(o);
            }
            return Res.ok(arr(out));
        });
        api.on("GET", a + "getContactData", q -> Res.ok(st.seed.get("contact")));
        api.on("GET", a + "legal", q -> Res.ok(st.seed.get("legal")));
        api.on("GET", a + "clickToUpdate", q -> Res.ok(st.seed.get("update")));
        api.on("GET", a + "news/getCssNews", q -> Res.ok(st.seed.get("newsCss")));
        api.on("GET", a + "banners/getBannersGoogleAds", q -> Res.ok(st.seed.get("ads")));
        api.on("GET", a + "game/getGame", q -> Res.ok(st.seed.get("game")));

        // ---- home, stations, lives ---------------------------------------------------------------
        api.on("GET", a + "home/getHome", q -> {
            List<JsonElement> promos = new ArrayList<>();
            for (JsonObject p : activePromos(st, -1)) promos.add(promo(p));
            List<JsonObject> pods = new ArrayList<>(st.podcasts);
            pods.sort(Comparator.comparing(p -> i(p, "order", 0)));
            List<JsonElement> eps = new ArrayList<>();
            for (JsonObject[] pe : page(st.allEpisodes(), 0, 6)) eps.add(st.episode(pe[0], pe[1]));
            return Res.ok(obj("promoList", arr(promos), "podcastList", arr(pods.stream().map(st::podcastHome).toList()),
                "episodeList", arr(eps)));
        });
        api.on("POST", a + "home/getPlazasList", q -> {
            JsonObject body = q.json();
            List<JsonObject> list = new ArrayList<>(st.stations);
            JsonObject me = q.userOrNull();
            if (b(body, "followed") || b(body, "shared")) {
                if (me == null) return Res.error(401, "Sesión no válida o expirada");
                if (b(body, "followed")) list = where(list, x -> has(rel(me, "follows", "stations"), i(x, "idPlaza", 0)));
                if (b(body, "shared")) list = where(list, x -> has(rel(me, "shares", "stations"), i(x, "idPlaza", 0)));
            }
            list.sort(Comparator.comparing(x -> i(x, "priority", 99)));
            return Res.ok(obj("plazasList", arr(list.stream().map(st::stationItem).toList())));
        });
        api.on("POST", a + "stations/getRadioStationProfile", q -> {
            JsonObject station = stationOr404(st, i(q.json(), "idPlaza", -1));
            int id = i(station, "idPlaza", 0);
            JsonObject me = q.userOrNull();
            JsonObject data = obj("radioFrequency", s(station, "frecuency"), "name", s(station, "name"),
                "description", s(station, "description"), "followed", me != null && has(rel(me, "follows", "stations"), id),
                "website", "plaza/" + s(station, "slug") + "/", "instagram", s(station, "instagram"),
                "twitter", s(station, "twitter"), "facebook", s(station, "facebook"), "tiktok", s(station, "tiktok"),
                "youtube", s(station, "youtube"), "url", st.streamUrl(station), "image", st.image("station-" + id),
                "phone", s(station, "phone"), "topPlaylist", s(station, "topPlaylist"));
            List<JsonElement> eps = new ArrayList<>();
            for (JsonObject[] pe : st.allEpisodes()) if (i(pe[0], "idPlaza", 0) == id && eps.size() < 6) eps.add(st.episode(pe[0], pe[1]));
            JsonObject profile = obj("profileData", data,
                "programs", arr(where(st.programs, p -> i(p, "idPlaza", 0) == id).stream().map(st::programItem).toList()),
                "interviews", new JsonArray(), "promotions", arr(activePromos(st, id).stream().map(MainApi::promo).toList()),
                "podcasts", arr(where(st.podcasts, p -> i(p, "idPlaza", 0) == id).stream().map(st::podcastHome).toList()),
                "episodes", arr(eps), "events", new JsonArray(), "topSongs", new JsonArray());
            return Res.ok(obj("radioStationProfile", profile));
        });
        api.on("POST", a + "stations/followStation", q -> {
            JsonObject station = stationOr404(st, i(q.json(), "idPlaza", -1));
            int id = i(station, "idPlaza", 0);
            boolean followed = toggle(rel(q.me(), "follows", "stations"), id);
            return Res.ok(obj("idPlaza", id, "stationName", s(station, "name"), "followed", followed));
        });
        api.on("GET", a + "stations/shareRadioStation/{}", q -> {
            JsonObject station = stationOr404(st, q.intParam(0));
            int id = i(station, "idPlaza", 0);
            return Res.ok(obj("idPlaza", id, "stationName", s(station, "name"), "count", st.share("stations", id, q.me())));
        });
        api.on("POST", a + "0/lives", q -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject l : list(st.seed, "lives")) out.add(live(st, l));
            return Res.json(200, obj("data", arr(page(out, num(q.query.get("start")), num(q.query.get("length"))))));
        });
        api.on("GET", a + "lives/getLiveUserCount", q ->
            Res.json(200, obj("data", obj("currentUsers", st.liveViewers.getOrDefault(num(q.query.get("idPlaza")), 0)))));
        api.on("POST", a + "lives/joinLive", q -> {
            int id = i(stationOr404(st, i(q.json(), "idPlaza", -1)), "idPlaza", 0);
            int count = st.liveViewers.merge(id, 1, Integer::sum);
            return Res.json(200, obj("data", obj("success", true, "currentUsers", count)));
        });
        api.on("POST", a + "lives/leaveLive", q -> {
            int id = i(stationOr404(st, i(q.json(), "idPlaza", -1)), "idPlaza", 0);
            st.liveViewers.merge(id, -1, (x, y) -> Math.max(0, x + y));
            return Res.json(200, obj("data", obj("success", true)));
        });

        // ---- programs ----------------------------------------------------------------------------
        api.on("POST", a + "programs/getPrograms", q -> {
            JsonObject body = q.json();
            JsonObject me = q.userOrNull();
            int plaza = i(body, "idPlaza", -1);
            int talent = i(body, "idUser", 0);
            List<JsonObject> list = where(st.programs, p -> anyStation(plaza) || i(p, "idPlaza", 0) == plaza);
            if (b(body, "recommended")) list = where(list, p -> b(p, "recommended"));
            if (b(body, "following")) list = where(list, p -> me != null && has(rel(me, "follows", "programs"), i(p, "idProgram", 0)));
            if (b(body, "shared")) list = where(list, p -> me != null && has(rel(me, "shares", "programs"), i(p, "idProgram", 0)));
            if (talent > 0) list = where(list, p -> has(rel(p, "talents"), talent));
            if (b(body, "mostRecent")) list.sort(Comparator.comparing((JsonObject p) -> i(p, "idProgram", 0)).reversed());
            List<JsonObject> pageOf = page(list, i(body, "offset", 0), i(body, "limit", 0));
            if (pageOf.isEmpty()) return Res.empty();
            return Res.ok(obj("programs", arr(pageOf.stream().map(st::programItem).toList())));
        });
        api.on("GET", a + "programs/getProgramProfile/{}", q ->
            Res.ok(st.programDetail(programOr404(st, q.intParam(0)), q.userOrNull())));
        api.on("GET", a + "programs/followProgram/{}", q -> {
            int id = i(programOr404(st, q.intParam(0)), "idProgram", 0);
            return Res.ok(obj("folowed", toggle(rel(q.me(), "follows", "programs"), id), "idProgram", id));
        });
        api.on("GET", a + "programs/shareProgram/{}", q -> {
            int id = i(programOr404(st, q.intParam(0)), "idProgram", 0);
            return Res.ok(obj("idProgram", id, "count", st.share("programs", id, q.me())));
        });
        api.on("POST", a + "programs/getHistoryPrograms", q -> {
            JsonObject body = q.json();
            int plaza = i(stationOr404(st, i(body, "idPlaza", -1)), "idPlaza", 0);
            String weekday = String.valueOf(s(body, "weekday")).toLowerCase(Locale.ROOT);
            String now = String.valueOf(s(body, "currentTime"));
            List<JsonElement> previous = new ArrayList<>();
            List<JsonElement> next = new ArrayList<>();
            JsonObject current = null;
            for (JsonObject p : st.schedule(plaza, weekday)) {
                if (Store.isCurrent(p, now)) current = st.historyItem(p);
                else if (s(p, "startTime").compareTo(now) > 0) next.add(st.historyItem(p));
                else previous.add(st.historyItem(p));
            }
            return Res.json(200, obj("data", obj("previous", arr(previous), "current", current, "next", arr(next))));
        });

        // ---- podcasts and episodes -----------------------------------------------------------------
        api.on("POST", a + "podcast/getPodcast", q -> {
            JsonObject body = q.json();
            List<JsonObject> list = podcastsFor(st, body, q.userOrNull());
            List<JsonObject> pageOf = page(list, i(body, "offset", 0), i(body, "limit", 0));
            if (pageOf.isEmpty()) return Res.empty();
            JsonObject o = obj("data", obj("podcast", arr(pageOf.stream().map(st::podcastItem).toList())), "total", list.size());
            return Res.json(200, o);
        });
        api.on("GET", a + "podcast/getPodcastProfile/{}", q -> {
            JsonObject p = podcastOr404(st, q.intParam(0));
            JsonObject me = q.userOrNull();
            JsonObject o = st.podcastHome(p);
            for (String k : new String[] {"instagram", "twitter", "facebook", "tiktok", "youtube"}) o.add(k, el(s(p, k) == null ? "" : s(p, k)));
            List<JsonElement> talents = new ArrayList<>();
            for (JsonElement id : rel(p, "talents")) {
                JsonObject u = st.userById(id.getAsInt());
                if (u != null) talents.add(Store.pick(u, "fullName", "idUser", "userName", "userPhoto"));
            }
            o.add("talents", arr(talents));
            o.addProperty("isFollowed", me != null && has(rel(me, "follows", "podcasts"), i(p, "idPodcast", 0)));
            List<JsonObject> eps = st.episodesOf(p);
            eps.sort(Comparator.comparing(Store::published).reversed());
            JsonArray episodes = new JsonArray();
            for (JsonObject e : eps) {
                JsonObject x = st.episode(p, e);
                x.addProperty("guid", s(e, "guid"));
                x.addProperty("position", episodes.size());
                episodes.add(x);
            }
            o.add("episodes", episodes);
            return Res.ok(o);
        });
        api.on("GET", a + "podcast/followPodcast/{}", q -> {
            int id = i(podcastOr404(st, q.intParam(0)), "idPodcast", 0);
            return Res.ok(obj("idPodcast", id, "followed", toggle(rel(q.me(), "follows", "podcasts"), id)));
        });
        api.on("GET", a + "podcast/sharePodcast/{}", q -> {
            int id = i(podcastOr404(st, q.intParam(0)), "idPodcast", 0);
            return Res.ok(obj("idPodcast", id, "count", st.share("podcasts", id, q.me())));
        });
        api.on("POST", a + "episodes/getEpisodes", q -> {
            JsonObject body = q.json();
            JsonObject me = q.userOrNull();
            if (body.has("limitEpisode")) {
                // The talent form: the episodes of the podcasts the user idUser hosts, as one list.
                int talent = i(body, "idUser", 0);
                List<JsonElement> eps = new ArrayList<>();
                for (JsonObject[] pe : st.allEpisodes()) if (has(rel(pe[0], "talents"), talent)) eps.add(st.episode(pe[0], pe[1]));
                if (!b(body, "mostRecent")) java.util.Collections.reverse(eps);
                List<JsonElement> pageOf = page(eps, i(body, "offsetEpisode", 0), i(body, "limitEpisode", 0));
                return Res.ok(obj("podcast", arr(List.of(obj("episodes", arr(pageOf))))));
            }
            boolean shared = b(body, "shared");
            if ((shared || b(body, "following")) && me == null) return Res.error(401, "Sesión no válida o expirada");
            List<JsonObject> list = podcastsFor(st, body, me);
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject p : page(list, i(body, "offset", 0), i(body, "limit", 0))) {
                List<JsonObject> eps = st.episodesOf(p);
                if (shared) eps = where(eps, e -> has(rel(me, "shares", "episodes"), st.mediaPlayer(e)));
                Comparator<JsonObject> byDate = Comparator.comparing(Store::published);
                eps.sort(body.has("mostRecent") && !body.get("mostRecent").isJsonNull() && !b(body, "mostRecent")
                    ? byDate : byDate.reversed());
                out.add(st.podcastWith(p, eps));
            }
            if (out.isEmpty()) return Res.empty();
            return Res.ok(obj("podcast", arr(out)));
        });
        api.on("POST", a + "episodes/getEpisodesByProgram", q -> {
            JsonObject body = q.json();
            int program = i(body, "idProgram", 0);
            List<JsonElement> eps = new ArrayList<>();
            for (JsonObject[] pe : st.allEpisodes()) if (i(pe[0], "idProgram", 0) == program) eps.add(st.episode(pe[0], pe[1]));
            if (body.has("mostRecent") && !b(body, "mostRecent")) java.util.Collections.reverse(eps);
            return Res.ok(obj("episodes", arr(page(eps, i(body, "offset", 0), i(body, "limit", 0)))));
        });
        api.on("POST", a + "episodes/getEpisodeByUrl", q -> {
            JsonObject[] pe = episodeOr404(st, s(q.json(), "mediaPlayer"));
            return Res.ok(st.episode(pe[0], pe[1]));
        });
        api.on("POST", a + "episodes/addFavoriteEpisode", q -> {
            JsonObject[] pe = episodeOr404(st, s(q.json(), "url"));
            String key = st.mediaPlayer(pe[1]);
            return Res.ok(obj("isFollowed", toggle(rel(q.me(), "favs", "episodes"), key), "id", key));
        });
        api.on("POST", a + "episodes/episodeShared", q -> {
            JsonObject[] pe = episodeOr404(st, s(q.json(), "mediaPlayer"));
            st.share("episodes", st.mediaPlayer(pe[1]), q.userOrNull());
            return Res.ok(st.episode(pe[0], pe[1]));
        });

        // ---- promotions and prizes -------------------------------------------------------------------
        api.on("POST", a + "promos/getPromotions", q -> {
            List<JsonObject> list = activePromos(st, i(q.json(), "idPlaza", -1));
            if (list.isEmpty()) return Res.empty();
            return Res.ok(obj("promoList", arr(list.stream().map(MainApi::promo).toList())));
        });
        api.on("POST", a + "prizes", q -> {
            JsonObject body = q.json();
            int plaza = i(body, "idPlaza", -1);
            List<JsonObject> list = where(st.prizes, p -> !expired(s(p, "expirationDate"))
                && (anyStation(plaza) || i(p, "idPlaza", 0) == plaza));
            List<JsonObject> pageOf = page(list, i(body, "offset", 0), i(body, "limit", 0));
            if (pageOf.isEmpty()) return Res.empty();
            return Res.ok(arr(pageOf.stream().map(p -> Store.pick(p, "idPrize", "title", "image", "expirationDate",
                "description", "prize", "mechanics", "terms")).toList()));
        });
        api.on("GET", a + "prizes/{}/available-status", q -> {
            JsonObject p = prizeOr404(st, q.intParam(0));
            JsonObject me = q.userOrNull();
            int myId = me == null ? -1 : i(me, "idUser", 0);
            JsonObject won = null;
            boolean other = false;
            for (JsonObject r : st.redemptions) {
                if (i(r, "idUser", 0) != myId) continue;
                if (i(r, "idPrize", 0) == i(p, "idPrize", 0)) won = r;
                else other = true;
            }
            return Res.ok(obj("available", won == null && !other && available(st, p, myId), "anotherRewardWon", won == null && other,
                "rewardWon", won != null, "deliveryDate", won == null ? "" : s(won, "deliveryDate")));
        });
        api.on("GET", a + "prizes/{}/getQr", q -> {
            JsonObject p = prizeOr404(st, q.intParam(0));
            int myId = i(q.me(), "idUser", 0);
            int prize = i(p, "idPrize", 0);
            boolean redeemed = st.redemptions.stream().anyMatch(r -> i(r, "idUser", 0) == myId);
            if (redeemed || !available(st, p, myId)) return Res.empty();
            st.prizeRequests.removeIf(r -> i(r, "idUser", 0) == myId && i(r, "idPrize", 0) == prize);
            String code = UUID.randomUUID().toString().replace("-", "").substring(0, 8).toUpperCase(Locale.ROOT);
            JsonObject request = obj("idPrizeRequest", st.newId(), "idPrize", prize, "idUser", myId, "code", code,
                "created", System.currentTimeMillis());
            st.prizeRequests.add(request);
            String qr = "data:image/png;base64," + Base64.getEncoder().encodeToString(OtherApis.codePng(code));
            return Res.ok(obj("idPrizeRequest", i(request, "idPrizeRequest", 0), "code", code, "qrImage", qr));
        });

        // ---- news, interviews, events (user side) -------------------------------------------------------
        api.on("POST", a + "news/addFavoritesNews", q -> {
            int id = i(cmsOr404(st, i(q.json(), "id", -1)), "id_noticia", 0);
            return Res.ok(obj("news", obj("id", id, "isFavorite", toggle(rel(q.me(), "favs", "news"), id))));
        });
        api.on("POST", a + "news/newsShared", q -> {
            int id = i(cmsOr404(st, i(q.json(), "id", -1)), "id_noticia", 0);
            return Res.ok(obj("news", obj("id", id, "count", st.share("news", id, q.me()))));
        });
        api.on("POST", a + "news/getFilterNews", q -> {
            JsonObject body = q.json();
            List<JsonObject> items = userItems(st, q.me(), body, 1, "news");
            return Res.ok(arr(page(items, i(body, "offset", 0), i(body, "limit", 0)).stream().map(st::newsBasic).toList()));
        });
        api.on("POST", a + "interview/addFavoriteInterview", q -> {
            int id = i(cmsOr404(st, i(q.json(), "id", -1)), "id_noticia", 0);
            return Res.ok(obj("id", id, "isFavorite", toggle(rel(q.me(), "favs", "interviews"), id)));
        });
        api.on("POST", a + "interview/interviewShared", q -> {
            int id = i(cmsOr404(st, i(q.json(), "id", -1)), "id_noticia", 0);
            return Res.ok(obj("count", st.share("interviews", id, q.me()), "id", id));
        });
        api.on("POST", a + "interview/getFilterInterviews", q -> {
            JsonObject body = q.json();
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject c : page(userItems(st, q.me(), body, 66, "interviews"), i(body, "offset", 0), i(body, "limit", 0))) {
                JsonObject program = st.programs.stream().filter(p -> s(p, "website").endsWith("/" + s(c, "programa")))
                    .findFirst().orElse(null);
                out.add(obj("id", i(c, "id_noticia", 0), "date_gmt", s(c, "fecha"), "link", st.link(c),
                    "programa", i(program, "idProgram", 0), "slug", s(c, "programa"), "title", obj("rendered", s(c, "titulo")),
                    "video", s(c, "videoUrl")));
            }
            return Res.ok(obj("interviews", arr(out)));
        });
        api.on("POST", a + "event/addFavoriteEvent", q -> {
            int id = i(cmsOr404(st, i(q.json(), "id", -1)), "id_noticia", 0);
            return Res.ok(obj("id", id, "isFavorite", toggle(rel(q.me(), "favs", "events"), id)));
        });
        api.on("POST", a + "event/eventShared", q -> {
            int id = i(cmsOr404(st, i(q.json(), "id", -1)), "id_noticia", 0);
            return Res.ok(obj("count", st.share("events", id, q.me()), "id", id));
        });
        api.on("POST", a + "event/getFilterEvents", q -> {
            JsonObject body = q.json();
            int limit = i(body, "limit", 6);
            int pageNo = Math.max(1, i(body, "offset", 1));
            List<JsonObject> items = userItems(st, q.me(), body, 63, "events");
            return Res.ok(obj("events", arr(page(items, (pageNo - 1) * limit, limit).stream().map(st::videoItem).toList())));
        });

        // ---- chat rooms ------------------------------------------------------------------------------------
        api.on("GET", a + "chatroom/{}/isActive", q -> {
            q.me();
            JsonObject station = stationOr404(st, q.intParam(0));
            return Res.json(200, obj("data", obj("success", true, "chatActivo", b(station, "chatActivo"))));
        });
        api.on("GET", a + "chatroom/{}/userParticipate", q -> {
            JsonObject me = q.me();
            int id = i(stationOr404(st, q.intParam(0)), "idPlaza", 0);
            if (!has(rel(me, "chatrooms"), id)) rel(me, "chatrooms").add(id);
            return Res.ok(obj("success", true));
        });
        api.on("GET", a + "chatroom/userChatrooms", q -> {
            List<JsonElement> rooms = new ArrayList<>();
            for (JsonElement id : rel(q.me(), "chatrooms")) {
                JsonObject station = st.station(id.getAsInt());
                if (station != null) {
                    rooms.add(obj("Plaza_idPlaza", id.getAsInt(), "plaza_idPlaza", id.getAsInt(), "plazaName", s(station, "plazaName")));
                }
            }
            return Res.ok(obj("success", true, "chatrooms", arr(rooms)));
        });
        api.on("POST", a + "chatroom/getCampaigns", q -> {
            q.me();
            int id = i(q.json(), "idPlaza", -1);
            return Res.ok(arr(where(st.campaigns, c -> i(c, "idPlaza", 0) == id).stream().map(c -> campaign(st, c)).toList()));
        });
        api.on("POST", a + "chatroom/createCampaign", q -> {
            JsonObject me = q.me();
            if (!st.isTalent(me)) return Res.error(403, "Solo los talentos crean campañas");
            JsonObject body = q.json();
            int id = i(stationOr404(st, i(body, "idPlaza", -1)), "idPlaza", 0);
            String name = s(body, "campaignName");
            if (name == null || name.isBlank()) return Res.error(400, "Falta el nombre de la campaña");
            if (st.campaigns.stream().anyMatch(c -> i(c, "idPlaza", 0) == id && name.equalsIgnoreCase(s(c, "campaignName")))) {
                return Res.error(400, "La campaña ya existe");
            }
            JsonObject c = obj("idPlaza", id, "campaignName", name, "createDate", s(body, "createDate"),
                "idUser", i(me, "idUser", 0), "originalMessage", s(body, "originalMessage"),
                "firebaseMessageIdentifier", s(body, "idMessageFirebase"));
            st.campaigns.add(c);
            return Res.ok(campaign(st, c));
        });
        api.on("POST", a + "chatroom/sendChatMention", q -> {
            JsonObject me = q.me();
            JsonObject body = q.json();
            for (JsonObject m : list(body, "mentions")) {
                JsonObject u = m.has("idUser") && !m.get("idUser").isJsonNull()
                    ? st.userById(i(m, "idUser", -1)) : st.userBy("userName", s(m, "userName"));
                if (u == null || u == me || !config(u).get("mentions").getAsBoolean()) continue;
                rel(u, "inbox").add(obj("idNotification", st.newId(), "title", s(me, "userName") + " te mencionó",
                    "message", s(body, "message"), "sendDate", Store.nowText("dd/MM/yyyy HH:mm"), "topic", "mentions",
                    "clickAction", "chatroom_intent"));
            }
            return Res.ok(obj("success", true));
        });
        api.on("POST", a + "chatroom/reportMessage", q -> {
            JsonObject me = q.me();
            String key = i(me, "idUser", 0) + "|" + s(q.json(), "idMessageFirebase");
            if (st.chatReports.contains(key)) return Res.error(400, "Ya reportaste este mensaje");
            st.chatReports.add(key);
            return Res.ok(obj("success", true));
        });
        api.on("POST", a + "chatroom/getFavorites", q -> {
            JsonObject body = q.json();
            int id = i(body, "idPlaza", -1);
            String type = String.valueOf(s(body, "typeMessage")).trim();
            List<JsonObject> favs = where(list(q.me(), "chatFavs"), f -> (anyStation(id) || i(f, "idPlaza", 0) == id)
                && (type.equals("general") || type.equals(s(f, "typeMessage"))));
            return Res.ok(arr(page(favs, i(body, "offset", 0), i(body, "limit", 0))));
        });
        api.on("POST", a + "chatroom/addMessageFavorite", q -> {
            JsonObject body = q.json();
            String msg = s(body, "idMessageFirebase");
            JsonArray favs = rel(q.me(), "chatFavs");
            boolean removed = false;
            for (int k = favs.size() - 1; k >= 0; k--) {
                if (msg != null && msg.equals(s(favs.get(k).getAsJsonObject(), "idMessageFirebase"))) {
                    favs.remove(k);
                    removed = true;
                }
            }
            if (!removed) favs.add(body);
            return Res.json(200, obj("data", obj("idMessageFirebase", msg, "isFavorite", !removed)));
        });
        api.on("POST", a + "stikers/getStikers", q -> {
            JsonObject body = q.json();
            return Res.ok(obj("stickers", arr(page(list(st.seed, "stickers"), i(body, "offset", 0), i(body, "limit", 0)))));
        });
        api.on("GET", a + "chatroom/searchUser", q -> {
            String prefix = String.valueOf(q.query.getOrDefault("userName", "")).toLowerCase(Locale.ROOT);
            List<JsonObject> found = where(st.users, u -> st.sessionUser(s(u, "uid")) != null
                && s(u, "userName").toLowerCase(Locale.ROOT).startsWith(prefix));
            return Res.ok(arr(page(found, 0, 10).stream().map(st::userBrief).toList()));
        });
    }

    // ---- helpers ---------------------------------------------------------------------------------------

    static int num(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    static String ext(String fileName) {
        if (fileName == null || !fileName.contains(".")) return ".jpg";
        return fileName.substring(fileName.lastIndexOf('.')).toLowerCase(Locale.ROOT);
    }

    static JsonObject other(Store st, int idUser) {
        JsonObject u = st.userById(idUser);
        if (u == null) throw new Fail(Res.error(404, "Usuario no encontrado"));
        return u;
    }

    static JsonObject stationOr404(Store st, int id) {
        JsonObject x = st.station(id);
        if (x == null) throw new Fail(Res.error(404, "Estación no encontrada"));
        return x;
    }

    static JsonObject programOr404(Store st, int id) {
        JsonObject x = st.program(id);
        if (x == null) throw new Fail(Res.error(404, "Programa no encontrado"));
        return x;
    }

    static JsonObject podcastOr404(Store st, int id) {
        JsonObject x = st.podcast(id);
        if (x == null) throw new Fail(Res.error(404, "Podcast no encontrado"));
        return x;
    }

    static JsonObject[] episodeOr404(Store st, String mediaPlayer) {
        JsonObject[] x = mediaPlayer == null ? null : st.episodeByKey(mediaPlayer);
        if (x == null) throw new Fail(Res.error(404, "Episodio no encontrado"));
        return x;
    }

    static JsonObject cmsOr404(Store st, int id) {
        JsonObject x = st.cmsItem(id);
        if (x == null) throw new Fail(Res.error(404, "Contenido no encontrado"));
        return x;
    }

    static JsonObject prizeOr404(Store st, int id) {
        JsonObject x = st.prizes.stream().filter(p -> i(p, "idPrize", -1) == id).findFirst().orElse(null);
        if (x == null) throw new Fail(Res.error(404, "Premio no encontrado"));
        return x;
    }

    static final DateTimeFormatter SQL_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static boolean expired(String dateTime) {
        return LocalDateTime.parse(dateTime, SQL_TIME).isBefore(LocalDateTime.now());
    }

    static List<JsonObject> activePromos(Store st, int idPlaza) {
        return where(st.promos, p -> !expired(s(p, "expirationDate")) && (anyStation(idPlaza) || i(p, "idPlaza", 0) == idPlaza));
    }

    /** Promo / Promotion. */
    static JsonObject promo(JsonObject p) {
        return Store.pick(p, "idPromotion", "url", "expirationDate", "image", "thumb");
    }

    /** A prize can be claimed while it has not expired and units are left that no one else holds. */
    static boolean available(Store st, JsonObject p, int idUser) {
        if (expired(s(p, "expirationDate"))) return false;
        int prize = i(p, "idPrize", 0);
        long fiveMinutesAgo = System.currentTimeMillis() - 5 * 60 * 1000;
        long taken = st.redemptions.stream().filter(r -> i(r, "idPrize", 0) == prize && i(r, "idUser", 0) != idUser).count()
            + st.prizeRequests.stream().filter(r -> i(r, "idPrize", 0) == prize && i(r, "idUser", 0) != idUser
                && r.get("created").getAsLong() > fiveMinutesAgo).count();
        return i(p, "stock", 0) - taken > 0;
    }

    static JsonObject live(Store st, JsonObject l) {
        boolean onAir = i(l, "Estatus", 1) == 2;
        LocalDate day = onAir ? LocalDate.now() : LocalDate.now().plusDays(1);
        JsonObject station = st.station(i(l, "idPlaza", 0));
        return obj("id", i(l, "id", 0), "idPlaza", i(l, "idPlaza", 0), "plaza", s(station, "plazaName"), "URL", s(l, "URL"),
            "Date", liveDate(day + " 00:00:00"), "Start", liveDate(day + (onAir ? " 00:00:00" : " 18:00:00")),
            "End", liveDate(day + (onAir ? " 23:59:59" : " 20:00:00")), "Estatus", i(l, "Estatus", 1));
    }

    static JsonObject liveDate(String dateTime) {
        return obj("date", dateTime + ".000000", "timezone_type", 3, "timezone", java.time.ZoneId.systemDefault().getId());
    }

    static JsonObject campaign(Store st, JsonObject c) {
        JsonObject talent = st.userById(i(c, "idUser", 0));
        return obj("idPlaza", i(c, "idPlaza", 0), "campaignName", s(c, "campaignName"), "createDate", s(c, "createDate"),
            "talentUsername", s(talent, "userName"), "talentPicture", s(talent, "userPhoto"),
            "originalMessage", s(c, "originalMessage"), "firebaseMessageIdentifier", s(c, "firebaseMessageIdentifier"));
    }

    static JsonObject config(JsonObject user) {
        JsonObject cfg = user.has("notificationConfig") ? user.getAsJsonObject("notificationConfig").deepCopy() : new JsonObject();
        for (String t : NOTIFY_TYPES) if (!cfg.has(t)) cfg.addProperty(t, true);
        return cfg;
    }

    /** ExternalUser as the signed-in user me sees it. */
    static JsonObject external(Store st, JsonObject me, JsonObject u) {
        int id = i(u, "idUser", 0);
        JsonObject o = Store.pick(u, "idUser", "youtube", "tiktok", "twitter", "userPhoto", "city", "facebook", "fullName",
            "instagram", "userName", "email", "description", "userRole");
        o.addProperty("typeUser", i(u, "idUserRole", 1));
        o.addProperty("followed", has(rel(me, "follows", "users"), id));
        o.addProperty("followedNotify", has(rel(me, "notifyUsers"), id));
        o.addProperty("reported", has(rel(me, "reported"), id));
        o.addProperty("blocked", has(rel(me, "blocked"), id));
        o.addProperty("blockMe", has(rel(u, "blocked"), i(me, "idUser", 0)));
        return o;
    }

    /** Podcasts by the flags of a PodcastRequest / EpisodesRequest. */
    static List<JsonObject> podcastsFor(Store st, JsonObject body, JsonObject me) {
        int plaza = i(body, "idPlaza", -1);
        List<JsonObject> list = where(st.podcasts, p -> anyStation(plaza) || i(p, "idPlaza", 0) == plaza);
        if (b(body, "recommended")) list = where(list, p -> b(p, "recommended"));
        if (b(body, "following")) list = where(list, p -> me != null && has(rel(me, "follows", "podcasts"), i(p, "idPodcast", 0)));
        if (b(body, "shared")) {
            list = where(list, p -> me != null && (has(rel(me, "shares", "podcasts"), i(p, "idPodcast", 0))
                || st.episodesOf(p).stream().anyMatch(e -> has(rel(me, "shares", "episodes"), st.mediaPlayer(e)))));
        }
        int talent = i(body, "idUser", 0);
        if (talent > 0) list = where(list, p -> has(rel(p, "talents"), talent));
        if (body.has("mostRecent") && !body.get("mostRecent").isJsonNull()) {
            Comparator<JsonObject> latest = Comparator.comparing(p -> st.episodesOf(p).stream().map(Store::published)
                .max(Comparator.naturalOrder()).orElseThrow());
            list.sort(b(body, "mostRecent") ? latest.reversed() : latest);
        } else {
            list.sort(Comparator.comparing(p -> i(p, "order", 0)));
        }
        return list;
    }

    /** CMS items of a section that the user favourited or shared (or all of them), newest first. */
    static List<JsonObject> userItems(Store st, JsonObject me, JsonObject body, int section, String kind) {
        int plaza = i(body, "idPlaza", -1);
        List<JsonObject> items = where(st.cms, c -> i(c, "id_seccion", 0) == section
            && (anyStation(plaza) || st.stationOf(c) == plaza));
        if (b(body, "favorites")) items = where(items, c -> has(rel(me, "favs", kind), i(c, "id_noticia", 0)));
        if (b(body, "shared")) items = where(items, c -> has(rel(me, "shares", kind), i(c, "id_noticia", 0)));
        items.sort(Comparator.comparing((JsonObject c) -> s(c, "fecha")).reversed());
        return items;
    }

    static JsonObject favorites(Store st, JsonObject u, int offset, int limit, int plaza) {
        List<JsonElement> news = new ArrayList<>();
        List<JsonElement> interviews = new ArrayList<>();
        List<JsonElement> events = new ArrayList<>();
        for (JsonObject c : st.cms) {
            int id = i(c, "id_noticia", 0);
            if (!anyStation(plaza) && st.stationOf(c) != plaza) continue;
            if (has(rel(u, "favs", "news"), id)) {
                news.add(obj("id", id, "link", st.link(c) + "?id_noticia=" + id, "image", s(c, "foto"),
                    "title", s(c, "titulo"), "date_gmt", s(c, "fecha")));
            }
            if (has(rel(u, "favs", "interviews"), id)) interviews.add(st.videoItem(c));
            if (has(rel(u, "favs", "events"), id)) events.add(st.videoItem(c));
        }
        List<JsonElement> episodes = new ArrayList<>();
        for (JsonObject[] pe : st.allEpisodes()) {
            if ((anyStation(plaza) || i(pe[0], "idPlaza", 0) == plaza) && has(rel(u, "favs", "episodes"), st.mediaPlayer(pe[1]))) {
                episodes.add(st.episode(pe[0], pe[1]));
            }
        }
        return obj("news", arr(page(news, offset, limit)), "episodes", arr(page(episodes, offset, limit)),
            "interviews", arr(page(interviews, offset, limit)), "events", arr(page(events, offset, limit)));
    }

    static JsonObject following(Store st, JsonObject u, int offset, int limit) {
        List<JsonElement> stations = new ArrayList<>();
        for (JsonObject x : st.stations) if (has(rel(u, "follows", "stations"), i(x, "idPlaza", 0))) stations.add(st.stationFollowed(x));
        List<JsonElement> programs = new ArrayList<>();
        for (JsonObject p : st.programs) if (has(rel(u, "follows", "programs"), i(p, "idProgram", 0))) programs.add(st.programFollowed(p));
        List<JsonElement> podcasts = new ArrayList<>();
        List<JsonElement> episodes = new ArrayList<>();
        for (JsonObject p : st.podcasts) {
            if (!has(rel(u, "follows", "podcasts"), i(p, "idPodcast", 0))) continue;
            podcasts.add(st.podcastFollowed(p));
            st.episodesOf(p).stream().max(Comparator.comparing(Store::published)).ifPresent(e -> episodes.add(st.episode(p, e)));
        }
        List<JsonElement> talents = new ArrayList<>();
        List<JsonElement> people = new ArrayList<>();
        for (JsonElement id : rel(u, "follows", "users")) {
            JsonObject f = st.userById(id.getAsInt());
            if (f == null) continue;
            JsonObject o = Store.pick(f, "idUser", "fullName", "userName", "userPhoto");
            o.addProperty("followed", true);
            if (st.isTalent(f)) {
                talents.add(o);
            } else {
                o.add("email", f.get("email"));
                people.add(o);
            }
        }
        return obj("stations", arr(page(stations, offset, limit)), "programs", arr(page(programs, offset, limit)),
            "podcast", arr(page(podcasts, offset, limit)), "talent", arr(page(talents, offset, limit)),
            "users", arr(page(people, offset, limit)), "episodes", arr(page(episodes, offset, limit)));
    }
}
