/*
 * Static helpers that turn screen views, clicks, UI events and app data into tracking events sent
 * two ways: a JSON record queued as a PkkTrackerTask on the injected TapeTaskQueue, and a Google
 * Analytics event hit. Most public methods fill a TrackingData builder with a fixed category, and
 * sendTrackingData unpacks it into sendEvent, which dispatches to both sinks. trackScreenView also
 * sets the Analytics screen name and sends an app view; startTracking and activityStop bracket an
 * activity's Analytics session.
 */
package com.selsatix.pkk.entities;

import android.app.Activity;
import android.os.Build;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selsatix.pkk.LocalSettings;
import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.R;
import com.selsatix.pkk.models.TrackingData;
import com.selsatix.pkk.network.tape.TapeTaskQueue;
import com.selsatix.pkk.network.tape.task.PkkTrackerTask;
import com.selsatix.pkk.utils.RandomUtils;

import timber.log.Timber;

public class PkkTracker
{

	/**
	 * Track screen views
	 *
	 * @param activity   current activitiy
	 * @param screenName name that describes the screen
	 */
	public static void trackScreenView(Activity activity, String screenName)
	{

		// The engagement event goes out first and carries only the screen name as its label, with
		// no details.
		trackScreenEngagement(screenName, null, null);

		// Start Google Analytics view
		EasyTracker eTracker = EasyTracker.getInstance(activity);
		// "&cd" is the Analytics screen-name field; it is set on the tracker before the app view
		// is sent so that hit carries the name.
		eTracker.set("&cd", screenName);
		eTracker.send(MapBuilder.createAppView().build());
	}

	/**
	 * Start tracking Screen Views for activity
	 *
	 * @param activity activity that is being tracked
	 */
	public static void startTracking(Activity activity)
	{
		// clear the screen name
		EasyTracker.getInstance(activity).set("&cd", null);
		EasyTracker.getInstance(activity).activityStart(activity);
	}

	/** Ends the Analytics activity session that startTracking began. */
	public static void activityStop(Activity activity)
	{
		EasyTracker.getInstance(activity).activityStop(activity);
	}

	public static void trackDeviceInfo()
	{
		// Packs platform data into the labels, e.g. SDK 19 with release 4.4.2 gives
		// "android_os[19:4.4.2]"; value -1 is sent unchanged to both sinks.
		PkkTracker.trackAppData(
				"device_info",
				"android_os[" + Build.VERSION.SDK_INT + ":" + Build.VERSION.RELEASE + "]",
				"device[" + Build.MODEL + "]",
				"app[" + PkkApplication.getAppVersionName() + "]",
				-1,
				"xcf_system");
	}

	@Deprecated
	public static void trackUiAction(String label)
	{
		// The "CL_"-prefixed label lands in the action slot with empty feature, no labels and
		// value 0, e.g. "save" becomes action "CL_save".
		PkkTracker.sendEvent("", "ui_action", PkkTracker.addClPrefix(label), null, null, null, 0);
	}

	@Deprecated
	public static void trackUiActionDetail(String label, String labelDetail)
	{
		// Here the detail moves into the label slot, one level above its name.
		PkkTracker.sendEvent("", "ui_action", PkkTracker.addClPrefix(label), labelDetail, null, null, 0);
	}

	public static void trackClick(String screen, String element, String labelDetail, int value, String feature)
	{
		// Parameters shift one level: screen becomes the label, element the label detail and
		// labelDetail the third-level detail.
		final TrackingData trackingData = TrackingData.TrackingDataBuilder.newBuilder()
				.feature(feature)
				.category("ui_action")
				.action("click")
				.label(screen)
				.value(value)
				.labelDetail(element)
				.labelDetailDetail(labelDetail)
				.build();
		sendTrackingData(trackingData);
	}

	public static void trackUiEvent(String label, String customLabel, String labelDetail, int value, String feature)
	{
		// The label argument becomes the event action and customLabel the label.
		final TrackingData trackingData = TrackingData.TrackingDataBuilder.newBuilder()
				.feature(feature)
				.category("ui_action")
				.action(label)
				.label(customLabel)
				.labelDetail(labelDetail)
				.value(value)
				.build();
		sendTrackingData(trackingData);
	}

	public static void trackAppData(String action, String label, String labelDetail, String labelDetailDetail, int value, String feature)
	{
		final TrackingData trackingData = TrackingData.TrackingDataBuilder.newBuilder()
				.feature(feature)
				.category("app_data")
				.action(action)
				.label(label)
				.labelDetail(labelDetail)
				.labelDetailDetail(labelDetailDetail)
				.value(value)
				.build();
		sendTrackingData(trackingData);
	}

	/* Convenience method for just tracking screen information */
	public static void trackScreenEngagement(String label, String labelDetail, String labelDetailDetail)
	{
		// No feature or value is set here, unlike the other builders.
		final TrackingData trackingData = TrackingData.TrackingDataBuilder.newBuilder()
				.category("engagement")
				.action("screen")
				.label(label)
				.labelDetail(labelDetail)
				.labelDetailDetail(labelDetailDetail)
				.build();
		sendTrackingData(trackingData);
	}

	public static void trackAppAction(String action, String label, String labelDetail, String feature)
	{
		final TrackingData trackingData = TrackingData.TrackingDataBuilder.newBuilder()
				.feature(feature)
				.category("app_action")
				.action(action)
				.label(label)
				.labelDetail(labelDetail)
				.build();
		sendTrackingData(trackingData);
	}

	private static void sendTrackingData(final TrackingData trackingData)
	{
		// Argument order follows sendEvent, with the three label levels before the value.
		PkkTracker.sendEvent(trackingData.getFeature(), trackingData.getCategory(), trackingData.getAction(), trackingData.getLabel(), trackingData.getLabelDetail(), trackingData.getLabelDetailDetail(), trackingData.getValue());
	}

	/**
	 * Send events and hits to tracking providers
	 *
	 * @param category       category of the event
	 * @param action         action taken on the category
	 * @param label          most general label
	 * @param labelDetail    sub-level detail (first sub-level under label)
	 * @param value          value associated with the event (use 0 if no value)
	 * @param feature        the feature that the event belongs to
	 * @param labelDetailLvl3 second sub-level detal (which is sub of labelDetail)
	 */
	private static void sendEvent(String feature, String category, String action, String label, String labelDetail, String labelDetailLvl3, int value)
	{
		// send event to the server
		dispatchEventTask(feature, category, action, label, labelDetail, labelDetailLvl3, value);
		// Send hit Google Analytics
		sendAnalyticsHit(category, action, label, value);
	}

	private static void dispatchEventTask(String feature, String category, String action, String label, String labelDetail, String labelDetailLvl3, int value)
	{
		Timber.v("[%s] categ:%s action:%s value=%d (%s, %s, %s)", feature, category, action, value, label, labelDetail, labelDetailLvl3);

		final JsonObject trackingJsonObject = new JsonObject();

		// Each record gets a fresh ident code, so repeated identical events remain separate
		// records.
		trackingJsonObject.addProperty("ident_code", RandomUtils.getNewIdentCode());

		// tracking info
		trackingJsonObject.addProperty("feature", feature);
		trackingJsonObject.addProperty("category", category);
		trackingJsonObject.addProperty("action", action);

		// labels
		trackingJsonObject.addProperty("label", label);
		// Gson stores a null label as JSON null rather than omitting the key.
		trackingJsonObject.addProperty("sub_label", labelDetail);
		trackingJsonObject.addProperty("sub_sub_label", labelDetailLvl3);

		// value
		trackingJsonObject.addProperty("value", value);

		// Add event id if available
		if (getCurrentSession() != null && getCurrentSession().getCurrentEvent() != null && getCurrentSession().getCurrentEvent().getId() != null)
			trackingJsonObject.addProperty("event_id", getCurrentSession().getCurrentEvent().getId());

		final JsonArray trackingArray = new JsonArray();

		trackingArray.add(trackingJsonObject);

		// The record is wrapped twice, so the task receives an array holding a one-element array,
		// [[{...}]].
		final JsonArray dataArray = new JsonArray();
		dataArray.add(trackingArray);

		PkkTrackerTask trackerTask = new PkkTrackerTask(dataArray);
		// The record is only queued here; when it reaches the server is up to the task queue.
		getTaskQueue().add(trackerTask);
	}

	private static void sendAnalyticsHit(String category, String action, String label, int value)
	{
		final Tracker tracker = getAnalyticsTracker();
		// The int value widens to long, so -1 from trackDeviceInfo is sent as -1.
		tracker.send(MapBuilder.createEvent(category, action, label, (long) value).build());
	}

	private static Tracker getAnalyticsTracker()
	{
		GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(PkkApplication.get());
		// The dry-run flag is applied on every hit; when true, Analytics builds hits but does not
		// send them.
		googleAnalytics.setDryRun(LocalSettings.LOCLSET_GOOGLE_ANALYTICS_IS_DRY_RUN);
		// The tracker is fetched by the id held in the google_analytics string resource on each
		// call.
		Tracker analyticsTracker = googleAnalytics.getTracker(PkkApplication.get().getResources().getString(R.string.google_analytics));
		return analyticsTracker;
	}

	private static TapeTaskQueue getTaskQueue()
	{
		// Looked up from the Dagger object graph on each call instead of being held in a static
		// field.
		return PkkApplication.get().getObjectGraph().get(TapeTaskQueue.class);
	}

	private static UserSession getCurrentSession()
	{
		return PkkApplication.get().getObjectGraph().get(UserSession.class);
	}

	private static String addClPrefix(String string)
	{
		return "CL_" + string;
	}

}
