/*
 * Shows each Cross bet as its number and amount in a cross_item view, and wires each row's delete
 * button back to the owning Game_Activity. The adapter never changes its own list: removing the
 * row and updating totals are done by setCross_data.
 */
package com.open.pk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.open.pk.Game_Activity;
import com.open.pk.R;
import com.open.pk.model.Cross;

import java.util.List;

/**
 * Lists crossing and no-to-no bets; a row's delete hands its place and amount to
 * Game_Activity.setCross_data.
 */
public class Cross_Adapter extends RecyclerView.Adapter<Cross_Adapter.Object> {
    List<Cross> data;
    Context context;
    Game_Activity game_activity;

    public Cross_Adapter(List<Cross> data, Context context, Game_Activity game_activity) {
        this.data = data;
        this.context = context;
        this.game_activity = game_activity;
    }

    @NonNull
    @Override
    public Object onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Object(LayoutInflater.from(context).inflate(R.layout.cross_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Object holder, int position) {
        holder.number.setText(data.get(position).getNumber());
        holder.amount.setText(data.get(position).getPrice());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * This name hides java.lang.Object inside this file, as in the other adapters.
     */
    public class Object extends RecyclerView.ViewHolder {
        TextView number, amount;

        public Object(@NonNull View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.number);
            amount = itemView.findViewById(R.id.amount);
            // The position is read with getLayoutPosition at click time, so a recycled holder
            // reports the row it shows now. The price must be integer text or parseInt throws
            // NumberFormatException. The holder is an inner class so it can reach the adapter's
            // data and game_activity.
            itemView.findViewById(R.id.delete).setOnClickListener(v -> game_activity.setCross_data(
                    getLayoutPosition(), Integer.parseInt(data.get(getLayoutPosition()).getPrice())));
        }
    }
}
