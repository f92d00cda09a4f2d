package com.selsatix.pkk.entities;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * Factory class used by Dagger to inject the dependencies marked 
 * with @Inject for {@link com.selsatix.pkk.entities.UserSession}.
 *
 */
public final class UserSession$$InjectAdapter extends Binding<UserSession> implements Provider<UserSession> {

  public UserSession$$InjectAdapter() {
    // The third argument marks the binding as a singleton.
    super("com.selsatix.pkk.entities.UserSession", "members/com.selsatix.pkk.entities.UserSession", true, UserSession.class);
  }

  
@Override
public UserSession get() {
      // UserSession has no injected fields, so building it takes only the no-arg constructor.
      UserSession result = new UserSession();
    return result;
}


}
