/*
 * Dagger 1 module supplying one SplashPageNavigator, created once per graph because of @Singleton.
 */
package com.selsatix.pkk.model.modules;

import com.selsatix.pkk.model.flow.SplashPageNavigator;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class NavigationModule {
	

	@Provides @Singleton 
	SplashPageNavigator provideSplashPageNavigator()
	{
		return new SplashPageNavigator();
	}
}
