#!/usr/bin/env bash
# Makes the server stand-in's downloads (zips, databases, audio) into the folder given, by running
# each stubs/data/make-*.sh with that folder.
set -euo pipefail
out=$(realpath -m "$1")
mkdir -p "$out"
for script in "$(dirname "$0")"/data/make-*.sh; do
  [ -e "$script" ] || continue
  bash "$script" "$out"
done
