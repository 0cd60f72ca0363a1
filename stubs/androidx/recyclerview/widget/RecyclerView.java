package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx RecyclerView (not served here): a vertical scrolling list that binds a
 * view for every item of its adapter, reusing its views; changes of the data are bound once per
 * turn of the main loop.
 */
public class RecyclerView extends ScrollView {
    private final LinearLayout mItems;
    private final List<OnScrollListener> mScrollListeners = new ArrayList<>();
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private final Runnable mBind = this::bindItems;
    private Adapter mAdapter;
    private int mScrollTo = -1;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItems = new LinearLayout(context);
        mItems.setOrientation(LinearLayout.VERTICAL);
        addView(mItems, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * A null adapter throws here. The real RecyclerView accepts null to detach its adapter.
     */
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        adapter.mRecyclerView = this;
        bindItems();
    }

    /**
     * The layout manager is ignored; the real RecyclerView lays out its items through it.
     */
    public void setLayoutManager(LinearLayoutManager layoutManager) {
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    /**
     * Scrolls to the item once the data is bound.
     */
    public void scrollToPosition(int position) {
        mScrollTo = position;
        dataChanged();
    }

    void dataChanged() {
        removeCallbacks(mBind);
        post(mBind);
    }

    @SuppressWarnings("unchecked")
    private void bindItems() {
        int count = mAdapter.getItemCount();
        while (mHolders.size() > count) {
            mItems.removeView(mHolders.remove(mHolders.size() - 1).itemView);
        }
        for (int position = 0; position < count; position++) {
            if (position == mHolders.size()) {
                mHolders.add(mAdapter.onCreateViewHolder(mItems, 0));
                mItems.addView(mHolders.get(position).itemView);
            }
            mAdapter.onBindViewHolder(mHolders.get(position), position);
        }
        if (mScrollTo >= 0 && mScrollTo < count) {
            scrollTo(0, mHolders.get(mScrollTo).itemView.getTop());
        }
        mScrollTo = -1;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollListener listener : mScrollListeners) {
            listener.onScrolled(this, l - oldl, t - oldt);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) mRecyclerView.dataChanged();
        }
    }
}
