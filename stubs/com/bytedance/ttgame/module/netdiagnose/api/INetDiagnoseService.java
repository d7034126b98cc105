// Stand-in for the SDK's net-diagnose service; Impl gives this machine's own address.
package com.bytedance.ttgame.module.netdiagnose.api;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;

public interface INetDiagnoseService {
  IPAddress getIPAddress(Context context);

  interface IPAddress {
    String getIpv4Address();
  }

  class Impl implements INetDiagnoseService {
    @Override
    public IPAddress getIPAddress(Context context) {
      try {
        String address = InetAddress.getLocalHost().getHostAddress();
        return () -> address;
      } catch (UnknownHostException ex) {
        throw new IllegalStateException(ex);
      }
    }
  }
}
