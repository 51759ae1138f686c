/*
 * Shows TbuzzModel entries as line_tbuzz rows with text, user name and profile picture. Each row
 * keeps its views in a ViewHolder stored as the row's tag, so recycled rows skip findViewById.
 * Each bind starts a FetchImage task that downloads the entry's image URL off the UI thread and
 * posts the bitmap back through the Activity. The ImageView's tag holds the URL it currently
 * wants, so a late download for a row that has since been rebound is dropped.
 */
package com.ixtania.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtania.Model.TbuzzModel;
import com.ixtania.tataskytab.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class tBuzzPopUpAdapter extends ArrayAdapter<TbuzzModel> {

	private List<TbuzzModel> tBuzzModel;
	public ArrayList<Integer> selectedIds = new ArrayList<Integer>();
	private Typeface font;
	ImageView iv;
	String imgUrl;
	private Activity activity;
	/**
	 * activity is kept because FetchImage needs it to run the image update on the UI thread.
	 */
	public tBuzzPopUpAdapter(Context context, List<TbuzzModel> evntModel, Activity act, Typeface font1) {
		super(context, R.layout.line_subgenre_top, evntModel);
		tBuzzModel = evntModel;
		font=font1;
		activity =act;
	}
	
	public void toggleSelected(int pos){
		for( int i=0; i < selectedIds.size(); i++){
			selectedIds.remove(i);
		}
		selectedIds.add(pos);
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tBuzzModel.size();
	}

	@Override
	public TbuzzModel getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Only a newly inflated row builds a holder; a recycled convertView already carries one in
		// its tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent
					.getContext());
			view = inflater.inflate(R.layout.line_tbuzz, null);
			// Do some initialization
			ViewHolder holder = new ViewHolder();
			holder.text = (TextView) view.findViewById(R.id.txtTbuzzText);
			holder.userName = (TextView) view.findViewById(R.id.txtUserName);
			holder.iv = (ImageView) view.findViewById(R.id.imgProfilePic);
			view.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) view.getTag();
		holder.text.setText(tBuzzModel.get(position).getTbuzzText());
		holder.userName.setText(tBuzzModel.get(position).getUserName());
		holder.imgUrl = tBuzzModel.get(position).getImageUrl();
		// Marks which URL this ImageView now expects; FetchImage checks this tag before it sets
		// the bitmap.
		holder.iv.setTag(holder.imgUrl);
		FetchImage fi = new FetchImage(holder.iv,holder.imgUrl);
		fi.execute();
		return view;
	}
	
	static class ViewHolder {
		protected TextView text;
		protected ImageView iv;
		protected String imgUrl;
		protected TextView userName;
	}
	/**
	 * The Byte result is always null; the download and the UI update both happen from
	 * doInBackground.
	 */
	public class FetchImage extends AsyncTask<Void, Void, Byte>{ 
		String Url;
		ImageView iv ;

		public FetchImage(ImageView iv,String imgUrl) {
			this.iv = iv;
			Url =imgUrl;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Byte doInBackground(Void... params) {
			Bitmap bitmap = null;
			try {
				URL url = new URL(Url);
				URLConnection conn = url.openConnection();
				conn.connect();
				InputStream in = conn.getInputStream();
				// BitmapFactory.decodeStream returns null for data it cannot decode, and after an
				// IOException the bitmap also stays null, so a matching view is then left with no
				// image.
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			final Bitmap bm = bitmap;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// Reference equality: this holds while the view's tag is still the same
						// String object this task was given.
						if (iv.getTag() == Url) {
							iv.setImageBitmap(bm);
						}
					}catch(Exception ex) {
					}
				}
			});
			return null;
		}

		@Override
		protected void onPostExecute(Byte result) {
			super.onPostExecute(result);
		}
	}
}
