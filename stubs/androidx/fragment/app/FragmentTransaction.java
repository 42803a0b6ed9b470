// Stand-in for AndroidX Fragment's FragmentTransaction: the replace steps, carried out on commit.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {

    private final FragmentManager manager;
    private final List<Runnable> steps = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        steps.add(() -> manager.replace(containerViewId, fragment));
        return this;
    }

    /**
     * Runs the steps at once, while AndroidX commit only schedules them.
     */
    public int commit() {
        steps.forEach(Runnable::run);
        return -1;
    }
}
