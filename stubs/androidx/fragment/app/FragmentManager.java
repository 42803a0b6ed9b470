// Stand-in for AndroidX Fragment's FragmentManager: puts fragments' views in their containers and drives their lifecycle.
package androidx.fragment.app;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class FragmentManager {

    private final FragmentActivity activity;
    private final Map<Fragment, Integer> added = new LinkedHashMap<>();

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    void add(int containerId, Fragment fragment) {
        ViewGroup container = activity.findViewById(containerId);
        fragment.activity = activity;
        added.put(fragment, containerId);
        // AndroidX also runs onAttach, onCreate and onViewCreated; this stub runs only
        // onCreateView.
        fragment.view = fragment.onCreateView(activity.getLayoutInflater(), container, null);
        if (fragment.view != null) container.addView(fragment.view);
    }

    void remove(Fragment fragment) {
        int containerId = added.remove(fragment);
        if (fragment.view != null) ((ViewGroup) activity.findViewById(containerId)).removeView(fragment.view);
        // AndroidX also calls onDestroyView and onDetach here.
        fragment.onDestroy();
        fragment.view = null;
        fragment.activity = null;
    }

    void replace(int containerId, Fragment fragment) {
        for (Fragment f : new ArrayList<>(added.keySet())) {
            if (added.get(f) == containerId) remove(f);
        }
        add(containerId, fragment);
    }

    void destroyAll() {
        for (Fragment f : new ArrayList<>(added.keySet())) remove(f);
    }
}
