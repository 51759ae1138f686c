#!/bin/sh
# Stand-in head-end server: makes, at build time, the TLS key pair for the host names of stubs/hosts
# and the run's loopback address into the build folder (nothing binary is committed). The tests' JVM
# trusts it (javax.net.ssl.trustStore).
out="$1"; ks="$out/stubs.jks"
[ -f "$ks" ] && exit 0
san=$(awk '!/^#/ && NF>1 {printf "%sdns:%s", sep, $2; sep=","}' stubs/hosts)
keytool -genkeypair -keystore "$ks" -storepass changeit -keypass changeit -alias stubs -keyalg RSA \
  -keysize 2048 -validity 3650 -dname "CN=stubs" -ext "san=$san,ip:${2:-127.0.0.1}" >/dev/null 2>&1
