#!/usr/bin/env bash
# Unpacks the library aars (classes into target/classes, test aars into target/test-classes)
# and has Debian's aapt make R for the app and for each library from all their resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-x
res_args=()
pkgs=()
for kind in aar test-aar; do
  [ -d $T/$kind ] || continue
  dest=$T/classes; [ $kind = test-aar ] && dest=$T/test-classes
  for a in $T/$kind/*.aar; do
    d=$T/aar-x/$(basename "$a" .aar)
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $dest -x "META-INF/*" 2>/dev/null || true
    if [ $kind = aar ]; then
      [ -d "$d/res" ] && res_args+=(-S "$d/res")
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && pkgs+=("$p")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
