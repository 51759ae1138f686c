/*
 * Runs a keyword search against a remote EPG service and shows the hits as an expandable list
 * grouped by category. A button tap or an Enter/Done editor action trims the typed text,
 * URL-encodes it into searchStr, requires at least two characters and a network connection, then
 * starts an AsyncSearchResult task. The task fetches a JSON array in the background and, back on
 * the UI thread, sorts each entry into one of four fragment-level lists by its "result" value. It
 * also builds the header list and the LinkedHashMap that feed the adapter. Those lists and the map
 * are shared fragment state that each non-empty response clears and refills, and searchCollection
 * is only created in onCreateView, so a task must not run before the view exists.
 */
package com.quanoren.fragments;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.talmetec.wrapper.AnalyticsWrapperInterfaceImpl;
import com.quanoren.controller.AppPermissionController;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.ReferenceWraper;
import com.quanoren.utils.Utilities;
import com.ixtania.Model.Main;
import com.ixtania.Model.SearchResultModel;
import com.ixtania.tataskytab.R;
import com.ixtania.tataskyv1.CustomHttpClient;
import com.ixtania.utils.SearchExpandableListAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrgSearch extends BaseFragmentHds {

    Button btnSearch;
    EditText searchtxt;
    InputMethodManager imm;

    /**
     * Per-category result lists owned by the fragment and reused by every search, which is why a
     * new non-empty response must clear them before refilling.
     */
    ArrayList<SearchResultModel> srchChArrList=new ArrayList<SearchResultModel>();
    ArrayList<SearchResultModel> srchNowPlayArrList=new ArrayList<SearchResultModel>();
    ArrayList<SearchResultModel> srchCominUpArrList=new ArrayList<SearchResultModel>();
    ArrayList<SearchResultModel> srchLaterArrList=new ArrayList<SearchResultModel>();
    /**
     * Section headers in the order their category first appears in the response; only categories
     * with at least one parsed entry get a header.
     */
    List<String> listDataHeader = new ArrayList<String>();
    /**
     * Created in onCreateView as a LinkedHashMap; it maps each header text to its category list
     * and is passed whole to the adapter.
     */
    Map<String, List<SearchResultModel>> searchCollection;

    ExpandableListView lvSearchRes;
    String searchStr;
    ReferenceWraper refrenceWraper;
    View footer;
    Button btnFooterSearch;
    private static String TAG = "SearchActivity";
    /**
     * Time of the last accepted button click, used only by the button's debounce; editor actions
     * ignore it.
     */
    private long mLastClickTime = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_search_new, container, false);
        Utilities.moduleLaunchTxt = "SEARCH";
        refrenceWraper = ReferenceWraper.getRefrenceWraper(getActivity());
        refrenceWraper.getuiHelperClass(getActivity()).setupUI(rootView.findViewById(R.id.layoutMain), getActivity(), null,this);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        searchCollection = new LinkedHashMap<String, List<SearchResultModel>>();
        searchtxt=	(EditText) rootView.findViewById(R.id.searchtxt);
        searchtxt.setPadding(12, 0, 0, 0);
        btnSearch=(Button) rootView.findViewById(R.id.searchbtn);
        btnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Drops taps that come less than 1000 ms after the last accepted one; e.g.
                // accepted at 5000 ms, a tap at 5800 ms returns here, one at 6000 ms proceeds. The
                // timestamp only moves when a tap is accepted.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000 ){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    // The encoded form is what goes into the request URL, while the raw trimmed
                    // text is used for the length check and analytics; if encoding throws,
                    // searchStr keeps the previous search's value.
                    searchStr=URLEncoder.encode(searchtxt.getText().toString().trim(), "utf-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                // Length is checked after trimming, so " a " counts as one character and only
                // shows the two-character message.
                if(searchtxt.getText().toString().trim().length()>1){
                    //****************************Analytics********************************//
                    String cdni= AppPreferenceManager.getInstance().getSubscriberId();
                    // The button path reports the unencoded query to analytics before searching;
                    // the editor-action path below does not.
                    String searchstring=searchtxt.getText().toString().trim();
                    //below instance method for init analytics
                    AnalyticsWrapperInterfaceImpl mAnalyticsWrapper=AnalyticsWrapperInterfaceImpl.getInstance(getActivity(),cdni);
                    mAnalyticsWrapper.initAnalytics();
                    //sending param's
                    AnalyticsWrapperInterfaceImpl.getInstance(getActivity(),cdni).sendAnalytics("CDAPP","SEARCH",searchstring);
                    //**************************end*****************************************//

                    AsyncSearchResult asr=	new AsyncSearchResult(searchStr);
                    // Without a connection the task is built but never executed, and a no-internet
                    // message is shown instead.
                    if(refrenceWraper.getuiHelperClass(getActivity()).isNetworkAvailable(getActivity())){
                        asr.execute();
                    }else{
                        refrenceWraper.getuiHelperClass(getActivity()).showMessage(getString(R.string.ma_no_internet),"0xfd2007","",getActivity());
                    }
                }else{
                    refrenceWraper.getuiHelperClass(getActivity()).showMessage("Please type at least two characters to use search.","","",getActivity());
                }
            }
        });
        // Same validation, network check and task start as the button, but without the one-second
        // debounce or the analytics call.
        searchtxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions can arrive with a null KeyEvent, so the key code is read only when
                // an event exists; the Done action alone is enough.
                if ((event!=null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    try {
                        searchStr=URLEncoder.encode(searchtxt.getText().toString().trim(), "utf-8");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                    if(searchtxt.getText().toString().trim().length()>1){
                        AsyncSearchResult asr=	new AsyncSearchResult(searchStr);
                        if(refrenceWraper.getuiHelperClass(getActivity()).isNetworkAvailable(getActivity())){
                            asr.execute();
                        }else{
                            refrenceWraper.getuiHelperClass(getActivity()).showMessage(getString(R.string.ma_no_internet),"0xfd2007","",getActivity());
                        }
                    }else{
                        refrenceWraper.getuiHelperClass(getActivity()).showMessage("Please type at least two characters to use search.","","",getActivity());
                    }
                }
                // Every editor action is reported as handled, including ones that did not match
                // and started no search.
                return true;
            }
        });


        lvSearchRes = (ExpandableListView) rootView.findViewById(R.id.list_search_result);
        return rootView;


    }
    /**
     * Returns the encoded text of the most recent submission, or null if nothing has been
     * submitted yet.
     */
    public String ValidateInputStr(){
        return  searchStr;
    }

    /// AsynnTask for search result
    public class AsyncSearchResult extends AsyncTask<Void, Void, Boolean>{
        /**
         * Each flag lets its category add its header exactly once per task; since they live in the
         * task, every new search starts with all four unset.
         */
        boolean channelSecFlg=true,nowPlayingSecFlg=true,comingUpSecFlg=true,laterTodaySecFlg=true;//toggle heading flag
        String strUrl;
        String resSearch;
        ExpandableListAdapter expandAdapter;
        /**
         * Shadows the fragment's searchStr and captures its value at construction, so editing the
         * box afterwards does not change this request.
         */
        String searchStr;
        public AsyncSearchResult(String searchStr) {
            this.searchStr=searchStr;
        }
        @Override
        protected void onPreExecute() {
            // The wait dialog is shown only if one is not already running, so overlapping searches
            // do not stack dialogs.
            if(!refrenceWraper.getuiHelperClass(getActivity()).isRunning())
                refrenceWraper.getuiHelperClass(getActivity()).showMyWaitDialog(getActivity());
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            try
            {
                // The encoded query is appended straight to the URL; any exception from the
                // request returns false, and so does a null response, because calling toString on
                // it throws into the same catch.
                strUrl = CustomHttpClient.executeHttpGet("http://epg.example/EPG/GenerateSearchJSON?str="+searchStr, false);
                resSearch=strUrl.toString();
                Utilities.showLogCat("strUrl:0: : http://epg.example/EPG/GenerateSearchJSON?str="+searchStr);
                return true;
            }catch (Exception e) {
                Utilities.showLogCat("Exx:0: : "+e.toString());
            }
            return false;
        }	

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The task can finish after the fragment has been detached; getActivity() is then null
            // and every later UI call would fail, so it stops here.
            if(getActivity()==null){
                return;
            }
            if(refrenceWraper.getuiHelperClass(getActivity()).isRunning()){
                refrenceWraper.getuiHelperClass(getActivity()).dismiss();
            }
            // A false result from the background fetch skips all parsing and shows the no-results
            // message.
            if(result){
                refrenceWraper.getuiHelperClass(getActivity()).hideSoftKeyboard(getActivity(), FrgSearch.this);

                if(!result.equals("")){
                    // The Wi-Fi NetworkInfo is read once per response and handed to the adapter.
                    NetworkInfo mWifi = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    try {
                        // Non-JSON or non-array text throws into the outer catch, which shows the
                        // no-results message and leaves the previous lists and adapter untouched.
                        JSONArray resJsnArr=new JSONArray(resSearch);
                        // An empty array removes the previous adapter; only a non-empty
                        // response clears and replaces the lists.
                        if(resJsnArr.length()>0){
                            // Clearing happens only after the response is known to be non-empty;
                            // otherwise each search would append to the previous one's results.
                            srchChArrList.clear();srchNowPlayArrList.clear();srchLaterArrList.clear();srchCominUpArrList.clear();
                            listDataHeader.clear();
                            searchCollection.clear();
                            for(int x=0;x<resJsnArr.length();x++){
                                JSONObject resJsnObj=resJsnArr.getJSONObject(x);
                                // Per-entry try: an entry missing any required key throws before
                                // it is added to a list, so that entry is dropped and the loop
                                // continues with the next.
                                try{
                                    // The "result" value picks the category case-insensitively;
                                    // entries with any other value are silently ignored.
                                    if(resJsnObj.getString("result").equalsIgnoreCase("CHANNEL")){

                                        SearchResultModel srm= new SearchResultModel();

                                        srm.setChId(resJsnObj.getString("channelId"));
                                        srm.setSerId(resJsnObj.getString("serviceId"));
                                        srm.setChTitle(resJsnObj.getString("channelTitle"));
                                        srm.setEvntId(resJsnObj.getString("eventId"));
                                        // For channels a groupId of "0" stores empty group fields;
                                        // the event branches below skip the group setters for "0",
                                        // leaving SearchResultModel's own values.
                                        if(!resJsnObj.getString("groupId").equals("0")){
                                            srm.set_groupId(resJsnObj.getString("groupId"));
                                            srm.set_groupKey(resJsnObj.getString("groupKey"));
                                            srm.set_groupType(resJsnObj.getString("groupType"));
                                        }else{
                                            srm.set_groupId("");
                                            srm.set_groupKey("");
                                            srm.set_groupType("");
                                        }
                                        srm.setGroup("Channel");
                                        srchChArrList.add(srm);
                                        // The header is added when the first channel arrives; e.g.
                                        // a response of [EVENT, CHANNEL, EVENT] yields headers
                                        // ["Now Playing", "Channel"].
                                        if(channelSecFlg){
                                            listDataHeader.add("Channel"); channelSecFlg=false;
                                        }

                                    }else if(resJsnObj.getString("result").equalsIgnoreCase("EVENT")){
                                        SearchResultModel srm=new SearchResultModel();
                                        srm.setChId(resJsnObj.getString("channelId"));
                                        srm.setSerId(resJsnObj.getString("serviceId"));
                                        srm.setChTitle(resJsnObj.getString("channelTitle"));
                                        srm.setEvntId(resJsnObj.getString("eventId"));
                                        srm.setEvntTitle(resJsnObj.getString("eventTitle"));
                                        srm.setEvntStrtTime(resJsnObj.getString("startTime"));
                                        srm.setEvntDurtn(resJsnObj.getString("duration"));
                                        if(!resJsnObj.getString("groupId").equals("0")){
                                            srm.set_groupId(resJsnObj.getString("groupId"));
                                            srm.set_groupKey(resJsnObj.getString("groupKey"));
                                            srm.set_groupType(resJsnObj.getString("groupType"));
                                        }
                                        srm.setGroup("Now Playing");
                                        srchNowPlayArrList.add(srm);
                                        if(nowPlayingSecFlg){
                                            listDataHeader.add("Now Playing");nowPlayingSecFlg=false;
                                        }
                                    }
                                    else if(resJsnObj.getString("result").equalsIgnoreCase("EVENTLATER")){
                                        SearchResultModel srm=new SearchResultModel();
                                        srm.setChId(resJsnObj.getString("channelId"));
                                        srm.setSerId(resJsnObj.getString("serviceId"));
                                        srm.setChTitle(resJsnObj.getString("channelTitle"));
                                        srm.setEvntId(resJsnObj.getString("eventId"));
                                        srm.setEvntTitle(resJsnObj.getString("eventTitle"));
                                        srm.setEvntStrtTime(resJsnObj.getString("startTime"));
                                        srm.setEvntDurtn(resJsnObj.getString("duration"));
                                        if(!resJsnObj.getString("groupId").equals("0")){
                                            srm.set_groupId(resJsnObj.getString("groupId"));
                                            srm.set_groupKey(resJsnObj.getString("groupKey"));
                                            srm.set_groupType(resJsnObj.getString("groupType"));
                                        }
                                        srchLaterArrList.add(srm);
                                        srm.setGroup("Later Today");
                                        if(comingUpSecFlg){
                                            listDataHeader.add("Later Today");comingUpSecFlg=false;
                                        }
                                    }
                                    else if(resJsnObj.getString("result").equalsIgnoreCase("EVENTLATERON")){
                                        SearchResultModel srm=new SearchResultModel();
                                        srm.setChId(resJsnObj.getString("channelId"));
                                        srm.setSerId(resJsnObj.getString("serviceId"));
                                        srm.setChTitle(resJsnObj.getString("channelTitle"));
                                        srm.setEvntId(resJsnObj.getString("eventId"));
                                        srm.setEvntTitle(resJsnObj.getString("eventTitle"));
                                        srm.setEvntStrtTime(resJsnObj.getString("startTime"));
                                        srm.setEvntDurtn(resJsnObj.getString("duration"));
                                        if(!resJsnObj.getString("groupId").equals("0")){
                                            srm.set_groupId(resJsnObj.getString("groupId"));
                                            srm.set_groupKey(resJsnObj.getString("groupKey"));
                                            srm.set_groupType(resJsnObj.getString("groupType"));
                                        }
                                        srchCominUpArrList.add(srm);
                                        srm.setGroup("Coming Up");
                                        if(laterTodaySecFlg){
                                            listDataHeader.add("Coming Up");laterTodaySecFlg=false;
                                        }
                                    }

                                }catch(Exception e){
                                    Utilities.showLogCat("Exx:1: : "+e.toString());
                                }
                            }
                            // setting list adapter
                            searchCollection.put("Channel", srchChArrList);
                            searchCollection.put("Now Playing", srchNowPlayArrList);
                            searchCollection.put("Coming Up", srchCominUpArrList);
                            searchCollection.put("Later Today", srchLaterArrList);

                            // An array whose entries were all unknown or malformed leaves no
                            // headers and falls to the else branch.
                            if(listDataHeader.size()>0&&!searchCollection.isEmpty()){
                                SearchExpandableListAdapter expListAdapter = new SearchExpandableListAdapter(getActivity(), listDataHeader, searchCollection,mWifi);
                                lvSearchRes.setAdapter(expListAdapter);
                                //Gather permissions
                                boolean needed = AppPermissionController.getInstance(Main.getAppContext()).checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

                                if (!needed) {
                                    ActivityCompat.requestPermissions( getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                                }
                            }else{
                                // An adapter with no headers is still set, which replaces any
                                // previous results on screen with an empty list.
                                SearchExpandableListAdapter expListAdapter = new SearchExpandableListAdapter(getActivity(), listDataHeader, searchCollection,mWifi);
                                lvSearchRes.setAdapter(expListAdapter);
                                refrenceWraper.getuiHelperClass(getActivity()).showMessage("No search results found.","","",getActivity());
                            }
                        }else{
                            // The category lists are not cleared on this path; they keep the
                            // previous search's data, but nothing displays them.
                            lvSearchRes.setAdapter((ExpandableListAdapter) null);
                            refrenceWraper.getuiHelperClass(getActivity()).showMessage("No search results found.","","",getActivity());
                        }
                    } 	catch (Exception e) {
                        Utilities.showLogCat("Exx:2: : "+e.toString());
                        refrenceWraper.getuiHelperClass(getActivity()).showMessage("No search results found.","","",getActivity());
                    }
                }else{
                    refrenceWraper.getuiHelperClass(getActivity()).showMessage("No search results found.","","",getActivity());
                }
            }else{
                refrenceWraper.getuiHelperClass(getActivity()).showMessage("No search results found.","","",getActivity());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        searchtxt.setText("");
    }

}
