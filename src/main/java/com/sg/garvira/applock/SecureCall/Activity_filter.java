/*
 * Lists the saved call-database contacts whose isWhiteList flag is false and lets the user delete
 * them. A long press enters a multi-select action mode; taps then toggle rows and "select all"
 * checks every row. Deletion goes through a confirmation dialog and then removes rows from both
 * the list and the database. Ending the action mode reloads everything from the database. The
 * selection is kept in two places: the isCheckd flag on each row and multiselect_list, which the
 * adapter reads. Back and Up show a full-screen ad first, and the activity finishes only from that
 * ad's callbacks.
 */
package com.sg.garvira.applock.SecureCall;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lw.internalmarkiting.BigAdMarketing;
import com.lw.internalmarkiting.OnInternalBigAdListner;
import com.sg.garvira.applock.MultiSelection.AlertDialogHelper;
import com.sg.garvira.applock.MultiSelection.RecyclerItemClickListener;
import com.sg.garvira.applock.R;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_filter extends AppCompatActivity implements Adapter.ClickListener, AlertDialogHelper.AlertDialogListener {

    private RecyclerView recyclerView;
    private Adapter adapter;
    private List<Contact_Info> user_list;
    Menu context_menu;
    private boolean isMultiSelect;

    AlertDialogHelper alertDialogHelper;
    /**
     * Starts as an immutable empty list. A long press replaces it with an ArrayList before any row
     * is added to it.
     */
    private List<Contact_Info> multiselect_list = Collections.EMPTY_LIST;
    ActionMode mActionMode;
    private Toolbar toolbar;
    CallDataBase CallDataBase;
    private TextView nocantact;
    BigAdMarketing bigAdMarketing;

    /**
     * Every close or no-ad callback finishes the activity; this is the only route out after Back
     * or Up.
     */
    OnInternalBigAdListner internalBigAdListner = new OnInternalBigAdListner() {
        @Override
        public void adLoadSuccess() {

        }

        @Override
        public void onIntrestialAdClose() {
            finish();
        }

        @Override
        public void onNoAdListner() {
            finish();
        }

        @Override
        public void onInternalAdClose() {
            finish();
        }
    };

    /**
     * Reads all records on each call, so it returns new objects every time. A record that fails to
     * parse is skipped. isWhiteList is stored as a string and counts as true only for "true" in
     * any letter case.
     */
    List<Contact_Info> getData() {

        JSONArray jsonArray = CallDataBase.getAllRecords();
        List<Contact_Info> data = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                Contact_Info current = new Contact_Info();
                current.id = jsonObject.getInt("id");
                current.Ph_number = jsonObject.getString("Ph_number");
                current.name = jsonObject.getString("name");
                current.isWhiteList = Boolean.parseBoolean(jsonObject.getString("isWhiteList"));

                if (current.isWhiteList == false)
                    data.add(current);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return data;
    }

    void LoadBigAd() {
        bigAdMarketing = new BigAdMarketing(Activity_filter.this, R.string.interstitial_adid);
    }

    @BindView(R.id.adView)
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is started before the layout is set.
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_filter);
        LoadBigAd();

        // Must run before adView is used below, because ButterKnife fills that field.
        ButterKnife.bind(this);
        // Created before getData, which reads from it.
        CallDataBase = new CallDataBase(this);

        nocantact = findViewById(R.id.nocontact);
        user_list = getData();

        recyclerView = findViewById(R.id.recycler_view);
        adapter = new Adapter(this, user_list, multiselect_list);
        alertDialogHelper = new AlertDialogHelper(this);

        adapter.setClickListner(Activity_filter.this);
        recyclerView.setAdapter(adapter);

        AdRequest BackPressAdRequestt = new AdRequest.Builder().build();
        adView.loadAd(BackPressAdRequestt);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Queries the database a second time just for the count.
        if (getData().size() > 0) {
            nocantact.setVisibility(View.INVISIBLE);
        } else {
            nocantact.setVisibility(View.VISIBLE);
        }

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,
                recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Outside multi-select mode a plain tap does nothing. Inside it, select-all is
                // cleared so the tap toggles a single row.
                if (isMultiSelect) {
                    adapter.selectAll = false;
                    selectALl = false;
                    multi_select(position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

                if (!isMultiSelect) {
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(100);
                    // A fresh mutable list replaces the immutable initial one, or the one left by
                    // a previous action mode.
                    multiselect_list = new ArrayList<>();
                    selectALl = false;

                    adapter.selectAll = false;
                    isMultiSelect = true;

                    // The action mode is started only if none is active; its callback below
                    // inflates the menu.
                    if (mActionMode == null) {
                        mActionMode = toolbar.startActionMode(mActionModeCallback);
                    }
                }

                selectALl = false;
                // The pressed row is toggled right after entering the mode, so the first long
                // press selects it.
                multi_select(position);
            }
        }));
        recyclerView.setLayoutManager(new LinearLayoutManager(Activity_filter.this));
        FloatingActionButton fab = findViewById(R.id.floatingActionButton);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_filter.this, Private_Numbers.class);
                // The flag tells Private_Numbers to add non-whitelisted entries; onResume reloads
                // the list when the user comes back.
                intent.putExtra("WhiteList", false);
                startActivity(intent);
            }
        });

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }
        });
    }

    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {

            mode.getMenuInflater().inflate(R.menu.menu_multi, menu);
            context_menu = menu;

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false means the menu needs no update after it is created.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            switch (item.getItemId()) {
                case R.id.action_delete:
                    // Request code 1 is matched in onPositiveClick to run the deletion.
                    alertDialogHelper.showAlertDialog("", "Delete Contact", "DELETE", "CANCEL", 1, false);
                    return true;

                case R.id.select_all:

                    selectALl = true;
                    // The position is ignored on the select-all path; 0 only satisfies the
                    // parameter.
                    multi_select(0);

                    return true;

                default:
                    return false;
            }
        }

        // Runs however the mode ends: the Back key, an empty selection, or after a delete. It
        // reloads new, unselected rows from the database and clears all selection state.
        @Override
        public void onDestroyActionMode(ActionMode mode) {

            mActionMode = null;
            isMultiSelect = false;
            multiselect_list = new ArrayList<>();
            user_list = getData();
            refreshAdapterOnSelection();
            selectALl = false;
        }
    };

    /**
     * Reloads rows after returning from another screen and moves the selection onto the new
     * objects by id. For example, if ids 3 and 7 were selected and 7 was deleted elsewhere, only
     * row 3 stays checked.
     */
    void refreshAdapterONAdd() {
        user_list = getData();
        multiselect_list = Adapter.keepSelection(user_list, multiselect_list);
        adapter.selected_usersList = multiselect_list;
        adapter.usersList = user_list;

        nocantact.setVisibility(user_list.size() > 0 ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Hands the current lists to the adapter without reloading from the database.
     */
    public void refreshAdapterOnSelection() {

        adapter.selected_usersList = multiselect_list;
        adapter.usersList = user_list;
        nocantact.setVisibility(user_list.size() > 0 ? View.GONE : View.VISIBLE);

        adapter.notifyDataSetChanged();
    }

    boolean selectALl = false;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // Shows the full-screen ad; the listener then finishes the activity.
                bigAdMarketing.showAd(this, internalBigAdListner);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing unless the action mode is active. It toggles the row at position, or checks
     * every row when selectALl is set, then pushes the lists to the adapter.
     */
    public void multi_select(int position) {
        AlertDialog b = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (mActionMode != null) {
            if (selectALl == false) {
                selectALl = false;
                // Toggles the row. The remove and reinsert at the same index puts the same object
                // back, so the row order does not change. The same object is then removed from or
                // added to multiselect_list.
                if (user_list.get(position).isCheckd) {
                    user_list.get(position).isCheckd = false;

                    Contact_Info i = user_list.get(position);
                    i.isCheckd = false;
                    user_list.remove(position);
                    user_list.add(position, i);

                    multiselect_list.remove(user_list.get(position));
                } else {
                    user_list.get(position).isCheckd = true;

                    Contact_Info i = user_list.get(position);
                    i.isCheckd = true;
                    user_list.remove(position);
                    user_list.add(position, i);

                    multiselect_list.add(user_list.get(position));
                }

                // The title shows the selection count. For example, selecting rows 2 and 5 shows
                // "2"; unselecting both reaches 0 and finishes the mode, which triggers
                // onDestroyActionMode.
                if (multiselect_list.size() > 0) {
                    mActionMode.setTitle("" + multiselect_list.size());
                } else {
                    mActionMode.setTitle("");
                    mActionMode.finish();
                }

            } else {
                // A "Loading..." dialog is shown while the lists are rebuilt.
                builder.setMessage("Loading...");
                b = builder.create();
                builder.setCancelable(false);
                b.show();

                // Both lists are rebuilt from a fresh read, every row checked, so multiselect_list
                // holds the same objects as user_list.
                multiselect_list = new ArrayList<>();
                user_list = new ArrayList<>();

                for (Contact_Info news : getData()) {
                    news.isCheckd = true;
                    user_list.add(news);
                    multiselect_list.add(news);
                }
                mActionMode.setTitle("" + getData().size());
            }

            refreshAdapterOnSelection();

            // b is only created on the select-all path, so the cancel is wrapped in a try.
            try {
                b.cancel();
            } catch (Exception ee) {

            }
        }
    }

    @Override
    public void onclick(View view, int position) {
    }

    @Override
    public void setVisible() {
        nocantact.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so the list is current whenever the screen returns.
        refreshAdapterONAdd();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // super is not called here; leaving the screen depends on the ad listener calling finish.
        bigAdMarketing.showAd(this, internalBigAdListner);
    }

    /**
     * Code 1 is the delete confirmation. It removes each selected row from the list and the
     * database, then finishes the action mode, which reloads from the database.
     */
    @Override
    public void onPositiveClick(int from) {
        if (from == 1) {

            if (multiselect_list.size() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Activity_filter.this);
                builder.setMessage("Deleting items");
                AlertDialog b = builder.create();
                builder.setCancelable(false);
                b.show();

                for (int i = 0; i < multiselect_list.size(); i++) {
                    user_list.remove(multiselect_list.get(i));
                    CallDataBase.deleteRecord(multiselect_list.get(i));
                }

                // The empty label is shown once the last row is gone.
                nocantact.setVisibility(user_list.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();

                if (mActionMode != null) {
                    mActionMode.finish();
                }
                b.cancel();
            }
        } else if (from == 2) {
            if (mActionMode != null)
                mActionMode.finish();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNegativeClick(int from) {

    }

    @Override
    public void onNeutralClick(int from) {

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }
}
