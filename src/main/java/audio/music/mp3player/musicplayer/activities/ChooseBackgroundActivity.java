/*
 * Screen that shows the bundled background images as a grid of previews. The adapter maps each
 * grid position to an entry of backgroundIds and has Glide load that drawable into the cell. It
 * also gives the cell a click listener built from the adapter and the position. The screen's own
 * background is applied again on every resume.
 */
package audio.music.mp3player.musicplayer.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;

import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.widgets.RectangleImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import unnamed.BackgroundHelper;
import unnamed.RestartAppClickListener;

@SuppressLint("NewApi")
public class ChooseBackgroundActivity extends Activity {

    /**
     * Grid order follows this array, so the position given to each click listener indexes it;
     * reordering the array changes which image each position refers to.
     */
    public int[] backgroundIds = {
            R.drawable.bg_1,
            R.drawable.bg_2,
            R.drawable.bg_3,
            R.drawable.bg_4,
            R.drawable.bg_5,
            R.drawable.bg_6
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().setHomeButtonEnabled(true);
        setContentView(R.layout.activity_choose_background);

        GridView gridview = (GridView) findViewById(R.id.gridview_bg_preview);
        gridview.setAdapter(new BackgroundAdapter(this));
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // True is returned for every item, so any menu event counts as handled, not only home.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        BackgroundHelper.apply(this, findViewById(R.id.layout_main));
    }

    public class BackgroundAdapter extends BaseAdapter {

        public Context context;

        public BackgroundAdapter(Context c) {
            context = c;
        }

        @Override
        public int getCount() {
            return backgroundIds.length;
        }

        @Override
        public Integer getItem(int position) {
            // Returns the position itself; getItemId returns 0 for every row, so the ids cannot
            // tell items apart.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled cell keeps its layout; only the image and the click listener are replaced
            // below.
            if (convertView == null) {
                LayoutInflater mInflater = LayoutInflater.from(context);
                convertView = mInflater.inflate(R.layout.gridview_background_item, parent, false);
            }

            RectangleImageView imageView = (RectangleImageView) convertView.findViewById(R.id.bg_preview);

            DrawableTypeRequest<Integer> request = Glide.with(context).load(Integer.valueOf(backgroundIds[position]));
            // Black shows while the image loads and if the load fails, so a recycled cell does not
            // keep showing its previous picture.
            request.placeholder(new ColorDrawable(Color.BLACK));
            request.error(new ColorDrawable(Color.BLACK));
            request.into(imageView);

            convertView.setOnClickListener(new RestartAppClickListener(this, position));

            return convertView;
        }

    }
}
