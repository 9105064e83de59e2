#!/usr/bin/env bash
# Links src/main/res with every library AAR's res/ through Debian's aapt into R.java (for the app and each
# library package, written among the listed sources) and the resource APK that Robolectric reads.
# Usage: aapt-resources.sh TARGET_DIR
set -euo pipefail
target=$(readlink -f "$1"); manifest=src/main/AndroidManifest.xml; aars="$target/aar"; work="$target/aapt"
mkdir -p "$work/aar-res"
S=(); P=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)
for f in "$aars"/*.aar; do
  n=$(basename "$f" .aar); d="$work/aar-res/$n"
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; (cd "$d" && jar xf "$f" res AndroidManifest.xml 2>/dev/null || true)
    [ -d "$d/res" ] && python3 build/fix-aar-res.py "$d/res"
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  S+=(-S "$d/res"); P="$P:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
done
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
mkdir -p "$target/listed-sources"
aapt package -f -m --auto-add-overlay -M "$manifest" -S src/main/res "${S[@]}" "${A[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$P" \
  -J "$target/listed-sources" -F "$target/resources.ap_"
python3 build/fix-r.py "$target/listed-sources"
