/*
 * Shows each Home_result_data of the given list as one text row in a game_name_adapter view, with
 * one row per list element, so an empty list shows nothing. The list is kept by reference, so a
 * change to it only appears after the adapter is notified or replaced.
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
import com.open.pk.model.Home_result_data;

import java.util.List;

/**
 * Lists game results, a row each: game, date and the number drawn.
 */
public class Adapter extends RecyclerView.Adapter<Adapter.Object> {
    List<Home_result_data> data;
    Context context;

    public Adapter(List<Home_result_data> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public Object onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Object(LayoutInflater.from(context).inflate(R.layout.game_name_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Object holder, int position) {
        Home_result_data row = data.get(position);
        // The three values share one TextView, joined by three spaces. For example, name "A", date
        // "D" and result "42" give "A   D   42".
        holder.txt.setText(row.getgName() + "   " + row.getResult_date() + "   " + row.getResult());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * This name hides java.lang.Object inside this file, as in the other adapters.
     */
    public static class Object extends RecyclerView.ViewHolder {
        TextView txt;

        public Object(@NonNull View itemView) {
            super(itemView);
            txt = itemView.findViewById(R.id.txt);
        }
    }
}
