// Stand-in for the SDK's executors: networkIO() is one background thread.
package com.bytedance.ttgame.framework.module.network;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {
  private static final AppExecutors INSTANCE = new AppExecutors();
  private final Executor networkIO = Executors.newSingleThreadExecutor();

  public static AppExecutors getInstance() {
    return INSTANCE;
  }

  public Executor networkIO() {
    return networkIO;
  }
}
