/*
 * Exercises the expansion-file extension under Robolectric with a fresh Main launched before each
 * test. An anonymous subclass records every FileList handed to the request-list callback, and
 * only() checks that exactly one arrived with the given fields before returning its files. Tests
 * call the request, cancel and licence-callback methods directly, replacing the policy where file
 * details are needed.
 */
import static org.junit.Assert.*;

import android.os.Environment;
import com.google.android.vending.licensing.APKExpansionPolicy;
import com.ideaworks3d.marmalade.LoaderActivity;
import com.lordador.microcosm.Main;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpansionFilesTest {
    private Main main;
    private final List<s3eAndroidExpansionFiles.FileList> received = new ArrayList<>();
    private final s3eAndroidExpansionFiles extension = new s3eAndroidExpansionFiles() {
        @Override
        public void s3eAndroidExpansionFilesRequestListCallback(Object response) {
            received.add((FileList) response);
        }
    };

    @Before
    public void launch() {
        main = Robolectric.buildActivity(Main.class).setup().get();
    }

    /**
     * Fails unless exactly one list was received, so each caller must trigger a single callback.
     */
    private s3eAndroidExpansionFiles.FileInfo[] only(boolean success, int reason, int errorCode) {
        assertEquals(1, received.size());
        var list = received.get(0);
        assertEquals(success, list.success);
        assertEquals(reason, list.reason);
        assertEquals(errorCode, list.errorCode);
        return list.files;
    }

    @Test
    public void launchMakesMainTheEngineActivity() {
        assertSame(main, LoaderActivity.m_Activity);
        assertEquals("com.lordador.microcosm", s3eAndroidExpansionFiles.s3eAndroidExpansionFilesGetPackageName());
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(),
                s3eAndroidExpansionFiles.s3eAndroidExpansionFilesGetStorageLocation());
    }

    @Test
    public void requestIsRefusedWithNoFiles() {
        extension.s3eAndroidExpansionFilesRequestList("key");
        // 0x0231 is the reason LicenseChecker.checkAccess passes to dontAllow, so the refusal is
        // expected with an empty file array.
        assertEquals(0, only(false, 0x0231, 0).length);
    }

    @Test
    public void cancelLeavesNoChecker() {
        extension.s3eAndroidExpansionFilesCancelRequest();
        extension.s3eAndroidExpansionFilesRequestList("key");
        extension.s3eAndroidExpansionFilesRequestList("key");
        extension.s3eAndroidExpansionFilesCancelRequest();
        // Each of the two requests yields a callback; the early cancel with no request must not
        // throw.
        assertNull(extension.checker);
        assertEquals(2, received.size());
    }

    @Test
    public void allowHandsOnEveryFileInOrder() {
        extension.policy = new APKExpansionPolicy(main, null) {
            public int getExpansionURLCount() { return 2; }
            // Index 1 returns null, and the test expects that entry kept rather than skipped.
            public String getExpansionURL(int i) { return i == 0 ? "url" : null; }
            public String getExpansionFileName(int i) { return "file" + i; }
            public long getExpansionFileSize(int i) { return i + 7; }
        };
        // Calls the licence callback directly, bypassing checkAccess, so the overridden policy
        // supplies sizes 7 and 8.
        extension.allow(0x0100);
        var files = only(true, 0x0100, 0);
        assertEquals(2, files.length);
        assertEquals("url file0 7", files[0].url + " " + files[0].filename + " " + files[0].size);
        assertEquals("null file1 8", files[1].url + " " + files[1].filename + " " + files[1].size);
    }

    @Test
    public void applicationErrorHandsOnTheRawCode() {
        extension.applicationError(42);
        assertEquals(0, only(false, 0, 42).length);
    }
}
