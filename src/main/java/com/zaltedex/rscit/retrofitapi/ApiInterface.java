/*
 * Declares the Retrofit endpoints the app calls, relative to the Retrofit base URL. One
 * form-encoded POST fetches alerts, and GET requests fetch papers, note chapters, notes and two
 * question sets. Each method returns a Call whose body is deserialized into a typed list.
 */
package com.zaltedex.rscit.retrofitapi;

import androidx.annotation.Keep;

import java.util.List;

import alerts.AlertItem;
import app.chapter.Lesson;
import notes.NoteEntry;
import quiz.Question;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * apipin and applink are sent as form fields in the request body, not in the URL.
     */
    @FormUrlEncoded
    @POST("apps_noti_api.php")
    @Keep
    Call<List<AlertItem>> getAlertsData(@Field("apipin") String apiPin, @Field("applink") String appLink);
    @GET("papers_app_api.php")
    @Keep
    Call<List<Lesson>> getPapersData();

    @GET("notes_chapters_app_api.php")
    @Keep
    Call<List<Lesson>> getNotesChaptersData();

    /**
     * Retrofit appends catid as a query parameter and leaves it out when catId is null.
     */
    @GET("notes_app_api.php")
    @Keep
    Call<List<NoteEntry>> getNotesData(@Query("catid") Integer catId);

    @GET("paperqu_app_api.php")
    @Keep
    Call<List<Question>> getPaperQuData(@Query("catid") Integer catId);

    @GET("practicequestions_app_api.php")
    @Keep
    Call<List<Question>> getPracticeQuData(@Query("catid") Integer catId);
}
