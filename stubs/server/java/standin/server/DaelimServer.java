// Stand-in for the company's business server (http://<host>/WEB_IF/*.asp and /WEB_IF/scan) that the app's ApiService calls.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DaelimServer {

    static final class Seed {
        Map<String, String> settings = new HashMap<>();
        List<User> users = new ArrayList<>();
        List<Notice> notices = new ArrayList<>();
        List<Station> stations = new ArrayList<>();
        List<Shipment> shipments = new ArrayList<>();
        List<Scan> scans = new ArrayList<>();
    }
    static final class User { String tel, password, name, stcd, stcdSeq, tempTel; }
    static final class Notice { String seq, title, memo; }
    static final class Station { String stcd, name, tel, tradTel, cjCode, premiumAmt; List<String> keywords = new ArrayList<>(); }
    static final class Shipment { String slipNo, orderDate, saleNm, saleTel, sendStcd, recvStcd, recvNm, recvAddr, recvPhone, recvHand, prodNm, priceAmt, priceType; }
    static final class Scan { String slipNo, type, user, carNo, acceptNm, scanDt; }

    private static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Map<String, String> TYPE_NAMES = Map.of(
            "003", "집하입고", "012", "배송출고", "005", "배송완료", "011", "집하취소");
    /** /scan api names and the scan type each one records. */
    private static final Map<String, String> API_TYPES = Map.of(
            "pk01", "003", "dv_a01", "003", "dv_b01", "012", "un_pk01", "011");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final Seed data;
    private final HttpServer http;
    private final ExecutorService pool;

    private DaelimServer(HttpServer http, Seed data) {
        this.http = http;
        this.data = data;
        this.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "daelim-standin"); t.setDaemon(true); return t; });
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the data in the seed file. */
    public static DaelimServer start(int port, Path seed) throws IOException {
        Seed data;
        try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(r, Seed.class);
        }
        DaelimServer s = new DaelimServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), data);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(s.pool);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/WEB_IF/"; }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.toLowerCase(Locale.ROOT).replaceFirst("^/web_if/", "").replaceFirst("^/", "");
        if ("GET".equals(ex.getRequestMethod()) && name.equals((setting("APP_PATH") + setting("FILE_NAME")).toLowerCase(Locale.ROOT))) {
            update(ex);
            return;
        }
        Map<String, Object> answer;
        int status = 200;
        String shown;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
            if (type.contains("json")) {
                JsonObject json = body.isBlank() ? new JsonObject() : gson.fromJson(body, JsonObject.class);
                shown = body.replaceAll("(\"USERPW\"\\s*:\\s*\")[^\"]*", "$1***");
                synchronized (data) { answer = "scan".equals(name) ? scanJson(json) : null; }
            } else {
                Map<String, String> p = form(ex.getRequestURI().getRawQuery());
                p.putAll(form(body));
                Map<String, String> masked = new LinkedHashMap<>(p);
                masked.computeIfPresent("USERPW", (k, v) -> "***");
                masked.computeIfPresent("CJ_APIKEY", (k, v) -> "***");
                shown = masked.toString();
                synchronized (data) { answer = route(name, p); }
            }
            if (answer == null) {
                status = 404;
                answer = result("N", "지원하지 않는 요청입니다: " + path);
            }
        } catch (RuntimeException e) {
            status = 500;
            shown = "";
            answer = result("N", "서버 오류: " + e);
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        System.err.println("[daelim-server] " + ex.getRequestMethod() + " " + path + " " + shown + " -> " + status
                + " PROC_YN=" + answer.get("PROC_YN") + " " + answer.get("PROC_MSG"));
        reply(ex, status, "application/json; charset=utf-8", out);
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /** The update file at APP_PATH + FILE_NAME (IF_VERSION_SCH): a few bytes of its own, not a real APK. */
    private void update(HttpExchange ex) throws IOException {
        byte[] out = ("stand-in update " + setting("FILE_NAME") + " version " + setting("VERSION") + "\n").getBytes(StandardCharsets.UTF_8);
        System.err.println("[daelim-server] GET " + ex.getRequestURI().getPath() + " -> 200 " + out.length + " bytes");
        reply(ex, 200, "application/vnd.android.package-archive", out);
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            m.put(k.toUpperCase(Locale.ROOT), v);
        }
        return m;
    }

    private Map<String, Object> route(String name, Map<String, String> p) {
        switch (name) {
            case "if_login_01.asp": return login(p);
            case "if_notice_lst_01.asp": return notices();
            case "if_notice_lst_detail_01.asp": return noticeDetail(p);
            case "if_api_sch_cj.asp": return cjKey();
            case "if_version_sch.asp": return version();
            case "if_user_chk_01.asp": return userCheck(p);
            case "if_scan_ins_01.asp": return scanInsert(p);
            case "if_scan_sch_sum_01.asp": return scanSum(p);
            case "if_scan_sch_sum_detail_01.asp": return scanSumDetail(p);
            case "if_ord_sch_slpno_01.asp": return freightInfo(p);
            case "if_ord_sch_scan_slpno_01.asp": return tracking(p);
            case "if_address_stcd_cj.asp": return cjCode(p, true);
            case "if_address_stcd.asp": return cjCode(p, false);
            case "if_ord_priceamt_up_00.asp": return priceChange(p);
            default: return null;
        }
    }

    // ---- endpoints ----

    private Map<String, Object> login(Map<String, String> p) {
        String tel = digits(p.get("USERTEL"));
        User u = user(tel);
        if (tel.isEmpty()) return with(result("N", "전화번호를 입력하세요."), "USERNM", "", "STCD", "", "STCD_SEQ", "");
        if (u == null) return with(result("N", "등록되지 않은 사용자입니다."), "USERNM", "", "STCD", "", "STCD_SEQ", "");
        if (!u.password.equals(nz(p.get("USERPW")))) return with(result("N", "비밀번호가 일치하지 않습니다."), "USERNM", "", "STCD", "", "STCD_SEQ", "");
        return with(result("Y", "로그인 되었습니다."), "USERNM", u.name, "STCD", u.stcd, "STCD_SEQ", u.stcdSeq);
    }

    private Map<String, Object> notices() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Notice n : data.notices) list.add(with(new LinkedHashMap<>(), "SEQ_NO", n.seq, "TITLE", n.title));
        Map<String, Object> r = result("Y", "");
        r.put("LIST", list);
        return r;
    }

    private Map<String, Object> noticeDetail(Map<String, String> p) {
        for (Notice n : data.notices)
            if (n.seq.equals(nz(p.get("NOTICE_SEQ")).trim())) return with(result("Y", ""), "MEMO", n.memo);
        return with(result("N", "공지사항을 찾을 수 없습니다."), "MEMO", "");
    }

    private Map<String, Object> cjKey() {
        return with(result("Y", ""), "CJ_APIKEY", setting("CJ_APIKEY"), "CJ_CUSTCD", setting("CJ_CUSTCD"));
    }

    private Map<String, Object> version() {
        String appPath = setting("APP_PATH");
        if (!appPath.startsWith("http")) appPath = baseUrl() + appPath;
        return with(result("Y", ""), "VERSION", setting("VERSION"), "APP_PATH", appPath, "FILE_NAME", setting("FILE_NAME"));
    }

    /** The number entered in settings must be a user's own or temporary number at the caller's station; TEL_NO echoes it. */
    private Map<String, Object> userCheck(Map<String, String> p) {
        String tel = digits(p.get("USERID"));
        String stcd = nz(p.get("STCD"));
        for (User u : data.users) {
            if (!tel.isEmpty() && (tel.equals(u.tel) || tel.equals(digits(u.tempTel)))
                    && (stcd.isEmpty() || stcd.equals(u.stcd)))
                return with(result("Y", ""), "TEL_NO", tel);
        }
        return with(result("N", "등록되지 않은 전화번호입니다."), "TEL_NO", "");
    }

    /** One slip, or a batch "iv1≡iv2≡". */
    private Map<String, Object> scanInsert(Map<String, String> p) {
        String type = nz(p.get("IO_TYPE")).trim();
        String user = digits(p.get("USERID"));
        if (type.isEmpty() || user.isEmpty()) return result("N", "IO_TYPE, USERID는 필수입니다.");
        String slips = nz(p.get("SLIPNO"));
        boolean batch = slips.indexOf('\u2261') >= 0;
        List<String> fails = new ArrayList<>();
        String firstError = null;
        int count = 0;
        for (String raw : slips.split("\u2261")) {
            String slip = digits(raw);
            if (slip.isEmpty() && batch) continue;
            count++;
            String err = addScan(slip, type, user, p.get("CAR_NO"), p.get("ACCEPT_NM"), p.get("SCAN_DT"));
            if (err != null) {
                fails.add(raw.trim());
                if (firstError == null) firstError = err;
            }
        }
        if (!batch && firstError != null) return scanAnswer(result("N", firstError), count, fails);
        if (count == 0) return scanAnswer(result("N", "운송장번호가 없습니다."), 0, fails);
        return scanAnswer(result("Y", fails.isEmpty() ? "정상 처리되었습니다." : (count - fails.size()) + "건 처리, " + fails.size() + "건 실패: " + firstError), count, fails);
    }

    /** JSON post /WEB_IF/scan: {USERTEL, USERPW, api, data:[rows with iv_no ...]}. */
    private Map<String, Object> scanJson(JsonObject body) {
        String api = str(body, "api");
        String tel = digits(str(body, "USERTEL"));
        List<JsonObject> rows = new ArrayList<>();
        JsonElement d = body.get("data");
        if (d != null && d.isJsonArray()) for (JsonElement e : (JsonArray) d) if (e.isJsonObject()) rows.add(e.getAsJsonObject());
        List<String> fails = new ArrayList<>();
        User u = user(tel);
        String authError = tel.isEmpty() ? null : u == null ? "등록되지 않은 사용자입니다."
                : !u.password.equals(str(body, "USERPW")) ? "비밀번호가 일치하지 않습니다." : null;
        String firstError = authError;
        String apiType = API_TYPES.get(api.toLowerCase(Locale.ROOT));
        if (firstError == null && apiType == null) firstError = "알 수 없는 api: " + api;
        for (JsonObject row : rows) {
            String ivNo = str(row, "iv_no").isEmpty() ? str(row, "SLIPNO") : str(row, "iv_no");
            String err = firstError;
            if (err == null) {
                String type = str(row, "IO_TYPE").isEmpty() ? apiType : str(row, "IO_TYPE");
                String user = digits(str(row, "USERID")).isEmpty() ? tel : digits(str(row, "USERID"));
                String car = str(row, "CAR_NO").isEmpty() ? str(row, "car_cd") : str(row, "CAR_NO");
                err = user.isEmpty() ? "사용자 정보가 없습니다." : addScan(digits(ivNo), type, user, car, "", "");
            }
            if (err != null) fails.add(ivNo);
        }
        boolean ok = authError == null && apiType != null;
        String msg = !ok ? firstError : fails.isEmpty() ? "정상 처리되었습니다." : (rows.size() - fails.size()) + "건 처리, " + fails.size() + "건 실패";
        Map<String, Object> r = scanAnswer(result(ok ? "Y" : "N", msg), rows.size(), fails);
        r.put("result", ok ? "Y" : "N");
        r.put("code", ok ? "0000" : "9999");
        r.put("message", msg);
        return r;
    }

    private Map<String, Object> scanSum(Map<String, String> p) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Scan s : scansFor(p, null)) counts.merge(s.type, 1, Integer::sum);
        List<Map<String, Object>> list = new ArrayList<>();
        counts.forEach((type, qty) -> list.add(with(new LinkedHashMap<>(), "SCAN_TYPE_NM", typeName(type), "SCAN_TYPE_CD", type, "SCAN_QTY", String.valueOf(qty))));
        Map<String, Object> r = result("Y", "");
        r.put("LIST", list);
        return r;
    }

    private Map<String, Object> scanSumDetail(Map<String, String> p) {
        List<Scan> scans = scansFor(p, nz(p.get("SCAN_TYPE")).trim());
        scans.sort(Comparator.comparing((Scan s) -> s.scanDt).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Scan s : scans) {
            Shipment sh = shipment(s.slipNo);
            list.add(with(new LinkedHashMap<>(), "ORDDT", sh == null ? "" : sh.orderDate, "SLIPNO", s.slipNo,
                    "SALENM", sh == null ? "" : sh.saleNm, "RECVNM", sh == null ? "" : sh.recvNm,
                    "RECV_PHON", sh == null ? "" : (nz(sh.recvHand).isEmpty() ? nz(sh.recvPhone) : sh.recvHand),
                    "SCAN_NM", typeName(s.type), "SCAN_DT", s.scanDt));
        }
        Map<String, Object> r = result("Y", "");
        r.put("LIST", list);
        return r;
    }

    private Map<String, Object> freightInfo(Map<String, String> p) {
        String slip = digits(p.get("SLIPNO"));
        Shipment sh = shipment(slip);
        String[] keys = {"INVOICE", "RECV_ADDR", "RECV_NM", "RECV_PHON", "RECV_PHON_HAND", "STCD_SEND_NM", "STCD_SEND_TELNO",
                "STCD_SEND_TRAD_TELNO", "STCD_RECV_NM", "STCD_RECV_TELNO", "STCD_RECV_TRAD_TELNO", "SALE_NM", "SALE_TELNO",
                "TRAN_NM", "TRAN_PHON", "TRAN_PHON_HAND", "PRICE_AMT", "PRICE_TYPE", "PRODNM", "ACCEPTNAME"};
        Map<String, Object> r = sh == null ? result("N", unknownSlip(slip)) : result("Y", "");
        for (String k : keys) r.put(k, "");
        if (sh == null) return r;
        Station send = station(sh.sendStcd), recv = station(sh.recvStcd);
        Scan out = null, done = null;
        for (Scan s : data.scans) {
            if (!s.slipNo.equals(slip)) continue;
            if ("012".equals(s.type)) out = s;
            if ("005".equals(s.type)) done = s;
        }
        Scan carrier = done != null ? done : out;
        User driver = carrier == null ? null : user(carrier.user);
        with(r, "INVOICE", sh.slipNo, "RECV_ADDR", sh.recvAddr, "RECV_NM", sh.recvNm, "RECV_PHON", nz(sh.recvPhone),
                "RECV_PHON_HAND", nz(sh.recvHand),
                "STCD_SEND_NM", send == null ? "" : send.name, "STCD_SEND_TELNO", send == null ? "" : send.tel,
                "STCD_SEND_TRAD_TELNO", send == null ? "" : send.tradTel,
                "STCD_RECV_NM", recv == null ? "" : recv.name, "STCD_RECV_TELNO", recv == null ? "" : recv.tel,
                "STCD_RECV_TRAD_TELNO", recv == null ? "" : recv.tradTel,
                "SALE_NM", sh.saleNm, "SALE_TELNO", sh.saleTel,
                "TRAN_NM", driver == null ? "" : driver.name, "TRAN_PHON", carrier == null ? "" : carrier.user,
                "TRAN_PHON_HAND", carrier == null ? "" : carrier.user,
                "PRICE_AMT", sh.priceAmt, "PRICE_TYPE", sh.priceType, "PRODNM", sh.prodNm,
                "ACCEPTNAME", done == null ? "" : nz(done.acceptNm));
        return r;
    }

    private Map<String, Object> tracking(Map<String, String> p) {
        String slip = digits(p.get("SLIPNO"));
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> r = shipment(slip) == null ? result("N", unknownSlip(slip)) : result("Y", "");
        r.put("LIST", list);
        if (shipment(slip) == null) return r;
        List<Scan> scans = new ArrayList<>();
        for (Scan s : data.scans) if (s.slipNo.equals(slip)) scans.add(s);
        scans.sort(Comparator.comparing((Scan s) -> s.scanDt));
        for (Scan s : scans) {
            User u = user(s.user);
            Station st = u == null ? null : station(u.stcd);
            list.add(with(new LinkedHashMap<>(), "SCAN_DT", s.scanDt, "SCAN_TYPE", typeName(s.type),
                    "STNM", st == null ? "" : st.name, "TRAD_TELNO", s.user, "TRADNM", u == null ? "" : u.name));
        }
        return r;
    }

    private Map<String, Object> cjCode(Map<String, String> p, boolean checkKey) {
        Map<String, Object> empty = new LinkedHashMap<>();
        with(empty, "STNM", "", "STCD", "", "PREMIUM_AMT", "", "CJCODE", "");
        if (checkKey && (!setting("CJ_APIKEY").equals(nz(p.get("CJ_APIKEY"))) || !setting("CJ_CUSTCD").equals(nz(p.get("CJ_CUSTCD")))))
            return merge(result("N", "CJ API 인증키가 올바르지 않습니다."), empty);
        String addr = nz(p.get("ADDRES")).replaceAll("\\s", "");
        if (addr.isEmpty()) return merge(result("N", "주소를 입력하세요."), empty);
        for (Station st : data.stations)
            for (String kw : st.keywords)
                if (addr.contains(kw.replaceAll("\\s", "")))
                    return with(result("Y", ""), "STNM", st.name, "STCD", st.stcd, "PREMIUM_AMT", st.premiumAmt, "CJCODE", st.cjCode);
        return merge(result("N", "해당 주소의 담당 점소를 찾을 수 없습니다."), empty);
    }

    private Map<String, Object> priceChange(Map<String, String> p) {
        String slip = digits(p.get("INV_NO"));
        String amt = nz(p.get("PRICE_AMT")).replace(",", "").trim();
        Shipment sh = shipment(slip);
        if (sh == null) return result("N", unknownSlip(slip));
        if (!amt.matches("\\d+")) return result("N", "운임 금액을 숫자로 입력하세요.");
        sh.priceAmt = String.valueOf(Long.parseLong(amt));
        return result("Y", "운임이 변경되었습니다.");
    }

    // ---- data helpers ----

    /** Stores one scan, or returns why it is refused. */
    private String addScan(String slip, String type, String user, String car, String accept, String when) {
        if (slip.isEmpty()) return "운송장번호가 없습니다.";
        if (shipment(slip) == null) return unknownSlip(slip);
        for (Scan s : data.scans)
            if (s.slipNo.equals(slip) && s.type.equals(type))
                return "이미 " + typeName(type) + " 처리된 운송장입니다. (" + slip + ", " + s.scanDt + ")";
        Scan s = new Scan();
        s.slipNo = slip; s.type = type; s.user = user; s.carNo = nz(car); s.acceptNm = nz(accept);
        s.scanDt = scanTime(when);
        data.scans.add(s);
        return null;
    }

    /** Scans of USERID between DATE1 and DATE2 (inclusive; yyyy-MM-dd or yyyyMMdd), optionally of one type. */
    private List<Scan> scansFor(Map<String, String> p, String type) {
        String user = digits(p.get("USERID"));
        String from = digits(p.get("DATE1")), to = digits(p.get("DATE2"));
        if (to.isEmpty()) to = from;
        List<Scan> out = new ArrayList<>();
        for (Scan s : data.scans) {
            String day = digits(s.scanDt).substring(0, 8);
            if (s.user.equals(user) && (type == null || type.isEmpty() || s.type.equals(type))
                    && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0))
                out.add(s);
        }
        return out;
    }

    private static String scanTime(String when) {
        if (when != null && !when.isBlank()) {
            try { return LocalDateTime.parse(when.trim(), DT).format(DT); } catch (DateTimeParseException ignored) { }
        }
        return LocalDateTime.now().format(DT);
    }

    private User user(String tel) {
        for (User u : data.users) if (u.tel.equals(digits(tel))) return u;
        return null;
    }

    private Shipment shipment(String slip) {
        for (Shipment s : data.shipments) if (s.slipNo.equals(slip)) return s;
        return null;
    }

    private Station station(String stcd) {
        for (Station s : data.stations) if (s.stcd.equals(stcd)) return s;
        return null;
    }

    private String setting(String key) { return nz(data.settings.get(key)); }

    private static String typeName(String type) { return TYPE_NAMES.getOrDefault(type, type); }

    private static String unknownSlip(String slip) { return "등록되지 않은 운송장번호입니다. (" + slip + ")"; }

    private static String digits(String s) { return s == null ? "" : s.replaceAll("[^0-9]", ""); }

    private static String nz(String s) { return s == null ? "" : s; }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static Map<String, Object> result(String yn, String msg) {
        return with(new LinkedHashMap<>(), "PROC_YN", yn, "PROC_MSG", msg);
    }

    private static Map<String, Object> scanAnswer(Map<String, Object> r, int count, List<String> fails) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("count", count);
        d.put("fail", fails.size());
        d.put("fail_iv_no", fails);
        r.put("data", List.of(d));
        return r;
    }

    private static Map<String, Object> with(Map<String, Object> m, String... kv) {
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], nz(kv[i + 1]));
        return m;
    }

    private static Map<String, Object> merge(Map<String, Object> a, Map<String, Object> b) {
        a.putAll(b);
        return a;
    }
}
