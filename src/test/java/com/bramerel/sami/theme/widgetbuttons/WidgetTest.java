/*
 * Robolectric tests of the home-screen widget's configuration screen and provider. With a widget
 * id bound to the provider, the add button finishes the screen with RESULT_OK and that id, and the
 * widget's text shows the app name. Without an id, the screen closes cancelled. Deleting a widget
 * removes its stored label, so loading it falls back to the app name.
 */
package com.bramerel.sami.theme.widgetbuttons;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.bramerel.sami.theme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	@Test
	public void addButtonConfiguresTheWidgetWithItsLabel() {
		Context app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// Binding id 7 to the provider lets the shadow manager keep the views that are pushed for
		// it, which getViewFor reads below.
		widgets.bindAppWidgetId(7, new ComponentName(app, widgetButtonProvider.class));
		Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
		Activity a = Robolectric.buildActivity(widgetButtonProviderConfigureActivity.class, intent).setup().get();

		a.findViewById(R.id.add_button).performClick();

		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(7, shadowOf(a).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		// getViewFor(7) inflates the views last pushed for id 7, so the text shows what the
		// button's update wrote.
		TextView label = widgets.getViewFor(7).findViewById(R.id.appwidget_text);
		assertEquals(app.getString(R.string.app_name), label.getText().toString());
	}

	@Test
	public void withoutAWidgetIdTheScreenClosesCancelled() {
		// No intent extras are passed, so the screen gets no widget id.
		Activity a = Robolectric.buildActivity(widgetButtonProviderConfigureActivity.class).setup().get();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
	}

	@Test
	public void deletingTheWidgetDropsItsLabel() {
		Context app = RuntimeEnvironment.getApplication();
		// This preference file and the key "appwidget_" followed by the id are where
		// loadWidgetLabel looks, as the next assertion confirms.
		app.getSharedPreferences("edu.cs4730.widgetdemobuttons.widgetButtonProvider", Context.MODE_PRIVATE)
				.edit().putString("appwidget_7", "mine").commit();
		assertEquals("mine", widgetButtonProviderConfigureActivity.loadWidgetLabel(app, 7));
		new widgetButtonProvider().onDeleted(app, new int[] {7});
		// Once the label is gone, loading for id 7 gives the app name.
		assertEquals(app.getString(R.string.app_name), widgetButtonProviderConfigureActivity.loadWidgetLabel(app, 7));
	}
}
