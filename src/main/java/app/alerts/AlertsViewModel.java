/*
 * Loads the alerts list over Retrofit and publishes it through one LiveData. getAlerts creates
 * that LiveData and starts a single fetch. fetchAlerts can be called again to push fresh data into
 * the same LiveData.
 */
package app.alerts;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltedex.rscit.retrofitapi.ApiInterface;

import java.util.List;

import alerts.AlertItem;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlertsViewModel extends ViewModel {

    private MutableLiveData<List<AlertItem>> alertsLiveData;

    public LiveData<List<AlertItem>> getAlerts(String apiPin, String appLink) {
        // Only the first call fetches; later calls return the same LiveData even when apiPin or
        // appLink differ.
        if (alertsLiveData == null) {
            // Assigned before the request starts, so the callbacks always have a target.
            alertsLiveData = new MutableLiveData<>();
            fetchAlerts(apiPin, appLink);
        }
        return alertsLiveData;
    }

    public void fetchAlerts(String apiPin, String appLink) {
        network.ApiClient.getClient().create(ApiInterface.class).getAlertsData(apiPin, appLink)
                .enqueue(new Callback<List<AlertItem>>() {
                    @Override
                    public void onFailure(Call<List<AlertItem>> call, Throwable throwable) {
                        // Failure publishes null, so observers must treat a null list as an error.
                        alertsLiveData.setValue(null);
                    }

                    @Override
                    public void onResponse(Call<List<AlertItem>> call, Response<List<AlertItem>> response) {
                        // For an unsuccessful HTTP status Retrofit's body() is null, so that case
                        // also publishes null.
                        alertsLiveData.setValue(response.body());
                    }
                });
    }

}
