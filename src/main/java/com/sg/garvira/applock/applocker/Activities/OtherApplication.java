/*
 * Lists launcher apps in a recycler view and toggles an app's lock when its row is tapped. The
 * adapter is published in the static MyApplication.listAdapeter before the Task starts, and
 * cleared in onDestroy. Rows arrive through add, which posts to the main thread. A tap comes back
 * through onItemClick, which updates the database and the model's flag, then redraws that row.
 */
package com.sg.garvira.applock.applocker.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sg.garvira.applock.R;
import com.sg.garvira.applock.applocker.DataBase.ApplicationDataBase;
import com.sg.garvira.applock.applocker.Interfaces.OnItemClickListner;
import com.sg.garvira.applock.applocker.Models.ApplicationModel;
import com.sg.garvira.applock.applocker.MyApplication;
import com.sg.garvira.applock.applocker.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher apps, each with its lock state. A tap locks an app (a row in the table) or
 * unlocks it (the row is deleted).
 */
public class OtherApplication extends AppCompatActivity implements OnItemClickListner {
    ApplicationDataBase dataBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_application);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        dataBase = new ApplicationDataBase(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Set before the Task starts, so any code that reads the static field during the load
        // finds this adapter.
        MyApplication.listAdapeter = new ApplicationAdapter(this);
        recyclerView.setAdapter(MyApplication.listAdapeter);
        new Task(this, "OtherApplication").execute();
    }

    @Override
    public void onItemClick(ApplicationModel applicationModel, int position) {
        // Order matters here. deleteRecord runs while IsLocke is still true, and insertRecord runs
        // after it is set true, so both calls see a locked model.
        if (applicationModel.IsLocke) {
            dataBase.deleteRecord(applicationModel);
            applicationModel.IsLocke = false;
        } else {
            applicationModel.IsLocke = true;
            dataBase.insertRecord(applicationModel);
        }
        // Rebinds only this row, so its checkbox shows the new state.
        MyApplication.listAdapeter.notifyItemChanged(position);
    }

    @Override
    protected void onDestroy() {
        // Clearing the static field means no code can add rows to this destroyed activity's
        // adapter through it.
        MyApplication.listAdapeter = null;
        super.onDestroy();
    }

    /**
     * Rows may be added from any thread; each one reaches the list on the main thread.
     */
    public static class ApplicationAdapter extends RecyclerView.Adapter<ApplicationAdapter.ViewHolder> {
        private final List<ApplicationModel> models = new ArrayList<>();
        /**
         * Bound to the main looper, so posted work runs on the UI thread, which is where
         * RecyclerView expects data changes and notifications.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final OnItemClickListner listener;

        ApplicationAdapter(OnItemClickListner listener) {
            this.listener = listener;
        }

        public void add(final ApplicationModel model) {
            // The list is changed only inside the posted runnable, so it is never touched off the
            // main thread and notifyItemInserted sees the new size. For example, the third add
            // inserts at position 2.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    models.add(model);
                    notifyItemInserted(models.size() - 1);
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.application_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final ApplicationModel model = models.get(position);
            holder.icon.setImageDrawable(model.Icon);
            holder.label.setText(model.AppName);
            holder.locked.setChecked(model.IsLocke);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's position at click time rather than the one it was bound
                    // at, and passes the same model object that the row shows.
                    listener.onItemClick(model, holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return models.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView icon;
            final TextView label;
            final CheckBox locked;

            /**
             * Looks up the three child views once per holder, so binding does not search the row
             * each time.
             */
            ViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.icon);
                label = itemView.findViewById(R.id.label);
                locked = itemView.findViewById(R.id.isChecked);
            }
        }
    }
}
