#!/usr/bin/env bash
# Unpacks the support-library AARs, then has aapt make R for the app and every library package,
# and the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
rm -rf $T/aar-x && mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=() pkgs=(com.pelsato.enhance.courselibrary)
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# Assets: src/main/assets as it is, and each database src/main/sqlite/<name>.sql built as <name>.sqlite.
rm -rf $T/assets && mkdir -p $T/assets
if [ -d src/main/assets ]; then cp -r src/main/assets/. $T/assets/; fi
for sql in src/main/sqlite/*.sql; do
  [ -e "$sql" ] || continue
  python3 -c 'import sqlite3, sys; db = sqlite3.connect(sys.argv[1]); db.executescript(open(sys.argv[2], encoding="utf-8").read()); db.commit()' \
    "$T/assets/$(basename "$sql" .sql).sqlite" "$sql"
done
assets=(-A $T/assets)
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
{
  echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$(realpath $T/resources.ap_)"
  echo "android_merged_assets=$(realpath $T/assets)"
} > $T/test-classes/com/android/tools/test_config.properties
