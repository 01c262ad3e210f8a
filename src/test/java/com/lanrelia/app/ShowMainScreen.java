/*
 * Prints what the main screen shows after startup: the title, the labels of the play, favorite,
 * favorites and share buttons in brackets, and every station name numbered from 1.
 */
package com.lanrelia.app;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The app's start here: `mvn -q test -Dtest=ShowMainScreen` prints what the main screen shows.
@RunWith(RobolectricTestRunner.class)
public class ShowMainScreen {

    @Test
    public void show() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.TextViewRadioTitle)).getText());
        // Each id is cast to Button, so these four views must be Buttons or subclasses of Button.
        for (int id : new int[]{R.id.bPlay, R.id.favorite, R.id.favorites, R.id.share}) {
            System.out.println("[" + ((Button) activity.findViewById(id)).getText() + "]");
        }
        ListView list = activity.findViewById(R.id.songlist);
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println((i + 1) + ". " + list.getItemAtPosition(i));
        }
    }
}
