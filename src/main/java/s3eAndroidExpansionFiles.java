import android.app.Activity;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.APKExpansionPolicy;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.ideaworks3d.marmalade.LoaderActivity;

public class s3eAndroidExpansionFiles implements LicenseCheckerCallback {

    private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0 };

    LicenseChecker checker = null;
    APKExpansionPolicy policy = null;
    
    // local c-structures mirrored here for access
    public static class FileInfo {
        public String url;
        public String filename;
        public long size;
    };
    public static class FileList {
        public int errorCode = 0;
        public int reason = 0;
        public boolean success;
        public FileInfo[] files = new FileInfo[0];
    };
    
	// The calls to native code
	public native void s3eAndroidExpansionFilesRequestListCallback(Object response);


	// Entry point called by the native Marmalade App
	public void s3eAndroidExpansionFilesRequestList(String key) {
		// Releases any previous checker first, so an older check cannot stay bound alongside the
		// new one.
		s3eAndroidExpansionFilesCancelRequest();
		
		// Obtain reference to the activity defined by Marmalade
        Activity a = LoaderActivity.m_Activity;
	    String xid = Settings.Secure.
	    			getString(a.getContentResolver(), Settings.Secure.ANDROID_ID);
	    
		// Construct and initialise the policy
		policy = new APKExpansionPolicy(a.getApplicationContext(), 
			    new AESObfuscator(SALT, a.getPackageName(), xid));
		// Discards previously stored expansion data, so the URL list comes from the new response.
		policy.resetPolicy();
		
		// Construct and perform the license check
	    checker = new LicenseChecker(a, policy, key);
		// Asynchronous; the outcome arrives later through one of the three callback methods below.
		checker.checkAccess(this);
	}


	// Entry point called by the native Marmalade App
	public void s3eAndroidExpansionFilesCancelRequest() {
		// The null check and reset make repeated cancels harmless and avoid calling onDestroy
		// twice.
		if (checker != null) {
			checker.onDestroy();
			checker = null;
		}
	}
	

	// Root of the external storage
	public static String s3eAndroidExpansionFilesGetStorageLocation()
	{
	   return Environment.getExternalStorageDirectory().getAbsolutePath();
	}


	// Entry points for where to unpack the extension
	public static String s3eAndroidExpansionFilesGetPackageName() {
	   return LoaderActivity.m_Activity.getPackageName();
	}


    @Override
    public void allow(int reason) {
    	// Policy approves access
    	Log.i("Marmalade", "We're good");
        FileList response = new FileList();
		response.success = true;
        response.reason = reason;
        // A URL count of zero gives an empty files array while success stays true.
        response.files = new FileInfo[policy.getExpansionURLCount()];
        for (int i = 0; i < response.files.length; i++) {
        	FileInfo fileInfo = new FileInfo();
        	fileInfo.url = policy.getExpansionURL(i);
        	fileInfo.filename = policy.getExpansionFileName(i);
        	fileInfo.size = policy.getExpansionFileSize(i);
			response.files[i] = fileInfo;
    		
        	Log.i("Marmalade", "file #"+Integer.toString(i));
        	// URL and filename may be null, so they are logged only when present.
        	if (fileInfo.url != null)
        		Log.i("Marmalade", "url: "+fileInfo.url);
        	if (fileInfo.filename != null)
        		Log.i("Marmalade", "filename:"+fileInfo.filename);
			Log.i("Marmalade", "size:"+Long.toString(fileInfo.size));
        }
		// Native code reads the fields of FileList, which mirror its C struct.
		s3eAndroidExpansionFilesRequestListCallback(response);
    }
    
    
    @Override
    public void dontAllow(int reason) {
    	// Policy does not approve access
        Log.d("Marmalade", "Failed license check reason "+reason);
		// success stays false and errorCode stays 0, which sets a denial apart from an error
		// (nonzero errorCode, reason 0).
		FileList response = new FileList();
        response.reason = reason;
		s3eAndroidExpansionFilesRequestListCallback(response);
    }
    
    
    @Override
    public void applicationError(int errorCode) {
    	// License check could not be performed
		Log.d("Marmalade", "Error license check reason "+errorCode);
		// Codes 1 to 6 are only logged by name; the raw code is still passed on unchanged.
		if (errorCode == 1)
			Log.d("Marmalade", "ERROR_INVALID_PACKAGE_NAME");
		else if (errorCode == 2)
			Log.d("Marmalade", "ERROR_NON_MATCHING_UID");
		else if (errorCode == 3)
			Log.d("Marmalade", "ERROR_NOT_MARKET_MANAGED");
		else if (errorCode == 4)
			Log.d("Marmalade", "ERROR_CHECK_IN_PROGRESS");
		else if (errorCode == 5)
			Log.d("Marmalade", "ERROR_INVALID_PUBLIC_KEY");
		else if (errorCode == 6)
			Log.d("Marmalade", "ERROR_MISSING_PERMISSION");
		else 
			Log.d("Marmalade", "Unknown error");
		// success stays false and files stays empty; only errorCode is set.
		FileList response = new FileList();
		response.errorCode = errorCode;
		s3eAndroidExpansionFilesRequestListCallback(response);
    }
}
