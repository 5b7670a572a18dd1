/*
 * Wires the app's object graph. The root component is built from the seeded IDriverApplication; it
 * injects the application with per-type dispatching injectors and holds one shared
 * ViewModelFactory backed by a map from view model class to provider. Each MainActivity gets its
 * own subcomponent through a fresh builder, and that subcomponent holds builders for the
 * ConnectToVehicleScreen and HomeScreen subcomponents. Each screen subcomponent injects its
 * fragment with the activity's fragment injector and the root's single ViewModelFactory. Every
 * builder needs seedInstance called before build, or build fails its requirement check.
 */
package com.pelnotia.idrive.android.app.di;

import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;

import androidx.lifecycle.ViewModel;

import com.pelnotia.architecture.android.base.ui.BaseFragment_MembersInjector;
import com.pelnotia.idrive.android.app.IDriverApplication;
import com.pelnotia.idrive.android.app.MainActivity;
import com.pelnotia.idrive.android.app.auth.ConnectToVehicleScreen;
import com.pelnotia.idrive.android.app.auth.ConnectToVehicleVM;
import com.pelnotia.idrive.android.app.auth.ConnectToVehicleVM_Factory;
import com.pelnotia.idrive.android.app.di.auth.ConnectToVehicleComponent;
import com.pelnotia.idrive.android.app.di.home.HomeScreenComponent;
import com.pelnotia.idrive.android.app.home.HomeScreen;
import com.pelnotia.idrive.android.app.home.HomeVM;
import com.pelnotia.idrive.android.app.home.HomeVM_Factory;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * Only the nested Builder can create this class, because its constructor is private.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Its get returns a fresh builder each time, so every MainActivity gets its own subcomponent.
   */
  private Provider<MainActivityComponent.Builder> mainActivitySubcomponentBuilderProvider;

  /**
   * Keys are the ConnectToVehicleVM and HomeVM classes, and values are the providers for those
   * view models.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  /**
   * Wrapped in DoubleCheck, so every screen injected through this component shares one
   * ViewModelFactory.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  private DaggerAppComponent(IDriverApplication application) {
    initialize(application);
  }

  /**
   * Callers must call seedInstance with the application before build.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFactoryOf(
      ) {
    // At application level only MainActivity has an injector factory, so this map holds a single
    // entry.
    return Collections
        .<Class<?>, Provider<AndroidInjector.Factory<?>>>singletonMap(MainActivity.class, (Provider) mainActivitySubcomponentBuilderProvider);
  }

  @SuppressWarnings("unchecked")
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    // Each call builds a new dispatching injector with no string-keyed entries.
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  @SuppressWarnings("unchecked")
  private DispatchingAndroidInjector<BroadcastReceiver> getDispatchingAndroidInjectorOfBroadcastReceiver(
      ) {
    // Uses the same single-entry class map as the other dispatching injectors here, so
    // MainActivity is the only class with a factory at this level.
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  @SuppressWarnings("unchecked")
  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    // Handles framework android.app.Fragment. The androidx Fragment is handled by
    // getDispatchingAndroidInjectorOfFragment2.
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  @SuppressWarnings("unchecked")
  private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  @SuppressWarnings("unchecked")
  private DispatchingAndroidInjector<ContentProvider> getDispatchingAndroidInjectorOfContentProvider(
      ) {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  @SuppressWarnings("unchecked")
  private DispatchingAndroidInjector<androidx.fragment.app.Fragment> getDispatchingAndroidInjectorOfFragment2(
      ) {
    // Builds the androidx Fragment injector, which the support variant of the members injector
    // sets on the application.
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final IDriverApplication application) {
    // An anonymous provider, so each get builds a new MainActivitySubcomponentBuilder rather than
    // reusing one.
    this.mainActivitySubcomponentBuilderProvider = new Provider<MainActivityComponent.Builder>() {
      @Override
      public MainActivityComponent.Builder get() {
        return new MainActivitySubcomponentBuilder();
      }
    };
    // Capacity 2 matches the two entries. The raw Provider cast adapts each view model factory to
    // Provider<ViewModel>.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2).put(ConnectToVehicleVM.class, (Provider) ConnectToVehicleVM_Factory.create()).put(HomeVM.class, (Provider) HomeVM_Factory.create()).build();
    // Built from the map provider, so the factory can look up a view model's provider by its
    // class.
    this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
  }

  @Override
  public void inject(IDriverApplication application) {
    injectIDriverApplication(application);
  }

  private IDriverApplication injectIDriverApplication(IDriverApplication instance) {
    // The five framework injectors are set first, then injectSetInjected runs, then the androidx
    // fragment injector is set through the support members injector.
    DaggerApplication_MembersInjector.injectActivityInjector(instance, getDispatchingAndroidInjectorOfActivity());
    DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(instance, getDispatchingAndroidInjectorOfBroadcastReceiver());
    DaggerApplication_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
    DaggerApplication_MembersInjector.injectServiceInjector(instance, getDispatchingAndroidInjectorOfService());
    DaggerApplication_MembersInjector.injectContentProviderInjector(instance, getDispatchingAndroidInjectorOfContentProvider());
    DaggerApplication_MembersInjector.injectSetInjected(instance);
    dagger.android.support.DaggerApplication_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment2());
    return instance;
  }

  private final class MainActivitySubcomponentBuilder extends MainActivityComponent.Builder {
    private MainActivity seedInstance;

    @Override
    public void seedInstance(MainActivity instance) {
      // A null activity fails here rather than later at build.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public MainActivityComponent build() {
      // Throws if seedInstance was never called.
      Preconditions.checkBuilderRequirement(seedInstance, MainActivity.class);
      return new MainActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * One instance per activity. It reaches the root's fields through DaggerAppComponent.this.
   */
  private final class MainActivitySubcomponentImpl implements MainActivityComponent {
    private Provider<ConnectToVehicleComponent.Builder> connectToVehicleComponentBuilderProvider;

    private Provider<HomeScreenComponent.Builder> homeScreenComponentBuilderProvider;

    private MainActivitySubcomponentImpl(MainActivity activity) {
      initialize(activity);
    }

    @SuppressWarnings("unchecked")
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFactoryOf(
        ) {
      // Holds three entries, one for the activity and one for each screen, so this activity's
      // fragment injector can build the ConnectToVehicleScreen and HomeScreen subcomponents. The
      // capacity of 3 matches.
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(3).put(MainActivity.class, (Provider) DaggerAppComponent.this.mainActivitySubcomponentBuilderProvider).put(ConnectToVehicleScreen.class, (Provider) connectToVehicleComponentBuilderProvider).put(HomeScreen.class, (Provider) homeScreenComponentBuilderProvider).build();
    }

    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector<androidx.fragment.app.Fragment> getDispatchingAndroidInjectorOfFragment(
        ) {
      // This androidx Fragment injector is also handed to each screen as its child fragment
      // injector.
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment2() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final MainActivity activity) {
      // Each get yields a new builder, so each screen instance gets its own subcomponent.
      this.connectToVehicleComponentBuilderProvider = new Provider<ConnectToVehicleComponent.Builder>() {
        @Override
        public ConnectToVehicleComponent.Builder get() {
          return new ConnectToVehicleComponentBuilder();
        }
      };
      this.homeScreenComponentBuilderProvider = new Provider<HomeScreenComponent.Builder>() {
        @Override
        public HomeScreenComponent.Builder get() {
          return new HomeScreenComponentBuilder();
        }
      };
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      // Both injectors are built from the same three-entry map, one for androidx fragments and one
      // for framework fragments.
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment2());
      return instance;
    }

    private final class ConnectToVehicleComponentBuilder extends ConnectToVehicleComponent.Builder {
      private ConnectToVehicleScreen seedInstance;

      @Override
      public void seedInstance(ConnectToVehicleScreen instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public ConnectToVehicleComponent build() {
        // Throws if no screen was seeded.
        Preconditions.checkBuilderRequirement(seedInstance, ConnectToVehicleScreen.class);
        return new ConnectToVehicleComponentImpl(seedInstance);
      }
    }

    private final class HomeScreenComponentBuilder extends HomeScreenComponent.Builder {
      private HomeScreen seedInstance;

      @Override
      public void seedInstance(HomeScreen instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public HomeScreenComponent build() {
        Preconditions.checkBuilderRequirement(seedInstance, HomeScreen.class);
        return new HomeScreenComponentImpl(seedInstance);
      }
    }

    private final class ConnectToVehicleComponentImpl implements ConnectToVehicleComponent {
      /**
       * The screen passed in is not stored; inject receives the instance again.
       */
      private ConnectToVehicleComponentImpl(ConnectToVehicleScreen screen) {
      }

      @Override
      public void inject(ConnectToVehicleScreen screen) {
        injectConnectToVehicleScreen(screen);
      }

      private ConnectToVehicleScreen injectConnectToVehicleScreen(
          ConnectToVehicleScreen instance) {
        // The child fragment injector comes from the enclosing activity subcomponent, so fragments
        // nested in this screen resolve through the same three-entry map.
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, MainActivitySubcomponentImpl.this.getDispatchingAndroidInjectorOfFragment());
        // get on the DoubleCheck provider returns the shared factory, so both screens use one
        // ViewModelFactory instance.
        BaseFragment_MembersInjector.injectVmFactory(instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
        return instance;
      }
    }

    private final class HomeScreenComponentImpl implements HomeScreenComponent {
      private HomeScreenComponentImpl(HomeScreen screen) {
      }

      @Override
      public void inject(HomeScreen screen) {
        injectHomeScreen(screen);
      }

      private HomeScreen injectHomeScreen(HomeScreen instance) {
        // Injects the same way as ConnectToVehicleScreen: the activity's fragment injector plus
        // the shared ViewModelFactory.
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, MainActivitySubcomponentImpl.this.getDispatchingAndroidInjectorOfFragment());
        BaseFragment_MembersInjector.injectVmFactory(instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
        return instance;
      }
    }
  }

  /**
   * Within this class, builder() is the only place that creates this builder.
   */
  private static final class Builder extends AppComponent.Builder {
    private IDriverApplication seedInstance;

    @Override
    public void seedInstance(IDriverApplication application) {
      this.seedInstance = Preconditions.checkNotNull(application);
    }

    @Override
    public AppComponent build() {
      // Throws if seedInstance was not called, so a component never exists without its
      // application.
      Preconditions.checkBuilderRequirement(seedInstance, IDriverApplication.class);
      return new DaggerAppComponent(seedInstance);
    }
  }
}
