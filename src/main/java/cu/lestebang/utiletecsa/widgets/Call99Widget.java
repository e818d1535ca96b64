/*
 * Home-screen widget with a single tap target: for each placed instance it sets the layout and
 * wires the details view to open MainActivity with the action "TU_LLAMAS" in a new task.
 */
package cu.lestebang.utiletecsa.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import cu.lestebang.utiletecsa.MainActivity;
import cu.lestebang.utiletecsa.R;

public class Call99Widget extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // Get the layout for the App Widget and attach an on-click listener to the button.
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.widget_call99);
            Intent intent = new Intent(context, MainActivity.class);
            intent.setAction("TU_LLAMAS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 and an identical intent for every instance mean all widgets share one
            // PendingIntent; FLAG_IMMUTABLE stops the host from filling in fields of it.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    intent, PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.widget_details, pendingIntent);

            // Tell the widget manager.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

}
