// Stand-in for Material's NavigationView: the layout's app:menu inflated into a Menu, each visible item shown as a clickable TextView.
package com.google.android.material.navigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Lists the inflated app:menu as plain clickable titles, without Material's header, icons or
 * checked highlight; the list is rebuilt only at construction and on attach, so later menu changes
 * stay hidden until then.
 */
public class NavigationView extends FrameLayout {

    private final Menu menu = new PopupMenu(getContext(), this).getMenu();
    private final LinearLayout items = new LinearLayout(getContext());
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        items.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(items);
        addView(scroll);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("menu".equals(attrs.getAttributeName(i))) {
                new MenuInflater(context).inflate(attrs.getAttributeResourceValue(i, 0), menu);
            }
        }
        showItems();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showItems();
    }

    private void showItems() {
        items.removeAllViews();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            TextView text = new TextView(getContext());
            text.setId(item.getItemId());
            text.setText(item.getTitle());
            text.setTextSize(16);
            text.setPadding(48, 32, 48, 32);
            text.setOnClickListener(v -> {
                if (listener != null) listener.onNavigationItemSelected(item);
            });
            items.addView(text);
        }
    }

    public Menu getMenu() {
        return menu;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnNavigationItemSelectedListener {

        boolean onNavigationItemSelected(MenuItem item);
    }
}
