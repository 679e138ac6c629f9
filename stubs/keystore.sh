#!/usr/bin/env bash
# Makes the server stand-in's https key and certificate for every host name in stubs/hosts.
# The stand-in serves it, and the test and start JVMs trust it (javax.net.ssl.trustStore).
set -euo pipefail
jks=$1
[ -f "$jks" ] && exit 0
mkdir -p "$(dirname "$jks")"
san=$(awk '{for (i = 2; i <= NF; i++) printf "dns:%s,", $i}' "$(dirname "$0")/hosts")
keytool -genkeypair -keystore "$jks" -storepass changeit -keypass changeit -alias stub -keyalg RSA \
  -keysize 2048 -validity 3650 -dname CN=stub -ext "SAN=${san%,}" >/dev/null
