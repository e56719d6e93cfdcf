package com.bramerel.sami.theme.widgetbuttons;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.bramerel.sami.theme.R;

/**
 * The activity is shown when you add the widget; it shows an add button that
 * finishes the configuration of that app widget.
 */
public class widgetButtonProviderConfigureActivity extends Activity {

	/**
	 * Stays INVALID_APPWIDGET_ID when the launch intent carries no id, and onCreate then finishes.
	 */
	int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	View.OnClickListener addButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// We'll do what we need to for the widget here, and exit the
			// activity.

			final Context context = widgetButtonProviderConfigureActivity.this;

			// The context is for this activity, but appwidgetId is for the
			// widget you are working with and manager is what we work with.
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			// call the widgetButtonProvider.updateAppWidget to do the work of this
			// widget.
			widgetButtonProvider.updateAppWidget(context, appWidgetManager, appWidgetId);

			// The host keeps the widget only when this result returns the widget id together with
			// RESULT_OK.
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					appWidgetId);
			setResult(RESULT_OK, resultValue);
			finish();
		}
	};


	/**
	 * Remove the stored label preference of the widget.
	 * 
	 * @param context
	 *            from the widget
	 * @param appWidgetId
	 *            from the widget of the widget id.
	 */
	static void deleteWidgetPreference(Context context, int appWidgetId) {
		// Labels live in their own preferences file, keyed by widget id. For example, widget 12
		// uses appwidget_12.
		SharedPreferences.Editor prefs = context.getSharedPreferences(
				"edu.cs4730.widgetdemobuttons.widgetButtonProvider", MODE_PRIVATE).edit();
		prefs.remove("appwidget_" + appWidgetId);
		prefs.apply();

	}

	/**
	 * Load the widget label from the data store as needed.
	 * 
	 * @param context
	 * @param appWidgetId
	 * 
	 * @return String with the label for the widget
	 */
	static String loadWidgetLabel(Context context, int appWidgetId) {
		SharedPreferences prefs = context.getSharedPreferences(
				"edu.cs4730.widgetdemobuttons.widgetButtonProvider", MODE_PRIVATE);
		String titleValue = prefs.getString("appwidget_" + appWidgetId, null);
		if (titleValue != null) {
			return titleValue;
		} else {
			// With no stored label, the app name is used.
			return context.getString(R.string.app_name);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The result is set to cancelled next, so leaving without pressing add makes the host drop
		// the widget.
		super.onCreate(savedInstanceState);
		// If they gave us an intent without the widget id, just bail.
		setResult(RESULT_CANCELED);
		setContentView(R.layout.widget_button_provider_configure);
		findViewById(R.id.add_button).setOnClickListener(addButtonClickListener);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			appWidgetId = extras.getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		// Finishing here leaves the RESULT_CANCELED result in place.
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}
	}

}
