/*
 * Pages through a fixed list of NoteEntry items. Each page is inflated only when the pager asks
 * for it, filled with the heading decoded from Base64 and the body decoded and then turned into
 * styled text, and added to the container. The view itself is returned as the page's key, so
 * isViewFromObject compares by equality and destroyItem removes that same view.
 */
package notepager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.zaltedex.rscit.R;

import app.core.AppUtils;

import java.util.List;

import notes.NoteEntry;

/**
 * One scrolling page per note: the decoded heading and the decoded HTML body.
 */
public class NotePagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<NoteEntry> pages;

    public NotePagerAdapter(Context context, List<NoteEntry> pages, String catId) {
        this.context = context;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppUtils helper = new AppUtils(context);
        View page = LayoutInflater.from(context).inflate(R.layout.note_page, container, false);
        NoteEntry note = pages.get(position);
        TextView heading = page.findViewById(R.id.heading);
        TextView body = page.findViewById(R.id.body);
        heading.setText(helper.decodeBase64(note.getHeading()));
        // The body is decoded before toSpanned, so the markup inside the Base64 text is rendered
        // instead of shown as raw tags.
        body.setText(helper.toSpanned(helper.decodeBase64(note.getBody())));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
