// Stand-in for the bike's on-board device: answers the app's POST /cmd on 127.0.0.1 from state in memory, seeded from device.json.
package com.bravitia.ebikehelper.device;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public class DeviceServer {

    private final HttpServer server;
    private final JsonObject info;
    private final JsonArray roads;
    private final JsonArray history;
    private JsonElement rtkno;
    private JsonElement camparam;
    private double lat;
    private double lng;
    private int spreadCm;
    /** Position in the autowork walk over the roads' berths; -1 before the first step. */
    private int step = -1;
    /** "dirid/berthno" to {thumbnail 1, thumbnail 2, image 1, image 2}, Base64 JPEG. */
    private final Map<String, String[]> photos = new HashMap<>();

    private DeviceServer() throws IOException {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                DeviceServer.class.getResourceAsStream("device.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        info = seed.getAsJsonObject("devinfo");
        roads = seed.getAsJsonArray("roads");
        history = seed.getAsJsonArray("history");
        rtkno = seed.get("rtkno");
        camparam = seed.get("camparam");
        JsonObject rtk = seed.getAsJsonObject("rtk");
        moveRtk(rtk.get("lat").getAsDouble(), rtk.get("lng").getAsDouble(), rtk.get("spread").getAsInt());
        // A berth with a car has two photos; an empty berth has none.
        for (JsonElement item : history) {
            for (JsonElement b : item.getAsJsonObject().getAsJsonArray("berthlist")) {
                if (!b.getAsJsonObject().get("licence").getAsString().isEmpty()) {
                    photos.put(key(item.getAsJsonObject(), b.getAsJsonObject()), new String[]{
                            jpeg(96, 72, Color.DARK_GRAY), jpeg(96, 72, Color.GRAY),
                            jpeg(480, 360, Color.DARK_GRAY), jpeg(480, 360, Color.GRAY)});
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cmd", this::handle);
        server.start();
    }

    /** Starts a device with the seeded state on a free port of 127.0.0.1. */
    public static DeviceServer start() throws IOException {
        return new DeviceServer();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address for the "ReleaseServer"/"TestServer" settings, ending with a slash. */
    public String host() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Moves the current RTK position; getrtk samples spread about spreadCm around it. */
    public synchronized void moveRtk(double lat, double lng, int spreadCm) {
        this.lat = lat;
        this.lng = lng;
        this.spreadCm = spreadCm;
    }

    /** The live getdevinfo fields, e.g. to set deverror. */
    public synchronized JsonObject info() {
        return info;
    }

    /** The live road with this id, or null. */
    public synchronized JsonObject road(String id) {
        return find(roads, "id", id);
    }

    /** The live inspection record with this dirid, or null. */
    public synchronized JsonObject record(String dirid) {
        return find(history, "dirid", dirid);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JsonObject reply = new JsonObject();
        try {
            JsonObject request = JsonParser.parseReader(new InputStreamReader(
                    exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonElement data = answer(request.get("cmd").getAsString(), request.getAsJsonObject("data"));
            reply.addProperty("code", 0);
            reply.addProperty("msg", "ok");
            if (data != null) {
                reply.add("data", data);
            }
        } catch (IllegalArgumentException e) {
            reply.addProperty("code", 1);
            reply.addProperty("msg", e.getMessage());
        } catch (RuntimeException e) {
            reply.addProperty("code", 1);
            reply.addProperty("msg", "请求格式错误");
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The reply data of one command; null for the commands whose reply carries none. */
    private JsonElement answer(String cmd, JsonObject data) {
        long now = System.currentTimeMillis() / 1000;
        switch (cmd) {
            case "getdevinfo":
                if ("on".equals(info.get("autowork").getAsString())) {
                    walk();
                }
                info.addProperty("time", now);
                info.addProperty("rtkpos", String.format(Locale.US, "%.7f,%.7f,4", lat, lng));
                info.addProperty("rtkno", rtkno.getAsJsonObject().get("no").getAsString());
                return info;
            case "setautowork":
                info.addProperty("autowork", data.get("status").getAsString());
                if ("on".equals(data.get("status").getAsString())) {
                    info.addProperty("sttime", now);
                }
                return null;
            case "getroads":
                return items(roads);
            case "setroads": {
                JsonObject road = road(data.get("id").getAsString());
                if (road == null) {
                    roads.add(data);
                } else {
                    for (Map.Entry<String, JsonElement> field : data.entrySet()) {
                        road.add(field.getKey(), field.getValue());
                    }
                }
                return null;
            }
            case "deleteroads":
                roads.remove(road(data.get("id").getAsString()));
                return null;
            case "gethistory":
                return items(history);
            case "getsmallimglist": {
                JsonObject item = item(data);
                JsonArray list = new JsonArray();
                for (JsonElement b : item.getAsJsonArray("berthlist")) {
                    list.add(photo(item, b.getAsJsonObject(), 0));
                }
                return list;
            }
            case "getimg": {
                JsonObject item = item(data);
                return photo(item, berth(item, data.get("berthno").getAsString()), 2);
            }
            case "correctberth": {
                JsonObject item = item(data);
                JsonObject berth = berth(item, data.get("berthno").getAsString());
                String plate = data.get("plate").getAsString();
                boolean empty = plate.equals("无车辆");
                berth.addProperty("licence", empty ? "" : plate);
                berth.addProperty("color_name", empty ? "" : data.get("color").getAsString());
                String[] photo = photos.computeIfAbsent(key(item, berth), k -> new String[4]);
                photo[0] = photo[2] = data.get("base64img").getAsString();
                return null;
            }
            case "getrtk": {
                // Alternate samples lie spreadCm north and south of the position (1 degree of
                // latitude is about 110.85 km near 30°N), so their mean is the position itself.
                double offset = spreadCm / 100.0 / 110850;
                JsonObject pos = new JsonObject();
                for (int i = 0; i < 10; i++) {
                    pos.addProperty("pos" + i, String.format(Locale.US, "%.9f,%.9f,4",
                            lat + (i % 2 == 0 ? offset : -offset), lng));
                }
                return pos;
            }
            case "getrtkno":
                return rtkno;
            case "setrtkno":
                rtkno = data;
                return null;
            case "getcamparam":
                return camparam;
            case "setcamparam":
                camparam = data;
                return null;
            default:
                throw new IllegalArgumentException("未知命令：" + cmd);
        }
    }

    /**
     * One step of the inspection: each berth of each road in turn with roadstatus "enter", then
     * one "leave" step after a road's last berth; after the last road it starts over.
     */
    private void walk() {
        List<int[]> steps = new ArrayList<>();
        for (int r = 0; r < roads.size(); r++) {
            int count = roads.get(r).getAsJsonObject().getAsJsonArray("berthlist").size();
            for (int b = 0; count > 0 && b <= count; b++) {
                steps.add(new int[]{r, b});
            }
        }
        if (steps.isEmpty()) {
            return;
        }
        step = (step + 1) % steps.size();
        JsonObject road = roads.get(steps.get(step)[0]).getAsJsonObject();
        JsonArray berths = road.getAsJsonArray("berthlist");
        int b = steps.get(step)[1];
        info.add("croadid", road.get("id"));
        info.add("croadname", road.get("name"));
        info.add("cberthno", berths.get(Math.min(b, berths.size() - 1)).getAsJsonObject().get("berthno"));
        info.addProperty("cberthpos", Math.min(b + 1, berths.size()) + "/" + berths.size());
        info.addProperty("roadstatus", b < berths.size() ? "enter" : "leave");
    }

    /** An ImgData.BerthlistBean: the berth's two photos from index first on, or none. */
    private JsonObject photo(JsonObject item, JsonObject berth, int first) {
        JsonObject bean = new JsonObject();
        bean.add("berthno", berth.get("berthno"));
        String[] photo = photos.get(key(item, berth));
        if (photo != null) {
            bean.addProperty("smallimg1", photo[first]);
            bean.addProperty("smallimg2", photo[first + 1]);
        }
        return bean;
    }

    private JsonObject item(JsonObject data) {
        JsonObject item = record(data.get("dirid").getAsString());
        if (item == null) {
            throw new IllegalArgumentException("无此记录：" + data.get("dirid").getAsString());
        }
        return item;
    }

    private static JsonObject berth(JsonObject item, String berthno) {
        JsonObject berth = find(item.getAsJsonArray("berthlist"), "berthno", berthno);
        if (berth == null) {
            throw new IllegalArgumentException("无此泊位：" + berthno);
        }
        return berth;
    }

    private static JsonObject items(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("items", list);
        return data;
    }

    private static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().has(field) && e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String key(JsonObject item, JsonObject berth) {
        return item.get("dirid").getAsString() + "/" + berth.get("berthno").getAsString();
    }

    /** A small JPEG: a car body of the given colour with a white plate, Base64 encoded. */
    private static String jpeg(int width, int height, Color body) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(body);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        g.fillRect(width / 3, height * 2 / 3, width / 3, height / 8);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
