/*
 * Fills a list of games, one row each with its name, its open-to-close time range and a slot label
 * that reads "Close", "Play Game" or "Time out". onBindViewHolder parses the row's opening and
 * closing times and the current time as times of day. It then decides whether the play window
 * opened today or result_date days back, rebuilds full dated moments, and compares them to pick
 * the label and its background. The label text is the state the row's click listener reads: only a
 * row showing "Play Game" builds an Intent for Game_Activity and passes it to the
 * OnGameSelectedListener, leaving it to that listener to act on it.
 */
package com.open.pk.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.open.pk.Game_Activity;
import com.open.pk.R;
import com.open.pk.model.Play_game_Data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Game_List_Adapter extends RecyclerView.Adapter<Game_List_Adapter.Object> {

    private static final String TAG = "Game_List_Adapter";
    /**
     * Read by onBindViewHolder and, through the inner holder, by the click listener, which looks
     * up the game id at the row's layout position.
     */
    List<Play_game_Data> data;
    Context context;
    /**
     * Receives the finished Intent for a chosen game; the adapter builds the Intent but leaves its
     * use to this callback.
     */
    OnGameSelectedListener onGameSelectedListener;

    public interface OnGameSelectedListener {
        /**
         * Called with an Intent to Game_Activity that carries id, Closing_Time and game_name
         * extras.
         */
        void onGameSelected(Intent intent);
    }

    public Game_List_Adapter(List<Play_game_Data> data, OnGameSelectedListener onGameSelectedListener, Context context) {
        this.data = data;
        this.context = context;
        this.onGameSelectedListener = onGameSelectedListener;
    }

    @NonNull
    @Override
    public Object onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; the
        // holder gets the adapter's listener to fire on click.
        return new Object(LayoutInflater.from(context).inflate(R.layout.game_list, parent, false), onGameSelectedListener);
    }

    @Override
    public void onBindViewHolder(@NonNull Object holder, int position) {
        // Each stays null when its string fails to parse, and the null checks below decide which
        // branch can still run.
        Date closetime = null, opentime = null, twelveclock = null, cc_time = null;
        Calendar calendar;
        Calendar c = Calendar.getInstance();


        // The current time is formatted to hh:mmaa and parsed back below, so, like the opening and
        // closing times, it carries only hours and minutes on the same default day. Comparisons
        // among these four Dates are by time of day alone. The backend's times carry English AM/PM
        // markers, so these formats are English whatever the device locale.
        SimpleDateFormat df = new SimpleDateFormat("hh:mmaa", Locale.ENGLISH);
        // Reused below both as the time-of-day string to parse and as the time part of the dated
        // current moment.
        String getCurrentTime = df.format(c.getTime());
        String closingtime, openingtime;
        openingtime = data.get(position).getOpenTime();
        closingtime = data.get(position).getCloseTime();
        // result_date must hold a decimal integer, or parseInt throws NumberFormatException and
        // binding fails; the same field is parsed again below as the number of days between
        // opening and closing.
        int increse = Integer.parseInt(data.get(position).getResult_date());

        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mmaa", Locale.ENGLISH);
        try {


            cc_time = displayFormat.parse(getCurrentTime);
            closetime = displayFormat.parse(closingtime);
            opentime = displayFormat.parse(openingtime);
            // Parses to midnight, 00:00, the earliest time of day, so a test that the current time
            // is after it fails only during the minute 12:00AM.
            twelveclock = displayFormat.parse("12:00Am");

        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Today's date in yyyy-MM-dd, prefixed to the time strings below to make full moments.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date = dayFormat.format(new Date());

        // Status "1" marks a running game; any other value, or an opening or closing time that
        // didn't parse, shows "Close". getStatus() must not be null.
        if (data.get(position).getStatus().equals("1") && opentime != null && closetime != null) {

            // The window opened today: the current time of day is past the opening time and past
            // midnight. For open 10:00AM, now 11:30AM runs this branch; now 08:00AM doesn't, and
            // the opening is then taken as result_date days back below.
            if (closetime != null && opentime != null && cc_time != null && cc_time.after(opentime) && twelveclock != null && twelveclock.before(cc_time)) {

                SimpleDateFormat dayTimeFormat = new SimpleDateFormat("yyyy-MM-dd:hh:mmaa", Locale.ENGLISH);
                Log.d(TAG, "if" + position);


                ///////////////tomorrow date////////////


                calendar = Calendar.getInstance();
                // The closing day is result_date days from today: with result_date 1 and close
                // 09:00PM the window shuts at 09:00PM tomorrow, and with 0 it shuts tonight.
                calendar.add(Calendar.DATE, Integer.parseInt(data.get(position).getResult_date()));
                Date tomorrow = calendar.getTime();


                dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                String current,open,close;


                // Opening time is today, closing time is result_date days later
                current = date + ":" + getCurrentTime;
                open = date +":"+ displayFormat.format(opentime);

                close = dayFormat.format(tomorrow) + ":" + displayFormat.format(closetime);

                Log.d(TAG, current);
                Date dateObj = null;
                Date opentime1 = null, cc_time1 = null;
                try {

                    // Parsing with yyyy-MM-dd:hh:mmaa turns the strings into comparable moments; a
                    // failure here leaves the Dates null and is only logged.
                    dateObj = dayTimeFormat.parse(close);
                    opentime1 = dayTimeFormat.parse(open);
                    cc_time1 = dayTimeFormat.parse(current);


                    Log.d(TAG, "" + dayTimeFormat.format(dateObj) + "" + dayTimeFormat.format(opentime1) + "" + dayTimeFormat.format(cc_time1));
                } catch (ParseException | NullPointerException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, current+","+open);
                // Both moments fall on today, and this branch was entered with the current time
                // past the opening time, so this test is false and the row goes on to the closing
                // check.
                if (!current.equals(open) && !cc_time1.after(opentime1)) {

                    // setBackground exists only from API 16; older devices take the deprecated
                    // setBackgroundDrawable, with the same drawable either way.
                    if (Build.VERSION.SDK_INT < 16) {
                        holder.slot.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.timeout));
                    } else {
                        holder.slot.setBackground(ContextCompat.getDrawable(context, R.drawable.timeout));
                    }


                    holder.slot.setText("Time out");
                } else {
                    Log.d(TAG, "asd");
                    // Open until the closing moment: with close 09:00PM today, now 11:30AM shows
                    // "Play Game" and now 10:30PM shows "Time out".
                    if (cc_time1 != null && cc_time1.before(dateObj)) {
                        if (Build.VERSION.SDK_INT < 16) {
                            holder.slot.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.button_grad));
                        } else {
                            holder.slot.setBackground(ContextCompat.getDrawable(context, R.drawable.button_grad));
                        }
                        Log.d("Return", "getTestTime less than getCurrentTime ");
                        holder.slot.setText("Play Game");

                    } else {
                        if (Build.VERSION.SDK_INT < 16) {
                            holder.slot.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.timeout));
                        } else {
                            holder.slot.setBackground(ContextCompat.getDrawable(context, R.drawable.timeout));
                        }
                        holder.slot.setText("Time out");
                    }
                }


            }

            else {

                // Reached when the current time of day is not after the opening time, or is
                // exactly midnight. This test only splits on whether it is also before the closing
                // time; both sub-branches build the same moments and apply the same tests.
                if (cc_time.after(twelveclock) && cc_time.before(closetime)) {

                    SimpleDateFormat dayTimeFormat = new SimpleDateFormat("yyyy-MM-dd:hh:mmaa", Locale.ENGLISH);
                    Log.d(TAG, "else" + position);


                    calendar = Calendar.getInstance();
                    // The window is taken to have opened result_date days ago: with result_date 1
                    // and open 10:00AM, openMoment below is yesterday at 10:00AM.
                    calendar.add(Calendar.DATE, -Integer.parseInt(data.get(position).getResult_date()));
                    Date openDay = calendar.getTime();


                    dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                    String current,open,close,openMoment;

                    // Opening time is result_date days back, closing time is today
                    current = date + ":" + getCurrentTime;
                    close = date + ":" + displayFormat.format(closetime);
                    open = date + ":" + displayFormat.format(opentime);
                    openMoment = dayFormat.format(openDay) + ":" + displayFormat.format(opentime);

                    Log.d(TAG, current);
                    Date dateObj = null;
                    Date opentime1 = null, cc_time1 = null;
                    String result = "";
                    try {

                        opentime1 = dayTimeFormat.parse(openMoment);
                        dateObj = dayTimeFormat.parse(close);
                        cc_time1 = dayTimeFormat.parse(current);
                        result = dayTimeFormat.format(cc_time1);


                        Log.d(TAG, "" + dayTimeFormat.format(dateObj) + "" + dayTimeFormat.format(opentime1) + "" + dayTimeFormat.format(cc_time1));
                    } catch (ParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, result);

                    Log.d(TAG, current+","+open);
                    // Time out when the current moment is not after the opening moment, unless the
                    // current string equals today's opening string, which lets the exact opening
                    // minute count as open. With open 10:00AM and result_date 0, now 08:00AM gives
                    // "Time out", while now 10:00AM passes on to the closing check; with
                    // result_date 1 the opening is yesterday, so 08:00AM also passes.
                    if (!current.equals(open) && !cc_time1.after(opentime1)) {


                        if (Build.VERSION.SDK_INT < 16) {
                            holder.slot.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.timeout));
                        } else {
                            holder.slot.setBackground(ContextCompat.getDrawable(context, R.drawable.timeout));
                        }

                        holder.slot.setText("Time out");
                    } else {
                        Log.d(TAG, "asd");
                        // Play only before today's closing moment: with close 09:00PM, an opening
                        // yesterday and now 08:00AM, the row shows "Play Game".
                        if (cc_time1.before(dateObj)) {

                            Log.d(TAG, "dfds");

                            if (Build.VERSION.SDK_INT < 16) {
                                holder.slot.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.button_grad));
                            } else {
                                holder.slot.setBackground(ContextCompat.getDrawable(context, R.drawable.button_grad));
                            }

                            Log.d("Return", "getTestTime less than getCurrentTime ");
                            holder.slot.setText("Play Game");

                        } else {
                            if (Build.VERSION.SDK_INT < 16) {
                                holder.slot.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.timeout));
                            } else {
                                holder.slot.setBackground(ContextCompat.getDrawable(context, R.drawable.timeout));
                            }
                            holder.slot.setText("Time out");
                        }
                    }
                }
                else {

                    SimpleDateFormat dayTimeFormat = new SimpleDateFormat("yyyy-MM-dd:hh:mmaa", Locale.ENGLISH);
                    Log.d(TAG, "else" + position);


                    // Same moments and tests as the branch above: opening result_date days back,
                    // closing today.
                    calendar = Calendar.getInstance();
                    calendar.add(Calendar.DATE, -Integer.parseInt(data.get(position).getResult_date()));
                    Date openDay = calendar.getTime();


                    dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                    String current,open,close,openMoment;

                    // Opening time is result_date days back, closing time is today
                    current = date + ":" + getCurrentTime;
                    close = date + ":" + displayFormat.format(closetime);
                    open = date + ":" + displayFormat.format(opentime);
                    openMoment = dayFormat.format(openDay) + ":" + displayFormat.format(opentime);

                    Log.d(TAG, current);
                    Date dateObj = null;
                    Date opentime1 = null, cc_time1 = null;
                    String result = "";
                    try {

                        opentime1 = dayTimeFormat.parse(openMoment);
                        dateObj = dayTimeFormat.parse(close);
                        cc_time1 = dayTimeFormat.parse(current);
                        result = dayTimeFormat.format(cc_time1);


                        Log.d(TAG, "" + dayTimeFormat.format(dateObj) + "" + dayTimeFormat.format(opentime1) + "" + dayTimeFormat.format(cc_time1));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, result);

                    Log.d(TAG, current+","+open);
                    if (!current.equals(open) && !cc_time1.after(opentime1)) {


                        if (Build.VERSION.SDK_INT < 16) {
                            holder.slot.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.timeout));
                        } else {
                            holder.slot.setBackground(ContextCompat.getDrawable(context, R.drawable.timeout));
                        }

                        holder.slot.setText("Time out");
                    } else {
                        Log.d(TAG, "asd");
                        if (cc_time1 != null && cc_time1.before(dateObj)) {

                            Log.d(TAG, "dfds");

                            if (Build.VERSION.SDK_INT < 16) {
                                holder.slot.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.button_grad));
                            } else {
                                holder.slot.setBackground(ContextCompat.getDrawable(context, R.drawable.button_grad));
                            }

                            Log.d("Return", "getTestTime less than getCurrentTime ");
                            holder.slot.setText("Play Game");

                        } else {
                            if (Build.VERSION.SDK_INT < 16) {
                                holder.slot.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.timeout));
                            } else {
                                holder.slot.setBackground(ContextCompat.getDrawable(context, R.drawable.timeout));
                            }
                            holder.slot.setText("Time out");
                        }
                    }
                }


            }

        } else {
            if (Build.VERSION.SDK_INT < 16) {
                holder.slot.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.close));
            } else {
                holder.slot.setBackground(ContextCompat.getDrawable(context, R.drawable.close));
            }
            holder.slot.setText("Close");
        }
        // Date.toString() of the parsed closing time, a time of day on the parser's default date,
        // or "null" when parsing failed; the click listener sends it as Closing_Time.
        holder.ClosingTime = String.valueOf(closetime);
        holder.name.setText(data.get(position).getgName());
        // Shows the backend's raw time strings, not the parsed ones, so the range appears even
        // when parsing failed.
        String timeRange = data.get(position).getOpenTime() + " - " + data.get(position).getCloseTime();
        holder.time.setText(timeRange);

    }


    /**
     * Inside this adapter the name Object means this holder, not java.lang.Object. It is an inner
     * class, so its listener reads the adapter's data and context.
     */
    public class Object extends RecyclerView.ViewHolder {
        OnGameSelectedListener onGameSelectedListener;
        TextView name, slot, time;
        /**
         * Refreshed on every bind, so a recycled holder carries the closing time of the row it now
         * shows.
         */
        String ClosingTime = null;

        public Object(@NonNull View itemView, OnGameSelectedListener onGameSelectedListener) {
            super(itemView);
            this.onGameSelectedListener = onGameSelectedListener;
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            slot = itemView.findViewById(R.id.slot);
            itemView.setOnClickListener(v -> {
                // Only rows labelled "Play Game" by onBindViewHolder react; this literal must
                // match the one set there.
                if (slot.getText().toString().equals("Play Game")) {
                    Intent intent = new Intent(context, Game_Activity.class);
                    // The game id comes from data at the holder's layout position, while the
                    // closing time and name come from the holder and its views.
                    intent.putExtra("id", data.get(getLayoutPosition()).getgId());
                    intent.putExtra("Closing_Time", ClosingTime);
                    intent.putExtra("game_name", name.getText().toString().trim());

                    // The listener must be non-null, as it is called without a check.
                    onGameSelectedListener.onGameSelected(intent);

                }

            });

        }
    }
    @Override
    public int getItemCount() {
        // The row count follows the list's current size; changes to the list need a notify call
        // before the view shows them.
        return data.size();
    }
}
