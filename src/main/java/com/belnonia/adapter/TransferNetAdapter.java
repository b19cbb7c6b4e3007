/*
 * Shows each transfer network as one text row whose colours follow its selected flag. The flags
 * live in the list the adapter shares with its caller, not in the rows. A tap clears every other
 * flag in that list, redraws all rows and then passes the tapped network to the listener.
 */
package com.belnonia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belnonia.R;
import com.belnonia.bean.TransferNet;

import java.util.List;

/**
 * Lists the transfer networks; a tap makes the tapped one the only selected one.
 */
public class TransferNetAdapter extends RecyclerView.Adapter<TransferNetAdapter.ViewHolder> {
    public interface OnNetSelectedListener {
        void onNetSelected(TransferNet net);
    }

    private final Context context;
    /**
     * setData keeps the given list itself, so the tap handler's flag changes show up in the
     * caller's list too.
     */
    private List<TransferNet> data;
    private final OnNetSelectedListener listener;

    public TransferNetAdapter(Context context, List<TransferNet> data, OnNetSelectedListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    public void setData(List<TransferNet> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_transfer_net, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TransferNet net = data.get(position);
        // The cast needs the root of item_transfer_net to be a TextView; any other root throws
        // ClassCastException here.
        TextView view = (TextView) holder.itemView;
        view.setText(net.getName());
        view.setSelected(net.isSelected());
        view.setBackgroundColor(ContextCompat.getColor(context, net.isSelected() ? R.color.colorPrimary : R.color.colorUnselected));
        view.setTextColor(net.isSelected() ? 0xFFFFFFFF : 0xFF212121);
        view.setOnClickListener(v -> {
            for (TransferNet item : data) {
                // Identity comparison, so only this exact object is selected even if two networks
                // share a name.
                item.setSelected(item == net);
            }
            // Every row is redrawn because the row that was selected before may be anywhere in the
            // list.
            notifyDataSetChanged();
            // The listener runs after the flags are updated, so it sees the new selection; it must
            // not be null.
            listener.onNetSelected(net);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
