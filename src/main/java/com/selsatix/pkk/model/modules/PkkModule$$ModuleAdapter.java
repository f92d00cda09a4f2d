/*
 * Describes PkkModule to Dagger 1's object graph as its root module: the classes the graph may
 * inject, the modules it pulls in, and the three provider bindings it adds. Modules.list puts a
 * PkkModule first, and the other modules arrive through INCLUDES. PkkModule cannot be created
 * without its PkkApplication, so no newModule is given here and the instance has to be passed in,
 * as Modules.list does. The graph reads these arrays and then calls getBindings with that
 * instance.
 */
package com.selsatix.pkk.model.modules;

import com.selsatix.pkk.entities.AppSession;
import com.selsatix.pkk.entities.UserSession;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for PkkModule.
 */
public final class PkkModule$$ModuleAdapter extends ModuleAdapter<PkkModule> {
  private static final String[] INJECTS = {
      "members/com.selsatix.pkk.PkkApplication",
      "members/com.selsatix.pkk.LocalSettings",
      "members/com.selsatix.pkk.network.tape.task.PkkTrackerTask",
      "members/com.selsatix.pkk.network.tape.task.InvitationEmailTask",
      "members/com.selsatix.pkk.network.tape.task.InvitationPhoneTask",
      "members/com.selsatix.pkk.network.tape.task.PhotoPostsUploadTask",
      "members/com.selsatix.pkk.network.tape.task.PhotoMessageUploadTask",
      "members/com.selsatix.pkk.network.tape.TapeTaskQueue",
      "members/com.selsatix.pkk.entities.UserSession",
      "members/com.selsatix.pkk.entities.GalleryPickerManager",
      "members/com.selsatix.pkk.entities.InvitationToWeddingParty",
      "members/com.selsatix.pkk.ui.entities.NavigationDrawer",
      "members/com.selsatix.pkk.ui.entities.PkkAuthentication",
      "members/com.selsatix.pkk.entities.PushNotifier",
      "members/com.selsatix.pkk.ui.custom_widgets.RowSettingsNotification",
      "members/com.selsatix.pkk.sync.SyncServiceHelper",
      "members/com.selsatix.pkk.sync.SyncEvent",
      "members/com.selsatix.pkk.utils.UiUtils",
      "members/com.selsatix.pkk.gcm.PkkGcmBroadcastReceiver",
      "members/com.selsatix.pkk.ui.entities.ContentLoaderHelper",
      "members/com.selsatix.pkk.ui.activities.FacebookHelper",
      "members/com.selsatix.pkk.ui.adapters.AlbumAdapter",
      "members/com.selsatix.pkk.ui.adapters.AuthBackgroundImageAdapter",
      "members/com.selsatix.pkk.ui.adapters.EventDetailsAdapter",
      "members/com.selsatix.pkk.ui.adapters.GuestProfileAboutDetailsAdapter",
      "members/com.selsatix.pkk.ui.adapters.HotelLandingAdapter",
      "members/com.selsatix.pkk.ui.adapters.HotelSearchResultAdapter",
      "members/com.selsatix.pkk.ui.adapters.ImageGridBaseAdapter",
      "members/com.selsatix.pkk.ui.adapters.ImageGridPickerAdapter",
      "members/com.selsatix.pkk.ui.adapters.ImageGridViewerAdapter",
      "members/com.selsatix.pkk.ui.adapters.ManageAlbumAdapter",
      "members/com.selsatix.pkk.ui.adapters.RegistryAdapter",
      "members/com.selsatix.pkk.ui.custom_widgets.ListViewSuggestedConversationsRainbow$SuggestedConversationsRainbowAdapter",
      "members/com.selsatix.pkk.ui.adapters.UserWhoLikedAdapter",
      "members/com.selsatix.pkk.ui.activities.PkkBaseActivity",
      "members/com.selsatix.pkk.ui.activities.PkkBaseWebViewActivity",
      "members/com.selsatix.pkk.ui.activities.AuthChooseActivity",
      "members/com.selsatix.pkk.ui.activities.AuthLoginActivity",
      "members/com.selsatix.pkk.ui.activities.AuthRegisterActivity",
      "members/com.selsatix.pkk.ui.activities.BespokeActivity",
      "members/com.selsatix.pkk.ui.activities.ChooseBrideGroomOrGuestActivity",
      "members/com.selsatix.pkk.ui.activities.CoupleActivity",
      "members/com.selsatix.pkk.ui.activities.EditEventActivity",
      "members/com.selsatix.pkk.ui.activities.EventDetailsActivity",
      "members/com.selsatix.pkk.ui.activities.EventSettingsTabActivity",
      "members/com.selsatix.pkk.ui.activities.FacebookPublishPermissionRequestActivity",
      "members/com.selsatix.pkk.ui.activities.DeepLinkActivity",
      "members/com.selsatix.pkk.ui.activities.GuestListActivity",
      "members/com.selsatix.pkk.ui.activities.GuestProfileDetailsActivity",
      "members/com.selsatix.pkk.ui.activities.HotelDetailsActivity",
      "members/com.selsatix.pkk.ui.activities.HotelDetailsForGuestsActivity",
      "members/com.selsatix.pkk.ui.activities.HotelLandingActivity",
      "members/com.selsatix.pkk.ui.activities.HotelSearchActivity",
      "members/com.selsatix.pkk.ui.activities.HotelSearchResultsActivity",
      "members/com.selsatix.pkk.ui.activities.ImageViewerActivity",
      "members/com.selsatix.pkk.ui.activities.InspirationActivity",
      "members/com.selsatix.pkk.ui.activities.InviteCodeActivity",
      "members/com.selsatix.pkk.ui.activities.LogisticsActivity",
      "members/com.selsatix.pkk.ui.activities.ManageAlbumsActivity",
      "members/com.selsatix.pkk.ui.activities.RegistryActivity",
      "members/com.selsatix.pkk.ui.activities.RegistryAddActivity",
      "members/com.selsatix.pkk.ui.activities.RegistryAddOthersActivity",
      "members/com.selsatix.pkk.ui.activities.RegistrySearchWebViewActivity",
      "members/com.selsatix.pkk.ui.activities.RegistryViewWebViewActivity",
      "members/com.selsatix.pkk.ui.activities.SetProfileImageActivity",
      "members/com.selsatix.pkk.ui.activities.SettingsActivity",
      "members/com.selsatix.pkk.ui.activities.SimpleWebViewActivity",
      "members/com.selsatix.pkk.ui.activities.SplashPageActivity",
      "members/com.selsatix.pkk.ui.activities.TextFormActivity",
      "members/com.selsatix.pkk.ui.activities.TourActivity",
      "members/com.selsatix.pkk.ui.fragments.PkkBaseFragment",
      "members/com.selsatix.pkk.ui.fragments.BespokeCoupleFragment",
      "members/com.selsatix.pkk.ui.fragments.BespokeLoginFragment",
      "members/com.selsatix.pkk.ui.fragments.BespokeRegisterByEmailFragment",
      "members/com.selsatix.pkk.ui.fragments.BespokeRegisterOrLoginFragment",
      "members/com.selsatix.pkk.ui.fragments.dialogs.ConciergeHintDialogFragment",
      "members/com.selsatix.pkk.ui.fragments.ChooseBrideGroomOrGuestFragment",
      "members/com.selsatix.pkk.ui.fragments.EventSettingsStep1Fragment",
      "members/com.selsatix.pkk.ui.fragments.EventSettingsStep2Fragment",
      "members/com.selsatix.pkk.ui.fragments.EventSettingsStep3Fragment",
      "members/com.selsatix.pkk.ui.fragments.fb.FacebookSettingsFragment",
      "members/com.selsatix.pkk.ui.fragments.GuestProfileDetailsAboutFragment",
      "members/com.selsatix.pkk.ui.fragments.GuestProfileDetailsPhotoFragment",
      "members/com.selsatix.pkk.ui.fragments.GuestProfileQuestionnaireBaseFragment",
      "members/com.selsatix.pkk.ui.fragments.GuestProfileQuestionnaireStep1Fragment",
      "members/com.selsatix.pkk.ui.fragments.GuestProfileQuestionnaireStep2Fragment",
      "members/com.selsatix.pkk.ui.fragments.GuestProfileQuestionnaireStep3Fragment",
      "members/com.selsatix.pkk.ui.fragments.GuestProfileQuestionnaireStep4Fragment",
      "members/com.selsatix.pkk.ui.activities.ImageViewerActivity$ImageViewerFragment",
      "members/com.selsatix.pkk.ui.fragments.ListAlbumsFragment",
      "members/com.selsatix.pkk.ui.fragments.SettingsFragment",
      "members/com.selsatix.pkk.ui.fragments.SettingsNotificationFragment",
      "members/com.selsatix.pkk.ui.fragments.ThanksFragment",
      "members/com.selsatix.pkk.ui.fragments.TourFragment",
      "members/com.selsatix.pkk.ui.fragments.dialogs.PkkBaseDialogFragment",
      "members/com.selsatix.pkk.ui.fragments.dialogs.AddEditAlbumDialogFragment",
      "members/com.selsatix.pkk.ui.fragments.dialogs.ChangeViewModeDialogFragment",
      "members/com.selsatix.pkk.ui.fragments.dialogs.ConciergeHintDialogFragment",
      "members/com.selsatix.pkk.ui.fragments.dialogs.ConfirmOtherRegistryNamesDialogFragment",
      "members/com.selsatix.pkk.ui.fragments.dialogs.FianceAdminDisconnectDialogFragment",
      "members/com.selsatix.pkk.ui.fragments.dialogs.FianceAdminInviteDialogFragment",
      "members/com.selsatix.pkk.ui.fragments.dialogs.FirstTimerAdminDialogFragment",
      "members/com.selsatix.pkk.ui.fragments.dialogs.FirstTimerGuestDialogFragment",
      "members/com.selsatix.pkk.ui.fragments.dialogs.GuestProfileQuestionnaireContainerDialogFragment",
      "members/com.selsatix.pkk.ui.fragments.dialogs.ImagePickerDialogFragment",
      "members/com.selsatix.pkk.ui.fragments.dialogs.MultiSelectChoiceDialogFragment",
      "members/com.selsatix.pkk.ui.fragments.dialogs.MultiSelectChoiceBusDialogFragment",
      "members/com.selsatix.pkk.network.tape.image.ImageUploadTaskService",
      "members/com.selsatix.pkk.network.tape.TapeTaskProcessorService$NormalTapeTaskProcessorService",
      "members/com.selsatix.pkk.network.tape.TapeTaskProcessorService$HighPriorityTapeTaskProcessorService",
      "members/com.selsatix.pkk.network.tape.url.URLRequestTaskService",
      "members/com.selsatix.pkk.services.SyncIntentService",
      "members/com.selsatix.pkk.services.SendbridgeIntentService",
      "members/com.selsatix.pkk.services.YozioIntentService"
  };

  /**
   * Empty, so this module asks for no static-field injection and injectStatics has nothing to do
   * for it.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  /**
   * Modules whose bindings join the same graph when PkkModule is used; an included module that is
   * not passed in is built by its adapter, as NavigationModule's adapter does with newModule.
   * PkkModule provides neither Gson nor ScopedBus, yet its two queue bindings request both, so
   * with complete set they have to be supplied through these includes.
   */
  private static final Class<?>[] INCLUDES = {
      AppSession.class,
      NavigationModule.class,
      NetworkModule.class,
      UserSession.class,
      UtilModule.class
  };

  public PkkModule$$ModuleAdapter() {
    // overrides false means these bindings cannot replace others with the same key, so a test
    // module from Modules.testModules can only swap one out if it is itself declared as
    // overriding. complete true makes every dependency of the entry points and bindings resolvable
    // from this module and its includes; library false is matched by setLibrary(false) on each
    // binding.
    super(PkkModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        true /*complete*/,
        false /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, PkkModule module) {
    // Supplies the PkkApplication held by the module; both queue bindings request this key to
    // build their queues.
    map.contributeProvidesBinding("android.app.Application", new PkkModule$$ModuleAdapter$ProvideApplicationProvidesAdapter(module));
    // Singleton binding, so one ImageUploadTaskQueue is built and shared by every class that asks
    // for it.
    map.contributeProvidesBinding("com.selsatix.pkk.network.tape.image.ImageUploadTaskQueue", new PkkModule$$ModuleAdapter$ProvideImageUploadTaskQueueProvidesAdapter(module));
    // Same shape as the image queue: one URLRequestTaskQueue per graph, built from Gson, ScopedBus
    // and the Application.
    map.contributeProvidesBinding("com.selsatix.pkk.network.tape.url.URLRequestTaskQueue", new PkkModule$$ModuleAdapter$ProvideURLRequestTaskQueueProvidesAdapter(module));
  }
}
