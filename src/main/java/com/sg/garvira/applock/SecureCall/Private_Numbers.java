/*
 * An activity that adds a phone number, with a name, to CallDataBase as either a whitelist entry
 * or a private entry. The mode comes from the "WhiteList" intent extra and changes the title, the
 * flag stored with the contact and the duplicate message. The user types the number, or picks
 * spinner item 1 to open the system contact picker; onActivityResult then fills both text fields.
 * Save checks the number against the database and, on success, inserts it and closes once the
 * interstitial ad is dismissed. The back button goes through the same ad before finishing.
 */
package com.sg.garvira.applock.SecureCall;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.lw.internalmarkiting.LoadInterstitialAd;
import com.sg.garvira.applock.R;
import com.sg.garvira.applock.applocker.Models.CommonClass;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public class Private_Numbers extends AppCompatActivity {

    /**
     * Opened in onCreate and used by Save for the existence check, the whitelist check and the
     * insert.
     */
    CallDataBase CallDataBase;

    @BindView(R.id.btnSave)
    Button btnSave;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.txtName)
    EditText txtName;
    @BindView(R.id.txtNunber)
    EditText txtNumber;
    @BindView(R.id.error_msg)
    TextView error_msg;
    private Contact_Info contact;
    CommonClass.GetSettings commonClass;
    private Adapter adapter;
    private RecyclerView recyclerView;
    TableLayout tableLayout;
    TableRow tableRow;
    /**
     * Read from the intent extras and left false when none are passed; Save stores it in the new
     * Contact_Info and uses it to choose the duplicate message.
     */
    boolean WhiteList = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
         commonClass = CommonClass.getInstance(this);
        setContentView(R.layout.private_numbers_add);
        ButterKnife.bind(this);
        CallDataBase = new CallDataBase(this);
        Display display = getWindowManager().getDefaultDisplay();

        // Each button gets half the display width, so on a 1080px-wide display both get 540px and
        // together span the row.
        int width = display.getWidth();
        width /= 2;
        btnCancel.setWidth(width);
        btnSave.setWidth(width);
        Bundle bundle = getIntent().getExtras();


        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Any exception from the status bar or action bar styling is swallowed, so a missing
        // action bar only leaves the default colours.
        try {
            CommonClass.ChangeStusBarColor(this);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.second_color_light)));
        } catch (Exception e) {

        }
        TextView tittle_message = toolbar.findViewById(R.id.tittle_message);
        // Without extras the screen stays in private mode.
        if (bundle != null) {
            WhiteList = bundle.getBoolean("WhiteList");
        }
        if (WhiteList) {
            tittle_message.setText("Add Whitelist Number");
        } else {
            tittle_message.setText("Add Private Number");
        }


        Spinner spinner = findViewById(R.id.spinner);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.planets_array, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        // Apply the adapter to the spinner
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 1 opens the contact picker; any other position, including the initial
                // position 0, clears both fields.
                if (i == 1) {
                    // Below API 23 permissions are granted at install, so the picker is started
                    // directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.READ_CONTACTS)
                                == PackageManager.PERMISSION_GRANTED) {


                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // Request code 7 must match the case handled in onActivityResult,
                            // which copies the picked contact into the fields.
                            startActivityForResult(intent, 7);


                        } else {

                            // If the user grants the permission, the picker opens the same way as
                            // the already-granted path. A denial does nothing and leaves the
                            // fields as they are.
                            PermissionListener permissionlistener = new PermissionListener() {
                                @Override
                                public void onPermissionGranted() {

                                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivityForResult(intent, 7);

                                }

                                @Override
                                public void onPermissionDenied(List<String> deniedPermissions) {


                                }

                            };


                            // TedPermission shows the runtime request and reports the result
                            // through the listener above.
                            TedPermission.with(Private_Numbers.this)
                                    .setPermissionListener(permissionlistener)
                                    .setPermissions(Manifest.permission.READ_CONTACTS)
                                    .check();
                        }


                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(intent, 7);

                    }
                    // Resetting to position 0 lets the user pick item 1 again. Selecting position
                    // 0 also runs the else branch, which clears the fields before the picked
                    // contact arrives.
                    spinner.setSelection(0);
                } else {
                    txtNumber.setText("");
                    txtName.setText("");
                    spinner.setSelection(0);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


    }


    /**
     * Called from the layout's save button. It handles three cases in order: the number is new and
     * non-empty, so it is inserted; the number is already stored, so a duplicate error is shown;
     * or the field is empty, so a prompt is shown.
     */
    public void Save(View view) {
        // Spaces are removed before storing, so "555 123 4567" is saved as "5551234567". The
        // existence checks below use the field text as typed.
        String number = txtNumber.getText().toString().replace(" ", "");
        contact = new Contact_Info(number.trim(), 0, txtName.getText().toString(), WhiteList);
        if (!CallDataBase.isExist(txtNumber.getText().toString()) &&
                txtNumber.getText().toString().length() > 0) {
            // After the insert, the activity closes only when the interstitial reports it was
            // closed.
            CallDataBase.insertRecord(contact);

            LoadInterstitialAd.with(this).showIntestinal(new LoadInterstitialAd.InterstitialAdInterface() {
                @Override
                public void onAdClosed() {
                    finish();

                }
            });


        } else if (CallDataBase.isExist(txtNumber.getText().toString()) &&
                txtNumber.getText().toString().length() > 0) {
            // The message first checks whether the stored entry is whitelisted. Otherwise, the
            // number exists as a non-whitelist entry: on the whitelist screen it is reported as a
            // private contact, and on the private screen as simply already added.
            error_msg.setVisibility(View.VISIBLE);
            if (CallDataBase.isWhitList(txtNumber.getText().toString())) {
                error_msg.setText("Contact already added as a isWhiteList contact");

            } else if (WhiteList) {
                error_msg.setText("Contact already added as a private contact");

            } else {
                error_msg.setText("Contact already added");

            }
            // The field background is expected to be a LayerDrawable with a mainBg layer. mutate()
            // tints only this field's drawable instead of any drawable it shares state with.
            LayerDrawable bgDrawable = (LayerDrawable) txtNumber.getBackground();
            final Drawable shape = bgDrawable.findDrawableByLayerId(R.id.mainBg);
            shape.mutate().setColorFilter(getResources().getColor(R.color.error), PorterDuff.Mode.SRC_ATOP);
        } else if (txtNumber.getText().toString().length() <= 0) {
            // Only an empty field reaches this branch; a non-empty number is handled by one of the
            // two branches above.
            error_msg.setVisibility(View.VISIBLE);
            error_msg.setText("Please type Ph_number.");

            LayerDrawable bgDrawable = (LayerDrawable) txtNumber.getBackground();
            final Drawable shape = bgDrawable.findDrawableByLayerId(R.id.mainBg);
            shape.mutate().setColorFilter(getResources().getColor(R.color.error), PorterDuff.Mode.SRC_ATOP);
        }

        // When an error is showing, any edit hides it and sets the mainBg layer back to the normal
        // second_color_dark tint.
        txtNumber.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (error_msg.getVisibility() == View.VISIBLE) {

                    error_msg.setVisibility(View.INVISIBLE);
                    LayerDrawable bgDrawable = (LayerDrawable) txtNumber.getBackground();
                    final Drawable shape = bgDrawable.findDrawableByLayerId(R.id.mainBg);
                    shape.mutate().setColorFilter(getResources().getColor(R.color.second_color_dark), PorterDuff.Mode.SRC_ATOP);
                }

            }
        });


        // Gaining focus hides the error message, but unlike the text watcher it leaves the red
        // tint in place.
        txtNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (error_msg.getVisibility() == View.VISIBLE) {
                        error_msg.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back waits for the interstitial to be closed before finishing.
        LoadInterstitialAd.with(this).showIntestinal(new LoadInterstitialAd.InterstitialAdInterface() {
            @Override
            public void onAdClosed() {
                finish();

            }
        });
    }

    @Override
    public void onActivityResult(int RequestCode, int ResultCode, Intent ResultIntent) {
        super.onActivityResult(RequestCode, ResultCode, ResultIntent);
        switch (RequestCode) {

            // Handles the contact-picker result started with request code 7. A cancelled pick
            // leaves the fields unchanged.
            case (7):
                if (ResultCode == Activity.RESULT_OK) {

                    Uri contactData = ResultIntent.getData();
                    Cursor cursor = getContentResolver().query(contactData, null, null, null, null);

                    // An empty cursor skips the contact entirely, but the cursor is still closed
                    // below.
                    if (cursor.moveToFirst()) {

                        String TempNameHolder = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                        String TempContactID = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                        String IDresult = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                        // HAS_PHONE_NUMBER is read as text and parsed, and only a value of 1 leads
                        // to the phone lookup.
                        int IDresultHolder = Integer.valueOf(IDresult);

                        if (IDresultHolder == 1) {
                            // Phone rows are matched by contact id, because the picked Contacts
                            // URI holds no numbers itself.
                            Cursor cursorPhones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{TempContactID}, null);
                            // Each phone row overwrites both fields, so a contact with two numbers
                            // ends with the second number shown. The cursor is moved to the end so
                            // the user can keep typing.
                            while (cursorPhones.moveToNext()) {
                                String TempNumberHolder = cursorPhones.getString(cursorPhones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                txtName.setText(TempNameHolder);
                                txtName.setSelection(txtName.length());
                                txtNumber.setText(TempNumberHolder);
                                txtNumber.setSelection(txtNumber.length());

                            }
                            cursorPhones.close();


                        }
                    }
                    cursor.close();
                }

                break;
        }
    }

    /**
     * Called from the layout's cancel button. It finishes immediately, without the ad that back
     * and save show.
     */
    public void Cancel(View view) {

        finish();

    }
}
