/*
 * Lists game names, one text row each, and has one constructor for Result_History and one for
 * My_Playgame. Clicks are forwarded only when the My_Playgame constructor was used, passing that
 * row's name and id to getname.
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
import com.open.pk.fragment.My_Playgame;
import com.open.pk.fragment.Result_History;
import com.open.pk.model.Play_game_Data;

import java.util.List;

public class Game_Name_Adapter extends RecyclerView.Adapter<Game_Name_Adapter.Object> {

    List<Play_game_Data> data;
    Context context;
    Result_History result_history;
    My_Playgame my_playgame;

    public Game_Name_Adapter(List<Play_game_Data> data, Context context, Result_History result_history) {
        this.data = data;
        this.context = context;
        this.result_history = result_history;
    }

    /**
     * Only this constructor sets my_playgame, which each row click calls; rows of a list built with
     * the Result_History constructor ignore clicks.
     */
    public Game_Name_Adapter(List<Play_game_Data> data, Context context, My_Playgame my_playgame) {
        this.data = data;
        this.context = context;
        this.my_playgame = my_playgame;
    }

    @NonNull
    @Override
    public Object onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Shares the game_name_adapter row layout with the month list; only its txt view is used.
        return new Object(LayoutInflater.from(context).inflate(R.layout.game_name_adapter,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull Object holder, int position) {
        // Rows show only the name; the id is looked up again at click time.
        holder.txt.setText(data.get(position).getgName());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class Object extends RecyclerView.ViewHolder {
        TextView txt;
        public Object(@NonNull View itemView) {
            super(itemView);
            txt = itemView.findViewById(R.id.txt);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This null check is what keeps a list built with the Result_History
                    // constructor from throwing on click.
                    if (my_playgame != null) {
                        // Name and id are both read at the same layout position, so the callback
                        // gets a matching pair.
                        my_playgame.getname(data.get(getLayoutPosition()).getgName(), data.get(getLayoutPosition()).getgId());
                    }
                }
            });
        }
    }
}
