/*
 * Hosts the calendar screen: it sets the layout, uses its toolbar as the action bar and lets the
 * floating button open the birthday calendar dialog.
 */
package cu.lestebang.utiletecsa.tuBasesDeDatos;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cu.lestebang.utiletecsa.R;

import j$.util.Objects;

public class CalendarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        FloatingActionButton fab = findViewById(R.id.fab);
        // Each tap creates a new dialog instance and shows it under the tag "dialog".
        fab.setOnClickListener(view ->
                CalendarActionsFragment.newInstance().show(Objects.requireNonNull(getSupportFragmentManager()), "dialog"));
    }

}
