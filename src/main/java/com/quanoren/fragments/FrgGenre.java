/*
 * Shows a column of genre rows and opens another fragment when a row is tapped. onCreateView reads
 * genres from the activity's database; with fewer than three it runs fetchGnrs, which downloads
 * the genre JSON, checks that it parses and hands it to AppSetUpController for storage, then
 * starts fgl, which rereads the database and adds one row per genre. A second path, through
 * fetchRemoterecordGenre, onAsyncRespose, downloadGenreLogo and OnImageDownloadRespose, stores the
 * response, downloads logos and then starts the same fgl. Both paths share that one FetchGenreList
 * instance, and an AsyncTask can execute only once.
 */
package com.quanoren.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quanoren.activities.MainActivityHds;
import com.quanoren.controller.AppSetUpController;
import com.quanoren.controller.ImageDownloader;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.ReferenceWraper;
import com.quanoren.utils.Utilities;
import com.ixtania.Model.AsyncTaskResponse;
import com.ixtania.Model.GenreModel;
import com.ixtania.tataskytab.R;
import com.ixtania.utils.HttpResponseAsyncTask;
import com.ixtania.utils.ListItemView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class FrgGenre extends BaseFragmentHds implements HttpResponseAsyncTask.OnAsyncRequestComplete, ImageDownloader.ImageDownloadComplete{

    View footer;
    ReferenceWraper referenceWraper;
    LinearLayout genre_left;
    ListItemView list_genre;
    /**
     * Created once per onCreateView and started by whichever load path finishes; executing the
     * same instance a second time throws IllegalStateException.
     */
    FetchGenreList fgl;
    Button btnSearch,btnSetting,btnEpg;
    /**
     * Filled by fetchGnrs with one entry per genre, sub-genre and channel triple; it is created
     * with the fragment, not with the view.
     */
    ArrayList<GenreModel> genreInsert = new ArrayList<GenreModel>();
    /**
     * Fragment-level copy of the stored genres, read in onCreateView and reread by
     * downloadGenreLogo; FetchGenreList keeps its own separate list.
     */
    ArrayList<GenreModel> genreList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_genre, container, false);
        genre_left = (LinearLayout) rootView.findViewById(R.id.line_genre_container);
        referenceWraper = ReferenceWraper.getRefrenceWraper(getActivity());
        genreList = ((MainActivityHds)getActivity()).db.getAllGenre();
        fgl = new FetchGenreList();
        // Below three stored genres the list is fetched from the server first, and fetchGnrs
        // starts fgl on success; otherwise rows are built straight from the database.
        if(genreList.size() < 3){
            new fetchGnrs(getActivity()).execute();
        }else{
            fgl.execute();
        }

        return rootView;
    }

    private void fetchRemoterecordGenre(){
        // Tag 520 goes with the request so onAsyncRespose can recognise this response; the task
        // calls back into this fragment.
        HttpResponseAsyncTask hmt = new HttpResponseAsyncTask(FrgGenre.this, getActivity(), "GET", false, 520, true);
        hmt.execute("http://api.tvprovider.example/hma/api/1.0a/epg/5/genres.json");
    }


    /**
     * Builds rows from the fragment's genreList and opens FrgEpg for the tapped genre, while
     * FetchGenreList opens other screens.
     */
    public void addGenreList() {
        int getImgAlign = 0;
            for(int i=0;i<genreList.size();i++){
                // z captures the loop index so each click handler reads its own genre rather than
                // the final index.
                final int z=i;
                ListItemView list_genre;
                // Rows without an image URL use the plain layout; only rows with an image count
                // toward odd and even, so genres [image, none, image] get odd, plain, even.
                if(genreList.get(i).getGnrImgUrl().trim().equalsIgnoreCase("")){
                    list_genre = new ListItemView(getActivity(),genreList.get(i),R.layout.line_genre_left);
                }else{
                    getImgAlign++;
                    if(getImgAlign%2 ==0){
                        list_genre = new ListItemView(getActivity(),genreList.get(i),R.layout.line_genre_left_even);
                    }else{
                        list_genre = new ListItemView(getActivity(),genreList.get(i),R.layout.line_genre_left_odd);
                    }
                }

                list_genre.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if(genreList.get(z).getGnrName().equalsIgnoreCase("Movies")){

                        }

                        // The genre id and name reach FrgEpg as string arguments under GENRE_ID
                        // and GENRE_NAME.
                        FrgEpg epgFragment = new FrgEpg();
                        addFragment(epgFragment, "");
                        Bundle args = new Bundle();
                        args.putString("GENRE_ID", genreList.get(z).getGnrId());
                        args.putString("GENRE_NAME", genreList.get(z).getGnrName());
                        epgFragment.setArguments(args);
                    }
                });
                genre_left.addView(list_genre);
            }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Rereads all genres from the database off the main thread, then on the main thread adds a
     * clickable row for each to genre_left, with a wait dialog covering the work.
     */
    @SuppressLint("NewApi")
    public class FetchGenreList extends AsyncTask<Void, Void, Boolean> {
        ArrayList<GenreModel> genreList;
        boolean ftFlag;

        @Override
        protected void onPreExecute() {
            // The dialog is shown only if none is running, so a dialog still up from another task
            // is not doubled.
            if(!referenceWraper.getuiHelperClass(getActivity()).isRunning()){
                referenceWraper.getuiHelperClass(getActivity()).showMyWaitDialog(getActivity());
            }

        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            // Fills this task's own list, which shadows the fragment field; the click handlers
            // below read this one.
            genreList = ((MainActivityHds)getActivity()).db.getAllGenre();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if(result){
                int getImgAlign = 0;
                for(int i=0;i<genreList.size();i++){
                    final int z=i;
                    ListItemView list_genre;
                    if(genreList.get(i).getGnrImgUrl().trim().equalsIgnoreCase("")){
                        list_genre = new ListItemView(getActivity(),genreList.get(i),R.layout.line_genre_left);
                    }else{
                        getImgAlign++;
                        if(getImgAlign%2 ==0){
                            list_genre = new ListItemView(getActivity(),genreList.get(i),R.layout.line_genre_left_even);
                        }else{
                            list_genre = new ListItemView(getActivity(),genreList.get(i),R.layout.line_genre_left_odd);
                        }
                    }

                    list_genre.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            String gnrNm = genreList.get(z).getGnrName();
                            // The id must be a numeric string, since parseInt throws on anything
                            // else. -2 opens one of two dialogs, and every other id, -1 included,
                            // opens FrgRemRec with the id and name as arguments.
                            int gId = Integer.parseInt(genreList.get(z).getGnrId());
                            if(gId == -1){
                                FrgRemRec remRecFragment = new FrgRemRec();
                                addFragment(remRecFragment, "");
                                Bundle args = new Bundle();
                                args.putString("GENRE_ID", genreList.get(z).getGnrId());
                                args.putString("GENRE_NAME", genreList.get(z).getGnrName());
                                remRecFragment.setArguments(args);
                            }else if(gId == -2){

                                // When isFBLogin is false the social login dialog opens with
                                // fb_login as its action; otherwise the who's-watching dialog
                                // opens instead.
                                if (!AppPreferenceManager.getInstance().isFBLogin()){
                                    FrgDialogSocialLogin socialLoginDialog = new FrgDialogSocialLogin();
                                    Bundle args = new Bundle();
                                    args.putString("SOCIAL_ACTION", "fb_login");
                                    args.putString("CALLING_ACTIVITY", "GenreActivity");
                                    socialLoginDialog.setArguments(args);
                                    socialLoginDialog.show(getActivity().getFragmentManager(), "");
                                }else{
                                    FrgDialogWhosWatching whoswatchingDialog = new FrgDialogWhosWatching();
                                    whoswatchingDialog.show(getActivity().getFragmentManager(), "");
                                }

                            } else{
                                FrgRemRec remRecFragment = new FrgRemRec();
                                addFragment(remRecFragment, "");
                                Bundle args = new Bundle();
                                args.putString("GENRE_ID", genreList.get(z).getGnrId());
                                args.putString("GENRE_NAME", genreList.get(z).getGnrName());
                                remRecFragment.setArguments(args);
                            }

                        }
                    });
                    genre_left.addView(list_genre);
                }

            }

            // Runs on both outcomes, so the dialog shown in onPreExecute closes either way.
            if(referenceWraper.getuiHelperClass(getActivity()).isRunning()){
                referenceWraper.getuiHelperClass(getActivity()).dismiss();
            }
        }

    }
    /**
     * Downloads the genre JSON and walks it once to build GenreModel entries, and only then stores
     * the raw JSON through AppSetUpController, so input that fails to parse stops before anything
     * is written. Any exception makes the task return false.
     */
    private class fetchGnrs extends AsyncTask<Void,Void,Boolean>{
        private Context context;
        private InputStream is = null;
        private String json = "";
        private String url = "";
        private JSONArray jsnArrGenre,subGnrArray,serGrnMapArray;
        private JSONObject genreObj,subGnrObj,serGnrMapObj;

        public fetchGnrs(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This dialog is dismissed in onPostExecute before fgl starts, which leaves
            // FetchGenreList free to show its own.
            referenceWraper.getuiHelperClass(context).showMyWaitDialog(context);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean b = false;
            DefaultHttpClient httpClient = null;
            try{
                url= "http://api.tvprovider.example/hma/api/1.0a/epg/5/genres.json";
                Utilities.showLogCat("FETCH_GENRE_API_URL>> ::"+url);

                // defaultHttpClient
                httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);

                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();
                // The body is decoded as UTF-8, so multi-byte text arrives as single characters.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                json = sb.toString();
                // The body must be a top-level JSON array; otherwise JSONArray throws and the task
                // returns false.
                jsnArrGenre = new JSONArray(json);

                // Genres hold sub-genres, which map to channels and services
                for(int jag=0;jag<jsnArrGenre.length();jag++){
                    genreObj =  jsnArrGenre.getJSONObject(jag);
                    String grnId = genreObj.getString("g");
                    String grnName = genreObj.getString("n");
                    String grnImgUrl = "";
                    // u is optional: a missing key leaves the empty string instead of failing the
                    // whole parse.
                    try {
                        grnImgUrl = genreObj.getString("u");
                    } catch (Exception e) {
                    }

                    // l and m are required, so a genre or sub-genre without them aborts the whole
                    // parse.
                    subGnrArray = genreObj.getJSONArray("l");
                    for(int sga=0;sga<subGnrArray.length();sga++){
                       subGnrObj = subGnrArray.getJSONObject(sga);
                       String subGnrId = subGnrObj.getString("i");
                       String subGnrName = subGnrObj.getString("e");

                       serGrnMapArray = subGnrObj.getJSONArray("m");
                       for(int sgma=0;sgma<serGrnMapArray.length();sgma++){
                           serGnrMapObj = serGrnMapArray.getJSONObject(sgma);
                           String chId = serGnrMapObj.getString("c");
                           String serId = serGnrMapObj.getString("s");
                           String chTitle = serGnrMapObj.getString("t");
                           // One entry per channel mapping; the second argument is the genre's
                           // array position as a string. Example: genre 0 with two sub-genres of
                           // three channels each adds six entries carrying "0". A non-numeric c
                           // makes parseInt throw and ends the task with false.
                           genreInsert.add(new GenreModel(grnId,""+jag, grnName, grnImgUrl, subGnrId, subGnrName, Integer.parseInt(chId), serId, chTitle));
                       }
                    }

                }

               // Storage works from the raw JSON again, not from genreInsert, and runs only after
               // every element has parsed.
               new AppSetUpController(context).processGenreResponseAndInsertInDB(json);
               b = true;
            }catch(Exception ee){
                Utilities.showLogCat("Exx:: "+ee.toString());
            }finally{
                // The stream may already be closed on the normal path; a second close is
                // swallowed, and the connection manager is shut down on every path.
                if(is != null){
                    try{
                        is.close();
                    }catch(Exception e){
                    }
                }
                if(httpClient != null){
                    httpClient.getConnectionManager().shutdown();
                }
            }

            return b;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            referenceWraper.getuiHelperClass(context).dismiss();
            // On failure the dialog still closes but no rows are built, so the column stays empty.
            if(result){
                Utilities.showLogCat("genreInsert>2> ::"+genreInsert.size());
                fgl.execute();
            }

        }

    }
    /**
     * Rereads the stored genres into the fragment field and maps each id to its logo URL, skipping
     * empty URLs. Order follows the database; a repeated id keeps its first position but takes the
     * last URL.
     */
    private LinkedHashMap<String, String> downloadGenreLogo() {

        genreList = ((MainActivityHds)getActivity()).db.getAllGenre();
        LinkedHashMap<String, String> hMap = new LinkedHashMap<String, String>();
        for(int i=0;i<genreList.size();i++){

            if(!genreList.get(i).getGnrImgUrl().equals("")){
                hMap.put(genreList.get(i).getGnrId(),genreList.get(i).getGnrImgUrl());
            }
        }

        return hMap;
    }
    @Override
    public void onAsyncRespose(AsyncTaskResponse response) {
        // Only the response tagged 520 with a non-empty body is handled; any other response is
        // ignored.
        if (response.getExtra() == 520 && !response.getResponse().equalsIgnoreCase("")) {
            boolean result =
                    new AppSetUpController(getActivity()).processGenreResponseAndInsertInDB(response.getResponse());
            if(result){
                try {
                    // Logo download starts only when storing succeeded; an exception while
                    // building or starting it is swallowed, and then no rows are built.
                    new ImageDownloader(
                            FrgGenre.this, getActivity(), 560, false,
                            downloadGenreLogo(), 1).execute();
                } catch (Exception e) {
                }

            }
        }
    }

    @Override
    public void OnImageDownloadRespose(LinkedHashMap<String, String> sucHMap) {
        // Compares successful downloads against every genre, including those with no URL. Example:
        // 5 genres with 4 logos fetched gives 4 != 5, so fgl does not run and the image source
        // setting stays unchanged.
        if(sucHMap.size() == genreList.size()){
            fgl.execute();
            AppPreferenceManager.getInstance().setImageSource("SD_CARD");
        }
    }

}
