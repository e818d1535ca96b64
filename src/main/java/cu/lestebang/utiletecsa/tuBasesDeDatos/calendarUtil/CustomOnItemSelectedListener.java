package cu.lestebang.utiletecsa.tuBasesDeDatos.calendarUtil;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener of the calendar spinner: nothing happens on a choice, the chosen calendar is read from
 * the spinner when the events are written.
 */
public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
    /**
     * Both callbacks are empty, and neither stores the choice.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
