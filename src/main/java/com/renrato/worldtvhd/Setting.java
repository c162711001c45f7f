/*
 * Builds a settings screen whose rows open dialogs and save the choices to separate
 * SharedPreferences files: a lock toggle in "box_checked", a password in "password", hidden
 * categories as a Gson JSON list in "select_cate", a favourite tab name and index in "fav_tab",
 * and a player choice as four flags plus a label in "selectplayer". onCreate reads the stored
 * values once to fill the labels and checkbox. After that, each listener reads its own file again
 * when clicked, so a value saved by one dialog is seen by the next action. The lock toggle works
 * only once a password is stored; until then every attempt opens the password dialog. The
 * countries row copies the stored country list into MyGlobals.selected_countries without showing
 * anything.
 */
package com.renrato.worldtvhd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog listeners share these fields, so a choice made in a dialog stays in a field until that
 * dialog's OK button saves it.
 */
public class Setting extends AppCompatActivity {
    public static final String LOG_TAG = "Setting Activity";
    /**
     * Each Gson parse replaces these lists outright, so they can be null afterwards; countryExist
     * and categoryExist check for null before they iterate.
     */
    ArrayList<String> hiddenCategories, hiddenCountries;
    ImageView backButton;
    /**
     * Several of these name the same file twice, once for reading and once for writing; each
     * handler fetches its file again before use instead of relying on the copies from onCreate.
     */
    SharedPreferences categoryPrefs, categoryWritePrefs,playerPrefs, passwordPrefs, passwordWritePrefs,countryPrefs, boxCheckedWritePrefs,favTabPrefs, favTabWritePrefs,boxCheckedPrefs;
    CheckBox checkBox;
    String savedTab;
    String selectedTab,selectedPlayer,passwordText;
    int selectedTabIndex;
    TextView checkedText,uncheckedText,favTabText,playerText;
    /**
     * initialBoxChecked is the lock state read in onCreate; boxChecked is the state most recently
     * written by a click.
     */
    boolean boxChecked,initialBoxChecked;
    /**
     * These mirror the "selectplayer" flags. After a pick in the player dialog, at most one player
     * flag is true, and isAlways is true only when one of the three players was picked.
     */
    public boolean isMxPlayer = false, isAlways = false,isVlc=false,isAndroid=false;
    RelativeLayout lockSettingLayout,passwordLayout,hideCategoryLayout,hideCountriesLayout,favTabLayout,videoPlayerLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);

        // Index into MyGlobals.categories for the favourite tab; 0 matches the default used when
        // "tabno" is absent.
        selectedTabIndex=0;
        // Resets the shared global to an empty list each time the activity is created; the
        // countries row is the only place on this screen that fills it again.
        MyGlobals.selected_countries=new ArrayList<>();
        hiddenCountries = new ArrayList<String>();
        hiddenCategories = new ArrayList<String>();
        boxCheckedPrefs = getSharedPreferences("box_checked", Context.MODE_PRIVATE);
        playerPrefs = getSharedPreferences("selectplayer", Context.MODE_PRIVATE);
        selectedPlayer=playerPrefs.getString("player","");
        initialBoxChecked = boxCheckedPrefs.getBoolean("box",false);
        favTabPrefs = getSharedPreferences("fav_tab",Context.MODE_PRIVATE);
        savedTab = favTabPrefs.getString("tab","");
        passwordPrefs = getSharedPreferences("password",Context.MODE_PRIVATE);
        // A null password means none has been set; both lock paths test for null, not for an empty
        // string.
        passwordText = passwordPrefs.getString("passwordtext",null);

        backButton = findViewById(R.id.back);
        checkedText = findViewById(R.id.checked_text);

        playerText=findViewById(R.id.playertext);

        favTabText = findViewById(R.id.favtabtext);
        uncheckedText = findViewById(R.id.unchecked_text);
        checkBox = findViewById(R.id.checkBox);
        lockSettingLayout = findViewById(R.id.lock_setting);
        passwordLayout = findViewById(R.id.password);
        hideCategoryLayout = findViewById(R.id.hide_cat);
        hideCountriesLayout = findViewById(R.id.hide_countries);
        favTabLayout = findViewById(R.id.fav_tab);
        videoPlayerLayout = findViewById(R.id.video_player);

        backButton.setOnClickListener(backclick);
        lockSettingLayout.setOnClickListener(lock_setting_click);
        hideCategoryLayout.setOnClickListener(hide_cate_click);
        hideCountriesLayout.setOnClickListener(hide_countries_click);
        favTabLayout.setOnClickListener(fav_tab_click);
        videoPlayerLayout.setOnClickListener(video_player_click);
        passwordLayout.setOnClickListener(password_click);

        // These labels show the stored strings, which are empty when nothing has been chosen yet.
        favTabText.setText(savedTab);
        playerText.setText(selectedPlayer);
        checkBox.setChecked(initialBoxChecked);

        // Exactly one of the two texts is visible, matching the checkbox; the click handler and
        // settingclick keep the same rule.
        if (initialBoxChecked) {
            checkedText.setVisibility(View.VISIBLE);
            uncheckedText.setVisibility(View.GONE);
        }
        else {
            uncheckedText.setVisibility(View.VISIBLE);
            checkedText.setVisibility(View.GONE);
        }

        // The password is read again on every click because enterpassword may have stored one
        // after onCreate ran.
        checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                passwordPrefs = getSharedPreferences("password",Context.MODE_PRIVATE);
                passwordText = passwordPrefs.getString("passwordtext",null);
                // With a password, the new checkbox state is shown and saved at once; apply writes
                // to disk in the background.
                if (passwordText!=null) {
                    if (checkBox.isChecked()) {
                        boxChecked = true;
                        checkedText.setVisibility(View.VISIBLE);
                        uncheckedText.setVisibility(View.GONE);
                    } else {
                        boxChecked = false;
                        uncheckedText.setVisibility(View.VISIBLE);
                        checkedText.setVisibility(View.GONE);
                    }
                    boxCheckedWritePrefs = getSharedPreferences("box_checked", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = boxCheckedWritePrefs.edit();
                    editor.putBoolean("box", boxChecked);
                    editor.apply();

                } else{
                    // The click toggled the box; it goes back until a password exists.
                    checkBox.setChecked(!checkBox.isChecked());
                    // The dialog saves a password but does not flip the box, so the user has to
                    // click again afterwards.
                    enterpassword();
                }
            }
        });
    }


    /**
     * Opens MainActivity with a new intent and finishes this activity, so Settings is not left
     * under it.
     */
    public View.OnClickListener backclick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Toast.makeText(Setting.this,"Please Wait",Toast.LENGTH_SHORT).show();
            Intent i=new Intent(Setting.this,MainActivity.class);
            startActivity(i);
            finish();
        }
    };

    @Override
    public void onBackPressed() {
        Toast.makeText(Setting.this,"Please Wait",Toast.LENGTH_SHORT).show();
        Intent i=new Intent(Setting.this,MainActivity.class);
        startActivity(i);
        finish();
    }
    /**
     * A click on the whole row flips the lock when a password exists; otherwise it asks for a
     * password and leaves the box as it is.
     */
    public View.OnClickListener lock_setting_click=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            passwordPrefs = getSharedPreferences("password",Context.MODE_PRIVATE);
            passwordText = passwordPrefs.getString("passwordtext",null);
            if (passwordText!=null){
                settingclick();
            }else{
                enterpassword();
            }
        }
    };

    public View.OnClickListener password_click=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            enterpassword();
        }
    };

    /**
     * Opens a dialog to set or change the password, with the stored one filled into both fields.
     * OK and Cancel are buttons inside the inflated layout, not builder buttons, so the dialog
     * closes only when dismiss is called.
     */
    public void enterpassword(){
        AlertDialog.Builder builder = new AlertDialog.Builder(Setting.this,R.style.dialogbackground);
        builder.setTitle("Set Password Here:");
        passwordPrefs = getSharedPreferences("password",Context.MODE_PRIVATE);
        passwordText = passwordPrefs.getString("passwordtext",null);
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.password_layout, null);
        final EditText passwordField = dialogView.findViewById(R.id.password);
        final EditText repeatField = dialogView.findViewById(R.id.password2);
        Button cancelButton = dialogView.findViewById(R.id.cancel);
        Button okbutton = dialogView.findViewById(R.id.okbutton);
        passwordField.setText(passwordText);
        repeatField.setText(passwordText);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();

        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // result becomes true only in the branch that saves, so any validation failure
                // keeps the dialog open for correction.
                boolean result = false;
                String entered = passwordField.getText().toString();
                String repeated = repeatField.getText().toString();

                // Only the repeated value is trimmed, and case is ignored: entering "Abc" and
                // repeating "abc " passes, and "Abc" is stored as typed in the first field.
                if (!repeated.trim().equalsIgnoreCase(entered)) {
                    Toast.makeText(Setting.this,"Password does not match",Toast.LENGTH_SHORT).show();
                }
                else if (entered.equalsIgnoreCase("")) {
                    // Two empty fields pass the match test above, so they reach this check and the
                    // error is shown on the first field.
                    passwordField.setError("Please Fill the require Field");
                } else if (repeated.equalsIgnoreCase("")) {
                    repeatField.setError("Please Fill the require Field");
                } else if (repeated.trim().equalsIgnoreCase(entered)) {
                    // Stores the first field's text without trimming; apply updates the in-memory
                    // preferences at once, so the next click that reads them sees the new
                    // password.
                    passwordWritePrefs = getSharedPreferences("password",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = passwordWritePrefs.edit();
                    editor.putString("passwordtext",entered);
                    editor.apply();
                    result = true;
                }
                if (result) {
                    dialog.dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Flips the checkbox in code and saves the result, doing what a direct tap does. It does not
     * check for a password itself, so callers must check first, as lock_setting_click does.
     */
    public void settingclick(){
        if (checkBox.isChecked()){
            checkBox.setChecked(false);
        }else{
            checkBox.setChecked(true);
        }

        if (checkBox.isChecked()){
            boxChecked=true;
            checkedText.setVisibility(View.VISIBLE);
            uncheckedText.setVisibility(View.GONE);
        }else {
            boxChecked=false;
            uncheckedText.setVisibility(View.VISIBLE);
            checkedText.setVisibility(View.GONE);
        }
        boxCheckedWritePrefs = getSharedPreferences("box_checked",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = boxCheckedWritePrefs.edit();
        editor.putBoolean("box",boxChecked);
        editor.apply();
    }

    /**
     * Reports whether item is in the stored hidden-country list, trimming both sides and ignoring
     * case. If reading or parsing throws, the error is printed and the previous contents of
     * hiddenCountries are searched instead.
     */
    private boolean countryExist(String item){
        try {
            countryPrefs = getSharedPreferences("select_count",Context.MODE_PRIVATE);
            String json = countryPrefs.getString("selected_countries", "");
            Gson gson = new Gson();
            hiddenCountries = gson.fromJson(json,  new TypeToken<List<String>>() {}.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        if(hiddenCountries != null) {
            for (String s : hiddenCountries) {
                if (item.trim().equalsIgnoreCase(s.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs the same test as countryExist against the stored hidden categories; each call reads and
     * parses the preference again, so the category dialog parses once per category.
     */
    private boolean categoryExist(String item){
        try {
            categoryPrefs = getSharedPreferences("select_cate",Context.MODE_PRIVATE);
            String json = categoryPrefs.getString("selected_categories", "");
            Gson gson = new Gson();
            hiddenCategories = gson.fromJson(json,  new TypeToken<List<String>>() {}.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        if(hiddenCategories != null) {
            for (String s : hiddenCategories) {
                if (item.trim().equalsIgnoreCase(s.trim())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Shows every name in MyGlobals.categories2 with the stored hidden ones ticked. On OK, the
     * ticked names replace the stored list.
     */
    public View.OnClickListener hide_cate_click=new View.OnClickListener() {
        @Override
        public void onClick(View v){

            categoryPrefs = getSharedPreferences("select_cate",Context.MODE_PRIVATE);
            String json = categoryPrefs.getString("selected_categories", "");
            Gson gson = new Gson();
            hiddenCategories = gson.fromJson(json,  new TypeToken<List<String>>() {}.getType());
            final ArrayList<String> preSelectedItems = hiddenCategories;
            AlertDialog.Builder builder = new AlertDialog.Builder(Setting.this);
            builder.setTitle("Choose Categories to hide");

            // Runs parallel to categories2: entry i says whether categories2[i] is hidden. With
            // categories2 {"News", "Sports"} and a stored list [" sports"], the array becomes
            // {false, true}, because matching trims and ignores case.
            final boolean[] checkedItems = new boolean[MyGlobals.categories2.length];
            for(int i=0; i<MyGlobals.categories2.length; i++){
                if (categoryExist(MyGlobals.categories2[i])){
                    checkedItems[i]=true;
                }else {
                    checkedItems[i]=false;
                }
            }

            // The listener can stay empty because the dialog writes each tick into checkedItems
            // itself, and the OK handler reads that array.
            builder.setMultiChoiceItems(MyGlobals.categories2, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                }
            });

            builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    categoryWritePrefs = getSharedPreferences("select_cate",Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = categoryWritePrefs.edit();
                    Gson gson = new Gson();
                    ArrayList<String> checkedCategories = new ArrayList<String>();
                    for (int k = 0; k < checkedItems.length; k++) {
                        if (checkedItems[k]) {
                            checkedCategories.add(MyGlobals.categories2[k]);
                        }
                    }
                    // The whole list is rewritten, so unticking a name removes it, and stored
                    // names are saved again with the spelling used in categories2.
                    edit.putString("selected_categories", gson.toJson(checkedCategories));
                    edit.apply();
                }});
            // Cancel writes nothing to the preference.
            builder.setNegativeButton("Cancel", null);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    };

    /**
     * Loads the stored hidden countries into MyGlobals.selected_countries and opens no dialog; if
     * the parse gives null, the global is left as it was.
     */
    public View.OnClickListener hide_countries_click=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            countryPrefs = getSharedPreferences("select_count",Context.MODE_PRIVATE);
            String json = countryPrefs.getString("selected_countries", "");
            Gson gson = new Gson();
            hiddenCountries = gson.fromJson(json, new TypeToken<List<String>>() {}.getType());

            if (hiddenCountries!=null){
                MyGlobals.selected_countries=hiddenCountries;
            }
        }
    };

    /**
     * Single-choice dialog over MyGlobals.categories; the chosen name and its index are saved
     * together so the index can preselect it next time.
     */
    public View.OnClickListener fav_tab_click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Setting.this);
            builder.setTitle("Favourite Tab");
            favTabPrefs = getSharedPreferences("fav_tab", Context.MODE_PRIVATE);
            // The saved index, not the name, decides which row is preselected; with no saved index
            // the first category is ticked.
            int savedIndex = favTabPrefs.getInt("tabno",0);
            String savedTab = favTabPrefs.getString("tab","");
            // OK without a tap keeps the saved tab.
            selectedTab = savedTab;
            selectedTabIndex = savedIndex;
            builder.setSingleChoiceItems(MyGlobals.categories,savedIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // A tap updates these fields. They are persisted on OK, and Cancel
                    // discards them.
                    selectedTab = MyGlobals.categories[i];
                    selectedTabIndex=i;
                }
            });
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The label changes only on OK, so the screen matches what was saved.
                    favTabText.setText(selectedTab);
                    favTabWritePrefs = getSharedPreferences("fav_tab", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = favTabWritePrefs.edit();
                    editor.putString("tab",selectedTab);
                    editor.putInt("tabno",selectedTabIndex);
                    editor.apply();

                }
            });
            builder.setNegativeButton("Cancel", null);
            builder.create().show();
        }
    };
    /**
     * Lets the user pick a fixed player or Always Ask; the choice is stored as four flags plus the
     * label that is shown.
     */
    public View.OnClickListener video_player_click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Setting.this);
            builder.setTitle("Choose Player");
            playerPrefs = getSharedPreferences("selectplayer", Context.MODE_PRIVATE);
            isMxPlayer = playerPrefs.getBoolean("mx", false);
            isVlc = playerPrefs.getBoolean("vlc", false);
            isAndroid = playerPrefs.getBoolean("android", false);
            isAlways = playerPrefs.getBoolean("always", false);

            // Maps the stored flags back to a row. With isAlways false the row is 0 whatever the
            // other flags say; otherwise mx is tried before vlc, then android, falling back to 0.
            // For example, always=true with vlc=true gives row 3.
            int savedPosition=0;
            if (isAlways){
                if (isMxPlayer){
                    savedPosition=1;
                }else if (isVlc){
                    savedPosition=3;
                }else if (isAndroid){
                    savedPosition=2;
                }
            }

            // The positions must stay in line with savedPosition above and with the branches in the
            // item listener.
            final String players[] = {"Always Ask", "MX PLayer", "Android Player", "Vlc Player"};
            
            builder.setSingleChoiceItems(players, savedPosition, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Each pick sets all four flags, so a later OK never saves a mix left over
                    // from an earlier pick.
                    selectedPlayer = players[i];
                    if (i == 0) {
                        isAlways = false;
                        isMxPlayer = false;
                        isVlc=false;
                        isAndroid=false;
                    } else if (i == 1) {
                        isAlways = true;
                        isMxPlayer = true;
                        isVlc=false;
                        isAndroid=false;
                    }else if (i == 2){
                        isAlways = true;
                        isMxPlayer = false;
                        isVlc=false;
                        isAndroid=true;
                    }else if (i == 3){
                        isAlways = true;
                        isMxPlayer = false;
                        isVlc=true;
                        isAndroid=false;
                    }
                }
            });
            // OK without a pick writes back the flags read when the dialog opened, along with the
            // label currently in selectedPlayer.
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    playerText.setText(selectedPlayer);
                    playerPrefs = getSharedPreferences("selectplayer", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = playerPrefs.edit();
                    editor.putBoolean("always", isAlways);
                    editor.putBoolean("mx", isMxPlayer);
                    editor.putBoolean("vlc", isVlc);
                    editor.putBoolean("android", isAndroid);
                    editor.putString("player",selectedPlayer);
                    editor.apply();

                }
            });
            // Cancel writes nothing, but any pick made before it stays in the flag fields until
            // the dialog is opened again and reads the file.
            builder.setNegativeButton("Cancel", null);
            builder.create().show();
        }
    };
}
