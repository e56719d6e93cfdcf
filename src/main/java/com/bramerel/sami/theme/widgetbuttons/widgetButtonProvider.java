/*
 * Builds each placed widget's view from a label stored per widget id by the configure activity,
 * and drops that stored label when the widget is removed.
 */
package com.bramerel.sami.theme.widgetbuttons;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import com.bramerel.sami.theme.R;

/**
 * The home-screen widget: shows its stored label; the configure activity adds it.
 */
public class widgetButtonProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			updateAppWidget(context, appWidgetManager, appWidgetId);
		}
	}

	/**
	 * Runs once per removal with every removed id, so each id's stored label is deleted and none
	 * is left behind.
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			widgetButtonProviderConfigureActivity.deleteWidgetPreference(context, appWidgetId);
		}
	}

	static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		// A new RemoteViews is built on every call and pushed whole, so the shown text always
		// comes from loadWidgetLabel at that moment.
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_button_provider);
		views.setTextViewText(R.id.appwidget_text,
				widgetButtonProviderConfigureActivity.loadWidgetLabel(context, appWidgetId));
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}
}
