package notes;

import androidx.lifecycle.LiveData;

import com.zaltedex.rscit.retrofitapi.ApiInterface;

import java.util.List;

import network.ApiClient;

public class NotesRepository {

    /**
     * Fetches the note pages of one chapter on every call.
     */
    public LiveData<List<NoteEntry>> getNotes(Integer catid) {
        return ApiClient.fetch(ApiClient.getClient().create(ApiInterface.class).getNotesData(catid));
    }
}
