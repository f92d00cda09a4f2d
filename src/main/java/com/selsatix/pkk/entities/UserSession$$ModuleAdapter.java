package com.selsatix.pkk.entities;

import dagger.internal.ModuleAdapter;

/**
 * Resolves types and provides instances for the injection bindings
 * defined in the {@link UserSession} module.
 */
@SuppressWarnings({
  "ALL",
  "unchecked"
})
public final class UserSession$$ModuleAdapter
    extends ModuleAdapter<UserSession> {

  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public UserSession$$ModuleAdapter() { 
    // Empty injects, static injections and includes. The flags are overrides=false, complete=true,
    // and library=true.
    super(UserSession.class, INJECTS, STATIC_INJECTIONS,  false,INCLUDES, true, /*library*/ true);
  }

      
	@Override
	public UserSession newModule() {
	  // Each call builds a new instance, separate from the one built by the inject adapter.
	  return new UserSession();
	}
    
}
