// Stands in for the phone and for the game's Unity scripts: serves the game server's answers from
// JSON files on localhost:8080, starts the app as the launcher would, then calls EnglishGameSDK
// line by line from a script and prints what each line opened or showed.
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zalbezo.dfsg.en.EnglishGameSDK;
import com.zalbezo.dfsg.en.MainActivity;
import com.zalbezo.dfsg.en.PermissionActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        File answers = new File(System.getProperty("server", "stubs/server"));
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                File file = new File(answers, request.getRequestUrl().encodedPath().substring(1) + ".json");
                try {
                    return new MockResponse().setBody(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start(8080);

        // Unlike a phone, where the user is asked at run time and may refuse, READ_PHONE_STATE is
        // granted here before launch, so any refusal path is never exercised.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, PermissionActivity.class);
        Robolectric.buildActivity(PermissionActivity.class, launch).setup();
        Intent main = shadowOf(app).getNextStartedActivity();
        System.out.println("== started " + main);
        Robolectric.buildActivity(MainActivity.class, main).setup();
        report("start");

        for (String line : Files.readAllLines(new File(System.getProperty("script", "stubs/unity-script.txt")).toPath())) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("== " + line);
            Object[] args = Arrays.copyOfRange(words, 1, words.length);
            for (Method method : EnglishGameSDK.class.getMethods()) {
                if (method.getName().equals(words[0]) && method.getParameterCount() == args.length) {
                    method.invoke(null, args);
                }
            }
            report(words[0]);
        }
        server.shutdown();
    }

    /** Lets the main looper and the pending server calls settle, then prints pages opened and the dialog showing. */
    private void report(String what) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("-- " + what + " opened " + intent.getAction() + " " + intent.getData());
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog \"" + shadowOf(dialog).getTitle() + "\": " + shadowOf(dialog).getMessage()
                    + " [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
                    + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
        }
    }
}
