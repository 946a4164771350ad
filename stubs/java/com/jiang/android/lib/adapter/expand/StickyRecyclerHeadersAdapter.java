// Stand-in for the IndexRecyclerView library module (com.jiang.android.lib.adapter.expand, not served by any
// registry here): what an adapter gives StickyRecyclerHeadersDecoration. Items with the same header id
// (a negative id: no header) share one header, shown above the first of them.
package com.jiang.android.lib.adapter.expand;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
