/*
 * Supplies URLRequestTaskService instances to Dagger and fills their queue and bus fields. attach
 * looks up the two bindings by key, getDependencies reports them as member-injection dependencies,
 * get constructs a service and injects it, and injectMembers copies each binding's value into the
 * matching field.
 */
package com.selsatix.pkk.network.tape.url;

import com.selsatix.pkk.network.ScopedBus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class URLRequestTaskService$$InjectAdapter
  extends Binding<URLRequestTaskService>
  implements MembersInjector<URLRequestTaskService>, Provider<URLRequestTaskService>
{
  private Binding<URLRequestTaskQueue> queue;
  private Binding<ScopedBus> bus;
  
  public URLRequestTaskService$$InjectAdapter()
  {
    // Arguments are the provide key, the members key, false for not a singleton, and the class
    // that needs it.
    super("com.selsatix.pkk.network.tape.url.URLRequestTaskService", "members/com.selsatix.pkk.network.tape.url.URLRequestTaskService", false, URLRequestTaskService.class);
  }
  
  public void attach(Linker linker)
  {
    // attach must run before injectMembers, because until then both binding fields are null.
    this.queue = ((Binding<URLRequestTaskQueue>)linker.requestBinding("com.selsatix.pkk.network.tape.url.URLRequestTaskQueue", URLRequestTaskService.class, getClass().getClassLoader()));
    this.bus = ((Binding<ScopedBus>)linker.requestBinding("com.selsatix.pkk.network.ScopedBus", URLRequestTaskService.class, getClass().getClassLoader()));
  }
  
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    injectMembersBindings.add(this.queue);
    injectMembersBindings.add(this.bus);
  }
  
  public URLRequestTaskService get()
  {
    URLRequestTaskService result = new URLRequestTaskService();
    injectMembers(result);
    return result;
  }
  
  public void injectMembers(URLRequestTaskService object)
  {
    object.queue = ((URLRequestTaskQueue)this.queue.get());
    object.bus = ((ScopedBus)this.bus.get());
  }
}
