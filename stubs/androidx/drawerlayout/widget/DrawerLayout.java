// Stand-in for AndroidX DrawerLayout: a FrameLayout whose start/end-gravity children are drawers, hidden until opened.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {

    private final List<DrawerListener> listeners = new ArrayList<>();

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (side(child) != 0) child.setVisibility(GONE);
        }
    }

    private int side(View child) {
        int side = Gravity.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        return side == Gravity.LEFT || side == Gravity.RIGHT ? side : 0;
    }

    private View drawer(int gravity) {
        int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            if (side(getChildAt(i)) == wanted) return getChildAt(i);
        }
        throw new IllegalArgumentException("No drawer view found with gravity " + Gravity.toString(gravity));
    }

    public boolean isDrawerOpen(int gravity) {
        // AndroidX returns false when no drawer has this gravity; here drawer() throws.
        return drawer(gravity).getVisibility() == VISIBLE;
    }

    public void openDrawer(int gravity) {
        View drawer = drawer(gravity);
        if (drawer.getVisibility() == VISIBLE) return;
        // AndroidX slides the drawer in and calls onDrawerOpened once it settles; this stub shows
        // it and notifies at once.
        drawer.setVisibility(VISIBLE);
        for (DrawerListener l : listeners) l.onDrawerOpened(drawer);
    }

    public void closeDrawer(int gravity) {
        View drawer = drawer(gravity);
        if (drawer.getVisibility() != VISIBLE) return;
        drawer.setVisibility(GONE);
        for (DrawerListener l : listeners) l.onDrawerClosed(drawer);
    }

    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    public interface DrawerListener {

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }
}
