package pager;

import androidx.lifecycle.LiveData;

import com.zaltedex.rscit.retrofitapi.ApiInterface;

import java.util.List;

import network.ApiClient;
import quiz.Question;

public class QuestionLoader {

    /**
     * Fetches the questions of one paper on every call.
     */
    public LiveData<List<Question>> loadQuestions(Integer catid) {
        return ApiClient.fetch(ApiClient.getClient().create(ApiInterface.class).getPaperQuData(catid));
    }
}
