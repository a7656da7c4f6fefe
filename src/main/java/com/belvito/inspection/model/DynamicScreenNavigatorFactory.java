/*
 * Hands out one shared factory through getInstance, while each get() or newInstance call
 * constructs a separate DynamicScreenNavigator with no arguments.
 */
package com.belvito.inspection.model;

import dagger.internal.Factory;

// Stateless factory for DynamicScreenNavigator, shared as a single instance
public final class DynamicScreenNavigatorFactory implements Factory<DynamicScreenNavigator> {
  private static final DynamicScreenNavigatorFactory instance = new DynamicScreenNavigatorFactory();

  public static DynamicScreenNavigatorFactory getInstance() {
    return instance;
  }

  public static DynamicScreenNavigator newInstance() {
    return new DynamicScreenNavigator();
  }

  /**
   * No caching: two calls give two navigators.
   */
  @Override
  public DynamicScreenNavigator get() {
    return newInstance();
  }
}
