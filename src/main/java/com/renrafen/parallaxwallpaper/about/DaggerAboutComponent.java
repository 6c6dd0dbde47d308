/*
 * Wires the About graph: Builder collects an AboutModule and an AmberAppComponent, build checks
 * both, and initialize chains the providers so that inject fills AboutActivity.mPresenter with a
 * presenter built from the app's Context and the module's view. The providers are created once per
 * component, and only the view provider caches its result.
 */
package com.renrafen.parallaxwallpaper.about;

import android.content.Context;

import com.renrafen.parallaxwallpaper.AmberAppComponent;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAboutComponent implements AboutComponent {
  private Provider<Context> provideContextProvider;

  private Provider<AboutContract.BaseView> provideBaseViewProvider;

  private Provider<AboutPresenter> aboutPresenterProvider;

  private MembersInjector<AboutActivity> aboutActivityMembersInjector;

  private DaggerAboutComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Reads the Context from the app component on every get and turns a null result into a
    // NullPointerException with a message.
    this.provideContextProvider =
        new Factory<Context>() {
          private final AmberAppComponent amberAppComponent = builder.amberAppComponent;

          @Override
          public Context get() {
            return Preconditions.checkNotNull(
                amberAppComponent.provideContext(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // DoubleCheck keeps the first view returned, matching the ActivityScoped binding; the
    // presenter provider below is not wrapped, so each injection builds a new presenter.
    this.provideBaseViewProvider =
        DoubleCheck.provider(AboutModule_ProvideBaseViewFactory.create(builder.aboutModule));

    this.aboutPresenterProvider =
        AboutPresenter_Factory.create(provideContextProvider, provideBaseViewProvider);

    this.aboutActivityMembersInjector = AboutActivity_MembersInjector.create(aboutPresenterProvider);
  }

  @Override
  public void inject(AboutActivity aboutActivity) {
    aboutActivityMembersInjector.injectMembers(aboutActivity);
  }

  public static final class Builder {
    private AmberAppComponent amberAppComponent;

    private AboutModule aboutModule;

    private Builder() {}

    public AboutComponent build() {
      // The module is checked first, so a builder given only amberAppComponent fails with an
      // IllegalStateException naming AboutModule; when both are missing, the module is the one
      // reported.
      if (aboutModule == null) {

        throw new IllegalStateException(AboutModule.class.getCanonicalName()
            + " must be set");
      }

      if (amberAppComponent == null) {

        throw new IllegalStateException(AmberAppComponent.class.getCanonicalName()
            + " must be set");
      }

      return new DaggerAboutComponent(this);
    }

    public Builder aboutModule(AboutModule aboutModule) {
      // Setters reject null right away with a NullPointerException, so build only ever sees values
      // that are unset, never null ones passed in.
      this.aboutModule = Preconditions.checkNotNull(aboutModule);
      return this;
    }

    public Builder amberAppComponent(AmberAppComponent amberAppComponent) {
      this.amberAppComponent = Preconditions.checkNotNull(amberAppComponent);
      return this;
    }
  }
}
