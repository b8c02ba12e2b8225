/*
 * RecyclerView adapter for the available-themes list. Each row shows the theme label and a remote
 * preview image loaded with Picasso over OkHttp. Tapping the image hands the entry to
 * DialogActivity through its static model field and starts it with false. The list is swapped in
 * with setTHEME, and both setTHEME and notifyDataChanged recount the Available badge in
 * ThemeActivity.
 */
package com.sg.garvira.applock.ThemeSettings;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.sg.garvira.applock.R;
import com.sg.garvira.applock.ThemeSettings.ThemesModel.ApplicationEntity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ThemesAdapterAvalibale extends RecyclerView.Adapter<ThemesAdapterAvalibale.ViewHolder> {
    /**
     * Starts empty and is replaced only by setTHEME; the list is held by reference, so changes
     * made to it elsewhere appear after a notify call.
     */
    private ArrayList<ApplicationEntity> THEME = new ArrayList<>();

    Context context;
    Dialog dialog;

    public ThemesAdapterAvalibale(Context context, ArrayList<ApplicationEntity> THEME) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.theme_dowanload);
        dialog.setCancelable(false);
    }

    /**
     * Replaces the list and updates the badge, but it does not notify the adapter, so rows redraw
     * only after a later notify call.
     */
    public void setTHEME(ArrayList<ApplicationEntity> THEME) {
        this.THEME = THEME;
        ThemeActivity.setAvalibaleCounterText();

    }

    /**
     * Use this instead of notifyDataSetChanged so the Available badge is recounted too.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        ThemeActivity.setAvalibaleCounterText();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_preview, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(ThemesAdapterAvalibale.ViewHolder holder, final int position) {
        if (position != -1) {
            final ApplicationEntity item = THEME.get(position);
            holder.label.setText(item.getLabel());
            // A new Picasso instance with an OkHttp3 downloader is built for every bind, and the
            // image is resized to 100 by 150 pixels before it is set.
            Picasso.Builder builder = new Picasso.Builder(context);
            builder.downloader(new OkHttp3Downloader(context));
            builder.build().load(item.getImage()).resize(100, 150).into(holder.imageView);
            holder.frame.setBackgroundColor(Color.WHITE);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is passed through a static field, so it has to be set before the
                    // activity is started.
                    DialogActivity.model = item;
                    DialogActivity.startActivityFromImage(context, v,false);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return THEME != null ? THEME.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        RelativeLayout frame;
        ImageView isCheck;
        TextView label;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            frame = itemView.findViewById(R.id.frame);
            isCheck = itemView.findViewById(R.id.isChecked);
            // The check mark that the installed list uses is hidden for every row in this adapter.
            isCheck.setVisibility(View.GONE);
            label = itemView.findViewById(R.id.label);
        }
    }
}
