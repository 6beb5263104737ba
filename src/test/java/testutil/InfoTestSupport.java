package testutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alsania.base.account.common.ApiUrls;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.account.common.UserSessionManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.robolectric.Robolectric;

/** Setup for the profile tests: users made on the server directly, codes from its log, screens opened as the app opens them. */
public final class InfoTestSupport {
    private static final OkHttpClient HTTP = new OkHttpClient();
    public static final String PASSWORD = "pass1234";

    /** The envelope the server answers to a JSON POST (token: Bearer, or null). */
    public static JsonObject post(String url, String token, Map<String, String> body) throws Exception {
        Request.Builder request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body)));
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        try (Response response = HTTP.newCall(request.build()).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    /** The user in an envelope the server answered with success, saved as the app saves it after login. */
    public static MyUser save(JsonObject answer) {
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
        MyUser user = new Gson().fromJson(answer.get("data"), MyUser.class);
        UserSessionManager.getInstance().save(user);
        return user;
    }

    public static String freshPhone() {
        return "147" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
    }

    /** A new user registered with a fresh phone and its code, logged in. */
    public static MyUser loginPhoneUser() throws Exception {
        String phone = freshPhone();
        post(ApiUrls.getPhoneRegisterVerifyCodeUrl(), null, Map.of("phone", phone));
        return save(post(ApiUrls.getPhoneRegisterUrl(), null,
                Map.of("phone", phone, "verifyCode", code("register", phone), "password", PASSWORD, "nickname", "资料")));
    }

    /** A new user registered with a fresh email (no phone), logged in. */
    public static MyUser loginEmailUser() throws Exception {
        return save(post(ApiUrls.getRegisterUrl(), null,
                Map.of("email", "info" + System.nanoTime() + "@example.com", "password", PASSWORD, "nickname", "资料")));
    }

    /** The last code the server logged for the purpose and phone/email. */
    public static String code(String purpose, String target) throws Exception {
        String code = null;
        String key = " verify code " + purpose + " " + target + " ";
        for (String line : Files.readAllLines(Paths.get("target/server/server.log"))) {
            int at = line.indexOf(key);
            code = at < 0 ? code : line.substring(at + key.length()).trim();
        }
        return code;
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The activity of the class that from starts next (awaited), created and resumed. */
    public static <T extends Activity> T opened(Activity from, Class<T> cls) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent next; found[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                found[0] = cls.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }
}
