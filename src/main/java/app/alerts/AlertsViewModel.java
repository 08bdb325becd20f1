package app.alerts;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.f0_2;
import androidx.lifecycle.s_2;

import com.zaltedex.rscit.retrofitapi.ApiInterface;

import java.util.List;

import o9.b0_2;
import o9.b_2;
import o9.d_2;

public class AlertsViewModel extends f0_2 {

    private s_2<List<Alert>> alertsLiveData;

    public LiveData<List<Alert>> getAlerts(String type, String date) {
        // Only the first call fetches; later calls return the same LiveData even when type or date
        // differ.
        if (alertsLiveData == null) {
            alertsLiveData = new s_2<>();
            fetchAlerts(type, date);
        }
        return alertsLiveData;
    }

    public void fetchAlerts(String type, String date) {
        network.ApiClient.getClient().b(ApiInterface.class).getAlertsData(type, date)
                .K(new d_2<List<Alert>>() {
                    @Override
                    public void a(b_2<List<Alert>> call, Throwable throwable) {

                    }

                    @Override
                    public void b(b_2<List<Alert>> call, b0_2<List<Alert>> response) {
                        alertsLiveData.k(response.a());
                    }
                });
    }

}
