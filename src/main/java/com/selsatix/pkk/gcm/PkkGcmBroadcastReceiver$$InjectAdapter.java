/*
 * Dagger binding that creates PkkGcmBroadcastReceiver and fills its _bus field. attach must run
 * first, because it resolves the ScopedBus binding that injectMembers later reads. getDependencies
 * reports that binding as a member-injection dependency, and get builds an instance and then
 * injects it.
 */
package com.selsatix.pkk.gcm;

import com.selsatix.pkk.network.ScopedBus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Factory class used by Dagger to inject the dependencies marked 
 * with @Inject for {@link PkkGcmBroadcastReceiver}.
 *
 */
public final class PkkGcmBroadcastReceiver$$InjectAdapter 
		extends Binding<PkkGcmBroadcastReceiver> 
	implements MembersInjector<PkkGcmBroadcastReceiver>, Provider<PkkGcmBroadcastReceiver> {
	
	private Binding<ScopedBus> _bus;
	
	public PkkGcmBroadcastReceiver$$InjectAdapter() {
		// The false argument marks this binding as not singleton, so each get returns a new
		// receiver.
		super("com.selsatix.pkk.gcm.PkkGcmBroadcastReceiver", 
			  "members/com.selsatix.pkk.gcm.PkkGcmBroadcastReceiver", 
			  	false, PkkGcmBroadcastReceiver.class);
	}
	
	@Override
	public void attach(Linker linker) {
		_bus = (Binding<ScopedBus>) linker.requestBinding("com.selsatix.pkk.network.ScopedBus", 
												PkkGcmBroadcastReceiver.class, 
												getClass().getClassLoader());
	}
	
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(_bus);
	}
	
	@Override
	public PkkGcmBroadcastReceiver get() {
		PkkGcmBroadcastReceiver result = new PkkGcmBroadcastReceiver();
		injectMembers(result);
		return result;
	}
	
	@Override
	public void injectMembers(PkkGcmBroadcastReceiver object) {
		object._bus = _bus.get();
	}
}
