// Stand-in for the SDK's module registry: services by interface, sub-modules by name.
package com.bytedance.ttgame.framework.module.spi;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.module.netdiagnose.api.INetDiagnoseService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum ModuleManager {
  INSTANCE;

  private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
  private final Map<String, e> subModules = new ConcurrentHashMap<>();

  ModuleManager() {
    reset();
  }

  /** Back to the SDK's start: the network and net-diagnose services, no sub-module. */
  public void reset() {
    services.clear();
    subModules.clear();
    services.put(IRetrofitService.class, (IRetrofitService) Retrofit::new);
    services.put(INetDiagnoseService.class, new INetDiagnoseService.Impl());
  }

  public void registerService(Class<?> type, Object service) {
    if (service == null) {
      services.remove(type);
    } else {
      services.put(type, service);
    }
  }

  public Object getService(Class<?> type) {
    return services.get(type);
  }

  public void registerSubModule(String name, e module) {
    subModules.put(name, module);
  }

  public e getSubModuleByName(String name) {
    return subModules.get(name);
  }
}
