#!/usr/bin/env bash
# Builds the stand-in for the native library "tlplayer" (tlplayer.c) into <out dir>/libtlplayer.so.
set -euo pipefail
out=${1:-target/native}
if [ -z "${JAVA_HOME:-}" ]; then
  JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")
fi
mkdir -p "$out"
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  -o "$out/libtlplayer.so" "$(dirname "$0")/tlplayer.c"
