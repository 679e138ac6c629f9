#!/usr/bin/env bash
# Makes, for one build folder, the hosts file that sends the code's host names to the server
# stand-in (a loopback address of its own, so that builds in other folders can run beside it),
# and the stand-in's https key and certificate for those names, which the test and start JVMs
# trust (javax.net.ssl.trustStore).
set -euo pipefail
out=$1
mkdir -p "$out"
n=$(echo "$out" | cksum | cut -d' ' -f1)
sed "s/^127\.0\.0\.1 /127.0.$((n / 250 % 250)).$((n % 250 + 2)) /" "$(dirname "$0")/hosts" > "$out/hosts"
[ -f "$out/stub.jks" ] && exit 0
san=$(awk '{for (i = 2; i <= NF; i++) printf "dns:%s,", $i}' "$(dirname "$0")/hosts")
keytool -genkeypair -keystore "$out/stub.jks" -storepass changeit -keypass changeit -alias stub -keyalg RSA \
  -keysize 2048 -validity 3650 -dname CN=stub -ext "SAN=${san%,}" >/dev/null
