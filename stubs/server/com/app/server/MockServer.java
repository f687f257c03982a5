// Stands in for the app's backend server: an HTTP server whose state lives in memory, seeded from stubs/server/seed.json.
package com.app.server;

import com.app.bean.ErrorBean;
import com.app.bean.abort.FeedBackBean;
import com.app.bean.abort.UserAbortUsBean;
import com.app.bean.ad.AppAdvertBean;
import com.app.bean.live.VideoLiveListBean;
import com.app.bean.main.works.WorksGroup;
import com.app.bean.update.AppUpdateBean;
import com.app.bean.user.UserChangeInfo;
import com.app.bean.user.UserChangePwdBean;
import com.app.bean.user.UserCommentBean;
import com.app.bean.user.UserInfoBean;
import com.app.bean.user.UserLoginRequest;
import com.app.bean.user.UserRegisterRequest;
import com.app.bean.user.UserResetBean;
import com.app.bean.user.UserTokenBean;
import com.app.bean.works.CommentBean;
import com.app.bean.works.CommentRequest;
import com.app.bean.works.ReleaseRequest;
import com.app.bean.works.VedioRecommend;
import com.app.bean.works.WorksDetailBean;
import com.app.bean.works.WorksListBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Answers every path the app calls by path alone (the host of a proxy-form request line is
 * ignored). A login path needs header Token holding a token issued by POST /User/Login.
 */
public class MockServer implements HttpHandler {

    private static final String DIR = "stubs/server/";
    private static final Map<Integer, MockServer> RUNNING = new HashMap<>();

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final int port;
    private final HttpServer server;
    private int nextId = 1000;

    private List<WorksGroup> groups;
    private List<WorksListBean> works;
    private List<CommentBean> comments;
    private Map<String, List<Integer>> collections;
    private List<VideoLiveListBean> lives;
    private List<VideoLiveListBean> videos;
    private List<AppAdvertBean> loadingAds;
    private List<AppAdvertBean> detailAds;
    private UserAbortUsBean about;
    private UserAbortUsBean agreement;
    private AppUpdateBean version;
    /** mobile → user, mobile → password, token → mobile, kind + mobile → verification code */
    private final Map<String, UserInfoBean> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> feedbacks = new ArrayList<>();

    /** Starts the server on 127.0.0.1:port and returns once it listens; a port already started in this JVM returns that server. */
    public static synchronized MockServer start(int port) {
        MockServer s = RUNNING.get(port);
        if (s == null) {
            try {
                s = new MockServer(port);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            RUNNING.put(port, s);
        }
        return s;
    }

    /** The verification code last sent for kind ("Register" or "Reset") and mobile, null when none is waiting. */
    public String code(String kind, String mobile) {
        return codes.get(kind + mobile);
    }

    public void stop() {
        synchronized (MockServer.class) {
            server.stop(0);
            RUNNING.remove(port);
        }
    }

    /** The feedback texts received, oldest first. */
    public List<String> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18088;
        start(port);
        System.out.println("MockServer listening on 127.0.0.1:" + port);
    }

    private MockServer(int port) throws IOException {
        this.port = port;
        load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    private void load() throws IOException {
        JsonObject seed = gson.fromJson(new String(Files.readAllBytes(new File(DIR + "seed.json").toPath()), StandardCharsets.UTF_8), JsonObject.class);
        groups = read(seed, "Groups", new TypeToken<List<WorksGroup>>() {});
        works = read(seed, "Works", new TypeToken<List<WorksListBean>>() {});
        comments = read(seed, "Comments", new TypeToken<List<CommentBean>>() {});
        collections = read(seed, "Collections", new TypeToken<Map<String, List<Integer>>>() {});
        lives = read(seed, "Live", new TypeToken<List<VideoLiveListBean>>() {});
        videos = read(seed, "Videos", new TypeToken<List<VideoLiveListBean>>() {});
        loadingAds = read(seed, "LoadingAds", new TypeToken<List<AppAdvertBean>>() {});
        detailAds = read(seed, "DetailAds", new TypeToken<List<AppAdvertBean>>() {});
        about = read(seed, "AboutUs", new TypeToken<UserAbortUsBean>() {});
        agreement = read(seed, "Agreement", new TypeToken<UserAbortUsBean>() {});
        version = read(seed, "Version", new TypeToken<AppUpdateBean>() {});
        for (JsonElement e : seed.getAsJsonArray("Users")) {
            UserRegisterRequest r = gson.fromJson(e, UserRegisterRequest.class);
            users.put(r.getMobile(), gson.fromJson(e, UserInfoBean.class));
            passwords.put(r.getMobile(), r.getPassword());
        }
        works.sort(Comparator.comparingLong(WorksListBean::getIntime).reversed());
        comments.sort(Comparator.comparingLong(CommentBean::getIntime).reversed());
        for (WorksListBean w : works) {
            w.setAuthor(known(w.getAuthor()));
        }
        for (CommentBean c : comments) {
            c.setAuthor(known(c.getAuthor()));
            WorksListBean w = work(c.getWorksID());
            w.setCommentCount(w.getCommentCount() + 1);
        }
        for (File f : new File(DIR).listFiles()) {
            if (f.getName().endsWith(".png")) {
                files.put("/upload/" + f.getName(), Files.readAllBytes(f.toPath()));
            }
        }
    }

    private <T> T read(JsonObject seed, String key, TypeToken<T> type) {
        return gson.fromJson(seed.get(key), type.getType());
    }

    /** A registered user's own object stands for them wherever they are an author, so nick and face changes show there too. */
    private UserInfoBean known(UserInfoBean author) {
        for (UserInfoBean u : users.values()) {
            if (u.getID() == author.getID()) return u;
        }
        return author;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (ex.getRequestMethod().equals("GET") && path.startsWith("/upload/")) {
                byte[] data = files.get(path);
                if (data == null) throw new Refusal(404, 404, "文件不存在");
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, 200, type == null ? "application/octet-stream" : type, data);
                return;
            }
            Object answer = route(ex, path);
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Refusal r) {
            send(ex, r.status, "application/json; charset=utf-8", gson.toJson(r.bean).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object route(HttpExchange ex, String path) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String mobile = tokens.get(ex.getRequestHeaders().getFirst("Token"));
        // Number segments become "#" and are kept in order: "/Works/12/Comment" → "Works/#/Comment", [12].
        List<String> ids = new ArrayList<>();
        StringBuilder shape = new StringBuilder();
        for (String s : path.substring(1).split("/")) {
            if (s.matches("\\d+")) {
                ids.add(s);
                s = "#";
            }
            shape.append(shape.length() == 0 ? "" : "/").append(s);
        }
        int id = ids.isEmpty() || ids.get(0).length() > 9 ? 0 : Integer.parseInt(ids.get(0));
        long now = System.currentTimeMillis();
        switch (ex.getRequestMethod() + " " + shape) {
            case "GET Ad/Loading":
                return loadingAds;
            case "GET Helps/Version":
                return version;
            case "GET Helps/AboutUs":
                return about;
            case "GET Helps/Agreement":
                return agreement;
            case "POST Helps/Feedback": {
                String content = body(ex, FeedBackBean.class).getContent();
                feedbacks.add(content);
                System.out.println("[MockServer] 反馈: " + content);
                return "OK";
            }
            case "GET Works/Group":
                return groups;
            case "GET Works": {
                List<WorksListBean> list = new ArrayList<>();
                if (q.containsKey("groupID")) {
                    int group = Integer.parseInt(q.get("groupID"));
                    for (WorksListBean w : works) {
                        if (w.getGroupID() == group && w.getStatus() == 1) list.add(w);
                    }
                } else {
                    UserInfoBean me = login(mobile);
                    for (WorksListBean w : works) {
                        if (w.getAuthor().getID() == me.getID()) list.add(w);
                    }
                }
                return page(list, q);
            }
            case "POST Works": {
                UserInfoBean me = login(mobile);
                ReleaseRequest r = body(ex, ReleaseRequest.class);
                WorksListBean w = new WorksListBean();
                w.setID(nextId++);
                w.setGroupID(5);
                w.setTitle(r.getTitle());
                w.setContent(r.getContent());
                w.setVideoUrl(r.getVideo());
                w.setFace(r.getVideoFace());
                w.setIntime(now);
                w.setStatus(0);
                w.setAuthor(me);
                works.add(0, w);
                return String.valueOf(w.getID());
            }
            case "DELETE Works/#": {
                UserInfoBean me = login(mobile);
                WorksListBean w = work(id);
                if (w.getAuthor().getID() != me.getID()) throw new Refusal(402, 107, "不能删除他人的作品");
                works.remove(w);
                comments.removeIf(c -> c.getWorksID() == id);
                return "OK";
            }
            case "GET Works/#": {
                WorksListBean w = work(id);
                w.setView(w.getView() + 1);
                WorksDetailBean d = gson.fromJson(gson.toJson(w), WorksDetailBean.class);
                d.setCollection(mobile != null && collected(mobile).contains(id));
                Map<String, String> first = new HashMap<>();
                first.put("pageSize", "20");
                d.setComments(page(commentsOf(id), first));
                List<VedioRecommend> recommends = new ArrayList<>();
                for (WorksListBean o : works) {
                    if (o.getGroupID() == w.getGroupID() && o.getID() != id && o.getStatus() == 1) {
                        VedioRecommend r = new VedioRecommend();
                        r.setID(o.getID());
                        r.setTitle(o.getTitle());
                        r.setFace(o.getFace());
                        recommends.add(r);
                    }
                }
                d.setRecomments(recommends);
                d.setAds(detailAds);
                return d;
            }
            case "GET Works/#/Comment":
                work(id);
                return page(commentsOf(id), q);
            case "POST Works/#/Comment": {
                UserInfoBean me = login(mobile);
                WorksListBean w = work(id);
                CommentBean c = new CommentBean();
                c.setID(nextId++);
                c.setContent(body(ex, CommentRequest.class).getContent());
                c.setIntime(now);
                c.setAuthor(me);
                c.setWorksID(id);
                comments.add(0, c);
                w.setCommentCount(w.getCommentCount() + 1);
                return c;
            }
            case "POST Works/#/Collection":
                login(mobile);
                work(id);
                if (!collected(mobile).contains(id)) collected(mobile).add(0, id);
                return "OK";
            case "DELETE Works/#/Collection":
                login(mobile);
                work(id);
                collected(mobile).remove(Integer.valueOf(id));
                return "OK";
            case "GET Works/Collection": {
                login(mobile);
                List<WorksListBean> list = new ArrayList<>();
                for (int workId : collected(mobile)) {
                    for (WorksListBean w : works) {
                        if (w.getID() == workId) list.add(w);
                    }
                }
                return page(list, q);
            }
            case "DELETE Works/Comment/#": {
                UserInfoBean me = login(mobile);
                for (CommentBean c : comments) {
                    if (c.getID() == id) {
                        if (c.getAuthor().getID() != me.getID()) throw new Refusal(402, 108, "不能删除他人的评论");
                        comments.remove(c);
                        WorksListBean w = work(c.getWorksID());
                        w.setCommentCount(w.getCommentCount() - 1);
                        return "OK";
                    }
                }
                throw new Refusal(404, 404, "评论不存在");
            }
            case "GET User":
                return login(mobile);
            case "POST User": {
                UserRegisterRequest r = body(ex, UserRegisterRequest.class);
                if (users.containsKey(r.getMobile())) throw new Refusal(402, 103, "该手机号已注册");
                checkCode("Register", r.getMobile(), r.getCode());
                UserInfoBean u = new UserInfoBean();
                u.setID(nextId++);
                u.setNick(r.getNick());
                u.setFace(r.getFace());
                users.put(r.getMobile(), u);
                passwords.put(r.getMobile(), r.getPassword());
                return String.valueOf(u.getID());
            }
            case "GET User/Register/#":
                if (users.containsKey(ids.get(0))) throw new Refusal(402, 103, "该手机号已注册");
                return sendCode("Register", ids.get(0));
            case "GET User/Reset/#":
                if (!users.containsKey(ids.get(0))) throw new Refusal(402, 106, "该手机号未注册");
                return sendCode("Reset", ids.get(0));
            case "PUT User/Reset": {
                UserResetBean r = body(ex, UserResetBean.class);
                checkCode("Reset", r.getMobile(), r.getCode());
                passwords.put(r.getMobile(), r.getPassword());
                return "OK";
            }
            case "POST User/Login": {
                UserLoginRequest r = body(ex, UserLoginRequest.class);
                String password = passwords.get(r.getMobile());
                if (password == null || !password.equals(r.getPassword())) throw new Refusal(402, 104, "手机号或密码错误");
                UserTokenBean t = new UserTokenBean();
                t.setToken(UUID.randomUUID().toString());
                tokens.put(t.getToken(), r.getMobile());
                return t;
            }
            case "PUT User/ChangePassword": {
                login(mobile);
                UserChangePwdBean r = body(ex, UserChangePwdBean.class);
                if (!passwords.get(mobile).equals(r.getOPassword())) throw new Refusal(402, 105, "原密码错误");
                passwords.put(mobile, r.getPassword());
                return "OK";
            }
            case "PUT User/Nick":
            case "PUT User/Face": {
                UserInfoBean me = login(mobile);
                UserChangeInfo r = body(ex, UserChangeInfo.class);
                if (path.endsWith("Nick")) {
                    me.setNick(r.getNick());
                } else {
                    me.setFace(r.getFace());
                }
                r.setNick(me.getNick());
                r.setFace(me.getFace());
                return r;
            }
            case "GET User/Comment": {
                UserInfoBean me = login(mobile);
                List<UserCommentBean> list = new ArrayList<>();
                for (CommentBean c : comments) {
                    if (c.getAuthor().getID() == me.getID()) {
                        UserCommentBean u = new UserCommentBean();
                        u.setID(c.getID());
                        u.setContent(c.getContent());
                        u.setIntime(c.getIntime());
                        u.setWorks(work(c.getWorksID()));
                        list.add(u);
                    }
                }
                return page(list, q);
            }
            case "POST File":
                return upload(ex);
            case "GET Video":
                return page(videos, q);
            case "GET Video/Live":
                return lives;
        }
        throw new Refusal(404, 404, "未找到");
    }

    private UserInfoBean login(String mobile) {
        if (mobile == null) throw new Refusal(402, 101, "请先登录");
        return users.get(mobile);
    }

    private WorksListBean work(int id) {
        for (WorksListBean w : works) {
            if (w.getID() == id) return w;
        }
        throw new Refusal(404, 404, "作品不存在");
    }

    private List<CommentBean> commentsOf(int workId) {
        List<CommentBean> list = new ArrayList<>();
        for (CommentBean c : comments) {
            if (c.getWorksID() == workId) list.add(c);
        }
        return list;
    }

    private List<Integer> collected(String mobile) {
        if (!collections.containsKey(mobile)) collections.put(mobile, new ArrayList<Integer>());
        return collections.get(mobile);
    }

    private String sendCode(String kind, String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(kind + mobile, code);
        System.out.println("[MockServer] 验证码 " + kind + " " + mobile + ": " + code);
        return "OK";
    }

    private void checkCode(String kind, String mobile, String code) {
        String sent = codes.get(kind + mobile);
        if (sent == null || !sent.equals(code)) throw new Refusal(402, 102, "验证码错误");
        codes.remove(kind + mobile);
    }

    /** pageIndex counts from 1; pageSize defaults to 20. */
    private <T> List<T> page(List<T> all, Map<String, String> q) {
        int size = Integer.parseInt(q.containsKey("pageSize") ? q.get("pageSize") : "20");
        int index = Integer.parseInt(q.containsKey("pageIndex") ? q.get("pageIndex") : "1");
        int from = Math.min(all.size(), (index - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Stores each file part of a multipart/form-data body and answers their paths in part order. */
    private List<String> upload(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<String> paths = new ArrayList<>();
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length;
            int next = indexOf(body, boundary, start);
            if (next < 0) break;
            int headEnd = indexOf(body, blank, start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int name = head.indexOf("filename=\"");
            if (name >= 0) {
                String fileName = head.substring(name + 10, head.indexOf('"', name + 10));
                String path = "/upload/" + (nextId++) + "-" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                files.put(path, Arrays.copyOfRange(body, headEnd + 4, next - 2));
                paths.add(path);
            }
            at = next;
        }
        return paths;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) j++;
            if (j == part.length) return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private <T> T body(HttpExchange ex, Class<T> type) {
        return gson.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), type);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        ex.getResponseBody().write(data);
        ex.close();
    }

    /** A refusal: HTTP status 402 (or 404) with {"Code", "Message"}. */
    private static class Refusal extends RuntimeException {
        final int status;
        final ErrorBean bean = new ErrorBean();

        Refusal(int status, int code, String message) {
            super(message);
            this.status = status;
            bean.setCode(code);
            bean.setMessage(message);
        }
    }
}
