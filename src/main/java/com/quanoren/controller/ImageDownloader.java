/*
 * Downloads a set of images on a background thread and saves them under a folder on external
 * storage, then hands the caller a map from each input key to the saved file's path. Keys and URLs
 * come from the map given to the constructor, not from execute's arguments. doInBackground walks
 * that map in insertion order, and onPostExecute delivers the collected map on the main thread
 * through ImageDownloadComplete.
 */
package com.quanoren.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.quanoren.utils.AppPreferenceManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class ImageDownloader extends AsyncTask<String, String, LinkedHashMap<String, String>>{
	private ImageDownloadComplete caller;
	private Context context;
	private int extra;
	private boolean showProgressDialog;
	private int compare;
	LinkedHashMap<String, String> hashMap=null;
	/**
	 * Receives the key-to-path map; keys whose download failed are absent from it.
	 */
	public interface ImageDownloadComplete{
		public void OnImageDownloadRespose(LinkedHashMap<String, String> hashMap);
	}
	public ImageDownloader(ImageDownloadComplete _instance, Context _context,
			int uniqueExtra, boolean showDlg, LinkedHashMap<String,String> imgUrlpathHashMap, int compareStr) {
		super();
		this.caller = _instance;
		this.context = _context;
		this.extra = uniqueExtra;
		this.showProgressDialog = showDlg;
		this.hashMap=imgUrlpathHashMap;
		this.compare=compareStr;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected LinkedHashMap<String, String> doInBackground(String... param) {
		downloadImage(hashMap);
		
		return resultMap;
	}

	@Override
	protected void onPostExecute(LinkedHashMap<String, String> result) {
		caller.OnImageDownloadRespose(result);


	}

	private LinkedHashMap<String, String> resultMap=new LinkedHashMap<String, String>();
    /**
     * Each entry is fetched and written in 2048-byte chunks. With compare 0, files are named
     * Home_1, Home_2 and so on by a counter that advances only after a successful save; otherwise
     * each is saved as key.png under img/other. Example: keys a, b and c with b failing give a to
     * Home_1 and c to Home_2.
     */
    private LinkedHashMap<String,String> downloadImage(LinkedHashMap<String,String> hashMap){
	    Iterator resmapIterator = hashMap.keySet().iterator();
	    int imgnameCount=1;
	    while(resmapIterator.hasNext()){

	        String key = (String) resmapIterator.next();
	        String imgURL = hashMap.get(key);
	        try{
		        URL myFileUrl = new URL(imgURL);
		        HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
		        conn.setDoInput(true);
		        conn.connect();
		        Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		        String imgPath= Environment.getExternalStorageDirectory()+"/"+"TataSky"+"/";
		        File imgfile =new File(imgPath);
		        // mkdir creates only the last folder level; the img/other branch below uses mkdirs
		        // for its parents.
		        if(!imgfile.exists()){
		        	imgfile.mkdir();
		        }
		        
		        InputStream input = new BufferedInputStream(myFileUrl.openStream());
		        String fileName="";
		        if(compare==0){
		        	fileName=imgPath+"Home_"+imgnameCount;
		        }else{
		        	fileName=imgPath+"/img/other/"+key+".png";
		        	new File(fileName).getParentFile().mkdirs();
		        }
		        OutputStream output = null;
		        try{
		        output = new FileOutputStream(fileName);
		        byte data[] = new byte[2048];
		        long total = 0;
		        int count;
		        while ((count = input.read(data)) != -1) {
		            total += count;
		            output.write(data, 0, count);
		        }
		        output.flush();
		        }finally{
		        	if(output!=null){
		        		output.close();
		        	}
		        	input.close();
		        }
		        if(compare==0){
		        	resultMap.put(key,imgfile.getPath()+"/"+"Home_"+imgnameCount);
		        }else{
		        	resultMap.put(key,imgfile.getPath()+"/img/other/"+key+".png"); 
		        }
		        imgnameCount++;
		    }catch (MalformedURLException e) {
		        e.printStackTrace();
		        AppPreferenceManager.getInstance().setHomePageImageUrlTag("");
		    }catch (Exception e) {
		        e.printStackTrace();
		        AppPreferenceManager.getInstance().setHomePageImageUrlTag("");
		    }

	    }
	    return resultMap;
    }
}
