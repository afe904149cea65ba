/*
 * Binds a grid of numbers to editable amount cells and keeps Game_Activity's shared bet map in
 * step with what is typed. Bets are keyed by the grid's kind followed by the number, so grids of
 * different kinds share one map without clashing. Each edit rewrites or removes one entry and then
 * recomputes that kind's total over the whole map, so the total includes bets typed into cells
 * that are no longer on screen.
 */
package com.open.pk.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.open.pk.Game_Activity;
import com.open.pk.R;
import com.open.pk.model.Model;
import com.open.pk.model.playgame_data;

import java.util.List;

/**
 * A betting grid: a cell per number with an amount field. An amount puts the bet into
 * Game_Activity.game_data under the grid's kind ("jantri", "andr" or "bhr") and hands the kind's
 * sum to Game_Activity; a cleared amount takes the bet out.
 */
public class Game_Adapter extends RecyclerView.Adapter<Game_Adapter.Object> {
    List<Model> data;
    Context context;
    Game_Activity game_activity;
    String kind;

    public Game_Adapter(List<Model> data, Context context, Game_Activity game_activity, String kind) {
        this.data = data;
        this.context = context;
        this.game_activity = game_activity;
        this.kind = kind;
    }

    @NonNull
    @Override
    public Object onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Object(LayoutInflater.from(context).inflate(R.layout.number_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Object holder, int position) {
        String number = data.get(position).getName();
        playgame_data bet = Game_Activity.game_data.get(kind + number);
        // Clearing number first makes the watcher ignore the setText below. Otherwise a recycled
        // cell would store the new position's amount, or an empty string that deletes a bet, under
        // the number it showed before.
        holder.number = null;
        holder.label.setText(number);
        holder.amount.setText(bet == null ? "" : bet.getAmount());
        holder.number = number;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The amount arrives trimmed, so blank input counts as empty and removes the bet, while any
     * other text replaces the bet for that key. Example: kind "andr", number "5" and amount "20"
     * store the key "andr5".
     */
    void amountChanged(String number, String amount) {
        if (amount.isEmpty()) {
            Game_Activity.game_data.remove(kind + number);
        } else {
            Game_Activity.game_data.put(kind + number, new playgame_data(kind, number, amount));
        }
        // Every stored amount of this kind must parse as an int. Example: jantri bets of 10 and 20
        // plus an andr bet of 5 give a jantri sum of 30, which is passed on as "30".
        int sum = 0;
        for (playgame_data bet : Game_Activity.game_data.values()) {
            if (bet.getName().equals(kind)) {
                sum += Integer.parseInt(bet.getAmount());
            }
        }
        // Any kind other than "jantri" and "andr" reports its total through bhrtotal.
        if (kind.equals("jantri")) {
            game_activity.totalamount("" + sum);
        } else if (kind.equals("andr")) {
            game_activity.andrtotal("" + sum);
        } else {
            game_activity.bhrtotal("" + sum);
        }
    }

    /**
     * This name hides java.lang.Object inside this file, as in the other adapters.
     */
    public class Object extends RecyclerView.ViewHolder {
        TextView label;
        EditText amount;
        String number;

        public Object(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.number);
            amount = itemView.findViewById(R.id.amount);
            amount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // number is null while the cell is being bound.
                    if (number != null) {
                        amountChanged(number, s.toString().trim());
                    }
                }
            });
        }
    }
}
