package com.zaltedex.rscit;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.core.AppUtils;

/**
 * Confirmation screen. No goes back to MainActivity; Yes and Back both finish through the default
 * back handling.
 */
public class ExitActivity extends AppCompatActivity {

    AppUtils adManager;

    //the Handler that manages the queued Runnable
    private Handler handler = new Handler();
    private final Runnable finishRunnable = () -> onDelayElapsed();

    private static void onDelayElapsed() { }

    private void onNoClicked(View view){
        adManager.navigateTo(this, new MainActivity(), Boolean.TRUE);
    }
    private void onYesClicked(View view){
        exitApp();
    }


    public void exitApp(){

        // Drops any pending finishRunnable before the handler reference is cleared; a second tap
        // finds it cleared already.
        if (handler != null) handler.removeCallbacks(finishRunnable);
        //don't forget to release resources
        handler = null;
        // Calls super because this class's own onBackPressed calls exitApp and would recurse.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        exitApp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit);
        // initialize manager
        adManager=new AppUtils(this);
        //Listeners
        TextView no = findViewById(R.id.no);
        no.setOnClickListener(view -> onNoClicked(view));

        TextView yes = findViewById(R.id.yes);
        yes.setOnClickListener(view -> onYesClicked(view));

    }// end onCreate

    @Override
    public void onDestroy() {
        // Releases the context held by AppUtils.
        adManager.clearContext();
        super.onDestroy();
    }


}
