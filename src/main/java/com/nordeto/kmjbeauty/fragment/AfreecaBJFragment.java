package com.nordeto.kmjbeauty.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.nordeto.kmjbeauty.ApplicationClass;
import com.nordeto.kmjbeauty.R;
import com.nordeto.kmjbeauty.adapter.AfreecaAdapter;
import com.nordeto.kmjbeauty.asynctask.AfreecaAsyncTask;
import com.nordeto.kmjbeauty.config.UrlInfo;
import com.nordeto.kmjbeauty.data.AfreecaData;
import com.nordeto.kmjbeauty.db.BJTable;
import com.nordeto.kmjbeauty.engine.Received;
import com.nordeto.kmjbeauty.util.PreferencesManager;
import com.nordeto.kmjbeauty.util.Util;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Shows the channel list (AfreecaData) and keeps track of which entry is current. onResume reuses
 * itemsData if it is already loaded; otherwise it starts an AfreecaAsyncTask on
 * UrlInfo.AFREECA_URL. The received callback parses the reply, sorts it by title, refreshes the
 * BJTable cache when needed, and falls back to cached rows on a parse failure or error.
 * initListView picks the current entry from the saved preference or the first item, sets it on
 * ApplicationClass and the title view, and notifies the host. onAttach requires the host activity
 * to implement all four listener interfaces, and the callbacks use them without null checks.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AfreecaBJFragment extends BaseFragment {
    private ListView lv_afreeca = null;

    /**
     * Kept across view recreation, so onResume can rebuild the adapter without fetching again.
     * Search and the fetch callbacks replace this reference outright.
     */
    private ArrayList<AfreecaData> itemsData = new ArrayList<AfreecaData>();
    private AfreecaAdapter afreecaAdapter = null;

    /**
     * Collator sorts titles in the default locale's order rather than by raw character codes.
     */
    private final Comparator<AfreecaData> afreecaComparator = new Comparator<AfreecaData>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(AfreecaData object1, AfreecaData object2) {
            return collator.compare(object1.getTitle(), object2.getTitle());
        }
    };

    /**
     * bj 정보에서 리스트 뷰 아이템 클릭 리스너
     */
    private AfreecaBJListViewClickListener afreecaBJListViewClickListener = null;

    public interface AfreecaBJListViewClickListener {
        public abstract void afreecaBJListViewClick();
    }

    /**
     * bj 리스트 뷰 아이템 클릭 리스너
     */
    private AdapterView.OnItemClickListener moveListViewItemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Runs on every click, before the check below, even when the clicked entry is
                    // already current.
                    ApplicationClass.setInitApplication();

                    String strName = PreferencesManager.getYoutubeChannel(getActivity());
                    // Acts only when a channel is saved and differs from the clicked one. Clicking
                    // the current entry, or clicking while no channel is saved, changes nothing.
                    if (strName != null && !strName.equals(itemsData.get(position).getForUserName())) {
                        ApplicationClass.tv_app_title.setText(itemsData.get(position).getTitle());
                        applicationClass.setBjName(itemsData.get(position).getForUserName());
                        applicationClass.setBjChannelId(itemsData.get(position).getChannelId());

                        afreecaBJListViewClickListener.afreecaBJListViewClick();

                        PreferencesManager.setYoutubeChannel(getActivity(), itemsData.get(position).getForUserName());
                        // Refreshes the rows so the adapter can show the newly saved selection.
                        afreecaAdapter.notifyDataSetChanged();
                    }
                }
            };

    /**
     * bj 정보에서 search 리스너
     */
    public BJSearchListener bjSearchListener = new BJSearchListener() {
        @Override
        public void bjSearch(String searchString) {
            // Closes the host's transaction indicator first; the empty-cache branch below starts
            // it again before fetching.
            transactionEndListener.onActivityTransactionEnd();

            // A non-empty string shows only the cached BJTable matches. An empty string restores
            // the full cached list, and fetches from the network only when the cache is empty.
            if (searchString.length() > 0) {
                itemsData = BJTable.select(getActivity(), searchString);
                if (itemsData != null && itemsData.size() > 0) {
                    applicationClass.setBJSearch(true);
                    afreecaAdapter = new AfreecaAdapter(getActivity(), itemsData);
                    lv_afreeca.setAdapter(afreecaAdapter);
                } else {
                    // The flag records whether a filtered list is showing; with no match, the old
                    // adapter is left in the view.
                    applicationClass.setBJSearch(false);
                    Toast.makeText(getActivity(), getActivity().getString(R.string.no_channel),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                itemsData = BJTable.selectAll(getActivity());
                if (itemsData != null && itemsData.size() > 0) {
                    initListView();
                } else {
                    transactionStartListener.onActivityTransactionStart();
                    // Both branches fetch the same URL; the second one puts the task on the shared
                    // thread pool executor.
                    if (Util.bAPIVersion(Build.VERSION_CODES.HONEYCOMB)) {
                        new AfreecaAsyncTask(getActivity(), received, null).execute(UrlInfo.AFREECA_URL);
                    } else {
                        new AfreecaAsyncTask(getActivity(), received, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, UrlInfo.AFREECA_URL);
                    }
                }
            }
        }
    };

    /**
     * bj 목록 수신 후 처리.
     * 수신 실패 시 DB에 저장된 목록을 사용한다.
     */
    private Received received = new Received() {
        @Override
        public void onReceived(Object result, String identifier) {
            int count = 0;
            try {
                transactionEndListener.onActivityTransactionEnd();

                // The result is cast to String and parsed in two stages. A non-string result or a
                // parse exception goes to the catch block below, which shows the cached list.
                itemsData = Util.getAfreecaJSONParsing(Util.getAfreecaParsing((String) result));
                /* popup */
                if (ApplicationClass.popup.length() == 0) {
                    ApplicationClass.tv_ad.setText(getString(R.string.ad_msg));
                } else {
                    ApplicationClass.tv_ad.setText(ApplicationClass.popup);
                }

                count = BJTable.count(getActivity());

                // An empty parse result shows the cache if it has rows; if the cache is empty too,
                // the list stays as it was.
                if (itemsData == null || itemsData.size() == 0) {
                    if (count != 0) {
                        itemsData = BJTable.selectAll(getActivity());
                        if (itemsData != null && itemsData.size() != 0) {
                            initListView();
                        }
                    }
                } else {
                    // Sorting before the cache write means BJTable stores entries in title order
                    // too.
                    Collections.sort(itemsData, afreecaComparator);

                    // The cache is rewritten when dbUpdate is "true" or the fetch has more
                    // entries. 10 cached and 12 fetched triggers a rewrite. 12 cached and 10
                    // fetched keeps the cache, but the 10 fetched items are still shown.
                    if (ApplicationClass.dbUpdate.equals("true") || count < itemsData.size()) {
                        BJTable.deleteAll(getActivity());
                        BJTable.insertAll(getActivity(), itemsData);
                    }

                    initListView();
                }
            } catch (Exception e) {
                e.printStackTrace();

                // Same fallback as an empty reply: show cached rows if there are any.
                count = BJTable.count(getActivity());
                if (count != 0) {
                    itemsData = BJTable.selectAll(getActivity());
                    if (itemsData != null && itemsData.size() != 0) {
                        initListView();
                    }
                }
            }
        }

        @Override
        public void onError(String errorString) {
            // A failed fetch ends the indicator and shows the cached list. With an empty cache
            // nothing is shown.
            transactionEndListener.onActivityTransactionEnd();

            int count = BJTable.count(getActivity());
            if (count != 0) {
                itemsData = BJTable.selectAll(getActivity());
                if (itemsData != null && itemsData.size() > 0 ) {
                    initListView();
                }
            }
        }
    };

    /**
     * Activity와 Fragment간의 데이터 전송 부분
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each cast fails if the activity lacks that interface. The exception is rethrown with a
        // short message, so the fragment cannot attach with missing callbacks.
        try {
            transactionStartListener = (TransactionStartListener) activity;
            transactionEndListener = (TransactionEndListener) activity;
            listViewItemClickListener = (ListViewItemClickListener) activity;
            afreecaBJListViewClickListener = (AfreecaBJListViewClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement interface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_afreeca, container, false);
        init(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        showInterstitialAd();

        // Reusing loaded data skips the network fetch when returning to this fragment.
        if (itemsData != null && itemsData.size() != 0) {
            afreecaAdapter = new AfreecaAdapter(getActivity(), itemsData);
            lv_afreeca.setAdapter(afreecaAdapter);

            // Restores the scroll position saved in onPause. If the list is now shorter, it goes
            // to the top: a saved position of 15 with 10 items gives 0.
            if (itemsData.size() < ApplicationClass.afreecaListViewFirstVisiblePosition) {
                lv_afreeca.setSelection(0);
            } else {
                lv_afreeca.setSelection(ApplicationClass.afreecaListViewFirstVisiblePosition);
            }
        } else {
            transactionStartListener.onActivityTransactionStart();
            if (Util.bAPIVersion(Build.VERSION_CODES.HONEYCOMB)) {
                new AfreecaAsyncTask(getActivity(), received, null).execute(UrlInfo.AFREECA_URL);
            } else {
                new AfreecaAsyncTask(getActivity(), received, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, UrlInfo.AFREECA_URL);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stored in a static field so the position survives the fragment being recreated.
        ApplicationClass.afreecaListViewFirstVisiblePosition = lv_afreeca.getFirstVisiblePosition();
    }

    /**
     * init
     */
    private void init(View view) {
        lv_afreeca = (ListView) view.findViewById(R.id.lv_afreeca);
        lv_afreeca.setOnItemClickListener(moveListViewItemClickListener);
    }

    /**
     * Requires a non-empty itemsData, because the no-preference branch reads get(0).
     */
    private void initListView() {
        String strName = PreferencesManager.getYoutubeChannel(getActivity());
        // If the saved name matches no entry, the loop ends without a break and the previously set
        // bjName stays in place.
        if (strName != null) {
            for (int i = 0; i < itemsData.size(); i++) {
                if (strName.equals(itemsData.get(i).getForUserName())) {
                    ApplicationClass.tv_app_title.setText(itemsData.get(i).getTitle());
                    applicationClass.setBjName(itemsData.get(i).getForUserName());
                    applicationClass.setBjChannelId(itemsData.get(i).getChannelId());
                    break;
                }
            }
        } else {
            ApplicationClass.tv_app_title.setText(itemsData.get(0).getTitle());
            applicationClass.setBjName(itemsData.get(0).getForUserName());
            applicationClass.setBjChannelId(itemsData.get(0).getChannelId());
        }
        // Saving here means the first load, with no saved channel, remembers the first item as the
        // current one.
        PreferencesManager.setYoutubeChannel(getActivity(), applicationClass.getBjName());

        afreecaAdapter = new AfreecaAdapter(getActivity(), itemsData);
        lv_afreeca.setAdapter(afreecaAdapter);

        // Tells the host that a current channel is now set, after the adapter is in place.
        afreecaBJListViewClickListener.afreecaBJListViewClick();
    }

    /**
     * BJ 검색 리스너
     */
    public interface BJSearchListener {
        /**
         * Called with the search text; an empty string asks for the full list.
         */
        public abstract void bjSearch(String searchString);
    }
}
