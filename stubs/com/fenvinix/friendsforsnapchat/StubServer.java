/*
 * Each construction repoints both properties at the new instance. A POST answers the stored user
 * as JSON, with every sent field as text and an id counted from 1 in arrival order. Pictures are
 * served at user/image/<id>, with 404 for an id that has none.
 */
package com.fenvinix.friendsforsnapchat;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okio.Okio;

/**
 * Stand-in for the app's own server and the countries server, which can't be had here. Serves both
 * on 127.0.0.1 at a free port and points the settings server.url and countries.url at itself:
 * the countries are the JDK's ISO codes with English names; the users are those it was sent, kept in
 * memory with their pictures.
 */
public class StubServer {
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    public final List<Map<String, Object>> users = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    public final Map<Integer, byte[]> images = Collections.synchronizedMap(new HashMap<Integer, byte[]>());
    private final HttpServer server;

    public StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rest/v1/all", this::countries);
        server.createContext("/api/endpoint/users", this::users);
        server.createContext("/api/endpoint/user/image/", this::image);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("countries.url", base + "/rest/v1/");
        System.setProperty("server.url", base + "/api/endpoint/");
    }

    public void stop() {
        server.stop(0);
    }

    private void countries(HttpExchange exchange) throws IOException {
        List<Map<String, String>> countries = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            Map<String, String> country = new LinkedHashMap<>();
            country.put("name", new Locale("", code).getDisplayCountry(Locale.ENGLISH));
            country.put("alpha2Code", code);
            countries.add(country);
        }
        send(exchange, 200, new Gson().toJson(countries).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * GET lists the users; a multipart POST registers one, with its picture in the part "image".
     */
    private void users(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("POST")) {
            Map<String, Object> user = new LinkedHashMap<>();
            String boundary = MediaType.get(exchange.getRequestHeaders().getFirst("Content-Type")).parameter("boundary");
            MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(exchange.getRequestBody())), boundary);
            synchronized (users) {
                int id = users.size() + 1;
                user.put("id", id);
                for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                    Matcher name = PART_NAME.matcher(part.headers().get("Content-Disposition"));
                    name.find();
                    byte[] body = part.body().readByteArray();
                    if (name.group(1).equals("image")) {
                        images.put(id, body);
                    } else {
                        user.put(name.group(1), new String(body, StandardCharsets.UTF_8));
                    }
                }
                users.add(user);
            }
            send(exchange, 200, new Gson().toJson(user).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, new Gson().toJson(users).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void image(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] image = images.get(Integer.valueOf(path.substring(path.lastIndexOf('/') + 1)));
        if (image == null) {
            send(exchange, 404, new byte[0]);
        } else {
            send(exchange, 200, image);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
