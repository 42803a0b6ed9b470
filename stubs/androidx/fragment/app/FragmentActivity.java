// Stand-in for AndroidX Fragment's FragmentActivity: an Activity whose fragments follow its resume, pause and destroy.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    private final FragmentManager fragments = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragments.setResumed(true);
    }

    @Override
    protected void onPause() {
        fragments.setResumed(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        fragments.destroyAll();
        super.onDestroy();
    }
}
