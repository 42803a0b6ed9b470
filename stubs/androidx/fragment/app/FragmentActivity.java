// Stand-in for AndroidX Fragment's FragmentActivity: an Activity whose fragments are destroyed with it.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    private final FragmentManager fragments = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    @Override
    protected void onDestroy() {
        fragments.destroyAll();
        super.onDestroy();
    }
}
