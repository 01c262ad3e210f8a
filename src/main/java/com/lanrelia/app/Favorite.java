/*
 * Shows the saved favorite station names in a bare ListView and, on a tap, opens MainActivity with
 * that name in the "stationName" extra. The names are read from private preferences as a JSON
 * array and decoded with Gson.
 */
package com.lanrelia.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

// Lists the stations that MainActivity.saveData keeps; a tap plays one on the main screen.
public class Favorite extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView view = new ListView(this);
        setContentView(view);

        // The "[]" default makes Gson return an empty list when nothing is saved, so the screen
        // shows no rows instead of getting a null list.
        String favorite = getSharedPreferences("shared preferences", MODE_PRIVATE).getString("task list", "[]");
        final ArrayList<String> data = new Gson().fromJson(favorite, new TypeToken<ArrayList<String>>() {}.getType());

        // Each row inflates R.layout.songinfo, and the name is written into its R.id.textView2.
        view.setAdapter(new ArrayAdapter<>(this, R.layout.songinfo, R.id.textView2, data));
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent open = new Intent(Favorite.this, MainActivity.class);
                // The position indexes the same list the adapter shows, so the tapped row and the
                // name sent always match.
                open.putExtra("stationName", data.get(position));
                startActivity(open);
            }
        });
    }
}
