/*
 * Shows ten wallpaper drawables in a two-column grid, highlights the one saved as the current
 * background, and saves whichever is tapped. The choice is written both to the SharedPreferences
 * file named by ConstantValues.PREFNAME and through CommonClass, then an interstitial from
 * BigAdMarketing is shown. Each close or no-ad callback of the shared listener finishes the
 * activity, and back presses take the same ad path instead of finishing directly.
 */
package com.sg.garvira.applock.SecureCall;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.lw.internalmarkiting.BigAdMarketing;
import com.lw.internalmarkiting.OnInternalBigAdListner;
import com.sg.garvira.applock.R;
import com.sg.garvira.applock.applocker.Models.CommonClass;

import io.fabric.sdk.android.Fabric;

public class Chose_image extends AppCompatActivity {
    CommonClass.ThemeSettings commonClass;
    SharedPreferences sharedPreferences;
    /**
     * Resource id of the saved background, or -1 when the DEFAULT preference is false, in which
     * case no tile is highlighted.
     */
    int defultImage = -1;

    BigAdMarketing bigAdMarketing;

    /**
     * Must run before any tap or back press, since both call showAd on this object; onCreate calls
     * it right after setting the layout.
     */
    void LoadBigAd(){
        bigAdMarketing = new BigAdMarketing(this,R.string.interstitial_adid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_chose_image);
        LoadBigAd();
        commonClass = CommonClass.getInstance(this,0);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        sharedPreferences = getSharedPreferences(ConstantValues.PREFNAME,Context.MODE_PRIVATE);
        // Both preferences fall back to defaults, so on first run DEFAULT reads true and the first
        // wallpaper is treated as selected.
        if (sharedPreferences.getBoolean(ConstantValues.DEFAULT, true)){
            defultImage = sharedPreferences.getInt(ConstantValues.BACKGROUND,R.drawable.wallpaper_pre1);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this,R.color.second_color_light)));

        Adapter adapter = new Adapter();
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        recyclerView.setAdapter(adapter);
    }
    /**
     * Static, so it keeps the most recently bound position across instances of the activity.
     */
    static int pos =  -1;

    public void Chose(View view) {

    }

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder>{

        @Override
        public Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(Chose_image.this).inflate(R.layout.imageview,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {


                if(position!=-1) {
                    pos = position;
                    // Resource ids are compared directly, so a saved value that is not one of
                    // these ten drawables highlights no tile.
                    if(defultImage == images[position]){
                        holder.frame.setBackgroundResource(R.color.second_color_dark);
                    }else{
                        holder.frame.setBackgroundColor(Color.WHITE);
                    }
                    holder.imageView.setImageBitmap(CommonClass.decodeSampledBitmapFromResource(Chose_image.this, images[position], 100, 150));
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the tapped tile is recolored here; other tiles keep the color
                            // from their last bind.
                            holder.frame.setBackgroundResource(R.color.second_color_dark);
                            SharedPreferences.Editor editor =sharedPreferences.edit();
                            // DEFAULT is stored as true along with the id, so the next open reads
                            // this image back into defultImage.
                            editor.putBoolean(ConstantValues.DEFAULT,true);
                            editor.putInt(ConstantValues.BACKGROUND,images[position]);
                            commonClass.putInt(ConstantValues.BACKGROUND,images[position]);
                            commonClass.putBoolean(ConstantValues.DEFAULT,true);
                            editor.apply();
                            // The listener finishes the activity once the ad closes or when no ad
                            // is available.
                            bigAdMarketing.showAd(Chose_image.this,internalBigAdListner);

                        }
                    });

                }
        }

        @Override
        public int getItemCount() {
            return images.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder{
             ImageView imageView;
             LinearLayout frame;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.image);
                frame = itemView.findViewById(R.id.frame);
            }
        }
    }


    /**
     * This order sets the grid order and the ids saved on tap; getItemCount follows its length.
     */
    int images[] = {
            R.drawable.wallpaper_pre1,
            R.drawable.wallpaper_pre2,
            R.drawable.wallpaper_pre3,
            R.drawable.wallpaper_pre4,
            R.drawable.wallpaper_pre5,
            R.drawable.wallpaper_pre6,
            R.drawable.wallpaper_pre7,
            R.drawable.wallpaper_pre8,
            R.drawable.wallpaper_pre9,
            R.drawable.wallpaper_pre10,
    };

    @Override
    public void onBackPressed() {
        bigAdMarketing.showAd(this,internalBigAdListner);
    }

    /**
     * Every callback except adLoadSuccess finishes the activity, so the screen closes after showAd
     * whether or not an ad appears.
     */
    OnInternalBigAdListner internalBigAdListner = new OnInternalBigAdListner() {
        @Override
        public void adLoadSuccess() {

        }

        @Override
        public void onInternalAdClose() {
            finish();
        }

        @Override
        public void onIntrestialAdClose() {
            finish();
        }

        @Override
        public void onNoAdListner() {
            finish();
        }
    };
}
