package com.dh.commonlibrary.adapter.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a caller-owned list. The list instance is kept as given (never
 * copied), so callers refill it in place and then call notifyDataSetChanged. Items may be null:
 * the adapter never reads them itself, it only hands them to the binding.
 *
 * Anonymous subclasses live inside fragments and read the fragment's members by simple name, so
 * every member here is private or has a name those fragments don't use.
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    private final Context mAdapterContext;
    private final List<T> mAdapterDatas;
    private OnItemClickListener mAdapterItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        this.mAdapterContext = context;
        this.mAdapterDatas = datas;
    }

    /**
     * Layout inflated for the rows of the given view type.
     */
    protected abstract int getItemLayoutId(int viewType);

    /**
     * Binds one row; item is the list entry at position and may be null.
     */
    protected abstract void bindItem(RecyclerViewHolder holder, T item, int position);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mAdapterContext).inflate(getItemLayoutId(viewType), parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(itemView);
        onViewHolderCreated(holder, itemView);
        // The listener is read at click time, so one set after setAdapter still applies.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mAdapterItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mAdapterItemClickListener.onItemClick(v, holder, position);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (mAdapterItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    return mAdapterItemClickListener.onItemLongClick(v, holder, position);
                }
                return false;
            }
        });
        return holder;
    }

    /**
     * Called once per holder right after its view is inflated; subclasses add one-time setup here.
     */
    public void onViewHolderCreated(RecyclerViewHolder holder, View itemView) {

    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        bindItem(holder, mAdapterDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mAdapterDatas == null ? 0 : mAdapterDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mAdapterItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
