/*
 * Supports login-flow tests that drive the app's screens under Robolectric against a running
 * account server. Fresh phone numbers and emails come from the nanosecond clock, and verification
 * codes are read back from the server's log after the request that produced them. Server calls are
 * JSON POSTs built from name/value pairs. Screen helpers host the Mine tab, follow each started
 * intent into the next screen, and wait by idling the main looper until a condition holds or ten
 * seconds pass.
 */
package testutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.alsania.base.account.entrance.AccountEntranceActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kakajapan.word.R;
import com.selverel.cookbook.ui.mine.MineFragment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Login-side account tests: fresh names, the server's codes and calls, screens, waiting. */
public class LoginTestSupport {
    /**
     * One client shared by every call, so its connection pool is reused.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    public static String phone() {
        // The eight-digit suffix is microseconds mod 10^8: for nanoTime 123456789012345 that is
        // 123456789012 % 100000000 = 56789012, giving "13956789012". Two calls within one
        // microsecond return the same number.
        return "139" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
    }

    public static String email() {
        return "u" + System.nanoTime() + "@example.com";
    }

    /** The newest code the server logged for the purpose and phone/email. */
    public static String code(String purpose, String target) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("target/server/server.log"));
        // The trailing space keeps a target from matching a longer target that begins with it; the
        // code is the rest of the line, trimmed.
        String mark = "verify code " + purpose + " " + target + " ";
        // Scanning from the last line backward returns the newest code when the same target has
        // been sent several codes.
        for (int i = lines.size() - 1; i >= 0; i--) {
            int at = lines.get(i).indexOf(mark);
            if (at >= 0) {
                return lines.get(i).substring(at + mark.length()).trim();
            }
        }
        throw new AssertionError("no code logged for " + target);
    }

    /** POSTs name/value pairs to an account path; answers the server's envelope. */
    public static JsonObject post(String path, String... kv) throws Exception {
        JsonObject body = new JsonObject();
        // kv alternates names and values; an odd count throws ArrayIndexOutOfBoundsException on
        // the unpaired last name.
        for (int i = 0; i < kv.length; i += 2) {
            body.addProperty(kv[i], kv[i + 1]);
        }
        Request request = new Request.Builder().url(System.getProperty("server.url") + "/v1/account" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try (Response response = HTTP.newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    public static void registerPhone(String phone, String password) throws Exception {
        post("/register/phone/code", "phone", phone);
        // The code must be requested first so that code() can find it in the log; an envelope code
        // of 0 means the server accepted the registration.
        assertEquals(0, post("/register/phone", "phone", phone, "verifyCode", code("register", phone),
                "password", password, "nickname", "甲").get("code").getAsInt());
    }

    /** The Mine tab in a host screen. */
    public static ActivityController<AppCompatActivity> mineTab() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // commitNow attaches the fragment synchronously, so its views can be found as soon as this
        // returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, MineFragment.newInstance()).commitNow();
        return host;
    }

    /** Taps the Mine tab's account entry, as a logged-out user: entrance flag 1, then LoginActivity. */
    public static <T extends Activity> T openLogin(Activity mine) {
        mine.findViewById(R.id.mine_txt_account).performClick();
        // Two hops: the account entry starts the entrance screen, which starts login; next checks
        // the class at each hop.
        return next(next(mine, AccountEntranceActivity.class), com.alsania.base.account.login.LoginActivity.class);
    }

    /** Builds the screen that from started last; it must be a cls. */
    public static <T extends Activity> T next(Activity from, Class<?> cls) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return (T) Robolectric.buildActivity((Class<T>) cls, intent).setup().get();
    }

    /** Waits until the screen has started the account entrance with flag 2 (success). */
    public static void awaitEntranceClosed(Activity from) {
        // peek leaves the intent in place, so the wait does not consume what the next line takes.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(AccountEntranceActivity.class.getName(), intent.getComponent().getClassName());
        // A missing extra reads as 0, so an entrance started without a flag fails here too.
        assertEquals(2, intent.getIntExtra("intent_key_start_flag", 0));
    }

    /** Waits until the latest toast says text, then forgets the toasts. */
    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toasts stops a later awaitToast from matching this same toast.
        ShadowToast.reset();
    }

    public static void await(BooleanSupplier done) {
        // Each pass runs 50 ms of queued main-looper work, then sleeps 20 ms of real time so
        // background threads such as network callbacks can post results.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
