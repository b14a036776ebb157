/*
 * Drives the app under Robolectric: launches Main, prints the extension's package name and storage
 * location, then requests the expansion file list and cancels, printing every list the callback
 * receives.
 */
import com.lordador.microcosm.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Plays the native app: starts Main, calls the extension and prints its answers. */
@RunWith(RobolectricTestRunner.class)
public class ExpansionFilesStart {
    @Test
    public void start() {
        // Main is launched first, since the test suite expects launching it to make it
        // LoaderActivity.m_Activity, which the calls below run after.
        Robolectric.buildActivity(Main.class).setup();
        s3eAndroidExpansionFiles extension = new s3eAndroidExpansionFiles() {
            @Override
            public void s3eAndroidExpansionFilesRequestListCallback(Object response) {
                FileList list = (FileList) response;
                System.out.println("success " + list.success + ", reason " + list.reason + ", errorCode " + list.errorCode);
                for (FileInfo file : list.files)
                    System.out.println(file.url + " " + file.filename + " " + file.size);
            }
        };
        System.out.println(s3eAndroidExpansionFiles.s3eAndroidExpansionFilesGetPackageName());
        System.out.println(s3eAndroidExpansionFiles.s3eAndroidExpansionFilesGetStorageLocation());
        // The licence key comes from the key system property; when it is unset, null is passed.
        extension.s3eAndroidExpansionFilesRequestList(System.getProperty("key"));
        extension.s3eAndroidExpansionFilesCancelRequest();
    }
}
