package paperlist;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.zaltedex.rscit.retrofitapi.ApiInterface;

import java.util.List;

import app.chapter.Lesson;
import network.ApiClient;

public class PapersViewModel extends ViewModel {
    private LiveData<List<Lesson>> papers;

    /**
     * Fetches only on the first call; later calls return the same LiveData.
     */
    public LiveData<List<Lesson>> getPapers() {
        if (papers == null) {
            papers = ApiClient.fetch(ApiClient.getClient().create(ApiInterface.class).getPapersData());
        }
        return papers;
    }
}
