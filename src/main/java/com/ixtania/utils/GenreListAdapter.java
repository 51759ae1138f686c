/*
 * Binds GenreModel entries to rows of two view types: entries with an empty image URL use
 * line_genre, and the others use one of two left-image layouts chosen in alternation. Each row
 * shows the genre name through a ViewHolder. FetchImageFrmUrl downloads the bitmap at imgUrl on a
 * background thread and posts it to iv on the UI thread, so both fields must be set before it
 * runs.
 */
package com.ixtania.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtania.Model.GenreModel;
import com.ixtania.tataskytab.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class GenreListAdapter extends ArrayAdapter<GenreModel> {
    /**
     * Folder under external storage that getView's image path is built from, giving
     * <storage>/tataskyV1/img/other/<genreId>.png.
     */
    public static final String APP_ROOT_DIR = "/tataskyV1";
    String imgUrl;
    ImageView iv;
    /**
     * Counts how many image rows have been inflated. The first inflation makes it 1, which is odd,
     * and picks line_genre_left_odd; the second makes it 2 and picks line_genre_left_even. Since
     * it counts inflations and not positions, a recycled image row keeps the layout it was first
     * given.
     */
    int imgAlign = 0;
    private ArrayList<GenreModel> gnrModel;
    private Activity context;

    public GenreListAdapter(Activity context, ArrayList<GenreModel> gnrModel) {
        super(context, R.layout.line_genre, gnrModel);
        this.context = context;
        this.gnrModel = gnrModel;

    }

    public int getCount() {
        return gnrModel.size();
    }

    /**
     * Two types make the list recycle only rows of the same layout, so a text-only row is never
     * reused for an entry with an image, or the other way round.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return gnrModel.get(position).getGnrImgUrl().equalsIgnoreCase("") ? 0 : 1;
    }

    /**
     * The layout is chosen only when a new row is inflated; a recycled row only has its text
     * updated.
     */
    public View getView(int position, View retval, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (retval == null) {

            if (getItemViewType(position) == 0) {
                retval = inflater.inflate(R.layout.line_genre, parent, false);
            } else {
                imgAlign++;
                if (imgAlign % 2 == 0)
                    retval = inflater.inflate(R.layout.line_genre_left_even, parent, false);
                else
                    retval = inflater.inflate(R.layout.line_genre_left_odd, parent, false);
            }
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.text = (TextView) retval.findViewById(R.id.txt_genre);
            retval.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) retval.getTag();
        holder.text.setText(gnrModel.get(position).getGnrName());
        File f = new File(Environment.getExternalStorageDirectory() + APP_ROOT_DIR + "/img/other/" + gnrModel.get(position).getGnrId() + ".png");
        if (f.isFile()) {
        }
        return retval;
    }

    static class ViewHolder {

        protected TextView text;
        protected ImageView imgIcon;

    }

    /**
     * Downloads a bitmap from imgUrl in doInBackground and sets it on iv through runOnUiThread,
     * because views may only be touched on the UI thread.
     */
    public class FetchImageFrmUrl extends AsyncTask<Void, Void, Byte> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * An IOException is printed and leaves bitmap null, and that null is still posted to iv.
         * The method returns null, and onPostExecute only calls super.
         */
        protected Byte doInBackground(Void... params) {
            Bitmap bitmap = null;
            try {
                URL url = new URL(imgUrl);
                URLConnection conn = url.openConnection();
                conn.connect();
                InputStream in = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            final Bitmap bm = bitmap;
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        iv.setImageBitmap(bm);
                    } catch (Exception e) {

                    }
                }
            });

            return null;
        }

        protected void onPostExecute(Byte result) {
            super.onPostExecute(result);
        }
    }

}
