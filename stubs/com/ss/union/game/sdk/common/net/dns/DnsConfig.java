/*
 * STAND-IN. The SDK's HTTP-DNS service, a server that can't be had here, is not rebuilt: this
 * resolves every host with the system's resolver, so the client's requests run.
 */
package com.ss.union.game.sdk.common.net.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * The client's DNS: the system's resolver.
 */
public class DnsConfig implements Dns {

    public DnsConfig(String userAgent) {
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }
}
