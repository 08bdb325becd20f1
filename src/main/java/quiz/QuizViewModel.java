/*
 * Holds the question list for a screen and loads it once through Retrofit. The first getQuestions
 * call creates the LiveData and starts fetchQuestions; later calls return that same LiveData
 * whatever catid they pass.
 */
package quiz;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltedex.rscit.retrofitapi.ApiInterface;

import java.util.List;

import network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizViewModel extends ViewModel {
    private MutableLiveData<List<Question>> questions;

    public LiveData<List<Question>> getQuestions(Integer catid) {
        if (questions == null) {
            questions = new MutableLiveData<>();
            fetchQuestions(catid);
        }
        return questions;
    }

    public void fetchQuestions(Integer catid) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<List<Question>> call = apiInterface.getPracticeQuData(catid);
        // enqueue runs the request off the main thread and on Android delivers these callbacks on
        // the main thread, which setValue requires.
        call.enqueue(new Callback<List<Question>>() {
            @Override
            public void onResponse(Call<List<Question>> call, Response<List<Question>> response) {
                // body() is null for an unsuccessful HTTP response, so observers see null then,
                // just as on failure.
                questions.setValue(response.body());
            }

            @Override
            public void onFailure(Call<List<Question>> call, Throwable t) {
                questions.setValue(null);
            }
        });
    }
}
