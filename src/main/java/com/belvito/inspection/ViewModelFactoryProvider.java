/*
 * Dagger factory that builds a ViewModelFactory from a provider of the map from ViewModel class to
 * ViewModel provider. Both get() and newInstance call the map provider's get() once and wrap the
 * result. Each call therefore builds a new ViewModelFactory over whatever map the provider returns
 * at that moment.
 */
package com.belvito.inspection;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ViewModelFactoryProvider implements Factory<ViewModelFactory> {

  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModels;

  public ViewModelFactoryProvider(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModels) {
    this.viewModels = viewModels;
  }

  public static ViewModelFactoryProvider create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModels) {
    return new ViewModelFactoryProvider(viewModels);
  }

  public static ViewModelFactory newInstance(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelFactoryWrapper) {
    return new ViewModelFactory(viewModelFactoryWrapper.get());
  }

  @Override public ViewModelFactory get() {
    return newInstance(viewModels);
  }
}
