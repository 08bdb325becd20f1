/*
 * Fills each list row from a cursor over the alerts table and wires the row's delete and share
 * buttons. bindView reads title, message, link, status and _id, then sets the row's text, a badge
 * and an image. A link with a YouTube prefix gets a thumbnail and play icon through
 * loadVideoThumbnail, and any other link is loaded as an image. Delete goes through a confirm
 * dialog to deleteAlert, which removes the row and reopens AlertListActivity. The constructor's
 * context field serves the dialogs, database, Glide and intents outside bindView.
 */
package app.alerts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.zaltedex.rscit.R;
import com.zaltedex.rscit.alerts.AlertListActivity;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import app.core.AppUtils;


public class AlertAdapter extends ResourceCursorAdapter {
    /**
     * Set once in the constructor. Inside bindView the parameter of the same name hides it.
     */
    Context context;
    /**
     * Replaced with a new AppUtils on every bindView call.
     */
    AppUtils htmlHelper;

    public AlertAdapter(Context context, int layout, Cursor cursor, int flags) {
        super(context, layout, cursor, flags);
        this.context = context;
    }

    private void onDeleteClicked(int id, View v) {
        showDeleteDialog(id);
    }

    private void onShareClicked(CharSequence title, CharSequence message, CharSequence link, View v) {
        shareText(title, message, link);
    }

    private void deleteAlert(int id, DialogInterface dialog, int which) {
        AlertsDatabaseHelper alertsDbHelper = new AlertsDatabaseHelper(context);
        SQLiteDatabase db = alertsDbHelper.getWritableDatabase();
        // delete returns the number of rows removed, so for id 5 the clause is "_id=5", and a
        // result of 0 means no row matched.
        boolean isDeleted = db.delete("alerts", "_id=" + id, null) > 0;
        alertsDbHelper.close();
        if (isDeleted) {
            Toast.makeText(context, "DELETED", Toast.LENGTH_SHORT).show();
            // Both branches close the dialog, so the confirm prompt never stays open after a
            // choice.
            dialog.cancel();
            Intent refresh = new Intent(context, AlertListActivity.class);
            context.startActivity(refresh);//Reopen the alert list to show the change
        } else {
            Toast.makeText(context, "ERROR", Toast.LENGTH_SHORT).show();
            dialog.cancel();
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "Range"})
    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // Bound to the context passed in for this row, not the adapter's field.
        htmlHelper = new AppUtils(context);
        // Find the columns of alerts attributes that we're interested in
        CharSequence title = cursor.getString(cursor.getColumnIndex("title"));
        CharSequence message = cursor.getString(cursor.getColumnIndex("message"));
        // Starts as "" so link is never null for the toString and equals calls below.
        CharSequence link = "";
        if (cursor.getString(cursor.getColumnIndex("link")) != null) {
            link = cursor.getString(cursor.getColumnIndex("link"));
        }
        int id = cursor.getInt(cursor.getColumnIndex("_id"));

        TextView printAlertTitle = view.findViewById(R.id.title_text);
        TextView printAlertDetail = view.findViewById(R.id.detail_text);
        TextView newStatus = view.findViewById(R.id.newtext);
        ImageView imageView = view.findViewById(R.id.imageview);
        ImageView playButtonView = view.findViewById(R.id.playbutton);
        // Rows are recycled, so the play icon is hidden first and shown again only by
        // loadVideoThumbnail.
        playButtonView.setVisibility(View.GONE);
        printAlertTitle.setText(title);
        printAlertDetail.setText(htmlHelper.stripHtml("" + message));

        String status = cursor.getString(cursor.getColumnIndex("status"));
        // Only the exact value "live" shows the badge. null or any other value hides it, which
        // also resets a recycled row.
        if (status != null && status.equals("live")){
            newStatus.setVisibility(View.VISIBLE);
        } else{
            newStatus.setVisibility(View.GONE);
        }
        // A stored literal "null" string counts as no link, the same as empty.
        if (link == null || link.equals("") || link.equals("null")) {
            imageView.setVisibility(View.GONE);
        } else {
            if (link.toString().contains("https://www.youtube.com/")){
                loadVideoThumbnail("" + link, "https://www.youtube.com/watch?v=" ,imageView, playButtonView);
            }else if (link.toString().contains("https://youtu.be/")){
                loadVideoThumbnail("" + link,"https://youtu.be/",imageView, playButtonView);
            }else{
                Drawable placeholder = context.getResources().getDrawable(R.drawable.placeholder);
                Glide.with(context)
                        .load(link)
                        .placeholder(placeholder)
                        .into(imageView);
                playButtonView.setVisibility(View.GONE);
            }
            // Reached after any of the three loading branches, so every non-empty link makes the
            // image visible.
            imageView.setVisibility(View.VISIBLE);

        }

        // The view with id shareit is the one wired to delete.
        ImageView deleteButton = view.findViewById(R.id.shareit);
        ImageView shareAlert = view.findViewById(R.id.share_alert);
        deleteButton.setOnClickListener(v -> onDeleteClicked(id, v));
        // A copy that is never reassigned, so the lambda below can capture it while link itself is
        // reassigned above.
        CharSequence finalLink = link;
        shareAlert.setOnClickListener(v -> onShareClicked(title, message, finalLink, v));
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void loadVideoThumbnail(String link, String trimText , ImageView imageView, ImageView playButtonView) {
        String youtubeUrl = "https://img.youtube.com/vi/"+  link.replace(trimText, "") +"/sddefault.jpg";
        playButtonView.setVisibility(View.VISIBLE);
        Drawable placeholder = context.getResources().getDrawable(R.drawable.placeholder);
        // Center-crops first, then rounds only the two top corners by 64 px, leaving the bottom
        // square.
        Glide.with(context)
                .load(youtubeUrl)
                .apply(new RequestOptions()
                        .transform(new CenterCrop()
                                , new GranularRoundedCorners(64, 64, 0, 0)))
                .placeholder(placeholder).into(imageView);
    }

    public void shareText(CharSequence title, CharSequence message, CharSequence link) {
        Intent sharedIntent = new Intent();
        sharedIntent.setAction(Intent.ACTION_SEND);
        sharedIntent.setType("text/plain");
        sharedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        sharedIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // Built from the running app's package name and appended after the link.
        String playStoreLink = "\n From - \n https://play.google.com/store/apps/details?id=" + context.getPackageName();
        // Title, message and link each end with a newline, and the store text follows.
        sharedIntent.putExtra(Intent.EXTRA_TEXT, title + "\n" + message + "\n" + link + playStoreLink);
        this.context.startActivity(Intent.createChooser(sharedIntent, "How do you want to share?"));
    }


    public void showDeleteDialog( int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        // Back presses and outside taps do not close it, so only Delete or Cancel ends the prompt.
        builder.setCancelable(false);
        builder.setMessage("Are you sure you want to delete this entry?");
        builder.setPositiveButton("Delete", (dialog, which) ->{
                    // The row is deleted only from the positive button.
                    deleteAlert(id, dialog, which);
                }
        ).setNegativeButton("Cancel ", (dialog, which) ->{
                    dismissDialog(dialog, which);
            }
        );
        builder.create().show();
    }

}
