/*
 * Runs a streaming radio screen: a fixed list of station names is shown, and tapping one resolves
 * it to a stream address, titles the screen and prepares a single shared MediaPlayer
 * asynchronously, showing a spinner until playback starts. The station most recently resolved is
 * remembered in currentStation, and the favorite button stores or removes that name in a JSON list
 * kept in private SharedPreferences through Gson. When the activity is started with extras, it
 * plays the station named there at once. Banner and interstitial ads are requested on creation,
 * and the back button asks for confirmation before stopping playback and closing.
 */
package com.lanrelia.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Most public methods that take a View are click handlers; the rest share state through the fields
 * and the stored favorites list.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Shows the play drawable while stopped or paused and the pause drawable while audio is
     * playing or loading.
     */
    Button PlayPause;
    /**
     * Static, so one player is shared by every instance of this activity rather than belonging to
     * a single screen.
     */
    public static MediaPlayer mp = new MediaPlayer();
    private AdView mAdView;
    private FirebaseAnalytics mFirebaseAnalytics;
    private InterstitialAd mInterstitialAd;
    /**
     * Replaced on each startPlay call; the prepared listener and the error path cancel whichever
     * dialog is current.
     */
    private ProgressDialog progressDialog;
    /**
     * Set only inside getURL, so it holds the last name looked up, even if that stream later fails
     * to load, and stays null until the first lookup.
     */
    String currentStation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        PlayPause = findViewById(R.id.bPlay);
        PlayPause.setBackgroundResource(R.drawable.play);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Builds the list and its click handler before any extras are read, so the screen is
        // usable whatever the launch path.
        createStationList();

        // Show Ads |--
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        // The unit id must be set before loadAd is called on the interstitial.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Load the interstitial.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Only registers a listener, so the interstitial appears whenever the asynchronous load
        // finishes rather than at this point.
        showAd();

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Activating Favorite Items from Bundles
        Bundle bundle = getIntent().getExtras();
        // Extras are taken as a request to play the station under the stationName key immediately.
        if (bundle != null) {

            // Together with the vibrate inside getURL, this path vibrates twice, about 50 ms each.
            vibrate();
            Button fav = findViewById(R.id.favorite);
            // favorite1 is the state FavoriteChange gives a station that has been stored, so the
            // button starts out marked.
            fav.setBackgroundResource(R.drawable.favorite1);

            String stationName = bundle.getString("stationName");
            String songURL = getURL(stationName);
            // Unlike the list click, this title carries no note prefix.
            setRadioTitle(stationName);
            startPlay(songURL);
        }
    }

    // It will create all the playable list of Playable radio stations
    public void createStationList() {

        ListView view = findViewById(R.id.songlist);
        // Each name must match a case label in getURL exactly; any other name falls to the default
        // branch and gets an empty URL. The list position from a tap indexes this array, so
        // reordering it changes which station a row plays.
        final String[] songlist = new String[]{"Deep House Lounge", "Global Hardhouse", "Ibiza Sonica 98.7", "HOUSEBOMB-FN",
                "54house.fm", "HouseTime.FM", "TechnoBase.FM", "TECHNO4EVER.FM",
                "House & EDM DJ-Mix", "Mashups & Remixe", "Deep Nu House Radio (Deep House)", "Allzic Deep Disco",
                "Deep Pressure Music", "Costa Del Mar - Deep-House", "1MORE Electro-deep", "NRJ DEEP HOUSE",

                "Dark by Psychedelik Inc", "Progressive by Psylvain", "Ambient by Yuman",
                "Psytrance - Global", "1.FM - Amsterdam Trance", "1.FM - BOM Psytrance Radio",
                "1.FM - Chillout Lounge", "1.FM - Destination SPA",

                "1.FM - Deep House", "1.FM - Dance One", "1.FM - Dubstep Forward Radio", "1.FM - Absolute Trance (Euro) Radio",
                "RadioParty Vocal Trance", "TranceBase.FM", "Radio Schizoid - Progressive Psychedelic Trance", "Philosomatika",
                "Radio Schizoid - Psychedelic Trance", "Joint Radio Beat",

                "GOA-CHANNEL-ONE", "Goa-base", "Hirschmilch Psytrance Channel", "Hirschmilch Electronic Channel",
                "Hirschmilch Prog-House Channel", "Hirschmilch Chillout Channel", "Goa Night", "Chromanova 420 - for smoking",

                "Chill Out Zone", "KISS FM-Clubsets"};
        //End of this Array...

        // -> Songinfo is the layout for items on Listview ; textView2 -> Top textView is item name...
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.songinfo, R.id.textView2, songlist);
        // The rows show songlist in array order, so position 0 is the first name.
        view.setAdapter(adapter);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, final long id) {

                // Looked up on every click rather than cached, since the button is not held in a
                // field.
                Button favorite = findViewById(R.id.favorite);

                // Resets the icon to favorite2 for the newly chosen station without reading the
                // stored list.
                favorite.setBackgroundResource(R.drawable.favorite2);

                String stationName = songlist[position];
                // Must run before the favorite button is used, because this call is what sets
                // currentStation.
                String songURL = getURL(stationName);
                setRadioTitle("🎵 " + stationName);
                startPlay(songURL);

            }
        }); // -> This onClicking was for the ListView.
    } // -> Finish of the createStationList.

    // -> Maps a station name to its stream URL; names not listed give an empty URL.
    public String getURL(String stationName) {

        vibrate();

        // Starting value kept by the case labels that do not assign their own address.
        String stationURL = "http://203.0.113.10:8000/;sid=1";

        // A switch on a String compares with equals, so matching is exact and case-sensitive.
        switch (stationName) {

            case "Deep House Lounge":
                stationURL = "http://203.0.113.11:8006/stream";
                break;

            case "Global Hardhouse":
                stationURL = "http://nebula.shoutca.st:8551/stream/1/";
                break;

            case "Ibiza Sonica 98.7":
                stationURL = "http://s1.sonicabroadcast.com:7005/stream/1/";
                break;

            case "HOUSEBOMB-FN":
                stationURL = "http://stream.laut.fm/housebomb-fn?ref=radiode";
                break;

            case "54house.fm":
                stationURL = "http://203.0.113.12:8000/stream";
                break;

            case "HouseTime.FM":
                stationURL = "http://mp3.stream.tb-group.fm/ht.mp3";
                break;

            case "TechnoBase.FM":
                stationURL = "http://tb.mp3.stream.tb-group.fm";
                break;

            case "TECHNO4EVER.FM":
                stationURL = "http://relay02.t4e.dj/main_low.mp3";
                break;

            case "House & EDM DJ-Mix":
                stationURL = "http://stream08.iloveradio.de/iloveradio2.mp3";
                break;

            case "Mashups & Remixe":
                stationURL = "http://stream06.iloveradio.de/iloveradio5.mp3";
                break;

            case "Deep Nu House Radio (Deep House)":
                stationURL = "http://203.0.113.13:8121/dnh";
                break;

            case "Allzic Deep Disco":
                stationURL = "http://allzic31.ice.infomaniak.ch/allzic31.mp3";
                break;

            case "Deep Pressure Music":
                stationURL = "http://stream.laut.fm/deep-pressure-music?ref=radiode";
                break;

            case "Costa Del Mar - Deep-House":
                stationURL = "http://stream.cdm-deephouse.com:8012/stream-mp3-Deep";
                break;

            case "1MORE Electro-deep":
                stationURL = "http://stream.1more.fr/1more-electrodeep-128.mp3";
                break;

            case "NRJ DEEP HOUSE":
                stationURL = "http://cdn.nrjaudio.fm/adwz1/fr/31437/mp3_128.mp3";
                break;

            case "Number1 Deep House":
                stationURL = "http://nr1digitalsc.radyotvonline.com/stream/217/";
                break;

            case "Dark by Psychedelik Inc":
                stationURL = "http://203.0.113.10:8014/;sid=1";
                break;

            case "Progressive by Psylvain":
                stationURL = "http://203.0.113.10:8010/listen1.mp3";
                break;

            case "Ambient by Yuman":
                stationURL = "http://203.0.113.10:8002/stream/1/;";
                break;

            // These keep the initial URL.
            case "Live & Mixes - Global":
                break;

            case "Psytrance - Global":
                break;

            case "1.FM - Amsterdam Trance":
                stationURL = "http://strm112.1.fm/atr_mobile_mp3";
                break;

            case "1.FM - BOM Psytrance Radio":
                stationURL = "http://strm112.1.fm/psytrance_mobile_mp3";
                break;

            case "1.FM - Chillout Lounge":
                stationURL = "http://strm112.1.fm/chilloutlounge_mobile_mp3";
                break;

            case "1.FM - Destination SPA":
                stationURL = "http://strm112.1.fm/spa_mobile_mp3";
                break;

            case "1.FM - Deep House":
                stationURL = "http://strm112.1.fm/deephouse_mobile_mp3";
                break;

            case "1.FM - Dance One":
                stationURL = "http://strm112.1.fm/dance_mobile_mp3";
                break;

            case "1.FM - Dubstep Forward Radio":
                stationURL = "http://strm112.1.fm/dubstep_mobile_mp3";
                break;

            case "1.FM - Absolute Trance (Euro) Radio":
                stationURL = "http://strm112.1.fm/trance_mobile_mp3";
                break;

            case "RadioParty Vocal Trance":
                stationURL = "http://vocal.trance.radioparty.pl:8025/stream/1/";
                break;

            case "TranceBase.FM":
                stationURL = "http://203.0.113.14/trb.mp3";
                break;

            case "Radio Schizoid - Progressive Psychedelic Trance":
                stationURL = "http://203.0.113.15:8000/prog";
                break;

            case "Philosomatika":
                stationURL = "http://streaming.radionomy.com/-PHILOSOMATIKA-";
                break;

            case "Radio Schizoid - Psychedelic Trance":
                stationURL = "http://203.0.113.15:8000/schizoid";
                break;

            case "Joint Radio Beat":
                stationURL = "http://star.jointil.net/proxy/jrn_beat?mp=/stream";
                break;

            case "GOA-CHANNEL-ONE":
                stationURL = "http://stream.laut.fm/goa-channel-one?ref=radiode";
                break;

            case "Goa-base":
                stationURL = "http://stream.laut.fm/goa-base?ref=radiode";
                break;

            case "Hirschmilch Psytrance Channel":
                stationURL = "http://hirschmilch.de:7000/psytrance.mp3";
                break;

            case "Hirschmilch Electronic Channel":
                stationURL = "http://hirschmilch.de:7000/electronic.mp3";
                break;

            case "Hirschmilch Prog-House Channel":
                stationURL = "http://hirschmilch.de:7000/prog-house.mp3";
                break;

            case "Hirschmilch Chillout Channel":
                stationURL = "http://hirschmilch.de:7000/chillout.mp3";
                break;

            case "Goa Night":
                stationURL = "http://stream.laut.fm/goanight?ref=radiode";
                break;

            case "Chromanova 420 - for smoking":
                stationURL = "http://203.0.113.16:8192/;";
                break;

            case "Chill Out Zone":
                stationURL = "https://chillout.zone/chillout";
                break;

            case "KISS FM-Clubsets":
                stationURL = "http://stream.kissfm.de/kissfm-electro/mp3-128/radiode;stream.nsv";
                break;

            default:
                stationURL = "";

            // --> Case "stationName" Must Be Same As In the playList Array;

        }
        // Stored whatever branch ran, so even an unmatched name becomes the current station that
        // favorites act on.
        currentStation = stationName;
        return stationURL; // -> Returning the stationURL for new source of the Player...
    } // -> Finish of the StationURL.


    // -> Starting or loading the Audio player.

    public void startPlay(String songURL) {

        // A fresh spinner is shown for every load and cancelled either on prepare or on an
        // IOException.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("📻 Loading Radio Station...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        // Pauses audio from the previous station before reset discards that stream.
        if (mp.isPlaying()) {
            PlayPause.setBackgroundResource(R.drawable.pause);
            mp.pause();
        }

        // The music stream, so volume keys and audio focus treat this as media.
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try {
            // reset returns the player to idle, which setDataSource requires whatever state the
            // previous stream left it in.
            mp.reset();
            mp.setDataSource(songURL);
            // Returns at once; buffering runs in the background and completion is reported to the
            // prepared listener below.
            mp.prepareAsync();
        } catch (IOException e) {
            // On failure the spinner is dismissed so the screen does not stay blocked, and a toast
            // reports the error.
            e.printStackTrace();
            progressDialog.cancel();
            Toast.makeText(this, "📛 Radio Station could not be loaded !", Toast.LENGTH_LONG).show();
        }

        // The same listener object is set again on every load, replacing the one set for the
        // previous station.
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The parameter hides the static field but is the player that finished preparing,
                // which is the shared one.
                mp.start();
                progressDialog.cancel();
                // The icon switches to pause only once sound has actually started.
                PlayPause.setBackgroundResource(R.drawable.pause);

            }
        }); // -> Finish of the sourceURL OnPreparedListener

    }

    public void showAd() {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Runs each time an interstitial finishes loading, and loadAd is only called in
                // onCreate.
                mInterstitialAd.show();
            }
        });
    }

    // -> Click handler of the play/pause button; toggles the player.
    public void PlayPauseBUTTON(View v) {

        // Vibration comes first, so the button responds even when the player cannot change state.
        vibrate();

        // Playing state is read from the player, not the icon, so the two stay in step after a
        // load or failure.
        if (mp.isPlaying()) {
            PlayPause.setBackgroundResource(R.drawable.play);
            mp.pause();
        } else {
            PlayPause.setBackgroundResource(R.drawable.pause);
            mp.start();
        }
    }


    public void setRadioTitle(String stationName) {

        TextView tvRadioTitle = findViewById(R.id.TextViewRadioTitle);
        tvRadioTitle.setText(stationName);

    }

    /**
     * Sends a fixed plain-text message through ACTION_SEND, so the receiving app chooses how to
     * present it.
     */
    public void share(View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "lanreLia: House, Trance & DeepHouse(LIVE Radio 2019) https://play.google.com/store/apps/details?id=com.lanrelia.app");
        sendIntent.setType("text/plain");

        // Restricting the intent to one package skips the system chooser, so it fails when that
        // package is absent.
        sendIntent.setPackage("com.whatsapp");

        try {
            startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "📛 WhatsApp is not installed !", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A 50 ms buzz is used as tap feedback by the play button, every getURL call and the extras
     * path in onCreate.
     */
    public void vibrate() {
        // Code for PlayPause Vibrate...
        Vibrator vb = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);

        //For Vibration above 26 android Versions...
        if (Build.VERSION.SDK_INT >= 26) {
            // API 26 and above use VibrationEffect; older devices take the duration-only call in
            // the other branch.
            vb.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            // This is deprecated in API 26
            vb.vibrate(50);
        }

    }

    /**
     * Adds currentStation to the stored list only when absent, so the list holds no duplicates.
     * For example, stored ["A"] with current "B" becomes ["A","B"], and saving "B" again leaves it
     * unchanged.
     */
    public void saveData(View view){

        // saveData, loadData and remove all use this same preferences file name and the same key,
        // and they must match.
        SharedPreferences preferences = getSharedPreferences("shared preferences",MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        Gson gson = new Gson();
        ArrayList<String> data = loadData();

        if (!data.contains(currentStation)){
            data.add(currentStation);
        }

        editor.putString("task list",gson.toJson(data));
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following loadData already sees the change.
        editor.apply();

    }
    /**
     * Returns a new mutable list on every call; callers change their copy and write it back as a
     * whole.
     */
    public ArrayList<String > loadData(){

        SharedPreferences preferences = getSharedPreferences("shared preferences",MODE_PRIVATE);
        Gson gson = new Gson();

        // A null default means a missing key reaches Gson as null.
        String favorite = preferences.getString("task list",null);
        // TypeToken keeps the generic element type, so Gson rebuilds an ArrayList of String rather
        // than a raw list.
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        // Gson returns null for null input, which happens before anything has been saved.
        ArrayList<String> data = gson.fromJson(favorite,type);

        // Gives callers an empty list on first use, so contains, add and the loop in check need no
        // null test.
        if (data == null){
            data = new ArrayList<>();
        }

        return data;
    }

    public void openFavoriteActivity (View view){

        Intent open = new Intent(this,Favorite.class);
        startActivity(open);
    }

    /**
     * Toggles whether the current station is stored: a stored one is removed and an unstored one
     * is added.
     */
    public void FavoriteChange (View view) {

        // No station has been chosen yet, so there is no name to save or compare.
        if (currentStation == null) {
            return;
        }

        Button favorite = findViewById(R.id.favorite);
        // Sets the icon to the unmarked state first; only the add branch changes it to favorite1.
        favorite.setBackgroundResource(R.drawable.favorite2);

        // The list is read once here and again inside remove or saveData, so each step acts on the
        // latest saved data.
        if (check()) {

            remove();
            Toast.makeText(this, "📛 Radio Station is removed from Favorites !", Toast.LENGTH_LONG).show();
        }
        else {

            favorite.setBackgroundResource(R.drawable.favorite1);
            // Gets the view it needs from this handler, though saveData itself does not use it.
            saveData(view);
            Toast.makeText(this, "✔️ Radio Station is added to Favorites !", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * ArrayList.remove removes only the first equal entry, which covers the whole list because
     * saveData never stores duplicates.
     */
    public void remove(){

        SharedPreferences preferences = getSharedPreferences("shared preferences",MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        Gson gson = new Gson();
        ArrayList<String> data = loadData();

        data.remove(currentStation);

        editor.putString("task list",gson.toJson(data));
        editor.apply();

    }

    /**
     * A linear scan with equals, called on currentStation, so the caller must ensure it is
     * non-null, as FavoriteChange does.
     */
    public boolean check(){

        ArrayList<String> data = loadData();

        for (int i = 0 ; i < data.size() ; i++)
            {
                if (currentStation.equals(data.get(i))) {
                    return true;
                }
            }
        return false;
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setMessage("Exit lanreLia Radio ? 🖐").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Stops the shared static player before finishing, so leaving through this
                        // dialog ends the sound.
                        mp.stop();
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Closes only the dialog; the activity and playback carry on.
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
