/*
 * Loads the lesson list over the network with Retrofit and exposes it as LiveData. The request is
 * made once, on the first call to getChapters.
 */
package app.chapter;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltedex.rscit.retrofitapi.ApiInterface;

import java.util.List;

import network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChapterViewModel extends ViewModel {
    private MutableLiveData<List<Lesson>> chapters;

    public LiveData<List<Lesson>> getChapters() {
        if (chapters == null) {
            chapters = new MutableLiveData<List<Lesson>>();
            fetchChapters();
        }
        return chapters;
    }

    /**
     * Needs chapters to exist already, because onResponse writes into it; calling it again repeats
     * the request and replaces the value.
     */
    public void fetchChapters() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<List<Lesson>> call = apiInterface.getNotesChaptersData();
        Log.d("MIK 1", "release");
        call.enqueue(new Callback<List<Lesson>>() {
            @Override
            public void onFailure(Call<List<Lesson>> call, Throwable t) {
                // A failure is only logged, so observers receive no value.
                Log.d("MIK Page", String.valueOf(t.getMessage()));
            }

            @Override
            public void onResponse(Call<List<Lesson>> call, Response<List<Lesson>> response) {

                // For a non-2xx response body() is null, and that null list is passed to
                // observers.
                chapters.setValue(response.body());

            }
        });
    }

}
