/*
 * RecyclerView adapter for installed themes that marks the current theme and shows a preview for
 * each entry. On each bind it rereads the current theme label and package from the shared settings
 * and highlights any row matching either one. The preview comes from the theme package's own
 * resources, using the resource id stored in the database, and falls back to a Picasso download of
 * the entry's image URL. Tapping a preview records its image URL in a static field and opens
 * DialogActivity with the entry. setTHEME and notifyDataChanged recount the Installed badge.
 */
package com.sg.garvira.applock.ThemeSettings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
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
import com.sg.garvira.applock.SecureCall.ConstantValues;
import com.sg.garvira.applock.ThemeSettings.ThemesModel.ApplicationEntity;
import com.sg.garvira.applock.applocker.Models.CommonClass;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ThemesAdapterInstalled extends RecyclerView.Adapter<ThemesAdapterInstalled.ViewHolder> {
    Context context;
    private ArrayList<ApplicationEntity> THEME = new ArrayList<>();

    private int pos = -1;
    /**
     * Fallback label used when no current theme is stored; the stored value replaces it in the
     * constructor and again on every bind.
     */
    private String defultTheme = "Default";


    private final CommonClass.ThemeSettings commonClass;
    Dialog dialog;
    AlertDialog.Builder builder;
    ThemesDataBase themesDataBase;
    PackageManager packageManager;

    /**
     * Static, so the image URL of the last tapped preview stays readable outside this adapter.
     */
    public static String imageUrl;

    public ThemesAdapterInstalled(Context context, ArrayList<ApplicationEntity> THEME) {
        commonClass = CommonClass.getInstance(context, 0);

        defultTheme = commonClass.getString(CommonClass.CURRENTTHEME, defultTheme);
        this.context = context;

        themesDataBase = ThemesDataBase.getDatabase(context);

        builder = new AlertDialog.Builder(context);
        builder.setMessage("Theme applied.");
        builder.setCancelable(false);
        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }


        });
        dialog = builder.create();
        packageManager = context.getPackageManager();

    }


    public void setTHEME(ArrayList<ApplicationEntity> THEME) {
        this.THEME = THEME;
        ThemeActivity.setInstalledCounterText();

    }

    public void updateItem(int pos) {


    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_preview, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Frame of the most recently bound row that matched the current theme, so bind order, not
     * position, decides which frame it holds.
     */
    RelativeLayout selected;

    @Override
    public void onBindViewHolder(ThemesAdapterInstalled.ViewHolder holder, final int position) {
        if (position != -1) {


            // Reread on every bind, so a theme change saved by ThemeUpdated shows the next time
            // rows are rebound.
            defultTheme = commonClass.getString(CommonClass.CURRENTTHEME, defultTheme);
            // When no package is stored, the theme label is used as the default, so an unset
            // package is compared against the label instead.
            String pckg = commonClass.getString(CommonClass.CURRENTTHEMEPACEKGENAME, defultTheme);

            final ApplicationEntity item = THEME.get(position);
            pos = position;
            try {
                // Reset first because a recycled holder keeps the highlight and check mark of the
                // row it last showed.
                holder.isChecked.setVisibility(View.GONE);
                holder.frame.setBackgroundColor(Color.WHITE);
                // A row counts as current if its label equals the stored label or its url equals
                // the stored package; for example, a stored package com.sg.x.secure.call
                // highlights the entry with that url even when the labels differ.
                if (defultTheme.equals(THEME.get(position).getLabel())||pckg.equals(THEME.get(position).getUrl())) {
                    holder.frame.setBackgroundResource(R.color.colorPrimary);
                    selected = holder.frame;
                    holder.isChecked.setVisibility(View.VISIBLE);
                }
                else {
                    holder.frame.setBackgroundColor(Color.WHITE);
                }
            } catch (Exception e) {
            }
            holder.label.setText(item.getLabel());


            // Any label containing Default uses the bundled theme_promo drawable, sampled to 100
            // by 200.
            if (item.getLabel().contains("Default"))
                holder.imageView.setImageBitmap(CommonClass.decodeSampledBitmapFromResource(context, R.drawable.theme_promo, 100, 200));
            else {

                try {
                    // The preview comes from the installed package's Resources plus the Res_ID
                    // stored under the name themepromo. If the package is missing, no such row
                    // exists (get(0) on an empty list throws) or decoding fails, the catch loads
                    // the remote image instead.
                    Resources res = packageManager.getResourcesForApplication(item.getUrl());
                    int iD = themesDataBase.getThemes().getResurceByNameAndPackg(item.getUrl(), "themepromo").get(0).Res_ID;

                    Bitmap bitmap = ConstantValues.decodeSampledBitmapFromResourceForTheme(res,context,iD,200,200);

                    holder.imageView.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    Picasso.Builder builder = new Picasso.Builder(context);
                    builder.downloader(new OkHttp3Downloader(context));
                    builder.build().load(item.getImage()).resize(100, 150).into(holder.imageView);
                }
            }
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageUrl = item.getImage();

                    // The entry goes through DialogActivity's static model field just as in the
                    // available adapter, but this call passes true where that adapter passes
                    // false.
                    DialogActivity.model = item;
                    DialogActivity.startActivityFromImage(context, v,true);

                }
            });

        }

    }

    /**
     * Use this instead of notifyDataSetChanged so the Installed badge is recounted too.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        ThemeActivity.setInstalledCounterText();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return THEME != null ? THEME.size() : 0;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        RelativeLayout frame;
        ImageView isChecked;
        TextView label;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            frame = itemView.findViewById(R.id.frame);
            label = itemView.findViewById(R.id.label);
            isChecked = itemView.findViewById(R.id.isChecked);
        }
    }


}
