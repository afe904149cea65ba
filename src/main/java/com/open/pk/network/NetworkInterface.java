/*
 * Declares the backend calls as Retrofit methods, each answer parsed by Gson into the model named
 * in its Call type. Every method posts to ".", but APIClient's interceptor rewrites the URL to the
 * page its client was built for. Which page a call reaches therefore depends only on the client
 * that created the service, for example notice() on a client built for notice.php. Methods with
 * fields send them form-encoded. Qr_image, Home_result and notice post with no fields.
 */
package com.open.pk.network;

import com.open.pk.model.Add_wallet_Amount;
import com.open.pk.model.Check_Bhav;
import com.open.pk.model.Check_Setting_Module;
import com.open.pk.model.Home_result_res;
import com.open.pk.model.My_play_game_res;
import com.open.pk.model.Notice_Module;
import com.open.pk.model.Pending_Module;
import com.open.pk.model.Play_game_result;
import com.open.pk.model.QrModule;
import com.open.pk.model.Reffer_model;
import com.open.pk.model.Register_Result;
import com.open.pk.model.Wallet_balance;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The backend's calls. APIClient sends each to the page it was built for; on a page that serves
 * several calls (register.php), the name of the first field tells which one is meant.
 */
public interface NetworkInterface {

    @FormUrlEncoded
    @POST(".")
    Call<Register_Result> register(@Field("p_f_name") String name, @Field("p_mobile") String mobile, @Field("uid") String uid,
                                   @Field("refer_code") String referCode, @Field("p_password") String password, @Field("email") String email);

    @FormUrlEncoded
    @POST(".")
    Call<Reffer_model> check_refferid(@Field("check_refferid") String code);

    @FormUrlEncoded
    @POST(".")
    Call<Wallet_balance> wallet_check(@Field("wallet_check") String id);

    @FormUrlEncoded
    @POST(".")
    Call<Play_game_result> game(@Field("game") String game);

    /**
     * All bets travel in one string field; its format is set by the caller that builds it.
     */
    @FormUrlEncoded
    @POST(".")
    Call<Add_wallet_Amount> playgame(@Field("playgame") String bets);

    @FormUrlEncoded
    @POST(".")
    Call<Check_Setting_Module> check_game(@Field("g_id") String gameId);

    @FormUrlEncoded
    @POST(".")
    Call<Check_Bhav> check_bhav(@Field("uid") String uid);

    @FormUrlEncoded
    @POST(".")
    Call<My_play_game_res> play_game_history(@Field("id") String id, @Field("datee") String date, @Field("g_id") String gameId);

    @FormUrlEncoded
    @POST(".")
    Call<Pending_Module> pending(@Field("id") String id);

    @POST(".")
    Call<QrModule> Qr_image();

    @POST(".")
    Call<Home_result_res> Home_result();

    /**
     * month is expected in the "yyyy-MM" form that Result_History builds with Locale.ENGLISH.
     */
    @FormUrlEncoded
    @POST(".")
    Call<Home_result_res> month_result(@Field("month") String month);

    @POST(".")
    Call<Notice_Module> notice();
}
