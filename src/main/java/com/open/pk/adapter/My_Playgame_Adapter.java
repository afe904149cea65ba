/*
 * Shows a user's played games, one row each with the game, three pick fields (ah, bh, no), the
 * amount and the win amount, taken from a list of My_Play_game_data. Blank pick fields are shown
 * as "-" so empty cells stay visible.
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
import com.open.pk.model.My_Play_game_data;

import java.util.List;

public class My_Playgame_Adapter extends RecyclerView.Adapter<My_Playgame_Adapter.Object> {
    List<My_Play_game_data> data;
    Context context;

    /**
     * Static holder that needs no adapter state; it looks up its six TextViews once when created,
     * so binding only sets text.
     */
    public static class Object extends RecyclerView.ViewHolder {
        TextView ah, bh, no, amt, winamt, game;

        public Object(@NonNull View itemView) {
            super(itemView);
            game = itemView.findViewById(R.id.game);
            ah = itemView.findViewById(R.id.ah);
            bh = itemView.findViewById(R.id.bh);
            no = itemView.findViewById(R.id.no);
            amt = itemView.findViewById(R.id.amt);
            winamt = itemView.findViewById(R.id.winamt);
        }
    }


    public My_Playgame_Adapter(List<My_Play_game_data> data, Context context) {
        this.data = data;
        this.context = context;
    }


    @NonNull
    @Override
    public Object onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Object(LayoutInflater.from(context).inflate(R.layout.playgame, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Object holder, int position) {
        // Empty ah, bh and no strings show "-"; these getters must not return null, since
        // isEmpty() is called on their results.
        if (data.get(position).getAh().isEmpty()) {
            holder.ah.setText("-");
        } else {
            holder.ah.setText(data.get(position).getAh());
        }
        if (data.get(position).getBh().isEmpty()) {
            holder.bh.setText("-");
        } else {
            holder.bh.setText(data.get(position).getBh());
        }
        if (data.get(position).getNo().isEmpty()) {
            holder.no.setText("-");
        } else {
            holder.no.setText(data.get(position).getNo());
        }
        // game, amt and winamt are set as returned, with no dash for empty values.
        holder.game.setText(data.get(position).getGame());
        holder.amt.setText(data.get(position).getAmt());
        holder.winamt.setText(data.get(position).getWinAmt());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
