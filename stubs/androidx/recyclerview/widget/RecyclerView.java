// Stand-in for AndroidX RecyclerView: a vertical LinearLayout holding one view per adapter item.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {

    private Adapter<?> adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Ignores the manager; items always stack vertically.
     */
    public void setLayoutManager(LayoutManager layout) {
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        adapter.notifyDataSetChanged();
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (recyclerView == null || recyclerView.adapter != this) return;
            recyclerView.removeAllViews();
            // Creates and binds a new holder for every item at once, with view type always 0;
            // RecyclerView binds only visible items, reusing holders, on a later layout pass.
            for (int i = 0; i < getItemCount(); i++) {
                VH holder = onCreateViewHolder(recyclerView, 0);
                holder.position = i;
                onBindViewHolder(holder, i);
                recyclerView.addView(holder.itemView);
            }
        }
    }
}
