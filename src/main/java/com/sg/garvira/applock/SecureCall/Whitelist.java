/*
 * Shows the saved contacts whose isWhiteList flag is true in a RecyclerView and lets the user
 * delete several at once. A long press starts a toolbar ActionMode and checks rows through
 * multi_select. The Delete action opens a confirm dialog, and onPositiveClick removes the checked
 * rows from the list and from CallDataBase. The shown rows (user_list) and the checked rows
 * (multiselect_list) are handed to the adapter by assigning its fields, and every change ends with
 * notifyDataSetChanged. The floating button opens Private_Numbers to add numbers, and onResume
 * reloads from the database when the user returns. Back and Up both go through the interstitial
 * ad, whose listener finishes the activity.
 */
package com.sg.garvira.applock.SecureCall;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.sg.garvira.applock.applocker.Models.CommonClass;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Whitelist extends AppCompatActivity implements Adapter.ClickListener, AlertDialogHelper.AlertDialogListener {
    BigAdMarketing bigAdMarketing;
    @BindView(R.id.adView)
    AdView adView;

    /**
     * Builds the interstitial helper from the interstitial ad unit string; it must run before
     * onBackPressed or the Up button, which both call bigAdMarketing.showAd.
     */
    void LoadBigAd() {
        bigAdMarketing = new BigAdMarketing(this, R.string.interstitial_adid);
    }

    private RecyclerView recyclerView;
    private List<Contact_Info> user_list;
    private Adapter adapter;
    private AlertDialogHelper alertDialogHelper;
    /**
     * Starts as the immutable Collections.emptyList(), so a long press swaps in a new ArrayList
     * before multi_select ever adds to it.
     */
    private List<Contact_Info> multiselect_list = Collections.emptyList();
    private ActionMode mActionMode;
    private Menu context_menu;
    private boolean isMultiSelect = false;
    CallDataBase CallDataBase;
    /**
     * When true, multi_select ignores its position argument and checks every whitelisted row
     * instead of toggling one.
     */
    private boolean selectALl = false;
    private TextView nocantact;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_white_list);
        // The banner stays hidden until the listener below reports a successful load, and it is
        // hidden again on failure, so no empty ad space is left.
        AdRequest BackPressAdRequestt = new AdRequest.Builder().build();
        adView = findViewById(R.id.adView);
        adView.setVisibility(View.GONE);
        adView.loadAd(BackPressAdRequestt);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                adView.setVisibility(View.GONE);
                super.onAdFailedToLoad(i);
            }
        });
        // Binding runs after setContentView, because the views it looks up only exist once the
        // layout is inflated.
        ButterKnife.bind(this);
        LoadBigAd();

        CallDataBase = new CallDataBase(this);
        nocantact = findViewById(R.id.nocontact);
        // The list is loaded before the adapter is built because the adapter is constructed with
        // it.
        user_list = getData();
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new Adapter(this, user_list, multiselect_list);
        alertDialogHelper = new AlertDialogHelper(this);
        adapter.setClickListner(this);
        recyclerView.setAdapter(adapter);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        try {
            CommonClass.ChangeStusBarColor(Whitelist.this);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(Whitelist.this, R.color.second_color_light)));
        } catch (Exception e) {

        }

        // getData queries the database again here, and the "no contact" text is shown only when no
        // whitelisted record exists.
        if (getData().size() > 0) {
            nocantact.setVisibility(View.INVISIBLE);
        } else {
            nocantact.setVisibility(View.VISIBLE);
        }
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(Whitelist.this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // A single tap only toggles a row while multi-select is active and clears any
                // select-all state first; outside that mode a tap does nothing.
                if (isMultiSelect) {
                    adapter.selectAll = false;
                    selectALl = false;
                    multi_select(pos);
                }
            }

            @Override
            public void onItemLongClick(View view, int pos) {
                // The first long press vibrates for 100 ms, replaces the immutable selection list
                // with a mutable one and enters multi-select mode. Every long press then toggles
                // the pressed row; for example, a long press on row 2 starts the action mode,
                // checks row 2 and sets the title to "1".
                if (!isMultiSelect) {
                    Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibe.vibrate(100);
                    multiselect_list = new ArrayList<>();
                    selectALl = false;
                    adapter.selectAll = false;
                    isMultiSelect = true;

                    // Guards against starting a second ActionMode on top of the one already
                    // running.
                    if (mActionMode == null) {
                        mActionMode = toolbar.startActionMode(mActionModeCallback);
                    }
                }
                selectALl = false;
                multi_select(pos);

            }
        }));


        recyclerView.setLayoutManager(new LinearLayoutManager(Whitelist.this));
        FloatingActionButton floatingActionButton = findViewById(R.id.floatingActionButton);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WhiteList extra set to true tells Private_Numbers the entry is for this
                // list; new entries appear through refreshAdapterONAdd in onResume.
                Intent i = new Intent(Whitelist.this, Private_Numbers.class);
                i.putExtra("WhiteList", true);
                startActivity(i);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow shows the interstitial first; the activity closes only when
        // internalBigAdListner calls finish.
        if (item.getItemId() == android.R.id.home) {
            bigAdMarketing.showAd(this, internalBigAdListner);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Re-reads the whitelist from the database, reconciles the current selection against the new
     * rows through Adapter.keepSelection, pushes both lists into the adapter and updates the empty
     * text. onResume runs it, so it also runs right after onCreate.
     */
    void refreshAdapterONAdd() {
        user_list = getData();
        multiselect_list = Adapter.keepSelection(user_list, multiselect_list);
        adapter.selected_usersList = multiselect_list;
        adapter.usersList = user_list;
        if(user_list.size() <= 0)
        {   nocantact.setVisibility(View.VISIBLE);
        }
        else {
            nocantact.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Pushes the in-memory lists into the adapter without reading the database, so it reflects
     * only the changes made by multi_select or onDestroyActionMode.
     */
    public void refreshAdapterOnSelection() {
        adapter.selected_usersList = multiselect_list;
        adapter.usersList = user_list;
        if(user_list.size() <= 0){
            nocantact.setVisibility(View.VISIBLE);

        }
        else {
            nocantact.setVisibility(View.GONE);

        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The two close callbacks and the no-ad callback all call finish, so leaving the screen waits
     * for the ad flow; adLoadSuccess does nothing.
     */
    OnInternalBigAdListner internalBigAdListner = new OnInternalBigAdListner() {
        @Override
        public void onIntrestialAdClose() {
            finish();
        }

        @Override
        public void onInternalAdClose() {
            finish();

        }

        @Override
        public void onNoAdListner() {
            finish();
        }

        @Override
        public void adLoadSuccess() {

        }
    };

    // Loads the whitelisted contacts from the call database
    List<Contact_Info> getData() {
        JSONArray jsonArray = CallDataBase.getAllRecords();
        List<Contact_Info> data = new ArrayList<>();

        // Each record's isWhiteList is stored as a string and read with Boolean.parseBoolean, so
        // only "true" (in any letter case) keeps the row; "1" or "yes" drop it. A record missing a
        // key throws JSONException, which is printed and skipped while later records are still
        // read. Each call builds new Contact_Info objects.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json_data = null;
            try {
                json_data = jsonArray.getJSONObject(i);
                Contact_Info contact_info = new Contact_Info();
                contact_info.id = json_data.getInt("id");
                contact_info.Ph_number = json_data.getString("Ph_number");
                contact_info.name = json_data.getString("name");
                contact_info.isWhiteList = Boolean.parseBoolean(json_data.getString("isWhiteList"));
                if(contact_info.isWhiteList)
                data.add(contact_info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return data;
    }


    /**
     * Row taps are handled by the RecyclerItemClickListener set up in onCreate, so this adapter
     * callback is left empty.
     */
    @Override
    public void onclick(View view, int pos) {

    }

    @Override
    public void setVisible() {
        nocantact.setVisibility(View.VISIBLE);
    }

    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_multi, menu);
            context_menu = menu;
            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false; // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            switch (item.getItemId()) {

                case R.id.action_delete:
                    // Dialog id 1 is what onPositiveClick checks before deleting the selection.
                    alertDialogHelper.showAlertDialog("", "Delete Contact", "DELETE", "CANCEL", 1, false);
                    return true;

                case R.id.select_all:

                    // The 0 passed in is ignored, because with selectALl set multi_select takes
                    // its select-all branch.
                    selectALl = true;
                    multi_select(0);

                    return true;

                default:
                    return false;
            }
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Leaving the action mode resets the mode fields and the selection, and replaces the
            // rows with freshly built objects from getData, so the isCheckd marks set on the old
            // objects are dropped.
            mActionMode = null;
            isMultiSelect = false;
            multiselect_list = new ArrayList<Contact_Info>();
            user_list = getData();
            refreshAdapterOnSelection();
            selectALl = false;
        }
    };

    /**
     * Does nothing unless an action mode is running, which is why a long press starts the mode
     * before calling this. In toggle mode it flips the row's isCheckd and adds it to or removes it
     * from multiselect_list; the remove and re-insert at the same index keeps the row order. With
     * rows A, B and C, checking B sets the title to "1", and unchecking it again leaves zero
     * selected and ends the mode, which resets everything through onDestroyActionMode.
     */
    public void multi_select(int position) {
        if (mActionMode != null) {
            if (!selectALl) {
                selectALl = false;
                if (user_list.get(position).isCheckd) {
                    user_list.get(position).isCheckd = false;
                    Contact_Info contactModel = user_list.get(position);
                    contactModel.isCheckd = false;
                    user_list.remove(position);
                    user_list.add(position, contactModel);
                    multiselect_list.remove(user_list.get(position));
                } else {
                    user_list.get(position).isCheckd = true;
                    Contact_Info contactModel = user_list.get(position);
                    contactModel.isCheckd = true;
                    user_list.remove(position);
                    user_list.add(position, contactModel);
                    multiselect_list.add(user_list.get(position));
                }
                if (multiselect_list.size() > 0) {
                    mActionMode.setTitle("" + multiselect_list.size());
                } else {
                    mActionMode.setTitle("");
                    mActionMode.finish();
                }

            } else {
                // The select-all branch rebuilds both lists from the database with every row
                // checked, and the title shows the count from one more getData call.
                multiselect_list = new ArrayList<>();
                user_list = new ArrayList<>();

                List<Contact_Info> datalist = getData();
                for (Contact_Info contactModel : datalist) {
                    contactModel.isCheckd = true;
                     user_list.add(contactModel);
                    multiselect_list.add(contactModel);
                }
                mActionMode.setTitle("" + getData().size());
            }

            refreshAdapterOnSelection();

        }
    }

    @Override
    protected void onResume() {
        // Reloading here picks up contacts added in Private_Numbers and also fills the list on
        // first start.
        refreshAdapterONAdd();
        super.onResume();
    }

    @Override
    public void onPositiveClick(int from) {
        if (from == 1) {
            if (multiselect_list.size() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Deleting items");
                AlertDialog alert = builder.create();
                builder.setCancelable(false);

                alert.show();
                for (int i = 0; i < multiselect_list.size(); i++) {
                    // The selected entries are the same objects held in user_list (added by
                    // multi_select), so remove(Object) finds them.
                    user_list.remove(multiselect_list.get(i));
                    CallDataBase.deleteRecord(multiselect_list.get(i));
                }

                if(user_list.size() <= 0){
                    nocantact.setVisibility(View.VISIBLE);

                }
                else {
                    nocantact.setVisibility(View.GONE);

                }
                adapter.notifyDataSetChanged();
                if (mActionMode != null) {
                    // Finishing the mode triggers onDestroyActionMode, which reloads the list from
                    // the database after the deletes.
                    mActionMode.finish();
                }
                alert.cancel();
            }
        } else if (from == 2) {

            if (mActionMode != null) {
                mActionMode.finish();
            }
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
    public void onBackPressed() {
        // super.onBackPressed is never called, so the activity closes only when the ad listener
        // calls finish.
        bigAdMarketing.showAd(this, internalBigAdListner);
    }


}
