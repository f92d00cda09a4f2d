/*
 * Dagger 1 binding that creates UiUtils by constructor injection. attach resolves the Application
 * binding, getDependencies reports it to the graph, and get passes its value to the constructor.
 * attach must run before get, or appContext is still null.
 */
package com.selsatix.pkk.utils;

import android.app.Application;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing the sole constructor for UiUtils.
 */
public final class UiUtils$$InjectAdapter extends Binding<UiUtils> implements Provider<UiUtils> {
  private Binding<Application> appContext;

  public UiUtils$$InjectAdapter() {
    super("com.selsatix.pkk.utils.UiUtils", "members/com.selsatix.pkk.utils.UiUtils", true, UiUtils.class);
  }

  @Override
  public void attach(Linker linker) {
    appContext = (Binding<Application>) linker.requestBinding("android.app.Application", UiUtils.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(appContext);
  }

  @Override
  public UiUtils get() {
    return new UiUtils(appContext.get());
  }

}
