// Stand-in for the engine's loader of the native app, which is not rebuilt: it only makes
// the running activity m_Activity.
package com.ideaworks3d.marmalade;

import android.app.Activity;
import android.os.Bundle;

public class LoaderActivity extends Activity {
    public static LoaderActivity m_Activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_Activity = this;
    }
}
