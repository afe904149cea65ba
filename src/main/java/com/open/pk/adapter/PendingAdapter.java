/*
 * Lists pending entries, each row showing a PendingModule's date, amount and status in the
 * pending_view layout. The holder finds its three TextViews once; each bind copies the three
 * values for that position.
 */
package com.open.pk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.open.pk.R;
import com.open.pk.model.PendingModule;

import java.util.List;

public class PendingAdapter extends RecyclerView.Adapter<PendingAdapter.PendingViewHolder> {
    Context context;
    List<PendingModule> pendingModules;

    public PendingAdapter(Context context, List<PendingModule> pendingModules) {
        this.context = context;
        this.pendingModules = pendingModules;
    }

    /**
     * Static, so it holds no reference to the adapter; the views with ids amount and status map to
     * the fields amt and sts.
     */
    public static class PendingViewHolder extends RecyclerView.ViewHolder {
        TextView date, amt, sts;

        public PendingViewHolder(@NonNull View itemView) {
            super(itemView);
            date=itemView.findViewById(R.id.date);
            amt=itemView.findViewById(R.id.amount);
            sts=itemView.findViewById(R.id.status);
        }
    }

    @NonNull
    @Override
    public PendingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PendingViewHolder(LayoutInflater.from(context).inflate(R.layout.pending_view,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull PendingViewHolder holder, int position) {
        // Fetched once per bind and then read three times.
        PendingModule pendingModule=pendingModules.get(position);
        holder.date.setText(pendingModule.getDate());
        holder.amt.setText(pendingModule.getAmount());
        holder.sts.setText(pendingModule.getStatus());

    }

    @Override
    public int getItemCount() {
        // The row count is the list's size, so pendingModules must not be null.
        return pendingModules.size();
    }
}
