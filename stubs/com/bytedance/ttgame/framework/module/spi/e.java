// Stand-in for an SDK sub-module: c() initialises it.
package com.bytedance.ttgame.framework.module.spi;

public interface e {
  void c();
}
