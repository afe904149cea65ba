/*
 * Lists months by name for Result_History, sharing the game_name_adapter row layout. A click
 * passes the row's Model1 name and id to result_history.getmonth, so the fragment given to the
 * constructor must be non-null.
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
import com.open.pk.fragment.Result_History;
import com.open.pk.model.Model1;

import java.util.List;

public class Game_history_month_adapter extends RecyclerView.Adapter<Game_history_month_adapter.Objct> {
    List<Model1> data;
    Context context;
    Result_History result_history;

    public Game_history_month_adapter(List<Model1> data, Context context, Result_History result_history) {
        this.data = data;
        this.context = context;
        this.result_history = result_history;
    }

    @NonNull
    @Override
    public Objct onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Objct(LayoutInflater.from(context).inflate(R.layout.game_name_adapter,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull Objct holder, int position) {
        // Only the name is displayed; the id travels with the click.
        holder.txt.setText(data.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class Objct extends RecyclerView.ViewHolder {
        TextView txt;

        public Objct(@NonNull View itemView) {
            super(itemView);
            txt=itemView.findViewById(R.id.txt);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // Name and id come from the entry at the holder's layout position, read at click
                // time rather than at bind.
                result_history.getmonth(data.get(getLayoutPosition()).getName(),data.get(getLayoutPosition()).getId());
                }
            });
        }
    }
}
