package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Stand-in for androidx LinearLayoutManager (not served here): the RecyclerView stand-in always
 * lays its items out in a vertical list.
 */
public class LinearLayoutManager {

    /**
     * An empty body, unlike androidx, where the manager lays out the items.
     */
    public LinearLayoutManager(Context context) {
    }
}
