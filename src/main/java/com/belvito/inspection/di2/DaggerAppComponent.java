package com.belvito.inspection.di2;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;

import com.belvito.inspection.MainApplication;
import com.belvito.inspection.MainApplicationMembersInjector;
import com.belvito.inspection.ViewModelFactory;
import com.belvito.inspection.ViewModelFactoryProvider;
import com.belvito.inspection.injectors.SignatureFragmentMembersInjector;
import com.belvito.inspection.injectors.SignatureFragment;
import com.belvito.inspection.api.CaseAPI;
import com.belvito.inspection.repo.api.WorkManagerAPI;
import com.belvito.inspection.api.CaseAPIFactory;
import com.belvito.inspection.api.WorkManagerAPIFactory;
import com.belvito.inspection.api.LocationHelperFactory;
import com.belvito.inspection.api.VersionApiFactory;
import com.belvito.inspection.api.NotificationHelper2;
import com.belvito.inspection.api.NotificationHelperFactory;
import com.belvito.inspection.api.SurveyNavigationHelperFactory;
import com.belvito.inspection.api.InspectionHistoryRepositoryFactory;
import com.belvito.inspection.api.QuestionBankAPIFactory;
import com.belvito.inspection.api.UserAPIFactory;
import com.belvito.inspection.api.SurveyApi;
import com.belvito.inspection.api.SurveyApiFactory;
import com.belvito.inspection.api.UserAPI;
import com.belvito.inspection.model.UserRepositoryFactory;
import com.belvito.inspection.model.CaseModel;
import com.belvito.inspection.model.DynamicScreenNavigatorFactory;
import com.belvito.inspection.model.QuestionFormBuilderFactory;
import com.belvito.inspection.model.WorkManagerModelFactory;
import com.belvito.inspection.model.OCRModel;
import com.belvito.inspection.model.CaseModelFactory;
import com.belvito.inspection.model.OCRModelFactory;
import com.belvito.inspection.model.UtilsRepositoryFactory;
import com.belvito.inspection.model.SurveyModel;
import com.belvito.inspection.model.SurveyModelFactory;
import com.belvito.inspection.model.UserRepository;
import com.belvito.inspection.model.WorkManagerModel;
import com.belvito.inspection.worker.BaseWorkerFactory;
import com.belvito.inspection.worker.ChildWorkerFactory;
import com.belvito.inspection.fcm.ActionReceiver;
import com.belvito.inspection.fcm.ActionReceiverMembersInjector;
import com.belvito.inspection.fcm.MyFirebaseMessagingService;
import com.belvito.inspection.fcm.MyFirebaseMessagingServiceMembersInjector;
import com.belvito.inspection.repo.room.AppDatabase;
import com.belvito.inspection.repo.workmanager.workers.CreateCaseWorker;
import com.belvito.inspection.repo.workmanager.workers.CreateCaseWorkerFactory;
import com.belvito.inspection.repo.workmanager.workers.MediaUploadWorker;
import com.belvito.inspection.repo.workmanager.workers.MediaUploadWorkerFactory;
import com.belvito.inspection.repo.workmanager.workers.RecordPaymentWorker;
import com.belvito.inspection.repo.workmanager.workers.RecordPaymentWorkerFactory;
import com.belvito.inspection.repo.workmanager.workers.SubmitInspectionWorker;
import com.belvito.inspection.repo.workmanager.workers.SubmitInspectionWorkerFactory;
import com.belvito.inspection.ui.cancelcase.CancelCaseDialog;
import com.belvito.inspection.ui.cancelcase.CancelCaseDialogMembersInjector;
import com.belvito.inspection.ui.casedetails.CaseDetailsFrag;
import com.belvito.inspection.ui.casedetails.CaseDetailsFragMembersInjector;
import com.belvito.inspection.ui.casedetails.CaseDetailsViewModel;
import com.belvito.inspection.ui.casedetails.CaseDetailsViewModelFactory;
import com.belvito.inspection.ui.createcase.CreateCaseFrag;
import com.belvito.inspection.ui.createcase.CreateCaseFragMembersInjector;
import com.belvito.inspection.ui.createcase.CreateCaseViewModelFactory;
import com.belvito.inspection.ui.createcase.CreateCaseViewModel;
import com.belvito.inspection.ui.declinecase.DeclineCaseDialog;
import com.belvito.inspection.ui.declinecase.DeclineCaseDialogMembersInjector;
import com.belvito.inspection.ui.declinecase.DeclineCaseViewModelFactory;
import com.belvito.inspection.ui.declinecase.DeclineCaseViewModel;
import com.belvito.inspection.ui.history.HistoryFragment;
import com.belvito.inspection.ui.history.HistoryFragmentMembersInjector;
import com.belvito.inspection.ui.history.HistoryViewModelFactory;
import com.belvito.inspection.ui.history.HistoryViewModel;
import com.belvito.inspection.ui.home.HomeActivity;
import com.belvito.inspection.ui.home.HomeActivityMembersInjector;
import com.belvito.inspection.ui.home.HomeActivityViewModel;
import com.belvito.inspection.ui.home.HomeFrag;
import com.belvito.inspection.ui.home.HomeFragMembersInjector;
import com.belvito.inspection.ui.home.HomeFragViewModelFactory;
import com.belvito.inspection.ui.home.HomeFragViewModel;
import com.belvito.inspection.ui.home.HomeActivityViewModelFactory;
import com.belvito.inspection.ui.imageviewer.ImageViewerFrag;
import com.belvito.inspection.ui.login.LoginFrag;
import com.belvito.inspection.ui.login.LoginFragMembersInjector;
import com.belvito.inspection.ui.login.LoginViewModel;
import com.belvito.inspection.ui.login.LoginViewModelFactory;
import com.belvito.inspection.ui.ocr.OcrFrag;
import com.belvito.inspection.ui.ocr.OcrFragMembersInjector;
import com.belvito.inspection.ui.ocr.OcrViewModel;
import com.belvito.inspection.ui.ocr.OcrViewModelFactory;
import com.belvito.inspection.ui.payment.PaymentFragment;
import com.belvito.inspection.ui.payment.PaymentFragmentMembersInjector;
import com.belvito.inspection.ui.payment.PaymentViewModel;
import com.belvito.inspection.ui.payment.PaymentViewModelFactory;
import com.belvito.inspection.ui.preference.PreferencesFrag;
import com.belvito.inspection.ui.preference.PreferencesFragMembersInjector;
import com.belvito.inspection.ui.preference.PreferencesViewModel;
import com.belvito.inspection.ui.preference.PreferencesViewModelFactory;
import com.belvito.inspection.ui.profile.ProfileFrag;
import com.belvito.inspection.ui.profile.ProfileFragMembersInjector;
import com.belvito.inspection.ui.profile.ProfileViewModel;
import com.belvito.inspection.ui.profile.ProfileViewModelFactory;
import com.belvito.inspection.ui.reschedulecase.RescheduleCaseDialog;
import com.belvito.inspection.ui.reschedulecase.RescheduleCaseDialogMembersInjector;
import com.belvito.inspection.ui.reschedulecase.RescheduleCaseViewModel;
import com.belvito.inspection.ui.reschedulecase.RescheduleCaseViewModelFactory;
import com.belvito.inspection.ui.splash.SplashActivity;
import com.belvito.inspection.ui.splash.SplashActivityMembersInjector;
import com.belvito.inspection.ui.splash.SplashActivityViewModel;
import com.belvito.inspection.ui.splash.SplashViewModelFactory;
import com.belvito.inspection.ui.splash.SplashFrag;
import com.belvito.inspection.ui.splash.SplashFragMembersInjector;
import com.belvito.inspection.ui.splash.SplashViewModel;
import com.belvito.inspection.ui.splash.SplashActivityViewModelFactory;
import com.belvito.inspection.ui.survey.SurveyFrag;
import com.belvito.inspection.ui.survey.SurveyFragMembersInjector;
import com.belvito.inspection.ui.survey.SurveyViewModel;
import com.belvito.inspection.ui.survey.SurveyViewModelFactory;
import com.belvito.inspection.ui.uploadstatus.UploadStatusFragment;
import com.belvito.inspection.ui.uploadstatus.UploadStatusFragmentMembersInjector;
import com.belvito.inspection.ui.uploadstatus.UploadStatusViewModel;
import com.belvito.inspection.ui.uploadstatus.UploadStatusViewModelFactory;
import com.belvito.inspection.utils.ConnectivityHelper;
import com.belvito.inspection.utils.ConnectivityHelperFactory;

import com.belvito.inspection.di.HomeActivitySubcomponent;
import com.belvito.inspection.di.SplashActivitySubcomponent;
import com.belvito.inspection.di.CancelCaseDialogSubcomponent;
import com.belvito.inspection.di.CaseDetailsFragSubcomponent;
import com.belvito.inspection.di.CreateCaseFragSubcomponent;
import com.belvito.inspection.di.DeclineCaseDialogSubcomponent;
import com.belvito.inspection.di.HistoryFragmentSubcomponent;
import com.belvito.inspection.di.HomeFragSubcomponent;
import com.belvito.inspection.di.ImageViewerFragSubcomponent;
import com.belvito.inspection.di.LoginFragSubcomponent;
import com.belvito.inspection.di.OcrFragSubcomponent;
import com.belvito.inspection.di.PaymentFragmentSubcomponent;
import com.belvito.inspection.di.PreferencesFragSubcomponent;
import com.belvito.inspection.di.ProfileFragSubcomponent;
import com.belvito.inspection.di.RescheduleCaseDialogSubcomponent;
import com.belvito.inspection.di.SignatureFragmentSubcomponent;
import com.belvito.inspection.di.SplashFragSubcomponent;
import com.belvito.inspection.di.SurveyFragSubcomponent;
import com.belvito.inspection.di.UploadStatusFragmentSubcomponent;
import com.belvito.inspection.di.module.ActionReceiverSubcomponent;
import com.belvito.inspection.di.module.AppDatabaseFactory;
import com.belvito.inspection.di.module.ApplicationContextFactory;
import com.belvito.inspection.di.module.ContextModule;
import com.belvito.inspection.di.module.MyFirebaseMessagingServiceSubcomponent;
import com.belvito.inspection.di.module.NetworkModule;
import com.belvito.inspection.di.module.OkHttpClientFactory;
import com.belvito.inspection.di.module.RetrofitFactory;
import com.belvito.inspection.di.module.SharedPreferencesFactory;
import com.belvito.inspection.di.module.StorageModule;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Implements AppComponent. Instances come only from builder(), because the constructor is private
 * and takes the filled Builder.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Each get() on this anonymous provider returns a new HomeActivitySubcomponentBuilder, so every
   * HomeActivity injection gets a subcomponent of its own. The three fields below work the same
   * way for SplashActivity, the messaging service and the receiver.
   */
  private Provider<HomeActivitySubcomponent.Builder> homeActivityInjectorProvider;

  private Provider<SplashActivitySubcomponent.Builder> splashActivityInjectorProvider;

  private Provider<MyFirebaseMessagingServiceSubcomponent.Builder> fcmServiceInjectorProvider;

  private Provider<ActionReceiverSubcomponent.Builder> actionReceiverInjectorProvider;

  /**
   * Returns the builder's MainApplication on every get(). InstanceFactory holds the instance as
   * given, so this is the fixed root of every context-dependent provider.
   */
  private Provider<MainApplication> mainApplicationProvider;

  /**
   * Unscoped: each get() calls the ContextModule again with the MainApplication. The component
   * adds no caching of its own.
   */
  private ApplicationContextFactory contextProvider;

  /**
   * Unscoped: each get() asks the StorageModule again, passing a freshly derived context. It is
   * read by the ConnectivityHelper, the models, the repositories and UserAPI.
   */
  private SharedPreferencesFactory sharedPrefsProvider;

  /**
   * Wrapped in DoubleCheck, so the first get() builds the helper and every later get() returns
   * that same object, including to okHttpClient() and to the provider chain.
   */
  private Provider<ConnectivityHelper> connectivityHelperProvider;

  /**
   * Each get() builds a new OkHttpClient through the NetworkModule. Only the ConnectivityHelper is
   * shared between clients.
   */
  private OkHttpClientFactory okHttpClientProvider;

  /**
   * Each get() requests a new OkHttpClient and hands it to the NetworkModule, so the component
   * keeps no client or Retrofit between calls.
   */
  private RetrofitFactory retrofitProvider;

  /**
   * Unscoped: each get() asks the StorageModule again with a derived context. It is passed as a
   * provider to CaseModel, WorkManagerModel and SurveyModel, never as a shared instance.
   */
  private AppDatabaseFactory roomDbProvider;

  private CaseModelFactory caseModelProvider;

  private OCRModelFactory ocrModelProvider;

  private WorkManagerModelFactory workManagerModelProvider;

  private WorkManagerAPIFactory workManagerApiProvider;

  private CaseAPIFactory caseApiProvider;

  private UserRepositoryFactory userRepositoryProvider;

  private SurveyModelFactory surveyModelProvider;

  private SurveyApiFactory surveyApiProvider;

  private UserAPIFactory userApiProvider;

  /**
   * The four worker providers are the values of the worker map. Every one takes caseApiProvider,
   * and the media-upload and inspection-submit ones also take userApiProvider or
   * surveyApiProvider.
   */
  private MediaUploadWorkerFactory mediaUploadWorkerProvider;

  private SubmitInspectionWorkerFactory submitWorkerProvider;

  private RecordPaymentWorkerFactory recordPaymentWorkerProvider;

  private CreateCaseWorkerFactory createCaseWorkerProvider;

  /**
   * From here down to splashActivityViewModelFactory, the view-model factories are the sixteen
   * values of viewModelProviders. The helper factories between them (question form, question bank,
   * location, notification, navigation, utils, version, history repository) feed only those view
   * models.
   */
  private OcrViewModelFactory ocrViewModelFactory;

  private RescheduleCaseViewModelFactory rescheduleCaseViewModelFactory;

  private QuestionFormBuilderFactory questionFormBuilderFactory;

  private QuestionBankAPIFactory questionBankApiFactory;

  private LocationHelperFactory locationHelperFactory;

  private CreateCaseViewModelFactory createCaseViewModelFactory;

  private NotificationHelperFactory notificationHelperFactory;

  private DeclineCaseViewModelFactory declineCaseViewModelFactory;

  private SurveyNavigationHelperFactory surveyNavigationHelperFactory;

  private SurveyViewModelFactory surveyViewModelFactory;

  private CaseDetailsViewModelFactory caseDetailsViewModelFactory;

  private ProfileViewModelFactory profileViewModelFactory;

  private HomeFragViewModelFactory homeFragViewModelFactory;

  private UtilsRepositoryFactory utilsRepositoryFactory;

  private VersionApiFactory versionApiFactory;

  private HomeActivityViewModelFactory homeActivityViewModelFactory;

  private SplashViewModelFactory splashViewModelFactory;

  private LoginViewModelFactory loginViewModelFactory;

  private PaymentViewModelFactory paymentViewModelFactory;

  private InspectionHistoryRepositoryFactory inspectionHistoryRepositoryFactory;

  private HistoryViewModelFactory historyViewModelFactory;

  private PreferencesViewModelFactory preferencesViewModelFactory;

  private UploadStatusViewModelFactory uploadStatusViewModelFactory;

  private SplashActivityViewModelFactory splashActivityViewModelFactory;

  /**
   * A Provider whose get() returns the single map built in initialize(). Its values are providers,
   * so a view model is built only when its entry's get() is called.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProviders;

  /**
   * DoubleCheck gives one ViewModelFactory per component. It is handed to both activities and to
   * every fragment and dialog except the image viewer.
   */
  private Provider<ViewModelFactory> viewModelFactory;

  /**
   * The same object the Builder holds. okHttpClient() and retrofit() read it from here, while the
   * provider chain received it from the builder directly.
   */
  private NetworkModule networkModule;

  /**
   * The same MainApplication that mainApplicationProvider returns. It is read by
   * applicationContext(), workManagerModel(), caseModel() and ocrModel().
   */
  private MainApplication application;

  /**
   * Read by appDatabase() and sharedPreferences(); the provider chain received the same module
   * from the builder.
   */
  private StorageModule storageModule;

  /**
   * Read only by applicationContext().
   */
  private ContextModule contextModule;

  /**
   * Used by both application inject paths. The dispatcher looks up the instance's class among its
   * keys, so an activity, service or receiver outside the four keys finds no factory here.
   */
  private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
    // The application-level dispatcher is built over the four-entry map (two activities, one
    // service, one receiver). The string-keyed map is empty. Each call builds a new injector and a
    // new map.
    return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
  }

  // Worker class -> factory that creates it, handed to the application's worker factory.
  private Map<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>> 
      mapOfClassOfAndProviderOfChildWorkerFactory() {
    // The 4 passed to newMapBuilder is the expected entry count and matches the four puts. The raw
    // (Provider) casts let each concrete worker factory stand in as a Provider<ChildWorkerFactory>
    // with no compile-time type check. Like the other MapBuilder maps, a new one is built on every
    // call.
    return MapBuilder.<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>>newMapBuilder(4).put(MediaUploadWorker.class, (Provider) mediaUploadWorkerProvider).put(SubmitInspectionWorker.class, (Provider) submitWorkerProvider).put(RecordPaymentWorker.class, (Provider) recordPaymentWorkerProvider).put(CreateCaseWorker.class, (Provider) createCaseWorkerProvider).build();
  }

  /**
   * Values are the anonymous providers assigned in initialize(), so this map is only meaningful
   * after the constructor has finished. Each value hands out a new subcomponent builder per get().
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> 
      mapOfClassOfAndProviderOfFactoryOf() {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(4).put(HomeActivity.class, (Provider) homeActivityInjectorProvider).put(SplashActivity.class, (Provider) splashActivityInjectorProvider).put(MyFirebaseMessagingService.class, (Provider) fcmServiceInjectorProvider).put(ActionReceiver.class, (Provider) actionReceiverInjectorProvider).build();
  }

  /**
   * Asks the StorageModule for a database with a freshly derived context on every call.
   * workManagerModel(), surveyModel() and caseModel() all call it.
   */
  private AppDatabase appDatabase() {
    return AppDatabaseFactory.provideAppDatabase(storageModule, applicationContext());
  }

  /**
   * Derived from the MainApplication through the ContextModule on each call. appDatabase(),
   * sharedPreferences(), surveyModel() and notificationHelper2() all go through here.
   */
  private Context applicationContext() {
    return ApplicationContextFactory.provideContext(contextModule, application);
  }

  /**
   * Each call asks the StorageModule again. userApi() alone triggers six such calls.
   */
  private SharedPreferences sharedPreferences() {
    return SharedPreferencesFactory.provideSharedPreferences(storageModule, applicationContext());
  }

  /**
   * Its only caller is workManagerApi(). It takes the MainApplication itself alongside a new
   * database and preferences request.
   */
  private WorkManagerModel workManagerModel() {
    return new WorkManagerModel(appDatabase(), application, sharedPreferences());
  }

  /**
   * New on every call: a fresh Retrofit, and so a fresh OkHttpClient, plus a fresh preferences
   * request. userApi() is its only caller.
   */
  private UserRepository userRepository() {
    return new UserRepository(retrofit(), sharedPreferences());
  }

  /**
   * Called by userRepository(), surveyModel(), caseModel() and ocrModel(). Each call builds its
   * own OkHttpClient through okHttpClient().
   */
  private Retrofit retrofit() {
    return RetrofitFactory.provideRetrofit(networkModule, okHttpClient());
  }

  private OkHttpClient okHttpClient() {
    // connectivityHelperProvider is a DoubleCheck, so every OkHttpClient built here and the one
    // built through okHttpClientProvider receive the same ConnectivityHelper. Each call still asks
    // the NetworkModule for a new client.
    return OkHttpClientFactory.provideOkHttpClient(networkModule, connectivityHelperProvider.get());
  }

  /**
   * Wraps a brand-new WorkManagerModel on every call. caseApi() and surveyApi() each call it,
   * so their WorkManagerAPI objects differ.
   */
  private WorkManagerAPI workManagerApi() {
    return new WorkManagerAPI(workManagerModel());
  }

  /**
   * Takes the same arguments in the same order as surveyModelProvider: Retrofit, database,
   * preferences, context. surveyApi() is its only caller.
   */
  private SurveyModel surveyModel() {
    return new SurveyModel(retrofit(), appDatabase(), sharedPreferences(), applicationContext());
  }

  /**
   * Builds a new SurveyModel and a new WorkManagerAPI each time.
   */
  private SurveyApi surveyApi() {
    return new SurveyApi(surveyModel(), workManagerApi());
  }

  /**
   * One call builds a whole object tree with nothing cached. retrofit() runs 4 times
   * (userRepository, caseModel, ocrModel, surveyModel), appDatabase() 4 times and
   * sharedPreferences() 6 times. workManagerApi() runs twice, so the CaseAPI and the SurveyApi
   * inside hold two distinct WorkManagerAPI objects.
   */
  private UserAPI userApi() {
    return new UserAPI(userRepository(), caseApi(), surveyApi(), sharedPreferences());
  }

  /**
   * Called once per injectMainApplication(). The BaseWorkerFactory receives a freshly built
   * four-entry map from worker class to factory provider, and those providers reach back into this
   * component's caseApiProvider and the providers built after it.
   */
  private BaseWorkerFactory workerFactory() {
    return new BaseWorkerFactory(mapOfClassOfAndProviderOfChildWorkerFactory());
  }

  /**
   * Called by userApi() and by the receiver injector, each time building a CaseAPI tree of its
   * own.
   */
  private CaseAPI caseApi() {
    // Each call builds a new CaseModel, OCRModel and WorkManagerAPI. That is retrofit()
    // twice, appDatabase() twice and sharedPreferences() twice for a single CaseAPI.
    return new CaseAPI(caseModel(), ocrModel(), workManagerApi());
  }

  /**
   * Same argument order as caseModelProvider: Retrofit, database, the MainApplication itself,
   * preferences.
   */
  private CaseModel caseModel() {
    return new CaseModel(retrofit(), appDatabase(), application, sharedPreferences());
  }

  /**
   * Needs only a Retrofit and the MainApplication, with no database or preferences.
   */
  private OCRModel ocrModel() {
    return new OCRModel(retrofit(), application);
  }

  /**
   * Built from the derived application context rather than the MainApplication itself. Each
   * service or receiver injection gets a new one.
   */
  private NotificationHelper2 notificationHelper2() {
    return new NotificationHelper2(applicationContext());
  }

  /**
   * The modules are copied into fields before initialize() because the private helper methods read
   * networkModule, application, contextModule and storageModule, while initialize() reads the same
   * values straight from the builder. networkModule receives the NetworkModule (the builder's
   * networkModule), contextModule the ContextModule and storageModule the StorageModule.
   */
  private DaggerAppComponent(Builder builder) {
    this.networkModule = builder.networkModule;
    this.application = builder.application;
    this.contextModule = builder.contextModule;
    this.storageModule = builder.storageModule;
    // Nothing is constructed eagerly here: initialize() only creates provider objects, and no
    // object graph is built until a get() or an inject() call runs.
    initialize(builder);
  }

  /**
   * The only way to obtain a component. The returned builder needs application(...) before
   * build().
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The four subcomponent-builder providers come first. They read no fields when created, and
    // each get() makes a new builder.
    this.homeActivityInjectorProvider = new Provider<HomeActivitySubcomponent.Builder>() {
      @Override
      public HomeActivitySubcomponent.Builder get() {
        return new HomeActivitySubcomponentBuilder();
      }
    };
    this.splashActivityInjectorProvider = new Provider<SplashActivitySubcomponent.Builder>() {
      @Override
      public SplashActivitySubcomponent.Builder get() {
        return new SplashActivitySubcomponentBuilder();
      }
    };
    this.fcmServiceInjectorProvider = new Provider<MyFirebaseMessagingServiceSubcomponent.Builder>() {
      @Override
      public MyFirebaseMessagingServiceSubcomponent.Builder get() {
        return new MyFirebaseServiceBuilder();
      }
    };
    this.actionReceiverInjectorProvider = new Provider<ActionReceiverSubcomponent.Builder>() {
      @Override
      public ActionReceiverSubcomponent.Builder get() {
        return new ActionReceiverBuilder();
      }
    };
    // Wraps the application already null-checked by the Builder. Every context-dependent provider
    // below starts from it.
    this.mainApplicationProvider = InstanceFactory.create(builder.application);
    // Context comes from the ContextModule applied to the application provider. Because it is
    // unscoped, each get() asks the module again.
    this.contextProvider = ApplicationContextFactory.create(builder.contextModule, mainApplicationProvider);
    this.sharedPrefsProvider = SharedPreferencesFactory.create(builder.storageModule, contextProvider);
    // The helper's context and preferences are read once, at its first get(), which happens when
    // the first OkHttpClient is requested. What those providers return afterwards never reaches
    // the helper.
    this.connectivityHelperProvider = DoubleCheck.provider(ConnectivityHelperFactory.create(contextProvider, sharedPrefsProvider));
    // OkHttpClient and Retrofit both come from the NetworkModule. Every Retrofit get() triggers a
    // new client get() first, so one Retrofit costs two module calls.
    this.okHttpClientProvider = OkHttpClientFactory.create(builder.networkModule, connectivityHelperProvider);
    this.retrofitProvider = RetrofitFactory.create(builder.networkModule, okHttpClientProvider);
    // The database comes from the StorageModule and the derived context. The three models below
    // share this provider, but not an instance through it.
    this.roomDbProvider = AppDatabaseFactory.create(builder.storageModule, contextProvider);
    // CaseModel takes the MainApplication provider rather than contextProvider, as do OCRModel and
    // WorkManagerModel below.
    this.caseModelProvider = CaseModelFactory.create(retrofitProvider, roomDbProvider, mainApplicationProvider, sharedPrefsProvider);
    this.ocrModelProvider = OCRModelFactory.create(retrofitProvider, mainApplicationProvider);
    this.workManagerModelProvider = WorkManagerModelFactory.create(roomDbProvider, mainApplicationProvider, sharedPrefsProvider);
    // workManagerApiProvider is shared as a provider object by caseApiProvider, surveyApiProvider,
    // homeFragViewModelFactory, historyViewModelFactory and uploadStatusViewModelFactory, but it
    // is unscoped, so none of them share an instance through it.
    this.workManagerApiProvider = WorkManagerAPIFactory.create(workManagerModelProvider);
    // Thirteen later factories take caseApiProvider, including all four worker factories. Each
    // get() rebuilds it from caseModelProvider, ocrModelProvider and workManagerApiProvider.
    this.caseApiProvider = CaseAPIFactory.create(caseModelProvider, ocrModelProvider, workManagerApiProvider);
    // UserRepository needs only Retrofit and preferences. inspectionHistoryRepositoryFactory
    // reuses this provider further down.
    this.userRepositoryProvider = UserRepositoryFactory.create(retrofitProvider, sharedPrefsProvider);
    // SurveyModel is the one model that takes contextProvider instead of the MainApplication.
    this.surveyModelProvider = SurveyModelFactory.create(retrofitProvider, roomDbProvider, sharedPrefsProvider, contextProvider);
    // SurveyApi pairs the survey model with a WorkManagerAPI of its own from
    // workManagerApiProvider.
    this.surveyApiProvider = SurveyApiFactory.create(surveyModelProvider, workManagerApiProvider);
    // Built from three other repository providers plus preferences. Nine later factories take
    // userApiProvider, and since it is unscoped each of them gets a new instance every time it
    // creates its product.
    this.userApiProvider = UserAPIFactory.create(userRepositoryProvider, caseApiProvider, surveyApiProvider, sharedPrefsProvider);
    // The four worker providers differ only in what they take besides caseApiProvider. Media
    // upload adds a UserAPI provider, inspection submit a SurveyApi provider, and the other two
    // nothing more.
    this.mediaUploadWorkerProvider = MediaUploadWorkerFactory.create(caseApiProvider, userApiProvider);
    this.submitWorkerProvider = SubmitInspectionWorkerFactory.create(caseApiProvider, surveyApiProvider);
    this.recordPaymentWorkerProvider = RecordPaymentWorkerFactory.create(caseApiProvider);
    this.createCaseWorkerProvider = CreateCaseWorkerFactory.create(caseApiProvider);
    // The OCR and reschedule view models need only CaseAPI.
    this.ocrViewModelFactory = OcrViewModelFactory.create(caseApiProvider);
    this.rescheduleCaseViewModelFactory = RescheduleCaseViewModelFactory.create(caseApiProvider);
    // The question form builder and the location helper both hang off the derived context.
    // CreateCaseViewModel combines them with CaseAPI and UserAPI.
    this.questionFormBuilderFactory = QuestionFormBuilderFactory.create(contextProvider);
    this.questionBankApiFactory = QuestionBankAPIFactory.create(questionFormBuilderFactory);
    this.locationHelperFactory = LocationHelperFactory.create(contextProvider);
    this.createCaseViewModelFactory = CreateCaseViewModelFactory.create(caseApiProvider, userApiProvider, questionBankApiFactory, locationHelperFactory);
    // One notification helper provider feeds three view models: decline, case details and home
    // fragment.
    this.notificationHelperFactory = NotificationHelperFactory.create(contextProvider);
    this.declineCaseViewModelFactory = DeclineCaseViewModelFactory.create(caseApiProvider, notificationHelperFactory);
    // The navigator factory has no dependencies and is taken through getInstance(). The navigation
    // helper wrapping it feeds SurveyViewModel and CaseDetailsViewModel.
    this.surveyNavigationHelperFactory = SurveyNavigationHelperFactory.create(DynamicScreenNavigatorFactory.getInstance());
    this.surveyViewModelFactory = SurveyViewModelFactory.create(surveyApiProvider, surveyNavigationHelperFactory, caseApiProvider, userApiProvider);
    this.caseDetailsViewModelFactory = CaseDetailsViewModelFactory.create(caseApiProvider, surveyNavigationHelperFactory, notificationHelperFactory);
    this.profileViewModelFactory = ProfileViewModelFactory.create(userApiProvider);
    this.homeFragViewModelFactory = HomeFragViewModelFactory.create(caseApiProvider, workManagerApiProvider, notificationHelperFactory);
    // UtilsRepository feeds VersionApi, which feeds HomeActivityViewModel. No other view model
    // uses this chain.
    this.utilsRepositoryFactory = UtilsRepositoryFactory.create(retrofitProvider, sharedPrefsProvider);
    this.versionApiFactory = VersionApiFactory.create(utilsRepositoryFactory);
    this.homeActivityViewModelFactory = HomeActivityViewModelFactory.create(userApiProvider, versionApiFactory);
    this.splashViewModelFactory = SplashViewModelFactory.create(userApiProvider);
    this.loginViewModelFactory = LoginViewModelFactory.create(userApiProvider);
    this.paymentViewModelFactory = PaymentViewModelFactory.create(caseApiProvider);
    // The history repository reads through UserRepository and CaseModel directly rather than
    // through UserAPI or CaseAPI.
    this.inspectionHistoryRepositoryFactory = InspectionHistoryRepositoryFactory.create(userRepositoryProvider, caseModelProvider);
    this.historyViewModelFactory = HistoryViewModelFactory.create(inspectionHistoryRepositoryFactory, workManagerApiProvider);
    this.preferencesViewModelFactory = PreferencesViewModelFactory.create(userApiProvider);
    this.uploadStatusViewModelFactory = UploadStatusViewModelFactory.create(workManagerApiProvider);
    this.splashActivityViewModelFactory = SplashActivityViewModelFactory.create(userApiProvider);
    // ViewModel class -> provider, backing the shared ViewModelFactory.
    this.viewModelProviders = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(16).put(OcrViewModel.class, (Provider) ocrViewModelFactory).put(RescheduleCaseViewModel.class, (Provider) rescheduleCaseViewModelFactory).put(CreateCaseViewModel.class, (Provider) createCaseViewModelFactory).put(DeclineCaseViewModel.class, (Provider) declineCaseViewModelFactory).put(SurveyViewModel.class, (Provider) surveyViewModelFactory).put(CaseDetailsViewModel.class, (Provider) caseDetailsViewModelFactory).put(ProfileViewModel.class, (Provider) profileViewModelFactory).put(HomeFragViewModel.class, (Provider) homeFragViewModelFactory).put(HomeActivityViewModel.class, (Provider) homeActivityViewModelFactory).put(SplashViewModel.class, (Provider) splashViewModelFactory).put(LoginViewModel.class, (Provider) loginViewModelFactory).put(PaymentViewModel.class, (Provider) paymentViewModelFactory).put(HistoryViewModel.class, (Provider) historyViewModelFactory).put(PreferencesViewModel.class, (Provider) preferencesViewModelFactory).put(UploadStatusViewModel.class, (Provider) uploadStatusViewModelFactory).put(SplashActivityViewModel.class, (Provider) splashActivityViewModelFactory).build();
    // Built on its first get() from viewModelProviders. The map's entries stay unscoped, so the
    // component caches the factory but never the view models it produces.
    this.viewModelFactory = DoubleCheck.provider(ViewModelFactoryProvider.create(viewModelProviders));
  }

  @Override
  public void inject(MainApplication mainApplication) {
    // The application entry point. It sets both the dispatcher and the worker factory.
    injectMainApplication(mainApplication);
  }

  @Override
  public void inject(DaggerApplication dagger) {
    // Java picks between the two inject overloads by the argument's static type. A MainApplication
    // passed as a DaggerApplication lands here and receives no worker factory.
    injectDaggerApplication(dagger);
  }

  /**
   * The dispatching injector is built fresh over its own new copy of the four-entry map.
   * The worker factory is set last.
   */
  private MainApplication injectMainApplication(MainApplication instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    MainApplicationMembersInjector.injectWorkerFactory(instance, workerFactory());
    return instance;
  }

  private DaggerApplication injectDaggerApplication(DaggerApplication instance) {
    // Only the dispatcher is set. An application reaching this path keeps whatever worker factory
    // it already had.
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }

  /**
   * fcmServiceInjectorProvider makes a new one for each service injection. Through
   * AndroidInjector.Builder the dispatcher passes the service to seedInstance and then calls
   * build().
   */
  private final class MyFirebaseServiceBuilder extends MyFirebaseMessagingServiceSubcomponent.Builder {
    private MyFirebaseMessagingService service;

    @Override
    public void seedInstance(MyFirebaseMessagingService service) {
      // checkNotNull throws NullPointerException, so a null service fails here rather than at
      // build().
      Preconditions.checkNotNull(service);
      this.service = service;
    }

    @Override
    public MyFirebaseMessagingServiceSubcomponent build() {
      // Throws IllegalStateException when seedInstance was never called.
      Preconditions.checkBuilderRequirement(service, MyFirebaseMessagingService.class);
      return new MyFirebaseServiceInjector(this);
    }
  }

  /**
   * An inner class of the component, so its injection reaches the outer userApi() and
   * notificationHelper2() helpers rather than the provider fields.
   */
  private final class MyFirebaseServiceInjector implements MyFirebaseMessagingServiceSubcomponent {
    private MyFirebaseServiceInjector(MyFirebaseServiceBuilder builder) {
    }

    /**
     * Each injection builds a complete new UserAPI tree (see userApi) and a new
     * NotificationHelper2, so nothing is reused between service instances.
     */
    private MyFirebaseMessagingService injectMyFirebaseMessagingService(
        MyFirebaseMessagingService instance) {
      MyFirebaseMessagingServiceMembersInjector.injectUserAPI(instance, userApi());
      MyFirebaseMessagingServiceMembersInjector.injectNotificationApi(instance, notificationHelper2());
      return instance;
    }

    @Override
    public void inject(MyFirebaseMessagingService service) {
      injectMyFirebaseMessagingService(service);
    }
  }

  /**
   * Same seed-then-build pattern as the service builder, made fresh by
   * actionReceiverInjectorProvider for every receiver injection.
   */
  private final class ActionReceiverBuilder extends ActionReceiverSubcomponent.Builder {
    private ActionReceiver receiver;

    @Override
    public void seedInstance(ActionReceiver receiver) {
      // As with the service builder, a null receiver throws NullPointerException here.
      Preconditions.checkNotNull(receiver);
      this.receiver = receiver;
    }

    @Override
    public ActionReceiverSubcomponent build() {
      // Reached only after seeding; an unseeded builder throws IllegalStateException.
      Preconditions.checkBuilderRequirement(receiver, ActionReceiver.class);
      return new ActionReceiverInjector(this);
    }
  }

  /**
   * Reaches the outer caseApi() and notificationHelper2() helpers directly.
   */
  private final class ActionReceiverInjector implements ActionReceiverSubcomponent {
    private ActionReceiverInjector(ActionReceiverBuilder builder) {
    }

    /**
     * Lighter than the service path: a CaseAPI alone rather than a full UserAPI tree.
     */
    private ActionReceiver injectActionReceiver(ActionReceiver instance) {
      ActionReceiverMembersInjector.injectCaseAPI(instance, caseApi());
      ActionReceiverMembersInjector.injectNotificationAPI(instance, notificationHelper2());
      return instance;
    }

    @Override
    public void inject(ActionReceiver receiver) {
      injectActionReceiver(receiver);
    }
  }

  /**
   * seedInstance stores the result of checkNotNull, so a null activity fails while seeding.
   * build() then throws IllegalStateException only if seedInstance was skipped.
   */
  private final class HomeActivitySubcomponentBuilder extends HomeActivitySubcomponent.Builder {
    private HomeActivity homeActivity;

    @Override
    public void seedInstance(HomeActivity homeActivity) {
      this.homeActivity = Preconditions.checkNotNull(homeActivity);
    }

    @Override
    public HomeActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(homeActivity, HomeActivity.class);
      return new HomeActivitySubcomponentImpl(this);
    }
  }

  /**
   * One instance per HomeActivity injection. Its seventeen builder providers back the fragment and
   * dialog entries of the activity's dispatcher, and its nested injectors call back into the outer
   * component for the ViewModelFactory.
   */
  private final class HomeActivitySubcomponentImpl implements HomeActivitySubcomponent {
    private Provider<OcrFragSubcomponent.Builder> ocrFragBuilderProvider;

    private Provider<CreateCaseFragSubcomponent.Builder> createCaseFragBuilderProvider;

    private Provider<SplashFragSubcomponent.Builder> splashFragBuilderProvider;

    private Provider<LoginFragSubcomponent.Builder> loginFragBuilderProvider;

    private Provider<HomeFragSubcomponent.Builder> homeFragBuilderProvider;

    private Provider<ProfileFragSubcomponent.Builder> profileFragBuilderProvider;

    private Provider<CaseDetailsFragSubcomponent.Builder> caseDetailsFragBuilderProvider;

    private Provider<SurveyFragSubcomponent.Builder> surveyFragBuilderProvider;

    private Provider<PaymentFragmentSubcomponent.Builder> paymentFragBuilderProvider;

    private Provider<HistoryFragmentSubcomponent.Builder> historyFragBuilderProvider;

    private Provider<PreferencesFragSubcomponent.Builder> preferencesFragBuilderProvider;

    private Provider<UploadStatusFragmentSubcomponent.Builder> uploadStatusBuilderProvider;

    private Provider<SignatureFragmentSubcomponent.Builder> signatureFragmentBuilderProvider;

    private Provider<ImageViewerFragSubcomponent.Builder> imageViewerFragBuilderProvider;

    private Provider<DeclineCaseDialogSubcomponent.Builder> declineCaseDialogBuilderProvider;

    private Provider<RescheduleCaseDialogSubcomponent.Builder> rescheduleCaseDialogBuilderProvider;

    private Provider<CancelCaseDialogSubcomponent.Builder> cancelCaseDialogBuilderProvider;

    /**
     * initialize() must finish before any inject(), because the dispatcher map reads the seventeen
     * provider fields it assigns.
     */
    private HomeActivitySubcomponentImpl(HomeActivitySubcomponentBuilder builder) {

      initialize(builder);
    }

    /**
     * The dispatcher over the 21-entry map; each call makes a new one.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> 
        mapOfClassOfAndProviderOfFactoryOf() {
      // 21 entries: the four application-level ones plus 17 screens (14 fragments and 3 dialogs).
      // SignatureFragment is keyed to signatureFragmentBuilderProvider. The map is rebuilt on every
      // call.
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(21).put(HomeActivity.class, (Provider) homeActivityInjectorProvider).put(SplashActivity.class, (Provider) splashActivityInjectorProvider).put(MyFirebaseMessagingService.class, (Provider) fcmServiceInjectorProvider).put(ActionReceiver.class, (Provider) actionReceiverInjectorProvider).put(OcrFrag.class, (Provider) ocrFragBuilderProvider).put(CreateCaseFrag.class, (Provider) createCaseFragBuilderProvider).put(SplashFrag.class, (Provider) splashFragBuilderProvider).put(LoginFrag.class, (Provider) loginFragBuilderProvider).put(HomeFrag.class, (Provider) homeFragBuilderProvider).put(ProfileFrag.class, (Provider) profileFragBuilderProvider).put(CaseDetailsFrag.class, (Provider) caseDetailsFragBuilderProvider).put(SurveyFrag.class, (Provider) surveyFragBuilderProvider).put(PaymentFragment.class, (Provider) paymentFragBuilderProvider).put(HistoryFragment.class, (Provider) historyFragBuilderProvider).put(PreferencesFrag.class, (Provider) preferencesFragBuilderProvider).put(UploadStatusFragment.class, (Provider) uploadStatusBuilderProvider).put(SignatureFragment.class, (Provider) signatureFragmentBuilderProvider).put(ImageViewerFrag.class, (Provider) imageViewerFragBuilderProvider).put(DeclineCaseDialog.class, (Provider) declineCaseDialogBuilderProvider).put(RescheduleCaseDialog.class, (Provider) rescheduleCaseDialogBuilderProvider).put(CancelCaseDialog.class, (Provider) cancelCaseDialogBuilderProvider).build();
    }

    private HomeActivity injectHomeActivity(HomeActivity instance) {
      // The fragment dispatcher is set before the view model factory, and each inject() builds
      // it anew.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      // viewModelFactory.get() returns the component-wide instance, so HomeActivity and all of its
      // fragments hold the same factory.
      HomeActivityMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
      return instance;
    }

    @Override
    public void inject(HomeActivity activity) {
      injectHomeActivity(activity);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final HomeActivitySubcomponentBuilder builder) {
      this.ocrFragBuilderProvider = new Provider<OcrFragSubcomponent.Builder>() {
        @Override
        public OcrFragSubcomponent.Builder get() {
          return new OcrBuilder();
        }
      };
      this.createCaseFragBuilderProvider = new Provider<CreateCaseFragSubcomponent.Builder>() {
        @Override
        public CreateCaseFragSubcomponent.Builder get() {
          return new CreateCaseBuilder();
        }
      };
      this.splashFragBuilderProvider = new Provider<SplashFragSubcomponent.Builder>() {
        @Override
        public SplashFragSubcomponent.Builder get() {
          return new SplashFragBuilder();
        }
      };
      this.loginFragBuilderProvider = new Provider<LoginFragSubcomponent.Builder>() {
        @Override
        public LoginFragSubcomponent.Builder get() {
          return new LoginBuilder();
        }
      };
      this.homeFragBuilderProvider = new Provider<HomeFragSubcomponent.Builder>() {
        @Override
        public HomeFragSubcomponent.Builder get() {
          return new HomeFragBuilder();
        }
      };
      this.profileFragBuilderProvider = new Provider<ProfileFragSubcomponent.Builder>() {
        @Override
        public ProfileFragSubcomponent.Builder get() {
          return new ProfileBuilder();
        }
      };
      this.caseDetailsFragBuilderProvider = new Provider<CaseDetailsFragSubcomponent.Builder>() {
        @Override
        public CaseDetailsFragSubcomponent.Builder get() {
          return new CaseDetailsBuilder();
        }
      };
      this.surveyFragBuilderProvider = new Provider<SurveyFragSubcomponent.Builder>() {
        @Override
        public SurveyFragSubcomponent.Builder get() {
          return new SurveyBuilder();
        }
      };
      this.paymentFragBuilderProvider = new Provider<PaymentFragmentSubcomponent.Builder>() {
        @Override
        public PaymentFragmentSubcomponent.Builder get() {
          return new PaymentBuilder();
        }
      };
      this.historyFragBuilderProvider = new Provider<HistoryFragmentSubcomponent.Builder>() {
        @Override
        public HistoryFragmentSubcomponent.Builder get() {
          return new HistoryBuilder();
        }
      };
      this.preferencesFragBuilderProvider = new Provider<PreferencesFragSubcomponent.Builder>() {
        @Override
        public PreferencesFragSubcomponent.Builder get() {
          return new PreferencesBuilder();
        }
      };
      this.uploadStatusBuilderProvider = new Provider<UploadStatusFragmentSubcomponent.Builder>() {
        @Override
        public UploadStatusFragmentSubcomponent.Builder get() {
          return new UploadStatusBuilder();
        }
      };
      this.signatureFragmentBuilderProvider = new Provider<SignatureFragmentSubcomponent.Builder>() {
        @Override
        public SignatureFragmentSubcomponent.Builder get() {
          return new SignatureFragmentBuilder();
        }
      };
      this.imageViewerFragBuilderProvider = new Provider<ImageViewerFragSubcomponent.Builder>() {
        @Override
        public ImageViewerFragSubcomponent.Builder get() {
          return new ImageViewerBuilder();
        }
      };
      this.declineCaseDialogBuilderProvider = new Provider<DeclineCaseDialogSubcomponent.Builder>() {
        @Override
        public DeclineCaseDialogSubcomponent.Builder get() {
          return new DeclineCaseDialogBuilder();
        }
      };
      this.rescheduleCaseDialogBuilderProvider = new Provider<RescheduleCaseDialogSubcomponent.Builder>() {
        @Override
        public RescheduleCaseDialogSubcomponent.Builder get() {
          return new RescheduleCaseDialogBuilder();
        }
      };
      this.cancelCaseDialogBuilderProvider = new Provider<CancelCaseDialogSubcomponent.Builder>() {
        @Override
        public CancelCaseDialogSubcomponent.Builder get() {
          return new CancelCaseDialogBuilder();
        }
      };
    }

    /**
     * Every fragment and dialog builder below follows one pattern: seedInstance rejects null with
     * NullPointerException, build() throws IllegalStateException if nothing was seeded, and the
     * result is a new injector.
     */
    private final class OcrBuilder extends OcrFragSubcomponent.Builder {
      private OcrFrag frag;

      @Override
      public void seedInstance(OcrFrag frag) {
        this.frag = Preconditions.checkNotNull(frag);
      }

      @Override
      public OcrFragSubcomponent build() {
        Preconditions.checkBuilderRequirement(frag, OcrFrag.class);
        return new OcrInjector(this);
      }
    }

    /**
     * Each fragment injector in this subcomponent performs two steps in the same order: dispatcher
     * first, then the ViewModelFactory.
     */
    private final class OcrInjector implements OcrFragSubcomponent {
      private OcrInjector(OcrBuilder builder) {
      }

      private OcrFrag injectOcrFrag(OcrFrag instance) {
        // Unqualified, dispatchingAndroidInjectorOfObject() resolves to the enclosing
        // HomeActivitySubcomponentImpl's method. The fragment's dispatcher therefore uses the same
        // 21-entry map as the activity, rebuilt for this call.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        // This is the component-level DoubleCheck instance, not a per-activity one, so a fragment
        // and its activity hold the same object.
        OcrFragMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(OcrFrag frag) {
        injectOcrFrag(frag);
      }
    }

    /**
     * Created by createCaseFragBuilderProvider, one per CreateCaseFrag injection.
     */
    private final class CreateCaseBuilder extends CreateCaseFragSubcomponent.Builder {
      private CreateCaseFrag frag;

      @Override
      public void seedInstance(CreateCaseFrag frag) {
        this.frag = Preconditions.checkNotNull(frag);
      }

      @Override
      public CreateCaseFragSubcomponent build() {
        Preconditions.checkBuilderRequirement(frag, CreateCaseFrag.class);
        return new CreateCaseInjector(this);
      }
    }

    private final class CreateCaseInjector implements CreateCaseFragSubcomponent {
      private CreateCaseInjector(CreateCaseBuilder builder) {
      }

      /**
       * The factory it receives serves CreateCaseViewModel from four providers: CaseAPI, UserAPI,
       * question bank and location helper. Each creation through that entry rebuilds all four
       * graphs.
       */
      private CreateCaseFrag injectCreateCaseFrag(CreateCaseFrag instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        CreateCaseFragMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(CreateCaseFrag frag) {
        injectCreateCaseFrag(frag);
      }
    }

    /**
     * SplashFrag is keyed in both activity subcomponents, each with its own copy of this builder,
     * so it can be injected under either activity.
     */
    private final class SplashFragBuilder extends SplashFragSubcomponent.Builder {
      private SplashFrag frag;

      @Override
      public void seedInstance(SplashFrag frag) {
        this.frag = Preconditions.checkNotNull(frag);
      }

      @Override
      public SplashFragSubcomponent build() {
        Preconditions.checkBuilderRequirement(frag, SplashFrag.class);
        return new SplashFragInjector(this);
      }
    }

    private final class SplashFragInjector implements SplashFragSubcomponent {
      private SplashFragInjector(SplashFragBuilder builder) {
      }

      /**
       * Under HomeActivity the dispatcher given here is this subcomponent's, even though
       * SplashFrag also has an entry under SplashActivity.
       */
      private SplashFrag injectSplashFrag(SplashFrag instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        SplashFragMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(SplashFrag frag) {
        injectSplashFrag(frag);
      }
    }

    /**
     * Same seed-and-check rules as the other screen builders; loginFragBuilderProvider makes a new
     * one per injection.
     */
    private final class LoginBuilder extends LoginFragSubcomponent.Builder {
      private LoginFrag frag;

      @Override
      public void seedInstance(LoginFrag frag) {
        this.frag = Preconditions.checkNotNull(frag);
      }

      @Override
      public LoginFragSubcomponent build() {
        Preconditions.checkBuilderRequirement(frag, LoginFrag.class);
        return new LoginInjector(this);
      }
    }

    private final class LoginInjector implements LoginFragSubcomponent {
      private LoginInjector(LoginBuilder builder) {
      }

      /**
       * The factory it receives serves LoginViewModel from userApiProvider alone. Each creation
       * through that entry builds a full UserAPI tree.
       */
      private LoginFrag injectLoginFrag(LoginFrag instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        LoginFragMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(LoginFrag frag) {
        injectLoginFrag(frag);
      }
    }

    /**
     * homeFragBuilderProvider returns a new one of these for every HomeFrag injection.
     */
    private final class HomeFragBuilder extends HomeFragSubcomponent.Builder {
      private HomeFrag frag;

      @Override
      public void seedInstance(HomeFrag frag) {
        this.frag = Preconditions.checkNotNull(frag);
      }

      @Override
      public HomeFragSubcomponent build() {
        Preconditions.checkBuilderRequirement(frag, HomeFrag.class);
        return new HomeFragInjector(this);
      }
    }

    private final class HomeFragInjector implements HomeFragSubcomponent {
      private HomeFragInjector(HomeFragBuilder builder) {
      }

      /**
       * HomeFragViewModel's entry in the factory's map takes CaseAPI, WorkManagerAPI and
       * notification helper providers.
       */
      private HomeFrag injectHomeFrag(HomeFrag instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        HomeFragMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(HomeFrag frag) {
        injectHomeFrag(frag);
      }
    }

    /**
     * Same pattern as the other screen builders, keyed by ProfileFrag in the activity map.
     */
    private final class ProfileBuilder extends ProfileFragSubcomponent.Builder {
      private ProfileFrag frag;

      @Override
      public void seedInstance(ProfileFrag frag) {
        this.frag = Preconditions.checkNotNull(frag);
      }

      @Override
      public ProfileFragSubcomponent build() {
        Preconditions.checkBuilderRequirement(frag, ProfileFrag.class);
        return new ProfileInjector(this);
      }
    }

    private final class ProfileInjector implements ProfileFragSubcomponent {
      private ProfileInjector(ProfileBuilder builder) {
      }

      /**
       * ProfileViewModel's entry draws only on userApiProvider.
       */
      private ProfileFrag injectProfileFrag(ProfileFrag instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        ProfileFragMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(ProfileFrag frag) {
        injectProfileFrag(frag);
      }
    }

    /**
     * caseDetailsFragBuilderProvider makes one per CaseDetailsFrag injection.
     */
    private final class CaseDetailsBuilder extends CaseDetailsFragSubcomponent.Builder {
      private CaseDetailsFrag frag;

      @Override
      public void seedInstance(CaseDetailsFrag frag) {
        this.frag = Preconditions.checkNotNull(frag);
      }

      @Override
      public CaseDetailsFragSubcomponent build() {
        Preconditions.checkBuilderRequirement(frag, CaseDetailsFrag.class);
        return new CaseDetailsInjector(this);
      }
    }

    private final class CaseDetailsInjector implements CaseDetailsFragSubcomponent {
      private CaseDetailsInjector(CaseDetailsBuilder builder) {
      }

      /**
       * CaseDetailsViewModel's entry shares the navigation helper provider with SurveyViewModel,
       * and the notification helper provider with the decline and home view models.
       */
      private CaseDetailsFrag injectCaseDetailsFrag(CaseDetailsFrag instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        CaseDetailsFragMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(CaseDetailsFrag frag) {
        injectCaseDetailsFrag(frag);
      }
    }

    /**
     * Same seed-and-check pattern, keyed by SurveyFrag.
     */
    private final class SurveyBuilder extends SurveyFragSubcomponent.Builder {
      private SurveyFrag frag;

      @Override
      public void seedInstance(SurveyFrag frag) {
        this.frag = Preconditions.checkNotNull(frag);
      }

      @Override
      public SurveyFragSubcomponent build() {
        Preconditions.checkBuilderRequirement(frag, SurveyFrag.class);
        return new SurveyInjector(this);
      }
    }

    private final class SurveyInjector implements SurveyFragSubcomponent {
      private SurveyInjector(SurveyBuilder builder) {
      }

      /**
       * SurveyViewModel's entry takes SurveyApi, navigation helper, CaseAPI and UserAPI providers.
       * SurveyApi and CaseAPI each bring their own WorkManagerAPI.
       */
      private SurveyFrag injectSurveyFrag(SurveyFrag instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        SurveyFragMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(SurveyFrag frag) {
        injectSurveyFrag(frag);
      }
    }

    /**
     * Named fragment rather than frag, like the other Fragment-suffixed screens, but it follows
     * the same seed-and-check pattern.
     */
    private final class PaymentBuilder extends PaymentFragmentSubcomponent.Builder {
      private PaymentFragment fragment;

      @Override
      public void seedInstance(PaymentFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public PaymentFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(fragment, PaymentFragment.class);
        return new PaymentInjector(this);
      }
    }

    private final class PaymentInjector implements PaymentFragmentSubcomponent {
      private PaymentInjector(PaymentBuilder builder) {
      }

      /**
       * PaymentViewModel's entry needs only CaseAPI.
       */
      private PaymentFragment injectPaymentFragment(PaymentFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        PaymentFragmentMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(PaymentFragment fragment) {
        injectPaymentFragment(fragment);
      }
    }

    /**
     * historyFragBuilderProvider makes one per HistoryFragment injection.
     */
    private final class HistoryBuilder extends HistoryFragmentSubcomponent.Builder {
      private HistoryFragment fragment;

      @Override
      public void seedInstance(HistoryFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public HistoryFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(fragment, HistoryFragment.class);
        return new HistoryInjector(this);
      }
    }

    private final class HistoryInjector implements HistoryFragmentSubcomponent {
      private HistoryInjector(HistoryBuilder builder) {
      }

      /**
       * HistoryViewModel's entry is the one built on the history repository plus WorkManagerAPI.
       */
      private HistoryFragment injectHistoryFragment(HistoryFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        HistoryFragmentMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(HistoryFragment fragment) {
        injectHistoryFragment(fragment);
      }
    }

    /**
     * Same seed-and-check pattern, keyed by PreferencesFrag.
     */
    private final class PreferencesBuilder extends PreferencesFragSubcomponent.Builder {
      private PreferencesFrag frag;

      @Override
      public void seedInstance(PreferencesFrag frag) {
        this.frag = Preconditions.checkNotNull(frag);
      }

      @Override
      public PreferencesFragSubcomponent build() {
        Preconditions.checkBuilderRequirement(frag, PreferencesFrag.class);
        return new PreferencesInjector(this);
      }
    }

    private final class PreferencesInjector implements PreferencesFragSubcomponent {
      private PreferencesInjector(PreferencesBuilder builder) {
      }

      /**
       * PreferencesViewModel's entry draws only on userApiProvider.
       */
      private PreferencesFrag injectPreferencesFrag(PreferencesFrag instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        PreferencesFragMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(PreferencesFrag frag) {
        injectPreferencesFrag(frag);
      }
    }

    /**
     * uploadStatusBuilderProvider makes one per UploadStatusFragment injection.
     */
    private final class UploadStatusBuilder extends UploadStatusFragmentSubcomponent.Builder {
      private UploadStatusFragment fragment;

      @Override
      public void seedInstance(UploadStatusFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public UploadStatusFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(fragment, UploadStatusFragment.class);
        return new UploadStatusInjector(this);
      }
    }

    private final class UploadStatusInjector implements UploadStatusFragmentSubcomponent {
      private UploadStatusInjector(UploadStatusBuilder builder) {
      }

      /**
       * UploadStatusViewModel's entry is the only one in the map that depends on WorkManagerAPI
       * alone.
       */
      private UploadStatusFragment injectUploadStatusFragment(UploadStatusFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        UploadStatusFragmentMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(UploadStatusFragment fragment) {
        injectUploadStatusFragment(fragment);
      }
    }

    /**
     * Keyed by SignatureFragment in the 21-entry map; the seed-and-check rules match the other
     * screen builders.
     */
    private final class SignatureFragmentBuilder extends SignatureFragmentSubcomponent.Builder {
      private SignatureFragment fragment;

      @Override
      public void seedInstance(SignatureFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public SignatureFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(fragment, SignatureFragment.class);
        return new SignatureFragmentInjector(this);
      }
    }

    private final class SignatureFragmentInjector implements SignatureFragmentSubcomponent {
      private SignatureFragmentInjector(SignatureFragmentBuilder builder) {
      }

      /**
       * Same two steps as the other fragment injectors, with its members injector taken from the
       * same package as the fragment.
       */
      private SignatureFragment injectSignatureFragment(SignatureFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        SignatureFragmentMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(SignatureFragment fragment) {
        injectSignatureFragment(fragment);
      }
    }

    /**
     * imageViewerFragBuilderProvider makes one per ImageViewerFrag injection.
     */
    private final class ImageViewerBuilder extends ImageViewerFragSubcomponent.Builder {
      private ImageViewerFrag frag;

      @Override
      public void seedInstance(ImageViewerFrag frag) {
        this.frag = Preconditions.checkNotNull(frag);
      }

      @Override
      public ImageViewerFragSubcomponent build() {
        Preconditions.checkBuilderRequirement(frag, ImageViewerFrag.class);
        return new ImageViewerInjector(this);
      }
    }

    private final class ImageViewerInjector implements ImageViewerFragSubcomponent {
      private ImageViewerInjector(ImageViewerBuilder builder) {
      }

      /**
       * Only the dispatcher is set: ImageViewerFrag receives no ViewModelFactory from this
       * injector.
       */
      private ImageViewerFrag injectImageViewerFrag(ImageViewerFrag instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        return instance;
      }

      @Override
      public void inject(ImageViewerFrag frag) {
        injectImageViewerFrag(frag);
      }
    }

    /**
     * The first of three dialog builders, with the same seed-and-check rules as the fragment
     * builders.
     */
    private final class DeclineCaseDialogBuilder extends DeclineCaseDialogSubcomponent.Builder {
      private DeclineCaseDialog dialog;

      @Override
      public void seedInstance(DeclineCaseDialog dialog) {
        this.dialog = Preconditions.checkNotNull(dialog);
      }

      @Override
      public DeclineCaseDialogSubcomponent build() {
        Preconditions.checkBuilderRequirement(dialog, DeclineCaseDialog.class);
        return new DeclineCaseDialogInjector(this);
      }
    }

    private final class DeclineCaseDialogInjector implements DeclineCaseDialogSubcomponent {
      private DeclineCaseDialogInjector(DeclineCaseDialogBuilder builder) {
      }

      /**
       * Dialogs receive only the ViewModelFactory, and no dispatcher is injected into them.
       * DeclineCaseViewModel's entry takes CaseAPI and notification helper providers.
       */
      private DeclineCaseDialog injectDeclineCaseDialog(DeclineCaseDialog instance) {
        DeclineCaseDialogMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(DeclineCaseDialog dialog) {
        injectDeclineCaseDialog(dialog);
      }
    }

    /**
     * rescheduleCaseDialogBuilderProvider makes one per RescheduleCaseDialog injection.
     */
    private final class RescheduleCaseDialogBuilder extends RescheduleCaseDialogSubcomponent.Builder {
      private RescheduleCaseDialog dialog;

      @Override
      public void seedInstance(RescheduleCaseDialog dialog) {
        this.dialog = Preconditions.checkNotNull(dialog);
      }

      @Override
      public RescheduleCaseDialogSubcomponent build() {
        Preconditions.checkBuilderRequirement(dialog, RescheduleCaseDialog.class);
        return new RescheduleCaseDialogInjector(this);
      }
    }

    private final class RescheduleCaseDialogInjector implements RescheduleCaseDialogSubcomponent {
      private RescheduleCaseDialogInjector(RescheduleCaseDialogBuilder builder) {
      }

      /**
       * Like the other dialogs, it skips the dispatcher step. RescheduleCaseViewModel's entry
       * needs only CaseAPI.
       */
      private RescheduleCaseDialog injectRescheduleCaseDialog(RescheduleCaseDialog instance) {
        RescheduleCaseDialogMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(RescheduleCaseDialog dialog) {
        injectRescheduleCaseDialog(dialog);
      }
    }

    /**
     * The last of the three dialog builders, keyed by CancelCaseDialog.
     */
    private final class CancelCaseDialogBuilder extends CancelCaseDialogSubcomponent.Builder {
      private CancelCaseDialog dialog;

      @Override
      public void seedInstance(CancelCaseDialog dialog) {
        this.dialog = Preconditions.checkNotNull(dialog);
      }

      @Override
      public CancelCaseDialogSubcomponent build() {
        Preconditions.checkBuilderRequirement(dialog, CancelCaseDialog.class);
        return new CancelCaseDialogInjector(this);
      }
    }

    private final class CancelCaseDialogInjector implements CancelCaseDialogSubcomponent {
      private CancelCaseDialogInjector(CancelCaseDialogBuilder builder) {
      }

      /**
       * Same single step as the other two dialog injectors: only the shared ViewModelFactory is
       * assigned.
       */
      private CancelCaseDialog injectCancelCaseDialog(CancelCaseDialog instance) {
        CancelCaseDialogMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(CancelCaseDialog dialog) {
        injectCancelCaseDialog(dialog);
      }
    }
  }

  /**
   * Same rules as the HomeActivity builder: a null activity fails in seedInstance, and a missing
   * one fails in build().
   */
  private final class SplashActivitySubcomponentBuilder extends SplashActivitySubcomponent.Builder {
    private SplashActivity activity;

    @Override
    public void seedInstance(SplashActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public SplashActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(activity, SplashActivity.class);
      return new SplashActivitySubcomponentImpl(this);
    }
  }

  /**
   * A twin of HomeActivitySubcomponentImpl, with the same seventeen builder providers and the same
   * 21 keys. Its nested classes are its own copies, so fragments injected under SplashActivity use
   * this subcomponent's dispatcher.
   */
  private final class SplashActivitySubcomponentImpl implements SplashActivitySubcomponent {
    private Provider<OcrFragSubcomponent.Builder> ocrFragBuilderProvider;

    private Provider<CreateCaseFragSubcomponent.Builder> createCaseFragBuilderProvider;

    private Provider<SplashFragSubcomponent.Builder> splashFragBuilderProvider;

    private Provider<LoginFragSubcomponent.Builder> loginFragBuilderProvider;

    private Provider<HomeFragSubcomponent.Builder> homeFragBuilderProvider;

    private Provider<ProfileFragSubcomponent.Builder> profileFragBuilderProvider;

    private Provider<CaseDetailsFragSubcomponent.Builder> caseDetailsFragBuilderProvider;

    private Provider<SurveyFragSubcomponent.Builder> surveyFragBuilderProvider;

    private Provider<PaymentFragmentSubcomponent.Builder> paymentFragBuilderProvider;

    private Provider<HistoryFragmentSubcomponent.Builder> historyFragBuilderProvider;

    private Provider<PreferencesFragSubcomponent.Builder> preferencesFragBuilderProvider;

    private Provider<UploadStatusFragmentSubcomponent.Builder> uploadStatusBuilderProvider;

    private Provider<SignatureFragmentSubcomponent.Builder> signatureFragmentBuilderProvider;

    private Provider<ImageViewerFragSubcomponent.Builder> imageViewerFragBuilderProvider;

    private Provider<DeclineCaseDialogSubcomponent.Builder> declineCaseDialogBuilderProvider;

    private Provider<RescheduleCaseDialogSubcomponent.Builder> rescheduleCaseDialogBuilderProvider;

    private Provider<CancelCaseDialogSubcomponent.Builder> cancelCaseDialogBuilderProvider;

    /**
     * As in the HomeActivity twin, initialize() assigns the provider fields the dispatcher map
     * reads, so it runs before any inject().
     */
    private SplashActivitySubcomponentImpl(SplashActivitySubcomponentBuilder builder) {

      initialize(builder);
    }

    /**
     * Builds this subcomponent's dispatcher anew on each call, exactly like the HomeActivity
     * version.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> 
        mapOfClassOfAndProviderOfFactoryOf() {
      // The first four values are the outer component's providers; the other seventeen belong to
      // this subcomponent, so fragment builders made here construct Splash-side injectors.
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(21).put(HomeActivity.class, (Provider) homeActivityInjectorProvider).put(SplashActivity.class, (Provider) splashActivityInjectorProvider).put(MyFirebaseMessagingService.class, (Provider) fcmServiceInjectorProvider).put(ActionReceiver.class, (Provider) actionReceiverInjectorProvider).put(OcrFrag.class, (Provider) ocrFragBuilderProvider).put(CreateCaseFrag.class, (Provider) createCaseFragBuilderProvider).put(SplashFrag.class, (Provider) splashFragBuilderProvider).put(LoginFrag.class, (Provider) loginFragBuilderProvider).put(HomeFrag.class, (Provider) homeFragBuilderProvider).put(ProfileFrag.class, (Provider) profileFragBuilderProvider).put(CaseDetailsFrag.class, (Provider) caseDetailsFragBuilderProvider).put(SurveyFrag.class, (Provider) surveyFragBuilderProvider).put(PaymentFragment.class, (Provider) paymentFragBuilderProvider).put(HistoryFragment.class, (Provider) historyFragBuilderProvider).put(PreferencesFrag.class, (Provider) preferencesFragBuilderProvider).put(UploadStatusFragment.class, (Provider) uploadStatusBuilderProvider).put(SignatureFragment.class, (Provider) signatureFragmentBuilderProvider).put(ImageViewerFrag.class, (Provider) imageViewerFragBuilderProvider).put(DeclineCaseDialog.class, (Provider) declineCaseDialogBuilderProvider).put(RescheduleCaseDialog.class, (Provider) rescheduleCaseDialogBuilderProvider).put(CancelCaseDialog.class, (Provider) cancelCaseDialogBuilderProvider).build();
    }

    private SplashActivity injectSplashActivity(SplashActivity instance) {
      // Same order as HomeActivity: fragment dispatcher, then the shared ViewModelFactory.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      // The same component-wide ViewModelFactory that HomeActivity receives.
      SplashActivityMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
      return instance;
    }

    @Override
    public void inject(SplashActivity activity) {
      injectSplashActivity(activity);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SplashActivitySubcomponentBuilder builder) {
      this.ocrFragBuilderProvider = new Provider<OcrFragSubcomponent.Builder>() {
        @Override
        public OcrFragSubcomponent.Builder get() {
          return new OcrBuilder();
        }
      };
      this.createCaseFragBuilderProvider = new Provider<CreateCaseFragSubcomponent.Builder>() {
        @Override
        public CreateCaseFragSubcomponent.Builder get() {
          return new CreateCaseBuilder();
        }
      };
      this.splashFragBuilderProvider = new Provider<SplashFragSubcomponent.Builder>() {
        @Override
        public SplashFragSubcomponent.Builder get() {
          return new SplashFragBuilder();
        }
      };
      this.loginFragBuilderProvider = new Provider<LoginFragSubcomponent.Builder>() {
        @Override
        public LoginFragSubcomponent.Builder get() {
          return new LoginBuilder();
        }
      };
      this.homeFragBuilderProvider = new Provider<HomeFragSubcomponent.Builder>() {
        @Override
        public HomeFragSubcomponent.Builder get() {
          return new HomeFragBuilder();
        }
      };
      this.profileFragBuilderProvider = new Provider<ProfileFragSubcomponent.Builder>() {
        @Override
        public ProfileFragSubcomponent.Builder get() {
          return new ProfileBuilder();
        }
      };
      this.caseDetailsFragBuilderProvider = new Provider<CaseDetailsFragSubcomponent.Builder>() {
        @Override
        public CaseDetailsFragSubcomponent.Builder get() {
          return new CaseDetailsBuilder();
        }
      };
      this.surveyFragBuilderProvider = new Provider<SurveyFragSubcomponent.Builder>() {
        @Override
        public SurveyFragSubcomponent.Builder get() {
          return new SurveyBuilder();
        }
      };
      this.paymentFragBuilderProvider = new Provider<PaymentFragmentSubcomponent.Builder>() {
        @Override
        public PaymentFragmentSubcomponent.Builder get() {
          return new PaymentBuilder();
        }
      };
      this.historyFragBuilderProvider = new Provider<HistoryFragmentSubcomponent.Builder>() {
        @Override
        public HistoryFragmentSubcomponent.Builder get() {
          return new HistoryBuilder();
        }
      };
      this.preferencesFragBuilderProvider = new Provider<PreferencesFragSubcomponent.Builder>() {
        @Override
        public PreferencesFragSubcomponent.Builder get() {
          return new PreferencesBuilder();
        }
      };
      this.uploadStatusBuilderProvider = new Provider<UploadStatusFragmentSubcomponent.Builder>() {
        @Override
        public UploadStatusFragmentSubcomponent.Builder get() {
          return new UploadStatusBuilder();
        }
      };
      this.signatureFragmentBuilderProvider = new Provider<SignatureFragmentSubcomponent.Builder>() {
        @Override
        public SignatureFragmentSubcomponent.Builder get() {
          return new SignatureFragmentBuilder();
        }
      };
      this.imageViewerFragBuilderProvider = new Provider<ImageViewerFragSubcomponent.Builder>() {
        @Override
        public ImageViewerFragSubcomponent.Builder get() {
          return new ImageViewerBuilder();
        }
      };
      this.declineCaseDialogBuilderProvider = new Provider<DeclineCaseDialogSubcomponent.Builder>() {
        @Override
        public DeclineCaseDialogSubcomponent.Builder get() {
          return new DeclineCaseDialogBuilder();
        }
      };
      this.rescheduleCaseDialogBuilderProvider = new Provider<RescheduleCaseDialogSubcomponent.Builder>() {
        @Override
        public RescheduleCaseDialogSubcomponent.Builder get() {
          return new RescheduleCaseDialogBuilder();
        }
      };
      this.cancelCaseDialogBuilderProvider = new Provider<CancelCaseDialogSubcomponent.Builder>() {
        @Override
        public CancelCaseDialogSubcomponent.Builder get() {
          return new CancelCaseDialogBuilder();
        }
      };
    }

    /**
     * A separate class from the HomeActivity subcomponent's OcrBuilder, with the same checks, but
     * its injector belongs to this subcomponent.
     */
    private final class OcrBuilder extends OcrFragSubcomponent.Builder {
      private OcrFrag frag;

      @Override
      public void seedInstance(OcrFrag frag) {
        this.frag = Preconditions.checkNotNull(frag);
      }

      @Override
      public OcrFragSubcomponent build() {
        Preconditions.checkBuilderRequirement(frag, OcrFrag.class);
        return new OcrInjector(this);
      }
    }

    private final class OcrInjector implements OcrFragSubcomponent {
      private OcrInjector(OcrBuilder builder) {
      }

      private OcrFrag injectOcrFrag(OcrFrag instance) {
        // Unqualified, this resolves to SplashActivitySubcomponentImpl's dispatcher, so an OcrFrag
        // injected under SplashActivity never reaches HomeActivity's providers.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        OcrFragMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(OcrFrag frag) {
        injectOcrFrag(frag);
      }
    }

    /**
     * Same seed-and-check rules, made by this subcomponent's createCaseFragBuilderProvider.
     */
    private final class CreateCaseBuilder extends CreateCaseFragSubcomponent.Builder {
      private CreateCaseFrag frag;

      @Override
      public void seedInstance(CreateCaseFrag frag) {
        this.frag = Preconditions.checkNotNull(frag);
      }

      @Override
      public CreateCaseFragSubcomponent build() {
        Preconditions.checkBuilderRequirement(frag, CreateCaseFrag.class);
        return new CreateCaseInjector(this);
      }
    }

    private final class CreateCaseInjector implements CreateCaseFragSubcomponent {
      private CreateCaseInjector(CreateCaseBuilder builder) {
      }

      private CreateCaseFrag injectCreateCaseFrag(CreateCaseFrag instance) {
        // A fragment injected here still gets the component-wide ViewModelFactory; only the
        // dispatcher differs from the HomeActivity path.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        CreateCaseFragMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(CreateCaseFrag frag) {
        injectCreateCaseFrag(frag);
      }
    }

    /**
     * The Splash-side copy of the SplashFrag builder, made per injection by this subcomponent's
     * splashFragBuilderProvider.
     */
    private final class SplashFragBuilder extends SplashFragSubcomponent.Builder {
      private SplashFrag frag;

      @Override
      public void seedInstance(SplashFrag frag) {
        this.frag = Preconditions.checkNotNull(frag);
      }

      @Override
      public SplashFragSubcomponent build() {
        Preconditions.checkBuilderRequirement(frag, SplashFrag.class);
        return new SplashFragInjector(this);
      }
    }

    private final class SplashFragInjector implements SplashFragSubcomponent {
      private SplashFragInjector(SplashFragBuilder builder) {
      }

      /**
       * Under SplashActivity, SplashFrag gets this subcomponent's dispatcher. SplashViewModel's
       * entry in the shared factory is built over userApiProvider.
       */
      private SplashFrag injectSplashFrag(SplashFrag instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        SplashFragMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(SplashFrag frag) {
        injectSplashFrag(frag);
      }
    }

    /**
     * Same seed-and-check rules, keyed by LoginFrag in this subcomponent's map.
     */
    private final class LoginBuilder extends LoginFragSubcomponent.Builder {
      private LoginFrag frag;

      @Override
      public void seedInstance(LoginFrag frag) {
        this.frag = Preconditions.checkNotNull(frag);
      }

      @Override
      public LoginFragSubcomponent build() {
        Preconditions.checkBuilderRequirement(frag, LoginFrag.class);
        return new LoginInjector(this);
      }
    }

    private final class LoginInjector implements LoginFragSubcomponent {
      private LoginInjector(LoginBuilder builder) {
      }

      /**
       * Dispatcher from this subcomponent, view-model factory from the outer component, in that
       * order.
       */
      private LoginFrag injectLoginFrag(LoginFrag instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        LoginFragMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(LoginFrag frag) {
        injectLoginFrag(frag);
      }
    }

    /**
     * The Splash-side HomeFrag builder; it checks the same way as its HomeActivity twin.
     */
    private final class HomeFragBuilder extends HomeFragSubcomponent.Builder {
      private HomeFrag frag;

      @Override
      public void seedInstance(HomeFrag frag) {
        this.frag = Preconditions.checkNotNull(frag);
      }

      @Override
      public HomeFragSubcomponent build() {
        Preconditions.checkBuilderRequirement(frag, HomeFrag.class);
        return new HomeFragInjector(this);
      }
    }

    private final class HomeFragInjector implements HomeFragSubcomponent {
      private HomeFragInjector(HomeFragBuilder builder) {
      }

      /**
       * Identical steps to the HomeActivity path, so a HomeFrag behaves the same under either
       * activity apart from its dispatcher's providers.
       */
      private HomeFrag injectHomeFrag(HomeFrag instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        HomeFragMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(HomeFrag frag) {
        injectHomeFrag(frag);
      }
    }

    /**
     * Same seed-and-check rules, keyed by ProfileFrag.
     */
    private final class ProfileBuilder extends ProfileFragSubcomponent.Builder {
      private ProfileFrag frag;

      @Override
      public void seedInstance(ProfileFrag frag) {
        this.frag = Preconditions.checkNotNull(frag);
      }

      @Override
      public ProfileFragSubcomponent build() {
        Preconditions.checkBuilderRequirement(frag, ProfileFrag.class);
        return new ProfileInjector(this);
      }
    }

    private final class ProfileInjector implements ProfileFragSubcomponent {
      private ProfileInjector(ProfileBuilder builder) {
      }

      /**
       * Dispatcher first, then the shared ViewModelFactory, matching every other fragment
       * injector.
       */
      private ProfileFrag injectProfileFrag(ProfileFrag instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        ProfileFragMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(ProfileFrag frag) {
        injectProfileFrag(frag);
      }
    }

    /**
     * The Splash-side CaseDetailsFrag builder, made per injection.
     */
    private final class CaseDetailsBuilder extends CaseDetailsFragSubcomponent.Builder {
      private CaseDetailsFrag frag;

      @Override
      public void seedInstance(CaseDetailsFrag frag) {
        this.frag = Preconditions.checkNotNull(frag);
      }

      @Override
      public CaseDetailsFragSubcomponent build() {
        Preconditions.checkBuilderRequirement(frag, CaseDetailsFrag.class);
        return new CaseDetailsInjector(this);
      }
    }

    private final class CaseDetailsInjector implements CaseDetailsFragSubcomponent {
      private CaseDetailsInjector(CaseDetailsBuilder builder) {
      }

      /**
       * Same two assignments as the HomeActivity twin; only the dispatcher's source differs.
       */
      private CaseDetailsFrag injectCaseDetailsFrag(CaseDetailsFrag instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        CaseDetailsFragMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(CaseDetailsFrag frag) {
        injectCaseDetailsFrag(frag);
      }
    }

    /**
     * Same seed-and-check rules, keyed by SurveyFrag.
     */
    private final class SurveyBuilder extends SurveyFragSubcomponent.Builder {
      private SurveyFrag frag;

      @Override
      public void seedInstance(SurveyFrag frag) {
        this.frag = Preconditions.checkNotNull(frag);
      }

      @Override
      public SurveyFragSubcomponent build() {
        Preconditions.checkBuilderRequirement(frag, SurveyFrag.class);
        return new SurveyInjector(this);
      }
    }

    private final class SurveyInjector implements SurveyFragSubcomponent {
      private SurveyInjector(SurveyBuilder builder) {
      }

      /**
       * The dispatcher rebuilds this subcomponent's 21-entry map for every SurveyFrag injected
       * here.
       */
      private SurveyFrag injectSurveyFrag(SurveyFrag instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        SurveyFragMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(SurveyFrag frag) {
        injectSurveyFrag(frag);
      }
    }

    /**
     * The Splash-side PaymentFragment builder, made per injection.
     */
    private final class PaymentBuilder extends PaymentFragmentSubcomponent.Builder {
      private PaymentFragment fragment;

      @Override
      public void seedInstance(PaymentFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public PaymentFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(fragment, PaymentFragment.class);
        return new PaymentInjector(this);
      }
    }

    private final class PaymentInjector implements PaymentFragmentSubcomponent {
      private PaymentInjector(PaymentBuilder builder) {
      }

      /**
       * Dispatcher first, then the component-wide ViewModelFactory.
       */
      private PaymentFragment injectPaymentFragment(PaymentFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        PaymentFragmentMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(PaymentFragment fragment) {
        injectPaymentFragment(fragment);
      }
    }

    /**
     * Same seed-and-check rules, keyed by HistoryFragment.
     */
    private final class HistoryBuilder extends HistoryFragmentSubcomponent.Builder {
      private HistoryFragment fragment;

      @Override
      public void seedInstance(HistoryFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public HistoryFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(fragment, HistoryFragment.class);
        return new HistoryInjector(this);
      }
    }

    private final class HistoryInjector implements HistoryFragmentSubcomponent {
      private HistoryInjector(HistoryBuilder builder) {
      }

      /**
       * Identical to the HomeActivity path except that the dispatcher comes from this
       * subcomponent.
       */
      private HistoryFragment injectHistoryFragment(HistoryFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        HistoryFragmentMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(HistoryFragment fragment) {
        injectHistoryFragment(fragment);
      }
    }

    /**
     * The Splash-side PreferencesFrag builder, made per injection.
     */
    private final class PreferencesBuilder extends PreferencesFragSubcomponent.Builder {
      private PreferencesFrag frag;

      @Override
      public void seedInstance(PreferencesFrag frag) {
        this.frag = Preconditions.checkNotNull(frag);
      }

      @Override
      public PreferencesFragSubcomponent build() {
        Preconditions.checkBuilderRequirement(frag, PreferencesFrag.class);
        return new PreferencesInjector(this);
      }
    }

    private final class PreferencesInjector implements PreferencesFragSubcomponent {
      private PreferencesInjector(PreferencesBuilder builder) {
      }

      /**
       * Dispatcher from this subcomponent, then the shared ViewModelFactory.
       */
      private PreferencesFrag injectPreferencesFrag(PreferencesFrag instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        PreferencesFragMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(PreferencesFrag frag) {
        injectPreferencesFrag(frag);
      }
    }

    /**
     * Same seed-and-check rules, keyed by UploadStatusFragment.
     */
    private final class UploadStatusBuilder extends UploadStatusFragmentSubcomponent.Builder {
      private UploadStatusFragment fragment;

      @Override
      public void seedInstance(UploadStatusFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public UploadStatusFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(fragment, UploadStatusFragment.class);
        return new UploadStatusInjector(this);
      }
    }

    private final class UploadStatusInjector implements UploadStatusFragmentSubcomponent {
      private UploadStatusInjector(UploadStatusBuilder builder) {
      }

      /**
       * Same two steps as every other fragment injector here.
       */
      private UploadStatusFragment injectUploadStatusFragment(UploadStatusFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        UploadStatusFragmentMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(UploadStatusFragment fragment) {
        injectUploadStatusFragment(fragment);
      }
    }

    /**
     * The Splash-side SignatureFragment builder, made per injection.
     */
    private final class SignatureFragmentBuilder extends SignatureFragmentSubcomponent.Builder {
      private SignatureFragment fragment;

      @Override
      public void seedInstance(SignatureFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public SignatureFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(fragment, SignatureFragment.class);
        return new SignatureFragmentInjector(this);
      }
    }

    private final class SignatureFragmentInjector implements SignatureFragmentSubcomponent {
      private SignatureFragmentInjector(SignatureFragmentBuilder builder) {
      }

      /**
       * Dispatcher first, then the ViewModelFactory, exactly as on the HomeActivity side.
       */
      private SignatureFragment injectSignatureFragment(SignatureFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        SignatureFragmentMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(SignatureFragment fragment) {
        injectSignatureFragment(fragment);
      }
    }

    /**
     * Same seed-and-check rules, keyed by ImageViewerFrag.
     */
    private final class ImageViewerBuilder extends ImageViewerFragSubcomponent.Builder {
      private ImageViewerFrag frag;

      @Override
      public void seedInstance(ImageViewerFrag frag) {
        this.frag = Preconditions.checkNotNull(frag);
      }

      @Override
      public ImageViewerFragSubcomponent build() {
        Preconditions.checkBuilderRequirement(frag, ImageViewerFrag.class);
        return new ImageViewerInjector(this);
      }
    }

    private final class ImageViewerInjector implements ImageViewerFragSubcomponent {
      private ImageViewerInjector(ImageViewerBuilder builder) {
      }

      /**
       * As on the HomeActivity side, ImageViewerFrag receives only the dispatcher and no
       * ViewModelFactory.
       */
      private ImageViewerFrag injectImageViewerFrag(ImageViewerFrag instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
        return instance;
      }

      @Override
      public void inject(ImageViewerFrag frag) {
        injectImageViewerFrag(frag);
      }
    }

    /**
     * The Splash-side DeclineCaseDialog builder, made per injection.
     */
    private final class DeclineCaseDialogBuilder extends DeclineCaseDialogSubcomponent.Builder {
      private DeclineCaseDialog dialog;

      @Override
      public void seedInstance(DeclineCaseDialog dialog) {
        this.dialog = Preconditions.checkNotNull(dialog);
      }

      @Override
      public DeclineCaseDialogSubcomponent build() {
        Preconditions.checkBuilderRequirement(dialog, DeclineCaseDialog.class);
        return new DeclineCaseDialogInjector(this);
      }
    }

    private final class DeclineCaseDialogInjector implements DeclineCaseDialogSubcomponent {
      private DeclineCaseDialogInjector(DeclineCaseDialogBuilder builder) {
      }

      /**
       * Only the shared ViewModelFactory is set; no dispatcher is injected into the dialog.
       */
      private DeclineCaseDialog injectDeclineCaseDialog(DeclineCaseDialog instance) {
        DeclineCaseDialogMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(DeclineCaseDialog dialog) {
        injectDeclineCaseDialog(dialog);
      }
    }

    /**
     * Same seed-and-check rules, keyed by RescheduleCaseDialog.
     */
    private final class RescheduleCaseDialogBuilder extends RescheduleCaseDialogSubcomponent.Builder {
      private RescheduleCaseDialog dialog;

      @Override
      public void seedInstance(RescheduleCaseDialog dialog) {
        this.dialog = Preconditions.checkNotNull(dialog);
      }

      @Override
      public RescheduleCaseDialogSubcomponent build() {
        Preconditions.checkBuilderRequirement(dialog, RescheduleCaseDialog.class);
        return new RescheduleCaseDialogInjector(this);
      }
    }

    private final class RescheduleCaseDialogInjector implements RescheduleCaseDialogSubcomponent {
      private RescheduleCaseDialogInjector(RescheduleCaseDialogBuilder builder) {
      }

      /**
       * A single assignment, the same as the HomeActivity twin.
       */
      private RescheduleCaseDialog injectRescheduleCaseDialog(RescheduleCaseDialog instance) {
        RescheduleCaseDialogMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(RescheduleCaseDialog dialog) {
        injectRescheduleCaseDialog(dialog);
      }
    }

    /**
     * The Splash-side CancelCaseDialog builder, the last of the seventeen screen builders.
     */
    private final class CancelCaseDialogBuilder extends CancelCaseDialogSubcomponent.Builder {
      private CancelCaseDialog dialog;

      @Override
      public void seedInstance(CancelCaseDialog dialog) {
        this.dialog = Preconditions.checkNotNull(dialog);
      }

      @Override
      public CancelCaseDialogSubcomponent build() {
        Preconditions.checkBuilderRequirement(dialog, CancelCaseDialog.class);
        return new CancelCaseDialogInjector(this);
      }
    }

    private final class CancelCaseDialogInjector implements CancelCaseDialogSubcomponent {
      private CancelCaseDialogInjector(CancelCaseDialogBuilder builder) {
      }

      /**
       * Like the other dialogs, it receives only the component-wide ViewModelFactory.
       */
      private CancelCaseDialog injectCancelCaseDialog(CancelCaseDialog instance) {
        CancelCaseDialogMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
        return instance;
      }

      @Override
      public void inject(CancelCaseDialog dialog) {
        injectCancelCaseDialog(dialog);
      }
    }
  }

  /**
   * Collects what build() needs. Only the application must be supplied; the three modules are
   * filled in by build().
   */
  private static final class Builder implements AppComponent.Builder {
    /**
     * Holds a NetworkModule. The constructor copies it into networkModule.
     */
    private NetworkModule networkModule;

    private ContextModule contextModule;

    private StorageModule storageModule;

    /**
     * Required: build() throws without it.
     */
    private MainApplication application;

    private Builder() {
    }

    @Override
    public AppComponent.Builder application(MainApplication application) {
      setApplication(application);
      return this;
    }

    /**
     * A null application throws NullPointerException here, before build() is ever reached.
     */
    public Builder setApplication(MainApplication application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Nothing in this class assigns the three modules beforehand, so build() creates each with
      // its no-argument constructor. A second build() on the same builder reuses them.
      if(networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if(contextModule == null) {
        this.contextModule = new ContextModule();
      }
      if(storageModule == null) {
        this.storageModule = new StorageModule();
      }
      // Checked after the defaults are filled in: a missing application throws
      // IllegalStateException and leaves the builder holding its modules.
      Preconditions.checkBuilderRequirement(application, MainApplication.class);
      // Each build() returns a separate component with its own DoubleCheck caches, so two
      // components never share a ConnectivityHelper or a ViewModelFactory, even when they share
      // modules.
      return new DaggerAppComponent(this);
    }
  }
}
