/*
 * Registers the voice, offline-pack, transfer-ad and picture routes, and builds each answer on
 * request from the in-memory tables and a hash of request text. The voice route checks only that
 * the fifth path segment is the Bearer user's id. The pack route finds the book by its downloadUrl
 * and zips one tone per word of that book. Tone pitch is 300 plus the SHA-256 of the key modulo
 * 600, so it lies between 300 and 899 Hz.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Voice and pictures: word, example and phrase voices (a short tone made from the id), the offline
 * pack's check (E10) and its zip (F2: one voice per word of the book, named as the app reads them),
 * the transfer ads, and placeholder pictures for every /image path (ads, word-book covers).
 */
class MediaApi {

    static void register() {
        // /<speaker>/<word|example|...>/<rate>/<id>/<uid>/<wordbookId>
        Server.on("/v1/jp/users/get/voice", r -> {
            JsonObject user = r.user();
            if (r.rest.size() < 5 || !r.rest.get(4).equals(user.get("objectId").getAsString())) {
                throw new Server.Fail(404, "没有找到该发音~");
            }
            return new Server.Raw(wav(r.rest.get(0) + "_" + r.rest.get(2) + "/" + r.rest.get(1) + "/" + r.rest.get(3)), "audio/wav");
        });
        // /<packId>/<uid>: the book (downloadUrl, offlineSize) for a free book or a VIP user
        Server.on("/v2/jp/check/vip/wordbook", r -> {
            JsonObject user = r.user();
            JsonObject book = r.rest.isEmpty() ? null : Server.find("wordbooks", "objectId", r.rest.get(0));
            if (book == null) {
                throw new Server.Fail(1, "没有找到该离线资源包~");
            }
            if (book.get("points").getAsInt() > 0 && !WordApi.isVip(user)) {
                throw new Server.Fail(2, "该离线资源包是会员专享的哦~");
            }
            return book;
        });
        // /<speaker>_<rate><downloadUrl>
        Server.on("/voice/zip", r -> {
            String url = r.rest.size() < 2 ? "" : "/" + String.join("/", r.rest.subList(1, r.rest.size()));
            JsonObject book = Server.find("wordbooks", "downloadUrl", url);
            if (book == null) {
                throw new Server.Fail(404, "资源包不存在~");
            }
            return new Server.Raw(pack(book.get("objectId").getAsString(), r.rest.get(0)), "application/zip");
        });
        Server.on("/v1/jp/transferAd", r -> {
            JsonArray ads = new JsonArray();
            for (JsonElement e : Server.table("transferAds")) {
                JsonObject ad = e.getAsJsonObject().deepCopy();
                ad.addProperty("image", r.baseUrl() + ad.get("image").getAsString());
                ads.add(ad);
            }
            return ads;
        });
        // placeholder pictures: transfer ads, word-book covers
        Server.on("/image", r -> {
            String name = String.join("/", r.rest);
            boolean jpg = name.endsWith(".jpg");
            return new Server.Raw(picture(name, jpg ? "jpg" : "png"), jpg ? "image/jpeg" : "image/png");
        });
    }

    /** The book's words, each as md5(wordId + speaker_rate), in one zip. */
    static byte[] pack(String bookId, String speakerRate) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (JsonElement e : Server.table("words")) {
                JsonObject word = e.getAsJsonObject();
                if (bookId.equals(word.get("wordbookId").getAsString())) {
                    String wordId = word.get("wordId").getAsString();
                    zip.putNextEntry(new ZipEntry(md5(wordId + speakerRate)));
                    zip.write(wav(speakerRate + "/word/" + wordId));
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }

    /** 0.3 s of 8 kHz 8-bit mono WAV, a tone whose pitch comes from the key. */
    static byte[] wav(String key) throws Exception {
        int rate = 8000;
        int n = rate * 3 / 10;
        double freq = 300 + new BigInteger(1, digest(key)).mod(BigInteger.valueOf(600)).intValue();
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) {
            b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * freq * i / rate)));
        }
        return b.array();
    }

    /** A 320x120 picture of one colour taken from the name. */
    static byte[] picture(String name, String format) throws Exception {
        byte[] d = digest(name);
        BufferedImage image = new BufferedImage(320, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(d[0] & 0xff, d[1] & 0xff, d[2] & 0xff).getRGB();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
    }

    private static byte[] digest(String text) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
    }
}
